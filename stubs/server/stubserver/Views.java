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
        return u == null ? J.o("userId", userId) : u;
    }

    String name(JsonObject u) {
        String n = J.s(u, "realName");
        return n.isEmpty() ? J.s(u, "userNick") : n;
    }

    /** A user as the lists of people read it, under every key the screens use. */
    JsonObject person(long userId) {
        JsonObject u = user(userId);
        JsonObject school = st.get("school", J.l(u, "schoolId"));
        return J.o("userId", userId, "targetId", userId, "id", userId, "realName", name(u), "userNick", J.s(u, "userNick"),
                "targetName", name(u), "userName", name(u), "imageId", J.s(u, "imageId"), "userImageId", J.s(u, "imageId"),
                "headImageId", J.s(u, "imageId"), "duty", J.s(u, "duty"), "userDuty", J.s(u, "duty"),
                "userType", J.i(u, "userType"), "targetType", J.i(u, "userType"), "schoolName", J.s(school, "schoolName"),
                "schools", school == null ? new JsonArray() : J.arr(java.util.Collections.singletonList(J.o("schoolName", J.s(school, "schoolName")))));
    }

    JsonObject material(JsonElement e) {
        JsonObject m = e.getAsJsonObject().deepCopy();
        for (String k : new String[]{"materialType", "width", "height", "duration", "hasCollected"}) {
            if (!m.has(k) || J.s(m, k).isEmpty()) m.addProperty(k, 0);
            else m.addProperty(k, J.l(m, k));
        }
        if (!m.has("materialName")) m.addProperty("materialName", "");
        return m;
    }

    JsonArray materials(JsonObject row, long viewer) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.materials(row)) {
            JsonObject m = material(e);
            m.addProperty("msgId", J.l(row, "msgId"));
            m.addProperty("createTime", J.l(row, "createTime"));
            String id = J.s(m, "materialId");
            m.addProperty("hasCollected", st.first("collection", c -> J.l(c, "userId") == viewer && id.equals(J.s(c, "materialId"))) != null ? 1 : 0);
            out.add(m);
        }
        return out;
    }

    JsonObject comment(JsonObject c) {
        JsonObject from = user(J.l(c, "fromUserId"));
        JsonObject to = user(J.l(c, "toUserId"));
        JsonObject v = c.deepCopy();
        v.addProperty("fromUserNick", J.s(from, "userNick"));
        v.addProperty("fromRealName", name(from));
        v.addProperty("fromUserImageId", J.s(from, "imageId"));
        v.addProperty("toUserNick", J.l(c, "toUserId") == 0 ? "" : J.s(to, "userNick"));
        v.addProperty("toRealName", J.l(c, "toUserId") == 0 ? J.s(c, "toUserName") : name(to));
        v.addProperty("channelDetailId", J.l(c, "detailId"));
        v.addProperty("thumbsUpId", 0);
        v.addProperty("names", "");
        v.remove("target");
        v.remove("readBy");
        J.a(v, "materials");
        return v;
    }

    JsonObject thumb(JsonObject t) {
        JsonObject u = user(J.l(t, "userId"));
        JsonObject v = t.deepCopy();
        v.addProperty("thumbsUpId", J.l(t, "thumbsId"));
        v.addProperty("realName", name(u));
        v.addProperty("userNick", J.s(u, "userNick"));
        v.addProperty("userImageId", J.s(u, "imageId"));
        v.addProperty("imageId", J.s(u, "imageId"));
        v.addProperty("fromUserId", J.l(t, "userId"));
        v.addProperty("fromRealName", name(u));
        v.addProperty("fromUserImageId", J.s(u, "imageId"));
        v.addProperty("commentTime", J.l(t, "createTime"));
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
            int type = J.i(c, "type");
            if ((type == 2 || type == 10) && J.l(c, "fromUserId") != viewer && J.l(c, "toUserId") != viewer && J.l(c, "ownerId") != viewer) continue;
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
            out.add(J.o("teacherId", e.getAsLong(), "teacherName", name(u), "duty", J.s(u, "duty"), "userType", J.i(u, "userType"),
                    "headImageId", J.s(u, "imageId"), "orderBy", 0, "orderType", 0, "hasInterest", 1));
        }
        return out;
    }

    boolean follows(long from, long target) {
        return st.first("follow", f -> J.l(f, "fromId") == from && J.l(f, "targetId") == target && J.i(f, "state") == 2) != null;
    }

    /**
     * A feed post: a message (or an activity shared as one), optionally as it stands in a channel
     * (the channel detail row). Carries the fields every feed, channel and detail screen reads.
     */
    JsonObject post(JsonObject msg, JsonObject detail, long viewer) {
        JsonObject v = J.o();
        long author = J.l(msg, "cuserId");
        JsonObject u = user(author);
        JsonObject school = st.get("school", J.l(u, "schoolId"));
        JsonObject act = st.get("activity", J.l(msg, "activityId"));
        String key = Store.targetKey(msg);
        JsonArray thumbs = thumbs(key);
        JsonArray comments = comments(key, viewer);
        JsonObject channel = detail == null ? st.get("channel", J.l(msg, "channelId")) : st.get("channel", J.l(detail, "channelId"));
        JsonObject role = null;
        if (channel != null) {
            JsonObject m = st.member(J.l(channel, "channelId"), author);
            if (m != null) role = st.get("role", J.l(m, "roleId"));
        }
        long detailId = detail == null ? 0 : J.l(detail, "detailId");
        v.addProperty("detailId", detailId);
        v.addProperty("channelDetailId", detailId);
        v.addProperty("channelId", channel == null ? 0 : J.l(channel, "channelId"));
        v.addProperty("channelName", J.s(channel, "channelName"));
        v.addProperty("channelType", J.i(channel, "channelType"));
        v.addProperty("editType", J.i(channel, "editType"));
        v.addProperty("emojiType", J.i(channel, "emojiType"));
        v.addProperty("emojiMaterialId", J.s(channel, "materialId"));
        v.addProperty("emojiDetail", J.s(msg, "emojiDetail"));
        v.addProperty("emojiName", "");
        v.addProperty("channelCuserId", J.l(channel, "cuserId"));
        v.addProperty("stickType", detail == null ? 0 : J.i(detail, "stickType"));
        v.addProperty("msgId", J.l(msg, "msgId"));
        v.addProperty("activityId", J.l(msg, "activityId"));
        v.addProperty("subjectId", J.l(msg, "subjectId"));
        v.addProperty("planId", J.l(msg, "planId"));
        v.addProperty("contentId", J.l(msg, "msgId"));
        v.addProperty("contentType", detail == null ? J.i(msg, "contentType") : J.i(detail, "contentType"));
        v.addProperty("msgType", Math.max(1, J.i(msg, "msgType")));
        v.addProperty("msgTitle", J.s(msg, "msgTitle"));
        v.addProperty("msgContent", J.s(msg, "msgContent"));
        v.addProperty("content", J.s(msg, "msgContent"));
        v.addProperty("location", J.s(msg, "location"));
        v.addProperty("shareUrl", st.base + "/kindergarten/index-H5.html?msgId=" + J.l(msg, "msgId") + "#shareDetail-H5&msgId=" + J.l(msg, "msgId"));
        v.addProperty("createTime", J.l(msg, "createTime"));
        v.addProperty("lastUpdateTime", Math.max(J.l(msg, "lastUpdateTime"), detail == null ? 0 : J.l(detail, "lastUpdateTime")));
        int isDel = J.i(msg, "isDel") == 2 || (detail != null && J.i(detail, "isDel") == 2) ? 2 : 1;
        v.addProperty("isDel", isDel);
        v.addProperty("state", act == null ? 2 : J.i(act, "state"));
        v.addProperty("cuserId", author);
        v.addProperty("crealName", name(u));
        v.addProperty("cuserNick", J.s(u, "userNick"));
        v.addProperty("cuserImageId", J.s(u, "imageId"));
        v.addProperty("cuserDuty", J.s(u, "duty"));
        v.addProperty("userType", J.i(u, "userType"));
        v.addProperty("schoolId", J.l(u, "schoolId"));
        v.addProperty("schoolName", J.s(school, "schoolName"));
        boolean followed = follows(viewer, author);
        v.addProperty("relationType", followed ? 3 : (viewer != author && J.l(st.user(viewer), "schoolId") == J.l(u, "schoolId") && J.l(u, "schoolId") > 0 ? 2 : 1));
        v.addProperty("isInterest", author == viewer ? 1 : 2);
        v.addProperty("hasInterest", author == viewer ? 2 : followed ? 3 : 1);
        v.addProperty("roleId", role == null ? 0 : J.l(role, "roleId"));
        v.addProperty("roleName", J.s(role, "roleName"));
        v.addProperty("roleColor", role == null ? 0 : J.i(role, "roleColor"));
        v.addProperty("activityTitle", act == null ? "" : J.s(act, "activityTitle"));
        v.addProperty("activityType", act == null ? 0 : J.i(act, "activityType"));
        v.addProperty("subjectTitle", "");
        v.addProperty("materialId", act != null ? J.s(act, "materialId") : firstMaterial(msg));
        v.addProperty("musicAlbumUrl", act == null ? "" : J.s(act, "musicAlbumUrl"));
        v.addProperty("musicAlbumPost", act == null ? "" : J.s(act, "postMaterialId"));
        v.addProperty("musicAlbumTheme", act == null ? 0 : J.l(act, "themeId"));
        v.addProperty("isMusicAlbum", act != null && J.i(act, "activityType") == 17 ? 1 : 0);
        v.addProperty("privacy", act == null ? 1 : Math.max(1, J.i(act, "privacy")));
        v.addProperty("allowShare", J.i(u, "allowShare") == 0 ? 1 : J.i(u, "allowShare"));
        v.addProperty("hasCollected", st.first("collection", c -> J.l(c, "userId") == viewer && key.equals(J.s(c, "target"))) != null ? 1 : 0);
        boolean liked = false;
        for (JsonElement t : thumbs) if (J.l(t.getAsJsonObject(), "userId") == viewer) liked = true;
        v.addProperty("thumbsUpFlag", liked ? 1 : 0);
        v.addProperty("dzCount", thumbs.size());
        v.addProperty("plCount", comments.size());
        v.addProperty("llCount", J.i(msg, "llCount"));
        v.addProperty("sxCount", 0);
        v.addProperty("userCount", 0);
        v.addProperty("noReadCount", unread(J.l(channel, "channelId"), viewer));
        v.addProperty("manageTag", J.i(msg, "manageTag"));
        v.addProperty("joinRanking", 0);
        v.addProperty("isOneActivity", "");
        v.addProperty("alias", "");
        v.add("materials", materials(msg, viewer));
        v.add("thumbsList", thumbs);
        v.add("commentList", comments);
        v.add("teachers", act == null ? new JsonArray() : teachers(J.a(act, "teacherIds")));
        JsonArray includ = new JsonArray();
        for (JsonObject d : st.where("detail", d -> J.l(d, "msgId") == J.l(msg, "msgId") && J.i(d, "isDel") != 2)) {
            JsonObject ch = st.get("channel", J.l(d, "channelId"));
            includ.add(J.o("channelId", J.l(d, "channelId"), "channelName", J.s(ch, "channelName"), "selectChannelId", J.l(d, "channelId")));
        }
        v.add("includList", includ);
        return v;
    }

    /** The channel's posts by others since the viewer last read it; 0 for one who is not a member. */
    int unread(long channelId, long viewer) {
        JsonObject m = st.member(channelId, viewer);
        return m == null ? 0 : st.where("detail", d -> J.l(d, "channelId") == channelId && J.i(d, "isDel") != 2
                && J.l(d, "createTime") > J.l(m, "lastRead") && J.l(d, "cuserId") != viewer).size();
    }

    static String firstMaterial(JsonObject msg) {
        JsonArray m = Store.materials(msg);
        return m.size() == 0 ? "" : J.s(m.get(0).getAsJsonObject(), "materialId");
    }

    /** A channel as the channel lists and headers read it. */
    JsonObject channel(JsonObject ch, long viewer) {
        long id = J.l(ch, "channelId");
        JsonObject v = ch.deepCopy();
        JsonObject m = st.member(id, viewer);
        JsonObject school = st.get("school", J.l(ch, "schoolId"));
        List<JsonObject> details = st.where("detail", d -> J.l(d, "channelId") == id && J.i(d, "isDel") != 2);
        long lastRead = m == null ? 0 : J.l(m, "lastRead");
        int unread = 0;
        for (JsonObject d : details) if (J.l(d, "createTime") > lastRead && m != null) unread++;
        v.addProperty("materailId", J.s(ch, "materialId"));
        v.addProperty("emojiMaterialId", J.s(ch, "materialId"));
        v.addProperty("emojiDetail", J.s(ch, "introduce"));
        v.addProperty("emojiName", "");
        v.addProperty("bgImg", J.s(ch, "materialId"));
        v.addProperty("schoolName", J.s(school, "schoolName"));
        v.addProperty("isAdmin", m != null && J.i(m, "isAdmin") == 1 ? 1 : 2);
        v.addProperty("isFavor", m == null || J.i(m, "favor") == 3 ? 1 : 2);
        v.addProperty("userId", J.l(ch, "cuserId"));
        JsonObject owner = st.user(J.l(ch, "cuserId"));
        v.addProperty("userNick", J.s(owner, "userNick"));
        v.addProperty("duty", J.s(owner, "duty"));
        v.addProperty("userCount", st.where("member", x -> J.l(x, "channelId") == id).size());
        v.addProperty("detailCount", details.size());
        v.addProperty("noReadCount", unread);
        v.addProperty("lastUpdateTime", details.isEmpty() ? J.l(ch, "createTime") : J.l(details.get(details.size() - 1), "createTime"));
        v.addProperty("shareUrl", st.base + "/index-H5.html?channelId=" + id + "#joinSubject-H5&channelId=" + id);
        v.addProperty("inviteUrl", st.base + "/index-H5.html?channelId=" + id + "#joinSubject-H5&channelId=" + id);
        v.remove("favorUsers");
        v.remove("tiredUsers");
        return v;
    }

    /** Live (not deleted) detail rows of a channel, newest first. */
    List<JsonObject> channelDetails(long channelId) {
        return Store.newest(st.where("detail", d -> J.l(d, "channelId") == channelId && J.i(d, "isDel") != 2), "createTime");
    }

    JsonArray posts(List<JsonObject> details, long viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject d : details) {
            JsonObject msg = st.get("msg", J.l(d, "msgId"));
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
        long id = J.l(a, "activityId");
        JsonObject v = J.o();
        JsonObject bg = null;
        // the background is one of the administrator's templates (multiTemplate/queryTemplateList)
        for (JsonElement e : J.a(st.data, "templates")) if (J.l(e.getAsJsonObject(), "templateId") == J.l(a, "backpicId")) bg = e.getAsJsonObject();
        JsonObject subject = st.get("subject", J.l(a, "subjectId"));
        JsonObject parse = st.get("subject", J.l(a, "parseId"));
        JsonObject cls = st.get("class", J.l(a, "classId"));
        JsonObject school = st.get("school", J.l(a, "schoolId"));
        JsonObject music = music(J.s(a, "musicMaterialId"));
        String key = Store.targetKey(id, 0, 0);
        for (String k : new String[]{"activityId", "activityType", "activityTitle", "subjectId", "parseId", "materialId", "backpicId",
                "privacy", "classId", "state", "albumShape", "albumMultiPlay", "parentAddition", "musicAlbumUrl", "createTime", "lastUpdateTime"}) {
            v.add(k, a.get(k));
        }
        // 2 once someone other than the author has added to it (a parent's addition), else 1
        long owner = J.l(a, "cuserId");
        v.addProperty("thirdPartyIn", st.records(id).stream().anyMatch(rec -> J.l(rec, "authorId") != owner) ? 2 : 1);
        v.addProperty("subjectTitle", J.s(subject, "subjectTitle"));
        v.addProperty("parseTitle", J.s(parse, "subjectTitle"));
        v.addProperty("summary", J.s(subject, "summary"));
        v.addProperty("backpic", J.s(bg, "materialId"));
        v.addProperty("backpicName", J.s(bg, "templateName"));
        for (String k : new String[]{"authColor", "backColor", "titleColor", "detailColor"}) v.addProperty(k, bg == null ? "333333" : J.s(bg, k));
        v.addProperty("bottomPic", J.s(bg, "bottomPic"));
        v.addProperty("className", J.s(cls, "className"));
        v.addProperty("schoolId", J.l(a, "schoolId"));
        v.addProperty("schoolName", J.s(school, "schoolName"));
        v.addProperty("musicAlbumMusic", J.s(a, "musicMaterialId"));
        // a song from the phone is named by the file name its upload record (upload/saveRecord) keeps
        JsonObject upload = st.first("material", m -> J.s(a, "musicMaterialId").equals(J.s(m, "materialId")));
        v.addProperty("albumMusicName", !J.s(a, "musicName").isEmpty() ? J.s(a, "musicName") : music != null ? J.s(music, "musicName") : J.s(upload, "fileName"));
        v.addProperty("musicAlbumPost", J.s(a, "postMaterialId"));
        v.addProperty("musicAlbumTheme", J.l(a, "themeId"));
        v.addProperty("isMusicAlbum", J.i(a, "activityType") == 17 ? 1 : 0);
        // 2: the author publishes without review (the author's allowShareSwitch)
        JsonObject author = user(J.l(a, "cuserId"));
        v.addProperty("allowShare", J.i(author, "allowShare") == 0 ? 1 : J.i(author, "allowShare"));
        v.addProperty("isInterest", 2);
        // 0: the viewer is the author (may edit); else 1 not collected, 2 collected
        v.addProperty("hasCollected", J.l(a, "cuserId") == viewer ? 0
                : st.first("collection", c -> J.l(c, "userId") == viewer && key.equals(J.s(c, "target"))) != null ? 2 : 1);
        v.addProperty("dzCount", st.thumbs(key).size());
        v.addProperty("plCount", st.comments(key).size());
        v.addProperty("sxCount", 0);
        v.addProperty("llCount", st.where("browse", b -> J.l(b, "activityId") == id).size());
        v.addProperty("reviewMsg", J.s(a, "reviewMsg"));
        v.add("teachers", teachers(J.a(a, "teacherIds")));
        JsonArray list = new JsonArray();
        for (JsonObject rec : st.records(id)) list.add(record(rec, a, viewer));
        v.add("recordList", list);
        return v;
    }

    JsonObject music(String materialId) {
        for (JsonElement t : J.a(st.data, "music")) {
            for (JsonElement m : J.a(t.getAsJsonObject(), "musiclist")) {
                if (materialId.equals(J.s(m.getAsJsonObject(), "materialId"))) return m.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject record(JsonObject rec, JsonObject a, long viewer) {
        JsonObject v = J.o();
        JsonObject author = user(J.l(rec, "authorId"));
        String mat = J.s(rec, "detailMaterialId");
        for (String k : new String[]{"detailId", "activityId", "contentType", "detailContent", "detailMaterialId", "sort", "width", "height",
                "duration", "targetId", "materialName", "subContent"}) {
            JsonElement e = rec.get(k);
            v.add(k, e == null ? J.el(k.matches("detailContent|detailMaterialId|materialName|subContent") ? "" : (Object) 0) : e);
        }
        // a text record has no material: the album editor takes a record with detailMaterialId for a photo
        if (mat.isEmpty()) v.remove("detailMaterialId");
        v.addProperty("type", mat.isEmpty() ? 4 : Store.materialType(mat));
        JsonObject linked = J.i(rec, "contentType") == 5 ? st.get("activity", J.l(rec, "targetId")) : null;
        v.addProperty("state", J.i(linked != null ? linked : a, "state"));
        v.addProperty("activityType", J.i(linked != null ? linked : a, "activityType"));
        v.addProperty("musicAlbumUrl", J.s(linked != null ? linked : a, "musicAlbumUrl"));
        v.addProperty("imageUrl", "");
        v.addProperty("hasBtn", 0);
        v.addProperty("isHidden", J.i(rec, "isHidden"));
        v.addProperty("authorId", J.l(rec, "authorId"));
        v.addProperty("authorUserType", J.i(author, "userType") == 0 ? 1 : J.i(author, "userType"));
        v.addProperty("authorName", name(author));
        v.addProperty("authorHeadImage", J.s(author, "imageId"));
        v.addProperty("authorDuty", J.s(author, "duty"));
        // a picture can be claimed (1) until the viewer has claimed it (2)
        v.addProperty("hasCollected", mat.isEmpty() || Store.materialType(mat) != 1 ? 0
                : st.first("claim", c -> J.l(c, "userId") == viewer && mat.equals(J.s(c, "materialId"))) != null ? 2 : 1);
        JsonObject sel = st.get("select", J.l(rec, "selectId"));
        if (sel != null) {
            long selId = J.l(sel, "selectId");
            List<JsonObject> answers = st.where("answer", x -> J.l(x, "selectId") == selId);
            JsonObject mine = null;
            for (JsonObject x : answers) if (J.l(x, "userId") == viewer) mine = x;
            v.addProperty("selectId", selId);
            v.addProperty("selectTitle", J.s(sel, "selectTitle"));
            v.addProperty("isMulti", Math.max(1, J.i(sel, "isMulti")));
            v.addProperty("isOpen", Math.max(1, J.i(sel, "isOpen")));
            v.addProperty("isChosen", mine == null ? 1 : 2);
            v.addProperty("userCount", answers.size());
            JsonArray items = new JsonArray();
            // a form (selectType 1) leaves out its removed fields; a vote keeps them, isDel being its on/off switch
            for (JsonObject it : st.where("item", x -> J.l(x, "selectId") == selId && (J.i(sel, "selectType") != 1 || J.i(x, "isDel") != 2))) {
                long itemId = J.l(it, "itemId");
                int count = 0;
                for (JsonObject x : answers) if (J.hasLong(J.a(x, "itemIds"), itemId)) count++;
                String text = "";
                if (mine != null) {
                    JsonArray ids = J.a(mine, "itemIds"), texts = J.a(mine, "texts");
                    for (int i = 0; i < ids.size() && i < texts.size(); i++) if (ids.get(i).getAsLong() == itemId) text = texts.get(i).getAsString();
                }
                items.add(J.o("itemId", itemId, "id", itemId, "itemTitle", J.s(it, "itemTitle"), "isDel", Math.max(1, J.i(it, "isDel")),
                        "count", count, "text", text));
            }
            v.add("itemList", items);
        }
        return v;
    }
}
