package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: the reply shapes several groups share (users, materials, comments, likes,
 * feed posts, channels, activities), computed from the stored rows. Number fields are always
 * numbers, so the app's Gson beans (int or String fields) accept them.
 */
final class Views {
    private final Store st;

    Views(Store st) {
        this.st = st;
    }

    JsonObject user(long userId) {
        JsonObject u = st.user(userId);
        return u == null ? Json.object("userId", userId) : u;
    }

    String name(JsonObject u) {
        String n = Json.getString(u, "realName");
        return n.isEmpty() ? Json.getString(u, "userNick") : n;
    }

    /** A user as the lists of people read it, under every key the screens use. */
    JsonObject person(long userId) {
        JsonObject u = user(userId);
        JsonObject school = st.get("school", Json.getLong(u, "schoolId"));
        return Json.object("userId", userId, "targetId", userId, "id", userId, "realName", name(u), "userNick", Json.getString(u, "userNick"),
                "targetName", name(u), "userName", name(u), "imageId", Json.getString(u, "imageId"), "userImageId", Json.getString(u, "imageId"),
                "headImageId", Json.getString(u, "imageId"), "duty", Json.getString(u, "duty"), "userDuty", Json.getString(u, "duty"),
                "userType", Json.getInt(u, "userType"), "targetType", Json.getInt(u, "userType"), "schoolName", Json.getString(school, "schoolName"),
                "schools", school == null ? new JsonArray() : Json.array(java.util.Collections.singletonList(Json.object("schoolName", Json.getString(school, "schoolName")))));
    }

    JsonObject material(JsonElement e) {
        JsonObject m = e.getAsJsonObject().deepCopy();
        for (String k : new String[]{"materialType", "width", "height", "duration", "hasCollected"}) {
            if (!m.has(k) || Json.getString(m, k).isEmpty()) m.addProperty(k, 0);
            else m.addProperty(k, Json.getLong(m, k));
        }
        if (!m.has("materialName")) m.addProperty("materialName", "");
        return m;
    }

    JsonArray materials(JsonObject row, long viewer) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.materials(row)) {
            JsonObject m = material(e);
            m.addProperty("msgId", Json.getLong(row, "msgId"));
            m.addProperty("createTime", Json.getLong(row, "createTime"));
            String id = Json.getString(m, "materialId");
            m.addProperty("hasCollected", st.first("collection", c -> Json.getLong(c, "userId") == viewer && id.equals(Json.getString(c, "materialId"))) != null ? 1 : 0);
            out.add(m);
        }
        return out;
    }

    JsonObject comment(JsonObject c) {
        JsonObject from = user(Json.getLong(c, "fromUserId"));
        JsonObject to = user(Json.getLong(c, "toUserId"));
        JsonObject v = c.deepCopy();
        v.addProperty("fromUserNick", Json.getString(from, "userNick"));
        v.addProperty("fromRealName", name(from));
        v.addProperty("fromUserImageId", Json.getString(from, "imageId"));
        v.addProperty("toUserNick", Json.getLong(c, "toUserId") == 0 ? "" : Json.getString(to, "userNick"));
        v.addProperty("toRealName", Json.getLong(c, "toUserId") == 0 ? Json.getString(c, "toUserName") : name(to));
        v.addProperty("channelDetailId", Json.getLong(c, "detailId"));
        v.addProperty("thumbsUpId", 0);
        v.addProperty("names", "");
        v.remove("target");
        v.remove("readBy");
        Json.getArray(v, "materials");
        return v;
    }

    JsonObject thumb(JsonObject t) {
        JsonObject u = user(Json.getLong(t, "userId"));
        JsonObject v = t.deepCopy();
        v.addProperty("thumbsUpId", Json.getLong(t, "thumbsId"));
        v.addProperty("realName", name(u));
        v.addProperty("userNick", Json.getString(u, "userNick"));
        v.addProperty("userImageId", Json.getString(u, "imageId"));
        v.addProperty("imageId", Json.getString(u, "imageId"));
        v.addProperty("fromUserId", Json.getLong(t, "userId"));
        v.addProperty("fromRealName", name(u));
        v.addProperty("fromUserImageId", Json.getString(u, "imageId"));
        v.addProperty("commentTime", Json.getLong(t, "createTime"));
        v.addProperty("commentId", 0);
        v.remove("target");
        v.remove("readBy");
        v.remove("ownerId");
        return v;
    }

    JsonArray comments(String key, long viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.comments(key)) {
            // private comments (2, 10) are seen by their two parties only
            int type = Json.getInt(c, "type");
            if ((type == 2 || type == 10) && Json.getLong(c, "fromUserId") != viewer && Json.getLong(c, "toUserId") != viewer && Json.getLong(c, "ownerId") != viewer) continue;
            out.add(comment(c));
        }
        return out;
    }

    JsonArray thumbs(String key) {
        JsonArray out = new JsonArray();
        for (JsonObject t : st.thumbs(key)) out.add(thumb(t));
        return out;
    }

    JsonArray teachers(JsonArray teacherIds) {
        JsonArray out = new JsonArray();
        for (JsonElement e : teacherIds) {
            JsonObject u = user(e.getAsLong());
            out.add(Json.object("teacherId", e.getAsLong(), "teacherName", name(u), "duty", Json.getString(u, "duty"), "userType", Json.getInt(u, "userType"),
                    "headImageId", Json.getString(u, "imageId"), "orderBy", 0, "orderType", 0, "hasInterest", 1));
        }
        return out;
    }

    boolean follows(long from, long target) {
        return st.first("follow", f -> Json.getLong(f, "fromId") == from && Json.getLong(f, "targetId") == target && Json.getInt(f, "state") == 2) != null;
    }

    /**
     * A feed post: a message (or an activity shared as one), optionally as it stands in a channel
     * (the channel detail row). Carries the fields every feed, channel and detail screen reads.
     */
    JsonObject post(JsonObject msg, JsonObject detail, long viewer) {
        JsonObject v = Json.object();
        long author = Json.getLong(msg, "cuserId");
        JsonObject u = user(author);
        JsonObject school = st.get("school", Json.getLong(u, "schoolId"));
        JsonObject act = st.get("activity", Json.getLong(msg, "activityId"));
        String key = Store.targetKey(msg);
        JsonArray thumbs = thumbs(key);
        JsonArray comments = comments(key, viewer);
        JsonObject channel = detail == null ? st.get("channel", Json.getLong(msg, "channelId")) : st.get("channel", Json.getLong(detail, "channelId"));
        JsonObject role = null;
        if (channel != null) {
            JsonObject m = st.member(Json.getLong(channel, "channelId"), author);
            if (m != null) role = st.get("role", Json.getLong(m, "roleId"));
        }
        long detailId = detail == null ? 0 : Json.getLong(detail, "detailId");
        v.addProperty("detailId", detailId);
        v.addProperty("channelDetailId", detailId);
        v.addProperty("channelId", channel == null ? 0 : Json.getLong(channel, "channelId"));
        v.addProperty("channelName", Json.getString(channel, "channelName"));
        v.addProperty("channelType", Json.getInt(channel, "channelType"));
        v.addProperty("editType", Json.getInt(channel, "editType"));
        v.addProperty("emojiType", Json.getInt(channel, "emojiType"));
        v.addProperty("emojiMaterialId", Json.getString(channel, "materialId"));
        v.addProperty("emojiDetail", Json.getString(msg, "emojiDetail"));
        v.addProperty("emojiName", "");
        v.addProperty("channelCuserId", Json.getLong(channel, "cuserId"));
        v.addProperty("stickType", detail == null ? 0 : Json.getInt(detail, "stickType"));
        v.addProperty("msgId", Json.getLong(msg, "msgId"));
        v.addProperty("activityId", Json.getLong(msg, "activityId"));
        v.addProperty("subjectId", Json.getLong(msg, "subjectId"));
        v.addProperty("planId", Json.getLong(msg, "planId"));
        v.addProperty("contentId", Json.getLong(msg, "msgId"));
        v.addProperty("contentType", detail == null ? Json.getInt(msg, "contentType") : Json.getInt(detail, "contentType"));
        v.addProperty("msgType", Math.max(1, Json.getInt(msg, "msgType")));
        v.addProperty("msgTitle", Json.getString(msg, "msgTitle"));
        v.addProperty("msgContent", Json.getString(msg, "msgContent"));
        v.addProperty("content", Json.getString(msg, "msgContent"));
        v.addProperty("location", Json.getString(msg, "location"));
        v.addProperty("shareUrl", st.base + "/kindergarten/index-H5.html?msgId=" + Json.getLong(msg, "msgId") + "#shareDetail-H5&msgId=" + Json.getLong(msg, "msgId"));
        v.addProperty("createTime", Json.getLong(msg, "createTime"));
        v.addProperty("lastUpdateTime", Math.max(Json.getLong(msg, "lastUpdateTime"), detail == null ? 0 : Json.getLong(detail, "lastUpdateTime")));
        int isDel = Json.getInt(msg, "isDel") == 2 || (detail != null && Json.getInt(detail, "isDel") == 2) ? 2 : 1;
        v.addProperty("isDel", isDel);
        v.addProperty("state", act == null ? 2 : Json.getInt(act, "state"));
        v.addProperty("cuserId", author);
        v.addProperty("crealName", name(u));
        v.addProperty("cuserNick", Json.getString(u, "userNick"));
        v.addProperty("cuserImageId", Json.getString(u, "imageId"));
        v.addProperty("cuserDuty", Json.getString(u, "duty"));
        v.addProperty("userType", Json.getInt(u, "userType"));
        v.addProperty("schoolId", Json.getLong(u, "schoolId"));
        v.addProperty("schoolName", Json.getString(school, "schoolName"));
        boolean followed = follows(viewer, author);
        v.addProperty("relationType", followed ? 3 : (viewer != author && Json.getLong(st.user(viewer), "schoolId") == Json.getLong(u, "schoolId") && Json.getLong(u, "schoolId") > 0 ? 2 : 1));
        v.addProperty("isInterest", author == viewer ? 1 : 2);
        v.addProperty("hasInterest", author == viewer ? 2 : followed ? 3 : 1);
        v.addProperty("roleId", role == null ? 0 : Json.getLong(role, "roleId"));
        v.addProperty("roleName", Json.getString(role, "roleName"));
        v.addProperty("roleColor", role == null ? 0 : Json.getInt(role, "roleColor"));
        v.addProperty("activityTitle", act == null ? "" : Json.getString(act, "activityTitle"));
        v.addProperty("activityType", act == null ? 0 : Json.getInt(act, "activityType"));
        v.addProperty("subjectTitle", "");
        v.addProperty("materialId", act != null ? Json.getString(act, "materialId") : firstMaterial(msg));
        v.addProperty("musicAlbumUrl", act == null ? "" : Json.getString(act, "musicAlbumUrl"));
        v.addProperty("musicAlbumPost", act == null ? "" : Json.getString(act, "postMaterialId"));
        v.addProperty("musicAlbumTheme", act == null ? 0 : Json.getLong(act, "themeId"));
        v.addProperty("isMusicAlbum", act != null && Json.getInt(act, "activityType") == 17 ? 1 : 0);
        v.addProperty("privacy", act == null ? 1 : Math.max(1, Json.getInt(act, "privacy")));
        v.addProperty("allowShare", Json.getInt(u, "allowShare") == 0 ? 1 : Json.getInt(u, "allowShare"));
        v.addProperty("hasCollected", st.first("collection", c -> Json.getLong(c, "userId") == viewer && key.equals(Json.getString(c, "target"))) != null ? 1 : 0);
        boolean liked = false;
        for (JsonElement t : thumbs) if (Json.getLong(t.getAsJsonObject(), "userId") == viewer) liked = true;
        v.addProperty("thumbsUpFlag", liked ? 1 : 0);
        v.addProperty("dzCount", thumbs.size());
        v.addProperty("plCount", comments.size());
        v.addProperty("llCount", Json.getInt(msg, "llCount"));
        v.addProperty("sxCount", 0);
        v.addProperty("userCount", 0);
        v.addProperty("noReadCount", unread(Json.getLong(channel, "channelId"), viewer));
        v.addProperty("manageTag", Json.getInt(msg, "manageTag"));
        v.addProperty("joinRanking", 0);
        v.addProperty("isOneActivity", "");
        v.addProperty("alias", "");
        v.add("materials", materials(msg, viewer));
        v.add("thumbsList", thumbs);
        v.add("commentList", comments);
        v.add("teachers", act == null ? new JsonArray() : teachers(Json.getArray(act, "teacherIds")));
        JsonArray includ = new JsonArray();
        for (JsonObject d : st.where("detail", d -> Json.getLong(d, "msgId") == Json.getLong(msg, "msgId") && Json.getInt(d, "isDel") != 2)) {
            JsonObject ch = st.get("channel", Json.getLong(d, "channelId"));
            includ.add(Json.object("channelId", Json.getLong(d, "channelId"), "channelName", Json.getString(ch, "channelName"), "selectChannelId", Json.getLong(d, "channelId")));
        }
        v.add("includList", includ);
        return v;
    }

    /** The channel's posts by others since the viewer last read it; 0 for one who is not a member. */
    int unread(long channelId, long viewer) {
        JsonObject m = st.member(channelId, viewer);
        return m == null ? 0 : st.where("detail", d -> Json.getLong(d, "channelId") == channelId && Json.getInt(d, "isDel") != 2
                && Json.getLong(d, "createTime") > Json.getLong(m, "lastRead") && Json.getLong(d, "cuserId") != viewer).size();
    }

    static String firstMaterial(JsonObject msg) {
        JsonArray m = Store.materials(msg);
        return m.size() == 0 ? "" : Json.getString(m.get(0).getAsJsonObject(), "materialId");
    }

    /** A channel as the channel lists and headers read it. */
    JsonObject channel(JsonObject ch, long viewer) {
        long id = Json.getLong(ch, "channelId");
        JsonObject v = ch.deepCopy();
        JsonObject m = st.member(id, viewer);
        JsonObject school = st.get("school", Json.getLong(ch, "schoolId"));
        List<JsonObject> details = st.where("detail", d -> Json.getLong(d, "channelId") == id && Json.getInt(d, "isDel") != 2);
        long lastRead = m == null ? 0 : Json.getLong(m, "lastRead");
        int unread = 0;
        for (JsonObject d : details) if (Json.getLong(d, "createTime") > lastRead && m != null) unread++;
        v.addProperty("materailId", Json.getString(ch, "materialId"));
        v.addProperty("emojiMaterialId", Json.getString(ch, "materialId"));
        v.addProperty("emojiDetail", Json.getString(ch, "introduce"));
        v.addProperty("emojiName", "");
        v.addProperty("bgImg", Json.getString(ch, "materialId"));
        v.addProperty("schoolName", Json.getString(school, "schoolName"));
        v.addProperty("isAdmin", m != null && Json.getInt(m, "isAdmin") == 1 ? 1 : 2);
        v.addProperty("isFavor", m == null || Json.getInt(m, "favor") == 3 ? 1 : 2);
        v.addProperty("userId", Json.getLong(ch, "cuserId"));
        JsonObject owner = st.user(Json.getLong(ch, "cuserId"));
        v.addProperty("userNick", Json.getString(owner, "userNick"));
        v.addProperty("duty", Json.getString(owner, "duty"));
        v.addProperty("userCount", st.where("member", x -> Json.getLong(x, "channelId") == id).size());
        v.addProperty("detailCount", details.size());
        v.addProperty("noReadCount", unread);
        v.addProperty("lastUpdateTime", details.isEmpty() ? Json.getLong(ch, "createTime") : Json.getLong(details.get(details.size() - 1), "createTime"));
        v.addProperty("shareUrl", st.base + "/index-H5.html?channelId=" + id + "#joinSubject-H5&channelId=" + id);
        v.addProperty("inviteUrl", st.base + "/index-H5.html?channelId=" + id + "#joinSubject-H5&channelId=" + id);
        v.remove("favorUsers");
        v.remove("tiredUsers");
        return v;
    }

    /** Live (not deleted) detail rows of a channel, newest first. */
    List<JsonObject> channelDetails(long channelId) {
        return Store.newest(st.where("detail", d -> Json.getLong(d, "channelId") == channelId && Json.getInt(d, "isDel") != 2), "createTime");
    }

    JsonArray posts(List<JsonObject> details, long viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject d : details) {
            JsonObject msg = st.get("msg", Json.getLong(d, "msgId"));
            if (msg != null) out.add(post(msg, d, viewer));
        }
        return out;
    }

    static <T> List<T> list(Iterable<T> it) {
        List<T> out = new ArrayList<>();
        for (T t : it) out.add(t);
        return out;
    }

    /** An activity with its records, as the detail and edit screens read it. */
    JsonObject activity(JsonObject a, long viewer) {
        long id = Json.getLong(a, "activityId");
        JsonObject v = Json.object();
        JsonObject bg = null;
        // the background is one of the administrator's templates (multiTemplate/queryTemplateList)
        for (JsonElement e : Json.getArray(st.data, "templates")) if (Json.getLong(e.getAsJsonObject(), "templateId") == Json.getLong(a, "backpicId")) bg = e.getAsJsonObject();
        JsonObject subject = st.get("subject", Json.getLong(a, "subjectId"));
        JsonObject parse = st.get("subject", Json.getLong(a, "parseId"));
        JsonObject cls = st.get("class", Json.getLong(a, "classId"));
        JsonObject school = st.get("school", Json.getLong(a, "schoolId"));
        JsonObject music = music(Json.getString(a, "musicMaterialId"));
        String key = Store.targetKey(id, 0, 0);
        for (String k : new String[]{"activityId", "activityType", "activityTitle", "subjectId", "parseId", "materialId", "backpicId",
                "privacy", "classId", "state", "albumShape", "albumMultiPlay", "parentAddition", "musicAlbumUrl", "createTime", "lastUpdateTime"}) {
            v.add(k, a.get(k));
        }
        // 2 once someone other than the author has added to it (a parent's addition), else 1
        long owner = Json.getLong(a, "cuserId");
        v.addProperty("thirdPartyIn", st.records(id).stream().anyMatch(rec -> Json.getLong(rec, "authorId") != owner) ? 2 : 1);
        v.addProperty("subjectTitle", Json.getString(subject, "subjectTitle"));
        v.addProperty("parseTitle", Json.getString(parse, "subjectTitle"));
        v.addProperty("summary", Json.getString(subject, "summary"));
        v.addProperty("backpic", Json.getString(bg, "materialId"));
        v.addProperty("backpicName", Json.getString(bg, "templateName"));
        for (String k : new String[]{"authColor", "backColor", "titleColor", "detailColor"}) v.addProperty(k, bg == null ? "333333" : Json.getString(bg, k));
        v.addProperty("bottomPic", Json.getString(bg, "bottomPic"));
        v.addProperty("className", Json.getString(cls, "className"));
        v.addProperty("schoolId", Json.getLong(a, "schoolId"));
        v.addProperty("schoolName", Json.getString(school, "schoolName"));
        v.addProperty("musicAlbumMusic", Json.getString(a, "musicMaterialId"));
        // a song from the phone is named by the file name its upload record (upload/saveRecord) keeps
        JsonObject upload = st.first("material", m -> Json.getString(a, "musicMaterialId").equals(Json.getString(m, "materialId")));
        v.addProperty("albumMusicName", !Json.getString(a, "musicName").isEmpty() ? Json.getString(a, "musicName") : music != null ? Json.getString(music, "musicName") : Json.getString(upload, "fileName"));
        v.addProperty("musicAlbumPost", Json.getString(a, "postMaterialId"));
        v.addProperty("musicAlbumTheme", Json.getLong(a, "themeId"));
        v.addProperty("isMusicAlbum", Json.getInt(a, "activityType") == 17 ? 1 : 0);
        // 2: the author publishes without review (the author's allowShareSwitch)
        JsonObject author = user(Json.getLong(a, "cuserId"));
        v.addProperty("allowShare", Json.getInt(author, "allowShare") == 0 ? 1 : Json.getInt(author, "allowShare"));
        v.addProperty("isInterest", 2);
        // 0: the viewer is the author (may edit); else 1 not collected, 2 collected
        v.addProperty("hasCollected", Json.getLong(a, "cuserId") == viewer ? 0
                : st.first("collection", c -> Json.getLong(c, "userId") == viewer && key.equals(Json.getString(c, "target"))) != null ? 2 : 1);
        v.addProperty("dzCount", st.thumbs(key).size());
        v.addProperty("plCount", st.comments(key).size());
        v.addProperty("sxCount", 0);
        v.addProperty("llCount", st.where("browse", b -> Json.getLong(b, "activityId") == id).size());
        v.addProperty("reviewMsg", Json.getString(a, "reviewMsg"));
        v.add("teachers", teachers(Json.getArray(a, "teacherIds")));
        JsonArray list = new JsonArray();
        for (JsonObject rec : st.records(id)) list.add(record(rec, a, viewer));
        v.add("recordList", list);
        return v;
    }

    JsonObject music(String materialId) {
        for (JsonElement t : Json.getArray(st.data, "music")) {
            for (JsonElement m : Json.getArray(t.getAsJsonObject(), "musiclist")) {
                if (materialId.equals(Json.getString(m.getAsJsonObject(), "materialId"))) return m.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject record(JsonObject rec, JsonObject a, long viewer) {
        JsonObject v = Json.object();
        JsonObject author = user(Json.getLong(rec, "authorId"));
        String mat = Json.getString(rec, "detailMaterialId");
        for (String k : new String[]{"detailId", "activityId", "contentType", "detailContent", "detailMaterialId", "sort", "width", "height",
                "duration", "targetId", "materialName", "subContent"}) {
            JsonElement e = rec.get(k);
            v.add(k, e == null ? Json.element(k.matches("detailContent|detailMaterialId|materialName|subContent") ? "" : (Object) 0) : e);
        }
        // a text record has no material: the album editor takes a record with detailMaterialId for a photo
        if (mat.isEmpty()) v.remove("detailMaterialId");
        v.addProperty("type", mat.isEmpty() ? 4 : Store.materialType(mat));
        JsonObject linked = Json.getInt(rec, "contentType") == 5 ? st.get("activity", Json.getLong(rec, "targetId")) : null;
        v.addProperty("state", Json.getInt(linked != null ? linked : a, "state"));
        v.addProperty("activityType", Json.getInt(linked != null ? linked : a, "activityType"));
        v.addProperty("musicAlbumUrl", Json.getString(linked != null ? linked : a, "musicAlbumUrl"));
        v.addProperty("imageUrl", "");
        v.addProperty("hasBtn", 0);
        v.addProperty("isHidden", Json.getInt(rec, "isHidden"));
        v.addProperty("authorId", Json.getLong(rec, "authorId"));
        v.addProperty("authorUserType", Json.getInt(author, "userType") == 0 ? 1 : Json.getInt(author, "userType"));
        v.addProperty("authorName", name(author));
        v.addProperty("authorHeadImage", Json.getString(author, "imageId"));
        v.addProperty("authorDuty", Json.getString(author, "duty"));
        // a picture can be claimed (1) until the viewer has claimed it (2)
        v.addProperty("hasCollected", mat.isEmpty() || Store.materialType(mat) != 1 ? 0
                : st.first("claim", c -> Json.getLong(c, "userId") == viewer && mat.equals(Json.getString(c, "materialId"))) != null ? 2 : 1);
        JsonObject sel = st.get("select", Json.getLong(rec, "selectId"));
        if (sel != null) {
            long selId = Json.getLong(sel, "selectId");
            List<JsonObject> answers = st.where("answer", x -> Json.getLong(x, "selectId") == selId);
            JsonObject mine = null;
            for (JsonObject x : answers) if (Json.getLong(x, "userId") == viewer) mine = x;
            v.addProperty("selectId", selId);
            v.addProperty("selectTitle", Json.getString(sel, "selectTitle"));
            v.addProperty("isMulti", Math.max(1, Json.getInt(sel, "isMulti")));
            v.addProperty("isOpen", Math.max(1, Json.getInt(sel, "isOpen")));
            v.addProperty("isChosen", mine == null ? 1 : 2);
            v.addProperty("userCount", answers.size());
            JsonArray items = new JsonArray();
            // a form (selectType 1) leaves out its removed fields; a vote keeps them, isDel being its on/off switch
            for (JsonObject it : st.where("item", x -> Json.getLong(x, "selectId") == selId && (Json.getInt(sel, "selectType") != 1 || Json.getInt(x, "isDel") != 2))) {
                long itemId = Json.getLong(it, "itemId");
                int count = 0;
                for (JsonObject x : answers) if (Json.hasLong(Json.getArray(x, "itemIds"), itemId)) count++;
                String text = "";
                if (mine != null) {
                    JsonArray ids = Json.getArray(mine, "itemIds"), texts = Json.getArray(mine, "texts");
                    for (int i = 0; i < ids.size() && i < texts.size(); i++) if (ids.get(i).getAsLong() == itemId) text = texts.get(i).getAsString();
                }
                items.add(Json.object("itemId", itemId, "id", itemId, "itemTitle", Json.getString(it, "itemTitle"), "isDel", Math.max(1, Json.getInt(it, "isDel")),
                        "count", count, "text", text));
            }
            v.add("itemList", items);
        }
        return v;
    }
}
