package com.norravo;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Holds the signalling WebSocket of the signed-in user (setting "signal.server", connected as
 * ?email=...) and the SocketBinder that sends and receives on it. Each incoming "messageTrans"
 * frame becomes the SocketBinder call of its subAction; a "newMessage" frame (a chat message for
 * this user) becomes a "NEW_WS_MESSAGE" broadcast. While one of the app's screens is resumed, a
 * listener on it opens AnswerActivity for an incoming call.
 */
public class LiveSocketService extends Service {
    /**
     * The running service's binder, read by BaseActivity.onCreate.
     */
    static SocketBinder socketBinder;

    /**
     * One client serves every reconnect.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Frames and failures are handled on the main thread through this handler; onDestroy drops its
     * pending reconnect.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CallScreens callScreens = new CallScreens();
    private WebSocket webSocket;
    private String email;

    @Override
    public void onCreate() {
        super.onCreate();
        socketBinder = new SocketBinder(this);
        socketBinder.setLiveSocketService(this);
        getApplication().registerActivityLifecycleCallbacks(callScreens);
    }

    /**
     * Connects for the signed-in user, unless already connected for that user.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reconnects when there is no socket or the signed-in email differs from the one last
        // used, such as after signing in as another user; a repeated start for the same user keeps
        // the socket.
        if (webSocket == null || !App.getUserEmail().equals(email)) {
            reconnect();
        }
        // START_STICKY has the system restart the service after killing it; the intent is not
        // read, so a null one on restart does no harm.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return socketBinder;
    }

    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(callScreens);
        // Removes a pending 5-second reconnect so it cannot open a socket after the service is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            webSocket.close(1000, null);
        }
        webSocket = null;
        // Screens created after this read null rather than reaching a stopped service.
        socketBinder = null;
        super.onDestroy();
    }

    /**
     * Opens a new socket for the signed-in email (closing the old one); none when signed out.
     */
    public void reconnect() {
        // Closing and clearing first makes later callbacks of the old socket fail the ws ==
        // webSocket check, so they are dropped.
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
        // Stored even when empty, so onStartCommand compares with the latest attempt.
        email = App.getUserEmail();
        if (TextUtils.isEmpty(email)) {
            return;
        }
        String url;
        try {
            url = System.getProperty("signal.server", "wss://api.app-server.example/ws") + "?email=" + URLEncoder.encode(email, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to run.
            throw new IllegalStateException(e);
        }
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new SocketListener());
        // The binder gets the new socket and id on every connect.
        socketBinder.setWebSocket(webSocket);
        socketBinder.setMyId(email);
    }

    /**
     * Sends a heartbeat frame; false when there is no socket or it is closing.
     */
    public boolean heartBeat() {
        // send returns false when the frame could not be queued.
        return webSocket != null && webSocket.send("{\"mAction\":\"heartBeat\"}");
    }

    /**
     * Runs on the main thread, as the broadcasts' receivers do.
     */
    private void onFrame(String text) {
        JSONObject body = JSON.parseObject(text);
        if ("newMessage".equals(body.getString("mAction"))) {
            Intent broadcast = new Intent("NEW_WS_MESSAGE");
            // setPackage keeps the broadcast inside the app, where its receivers are registered as
            // not exported.
            broadcast.setPackage(getPackageName());
            broadcast.putExtra("roomId", body.getString("roomId"));
            sendBroadcast(broadcast);
            return;
        }
        if (!"messageTrans".equals(body.getString("mAction"))) {
            return;
        }
        // String.valueOf turns a missing subAction into "null", since switching on a null String
        // throws; unknown values are ignored.
        switch (String.valueOf(body.getString("subAction"))) {
            case "1":
                socketBinder.onVideoRequest(body);
                break;
            case "2":
                socketBinder.onVideoRequsetAgree(body);
                break;
            case "3":
                socketBinder.onVideoRequsetDenied(body);
                break;
            case "4":
                socketBinder.onOffer(body);
                break;
            case "5":
                socketBinder.onAnswer(body);
                break;
            case "6":
                socketBinder.onIceInfo(body);
                break;
            case "7":
                // "7" is handed the raw text, not the parsed body.
                socketBinder.userListBroadcast(text);
                break;
            case "8":
                socketBinder.onRtcReady(body);
                break;
            case "9":
                socketBinder.onRtcEnd(body);
                break;
        }
    }

    class SocketListener extends WebSocketListener {
        @Override
        public void onMessage(WebSocket ws, String text) {
            // OkHttp calls the listener on its own thread; posting moves the frame to the main
            // thread, where only the current socket's frames are handled.
            handler.post(() -> {
                if (ws == webSocket) {
                    onFrame(text);
                }
            });
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            // Answers the server's close with a normal close.
            ws.close(1000, null);
        }

        /**
         * A lost connection is opened again after 5 seconds.
         */
        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            handler.post(() -> {
                if (ws == webSocket) {
                    // Only the current socket's failure schedules a reconnect; reconnect reads the
                    // email again, so a sign-out in between leaves no socket.
                    handler.postDelayed(LiveSocketService.this::reconnect, 5000);
                }
            });
        }
    }

    /**
     * Registers, on each resumed screen of the app, an RtcListener that opens AnswerActivity for
     * an incoming call ("1"); it is removed when the screen pauses.
     */
    static class CallScreens implements Application.ActivityLifecycleCallbacks {
        /**
         * Keyed by screen so a pause unregisters exactly what its resume registered.
         */
        private final Map<Activity, RtcListener> listeners = new HashMap<>();

        @Override
        public void onActivityResumed(Activity activity) {
            RtcListener listener = new RtcListener() {
                @Override
                public void eventCall(JSONObject data) {
                    Intent intent = new Intent(activity, AnswerActivity.class);
                    intent.putExtra("data", data.toJSONString());
                    activity.startActivity(intent);
                }
            };
            listeners.put(activity, listener);
            ContextCompat.registerReceiver(activity, listener, RtcListener.getIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Removing the entry also keeps paused screens from being held by the map.
            RtcListener listener = listeners.remove(activity);
            if (listener != null) {
                activity.unregisterReceiver(listener);
            }
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
