// Small working replacement for Firebase Performance's OkHttp wrapper (com.google.firebase:firebase-perf is
// not served by any registry reached here): enqueue runs the call as OkHttp does; nothing is traced.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
