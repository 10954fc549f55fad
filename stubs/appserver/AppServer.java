/*
 * Small working replacement: the app server replacement. A plain Java program (no Android) that
 * answers every call the app makes, on 127.0.0.1 only, from state kept in memory (ServerState,
 * seeded from stubs/appserver/seed.json). It also starts the signalling WebSocket (SignalServer).
 */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telribex.dating.nearbydating.utils.AESUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * HTTP side of the server replacement: decodes each request (plain or AES-encrypted form,
 * multipart, JSON), lets ServerState compute the answer and sends it back, AES-encrypted for the
 * ApiRequest (Retrofit) paths. Settings: system properties appserver.port (18080),
 * appserver.ws.port (18081) and appserver.seed (stubs/appserver/seed.json).
 */
public class AppServer {

    /** Set once the server runs in this JVM, so start() called again (from any class loader) does nothing. */
    static final String STARTED = "appserver.started";

    /** The ApiRequest paths: their replies go back AES-encrypted (LoggingInterceptor decrypts them). */
    static final Set<String> API_PATHS = new HashSet<>(Arrays.asList(
            "/user/indexList", "/user/indexNewList", "/user/NEARBY1", "/user/onlineUsers", "/user/USER_INFO",
            "/user/like", "/user/listSelectedMoments1", "/user/GET_COMMENT_BY_POST1", "/user/reportViolations",
            "/user/uploadMoment1", "/file/upload", "/user/uploadAvatar", "/user/incrementCoin", "/user/earnCoins",
            "/user/updatePhoneNumber", "/user/updateSignature", "/user/changeSmokeStatus", "/user/changeDrinkStatus",
            "/shop/getShopCategories", "/shop/getProducts"));

    static ServerState state;
    static HttpServer server;
    /** Where the HTTP server listens (127.0.0.1, appserver.port), again after setOffline(false). */
    static InetSocketAddress address;
    /** The request threads, kept across setOffline, as stopping a server leaves its executor running. */
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "appserver-http");
        t.setDaemon(true);
        return t;
    });

    public static void main(String[] args) {
        start();
        System.out.println("App server replacement on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Starts the HTTP server and the signalling WebSocket; does nothing when already started in
     * this JVM.
     */
    public static synchronized void start() {
        synchronized (System.class) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            System.setProperty(STARTED, "true");
        }
        int port = Integer.getInteger("appserver.port", 18080);
        int wsPort = Integer.getInteger("appserver.ws.port", 18081);
        try {
            String seedPath = System.getProperty("appserver.seed", "stubs/appserver/seed.json");
            String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
            state = new ServerState(JSON.parseObject(seed));
            address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
            listen();
        } catch (IOException e) {
            System.clearProperty(STARTED);
            throw new IllegalStateException("app server replacement could not start", e);
        }
        SignalServer.startOn(wsPort);
    }

    private static void listen() throws IOException {
        server = HttpServer.create(address, 50);
        server.createContext("/", AppServer::handle);
        server.setExecutor(EXECUTOR);
        server.start();
    }

    /**
     * Offline: closes the HTTP port, so calls fail as on a lost network; online again: listens on
     * the same port with the same state.
     */
    public static synchronized void setOffline(boolean offline) throws IOException {
        if (offline) {
            server.stop(0);
        } else {
            listen();
        }
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                serveImage(ex, path.substring("/img/".length()));
                return;
            }
            Request req = Request.parse(ex);
            JSONObject reply;
            synchronized (state) {
                reply = state.dispatch(path, req);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = reply.toJSONString();
            if (API_PATHS.contains(path)) {
                text = AESUtils.encrypt(text);
                send(ex, 200, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
            // chat pushes go out once the sender has its answer
            for (String[] push : req.pushes) {
                try {
                    SignalServer.pushChatMessage(push[0], push[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                JSONObject err = new JSONObject();
                err.put("status", 500);
                err.put("error", String.valueOf(e));
                send(ex, 500, "application/json;charset=utf-8", err.toJSONString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static void serveImage(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (state) {
            bytes = state.files.get(name);
        }
        if (bytes == null && name.startsWith("seed-")) {
            bytes = solidPng(32, 0xff000000 | (name.hashCode() & 0x7f7f7f) | 0x404040);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", ("no such image: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean png = bytes.length > 4 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
        boolean jpeg = bytes.length > 2 && bytes[0] == (byte) 0xff && bytes[1] == (byte) 0xd8;
        send(ex, 200, png ? "image/png" : jpeg ? "image/jpeg" : "application/octet-stream", bytes);
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A size x size PNG of one colour (0xAARRGGBB). */
    static byte[] solidPng(int size, int argb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                raw.write(argb >> 16 & 0xff);
                raw.write(argb >> 8 & 0xff);
                raw.write(argb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, size);
        writeInt(ihdr, size);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xff);
        out.write(v >>> 8 & 0xff);
        out.write(v & 0xff);
    }

    /**
     * One decoded request: form or multipart fields, uploaded files, a JSON body, and the caller's
     * email from the UID header (ApiRequest calls).
     */
    static class Request {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        JSONObject json;
        /** The UID header decrypted; null when there is none. */
        String uid;
        /** (receiver email, room id) pairs to push to once the reply is sent. */
        final List<String[]> pushes = new ArrayList<>();

        String get(String name) {
            return fields.get(name);
        }

        static Request parse(HttpExchange ex) throws IOException {
            Request req = new Request();
            String uidHeader = ex.getRequestHeaders().getFirst("UID");
            boolean encrypted = uidHeader != null;
            if (encrypted) {
                req.uid = AESUtils.decrypt(uidHeader);
            }
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query, req.fields, false);
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || body.length == 0) {
                return req;
            }
            String lower = type.toLowerCase();
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), req.fields, encrypted);
            } else if (lower.startsWith("multipart/")) {
                parseMultipart(type, body, req);
            } else if (lower.contains("json")) {
                req.json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            }
            return req;
        }

        static void parseForm(String text, Map<String, String> into, boolean encrypted) {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                if (encrypted) {
                    name = AESUtils.decrypt(name);
                    value = AESUtils.decrypt(value);
                }
                into.put(name, value);
            }
        }

        static void parseMultipart(String type, byte[] body, Request req) {
            String boundary = null;
            for (String p : type.split(";")) {
                p = p.trim();
                if (p.startsWith("boundary=")) {
                    boundary = p.substring("boundary=".length()).replace("\"", "");
                }
            }
            if (boundary == null) {
                return;
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break; // closing delimiter
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                String name = headerParam(headers, "name");
                String fileName = headerParam(headers, "filename");
                if (name != null) {
                    if (fileName != null) {
                        req.files.put(name, new Upload(fileName, data));
                    } else {
                        req.fields.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String headerParam(String headers, String param) {
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) {
                    continue;
                }
                for (String p : line.split(";")) {
                    p = p.trim();
                    if (p.startsWith(param + "=")) {
                        return p.substring(param.length() + 1).replace("\"", "");
                    }
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** An uploaded file part. */
    static class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }
}
