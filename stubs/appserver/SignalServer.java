// Part of the app-server replacement (small working replacement): the signalling WebSocket on 127.0.0.1.
// The app (com.norravo.LiveSocketService) connects as ws://127.0.0.1:PORT/?email=EMAIL.
// Frames (JSON text):
//   {"mAction":"messageTrans","subAction":"1".."9","from":EMAIL,"to":EMAIL,...}: forwarded as they are
//     to "to". A call request ("1") to a user who is not connected, or whose in-call mark is fresh,
//     is answered to the sender with {"mAction":"messageTrans","subAction":"3","from":to,"to":from,
//     "reason":"User offline"|"User busy"}.
//   {"mAction":"EVENT_RTC_IN_LIVECHAT","from":EMAIL}: the app sends it every second during a call; it is
//     kept as that user's in-call mark (fresh for 3 seconds).
//   {"mAction":"newMessage","roomId":ROOM}: pushed to the receiver of each chat message (pushChatMessage).
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class SignalServer extends WebSocketServer {
    private static final long IN_CALL_MARK_MILLIS = 3000;

    private static SignalServer server;
    /** Each signed-in user's latest connection, by email. */
    private static final Map<String, WebSocket> connections = new ConcurrentHashMap<>();
    /** When each user last reported being in a call. */
    private static final Map<String, Long> inCallMarks = new ConcurrentHashMap<>();

    private final CountDownLatch started = new CountDownLatch(1);

    private SignalServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Starts the endpoint and returns once it listens. */
    public static synchronized void startOn(int port) {
        if (server != null) {
            return;
        }
        server = new SignalServer(port);
        server.start();
        try {
            server.started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Tells the receiver of a chat message, if connected, that its room has a new message. */
    public static void pushChatMessage(String toEmail, String roomId) {
        JSONObject frame = new JSONObject();
        frame.put("mAction", "newMessage");
        frame.put("roomId", roomId);
        send(toEmail, frame.toJSONString());
    }

    /** Whether the user has an open connection (tests wait on it before calling that user). */
    public static boolean isConnected(String email) {
        WebSocket conn = connections.get(email);
        return conn != null && conn.isOpen();
    }

    private static boolean send(String email, String text) {
        WebSocket conn = email == null ? null : connections.get(email);
        if (conn == null || !conn.isOpen()) {
            return false;
        }
        conn.send(text);
        return true;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String email = queryValue(handshake.getResourceDescriptor(), "email");
        if (email == null || email.isEmpty()) {
            conn.close(1008, "email missing");
            return;
        }
        conn.setAttachment(email);
        connections.put(email, conn);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String email = conn.getAttachment();
        if (email != null) {
            connections.remove(email, conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JSONObject frame;
        try {
            frame = JSON.parseObject(message);
        } catch (RuntimeException e) {
            return;
        }
        if (frame == null) {
            return;
        }
        String action = frame.getString("mAction");
        if ("EVENT_RTC_IN_LIVECHAT".equals(action)) {
            String from = frame.getString("from");
            if (from != null) {
                inCallMarks.put(from, System.currentTimeMillis());
            }
        } else if ("messageTrans".equals(action)) {
            String to = frame.getString("to");
            if ("1".equals(frame.getString("subAction"))) {
                Long mark = to == null ? null : inCallMarks.get(to);
                if (mark != null && System.currentTimeMillis() - mark < IN_CALL_MARK_MILLIS) {
                    refuse(conn, frame, "User busy");
                    return;
                }
                if (!send(to, message)) {
                    refuse(conn, frame, "User offline");
                }
                return;
            }
            send(to, message);
        }
    }

    /** Answers a call request for the callee who cannot take it. */
    private static void refuse(WebSocket conn, JSONObject request, String reason) {
        JSONObject denied = new JSONObject();
        denied.put("mAction", "messageTrans");
        denied.put("subAction", "3");
        denied.put("from", request.getString("to"));
        denied.put("to", request.getString("from"));
        denied.put("reason", reason);
        conn.send(denied.toJSONString());
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
        started.countDown();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    private static String queryValue(String resource, String name) {
        int q = resource == null ? -1 : resource.indexOf('?');
        if (q < 0) {
            return null;
        }
        for (String pair : resource.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
