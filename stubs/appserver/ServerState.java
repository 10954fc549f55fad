/*
 * Small working replacement: the state of the app server replacement (users, photos, moments,
 * likes, comments, chat rooms and messages, coins, categories and products, live regions), kept in
 * memory, seeded from seed.json, and the computation of every answer from it and the request.
 */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * Every method runs under the lock AppServer takes on this object. Replies are
 * {"status":200,"body":...} or {"status":4xx,"error":...}.
 */
class ServerState {

    /** A user counts as online this long after their last ApiRequest call. */
    static final long ONLINE_WINDOW = 10 * 60 * 1000L;
    /** Fields of a user record that only the user's own full info carries, or none. */
    static final Set<String> PRIVATE = new HashSet<>(Arrays.asList("token", "photos", "lastActive"));

    final JSONObject config;
    /** email -> user record */
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** token -> email */
    final Map<String, String> tokens = new HashMap<>();
    /** target email -> emails that like the target */
    final Map<String, Set<String>> likes = new HashMap<>();
    /** moment id -> moment record (id, email, postContent, images, createTime, views) */
    final Map<String, JSONObject> moments = new LinkedHashMap<>();
    /** moment id -> emails that like it */
    final Map<String, Set<String>> momentLikes = new HashMap<>();
    final List<JSONObject> comments = new ArrayList<>();
    final List<JSONObject> reports = new ArrayList<>();
    final List<JSONObject> purchases = new ArrayList<>();
    final List<Room> rooms = new ArrayList<>();
    final List<JSONObject> categories = new ArrayList<>();
    final List<JSONObject> products = new ArrayList<>();
    final JSONObject regions;
    /** stored uploads: name -> bytes, served at /img/name */
    final Map<String, byte[]> files = new HashMap<>();
    int nextId = 1;

    ServerState(JSONObject seed) {
        config = seed.getJSONObject("config");
        for (JSONObject u : list(seed, "users")) {
            u.put("registed", true);
            if (!u.containsKey("iconChanged")) {
                u.put("iconChanged", 1);
            }
            u.put("token", UUID.randomUUID().toString());
            addUser(u);
        }
        for (JSONObject l : list(seed, "likes")) {
            likes.computeIfAbsent(l.getString("targetEmail"), k -> new LinkedHashSet<>()).add(l.getString("email"));
        }
        for (JSONObject m : list(seed, "moments")) {
            moments.put(m.getString("id"), m);
        }
        for (JSONObject l : list(seed, "momentLikes")) {
            momentLikes.computeIfAbsent(l.getString("momentId"), k -> new LinkedHashSet<>()).add(l.getString("email"));
        }
        for (JSONObject c : list(seed, "comments")) {
            c.put("id", "c" + nextId++);
            comments.add(c);
        }
        long t = 1700000000000L;
        for (JSONObject r : list(seed, "rooms")) {
            Room room = room(r.getString("sender"), r.getString("receiver"));
            for (JSONObject m : list(r, "messages")) {
                String from = m.getString("senderEmail");
                room.add(from, room.other(from), m.getIntValue("msgType"), m.getString("msgContent"), t += 60000);
            }
        }
        categories.addAll(list(seed, "categories"));
        products.addAll(list(seed, "products"));
        regions = seed.getJSONObject("regions");
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.getJSONArray(key);
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i));
            }
        }
        return out;
    }

    private void addUser(JSONObject u) {
        if (!u.containsKey("photos")) {
            u.put("photos", new JSONArray());
        }
        users.put(u.getString("usersEmail"), u);
        tokens.put(u.getString("token"), u.getString("usersEmail"));
    }

    // ------------------------------------------------------------------ replies

    static JSONObject ok(Object body) {
        JSONObject o = new JSONObject(true);
        o.put("status", 200);
        o.put("body", body);
        return o;
    }

    static JSONObject error(int status, String error) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("error", error);
        return o;
    }

    /** The answer to one call, or null for an unknown path. */
    JSONObject dispatch(String path, AppServer.Request q) {
        if (q.uid != null && users.containsKey(q.uid)) {
            users.get(q.uid).put("lastActive", System.currentTimeMillis());
        }
        switch (path) {
            // plain form calls (AppRequest.okHttpClient, UserRequest, RxHttp)
            case "/user/SIGN_BY_GOOGLE": return signIn(q);
            case "/login/regist": return regist(q);
            case "/user/updateName": return updateName(q);
            case "/user/getUserInfo": return userInfoById(q);
            case "/user/UPDATE_PROFILE": return updateProfile(q);
            case "/user/UPDATE_PROFILE_V1": return updateProfileV1(q);
            case "/user/getUserImages": return userImages(q);
            case "/user/UPLOAD_REAL_PHOTO1": return uploadRealPhoto(q);
            case "/user/WRITE_REVIEWS": return writeComment(q);
            case "/user/MOMENT_SET_LIKE1": return likeMoment(q);
            case "/user/LIST_MOMENTS_BY_USER1": return momentsByUser(q);
            case "/user/buyVip1": return buyVip(q);
            case "/chat/createOrGetRoom": return createOrGetRoom(q);
            case "/chat/loadMessage": return loadMessages(q);
            case "/chat/sendMessage": return sendMessage(q);
            case "/chat/listChatRoom": return listRooms(q);
            case "/user/GET_CHAT_MESSAGE_LIST": return messagesWithUser(q);
            case "/user/SEND_MESSAGE_1": return sendMessageToUser(q);
            case "/openInterface/getRegionList": return regionList();
            // ApiRequest calls
            case "/user/indexList": return indexList(q);
            case "/user/indexNewList": return newUsers(q);
            case "/user/NEARBY1": return nearUsers(q);
            case "/user/onlineUsers": return onlineUsers(q);
            case "/user/USER_INFO": return userInfoByEmail(q);
            case "/user/like": return likeUser(q);
            case "/user/listSelectedMoments1": return listMoments(q);
            case "/user/GET_COMMENT_BY_POST1": return loadComments(q);
            case "/user/reportViolations": return report(q);
            case "/user/uploadMoment1": return newMoment(q);
            case "/file/upload": return uploadFile(q);
            case "/user/uploadAvatar": return uploadAvatar(q);
            case "/user/incrementCoin": return incrementCoin(q);
            case "/user/earnCoins": return earnCoins(q);
            case "/user/updatePhoneNumber": return setField(q, "phone", "userPhone");
            case "/user/updateSignature": return setField(q, "signature", "selfIntr");
            case "/user/changeSmokeStatus": return setStatus(q, "smokeStatus");
            case "/user/changeDrinkStatus": return setStatus(q, "drinkStatus");
            case "/shop/getShopCategories": return ok(new ArrayList<>(categories));
            case "/shop/getProducts": return products(q);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ users

    private JSONObject userByEmail(String email) {
        return email == null ? null : users.get(email);
    }

    private JSONObject userByToken(String token) {
        return token == null ? null : userByEmail(tokens.get(token));
    }

    private JSONObject userById(String id) {
        for (JSONObject u : users.values()) {
            if (u.getString("id").equals(id)) {
                return u;
            }
        }
        return null;
    }

    private boolean online(JSONObject u) {
        return u.getBooleanValue("online")
                || System.currentTimeMillis() - u.getLongValue("lastActive") < ONLINE_WINDOW;
    }

    /** A user as others see them: the record without token and photos, with the computed fields. */
    JSONObject view(JSONObject u) {
        JSONObject v = new JSONObject(true);
        for (Map.Entry<String, Object> e : u.entrySet()) {
            if (!PRIVATE.contains(e.getKey())) {
                v.put(e.getKey(), e.getValue());
            }
        }
        v.put("userLikes", likes.getOrDefault(u.getString("usersEmail"), new HashSet<>()).size());
        v.put("online", online(u));
        v.put("vipEnd", 0L);
        v.put("freeCoinStep", config.getLongValue("freeCoinStep"));
        v.put("rewardAdId", config.getString("rewardAdId"));
        if (!v.containsKey("showInsAd")) {
            v.put("showInsAd", config.getIntValue("showInsAd"));
        }
        if (!v.containsKey("freeCoinTimer")) {
            v.put("freeCoinTimer", 0L);
        }
        return v;
    }

    /** The user's own full info: the view plus the token. */
    JSONObject own(JSONObject u) {
        JSONObject v = view(u);
        v.put("token", u.getString("token"));
        return v;
    }

    private JSONObject signIn(AppServer.Request q) {
        String email = q.get("email");
        if (email == null || email.trim().isEmpty()) {
            return error(400, "email is required");
        }
        email = email.trim();
        JSONObject u = users.get(email);
        if (u == null) {
            String name = q.get("name");
            if (name == null || name.trim().isEmpty() || "null".equals(name)) {
                name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
            }
            u = new JSONObject(true);
            u.put("id", "u" + (users.size() + 1000 + nextId++));
            u.put("usersEmail", email);
            u.put("userName", name.trim());
            u.put("userGender", "");
            u.put("userAge", "");
            u.put("userIcon", "");
            u.put("selfIntr", "");
            u.put("userPhone", "");
            u.put("smokeStatus", 0);
            u.put("drinkStatus", 0);
            u.put("coins", BigDecimal.ZERO);
            u.put("iconChanged", 0);
            u.put("registed", false);
            u.put("createTime", System.currentTimeMillis());
            u.put("token", UUID.randomUUID().toString());
            addUser(u);
        }
        return ok(own(u));
    }

    private JSONObject regist(AppServer.Request q) {
        JSONObject u = userByToken(q.get("token"));
        if (u == null) {
            return error(401, "invalid token, sign in again");
        }
        String gender = q.get("gender");
        if (!"0".equals(gender) && !"1".equals(gender)) {
            return error(400, "gender must be 0 or 1");
        }
        String age = q.get("age");
        if (age == null || age.trim().isEmpty()) {
            return error(400, "age can't be null");
        }
        u.put("userGender", gender);
        u.put("userAge", age.trim());
        String name = q.get("userName");
        if (name != null && !name.trim().isEmpty()) {
            u.put("userName", name.trim());
        }
        if (q.get("deviceId") != null) {
            u.put("deviceId", q.get("deviceId"));
        }
        u.put("registed", true);
        return ok(own(u));
    }

    private JSONObject updateName(AppServer.Request q) {
        JSONObject u = userByToken(q.get("token"));
        if (u == null) {
            return error(401, "invalid token, sign in again");
        }
        String userId = q.get("userId");
        if (userId != null && !userId.isEmpty() && !userId.equals(u.getString("id"))) {
            return error(403, "not your account");
        }
        String name = q.get("userName");
        if (name == null || name.trim().isEmpty()) {
            return error(400, "user name can't be null");
        }
        u.put("userName", name.trim());
        return ok(own(u));
    }

    private static JSONArray imageList(JSONObject u) {
        JSONArray out = new JSONArray();
        JSONArray photos = u.getJSONArray("photos");
        for (int i = 0; i < photos.size(); i++) {
            JSONObject p = new JSONObject(true);
            p.put("imageUrl", photos.getString(i));
            out.add(p);
        }
        return out;
    }

    private JSONObject userInfoById(AppServer.Request q) {
        JSONObject u = userById(q.get("userId"));
        if (u == null) {
            return error(404, "no such user");
        }
        JSONObject v = view(u);
        v.put("images", imageList(u));
        return ok(v);
    }

    private JSONObject userInfoByEmail(AppServer.Request q) {
        JSONObject u = userByEmail(q.get("email"));
        if (u == null) {
            return error(404, "no such user");
        }
        return ok(view(u));
    }

    private JSONObject updateProfile(AppServer.Request q) {
        JSONObject u = userByToken(q.get("token"));
        if (u == null) {
            return error(401, "invalid token, sign in again");
        }
        String[][] map = {{"userAge", "userAge"}, {"uesrConstellation", "constellation"}, {"uesrHeight", "userHeight"},
                {"uesrEducation", "education"}, {"uesrVocation", "vocation"}, {"uesrIntr", "selfIntr"}};
        copyFields(q, u, map);
        return ok(view(u));
    }

    /** Copies each form field map[i][0] that was sent into the user's key map[i][1]. */
    private static void copyFields(AppServer.Request q, JSONObject u, String[][] map) {
        for (String[] m : map) {
            if (q.get(m[0]) != null) {
                u.put(m[1], q.get(m[0]));
            }
        }
    }

    private JSONObject updateProfileV1(AppServer.Request q) {
        JSONObject u = userByEmail(q.get("email"));
        if (u == null) {
            return error(404, "no such user");
        }
        String name = q.get("userName");
        if (name == null || name.trim().isEmpty()) {
            return error(400, "user name can't be null");
        }
        u.put("userName", name.trim());
        String[][] map = {{"contactInfo", "contactInfo"}, {"aboutMe", "selfIntr"}, {"userBirthday", "userBirthday"}};
        copyFields(q, u, map);
        return ok(view(u));
    }

    private JSONObject userImages(AppServer.Request q) {
        JSONObject u = userByToken(q.get("token"));
        if (u == null) {
            return error(401, "invalid token, sign in again");
        }
        return ok(imageList(u));
    }

    /** Stores an upload and gives its path, served at /img/name. */
    private String store(AppServer.Upload upload) {
        String ext = "";
        if (upload.bytes.length > 2 && upload.bytes[0] == (byte) 0xff && upload.bytes[1] == (byte) 0xd8) {
            ext = ".jpg";
        } else if (upload.bytes.length > 4 && upload.bytes[0] == (byte) 0x89 && upload.bytes[1] == 'P') {
            ext = ".png";
        }
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        files.put(name, upload.bytes);
        return "/img/" + name;
    }

    private JSONObject uploadRealPhoto(AppServer.Request q) {
        JSONObject u = userByEmail(q.get("email"));
        if (u == null) {
            return error(404, "no such user");
        }
        String path = storeIcon(u, q);
        if (path == null) {
            return error(400, "no photo uploaded");
        }
        u.put("registed", true);
        JSONObject body = new JSONObject(true);
        body.put("userIcon", path);
        return ok(body);
    }

    private JSONObject uploadFile(AppServer.Request q) {
        AppServer.Upload file = q.files.get("file");
        if (file == null || file.bytes.length == 0) {
            return error(400, "no file uploaded");
        }
        JSONObject owner = null;
        if (q.get("token") != null) {
            owner = userByToken(q.get("token"));
            if (owner == null) {
                return error(401, "invalid token, sign in again");
            }
        }
        String path = store(file);
        if (owner != null) {
            owner.getJSONArray("photos").add(path);
        }
        JSONArray body = new JSONArray();
        body.add(path);
        return ok(body);
    }

    private JSONObject uploadAvatar(AppServer.Request q) {
        JSONObject u = userByEmail(q.get("userEmail"));
        if (u == null) {
            return error(404, "no such user");
        }
        String path = storeIcon(u, q);
        if (path == null) {
            return error(400, "no file uploaded");
        }
        return ok(path);
    }

    /** Stores the uploaded "file" as the user's new icon; null when none was sent. */
    private String storeIcon(JSONObject u, AppServer.Request q) {
        AppServer.Upload file = q.files.get("file");
        if (file == null || file.bytes.length == 0) {
            return null;
        }
        String path = store(file);
        u.put("userIcon", path);
        u.put("iconChanged", 1);
        return path;
    }

    private static int intField(AppServer.Request q, String name, int dflt) {
        try {
            return Integer.parseInt(q.get(name).trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    /** Page `page` (counted from `base`) of `size` items. */
    private static <T> List<T> page(List<T> all, int page, int size, int base) {
        int from = Math.max(0, page - base) * Math.max(size, 0);
        if (size <= 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The registered users other than the caller, each as its view. */
    private List<JSONObject> others(String email) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : users.values()) {
            if (u.getBooleanValue("registed") && !u.getString("usersEmail").equals(email)) {
                out.add(u);
            }
        }
        return out;
    }

    private List<JSONObject> views(List<JSONObject> records) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : records) {
            out.add(view(u));
        }
        return out;
    }

    private JSONObject indexList(AppServer.Request q) {
        String gender = q.get("gender");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject u : others(q.get("email"))) {
            if (u.getString("userGender").equals(gender)) {
                all.add(u);
            }
        }
        return ok(views(page(all, intField(q, "page", 1), intField(q, "size", 20), 1)));
    }

    private JSONObject newUsers(AppServer.Request q) {
        List<JSONObject> all = others(q.get("email"));
        all.sort(Comparator.comparingLong((JSONObject u) -> u.getLongValue("createTime")).reversed());
        return ok(views(page(all, intField(q, "page", 1), intField(q, "size", 20), 1)));
    }

    private JSONObject nearUsers(AppServer.Request q) {
        JSONObject me = userByEmail(q.get("email"));
        List<JSONObject> all = others(q.get("email"));
        all.sort(Comparator.comparingDouble((JSONObject u) -> {
            double d = distance(me, u);
            return d < 0 ? Double.MAX_VALUE : d;
        }));
        return ok(views(page(all, intField(q, "page", 1), intField(q, "size", 20), 1)));
    }

    private JSONObject onlineUsers(AppServer.Request q) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject u : others(q.get("email"))) {
            if (online(u)) {
                all.add(u);
            }
        }
        return ok(views(all));
    }

    private JSONObject likeUser(AppServer.Request q) {
        JSONObject me = userByEmail(q.get("email"));
        if (me == null) {
            return error(401, "sign in first");
        }
        JSONObject target = userByEmail(q.get("targetEmail"));
        if (target == null) {
            return error(404, "no such user");
        }
        Set<String> set = likes.computeIfAbsent(target.getString("usersEmail"), k -> new LinkedHashSet<>());
        set.add(me.getString("usersEmail"));
        return ok(set.size());
    }

    /** Metres between two users' coordinates; -1 when either is unknown. */
    static double distance(JSONObject a, JSONObject b) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(a.getString("userLatitude")));
            double lon1 = Math.toRadians(Double.parseDouble(a.getString("userLongitude")));
            double lat2 = Math.toRadians(Double.parseDouble(b.getString("userLatitude")));
            double lon2 = Math.toRadians(Double.parseDouble(b.getString("userLongitude")));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
            return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        } catch (Exception e) {
            return -1;
        }
    }

    private static JSONObject distanceObject(JSONObject a, JSONObject b) {
        JSONObject d = new JSONObject();
        d.put("normalizedValue", a == null || b == null ? -1.0 : distance(a, b));
        return d;
    }

    // ------------------------------------------------------------------ coins and fields

    private JSONObject incrementCoin(AppServer.Request q) {
        JSONObject u = userByEmail(q.get("email"));
        if (u == null) {
            return error(404, "no such user");
        }
        long now = System.currentTimeMillis();
        if (u.getLongValue("freeCoinTimer") + config.getLongValue("freeCoinStep") > now) {
            return error(400, "free coins are not ready yet");
        }
        u.put("coins", coins(u).add(BigDecimal.valueOf(config.getLongValue("freeCoins"))));
        u.put("freeCoinTimer", now);
        return ok(coins(u));
    }

    private JSONObject earnCoins(AppServer.Request q) {
        JSONObject u = userByEmail(q.get("email"));
        if (u == null) {
            return error(404, "no such user");
        }
        int amount = intField(q, "coins", 0);
        if (amount <= 0) {
            return error(400, "nothing earned");
        }
        u.put("coins", coins(u).add(BigDecimal.valueOf(amount)));
        return ok(coins(u));
    }

    private static BigDecimal coins(JSONObject u) {
        BigDecimal c = u.getBigDecimal("coins");
        return c == null ? BigDecimal.ZERO : c;
    }

    private JSONObject setField(AppServer.Request q, String param, String field) {
        JSONObject u = userByEmail(q.get("email"));
        if (u == null) {
            return error(404, "no such user");
        }
        String value = q.get(param);
        u.put(field, value == null ? "" : value.trim());
        return ok(u.getString(field));
    }

    private JSONObject setStatus(AppServer.Request q, String field) {
        JSONObject u = userByEmail(q.get("email"));
        if (u == null) {
            return error(404, "no such user");
        }
        int status = intField(q, "status", -1);
        if (status != 0 && status != 1) {
            return error(400, "status must be 0 or 1");
        }
        u.put(field, status);
        return ok(status);
    }

    private JSONObject buyVip(AppServer.Request q) {
        JSONObject p = new JSONObject(true);
        p.putAll(q.fields);
        p.put("time", System.currentTimeMillis());
        p.put("granted", false);
        purchases.add(p);
        return error(402, "the purchase cannot be verified here; VIP is not granted");
    }

    // ------------------------------------------------------------------ moments and comments

    /** A moment as the lists show it, seen by `viewer` (may be null). */
    private JSONObject momentView(JSONObject m, JSONObject viewer) {
        JSONObject v = new JSONObject(true);
        v.put("id", m.getString("id"));
        v.put("postContent", m.getString("postContent"));
        JSONArray images = new JSONArray();
        for (Object url : m.getJSONArray("images")) {
            JSONObject i = new JSONObject(true);
            i.put("imageUrl", url);
            i.put("thumbUrl", url);
            i.put("isVideo", 0);
            images.add(i);
        }
        v.put("imagesList", images);
        v.put("views", m.getIntValue("views"));
        Set<String> liked = momentLikes.getOrDefault(m.getString("id"), new HashSet<>());
        v.put("likeCount", liked.size());
        v.put("liked", viewer != null && liked.contains(viewer.getString("usersEmail")) ? 1 : 0);
        v.put("commentCount", commentsOf(m.getString("id")).size());
        JSONObject author = users.get(m.getString("email"));
        v.put("users", author == null ? null : view(author));
        v.put("distance", distanceObject(viewer, author));
        v.put("createTime", m.getLongValue("createTime"));
        return v;
    }

    private List<JSONObject> momentViews(List<JSONObject> list, JSONObject viewer) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : list) {
            out.add(momentView(m, viewer));
        }
        return out;
    }

    private static final Comparator<JSONObject> NEWEST =
            Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).reversed();

    private JSONObject listMoments(AppServer.Request q) {
        List<JSONObject> all = new ArrayList<>(moments.values());
        if ("TOP".equalsIgnoreCase(q.get("type"))) {
            Function<JSONObject, Integer> count = m -> momentLikes.getOrDefault(m.getString("id"), new HashSet<>()).size();
            all.sort(Comparator.comparing(count).reversed().thenComparing(NEWEST));
        } else {
            all.sort(NEWEST);
        }
        List<JSONObject> page = page(all, intField(q, "page", 0), intField(q, "size", 10), 0);
        return ok(momentViews(page, userByEmail(q.get("email"))));
    }

    private JSONObject momentsByUser(AppServer.Request q) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject m : moments.values()) {
            if (m.getString("email").equals(q.get("email"))) {
                all.add(m);
            }
        }
        all.sort(NEWEST);
        List<JSONObject> page = page(all, intField(q, "page", 0), intField(q, "limit", 10), 0);
        return ok(momentViews(page, null));
    }

    private JSONObject newMoment(AppServer.Request q) {
        JSONObject u = userByEmail(q.get("email"));
        if (u == null) {
            return error(401, "sign in first");
        }
        JSONArray images;
        try {
            images = q.get("images") == null ? new JSONArray() : JSON.parseArray(q.get("images"));
        } catch (Exception e) {
            return error(400, "images must be a JSON array");
        }
        String content = q.get("content") == null ? "" : q.get("content").trim();
        if (images.isEmpty() && content.isEmpty()) {
            return error(400, "a moment needs a photo or some text");
        }
        JSONObject m = new JSONObject(true);
        m.put("id", "m" + (moments.size() + 1000 + nextId++));
        m.put("email", u.getString("usersEmail"));
        m.put("postContent", content);
        m.put("images", images);
        m.put("createTime", System.currentTimeMillis());
        m.put("views", 0);
        moments.put(m.getString("id"), m);
        return ok(m.getString("id"));
    }

    private JSONObject likeMoment(AppServer.Request q) {
        JSONObject u = userByEmail(q.get("email"));
        if (u == null) {
            return error(401, "sign in first");
        }
        JSONObject m = moments.get(q.get("momentId"));
        if (m == null) {
            return error(404, "no such moment");
        }
        Set<String> set = momentLikes.computeIfAbsent(m.getString("id"), k -> new LinkedHashSet<>());
        set.add(u.getString("usersEmail"));
        return ok(set.size());
    }

    private List<JSONObject> commentsOf(String postId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : comments) {
            if (c.getString("postId").equals(postId)) {
                out.add(c);
            }
        }
        return out;
    }

    private JSONObject commentView(JSONObject c, JSONObject viewer) {
        JSONObject author = users.get(c.getString("email"));
        JSONObject v = new JSONObject(true);
        v.put("user", author == null ? null : view(author));
        JSONObject comment = new JSONObject(true);
        comment.put("id", c.getString("id"));
        comment.put("postId", c.getString("postId"));
        comment.put("commentContent", c.getString("commentContent"));
        comment.put("createTime", c.getLongValue("createTime"));
        v.put("comment", comment);
        v.put("distance", distanceObject(viewer, author));
        return v;
    }

    private JSONObject loadComments(AppServer.Request q) {
        JSONObject m = moments.get(q.get("postId"));
        if (m == null) {
            return error(404, "no such moment");
        }
        int page = intField(q, "page", 0);
        if (page == 0) {
            // opening a post's details counts as a view
            m.put("views", m.getIntValue("views") + 1);
        }
        List<JSONObject> all = commentsOf(m.getString("id"));
        all.sort(NEWEST);
        JSONObject viewer = userByEmail(q.get("email"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : page(all, page, intField(q, "size", 20), 0)) {
            out.add(commentView(c, viewer));
        }
        return ok(out);
    }

    private JSONObject writeComment(AppServer.Request q) {
        JSONObject u = userByEmail(q.get("email"));
        if (u == null) {
            return error(401, "sign in first");
        }
        JSONObject m = moments.get(q.get("postId"));
        if (m == null) {
            return error(404, "no such moment");
        }
        String text = q.get("comment");
        if (text == null || text.trim().isEmpty()) {
            return error(400, "the comment is empty");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", "c" + nextId++);
        c.put("postId", m.getString("id"));
        c.put("email", u.getString("usersEmail"));
        c.put("commentContent", text.trim());
        c.put("createTime", System.currentTimeMillis());
        comments.add(c);
        return ok(commentView(c, u));
    }

    private JSONObject report(AppServer.Request q) {
        JSONObject m = moments.get(q.get("postId"));
        if (m == null) {
            return error(404, "no such moment");
        }
        JSONObject r = new JSONObject(true);
        r.put("postId", m.getString("id"));
        r.put("email", q.get("email"));
        r.put("time", System.currentTimeMillis());
        reports.add(r);
        return ok(m.getString("id"));
    }

    // ------------------------------------------------------------------ chat

    /** A chat room of two users and its messages. */
    class Room {
        final int id;
        final String a;
        final String b;
        final List<JSONObject> messages = new ArrayList<>();
        /** email -> how many messages that member has read */
        final Map<String, Integer> read = new HashMap<>();

        Room(int id, String a, String b) {
            this.id = id;
            this.a = a;
            this.b = b;
        }

        boolean has(String email) {
            return a.equals(email) || b.equals(email);
        }

        String other(String email) {
            return a.equals(email) ? b : a;
        }

        JSONObject add(String from, String to, int type, String content, long time) {
            JSONObject m = new JSONObject(true);
            m.put("id", messages.size() + 1);
            m.put("roomId", id);
            m.put("senderEmail", from);
            m.put("receiverEmail", to);
            m.put("msgType", type);
            m.put("msgContent", content);
            m.put("createTime", time);
            messages.add(m);
            read.put(from, messages.size());
            return m;
        }
    }

    /** The room of the pair, created when there is none. */
    private Room room(String x, String y) {
        for (Room r : rooms) {
            if (r.has(x) && r.has(y)) {
                return r;
            }
        }
        Room r = new Room(rooms.size() + 1, x, y);
        rooms.add(r);
        return r;
    }

    private Room roomById(int id) {
        for (Room r : rooms) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    private JSONObject createOrGetRoom(AppServer.Request q) {
        JSONObject sender = userByEmail(q.get("sender"));
        JSONObject receiver = userByEmail(q.get("receiver"));
        if (sender == null) {
            return error(401, "sign in first");
        }
        if (receiver == null) {
            return error(404, "no such user");
        }
        if (sender == receiver) {
            return error(400, "no chat with yourself");
        }
        Room r = room(sender.getString("usersEmail"), receiver.getString("usersEmail"));
        JSONObject body = new JSONObject(true);
        body.put("roomId", r.id);
        body.put("roomName", receiver.getString("userName"));
        return ok(body);
    }

    private JSONObject loadMessages(AppServer.Request q) {
        String me = q.get("currentUserEmail");
        Room r = roomById(intField(q, "roomId", 0));
        if (r == null) {
            return error(404, "no such room");
        }
        if (!r.has(me)) {
            return error(403, "not a member of this room");
        }
        r.read.put(me, r.messages.size());
        return ok(new ArrayList<>(r.messages));
    }

    private JSONObject sendMessage(AppServer.Request q) {
        String me = q.get("currentUserEmail");
        Room r = roomById(intField(q, "roomId", 0));
        if (r == null) {
            return error(404, "no such room");
        }
        if (!r.has(me)) {
            return error(403, "not a member of this room");
        }
        String content = q.get("msgContent");
        if (content == null || content.isEmpty()) {
            return error(400, "the message is empty");
        }
        String to = r.other(me);
        JSONObject m = r.add(me, to, intField(q, "msgType", 0), content, System.currentTimeMillis());
        q.pushes.add(new String[]{to, String.valueOf(r.id)});
        return ok(m);
    }

    private JSONObject listRooms(AppServer.Request q) {
        String me = q.get("currentUserEmail");
        List<Room> mine = new ArrayList<>();
        for (Room r : rooms) {
            if (r.has(me)) {
                mine.add(r);
            }
        }
        mine.sort(Comparator.comparingLong((Room r) ->
                r.messages.isEmpty() ? 0 : r.messages.get(r.messages.size() - 1).getLongValue("createTime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (Room r : mine) {
            JSONObject target = users.get(r.other(me));
            JSONObject v = new JSONObject(true);
            v.put("roomId", r.id);
            v.put("targetEmail", r.other(me));
            v.put("roomIcon", target == null ? "" : target.getString("userIcon"));
            v.put("roomTitle", target == null ? r.other(me) : target.getString("userName"));
            v.put("lastMessage", r.messages.isEmpty() ? "" : r.messages.get(r.messages.size() - 1).getString("msgContent"));
            v.put("unReadCount", r.messages.size() - r.read.getOrDefault(me, 0));
            out.add(v);
        }
        return ok(out);
    }

    /** A message in the shape ui.ChatActivity reads (user ids instead of emails). */
    private JSONObject byIds(JSONObject m) {
        JSONObject v = new JSONObject(true);
        v.put("id", m.get("id"));
        v.put("roomId", m.get("roomId"));
        v.put("fromUserId", users.get(m.getString("senderEmail")).getString("id"));
        v.put("toUserId", users.get(m.getString("receiverEmail")).getString("id"));
        v.put("content", m.getString("msgContent"));
        v.put("msgType", m.getIntValue("msgType"));
        v.put("createTime", m.getLongValue("createTime"));
        return v;
    }

    private JSONObject messagesWithUser(AppServer.Request q) {
        JSONObject me = userByToken(q.get("token"));
        if (me == null) {
            return error(401, "invalid token, sign in again");
        }
        JSONObject other = userById(q.get("toUserId"));
        if (other == null) {
            return error(404, "no such user");
        }
        if (me == other) {
            return error(400, "no chat with yourself");
        }
        Room r = room(me.getString("usersEmail"), other.getString("usersEmail"));
        r.read.put(me.getString("usersEmail"), r.messages.size());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : r.messages) {
            out.add(byIds(m));
        }
        return ok(out);
    }

    private JSONObject sendMessageToUser(AppServer.Request q) {
        JSONObject me = userByToken(q.get("token"));
        if (me == null) {
            return error(401, "invalid token, sign in again");
        }
        JSONObject other = userById(q.get("toUserId"));
        if (other == null) {
            return error(404, "no such user");
        }
        if (me == other) {
            return error(400, "no chat with yourself");
        }
        String content = q.get("content");
        if (content == null || content.isEmpty()) {
            return error(400, "the message is empty");
        }
        Room r = room(me.getString("usersEmail"), other.getString("usersEmail"));
        JSONObject m = r.add(me.getString("usersEmail"), other.getString("usersEmail"), 0, content, System.currentTimeMillis());
        q.pushes.add(new String[]{other.getString("usersEmail"), String.valueOf(r.id)});
        return ok(byIds(m));
    }

    // ------------------------------------------------------------------ shop and regions

    private JSONObject products(AppServer.Request q) {
        JSONObject req = q.json == null ? new JSONObject() : q.json;
        Set<String> wanted = new HashSet<>();
        String ids = req.getString("categoryIds");
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    wanted.add(id.trim());
                }
            }
        }
        // a top-level category stands for its sub-categories too
        for (JSONObject c : categories) {
            if (wanted.contains(c.getString("parentCategoryId"))) {
                wanted.add(c.getString("categoryId"));
            }
        }
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject p : products) {
            if (wanted.contains(p.getString("categoryId"))) {
                all.add(p);
            }
        }
        int pageNo = req.containsKey("pageNo") ? req.getIntValue("pageNo") : 1;
        int pageSize = req.containsKey("pageSize") ? req.getIntValue("pageSize") : 50;
        return ok(page(all, pageNo, pageSize, 1));
    }

    /** The region list as the caller parses it: a RegionItem at the top level (with the status). */
    private JSONObject regionList() {
        JSONObject o = new JSONObject(true);
        o.put("status", 200);
        o.put("tabs", regions.getJSONArray("tabs"));
        return o;
    }
}
