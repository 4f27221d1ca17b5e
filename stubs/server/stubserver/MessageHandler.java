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
            List<JsonObject> page = J.page(all, r.pageNum(), r.pageSize());
            JsonArray list = new JsonArray();
            for (JsonObject m : page) {
                // the home page reads 2 for a followed author (the channel rows read 3)
                JsonObject p = v.post(m, null, me);
                if (v.follows(me, J.l(m, "cuserId"))) p.addProperty("hasInterest", 2);
                list.add(p);
            }
            return ok(J.o("totalCount", all.size(), "result", list, "list", list));
        });
        on("messageDetail", r -> {
            JsonObject m = st.get("msg", r.num("msgId"));
            if (m == null || J.i(m, "isDel") == 2) return fail("内容已被删除");
            return ok(J.o("detail", v.post(m, null, r.userId())));
        });
        on("addMessage", r -> {
            JsonObject m = st.createMsg(r.userId(), r.str("msgContent"), Store.materialsFrom(r.list("materialIds"), r.list("widths"), r.list("heights"), r.list("durations")));
            m.addProperty("msgType", r.num("msgType", 1));
            m.addProperty("isAllTeachers", r.str("isAllTeachers"));
            m.addProperty("isAllParents", r.str("isAllParents"));
            return ok(J.o("msgId", J.l(m, "msgId")));
        });
        on("editMessage", r -> {
            JsonObject m = st.get("msg", r.num("msgId"));
            if (m == null) m = st.createMsg(r.userId(), "", new JsonArray());
            else if (J.l(m, "cuserId") != r.userId()) return fail("只能编辑自己的内容");
            if (r.params.containsKey("msgContent")) m.addProperty("msgContent", r.str("msgContent"));
            if (r.params.containsKey("msgTitle")) m.addProperty("msgTitle", r.str("msgTitle"));
            if (r.params.containsKey("location")) m.addProperty("location", r.str("location"));
            if (r.has("msgType")) m.addProperty("msgType", r.num("msgType"));
            if (r.params.containsKey("materialIds")) m.add("materials", Store.materialsFrom(r.list("materialIds"), r.list("widths"), r.list("heights"), r.list("durations")));
            m.addProperty("lastUpdateTime", Store.now());
            channels.file(r, m);
            st.touch(Store.targetKey(m));
            return ok(J.o("msgId", J.l(m, "msgId")));
        });
        on("deleteMessage", r -> {
            JsonObject m = st.get("msg", r.num("msgId"));
            JsonObject a = st.get("activity", r.num("activityId"));
            if (m == null && a == null) return fail("内容不存在");
            if ((m != null && J.l(m, "cuserId") != r.userId()) || (m == null && J.l(a, "cuserId") != r.userId())) return fail("只能删除自己的内容");
            if (m != null) {
                m.addProperty("isDel", 2);
                long id = J.l(m, "msgId");
                for (JsonObject d : st.where("detail", d -> J.l(d, "msgId") == id)) d.addProperty("isDel", 2);
            }
            if (a != null && !"1".equals(r.str("notRealDelete"))) a.addProperty("isDel", 2);
            return ok();
        });
        on("hideMessage", r -> {
            long id = r.num("msgId");
            if (st.get("msg", id) == null) return fail("内容不存在");
            st.insert("hidden", "hiddenId", J.o("userId", r.userId(), "msgId", id));
            return ok();
        });
        on("thumbsUp", r -> {
            long me = r.userId();
            String key = Store.targetKey(r.num("activityId"), r.num("msgId"), r.num("subjectId"));
            if (!exists(r)) return fail("内容不存在");
            if (st.first("thumb", t -> key.equals(J.s(t, "target")) && J.l(t, "userId") == me && J.i(t, "isDel") == 1) != null) {
                return J.fail(2, "已经赞过了");
            }
            JsonObject t = st.insert("thumb", "thumbsId", J.o("target", key, "msgId", r.num("msgId"), "activityId", r.num("activityId"),
                    "subjectId", r.num("subjectId"), "channelId", r.num("channelId"), "userId", me, "createTime", Store.now(), "isDel", 1,
                    "ownerId", st.ownerOf(r.num("activityId"), r.num("msgId")), "readBy", new JsonArray()));
            st.touch(key);
            return ok(J.o("upId", J.l(t, "thumbsId")));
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
            JsonObject c = st.insert("comment", "commentId", J.o("target", key, "msgId", msgId, "activityId", activityId,
                    "subjectId", subjectId, "channelId", r.num("channelId"), "detailId", r.num("detailId"), "type", r.num("type", 1),
                    "fromUserId", r.userId(), "toUserId", r.num("toUserId"), "toUserName", r.str("toUserName"),
                    "commentContent", text, "commentTime", Store.now(), "isDel", 1, "materials", materials,
                    "source", r.str("source"), "ownerId", st.ownerOf(activityId, msgId), "readBy", new JsonArray()));
            st.touch(key);
            return ok(J.o("commentId", J.l(c, "commentId")));
        });
        on("deleteComment", r -> {
            JsonObject c = st.get("comment", r.num("commentId"));
            if (c == null) return fail("评论不存在");
            if (J.l(c, "fromUserId") != r.userId() && J.l(c, "ownerId") != r.userId()) return fail("不能删除他人的评论");
            c.addProperty("isDel", 2);
            st.touch(J.s(c, "target"));
            return ok();
        });
        on("noReadCommentCount", r -> ok(J.o("count", inbox(r.userId(), true).size())));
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
                    ids.add(e.isJsonObject() ? J.s(e.getAsJsonObject(), "commentId") : e.getAsString());
                }
            }
            for (String id : ids) {
                JsonObject c = st.get("comment", parse(id));
                if (c != null && !J.hasLong(J.a(c, "readBy"), me)) J.a(c, "readBy").add(me);
            }
            return ok();
        });
        on("recordMsgBehavior", r -> {
            JsonArray counts = new JsonArray();
            for (long id : r.nums("msgIds")) {
                JsonObject m = st.get("msg", id);
                if (m == null) continue;
                m.addProperty("llCount", J.l(m, "llCount") + 1);
                st.insert("browse", "browseId", J.o("msgId", id, "activityId", J.l(m, "activityId"), "userId", r.userId(), "createTime", Store.now()));
                counts.add(J.o("msgId", id, "llCount", J.l(m, "llCount")));
            }
            return ok(J.o("msgLlCountList", counts));
        });
        on("queryBrowseDetail", r -> {
            long msgId = r.num("msgId"), activityId = r.num("activityId");
            List<JsonObject> rows = Store.newest(st.where("browse", b -> (msgId > 0 && J.l(b, "msgId") == msgId) || (activityId > 0 && J.l(b, "activityId") == activityId)), "createTime");
            JsonArray records = new JsonArray();
            List<Long> users = new ArrayList<>();
            for (JsonObject b : rows) {
                long u = J.l(b, "userId");
                if (!users.contains(u)) users.add(u);
                JsonObject p = v.person(u);
                p.addProperty("createTime", J.l(b, "createTime"));
                p.addProperty("contentId", J.l(b, "msgId"));
                p.addProperty("type", r.num("type"));
                p.addProperty("visitType", 1);
                records.add(p);
            }
            return ok(J.o("browseCount", rows.size(), "userCount", users.size(), "records", J.page(Views.list(records), r.pageNum(), r.pageSize())));
        });
        on("ingatherMsg", r -> {
            JsonObject m = st.get("msg", r.num("msgId"));
            if (m == null) return fail("内容不存在");
            String key = Store.targetKey(m);
            long me = r.userId();
            if (st.first("collection", c -> J.l(c, "userId") == me && key.equals(J.s(c, "target"))) != null) return fail("已经收藏过了");
            st.insert("collection", "collectionId", J.o("userId", me, "target", key, "type", 1, "msgId", J.l(m, "msgId"),
                    "activityId", J.l(m, "activityId"), "materialId", Views.firstMaterial(m), "createTime", Store.now()));
            return ok();
        });
        on("shareReport", r -> {
            st.insert("share", "shareId", J.o("userId", r.userId(), "msgId", r.num("msgId"), "activityId", r.num("activityId"),
                    "subjectId", r.num("subjectId"), "type", r.str("type"), "createTime", Store.now()));
            return ok();
        });
        on("recentRevGroupUsers", r -> {
            List<JsonObject> groups = new ArrayList<>();
            for (long chId : st.channelIdsOf(r.userId())) {
                JsonObject ch = st.get("channel", chId);
                if (ch != null && J.i(ch, "channelType") == 7) groups.add(J.o("channelId", chId, "classId", J.l(ch, "classId"), "className", J.s(ch, "channelName")));
            }
            return ok(paged(groups, r, "list"));
        });
        on("updateMsgMaterialState", r -> ok());
    }

    /** Whether the activity, message or subject a like or comment names is there. */
    private boolean exists(Req r) {
        JsonObject a = st.get("activity", r.num("activityId"));
        JsonObject m = st.get("msg", r.num("msgId"));
        if (a != null) return J.i(a, "isDel") != 2;
        if (m != null) return J.i(m, "isDel") != 2;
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
        List<JsonObject> out = st.where("msg", m -> J.i(m, "isDel") != 2 && p.test(m)
                && st.first("hidden", h -> J.l(h, "userId") == me && J.l(h, "msgId") == J.l(m, "msgId")) == null);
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
            long author = J.l(m, "cuserId");
            if (since > 0 && "1".equals(r.str("isNew")) && J.l(m, "createTime") <= since) return false;
            if (userId > 0) return author == userId;
            if ("1".equals(isMe)) return author == me;
            if (interest) return author == me || v.follows(me, author);
            if (school > 0) return J.l(st.user(author), "schoolId") == school;
            return true;
        });
        JsonArray list = new JsonArray();
        for (JsonObject m : J.page(all, r.pageNum(), r.pageSize())) list.add(v.post(m, null, me));
        return ok(J.o("totalCount", all.size(), "list", list));
    }

    /** Comments and likes others left on the user's content or addressed to the user. */
    private List<JsonObject> inbox(long me, boolean unreadOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.where("comment", c -> J.i(c, "isDel") != 2 && J.l(c, "fromUserId") != me
                && (J.l(c, "ownerId") == me || J.l(c, "toUserId") == me))) {
            if (unreadOnly && J.hasLong(J.a(c, "readBy"), me)) continue;
            out.add(entry(c, J.i(c, "type"), J.s(c, "commentContent"), J.l(c, "commentTime"), J.l(c, "commentId"), 0));
        }
        for (JsonObject t : st.where("thumb", t -> J.i(t, "isDel") == 1 && J.l(t, "userId") != me && J.l(t, "ownerId") == me)) {
            if (unreadOnly && J.hasLong(J.a(t, "readBy"), me)) continue;
            out.add(entry(t, 3, "赞了你", J.l(t, "createTime"), 0, J.l(t, "thumbsId")));
        }
        return Store.newest(out, "commentTime");
    }

    private JsonObject entry(JsonObject row, int type, String text, long time, long commentId, long upId) {
        JsonObject from = v.user(commentId > 0 ? J.l(row, "fromUserId") : J.l(row, "userId"));
        JsonObject m = st.get("msg", J.l(row, "msgId"));
        JsonObject a = st.get("activity", J.l(row, "activityId"));
        String content = m != null ? J.s(m, "msgContent") : a != null ? J.s(a, "activityTitle") : "";
        return J.o("msgId", J.l(row, "msgId"), "activityId", J.l(row, "activityId"), "subjectId", J.l(row, "subjectId"),
                "commentId", commentId, "upId", upId, "type", type, "commentContent", text, "fromUserId", J.l(from, "userId"),
                "fromRealName", v.name(from), "fromUserImageId", J.s(from, "imageId"), "commentTime", time,
                "msgContent", content, "contentType", m == null ? 0 : J.i(m, "msgType"), "materials", J.a(row, "materials"));
    }

    private void markRead(JsonObject entry, long me) {
        JsonObject row = J.l(entry, "commentId") > 0 ? st.get("comment", J.l(entry, "commentId")) : st.get("thumb", J.l(entry, "upId"));
        if (row != null && !J.hasLong(J.a(row, "readBy"), me)) J.a(row, "readBy").add(me);
    }
}
