/*
 * Sends form-encoded POST requests through one shared OkHttp client and hands each reply back to a
 * subclass on the thread whose Looper the instance's Handler is bound to. The endpoint URLs are
 * built from APP_SERVER when the class loads. post turns a parameter map into a form body and
 * enqueues it through FirebasePerfOkHttpClient. The callback then wraps either the body text or
 * the error text in a Message tagged SUCCESS or FAILED. The handler unpacks that Message and calls
 * handleSuccess or handleError, which subclasses implement.
 */
package com.telribex.dating.nearbydating.network;

import android.os.Handler;
import android.os.Message;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public abstract class AppRequest {

    /**
     * Read from the "app.server" system property at class load, and the constants below join this
     * value in at that same moment. Reassigning APP_SERVER later does not change them, but code
     * that concatenates APP_SERVER at call time sees the new value.
     */
    public static String APP_SERVER = System.getProperty("app.server", "https://api.app-server.example");
    /**
     * Appended as a query parameter on NEARBY, TOP_USER, ALIVE and listSelectedMoments, so NEARBY
     * ends in "/user/NEARBY1?vCode=36".
     */
    public static final int vCode = 36;
    public static final String UPLOAD_MESSAGE_TOKEN = APP_SERVER + "/user/UPLOAD_MESSAGE_TOKEN1";
    public static final String createOrGetRoom = APP_SERVER + "/chat/createOrGetRoom";
    public static final String sendMessageV1 = APP_SERVER + "/chat/sendMessage";
    public static final String loadMessageV1 = APP_SERVER + "/chat/loadMessage";
    public static final String listChatRoomV1 = APP_SERVER + "/chat/listChatRoom";
    public static final String UPLOAD_USER_ICON = APP_SERVER + "/user/uploadAvatar";
    public static final String UPDATE_PROFILE = APP_SERVER + "/user/UPDATE_PROFILE";
    public static final String LIST_MOMENTS_BY_USER = APP_SERVER + "/user/LIST_MOMENTS_BY_USER1";
    public static final String PLAZA_LIST = APP_SERVER + "/user/PLAZA_LIST";
    public static final String GET_UESR_INFO = APP_SERVER + "/user/getUserInfo";
    public static final String LIST_MOMENTS = APP_SERVER + "/user/listMoment";
    public static final String UPLOAD_MOMENT = APP_SERVER + "/user/uploadMoment1";
    public static final String UPLOAD_FILE = APP_SERVER + "/file/upload";
    public static final String GET_IMAGE_LIST = APP_SERVER + "/user/getUserImages";
    public static final String UPLOAD_LOCATION = APP_SERVER + "/user/UPLOAD_LOCATION";
    public static final String NEARBY = APP_SERVER + "/user/NEARBY1?vCode=" + vCode;
    public static final String TOP_USER = APP_SERVER + "/user/TOP_USER?vCode=" + vCode;
    public static final String UPLOAD_REAL_PHOTO = APP_SERVER + "/user/UPLOAD_REAL_PHOTO1";
    public static final String USER_CHECK_EXISTS_V1 = APP_SERVER + "/user/USER_CHECK_EXISTS_V1";
    public static final String UPDATE_USER_INFO = APP_SERVER + "/user/UPDATE_USER_INFO";
    public static final String GET_PERSONINFO_BY_DEVICEID = APP_SERVER + "/user/GET_PERSONINFO_BY_DEVICEID1";
    public static final String SAY_HI = APP_SERVER + "/user/SAY_HI";
    public static final String UPDATE_PROFILE_V1 = APP_SERVER + "/user/UPDATE_PROFILE_V1";
    public static final String MOMENT_SET_LIKE = APP_SERVER + "/user/MOMENT_SET_LIKE1";
    public static final String SEND_MESSAGE = APP_SERVER + "/user/SEND_MESSAGE_1";
    public static final String ALIVE = APP_SERVER + "/user/ALIVE1?vCode=" + vCode;
    public static final String GET_COMMENT_BY_POST = APP_SERVER + "/user/GET_COMMENT_BY_POST1";
    public static final String WRITE_REVIEWS = APP_SERVER + "/user/WRITE_REVIEWS";
    public static final String buyVip = APP_SERVER + "/user/buyVip1";
    public static final String isVip = APP_SERVER + "/user/isVip";
    public static final String listSelectedMoments = APP_SERVER + "/user/listSelectedMoments1?vCode=" + vCode;
    public static final String WHO_LIKE_ME = APP_SERVER + "/user/WHO_LIKE_ME1";
    public static final String USER_INFO = APP_SERVER + "/user/USER_INFO";
    public static final String SIGN_BY_GOOGLE = APP_SERVER + "/user/SIGN_BY_GOOGLE";
    public static final String MY_PROFILE = APP_SERVER + "/user/MY_PROFILE";
    public static final String GET_CHAT_MESSAGE_LIST = APP_SERVER + "/user/GET_CHAT_MESSAGE_LIST";
    public static final String UPDATE_LOCATION = APP_SERVER + "/user/UPDATE_LOCATION";
    public static final String AD_COUNTER = APP_SERVER + "/user/AD_COUNTER";
    public static final String ApiEnable = APP_SERVER + "/user/ApiEnable";
    public static final String iconText = APP_SERVER + "/userv2/iconText";
    public static final String listChatRoom = APP_SERVER + "/chat/listChatRoom";
    public static final String LOAD_CHAT_LIST = APP_SERVER + "/user/LOAD_CHAT_LIST";
    public static final String USER_CHECK_EXISTS = APP_SERVER + "/login/regist";
    /**
     * One client shared by every AppRequest instance, built once in the static block below.
     */
    public static OkHttpClient okHttpClient;
    static HttpLoggingInterceptor logInterceptor;
    private static final int FAILED = 0;
    private static final int SUCCESS = 1;
    public static String IMAGE_SERVER = System.getProperty("image.server", "https://imgs.app-server.example");

    static {
        // The network interceptor logs at BODY level, but its HttpLogger drops every line. The
        // second, application-level interceptor keeps the library's default level, NONE.
        logInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
            .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
            .addNetworkInterceptor(logInterceptor)
            .addInterceptor(new HttpLoggingInterceptor())
            .build();
    }

    /**
     * log is empty, so nothing the BODY-level interceptor produces is written anywhere.
     */
    static class HttpLogger implements HttpLoggingInterceptor.Logger {

        @Override
        public void log(String message) {
        }
    }

    /**
     * Each value is turned into a string with toString, so an Integer 1 is sent as "1". A null
     * value throws NullPointerException here, before any request is made. Fields go out in HashMap
     * iteration order.
     */
    public void post(HashMap<String, Object> params, String url) {
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            builder.add(key, params.get(key).toString());
        }
        RequestBody requestBody = builder.build();
        Call call = okHttpClient.newCall(new Request.Builder().post(requestBody).url(url).build()
        );
        // OkHttp runs these callbacks on its own background thread, which is why results travel
        // through the handler rather than calling the abstract methods directly.
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage();
                message.what = FAILED;
                // The message text of an IOException may be null; the exception's own text stands
                // in then, as handleMessage calls toString on it.
                message.obj = e.getMessage() != null ? e.getMessage() : e.toString();
                handler.sendMessage(message);
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Message message = handler.obtainMessage();
                message.what = SUCCESS;
                // Reads the whole body into memory as one string. If that read throws, the
                // exception leaves onResponse before sendMessage, and no callback reaches the
                // subclass.
                message.obj = response.body().string();
                handler.sendMessage(message);
                response.close();
            }
        });
    }

    /**
     * Built when the instance is constructed, with the no-argument constructor, so the
     * constructing thread must have a Looper. handleMessage runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAILED:
                    handleError(msg.obj.toString());
                    break;
                case SUCCESS:
                    handleSuccess(msg.obj.toString());
                    break;
                // Messages with any other what value are ignored.
                default:
                    break;
            }
        }
    };

    protected abstract void handleError(String s);

    protected abstract void handleSuccess(String s);

    /**
     * Subclasses store the listener that their handleSuccess and handleError forward to.
     */
    public abstract void setHandler(NetworkListener networkListener);

}
