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
        for (JsonElement e : Json.getArray(data, "schools")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            JsonObject ch = insert("channel", "channelId", Json.object("channelName", Json.getString(s, "schoolName"), "channelType", 2,
                    "schoolId", Json.getLong(s, "schoolId"), "classId", 0, "cuserId", 0, "materialId", Json.getString(s, "materialId"),
                    "introduce", Json.getString(s, "introduce"), "privacy", 1, "emojiType", 1, "editType", 2, "createTime", now()));
            s.addProperty("schoolChannelId", Json.getLong(ch, "channelId"));
            put("school", Json.getLong(s, "schoolId"), s);
        }
        for (JsonElement e : Json.getArray(data, "classes")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonObject ch = insert("channel", "channelId", Json.object("channelName", Json.getString(c, "className"), "channelType", 7,
                    "schoolId", Json.getLong(c, "schoolId"), "classId", Json.getLong(c, "classId"), "cuserId", 0, "materialId", Json.getString(c, "materialId"),
                    "introduce", "", "privacy", 2, "emojiType", 1, "editType", 1, "createTime", now()));
            c.addProperty("channelId", Json.getLong(ch, "channelId"));
            put("class", Json.getLong(c, "classId"), c);
        }
        for (JsonElement e : Json.getArray(data, "teachers")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            JsonObject u = Json.object("userId", Json.getLong(t, "teacherId"), "userName", "teacher" + Json.getLong(t, "teacherId"), "utoken", "",
                    "userType", 1, "realName", Json.getString(t, "teacherName"), "userNick", Json.getString(t, "teacherName"), "duty", Json.getString(t, "duty"),
                    "imageId", Json.getString(t, "imageId"), "schoolId", Json.getLong(t, "schoolId"), "registerTime", now(),
                    "inviteCode", inviteCode(Json.getLong(t, "teacherId")));
            put("user", Json.getLong(u, "userId"), u);
            for (JsonElement c : Json.getArray(t, "classIds")) {
                JsonObject cls = get("class", c.getAsLong());
                if (cls != null) join(Json.getLong(cls, "channelId"), Json.getLong(u, "userId"), 1);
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
        rows.sort((a, b) -> Long.compare(Json.getLong(b, key), Json.getLong(a, key)));
        return rows;
    }

    // ----- users and sessions

    JsonObject userByToken(String userName, String utoken) {
        if (userName == null || utoken == null || utoken.isEmpty()) return null;
        return first("user", u -> userName.equals(Json.getString(u, "userName")) && utoken.equals(Json.getString(u, "utoken")));
    }

    JsonObject user(long userId) {
        return get("user", userId);
    }

    /** Finds the user signed in through a platform account, or creates a parent for it. */
    synchronized JsonObject loginPlatform(String platform, String openKey, int userType) {
        JsonObject u = first("user", x -> platform.equals(Json.getString(x, "platform")) && openKey.equals(Json.getString(x, "openKey")));
        if (u == null) {
            u = insert("user", "userId", Json.object("platform", platform, "openKey", openKey, "userType", userType,
                    "realName", "", "userNick", "", "appellation", "", "duty", userType == 1 ? "老师" : "家长", "age", 0, "imageId", "",
                    "growCoverId", "", "flowers", 0, "contribution", 0, "registerTime", now(), "schoolId", 0,
                    "allowShare", 1, "grade", ""));
            u.addProperty("userName", platform + Json.getLong(u, "userId"));
            u.addProperty("inviteCode", inviteCode(Json.getLong(u, "userId")));
        }
        u.addProperty("utoken", Long.toHexString(Double.doubleToLongBits(Math.random())) + Long.toHexString(nextId()));
        return u;
    }

    // ----- channels and members

    JsonObject member(long channelId, long userId) {
        return first("member", m -> Json.getLong(m, "channelId") == channelId && Json.getLong(m, "userId") == userId);
    }

    synchronized JsonObject join(long channelId, long userId, int isAdmin) {
        JsonObject m = member(channelId, userId);
        if (m == null) {
            m = insert("member", "memberId", Json.object("channelId", channelId, "userId", userId, "isAdmin", isAdmin,
                    "joinTime", now(), "roleId", 0, "favor", 1, "lastRead", 0));
        }
        return m;
    }

    List<Long> channelIdsOf(long userId) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject m : where("member", m -> Json.getLong(m, "userId") == userId)) ids.add(Json.getLong(m, "channelId"));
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
        return targetKey(Json.getLong(row, "activityId"), Json.getLong(row, "msgId"), Json.getLong(row, "subjectId"));
    }

    List<JsonObject> comments(String key) {
        List<JsonObject> out = where("comment", c -> key.equals(Json.getString(c, "target")) && Json.getInt(c, "isDel") != 2);
        out.sort((a, b) -> Long.compare(Json.getLong(a, "commentTime"), Json.getLong(b, "commentTime")));
        return out;
    }

    List<JsonObject> thumbs(String key) {
        return where("thumb", t -> key.equals(Json.getString(t, "target")) && Json.getInt(t, "isDel") == 1);
    }

    /** The materials a row lists (JSON array of {materialId, materialType, ...}). */
    static JsonArray materials(JsonObject row) {
        return Json.getArray(row, "materials");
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
            out.add(Json.object("materialId", id, "materialType", materialType(id), "width", at(widths, i), "height", at(heights, i),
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
        return insert("msg", "msgId", Json.object("msgType", 1, "msgTitle", "", "msgContent", content, "location", "", "materials", materials,
                "cuserId", userId, "createTime", t, "lastUpdateTime", t, "activityId", 0, "subjectId", 0, "planId", 0,
                "isDel", 1, "llCount", 0, "emojiDetail", "", "channelId", 0));
    }

    /**
     * The feed message that stands for an activity (or a weekly plan), made on first use, with the
     * msgType the app opens it by (Common.clickToActivity): 56 a weekly plan; for an activity 53 an
     * album, 54 悠课, 55 成长手册, else 51 (the detail page).
     */
    JsonObject msgFor(String key, long id, long userId) {
        JsonObject m = first("msg", x -> Json.getLong(x, key) == id && Json.getInt(x, "isDel") != 2);
        if (m == null) {
            m = createMsg(userId, "", new JsonArray());
            m.addProperty(key, id);
            int type = Json.getInt(get("activity", id), "activityType");
            m.addProperty("msgType", "planId".equals(key) ? 56 : type == 2 || type == 17 ? 53 : type == 3 ? 54 : type == 14 ? 55 : 51);
        }
        return m;
    }

    /** Puts a message into a channel (once); the author joins the channel. */
    JsonObject addDetail(long channelId, JsonObject msg, long userId, int contentType) {
        long msgId = Json.getLong(msg, "msgId");
        JsonObject d = first("detail", x -> Json.getLong(x, "channelId") == channelId && Json.getLong(x, "msgId") == msgId && Json.getInt(x, "isDel") != 2);
        if (d == null) {
            long t = now();
            d = insert("detail", "detailId", Json.object("channelId", channelId, "msgId", msgId, "cuserId", userId, "contentType", contentType,
                    "createTime", t, "lastUpdateTime", t, "isDel", 1, "stickType", 0));
            if (Json.getLong(msg, "channelId") == 0) msg.addProperty("channelId", channelId);
            join(channelId, userId, 0);
        }
        return d;
    }

    /** A like or comment changes a message: its channel rows count as updated. */
    void touch(String targetKey) {
        long t = now();
        for (JsonObject m : where("msg", x -> targetKey.equals(targetKey(x)))) {
            m.addProperty("lastUpdateTime", t);
            long id = Json.getLong(m, "msgId");
            for (JsonObject d : where("detail", x -> Json.getLong(x, "msgId") == id)) d.addProperty("lastUpdateTime", t);
        }
    }

    /** The author of what a like or comment hangs on. */
    long ownerOf(long activityId, long msgId) {
        JsonObject a = get("activity", activityId);
        if (a != null) return Json.getLong(a, "cuserId");
        return Json.getLong(get("msg", msgId), "cuserId");
    }

    // ----- activities and their records

    /** Live records of an activity in their order. */
    List<JsonObject> records(long activityId) {
        List<JsonObject> out = where("record", x -> Json.getLong(x, "activityId") == activityId && Json.getInt(x, "isDel") != 2);
        out.sort((a, b) -> Long.compare(Json.getLong(a, "sort"), Json.getLong(b, "sort")));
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
        for (int i = 0; i < list.size(); i++) if (frontDetailId > 0 && Json.getLong(list.get(i), "detailId") == frontDetailId) at = i + 1;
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
        for (JsonElement e : Json.getArray(data, "activityTemplates")) if (Json.getLong(e.getAsJsonObject(), "templateId") == templateId) tpl = e.getAsJsonObject();
        JsonObject u = user(userId);
        long t = now();
        JsonObject a = insert("activity", "activityId", Json.object("activityType", tpl != null ? Json.getInt(tpl, "activityType") : activityType,
                "activityTitle", Json.getString(tpl, "activityTitle"), "templateId", templateId, "subjectId", 0, "parseId", 0,
                "materialId", Json.getString(tpl, "materialId"), "backpicId", Json.getLong(tpl, "backpicId"), "musicMaterialId", "", "musicName", "",
                "privacy", 1, "classId", 0, "state", 1, "teacherIds", new JsonArray(), "cuserId", userId, "createTime", t,
                "lastUpdateTime", t, "albumShape", 0, "albumMultiPlay", 1, "themeId", 0, "postMaterialId", "",
                "parentAddition", 1, "isDel", 1, "schoolId", Json.getLong(u, "schoolId")));
        a.addProperty("musicAlbumUrl", base + "/kindergarten/index-H5.html?activityId=" + Json.getLong(a, "activityId") + "#musicAlbum-H5&activityId=" + Json.getLong(a, "activityId"));
        if (tpl != null) {
            for (JsonElement e : Json.getArray(tpl, "records")) {
                JsonObject rec = e.getAsJsonObject().deepCopy();
                rec.addProperty("authorId", userId);
                insertRecord(Json.getLong(a, "activityId"), rec, "", 0);
            }
        }
        return a;
    }
}
