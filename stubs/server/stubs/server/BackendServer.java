// Stand-in for the app's backend server (not the real one); what it serves is in the class comment below.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the app's backend (https://app.example/json/..., https://service.example/json/...,
 * https://events.example/json/..., https://update.example/json/...), the picture upload of
 * CloudFileManager and the image and APK URLs it hands out. The app reaches it through the
 * system property {@code dragonball.server}, which replaces scheme and host, so each request
 * arrives here with its original path. All state is in memory; operator data (places, topics,
 * banners and their pages, the user agreement, daily prompts, releases) comes from backend-data.json
 * beside this file.
 */
public class BackendServer {

    /** Operator data file, relative to the project directory. */
    static final String DATA_FILE = "stubs/server/stubs/server/backend-data.json";

    interface Handler {
        /** Answers one call; the result gets the envelope's status 0 unless it carries an error. */
        JsonObject handle(JsonObject req, User me) throws Exception;
    }

    /** Ends a call with status != 0 and error{code,msg}. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class User {
        long id;
        String phone;
        JsonObject info; // UserInfo as the app sends it
        String bccsUserid, channelid;
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Random random = new Random();
    final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    HttpServer http;
    JsonObject data;
    String session; // sessionID header of the call being answered
    final Map<String, java.util.concurrent.CountDownLatch> held = new java.util.concurrent.ConcurrentHashMap<>();
    final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newCachedThreadPool();

    // login state
    final Map<String, String> smsCodes = new HashMap<String, String>(); // codes not yet used
    final Map<String, String> sentCodes = new HashMap<String, String>(); // last code sent per phone
    final List<String> outbox = new ArrayList<String>();
    final Map<String, User> sessions = new HashMap<String, User>();
    final Map<Long, User> users = new LinkedHashMap<Long, User>();
    long nextId = 10001;

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            s.data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        s.routes();
        s.http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.serve(ex);
            }
        });
        s.http.setExecutor(s.executor);
        s.http.start();
        s.log("listening on " + s.baseUrl());
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Calls to this path wait until release(path): a test orders the app's replies with it. */
    public void hold(String call) {
        held.put(call, new java.util.concurrent.CountDownLatch(1));
    }

    public void release(String call) {
        held.remove(call).countDown();
    }

    /** The push channel message/registerBccs stored for the user of that phone, or null. */
    public synchronized String pushChannel(String phone) {
        User u = userByPhone(phone);
        return u == null ? null : u.channelid;
    }

    /** The last code "sent" to that phone, or null. */
    public synchronized String smsCode(String phone) {
        return sentCodes.get(phone);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("BackendServer at " + s.baseUrl() + " - run the app with -Ddragonball.server=" + s.baseUrl()
                + "; SMS codes go to this log and to " + s.baseUrl() + "/outbox");
    }

    void log(String s) {
        System.out.println("[BackendServer] " + s);
    }

    // ------------------------------------------------------------------ transport

    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/outbox")) {
                synchronized (this) {
                    send(ex, 200, "text/plain; charset=utf-8", join(outbox).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (serveFile(ex, path, body))
                return;
            String key = path.startsWith("/json/") ? path.substring(6) : path;
            java.util.concurrent.CountDownLatch gate = held.get(key);
            if (gate != null)
                gate.await();
            Handler h = routes.get(key);
            if (h == null) {
                log("404 " + path);
                send(ex, 404, "text/plain", ("no such call " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonElement parsed = text.isEmpty() ? null : JsonParser.parseString(text);
            JsonObject req = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            JsonObject resp;
            synchronized (this) {
                session = ex.getRequestHeaders().getFirst("sessionID");
                User me = sessions.get(session);
                try {
                    if (me == null && !key.startsWith("user/getSMSAuthCode") && !key.startsWith("user/verifySMS")
                            && !key.startsWith("updateService/"))
                        throw new ApiError(-100, "未登录");
                    resp = h.handle(req, me);
                    if (resp == null)
                        resp = new JsonObject();
                    resp.addProperty("status", 0);
                } catch (ApiError e) {
                    resp = new JsonObject();
                    resp.addProperty("status", 1);
                    JsonObject err = new JsonObject();
                    err.addProperty("code", e.code);
                    err.addProperty("msg", e.getMessage());
                    resp.add("error", err);
                }
            }
            String out = gson.toJson(resp);
            log(path + " " + text + " -> " + (out.length() > 300 ? out.substring(0, 300) + "..." : out));
            send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    static String join(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String l : lines)
            sb.append(l).append('\n');
        return sb.toString();
    }

    // ------------------------------------------------------------------ json helpers

    static long l(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2)
            o.add((String) kv[n], toJson(kv[n + 1]));
        return o;
    }

    static JsonElement toJson(Object v) {
        if (v == null)
            return JsonNull.INSTANCE;
        if (v instanceof JsonElement)
            return (JsonElement) v;
        if (v instanceof Number)
            return new com.google.gson.JsonPrimitive((Number) v);
        if (v instanceof Boolean)
            return new com.google.gson.JsonPrimitive((Boolean) v);
        return new com.google.gson.JsonPrimitive(String.valueOf(v));
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ------------------------------------------------------------------ state

    static class Poi {
        JsonObject bo; // PoiResponseBo fields without the per-caller ones
        final java.util.LinkedHashSet<Long> interested = new java.util.LinkedHashSet<Long>();
        final java.util.LinkedHashSet<Long> visited = new java.util.LinkedHashSet<Long>();
    }

    static class Topic {
        JsonObject t; // SpecialTopic fields without the per-caller ones
        final java.util.LinkedHashSet<Long> interested = new java.util.LinkedHashSet<Long>();
    }

    /** A friend invitation from one user to another user or to a phone not yet registered. */
    static class Invitation {
        long id, from, createTime, updateTime;
        String toPhone, message;
        int status; // 0 pending, 1 accepted, 2 refused
        final java.util.Set<Long> removedBy = new java.util.HashSet<Long>();
    }

    static class Comment {
        long id, objectType, objectId, posterID, replyUserId, timestamp;
        String content;
        JsonArray refUserIds = new JsonArray();
    }

    static class Invitee {
        long id, updateTime;
        String phone;
        int status; // 0 none, 1 considering, 2 agreed, 3 refused, 4 removed by inviter
    }

    static class Event {
        long id, inviter, poiId, startTime, endTime, ctime;
        String title, subject, description, cancelReason;
        int status = 1; // 1 under way, 3 cancelled (2 = ended is computed from endTime)
        final LinkedHashMap<String, Invitee> invitees = new LinkedHashMap<String, Invitee>();
    }

    static class Feed {
        long id, author, refId, createTime, updateTime;
        int type;
        String text;
        JsonObject permission;
        JsonArray pictures, tags, atWho;
        final java.util.LinkedHashSet<Long> participants = new java.util.LinkedHashSet<Long>();
    }

    static class Message {
        long userid;
        boolean read;
        JsonObject m;
    }

    final Map<Long, java.util.LinkedHashSet<Long>> friends = new HashMap<Long, java.util.LinkedHashSet<Long>>();
    final Map<String, String> notes = new HashMap<String, String>();          // "me:target" -> note name
    final java.util.Set<String> follows = new java.util.HashSet<String>();    // "me:target"
    final java.util.Set<String> ignoredRecommends = new java.util.HashSet<String>(); // "me:target"
    final List<Invitation> invitations = new ArrayList<Invitation>();
    final LinkedHashMap<Long, Poi> pois = new LinkedHashMap<Long, Poi>();
    final LinkedHashMap<Long, Topic> topics = new LinkedHashMap<Long, Topic>();
    final List<Comment> comments = new ArrayList<Comment>();
    final LinkedHashMap<Long, Event> events = new LinkedHashMap<Long, Event>();
    final LinkedHashMap<Long, Feed> feeds = new LinkedHashMap<Long, Feed>();
    final List<Message> messages = new ArrayList<Message>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>(); // uploaded pictures and built APKs
    long seq = 1;

    /** Loads the operator's places and topics; banners, prompts and releases are read per call. */
    void loadData() {
        for (JsonElement e : a(data, "pois")) {
            Poi p = new Poi();
            p.bo = e.getAsJsonObject().deepCopy();
            p.bo.add("pics", pictures(a(p.bo, "pics")));
            pois.put(l(p.bo, "id"), p);
            seq = Math.max(seq, l(p.bo, "id") + 1);
        }
        for (JsonElement e : a(data, "topics")) {
            Topic t = new Topic();
            t.t = e.getAsJsonObject().deepCopy();
            t.t.add("pics", pictures(a(t.t, "pics")));
            topics.put(l(t.t, "stid"), t);
        }
    }

    /** Operator picture names -> Picture{id, priority, status, originURL, thumbURL} served by /pic/. */
    JsonArray pictures(JsonArray names) {
        JsonArray out = new JsonArray();
        int n = 0;
        for (JsonElement e : names) {
            String url = "/pic/" + e.getAsString() + ".png";
            out.add(obj("id", ++n, "priority", n, "status", 0, "originURL", url, "thumbURL", url + "?thumb=1"));
        }
        return out;
    }

    /** Operator URLs are kept relative in memory and made absolute on the way out. */
    JsonObject abs(JsonObject o) {
        String text = gson.toJson(o).replace("\"/pic/", "\"" + baseUrl() + "/pic/").replace("\"/page/", "\"" + baseUrl() + "/page/");
        return JsonParser.parseString(text).getAsJsonObject();
    }

    // ------------------------------------------------------------------ users and contacts

    User userByPhone(String phone) {
        for (User u : users.values())
            if (u.phone.equals(phone))
                return u;
        return null;
    }

    User newUser(String phone) {
        User u = new User();
        u.id = nextId++;
        u.phone = phone;
        u.info = obj("account", phone, "userid", u.id, "avatarURL", null, "nickname", "", "gender", "0",
                "email", null, "address", null, "personalitySignature", null, "constellation", 0, "phone", phone);
        users.put(u.id, u);
        log("new user " + u.id + " for " + phone);
        return u;
    }

    User user(long id) {
        User u = users.get(id);
        if (u == null)
            throw new ApiError(-101, "用户不存在");
        return u;
    }

    java.util.LinkedHashSet<Long> friendsOf(long id) {
        java.util.LinkedHashSet<Long> f = friends.get(id);
        if (f == null)
            friends.put(id, f = new java.util.LinkedHashSet<Long>());
        return f;
    }

    boolean isFriend(long a, long b) {
        return friendsOf(a).contains(b);
    }

    String name(User u) {
        return empty(s(u.info, "nickname")) ? u.phone : s(u.info, "nickname");
    }

    /** The Contact of u as the viewer sees it (relationship, follow state, the viewer's note name). */
    JsonObject contact(User viewer, User u) {
        String note = viewer == null ? null : notes.get(viewer.id + ":" + u.id);
        int sex = 0;
        try {
            sex = Integer.parseInt(s(u.info, "gender"));
        } catch (Exception ignored) {
        }
        return obj("friendNoteName", note, "permission", 0,
                "relationship", viewer != null && (viewer.id == u.id || isFriend(viewer.id, u.id)) ? 2 : 1,
                "slogan", s(u.info, "personalitySignature"), "sex", sex, "birthday", 0,
                "constellation", i(u.info, "constellation"),
                "focusOn", viewer != null && follows.contains(viewer.id + ":" + u.id) ? 1 : 0,
                "userid", u.id, "phone", u.phone, "avatarURL", s(u.info, "avatarURL"),
                "nickname", s(u.info, "nickname"), "noteName", note, "showName", null);
    }

    /** A Contact for a phone number with no user behind it. */
    static JsonObject phoneContact(String phone) {
        return obj("relationship", 1, "userid", 0, "phone", phone, "nickname", phone);
    }

    /** Stores a notification for the user, as the push types name them. */
    void notify(long to, int type, long bizid, User from, String content, JsonObject pushData) {
        if (to == 0 || (from != null && to == from.id))
            return;
        Message msg = new Message();
        msg.userid = to;
        long now = System.currentTimeMillis();
        msg.m = obj("id", seq++, "content", content, "userid", to, "bizid", bizid, "type", type, "status", 0,
                "createTime", now, "updateTime", now, "creatorPhone", from == null ? null : from.phone,
                "creatorId", from == null ? 0 : from.id, "data", pushData == null ? null : gson.toJson(pushData));
        messages.add(msg);
        log("notify user " + to + " type " + type + ": " + content);
    }

    /** Showing a list clears the unread counts of the notifications it shows. */
    void markRead(User me, int... types) {
        for (Message m : messages)
            for (int type : types)
                if (m.userid == me.id && i(m.m, "type") == type)
                    m.read = true;
    }

    static List<JsonElement> page(List<JsonElement> all, int offset, int limit) {
        if (offset < 0)
            offset = 0;
        if (offset > all.size())
            offset = all.size();
        int end = limit <= 0 ? all.size() : Math.min(all.size(), offset + limit);
        return all.subList(offset, end);
    }

    static JsonArray array(List<JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list)
            a.add(e);
        return a;
    }

    // ------------------------------------------------------------------ places

    Poi poi(long id) {
        Poi p = pois.get(id);
        if (p == null)
            throw new ApiError(-106, "地点不存在");
        return p;
    }

    JsonObject poiFor(User me, Poi p) {
        JsonObject o = p.bo.deepCopy();
        o.addProperty("interested", p.interested.contains(me.id) ? 1 : 0);
        o.addProperty("visited", p.visited.contains(me.id) ? 1 : 0);
        o.addProperty("interestedCount", p.interested.size());
        o.addProperty("visitedCount", p.visited.size());
        return abs(o);
    }

    /** Great-circle distance in metres. */
    static double distance(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(a.get("latitude").getAsDouble()), la2 = Math.toRadians(b.get("latitude").getAsDouble());
        double dl = Math.toRadians(b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble());
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static boolean matches(JsonObject o, String keyword, String... keys) {
        for (String k : keys)
            if (s(o, k) != null && s(o, k).contains(keyword))
                return true;
        return false;
    }

    JsonArray poiInfos(User me, java.util.Collection<Poi> list) {
        JsonArray out = new JsonArray();
        for (Poi p : list) {
            JsonArray evs = new JsonArray();
            for (Event e : events.values())
                if (e.poiId == l(p.bo, "id") && involved(me, e))
                    evs.add(event(me, e));
            out.add(obj("poi", poiFor(me, p), "events", evs));
        }
        return out;
    }

    JsonObject userPoiPage(User me, JsonObject req, boolean visited) {
        List<Poi> mine = new ArrayList<Poi>();
        for (Poi p : pois.values())
            if ((visited ? p.visited : p.interested).contains(me.id))
                mine.add(0, p);
        List<JsonElement> all = new ArrayList<JsonElement>();
        for (JsonElement e : poiInfos(me, mine))
            all.add(e);
        int offset = i(req, "offset"), limit = i(req, "limit");
        List<JsonElement> pg = page(all, offset, limit);
        return obj("end", offset + pg.size() >= all.size() ? 1 : 0, "pois", array(pg));
    }

    // ------------------------------------------------------------------ comments

    JsonObject comment(User me, Comment c) {
        User poster = users.get(c.posterID);
        User reply = users.get(c.replyUserId);
        JsonArray refs = new JsonArray();
        for (JsonElement e : c.refUserIds) {
            User u = users.get(e.getAsLong());
            if (u != null)
                refs.add(obj("userid", u.id, "showName", showName(me, u)));
        }
        return obj("id", c.id, "poiID", c.objectType == 0 ? c.objectId : 0, "posterID", c.posterID,
                "posterNoteName", notes.get(me.id + ":" + c.posterID), "nickname", s(poster.info, "nickname"),
                "replyUserId", c.replyUserId, "replyUserName", reply == null ? null : showName(me, reply),
                "avatarURL", s(poster.info, "avatarURL"), "timestamp", c.timestamp, "lastUpdateTime", c.timestamp,
                "content", c.content, "refContacts", refs, "type", 1, "grade", 0, "status", 0, "atFormat", 1,
                "objectType", c.objectType, "objectId", c.objectId, "replayID", 0);
    }

    String showName(User me, User u) {
        String note = notes.get(me.id + ":" + u.id);
        return empty(note) ? name(u) : note;
    }

    JsonArray commentsOn(User me, long objectType, long objectId) {
        JsonArray out = new JsonArray();
        for (Comment c : comments)
            if (c.objectType == objectType && c.objectId == objectId)
                out.add(comment(me, c));
        return out;
    }

    // ------------------------------------------------------------------ events

    /** A live event the user created, or is invited to and has not refused. */
    boolean involved(User me, Event e) {
        Invitee i = e.invitees.get(me.phone);
        return e.status != 3 && (e.inviter == me.id || (i != null && i.status != 3 && i.status != 4));
    }

    int eventStatus(Event e) {
        return e.status == 3 ? 3 : e.endTime < System.currentTimeMillis() ? 2 : 1;
    }

    JsonObject participant(User me, User u, String phone, int status) {
        JsonObject p = u == null ? phoneContact(phone) : contact(me, u);
        p.addProperty("userId", u == null ? 0 : u.id);
        p.addProperty("nickName", u == null ? phone : s(u.info, "nickname"));
        p.addProperty("invitedStatus", status);
        p.addProperty("isFriend", u != null && isFriend(me.id, u.id) ? 1 : 0);
        p.addProperty("type", u == null ? 1 : 0);
        return p;
    }

    JsonObject event(User me, Event e) {
        Poi p = pois.get(e.poiId);
        JsonArray invited = new JsonArray();
        int agreed = 0, rejected = 0, considering = 0;
        for (Invitee i : e.invitees.values()) {
            if (i.status == 4)
                continue;
            invited.add(participant(me, userByPhone(i.phone), i.phone, i.status));
            if (i.status == 2)
                agreed++;
            else if (i.status == 3)
                rejected++;
            else
                considering++;
        }
        User inviter = users.get(e.inviter);
        return obj("eventId", e.id, "title", e.title, "subject", e.subject, "description", e.description,
                "startTime", e.startTime, "endTime", e.endTime, "ctime", e.ctime, "poiId", e.poiId,
                "location", p == null ? null : p.bo.get("location"), "address", p == null ? null : s(p.bo, "address"),
                "inviter", participant(me, inviter, inviter.phone, 2), "invitedList", invited,
                "agreedCount", agreed, "rejectedCount", rejected, "consideringCount", considering,
                "status", eventStatus(e));
    }

    Event eventOf(long id) {
        Event e = events.get(id);
        if (e == null)
            throw new ApiError(-101, "活动不存在");
        return e;
    }

    /** Sets the invitees to the phones given (the inviter's own phone is skipped): kept ones keep their answer. */
    void reconcile(User me, Event e, JsonArray phones, boolean isNew) {
        java.util.Set<String> listed = new java.util.HashSet<String>();
        for (JsonElement el : phones) {
            if (el.isJsonNull())
                continue;
            String phone = el.getAsString();
            if (phone.equals(me.phone))
                continue;
            listed.add(phone);
            Invitee i = e.invitees.get(phone);
            if (i == null || i.status == 4) {
                if (i == null) {
                    i = new Invitee();
                    i.id = seq++;
                    i.phone = phone;
                    e.invitees.put(phone, i);
                }
                i.status = 0;
                i.updateTime = System.currentTimeMillis();
                User u = userByPhone(phone);
                if (u != null)
                    notify(u.id, 203, e.id, me, name(me) + "邀请你参加活动：" + e.title, null);
            } else if (!isNew) {
                User u = userByPhone(phone);
                if (u != null)
                    notify(u.id, 202, e.id, me, name(me) + "修改了活动：" + e.title, null);
            }
        }
        for (Invitee i : e.invitees.values())
            if (!listed.contains(i.phone) && i.status != 4) {
                i.status = 4;
                i.updateTime = System.currentTimeMillis();
            }
    }

    void readEventFields(Event e, JsonObject req) {
        e.title = s(req, "title");
        e.subject = s(req, "subject");
        e.description = s(req, "description");
        e.startTime = l(req, "startTime");
        e.endTime = l(req, "endTime");
        if (l(req, "poiId") != 0)
            e.poiId = l(req, "poiId");
    }

    // ------------------------------------------------------------------ feeds

    Feed feedOf(long id) {
        Feed f = feeds.get(id);
        if (f == null)
            throw new ApiError(-101, "动态不存在");
        return f;
    }

    /** Permission type 1 everyone, 2 all the author's friends, 3 only the listed users, 4 all but the listed users. */
    boolean canSee(User me, Feed f) {
        if (f.author == me.id)
            return true;
        int type = f.permission == null ? 1 : i(f.permission, "type");
        boolean listed = f.permission != null && a(f.permission, "permissionList").contains(new com.google.gson.JsonPrimitive(me.id));
        return type == 1 || (type == 2 && isFriend(me.id, f.author)) || (type == 3 && listed) || (type == 4 && !listed);
    }

    JsonObject feed(User me, Feed f) {
        JsonArray at = new JsonArray();
        for (JsonElement e : f.atWho)
            if (users.containsKey(e.getAsLong()))
                at.add(contact(me, users.get(e.getAsLong())));
        JsonArray parts = new JsonArray();
        for (long id : f.participants)
            parts.add(contact(me, users.get(id)));
        JsonArray cs = commentsOn(me, 2, f.id);
        Poi p = pois.get(f.refId);
        JsonArray perms = new JsonArray();
        if (f.permission != null)
            perms.add(f.permission);
        return obj("feedId", f.id, "author", contact(me, users.get(f.author)), "text", f.text,
                "feedPictures", f.pictures, "atWho", at, "feedTags", f.tags, "permission", perms,
                "refObj", p == null ? null : obj("id", f.refId, "name", s(p.bo, "title")), "type", f.type,
                "commentNum", cs.size(), "participantNum", parts.size(), "createTime", f.createTime,
                "updateTime", f.updateTime, "comments", cs, "participants", parts);
    }

    JsonObject feedPage(User me, JsonObject req, long onlyUser) {
        List<Feed> list = new ArrayList<Feed>(feeds.values());
        java.util.Collections.reverse(list);
        List<JsonElement> all = new ArrayList<JsonElement>();
        for (Feed f : list)
            if (canSee(me, f) && (onlyUser != 0 ? f.author == onlyUser : f.author == me.id || isFriend(me.id, f.author)))
                all.add(feed(me, f));
        return obj("feeds", array(page(all, i(req, "offset"), i(req, "limit"))));
    }

    // ------------------------------------------------------------------ files

    /** Pictures, uploads and APKs; false when the path is none of them. */
    boolean serveFile(HttpExchange ex, String path, byte[] body) throws IOException {
        if (path.equals("/cloud/upload")) {
            String name;
            synchronized (this) {
                name = "/cloud/file/" + (seq++) + ".jpg";
                files.put(name, body);
            }
            log("upload " + body.length + " bytes -> " + name);
            send(ex, 200, "application/json; charset=utf-8",
                    gson.toJson(obj("status", 0, "url", baseUrl() + name)).getBytes(StandardCharsets.UTF_8));
            return true;
        }
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(path);
        }
        if (bytes != null) {
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.matches("bytes=\\d+-")) {
                int from = Math.min(bytes.length, Integer.parseInt(range.substring(6, range.length() - 1)));
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
                send(ex, 206, "application/octet-stream", java.util.Arrays.copyOfRange(bytes, from, bytes.length));
            } else
                send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg", bytes);
            return true;
        }
        JsonElement page = data.getAsJsonObject("pages").get(path);
        if (page != null) {
            String title = s(page.getAsJsonObject(), "title");
            send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1><p>" + s(page.getAsJsonObject(), "body")
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (path.startsWith("/pic/") && path.endsWith(".png")) {
            // one solid colour per picture name
            send(ex, 200, "image/png", png(path.hashCode() & 0xffffff));
            return true;
        }
        return false;
    }

    /** A 64x64 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            raw.write(0);
            for (int x = 0; x < 64; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(zipped);
        z.write(raw.toByteArray());
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(64).putInt(64).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The APK of a release: a zip naming the version; its path and MD5 go into updateAppInfo. */
    String apk(JsonObject release) throws IOException {
        String name = "/update/dragonball-" + i(release, "versionCode") + ".apk";
        if (!files.containsKey(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out);
            zip.putNextEntry(new java.util.zip.ZipEntry("assets/release.txt"));
            zip.write(gson.toJson(release).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            files.put(name, out.toByteArray());
        }
        return name;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    // ------------------------------------------------------------------ routes

    void routes() {
        loadData();

        // ---- login (service.example; user/updateUserInfo is also on app.example with the same meaning)
        routes.put("user/getSMSAuthCode", (req, me) -> {
            String phone = s(req, "phone");
            if (empty(phone) || !phone.matches("\\d{11}"))
                throw new ApiError(-1, "手机号码不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            sentCodes.put(phone, code);
            String sms = "【示例应用】您的验证码是" + code + "，请勿告诉他人。";
            outbox.add(phone + ": " + sms);
            log("SMS to " + phone + ": " + sms);
            return null;
        });
        routes.put("user/verifySMS", (req, me) -> {
            String phone = s(req, "phone");
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(s(req, "authCode")))
                throw new ApiError(-2, "验证码错误");
            smsCodes.remove(phone);
            User u = userByPhone(phone);
            if (u == null)
                u = newUser(phone);
            String session = UUID.randomUUID().toString();
            sessions.put(session, u);
            return obj("sessionID", session, "userInfo", u.info);
        });
        routes.put("user/updateUserInfo", (req, me) -> {
            JsonObject in = req.getAsJsonObject("userInfo");
            for (String k : new String[] {"avatarURL", "nickname", "gender", "email", "address",
                    "personalitySignature", "constellation"})
                if (in != null && in.has(k))
                    me.info.add(k, in.get(k));
            return obj("userInfo", me.info);
        });
        routes.put("user/logout", (req, me) -> {
            sessions.remove(session);
            return null;
        });

        // ---- friends
        routes.put("friends/getFriendsList", (req, me) -> {
            JsonArray out = new JsonArray();
            for (long id : friendsOf(me.id))
                out.add(contact(me, users.get(id)));
            return obj("friends", out);
        });
        routes.put("friends/getContactProfile", (req, me) -> {
            User u = l(req, "targetUserId") != 0 ? users.get(l(req, "targetUserId"))
                    : empty(s(req, "phone")) ? null : userByPhone(s(req, "phone"));
            return obj("contact", u == null ? null : contact(me, u));
        });
        routes.put("friends/setFocusOn", (req, me) -> {
            for (JsonElement e : a(req, "statusList")) {
                String key = me.id + ":" + l(e.getAsJsonObject(), "userId");
                if (i(e.getAsJsonObject(), "focusOn") == 1)
                    follows.add(key);
                else
                    follows.remove(key);
            }
            return null;
        });
        routes.put("friends/getFocusOn", (req, me) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : a(req, "targetUserIds"))
                out.add(obj("userId", e.getAsLong(), "focusOn", follows.contains(me.id + ":" + e.getAsLong()) ? 1 : 0));
            return obj("statusList", out);
        });
        routes.put("friends/updateContactProfile", (req, me) -> {
            notes.put(me.id + ":" + l(req, "targetUserId"), s(req, "noteName"));
            return null;
        });
        routes.put("friends/deleteContact", (req, me) -> {
            friendsOf(me.id).remove(l(req, "targetUserId"));
            friendsOf(l(req, "targetUserId")).remove(me.id);
            return null;
        });
        routes.put("friends/inviteContact", (req, me) -> {
            User target = l(req, "targetUserId") != 0 ? user(l(req, "targetUserId")) : null;
            String phone = target != null ? target.phone : s(req, "phone");
            if (empty(phone))
                throw new ApiError(-1, "没有手机号码");
            if (target == null)
                target = userByPhone(phone);
            if (target != null && (target.id == me.id || isFriend(me.id, target.id)))
                throw new ApiError(-1, target.id == me.id ? "不能邀请自己" : "已经是好友");
            Invitation inv = null;
            for (Invitation x : invitations)
                if (x.from == me.id && x.toPhone.equals(phone) && x.status == 0)
                    inv = x;
            if (inv == null) {
                inv = new Invitation();
                inv.id = seq++;
                inv.from = me.id;
                inv.toPhone = phone;
                inv.createTime = System.currentTimeMillis();
                invitations.add(inv);
            }
            inv.message = s(req, "message");
            inv.updateTime = System.currentTimeMillis();
            inv.removedBy.clear();
            if (target != null)
                notify(target.id, 207, inv.id, me, name(me) + "请求加你为好友", null);
            else
                outbox.add(phone + ": 【示例应用】" + name(me) + "邀请你加入示例应用：" + inv.message);
            return null;
        });
        routes.put("friends/getInvitations", (req, me) -> {
            int mask = i(req, "typeMask");
            JsonArray out = new JsonArray();
            java.util.Set<Long> related = new java.util.HashSet<Long>();
            for (Invitation inv : invitations) {
                User to = userByPhone(inv.toPhone);
                boolean sent = inv.from == me.id, received = inv.toPhone.equals(me.phone);
                if (sent || received) {
                    related.add(sent ? (to == null ? 0 : to.id) : inv.from);
                    int type = sent ? 1 : 2;
                    if ((mask & type) == 0 || inv.removedBy.contains(me.id))
                        continue;
                    JsonObject c = sent ? (to == null ? phoneContact(inv.toPhone) : contact(me, to)) : contact(me, users.get(inv.from));
                    out.add(obj("invitationId", inv.id, "type", type, "status", inv.status, "createTime", inv.createTime,
                            "updateTime", inv.updateTime, "contact", c, "message", inv.message));
                }
            }
            // type 4: friends of my friends, as system recommendations
            if ((mask & 4) != 0)
                for (long f : new ArrayList<Long>(friendsOf(me.id)))
                    for (long ff : friendsOf(f))
                        if (ff != me.id && !isFriend(me.id, ff) && !related.contains(ff)
                                && !ignoredRecommends.contains(me.id + ":" + ff) && related.add(ff))
                            out.add(obj("invitationId", -ff, "type", 4, "status", 0, "createTime", 0, "updateTime", 0,
                                    "contact", contact(me, users.get(ff)), "message", null));
            markRead(me, 207, 208);
            return obj("invitations", out);
        });
        routes.put("friends/replyInvitation", (req, me) -> {
            Invitation inv = null;
            for (Invitation x : invitations)
                if (x.id == l(req, "invitationId") && x.toPhone.equals(me.phone))
                    inv = x;
            if (inv == null)
                throw new ApiError(-101, "邀请不存在");
            if (inv.status != 0)
                throw new ApiError(-1, "邀请已处理");
            inv.status = i(req, "action") == 1 ? 1 : 2;
            inv.updateTime = System.currentTimeMillis();
            if (inv.status == 1) {
                friendsOf(me.id).add(inv.from);
                friendsOf(inv.from).add(me.id);
            }
            notify(inv.from, 208, inv.id, me, name(me) + (inv.status == 1 ? "接受了你的好友邀请" : "拒绝了你的好友邀请"), null);
            return null;
        });
        routes.put("friends/removeInviations", (req, me) -> {
            for (JsonElement e : a(req, "invitationInfos"))
                for (Invitation inv : invitations)
                    if (inv.id == l(e.getAsJsonObject(), "invitationId"))
                        inv.removedBy.add(me.id);
            return null;
        });
        routes.put("friends/ignoreSysRecommends", (req, me) -> {
            for (JsonElement e : a(req, "targetUserIds"))
                ignoredRecommends.add(me.id + ":" + e.getAsLong());
            return null;
        });

        // ---- places
        routes.put("poi/getPoiList", (req, me) -> {
            String keyword = s(req, "keyword");
            JsonObject loc = req.has("location") && req.get("location").isJsonObject() ? req.getAsJsonObject("location") : null;
            int region = i(req, "region"); // used by the client as a radius in metres around location
            List<Poi> hits = new ArrayList<Poi>();
            for (Poi p : pois.values()) {
                if (!empty(keyword) && !matches(p.bo, keyword, "title", "address", "recDesc", "description"))
                    continue;
                if (loc != null && region > 0 && distance(loc, p.bo.getAsJsonObject("location")) > region)
                    continue;
                hits.add(p);
            }
            if (loc != null)
                hits.sort((x, y) -> Double.compare(distance(loc, x.bo.getAsJsonObject("location")),
                        distance(loc, y.bo.getAsJsonObject("location"))));
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (Poi p : hits)
                all.add(poiFor(me, p));
            int offset = i(req, "offset"), limit = i(req, "limit");
            List<JsonElement> pg = page(all, offset, limit);
            return obj("hasMore", offset + pg.size() < all.size() ? 1 : 0, "pois", array(pg));
        });
        routes.put("poi/getPoiById", (req, me) -> {
            Poi found = pois.get(l(req, "id"));
            if (found == null && !empty(s(req, "uid")))
                for (Poi p : pois.values())
                    if (s(req, "uid").equals(s(p.bo, "uid")))
                        found = p;
            if (found == null)
                throw new ApiError(-106, "地点不存在");
            return obj("poiResposeBo", poiFor(me, found));
        });
        routes.put("ugc/addPOI", (req, me) -> {
            JsonObject in = req.getAsJsonObject("poi");
            if (in == null || empty(s(in, "title")) || !in.has("location") || in.get("location").isJsonNull())
                throw new ApiError(-1, "地点名称和位置不能为空");
            Poi p = new Poi();
            long now = System.currentTimeMillis();
            p.bo = obj("id", seq++, "topicID", 0, "createTime", now, "updateTime", now, "offline", 0, "permission", 0,
                    "costNum", -1, "location", in.get("location"), "pics", new JsonArray(), "uid", null,
                    "title", s(in, "title"), "address", s(in, "address"), "description", s(in, "description"),
                    "phone", s(in, "phone"), "recDesc", null, "openning", null, "cost", null);
            pois.put(l(p.bo, "id"), p);
            return obj("poiId", l(p.bo, "id"));
        });
        routes.put("userpoi/setPoiInterested", (req, me) -> {
            for (JsonElement e : a(req, "poisInterestedStatus")) {
                Poi p = poi(l(e.getAsJsonObject(), "poiId"));
                if (i(e.getAsJsonObject(), "interested") == 1) {
                    if (p.interested.add(me.id))
                        for (long f : friendsOf(me.id))
                            notify(f, 209, l(p.bo, "id"), me, name(me) + "想去" + s(p.bo, "title"), null);
                } else
                    p.interested.remove(me.id);
            }
            return null;
        });
        routes.put("userpoi/setPoiVisited", (req, me) -> {
            for (JsonElement e : a(req, "poiVisitedStatus")) {
                Poi p = poi(l(e.getAsJsonObject(), "poiId"));
                if (i(e.getAsJsonObject(), "visited") == 1)
                    p.visited.add(me.id);
                else
                    p.visited.remove(me.id);
            }
            return null;
        });
        routes.put("userpoi/getPoiInterestedUsers", (req, me) -> {
            JsonArray out = new JsonArray();
            for (long id : poi(l(req, "poiId")).interested)
                out.add(users.get(id).info);
            return obj("userInfoList", out);
        });
        routes.put("userpoi/getPoiVisitedUsers", (req, me) -> {
            JsonArray out = new JsonArray();
            for (long id : poi(l(req, "poiId")).visited)
                out.add(users.get(id).info);
            return obj("userInfoList", out);
        });
        routes.put("userpoi/getVisitedPois", (req, me) -> userPoiPage(me, req, true));
        routes.put("userpoi/getInterestedPois", (req, me) -> userPoiPage(me, req, false));

        // ---- comments (objectType 0 place, 1 event, 2 feed)
        routes.put("comment/getPOIComments", (req, me) -> {
            JsonArray all = commentsOn(me, 0, l(req, "poiID"));
            List<JsonElement> list = new ArrayList<JsonElement>();
            for (JsonElement e : all)
                list.add(0, e);
            int offset = i(req, "offsetID"), limit = i(req, "limit");
            List<JsonElement> pg = page(list, offset, limit);
            return obj("editorComments", new JsonArray(), "userComments", array(pg),
                    "hasMore", offset + pg.size() < list.size() ? 1 : 0);
        });
        routes.put("comment/postComment", (req, me) -> {
            Comment c = new Comment();
            c.objectType = l(req, "objectType");
            c.objectId = l(req, "objectId");
            c.content = s(req, "content");
            c.replyUserId = l(req, "replyUserId");
            if (empty(c.content) || "[]".equals(c.content))
                throw new ApiError(-104, "评论内容不能为空");
            if (c.content.length() > 1000)
                throw new ApiError(-102, "评论太长");
            String title;
            long bizid = c.objectId;
            if (c.objectType == 0)
                title = s(poi(c.objectId).bo, "title");
            else if (c.objectType == 1)
                title = eventOf(c.objectId).title;
            else {
                Feed f = feedOf(c.objectId);
                title = f.text;
                f.updateTime = System.currentTimeMillis();
            }
            c.id = seq++;
            c.posterID = me.id;
            c.timestamp = System.currentTimeMillis();
            for (JsonElement e : JsonParser.parseString(c.content).getAsJsonArray())
                if (e.isJsonObject() && i(e.getAsJsonObject(), "t") == 1)
                    c.refUserIds.add(l(e.getAsJsonObject(), "v"));
            comments.add(c);
            JsonObject data = obj("objectType", c.objectType, "objectId", c.objectId, "commentId", c.id);
            for (JsonElement e : c.refUserIds)
                notify(e.getAsLong(), 210, bizid, me, name(me) + "在评论中提到了你：" + title, data);
            if (c.replyUserId != 0)
                notify(c.replyUserId, 211, bizid, me, name(me) + "回复了你的评论：" + title, data);
            return null;
        });
        routes.put("comment/deleteComment", (req, me) -> {
            for (Comment c : comments)
                if (c.id == l(req, "id")) {
                    if (c.posterID != me.id)
                        throw new ApiError(-107, "没有权限");
                    comments.remove(c);
                    return null;
                }
            throw new ApiError(-101, "评论不存在");
        });

        // ---- events (events.example) and invitations (app.example)
        routes.put("events/createEvent", (req, me) -> {
            Event e = new Event();
            readEventFields(e, req);
            poi(e.poiId);
            if (e.endTime <= e.startTime)
                throw new ApiError(-1, "结束时间必须晚于开始时间");
            e.id = seq++;
            e.inviter = me.id;
            e.ctime = System.currentTimeMillis();
            events.put(e.id, e);
            reconcile(me, e, a(req, "invitedPhones"), true);
            for (JsonElement id : a(req, "invitedIds"))
                if (users.containsKey(id.getAsLong()))
                    reconcile(me, e, phonesPlus(e, users.get(id.getAsLong()).phone), true);
            return obj("eventId", e.id);
        });
        routes.put("events/getEventList", (req, me) -> {
            boolean past = i(req, "past") == 1;
            List<Event> list = new ArrayList<Event>();
            for (Event e : events.values())
                if (involved(me, e) && (e.endTime < System.currentTimeMillis()) == past)
                    list.add(e);
            list.sort((x, y) -> Long.compare(x.startTime, y.startTime));
            if (i(req, "desc") == 1)
                java.util.Collections.reverse(list);
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (Event e : list)
                all.add(event(me, e));
            int offset = i(req, "offset"), limit = i(req, "limit");
            List<JsonElement> pg = page(all, offset, limit);
            markRead(me, 201, 202, 203, 205);
            return obj("fetchTime", System.currentTimeMillis(), "eventList", array(pg), "total", all.size(),
                    "end", offset + pg.size() >= all.size() ? 1 : 0);
        });
        routes.put("events/getEventById", (req, me) -> obj("event", event(me, eventOf(l(req, "eventId")))));
        routes.put("events/updateEvent", (req, me) -> {
            Event e = eventOf(l(req, "eventId"));
            if (e.inviter != me.id)
                throw new ApiError(-107, "只有发起人可以修改活动");
            readEventFields(e, req);
            if (e.endTime <= e.startTime)
                throw new ApiError(-1, "结束时间必须晚于开始时间");
            reconcile(me, e, a(req, "invitedPhones"), false);
            return obj("event", event(me, e));
        });
        routes.put("events/cancelEvent", (req, me) -> {
            Event e = eventOf(l(req, "eventId"));
            if (e.inviter != me.id)
                throw new ApiError(-107, "只有发起人可以取消活动");
            e.status = 3;
            e.cancelReason = s(req, "cancelReason");
            for (Invitee i : e.invitees.values())
                if (i.status != 4 && userByPhone(i.phone) != null)
                    notify(userByPhone(i.phone).id, 205, e.id, me, name(me) + "取消了活动：" + e.title, null);
            return null;
        });
        routes.put("events/updateInvitedStatus", (req, me) -> {
            Event e = eventOf(l(req, "eventId"));
            Invitee i = e.invitees.get(me.phone);
            if (i == null || i.status == 4)
                throw new ApiError(-107, "你没有被邀请");
            i.status = i(req, "status");
            i.updateTime = System.currentTimeMillis();
            notify(e.inviter, 201, e.id, me, name(me) + (i.status == 2 ? "接受了" : "拒绝了") + "你的活动邀请：" + e.title, null);
            return null;
        });
        routes.put("events/getReceivedInvitations", (req, me) -> {
            List<JsonElement> out = new ArrayList<JsonElement>();
            for (Event e : events.values()) {
                Invitee i = e.invitees.get(me.phone);
                if (i == null)
                    continue;
                User inviter = users.get(e.inviter);
                out.add(0, obj("invitationId", i.id, "invitedStatus", i.status, "cancelReason", e.cancelReason,
                        "updateTime", i.updateTime, "eventId", e.id, "eventStatus", eventStatus(e), "eventCtime", e.ctime / 1000, // seconds, as InvitationView formats it
                        "eventStartTime", e.startTime, "eventTitle", e.title, "eventSubject", e.subject,
                        "inviterNoteName", notes.get(me.id + ":" + inviter.id), "inviterFriendNoteName", notes.get(me.id + ":" + inviter.id),
                        "inviterId", inviter.id, "inviterAvatarURL", s(inviter.info, "avatarURL"),
                        "inviterNickName", s(inviter.info, "nickname")));
            }
            markRead(me, 203);
            if (out.isEmpty())
                throw new ApiError(-106, "没有邀请");
            return obj("invitationList", array(out));
        });

        // ---- feeds
        routes.put("feeds/createFeed", (req, me) -> {
            Feed f = new Feed();
            f.id = seq++;
            f.author = me.id;
            f.text = s(req, "text");
            f.type = req.has("type") ? i(req, "type") : 4;
            f.refId = l(req, "refId");
            f.permission = req.has("feedPermission") && req.get("feedPermission").isJsonObject() ? req.getAsJsonObject("feedPermission") : null;
            f.pictures = a(req, "feedPictures").deepCopy();
            for (JsonElement e : f.pictures) {
                JsonObject pic = e.getAsJsonObject();
                if (!pic.has("thumbURL") || pic.get("thumbURL").isJsonNull())
                    pic.addProperty("thumbURL", s(pic, "originURL"));
            }
            f.tags = a(req, "feedTags");
            f.atWho = a(req, "atWho");
            if (empty(f.text) && f.pictures.size() == 0)
                throw new ApiError(-1, "内容不能为空");
            if (f.refId != 0)
                poi(f.refId);
            f.createTime = f.updateTime = System.currentTimeMillis();
            feeds.put(f.id, f);
            java.util.Set<Long> tagged = new java.util.LinkedHashSet<Long>();
            for (JsonElement e : f.atWho)
                tagged.add(e.getAsLong());
            for (JsonElement pic : f.pictures)
                for (JsonElement tag : a(pic.getAsJsonObject(), "picTags"))
                    if (i(tag.getAsJsonObject(), "type") == 2)
                        tagged.add(l(tag.getAsJsonObject(), "value"));
            for (long id : tagged)
                notify(id, 214, f.id, me, name(me) + "在动态中提到了你", obj("objectType", 2, "objectId", f.id, "commentId", 0));
            return obj("feedId", f.id);
        });
        routes.put("feeds/getFriendsFeedsList", (req, me) -> {
            markRead(me, 214, 215);
            return feedPage(me, req, 0);
        });
        routes.put("feeds/getUserFeedsList", (req, me) -> feedPage(me, req, l(req, "userId")));
        routes.put("feeds/getFeedById", (req, me) -> {
            Feed f = feedOf(l(req, "feedId"));
            if (!canSee(me, f))
                throw new ApiError(-107, "没有权限");
            return obj("feed", feed(me, f));
        });
        routes.put("feeds/participate", (req, me) -> {
            Feed f = feedOf(l(req, "feedId"));
            if (f.participants.add(me.id))
                notify(f.author, 215, f.id, me, name(me) + "报名参加了你的动态", obj("objectType", 2, "objectId", f.id, "commentId", 0));
            return null;
        });
        routes.put("feeds/cancelParticipate", (req, me) -> {
            feedOf(l(req, "feedId")).participants.remove(me.id);
            return null;
        });
        routes.put("feeds/deleteFeed", (req, me) -> {
            Feed f = feedOf(l(req, "feedId"));
            if (f.author != me.id)
                throw new ApiError(-107, "没有权限");
            feeds.remove(f.id);
            return null;
        });

        // ---- topics
        routes.put("spTopic/getSpTopicList", (req, me) -> {
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (Topic t : topics.values())
                all.add(topic(me, t));
            int offset = i(req, "offset"), limit = i(req, "limit");
            List<JsonElement> pg = page(all, offset, limit);
            return obj("hasMore", offset + pg.size() < all.size() ? 1 : 0, "spTopics", array(pg));
        });
        routes.put("spTopic/getSpTopicItemList", (req, me) -> {
            Topic t = topics.get(l(req, "stid"));
            if (t == null)
                throw new ApiError(-101, "专题不存在");
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (Poi p : pois.values())
                if (l(p.bo, "topicID") == l(req, "stid"))
                    all.add(poiFor(me, p));
            int offset = i(req, "offset"), limit = i(req, "limit");
            List<JsonElement> pg = page(all, offset, limit);
            return obj("spTopic", topic(me, t), "hasMore", offset + pg.size() < all.size() ? 1 : 0, "items", array(pg));
        });
        routes.put("spTopic/setSpTopicInterested", (req, me) -> {
            Topic t = topics.get(l(req, "stid"));
            if (t == null)
                throw new ApiError(-101, "专题不存在");
            if (i(req, "status") == 1)
                t.interested.add(me.id);
            else
                t.interested.remove(me.id);
            return null;
        });

        // ---- operator content
        routes.put("opactivity/getBanner", (req, me) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : a(data, "banners")) {
                JsonObject b = e.getAsJsonObject();
                if (b.has("channels") && !a(b, "channels").contains(req.get("channel")))
                    continue;
                out.add(abs(obj("title", s(b, "title"), "siteUrl", s(b, "siteUrl"),
                        "pictureUrl", "/pic/" + s(b, "picture") + ".png", "isEmbedded", i(b, "isEmbedded"))));
            }
            return obj("banners", out, "interval", l(data, "bannerInterval"));
        });
        routes.put("opactivity/getDailyPrompts", (req, me) -> {
            // the operator's prompts take turns, one per day, for today and the coming week
            JsonArray texts = a(data, "dailyPrompts");
            JsonArray out = new JsonArray();
            java.time.LocalDate today = java.time.LocalDate.now();
            for (int d = 0; d < 7 && texts.size() > 0; d++) {
                java.time.LocalDate day = today.plusDays(d);
                long time = day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
                out.add(obj("time", time, "content", gson.toJson(texts.get((int) (day.toEpochDay() % texts.size())))));
            }
            return obj("dailyPrompts", out);
        });

        // ---- notifications and push
        routes.put("message/getMessages", (req, me) -> {
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (Message m : messages)
                if (m.userid == me.id) {
                    JsonObject o = m.m.deepCopy();
                    User from = users.get(l(o, "creatorId"));
                    o.add("poster", from == null ? null : contact(me, from));
                    all.add(0, o);
                    m.read = true;
                }
            if (all.isEmpty())
                throw new ApiError(-106, "没有消息");
            return obj("messages", array(page(all, i(req, "offset"), i(req, "limit"))));
        });
        routes.put("message/getUnreadInfo", (req, me) -> {
            int mask = i(req, "typeMask");
            JsonObject counts = new JsonObject();
            for (int type : new int[] {201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 214, 215})
                if (mask <= 0 || (mask & (1 << (type - 201))) != 0) {
                    int n = 0;
                    for (Message m : messages)
                        if (m.userid == me.id && !m.read && i(m.m, "type") == type)
                            n++;
                    counts.addProperty(String.valueOf(type), n);
                }
            return obj("unreadCountMap", counts);
        });
        routes.put("message/registerBccs", (req, me) -> {
            me.bccsUserid = s(req, "bccsUserid");
            me.channelid = s(req, "channelid");
            return null;
        });

        // ---- app update (update.example)
        routes.put("updateService/getUpdateInfo", (req, me) -> {
            JsonObject filter = req.has("filterInfo") && req.get("filterInfo").isJsonObject() ? req.getAsJsonObject("filterInfo") : new JsonObject();
            JsonObject best = null;
            for (JsonElement e : a(data, "releases")) {
                JsonObject r = e.getAsJsonObject();
                if (i(r, "productID") == i(req, "productID") && i(r, "platform") == i(req, "platform")
                        && (!r.has("channel") || r.get("channel").equals(filter.get("channel")))
                        && i(r, "versionCode") > i(req, "versionCode") && (best == null || i(r, "versionCode") > i(best, "versionCode")))
                    best = r;
            }
            if (best == null)
                return obj("updateInfo", obj("hasUpdate", false));
            byte[] bytes = files.get(apk(best));
            return obj("updateInfo", obj("hasUpdate", true,
                    "updateVersionInfo", obj("versionCode", i(best, "versionCode"), "versionName", s(best, "versionName"),
                            "description", s(best, "description"), "force", best.has("force") && best.get("force").getAsBoolean()),
                    "updateAppInfo", obj("url", baseUrl() + apk(best), "checksum", md5(bytes), "size", bytes.length)));
        });
    }

    JsonArray phonesPlus(Event e, String phone) {
        JsonArray a = new JsonArray();
        for (Invitee i : e.invitees.values())
            if (i.status != 4)
                a.add(i.phone);
        a.add(phone);
        return a;
    }

    JsonObject topic(User me, Topic t) {
        JsonObject o = t.t.deepCopy();
        o.addProperty("interested", t.interested.contains(me.id) ? 1 : 0);
        o.addProperty("interestedCount", t.interested.size());
        return abs(o);
    }

}
