/*
 * Relays video-call signaling between the app's screens and a WebSocket server. Most outgoing
 * methods build a JSON message whose mAction is "messageTrans", with a subAction code (1 request,
 * 2 agree, 3 deny, 4 offer, 5 answer, 6 ICE candidate, 8 ready, 9 end) plus from and to, and send
 * it off the caller's thread. Incoming on* methods put a received JSON body, as the string extra
 * "data", on a broadcast named by an RtcListener event and limited to this app's package. The
 * socket, own id and service come in through setters and are read only when each send or delegate
 * call runs, so they must be set first.
 */
package com.norravo;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.pro.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.WebSocket;

import org.webrtc.SessionDescription;

class SocketBinder extends Binder {
    /**
     * Supplies the package name for every broadcast and builds the call notification.
     */
    Context context;
    /**
     * Read inside each send task at run time, so a socket swapped in by setWebSocket also carries
     * messages queued before the swap.
     */
    WebSocket webSocket;
    /**
     * Used only by initSocket and aliveEvent, which need it set beforehand.
     */
    LiveSocketService liveSocketService;
    /**
     * Shared by every instance; only setInVideoChat uses it. sendOffer, sendAnswer and sendIceInfo
     * use sdpAndIceExecutor, and the other send methods start a fresh thread per call.
     */
    static ExecutorService executorService = Executors.newFixedThreadPool(5);
    /**
     * One thread, so an offer or answer goes out before the ICE candidates found after it.
     */
    static ExecutorService sdpAndIceExecutor = Executors.newSingleThreadExecutor();
    /**
     * Copied into "from" when a task runs, not when the send method is called; setInVideoChat uses
     * its own parameter of the same name instead.
     */
    String myId;

    public void setLiveSocketService(LiveSocketService liveSocketService) {
        this.liveSocketService = liveSocketService;
    }

    public SocketBinder(Context context) {
        this.context = context;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public void setWebSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    /**
     * Forwards the body string unchanged, while the other on* methods serialize a JSONObject into
     * the same "data" extra.
     */
    public void userListBroadcast(String body) {
        Intent broadcast = new Intent(RtcListener.EVENT_USER_ONLINE);
        // Limits delivery to receivers inside this app; the same pattern repeats in every on*
        // method.
        broadcast.setPackage(context.getPackageName());
        broadcast.putExtra("data", body);
        context.sendBroadcast(broadcast);
    }

    /**
     * 主动向某人发起视频请求
     * @param target Account of the contact you want to connect to.
     */
    public void connectTo(final String target) {
        // Builds by hand the same fields getRequestBody("1", target) would give.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                data.put("mAction", "messageTrans");
                data.put("subAction", "1");
                data.put("to", target);
                data.put("from", myId);
                webSocket.send(data.toJSONString());
            }
        });
        thread.start();
    }

    /**
     * 有视频请求过来
     */
    public void onVideoRequest(JSONObject body) {
        Intent broadcast = new Intent(RtcListener.EVENT_VIDEO_CALL_REQUEST);
        broadcast.setPackage(context.getPackageName());
        broadcast.putExtra("data", body.toJSONString());
        context.sendBroadcast(broadcast);

        // The notification is only posted when no screen of the app is in front; in the
        // foreground the broadcast alone must show the call.
        boolean isBackground = isBackground(context);
        if (isBackground) {
            try {
                Intent intent = new Intent(context, AnswerActivity.class);
                intent.putExtra("data", body.toJSONString());
                intent.putExtra("from", "background");
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
                taskStackBuilder.addNextIntentWithParentStack(intent);

                // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent
                // and overwrite its extras, so tapping an older notification opens AnswerActivity
                // with the newest caller's data.
                PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                // On Android 8 and later the notification appears only if a channel with the id
                // "AppVideoCall" exists.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "AppVideoCall")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Video Call")
                        .setContentText("Video Call")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)//设置优先级
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)//设置通知隐私
                        .setContentIntent(pendingIntent)
                        .setCategory(NotificationCompat.CATEGORY_CALL)
                        .setAutoCancel(true);
                NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
                // A time-derived id gives each request its own notification rather than replacing
                // the last; the int cast keeps the low 32 bits, which may be negative.
                managerCompat.notify((int) System.currentTimeMillis(), builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when the app's own process is below foreground importance, i.e. none of its screens is
     * in front of the user.
     */
    public boolean isBackground(Context context) {
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        // Fills the info for the calling process itself; the passed context is not consulted.
        ActivityManager.getMyMemoryState(processInfo);
        return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Shared base of every subAction message; callers add fields, e.g. denied("u2", "busy") sends
     * {"mAction":"messageTrans","subAction":"3","from":myId,"to":"u2","reason":"busy"}.
     */
    public JSONObject getRequestBody(String subAction, String to) {
        JSONObject data = new JSONObject();
        data.put("mAction", "messageTrans");
        data.put("subAction", subAction);
        data.put("from", myId);
        data.put("to", to);
        return data;
    }

    /**
     * 接收视频请求
     */
    public void agree(final String to) {
        // A new thread per call keeps the socket write off the caller's thread, but gives no
        // ordering against other sends.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = getRequestBody("2", to);
                webSocket.send(data.toJSONString());
            }
        });
        thread.start();
    }

    public void denied(final String to, final String reason) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = getRequestBody("3", to);
                // Only the deny message carries a reason.
                data.put("reason", reason);
                webSocket.send(data.toJSONString());
            }
        });
        thread.start();
    }
    /**
     * 收到对方同意视频申请消息，可以开始进行视频连接
     */
    public void onVideoRequsetAgree(JSONObject body) {
        Intent broadcast = new Intent(RtcListener.EVENT_VIDEO_CALL_AGREE);
        broadcast.setPackage(context.getPackageName());
        broadcast.putExtra("data", body.toJSONString());
        context.sendBroadcast(broadcast);
    }

    /**
     * 收到对方拒绝视频申请消息
     */
    public void onVideoRequsetDenied(JSONObject body) {
        Intent broadcast = new Intent(RtcListener.EVENT_VIDEO_CALL_DENIED);
        broadcast.setPackage(context.getPackageName());
        broadcast.putExtra("data", body.toJSONString());
        context.sendBroadcast(broadcast);
    }

    public void sendOffer(final SessionDescription localDescription, final String to) {
        // Queued on the single-thread executor so it is written before any ICE candidate queued
        // after it.
        sdpAndIceExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject data = getRequestBody("4", to);
                data.put("description", localDescription.description);
                data.put("type", localDescription.type);
                webSocket.send(data.toJSONString());
            }
        });
    }

    public void onOffer(JSONObject body) {
        Intent broadcast = new Intent(RtcListener.EVENT_RTC_OFFER);
        broadcast.setPackage(context.getPackageName());
        broadcast.putExtra("data", body.toJSONString());
        context.sendBroadcast(broadcast);
    }

    public void sendAnswer(final SessionDescription sessionDescription, final String to) {
        sdpAndIceExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject data = getRequestBody("5", to);
                data.put("description", sessionDescription.description);
                data.put("type", sessionDescription.type);
                webSocket.send(data.toJSONString());
            }
        });
    }

    public void onAnswer(JSONObject body) {
        Intent broadcast = new Intent(RtcListener.EVENT_RTC_ANSWER);
        broadcast.setPackage(context.getPackageName());
        broadcast.putExtra("data", body.toJSONString());
        context.sendBroadcast(broadcast);
    }

    /**
     * Goes through the same single thread as the offer and answer, so candidates leave in the
     * order they were queued and never before an earlier description.
     */
    public void sendIceInfo(final int label, final String id, final String candidate, final String to) {
        sdpAndIceExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject data = getRequestBody("6", to);
                data.put("label", label);
                data.put("id", id);
                data.put("candidate", candidate);
                webSocket.send(data.toJSONString());
            }
        });
    }

    public void onIceInfo(JSONObject body) {
        Intent broadcast = new Intent(RtcListener.EVENT_RTC_ICE);
        broadcast.setPackage(context.getPackageName());
        broadcast.putExtra("data", body.toJSONString());
        context.sendBroadcast(broadcast);
    }

    /**
     * Sends subAction 8 with no extra fields.
     */
    public void videoReady(final String to) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = getRequestBody("8", to);
                webSocket.send(data.toJSONString());
            }
        });
        thread.start();
    }

    public void onRtcReady(JSONObject body) {
        Intent broadcast = new Intent(RtcListener.EVENT_RTC_READY);
        broadcast.setPackage(context.getPackageName());
        broadcast.putExtra("data", body.toJSONString());
        context.sendBroadcast(broadcast);
    }

    /**
     * Sends subAction 9 with no extra fields; the peer receives it through onRtcEnd.
     */
    public void sendEnd(final String to) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = getRequestBody("9", to);
                webSocket.send(data.toJSONString());
            }
        });
        thread.start();
    }

    public void onRtcEnd(JSONObject body) {
        Intent broadcast = new Intent(RtcListener.EVENT_RTC_END);
        broadcast.setPackage(context.getPackageName());
        broadcast.putExtra("data", body.toJSONString());
        context.sendBroadcast(broadcast);
    }

    public WebSocket getWebsocket() {
        return webSocket;
    }

    public void initSocket() {
        // Reconnection is left wholly to the service.
        liveSocketService.reconnect();
    }

    public boolean aliveEvent() {
        // Returns whatever the service's heartBeat reports.
        return liveSocketService.heartBeat();
    }

    /**
     * Differs from the other sends: its own mAction, no subAction or "to", the sender id from the
     * parameter, and it runs on the shared pool, so it is unordered relative to the signaling
     * messages.
     */
    public void setInVideoChat(String myId) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject();
                    object.put("mAction", "EVENT_RTC_IN_LIVECHAT");
                    object.put("from", myId);
                    webSocket.send(object.toJSONString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
