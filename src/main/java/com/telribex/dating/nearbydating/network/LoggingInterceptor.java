/*
 * Encrypts outgoing form requests and decrypts successful responses with AESUtils. Multipart
 * bodies pass through unchanged. Form bodies are rebuilt with each name and value encrypted, and
 * gain encrypted appVersion and UID headers. For a 2xx response, the body is read without
 * consuming it, decrypted and swapped in as plain text. If decryption throws, the original
 * response is returned as is.
 */
package com.telribex.dating.nearbydating.network;

import android.util.Log;

import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.utils.AESUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {

        Response response = null;
        Request request = chain.request();
        // contentType is called on the body directly, so every request passed through here is
        // expected to carry one.
        RequestBody requestBody = request.body();
        MediaType mediaType = requestBody.contentType();
        if (mediaType != null) {
            mediaType.charset(Charset.forName("UTF-8"));
            // Multipart requests, such as file uploads, are sent unmodified and their response is
            // taken here.
            if (mediaType.type().toLowerCase().equals("multipart")) {
                response = chain.proceed(request);
            } else {
                //get FormBody
                if (requestBody instanceof FormBody) {

                    FormBody.Builder newFormBody = new FormBody.Builder();
                    FormBody oidFormBody = (FormBody) requestBody;
                    //get request body
                    int paramSize = oidFormBody.size();

                    FormBody clone = null;

                    Log.d("response", request.url().toString());
                    // A field "token" is sent with AESUtils.encrypt("token") as its name and the
                    // encrypted token as its value. Only the plain field name is logged.
                    for (int i = 0; i < paramSize; i++) {
                        String name = oidFormBody.name(i);
                        String value = oidFormBody.value(i);
                        newFormBody.add(AESUtils.encrypt(name), AESUtils.encrypt(value));
                        Log.d("request", name);
                    }
                    //rebuild
                    clone = newFormBody.build();
                    // Keeps the URL, sets the two headers and posts the encrypted form. Bodies
                    // that are neither multipart nor FormBody fall through unchanged.
                    request = request.newBuilder().url(request.url())
                            .header("appVersion", AESUtils.encrypt(App.getVersion()))
                            .header("UID", AESUtils.encrypt(App.getUserEmail()))
                            .post(clone).build();
                }
            }
        }

        // Null only when the request was not multipart, so each request is sent exactly once.
        if (response == null) {
            response = chain.proceed(request);
        }
        // Responses outside the 2xx range are returned without any decryption attempt.
        if (response.isSuccessful()) {
            try {
                // The whole body is read through a peek, so the original response keeps it when
                // it cannot be decrypted.
                String body = response.body().source().peek().readString(Charset.forName("utf-8"));

                body = AESUtils.decrypt(body);

                MediaType responseMediaType = response.body().contentType();
                if (responseMediaType != null) {
                    responseMediaType.charset(Charset.forName("utf-8"));
                }
                // The decrypted text is always labeled text/plain UTF-8, whatever type the server
                // declared.
                ResponseBody responseBody = ResponseBody.create(MediaType.parse("text/plain;charset=utf-8"), body);
                response = response.newBuilder().body(responseBody).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return response;
    }
}
