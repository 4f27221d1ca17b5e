package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in server: the in-memory store every handler shares. Rows are JSON objects in named
 * tables keyed by their id; one sequence gives every new id. What only an administrator creates
 * (schools, classes, teachers, templates, music, emojis) is loaded from the data file.
 */
final class Store {
    /** A stored upload: the bytes and their content type. */
    static final class Blob {
        final byte[] bytes;
        final String contentType;

        Blob(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    final JsonObject data;
    /** The server's base URL, "http://127.0.0.1:PORT", for the links it hands out. */
    String base = "";
    private final Map<String, LinkedHashMap<Long, JsonObject>> tables = new LinkedHashMap<>();
    final Map<String, Blob> files = new LinkedHashMap<>();
    /** Signs handed out by upload/getSign; a cloud upload (PUT to /video/) must carry one. */
    final java.util.Set<String> signs = new java.util.HashSet<>();
    private long seq = 100000;

    Store(File dataFile) {
        JsonObject d;
        try {
            d = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the stand-in server's data file " + dataFile.getAbsolutePath(), e);
        }
        data = d;
        load();
    }

    /** Schools, classes (each with its channel) and teachers from the data file become rows. */
    private void load() {
        for (JsonElement e : J.a(data, "schools")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            JsonObject ch = insert("channel", "channelId", J.o("channelName", J.s(s, "schoolName"), "channelType", 2,
                    "schoolId", J.l(s, "schoolId"), "classId", 0, "cuserId", 0, "materialId", J.s(s, "materialId"),
                    "introduce", J.s(s, "introduce"), "privacy", 1, "emojiType", 1, "editType", 2, "createTime", now()));
            s.addProperty("schoolChannelId", J.l(ch, "channelId"));
            put("school", J.l(s, "schoolId"), s);
        }
        for (JsonElement e : J.a(data, "classes")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonObject ch = insert("channel", "channelId", J.o("channelName", J.s(c, "className"), "channelType", 7,
                    "schoolId", J.l(c, "schoolId"), "classId", J.l(c, "classId"), "cuserId", 0, "materialId", J.s(c, "materialId"),
                    "introduce", "", "privacy", 2, "emojiType", 1, "editType", 1, "createTime", now()));
            c.addProperty("channelId", J.l(ch, "channelId"));
            put("class", J.l(c, "classId"), c);
        }
        for (JsonElement e : J.a(data, "teachers")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            JsonObject u = J.o("userId", J.l(t, "teacherId"), "userName", "teacher" + J.l(t, "teacherId"), "utoken", "",
                    "userType", 1, "realName", J.s(t, "teacherName"), "userNick", J.s(t, "teacherName"), "duty", J.s(t, "duty"),
                    "imageId", J.s(t, "imageId"), "schoolId", J.l(t, "schoolId"), "registerTime", now(),
                    "inviteCode", inviteCode(J.l(t, "teacherId")));
            put("user", J.l(u, "userId"), u);
            for (JsonElement c : J.a(t, "classIds")) {
                JsonObject cls = get("class", c.getAsLong());
                if (cls != null) join(J.l(cls, "channelId"), J.l(u, "userId"), 1);
            }
        }
    }

    /** A user's invite code: six letters or digits (the app looks up codes of 6, 8 or 11). */
    static String inviteCode(long userId) {
        return Long.toString(60466176L + userId % 1000000000L, 36).toUpperCase();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    synchronized long nextId() {
        return ++seq;
    }

    synchronized LinkedHashMap<Long, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    synchronized JsonObject insert(String table, String idKey, JsonObject row) {
        long id = nextId();
        row.addProperty(idKey, id);
        table(table).put(id, row);
        return row;
    }

    synchronized void put(String table, long id, JsonObject row) {
        table(table).put(id, row);
    }

    synchronized JsonObject get(String table, long id) {
        return table(table).get(id);
    }

    synchronized JsonObject remove(String table, long id) {
        return table(table).remove(id);
    }

    synchronized List<JsonObject> all(String table) {
        return new ArrayList<>(table(table).values());
    }

    synchronized List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table).values()) if (p.test(o)) out.add(o);
        return out;
    }

    synchronized JsonObject first(String table, Predicate<JsonObject> p) {
        for (JsonObject o : table(table).values()) if (p.test(o)) return o;
        return null;
    }

    /** Newest first by the given time key. */
    static List<JsonObject> newest(List<JsonObject> rows, String key) {
        rows.sort((a, b) -> Long.compare(J.l(b, key), J.l(a, key)));
        return rows;
    }

    // ----- users and sessions

    JsonObject userByToken(String userName, String utoken) {
        if (userName == null || utoken == null || utoken.isEmpty()) return null;
        return first("user", u -> userName.equals(J.s(u, "userName")) && utoken.equals(J.s(u, "utoken")));
    }

    JsonObject user(long userId) {
        return get("user", userId);
    }

    /** Finds the user signed in through a platform account, or creates a parent for it. */
    synchronized JsonObject loginPlatform(String platform, String openKey, int userType) {
        JsonObject u = first("user", x -> platform.equals(J.s(x, "platform")) && openKey.equals(J.s(x, "openKey")));
        if (u == null) {
            u = insert("user", "userId", J.o("platform", platform, "openKey", openKey, "userType", userType,
                    "realName", "", "userNick", "", "appellation", "", "duty", userType == 1 ? "老师" : "家长", "age", 0, "imageId", "",
                    "growCoverId", "", "flowers", 0, "contribution", 0, "registerTime", now(), "schoolId", 0,
                    "allowShare", 1, "grade", ""));
            u.addProperty("userName", platform + J.l(u, "userId"));
            u.addProperty("inviteCode", inviteCode(J.l(u, "userId")));
        }
        u.addProperty("utoken", Long.toHexString(Double.doubleToLongBits(Math.random())) + Long.toHexString(nextId()));
        return u;
    }

    // ----- channels and members

    JsonObject member(long channelId, long userId) {
        return first("member", m -> J.l(m, "channelId") == channelId && J.l(m, "userId") == userId);
    }

    synchronized JsonObject join(long channelId, long userId, int isAdmin) {
        JsonObject m = member(channelId, userId);
        if (m == null) {
            m = insert("member", "memberId", J.o("channelId", channelId, "userId", userId, "isAdmin", isAdmin,
                    "joinTime", now(), "roleId", 0, "favor", 1, "lastRead", 0));
        }
        return m;
    }

    List<Long> channelIdsOf(long userId) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject m : where("member", m -> J.l(m, "userId") == userId)) ids.add(J.l(m, "channelId"));
        return ids;
    }

    // ----- activity keys for likes and comments

    /** Likes and comments hang on the activity when there is one, else on the message, else the subject. */
    static String targetKey(long activityId, long msgId, long subjectId) {
        if (activityId > 0) return "a" + activityId;
        if (msgId > 0) return "m" + msgId;
        return "s" + subjectId;
    }

    static String targetKey(JsonObject row) {
        return targetKey(J.l(row, "activityId"), J.l(row, "msgId"), J.l(row, "subjectId"));
    }

    List<JsonObject> comments(String key) {
        List<JsonObject> out = where("comment", c -> key.equals(J.s(c, "target")) && J.i(c, "isDel") != 2);
        out.sort((a, b) -> Long.compare(J.l(a, "commentTime"), J.l(b, "commentTime")));
        return out;
    }

    List<JsonObject> thumbs(String key) {
        return where("thumb", t -> key.equals(J.s(t, "target")) && J.i(t, "isDel") == 1);
    }

    /** The materials a row lists (JSON array of {materialId, materialType, ...}). */
    static JsonArray materials(JsonObject row) {
        return J.a(row, "materials");
    }

    // ----- posts

    /** Material type from the id's extension: 1 picture, 2 audio, 3 video. */
    static int materialType(String id) {
        String ext = id.replaceAll(".*_", "").toLowerCase();
        if (ext.matches("mp4|mov|3gp|avi")) return 3;
        if (ext.matches("mp3|amr|aac|m4a|wav")) return 2;
        return 1;
    }

    /** [{materialId, materialType, width, height, duration}] from the parallel arrays a form sends. */
    static JsonArray materialsFrom(List<String> ids, List<String> widths, List<String> heights, List<String> durations) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            if (id.isEmpty()) continue;
            out.add(J.o("materialId", id, "materialType", materialType(id), "width", at(widths, i), "height", at(heights, i),
                    "duration", at(durations, i), "materialName", ""));
        }
        return out;
    }

    private static long at(List<String> l, int i) {
        try {
            return i < l.size() ? (long) Double.parseDouble(l.get(i)) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    JsonObject createMsg(long userId, String content, JsonArray materials) {
        long t = now();
        return insert("msg", "msgId", J.o("msgType", 1, "msgTitle", "", "msgContent", content, "location", "", "materials", materials,
                "cuserId", userId, "createTime", t, "lastUpdateTime", t, "activityId", 0, "subjectId", 0, "planId", 0,
                "isDel", 1, "llCount", 0, "emojiDetail", "", "channelId", 0));
    }

    /**
     * The feed message that stands for an activity (or a weekly plan), made on first use, with the
     * msgType the app opens it by (Common.clickToActivity): 56 a weekly plan; for an activity 53 an
     * album, 54 悠课, 55 成长手册, else 51 (the detail page).
     */
    JsonObject msgFor(String key, long id, long userId) {
        JsonObject m = first("msg", x -> J.l(x, key) == id && J.i(x, "isDel") != 2);
        if (m == null) {
            m = createMsg(userId, "", new JsonArray());
            m.addProperty(key, id);
            int type = J.i(get("activity", id), "activityType");
            m.addProperty("msgType", "planId".equals(key) ? 56 : type == 2 || type == 17 ? 53 : type == 3 ? 54 : type == 14 ? 55 : 51);
        }
        return m;
    }

    /** Puts a message into a channel (once); the author joins the channel. */
    JsonObject addDetail(long channelId, JsonObject msg, long userId, int contentType) {
        long msgId = J.l(msg, "msgId");
        JsonObject d = first("detail", x -> J.l(x, "channelId") == channelId && J.l(x, "msgId") == msgId && J.i(x, "isDel") != 2);
        if (d == null) {
            long t = now();
            d = insert("detail", "detailId", J.o("channelId", channelId, "msgId", msgId, "cuserId", userId, "contentType", contentType,
                    "createTime", t, "lastUpdateTime", t, "isDel", 1, "stickType", 0));
            if (J.l(msg, "channelId") == 0) msg.addProperty("channelId", channelId);
            join(channelId, userId, 0);
        }
        return d;
    }

    /** A like or comment changes a message: its channel rows count as updated. */
    void touch(String targetKey) {
        long t = now();
        for (JsonObject m : where("msg", x -> targetKey.equals(targetKey(x)))) {
            m.addProperty("lastUpdateTime", t);
            long id = J.l(m, "msgId");
            for (JsonObject d : where("detail", x -> J.l(x, "msgId") == id)) d.addProperty("lastUpdateTime", t);
        }
    }

    /** The author of what a like or comment hangs on. */
    long ownerOf(long activityId, long msgId) {
        JsonObject a = get("activity", activityId);
        if (a != null) return J.l(a, "cuserId");
        return J.l(get("msg", msgId), "cuserId");
    }

    // ----- activities and their records

    /** Live records of an activity in their order. */
    List<JsonObject> records(long activityId) {
        List<JsonObject> out = where("record", x -> J.l(x, "activityId") == activityId && J.i(x, "isDel") != 2);
        out.sort((a, b) -> Long.compare(J.l(a, "sort"), J.l(b, "sort")));
        return out;
    }

    /** Inserts a record first, after frontDetailId, or last, and renumbers the sort keys 1..n. */
    JsonObject insertRecord(long activityId, JsonObject rec, String insertToFirst, long frontDetailId) {
        List<JsonObject> list = records(activityId);
        rec.addProperty("activityId", activityId);
        rec.addProperty("isDel", 1);
        rec.addProperty("createTime", now());
        insert("record", "detailId", rec);
        int at = list.size();
        if ("1".equals(insertToFirst)) at = 0;
        for (int i = 0; i < list.size(); i++) if (frontDetailId > 0 && J.l(list.get(i), "detailId") == frontDetailId) at = i + 1;
        list.add(at, rec);
        renumber(list);
        JsonObject a = get("activity", activityId);
        if (a != null) a.addProperty("lastUpdateTime", now());
        return rec;
    }

    static void renumber(List<JsonObject> list) {
        for (int i = 0; i < list.size(); i++) list.get(i).addProperty("sort", i + 1);
    }

    /** A new activity owned by the user, filled from an administrator's template when one is named. */
    JsonObject newActivity(long userId, long templateId, int activityType) {
        JsonObject tpl = null;
        for (JsonElement e : J.a(data, "activityTemplates")) if (J.l(e.getAsJsonObject(), "templateId") == templateId) tpl = e.getAsJsonObject();
        JsonObject u = user(userId);
        long t = now();
        JsonObject a = insert("activity", "activityId", J.o("activityType", tpl != null ? J.i(tpl, "activityType") : activityType,
                "activityTitle", J.s(tpl, "activityTitle"), "templateId", templateId, "subjectId", 0, "parseId", 0,
                "materialId", J.s(tpl, "materialId"), "backpicId", J.l(tpl, "backpicId"), "musicMaterialId", "", "musicName", "",
                "privacy", 1, "classId", 0, "state", 1, "teacherIds", new JsonArray(), "cuserId", userId, "createTime", t,
                "lastUpdateTime", t, "albumShape", 0, "albumMultiPlay", 1, "themeId", 0, "postMaterialId", "",
                "parentAddition", 1, "isDel", 1, "schoolId", J.l(u, "schoolId")));
        a.addProperty("musicAlbumUrl", base + "/kindergarten/index-H5.html?activityId=" + J.l(a, "activityId") + "#musicAlbum-H5&activityId=" + J.l(a, "activityId"));
        if (tpl != null) {
            for (JsonElement e : J.a(tpl, "records")) {
                JsonObject rec = e.getAsJsonObject().deepCopy();
                rec.addProperty("authorId", userId);
                insertRecord(J.l(a, "activityId"), rec, "", 0);
            }
        }
        return a;
    }
}
