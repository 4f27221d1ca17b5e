package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: /proxy/message/* — messages (feed records), likes, comments, views and the
 * user's comment inbox.
 */
final class MessageHandler extends GroupHandler {
    MessageHandler(Store st, Views v, ChannelHandler channels) {
        super(st, v);
        on("messageList", this::messageList);
        on("recommendList", r -> {
            long me = r.userId();
            List<JsonObject> all = visible(me, m -> true);
            List<JsonObject> page = Json.page(all, r.pageNum(), r.pageSize());
            JsonArray list = new JsonArray();
            for (JsonObject m : page) {
                // the home page reads 2 for a followed author (the channel rows read 3)
                JsonObject p = v.post(m, null, me);
                if (v.follows(me, Json.getLong(m, "cuserId"))) p.addProperty("hasInterest", 2);
                list.add(p);
            }
            return ok(Json.object("totalCount", all.size(), "result", list, "list", list));
        });
        on("messageDetail", r -> {
            JsonObject m = st.get("msg", r.num("msgId"));
            if (m == null || Json.getInt(m, "isDel") == 2) return fail("内容已被删除");
            return ok(Json.object("detail", v.post(m, null, r.userId())));
        });
        on("addMessage", r -> {
            JsonObject m = st.createMsg(r.userId(), r.str("msgContent"), Store.materialsFrom(r.list("materialIds"), r.list("widths"), r.list("heights"), r.list("durations")));
            m.addProperty("msgType", r.num("msgType", 1));
            m.addProperty("isAllTeachers", r.str("isAllTeachers"));
            m.addProperty("isAllParents", r.str("isAllParents"));
            return ok(Json.object("msgId", Json.getLong(m, "msgId")));
        });
        on("editMessage", r -> {
            JsonObject m = st.get("msg", r.num("msgId"));
            if (m == null) m = st.createMsg(r.userId(), "", new JsonArray());
            else if (Json.getLong(m, "cuserId") != r.userId()) return fail("只能编辑自己的内容");
            if (r.params.containsKey("msgContent")) m.addProperty("msgContent", r.str("msgContent"));
            if (r.params.containsKey("msgTitle")) m.addProperty("msgTitle", r.str("msgTitle"));
            if (r.params.containsKey("location")) m.addProperty("location", r.str("location"));
            if (r.has("msgType")) m.addProperty("msgType", r.num("msgType"));
            if (r.params.containsKey("materialIds")) m.add("materials", Store.materialsFrom(r.list("materialIds"), r.list("widths"), r.list("heights"), r.list("durations")));
            m.addProperty("lastUpdateTime", Store.now());
            channels.file(r, m);
            st.touch(Store.targetKey(m));
            return ok(Json.object("msgId", Json.getLong(m, "msgId")));
        });
        on("deleteMessage", r -> {
            JsonObject m = st.get("msg", r.num("msgId"));
            JsonObject a = st.get("activity", r.num("activityId"));
            if (m == null && a == null) return fail("内容不存在");
            if ((m != null && Json.getLong(m, "cuserId") != r.userId()) || (m == null && Json.getLong(a, "cuserId") != r.userId())) return fail("只能删除自己的内容");
            if (m != null) {
                m.addProperty("isDel", 2);
                long id = Json.getLong(m, "msgId");
                for (JsonObject d : st.where("detail", d -> Json.getLong(d, "msgId") == id)) d.addProperty("isDel", 2);
            }
            if (a != null && !"1".equals(r.str("notRealDelete"))) a.addProperty("isDel", 2);
            return ok();
        });
        on("hideMessage", r -> {
            long id = r.num("msgId");
            if (st.get("msg", id) == null) return fail("内容不存在");
            st.insert("hidden", "hiddenId", Json.object("userId", r.userId(), "msgId", id));
            return ok();
        });
        on("thumbsUp", r -> {
            long me = r.userId();
            String key = Store.targetKey(r.num("activityId"), r.num("msgId"), r.num("subjectId"));
            if (!exists(r)) return fail("内容不存在");
            if (st.first("thumb", t -> key.equals(Json.getString(t, "target")) && Json.getLong(t, "userId") == me && Json.getInt(t, "isDel") == 1) != null) {
                return Json.fail(2, "已经赞过了");
            }
            JsonObject t = st.insert("thumb", "thumbsId", Json.object("target", key, "msgId", r.num("msgId"), "activityId", r.num("activityId"),
                    "subjectId", r.num("subjectId"), "channelId", r.num("channelId"), "userId", me, "createTime", Store.now(), "isDel", 1,
                    "ownerId", st.ownerOf(r.num("activityId"), r.num("msgId")), "readBy", new JsonArray()));
            st.touch(key);
            return ok(Json.object("upId", Json.getLong(t, "thumbsId")));
        });
        on("thumbsUpList", r -> {
            String key = Store.targetKey(r.num("activityId"), r.num("msgId"), r.num("subjectId"));
            return ok(paged(Views.list(v.thumbs(key)), r, "list"));
        });
        on("messageCommentList", r -> {
            String key = Store.targetKey(r.num("activityId"), r.num("msgId"), r.num("subjectId"));
            return ok(paged(Views.list(v.comments(key, r.userId())), r, "list"));
        });
        on("addComment", r -> {
            String text = r.str("commentContent");
            List<String> mats = new ArrayList<>();
            for (String id : r.list("materialIds")) if (!id.isEmpty()) mats.add(id);
            if (text.isEmpty() && mats.isEmpty()) return fail("评论内容不能为空");
            if (!exists(r)) return fail("内容不存在");
            long activityId = r.num("activityId"), msgId = r.num("msgId"), subjectId = r.num("subjectId");
            String key = Store.targetKey(activityId, msgId, subjectId);
            JsonArray materials = Store.materialsFrom(mats, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            JsonObject c = st.insert("comment", "commentId", Json.object("target", key, "msgId", msgId, "activityId", activityId,
                    "subjectId", subjectId, "channelId", r.num("channelId"), "detailId", r.num("detailId"), "type", r.num("type", 1),
                    "fromUserId", r.userId(), "toUserId", r.num("toUserId"), "toUserName", r.str("toUserName"),
                    "commentContent", text, "commentTime", Store.now(), "isDel", 1, "materials", materials,
                    "source", r.str("source"), "ownerId", st.ownerOf(activityId, msgId), "readBy", new JsonArray()));
            st.touch(key);
            return ok(Json.object("commentId", Json.getLong(c, "commentId")));
        });
        on("deleteComment", r -> {
            JsonObject c = st.get("comment", r.num("commentId"));
            if (c == null) return fail("评论不存在");
            if (Json.getLong(c, "fromUserId") != r.userId() && Json.getLong(c, "ownerId") != r.userId()) return fail("不能删除他人的评论");
            c.addProperty("isDel", 2);
            st.touch(Json.getString(c, "target"));
            return ok();
        });
        on("noReadCommentCount", r -> ok(Json.object("count", inbox(r.userId(), true).size())));
        on("userCommentList", r -> {
            long me = r.userId();
            List<JsonObject> all = inbox(me, false);
            JsonObject data = paged(all, r, "list");
            if ("1".equals(r.str("isRead"))) for (JsonObject x : all) markRead(x, me);
            return ok(data);
        });
        on("readAllInfo", r -> {
            for (JsonObject x : inbox(r.userId(), true)) markRead(x, r.userId());
            return ok();
        });
        on("readComment", r -> {
            long me = r.userId();
            List<String> ids = new ArrayList<>(r.list("reads"));
            if (r.json != null && r.json.has("reads")) {
                ids.clear();
                for (JsonElement e : r.json.getAsJsonArray("reads")) {
                    ids.add(e.isJsonObject() ? Json.getString(e.getAsJsonObject(), "commentId") : e.getAsString());
                }
            }
            for (String id : ids) {
                JsonObject c = st.get("comment", parse(id));
                if (c != null && !Json.hasLong(Json.getArray(c, "readBy"), me)) Json.getArray(c, "readBy").add(me);
            }
            return ok();
        });
        on("recordMsgBehavior", r -> {
            JsonArray counts = new JsonArray();
            for (long id : r.nums("msgIds")) {
                JsonObject m = st.get("msg", id);
                if (m == null) continue;
                m.addProperty("llCount", Json.getLong(m, "llCount") + 1);
                st.insert("browse", "browseId", Json.object("msgId", id, "activityId", Json.getLong(m, "activityId"), "userId", r.userId(), "createTime", Store.now()));
                counts.add(Json.object("msgId", id, "llCount", Json.getLong(m, "llCount")));
            }
            return ok(Json.object("msgLlCountList", counts));
        });
        on("queryBrowseDetail", r -> {
            long msgId = r.num("msgId"), activityId = r.num("activityId");
            List<JsonObject> rows = Store.newest(st.where("browse", b -> (msgId > 0 && Json.getLong(b, "msgId") == msgId) || (activityId > 0 && Json.getLong(b, "activityId") == activityId)), "createTime");
            JsonArray records = new JsonArray();
            List<Long> users = new ArrayList<>();
            for (JsonObject b : rows) {
                long u = Json.getLong(b, "userId");
                if (!users.contains(u)) users.add(u);
                JsonObject p = v.person(u);
                p.addProperty("createTime", Json.getLong(b, "createTime"));
                p.addProperty("contentId", Json.getLong(b, "msgId"));
                p.addProperty("type", r.num("type"));
                p.addProperty("visitType", 1);
                records.add(p);
            }
            return ok(Json.object("browseCount", rows.size(), "userCount", users.size(), "records", Json.page(Views.list(records), r.pageNum(), r.pageSize())));
        });
        on("ingatherMsg", r -> {
            JsonObject m = st.get("msg", r.num("msgId"));
            if (m == null) return fail("内容不存在");
            String key = Store.targetKey(m);
            long me = r.userId();
            if (st.first("collection", c -> Json.getLong(c, "userId") == me && key.equals(Json.getString(c, "target"))) != null) return fail("已经收藏过了");
            st.insert("collection", "collectionId", Json.object("userId", me, "target", key, "type", 1, "msgId", Json.getLong(m, "msgId"),
                    "activityId", Json.getLong(m, "activityId"), "materialId", Views.firstMaterial(m), "createTime", Store.now()));
            return ok();
        });
        on("shareReport", r -> {
            st.insert("share", "shareId", Json.object("userId", r.userId(), "msgId", r.num("msgId"), "activityId", r.num("activityId"),
                    "subjectId", r.num("subjectId"), "type", r.str("type"), "createTime", Store.now()));
            return ok();
        });
        on("recentRevGroupUsers", r -> {
            List<JsonObject> groups = new ArrayList<>();
            for (long chId : st.channelIdsOf(r.userId())) {
                JsonObject ch = st.get("channel", chId);
                if (ch != null && Json.getInt(ch, "channelType") == 7) groups.add(Json.object("channelId", chId, "classId", Json.getLong(ch, "classId"), "className", Json.getString(ch, "channelName")));
            }
            return ok(paged(groups, r, "list"));
        });
        on("updateMsgMaterialState", r -> ok());
    }

    /** Whether the activity, message or subject a like or comment names is there. */
    private boolean exists(Req r) {
        JsonObject a = st.get("activity", r.num("activityId"));
        JsonObject m = st.get("msg", r.num("msgId"));
        if (a != null) return Json.getInt(a, "isDel") != 2;
        if (m != null) return Json.getInt(m, "isDel") != 2;
        return r.num("activityId") == 0 && r.num("msgId") == 0 && st.get("subject", r.num("subjectId")) != null;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Messages the user may see (not deleted, not hidden), newest first. */
    private List<JsonObject> visible(long me, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = st.where("msg", m -> Json.getInt(m, "isDel") != 2 && p.test(m)
                && st.first("hidden", h -> Json.getLong(h, "userId") == me && Json.getLong(h, "msgId") == Json.getLong(m, "msgId")) == null);
        return Store.newest(out, "createTime");
    }

    private JsonObject messageList(Req r) {
        long me = r.userId();
        long userId = r.num("userId");
        long school = r.num("schoolId");
        String isMe = r.str("isMe");
        boolean interest = "2".equals(r.str("interest")) || "4".equals(isMe);
        long since = r.num("searchTime");
        List<JsonObject> all = visible(me, m -> {
            long author = Json.getLong(m, "cuserId");
            if (since > 0 && "1".equals(r.str("isNew")) && Json.getLong(m, "createTime") <= since) return false;
            if (userId > 0) return author == userId;
            if ("1".equals(isMe)) return author == me;
            if (interest) return author == me || v.follows(me, author);
            if (school > 0) return Json.getLong(st.user(author), "schoolId") == school;
            return true;
        });
        JsonArray list = new JsonArray();
        for (JsonObject m : Json.page(all, r.pageNum(), r.pageSize())) list.add(v.post(m, null, me));
        return ok(Json.object("totalCount", all.size(), "list", list));
    }

    /** Comments and likes others left on the user's content or addressed to the user. */
    private List<JsonObject> inbox(long me, boolean unreadOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.where("comment", c -> Json.getInt(c, "isDel") != 2 && Json.getLong(c, "fromUserId") != me
                && (Json.getLong(c, "ownerId") == me || Json.getLong(c, "toUserId") == me))) {
            if (unreadOnly && Json.hasLong(Json.getArray(c, "readBy"), me)) continue;
            out.add(entry(c, Json.getInt(c, "type"), Json.getString(c, "commentContent"), Json.getLong(c, "commentTime"), Json.getLong(c, "commentId"), 0));
        }
        for (JsonObject t : st.where("thumb", t -> Json.getInt(t, "isDel") == 1 && Json.getLong(t, "userId") != me && Json.getLong(t, "ownerId") == me)) {
            if (unreadOnly && Json.hasLong(Json.getArray(t, "readBy"), me)) continue;
            out.add(entry(t, 3, "赞了你", Json.getLong(t, "createTime"), 0, Json.getLong(t, "thumbsId")));
        }
        return Store.newest(out, "commentTime");
    }

    private JsonObject entry(JsonObject row, int type, String text, long time, long commentId, long upId) {
        JsonObject from = v.user(commentId > 0 ? Json.getLong(row, "fromUserId") : Json.getLong(row, "userId"));
        JsonObject m = st.get("msg", Json.getLong(row, "msgId"));
        JsonObject a = st.get("activity", Json.getLong(row, "activityId"));
        String content = m != null ? Json.getString(m, "msgContent") : a != null ? Json.getString(a, "activityTitle") : "";
        return Json.object("msgId", Json.getLong(row, "msgId"), "activityId", Json.getLong(row, "activityId"), "subjectId", Json.getLong(row, "subjectId"),
                "commentId", commentId, "upId", upId, "type", type, "commentContent", text, "fromUserId", Json.getLong(from, "userId"),
                "fromRealName", v.name(from), "fromUserImageId", Json.getString(from, "imageId"), "commentTime", time,
                "msgContent", content, "contentType", m == null ? 0 : Json.getInt(m, "msgType"), "materials", Json.getArray(row, "materials"));
    }

    private void markRead(JsonObject entry, long me) {
        JsonObject row = Json.getLong(entry, "commentId") > 0 ? st.get("comment", Json.getLong(entry, "commentId")) : st.get("thumb", Json.getLong(entry, "upId"));
        if (row != null && !Json.hasLong(Json.getArray(row, "readBy"), me)) Json.getArray(row, "readBy").add(me);
    }
}
