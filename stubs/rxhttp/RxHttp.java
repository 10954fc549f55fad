// Small working replacement for RxHttp (rxhttp.RxHttp, not served by any registry reached here):
// postForm(url).add(key, value)... sends a real form POST through a plain OkHttp 3 client; asString()
// emits the reply body and asClass(type) the body parsed with fastjson, each as an Observable that runs on
// Schedulers.io() (as RxHttp does by default) and fails with an IOException on a non-2xx status.
package rxhttp;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RxHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    private RxHttp(String url) {
        this.url = url;
    }

    public static RxHttp postForm(String url) {
        return new RxHttp(url);
    }

    /** Adds a form field; a null value is sent as an empty one. */
    public RxHttp add(String key, Object value) {
        form.add(key, value == null ? "" : value.toString());
        return this;
    }

    public Observable<String> asString() {
        final Request request = new Request.Builder().url(url).post(form.build()).build();
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws IOException {
                try (Response response = CLIENT.newCall(request).execute()) {
                    String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " from " + url + ": " + body);
                    }
                    return body;
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public <T> Observable<T> asClass(final Class<T> type) {
        return asString().map(body -> JSON.parseObject(body, type));
    }
}
