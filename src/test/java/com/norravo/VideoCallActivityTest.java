/*
 * Drives the call flow in Robolectric against a signalling server. connect signs a user in, grants
 * camera, audio and storage permissions, starts LiveSocketService, opens a second WebSocket as
 * PEER and waits until the server reports both as connected. Frames that PEER receives are parsed
 * into peerGot; peerReceives polls that list for a messageTrans frame with a given subAction, and
 * peerSends writes a frame addressed to me. Each test calls connect with its own email first, and
 * disconnect then closes the peer socket and destroys the service.
 */
package com.norravo;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.pro.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import appserver.SignalServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.webrtc.PeerConnection;

/**
 * A call between the app (signed in as me, its LiveSocketService connected) and the other phone,
 * played by a plain WebSocket client connected as PEER.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {

    /**
     * The other phone's address; every frame the app sends during a call must be addressed to it.
     */
    private static final String PEER = "t3.peer@example.com";

    /**
     * Set by connect, and used as the to field of every frame peerSends writes.
     */
    private String me;
    /**
     * Filled on OkHttp's listener thread and read on the test thread, so a thread-safe list is
     * used; it only grows during a test.
     */
    private final List<JSONObject> peerGot = new CopyOnWriteArrayList<>();
    private ServiceController<LiveSocketService> service;
    private WebSocket peer;

    /** Signs me in, starts the app's socket and connects the other phone. */
    private void connect(String email) {
        me = email;
        signIn(me, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // startCommand(0, 1) passes flags 0 and start id 1 to the service's onStartCommand.
        service = Robolectric.buildService(LiveSocketService.class).create().startCommand(0, 1);
        // The server address comes from the signal.server system property, and PEER's email is
        // given as the email query parameter.
        peer = new OkHttpClient().newWebSocket(new Request.Builder().url(System.getProperty("signal.server") + "?email=" + PEER).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        peerGot.add(JSON.parseObject(text));
                    }
                });
        // Waiting for both sockets means no frame is sent before the server can deliver it to
        // either side.
        await(() -> SignalServer.isConnected(me) && SignalServer.isConnected(PEER));
    }

    @After
    public void disconnect() {
        // 1000 is the WebSocket code for a normal closure.
        peer.close(1000, null);
        service.destroy();
    }

    @Test
    public void callerConnectsSwitchesCameraAndEnds() throws InterruptedException {
        connect("t3.caller@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                .putExtra("target", PEER).putExtra("caller", true);
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();
        // The first frame of a call is subAction 1, and its from must be my email.
        assertEquals(me, peerReceives("1").getString("from"));

        // After PEER sends 2 and 8, the caller sends its offer as subAction 4 and a candidate as
        // 6, and PEER replies with an answer (5) and a candidate (6).
        peerSends("2");
        peerSends("8");
        assertEquals("OFFER", peerReceives("4").getString("type"));
        peerReceives("6");
        peerSends("5", "type", "ANSWER", "description", "v=0 peer answer");
        peerSends("6", "label", 0, "id", "0", "candidate", "candidate:peer");
        // The test waits for the Connected toast before touching the call controls.
        await(() -> "Connected".equals(ShadowToast.getTextOfLatestToast()));

        call.findViewById(R.id.btnSwitchCamera).performClick();
        // After one switch, the first CameraCapturer log line must end with (back).
        assertTrue(ShadowLog.getLogsForTag("CameraCapturer").get(0).msg.endsWith("(back)"));
        idle(); // ButterKnife takes the next click once the main looper has run

        call.findViewById(R.id.btnEndCall).performClick();
        // Ending the call sends subAction 9 to PEER before the activity finishes.
        peerReceives("9");
        await(call::isFinishing);
        // the connection then drops: the call is not ended (and released) a second time
        call.liveVideoChatFragment.myPeerObserver.onIceConnectionChange(PeerConnection.IceConnectionState.DISCONNECTED);
        // The fixed sleep gives a second end, if one happened, time to reach PEER before the count
        // below.
        Thread.sleep(500);
        // Exactly one frame with subAction 9 shows that the disconnect did not end the call again.
        assertEquals(1, peerGot.stream().filter(f -> "9".equals(f.getString("subAction"))).count());
    }

    @Test
    public void aCallWhileTheAppIsInTheBackgroundIsNotified() {
        connect("t3.away@example.com");
        // Reporting this process as cached makes the app count as in the background when the call
        // arrives.
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo();
        away.pid = Process.myPid();
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(away));
        peerSends("1");
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // An incoming call in the background must post exactly one notification.
        await(() -> shadowOf(notifications).size() == 1);
    }

    @Test
    public void theCallScreenIsRebuiltAfterARotation() {
        connect("t3.turner@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                .putExtra("target", PEER).putExtra("caller", true);
        ActivityController<VideoCallActivity> controller = Robolectric.buildActivity(VideoCallActivity.class, intent).setup();
        // recreate destroys and rebuilds the activity; the new fragment in container1 must still
        // hold PEER as its target.
        controller.recreate();
        idle();
        assertEquals(PEER, ((LiveVideoChatFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.container1)).target);
    }

    @Test
    public void aPermanentDenialIsNotAskedAgain() {
        connect("t3.denier@example.com");
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The permissions are denied in advance, so setup makes the activity request them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class).putExtra("target", PEER);
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(call).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // "don't ask again" (no rationale): Android refuses at once
        call.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
        // assertSame shows that no new request was made after the denial; the activity finishes
        // instead.
        assertSame(request, shadowOf(call).getLastRequestedPermission());
        assertTrue(call.isFinishing());
    }

    @Test
    public void calleeIsShownTheCallAnswersAndIsHungUpOn() {
        connect("t3.callee@example.com");
        // Its shadow is used below to read the intent of the next activity started, which is the
        // incoming-call screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        peerSends("1");
        Intent[] started = new Intent[1];
        // The one-element array carries the polled intent out of the lambda.
        await(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, started[0]).setup().get();
        assertTrue(((TextView) answer.findViewById(R.id.tvCaller)).getText().toString().contains(PEER));

        answer.findViewById(R.id.btnAccept).performClick();
        peerReceives("2");
        Intent intent = shadowOf(answer).getNextStartedActivity();
        assertEquals(PEER, intent.getStringExtra("target"));
        // The default is true, so the assertion fails unless the callee's intent sets caller to
        // false explicitly.
        assertFalse(intent.getBooleanExtra("caller", true));
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();
        peerReceives("8");

        // As callee the roles flip: PEER sends the offer (4) and a candidate (6), and the app
        // replies with an answer (5) and its own candidate (6).
        peerSends("4", "type", "OFFER", "description", "v=0 peer offer");
        peerSends("6", "label", 0, "id", "0", "candidate", "candidate:peer");
        assertEquals("ANSWER", peerReceives("5").getString("type"));
        peerReceives("6");
        await(() -> "Connected".equals(ShadowToast.getTextOfLatestToast()));

        // PEER hanging up with 9 must finish the call screen.
        peerSends("9");
        await(call::isFinishing);
    }

    /** Waits for the other phone to receive a signalling frame of subAction from me. */
    private JSONObject peerReceives(String subAction) {
        // A one-element array lets the lambda hand back the matching frame.
        JSONObject[] frame = new JSONObject[1];
        await(() -> {
            for (JSONObject f : peerGot) {
                // Only messageTrans frames count, and the first matching one in arrival order
                // wins, even if an earlier call already matched it.
                if ("messageTrans".equals(f.getString("mAction")) && subAction.equals(f.getString("subAction"))) {
                    frame[0] = f;
                    return true;
                }
            }
            return false;
        });
        // Every frame the app sends must be addressed to PEER.
        assertEquals(PEER, frame[0].getString("to"));
        return frame[0];
    }

    private void peerSends(String subAction, Object... namesAndValues) {
        JSONObject frame = new JSONObject();
        frame.put("mAction", "messageTrans");
        frame.put("subAction", subAction);
        frame.put("from", PEER);
        frame.put("to", me);
        // Arguments come as name and value pairs; with an odd count the last name has no value,
        // and namesAndValues[i + 1] throws.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            frame.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        // The frame is serialised once, and values such as label 0 stay JSON numbers.
        peer.send(frame.toJSONString());
    }
}
