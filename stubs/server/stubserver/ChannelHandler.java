package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: /proxy/channel/* — channels (school 2, topic 1, activity 6, class 7), their
 * members, admins and roles, and the posts in them (detail rows pointing at messages).
 */
final class ChannelHandler extends GroupHandler {
    ChannelHandler(Store st, Views v) {
        super(st, v);
        on("queryContents", r -> {
            long me = r.userId();
            List<JsonObject> mine = feed(me, d -> {
                JsonObject m = st.member(Json.getLong(d, "channelId"), me);
                return m != null && Json.getInt(m, "favor") != 3;
            });
            List<JsonObject> stick = new ArrayList<>();
            for (JsonObject d : mine) if (Json.getInt(d, "stickType") == 2) stick.add(d);
            int unread = 0;
            for (JsonObject d : mine) {
                JsonObject m = st.member(Json.getLong(d, "channelId"), me);
                if (Json.getLong(d, "createTime") > Json.getLong(m, "lastRead") && Json.getLong(d, "cuserId") != me) unread++;
            }
            List<JsonObject> page = Json.page(mine, r.pageNum(), r.pageSize());
            return ok(Json.object("totalCount", mine.size(), "noReadCount", unread, "resultList", v.posts(page, me), "stickList", v.posts(stick, me)));
        });
        on("publicChannelDetails", r -> {
            long me = r.userId();
            List<JsonObject> all = feed(me, d -> Json.getInt(st.get("channel", Json.getLong(d, "channelId")), "privacy") == 1);
            return ok(Json.object("totalCount", all.size(), "noReadCount", 0, "resultList", v.posts(Json.page(all, r.pageNum(), r.pageSize()), me), "stickList", new JsonArray()));
        });
        on("detailChanges", r -> {
            long me = r.userId();
            JsonArray out = new JsonArray();
            for (String s : r.list("detailIds")) {
                long id = parse(s);
                JsonObject d = st.get("detail", id);
                JsonObject m = d == null ? null : st.get("msg", Json.getLong(d, "msgId"));
                int isDel = d == null || m == null || Json.getInt(d, "isDel") == 2 || Json.getInt(m, "isDel") == 2 ? 2 : 1;
                out.add(Json.object("detailId", id, "isDel", isDel, "isdel", isDel, "emojiDetail", Json.getString(m, "emojiDetail"),
                        "commentVos", m == null ? new JsonArray() : v.comments(Store.targetKey(m), me)));
            }
            return ok(Json.object("emojiDetails", out));
        });
        on("deleteMessage", r -> {
            JsonObject d = st.get("detail", r.num("channelDetailId"));
            if (d == null) return fail("内容不存在");
            if (Json.getLong(d, "cuserId") != r.userId() && !admin(Json.getLong(d, "channelId"), r.userId())) return fail("没有权限");
            d.addProperty("isDel", 2);
            return ok();
        });
        on("channelDetails", this::channelDetails);
        on("myChannels", r -> {
            long me = r.userId();
            long type = r.num("channelType");
            List<JsonObject> list = new ArrayList<>();
            for (long id : st.channelIdsOf(me)) {
                JsonObject ch = st.get("channel", id);
                if (ch == null || (type > 0 && Json.getInt(ch, "channelType") != type)) continue;
                list.add(withLatest(v.channel(ch, me), me));
            }
            if ("2".equals(r.str("isRecent"))) Store.newest(list, "lastUpdateTime");
            return ok(Json.object("totalCount", list.size(), "result", Json.page(list, r.pageNum(), r.pageSize())));
        });
        on("publicChannels", r -> {
            long me = r.userId();
            String kw = r.str("keyword");
            long editType = r.num("editType");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ch : st.all("channel")) {
                if (!kw.isEmpty() && !Json.getString(ch, "channelName").contains(kw)) continue;
                if (editType > 0 && Json.getInt(ch, "editType") != editType) continue;
                if (Json.getInt(ch, "privacy") != 1 && st.member(Json.getLong(ch, "channelId"), me) == null) continue;
                list.add(v.channel(ch, me));
            }
            Store.newest(list, "lastUpdateTime");
            return ok(Json.object("totalCount", list.size(), "result", Json.page(list, r.pageNum(), r.pageSize())));
        });
        on("queryRecommends", r -> {
            long me = r.userId();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ch : st.all("channel")) {
                if (Json.getInt(ch, "privacy") == 1 && st.member(Json.getLong(ch, "channelId"), me) == null) list.add(v.channel(ch, me));
            }
            return ok(Json.object("totalCount", list.size(), "result", Json.page(list, r.pageNum(), r.pageSize())));
        });
        on("createChannel", r -> {
            String name = r.str("channelName");
            if (name.isEmpty()) return fail("名称不能为空");
            JsonObject ch = topic(name, r.userId(), 1);
            return ok(Json.object("channelId", Json.getLong(ch, "channelId"), "channelName", name));
        });
        on("editChannelInfo", r -> {
            JsonObject ch = st.get("channel", r.num("channelId"));
            if (ch == null) return fail("频道不存在");
            if (!admin(Json.getLong(ch, "channelId"), r.userId())) return fail("没有权限");
            for (String k : new String[]{"channelName", "materialId", "introduce"}) if (r.params.containsKey(k)) ch.addProperty(k, r.str(k));
            if (r.has("privacy")) ch.addProperty("privacy", r.num("privacy"));
            return ok();
        });
        on("joinChannel", r -> {
            long chId = r.num("channelId");
            if (chId == 0 && r.num("schoolId") > 0) chId = Json.getLong(st.get("school", r.num("schoolId")), "schoolChannelId");
            JsonObject ch = st.get("channel", chId);
            if (ch == null) return fail("频道不存在");
            long userId = r.num("userId") > 0 ? r.num("userId") : r.userId();
            JsonObject u = st.user(userId);
            if (u == null) return fail("用户不存在");
            st.join(chId, userId, 0);
            if (Json.getLong(u, "schoolId") == 0 && Json.getLong(ch, "schoolId") > 0) u.addProperty("schoolId", Json.getLong(ch, "schoolId"));
            return ok(Json.object("channelId", chId));
        });
        on("favorChannel", r -> {
            JsonObject ch = st.get("channel", r.num("channelId"));
            if (ch == null) return fail("频道不存在");
            st.join(Json.getLong(ch, "channelId"), r.userId(), 0).addProperty("favor", 2);
            return ok();
        });
        on("beTiredOfChannel", r -> {
            JsonObject m = st.member(r.num("channelId"), r.userId());
            if (m == null) return fail("未加入该频道");
            m.addProperty("favor", 3);
            return ok();
        });
        on("userList", r -> {
            long chId = r.num("channelId");
            JsonObject ch = st.get("channel", chId);
            if (ch == null) return fail("频道不存在");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : st.where("member", m -> Json.getLong(m, "channelId") == chId)) {
                JsonObject p = v.person(Json.getLong(m, "userId"));
                p.addProperty("isAdmin", Json.getInt(m, "isAdmin") == 1 ? 1 : 2);
                p.addProperty("userType", Json.getLong(ch, "cuserId") == Json.getLong(m, "userId") ? 1 : 2);
                p.addProperty("roleId", Json.getLong(m, "roleId"));
                list.add(p);
            }
            JsonObject data = paged(list, r, "resultList");
            data.addProperty("inviteUrl", Json.getString(v.channel(ch, r.userId()), "inviteUrl"));
            return ok(data);
        });
        on("removeChannelUser", r -> {
            // a member may leave by itself; removing others takes an admin
            JsonObject self = r.num("targetUserId") == r.userId() ? st.member(r.num("channelId"), r.userId()) : null;
            if (self != null) st.remove("member", Json.getLong(self, "memberId"));
            return self != null ? ok() : memberChange(r, m -> st.remove("member", Json.getLong(m, "memberId")));
        });
        on("addAdmin", r -> memberChange(r, m -> m.addProperty("isAdmin", 1)));
        on("removeAdmin", r -> memberChange(r, m -> m.addProperty("isAdmin", 0)));
        on("createMessage", this::createMessage);
        on("addDetailToChannel", r -> {
            List<Long> channels = r.nums("channelIds"), targets = r.nums("targetIds");
            List<String> types = r.list("targetTypes");
            int n = 0;
            for (int i = 0; i < targets.size(); i++) {
                JsonObject msg = target(targets.get(i), i < types.size() ? types.get(i) : "", r.userId());
                if (msg == null) continue;
                for (long chId : channels) {
                    if (st.get("channel", chId) == null) continue;
                    st.addDetail(chId, msg, r.userId(), 1);
                    n++;
                }
            }
            return n == 0 ? fail("没有可添加的内容") : ok();
        });
        on("addActivityToChannel", r -> {
            List<JsonObject> msgs = new ArrayList<>();
            for (long id : r.nums("activityIds")) if (st.get("activity", id) != null) msgs.add(st.msgFor("activityId", id, r.userId()));
            for (long id : r.nums("planIds")) if (st.get("plan", id) != null) msgs.add(st.msgFor("planId", id, r.userId()));
            if (msgs.isEmpty()) return fail("没有可添加的内容");
            for (long chId : r.nums("channelIds")) {
                if (st.get("channel", chId) == null) continue;
                for (JsonObject m : msgs) st.addDetail(chId, m, r.userId(), 6);
            }
            return ok();
        });
        on("activityReadUsers", r -> {
            long a = r.num("activityId");
            String key = Store.targetKey(a, 0, 0);
            List<Long> users = new ArrayList<>();
            for (JsonObject b : st.where("browse", b -> Json.getLong(b, "activityId") == a)) if (!users.contains(Json.getLong(b, "userId"))) users.add(Json.getLong(b, "userId"));
            JsonArray out = new JsonArray();
            for (long u : users) {
                JsonObject p = v.person(u);
                p.addProperty("isThumbUp", st.first("thumb", t -> key.equals(Json.getString(t, "target")) && Json.getLong(t, "userId") == u && Json.getInt(t, "isDel") == 1) != null ? 1 : 0);
                out.add(p);
            }
            return ok(out);
        });
        // ----- roles {roleId, channelId, roleName, introduce, maxCount, roleColor}
        on("queryRoleByChannelId", r -> {
            long chId = r.num("channelId");
            JsonArray out = new JsonArray();
            for (JsonObject role : st.where("role", x -> Json.getLong(x, "channelId") == chId)) out.add(role(role));
            return ok(out);
        });
        on("queryRoleByRoleId", r -> {
            JsonObject role = st.get("role", r.num("roleId"));
            return role == null ? fail("角色不存在") : ok(role(role));
        });
        on("addRole", r -> {
            if (!admin(r.num("channelId"), r.userId())) return fail("没有权限");
            if (r.str("roleName").isEmpty()) return fail("名称不能为空");
            JsonObject role = st.insert("role", "roleId", Json.object("channelId", r.num("channelId"), "roleName", r.str("roleName"),
                    "introduce", r.str("introduce"), "maxCount", r.num("maxCount", 1000)));
            role.addProperty("roleColor", (int) (Json.getLong(role, "roleId") % 6) + 1);
            return ok(Json.object("roleId", Json.getLong(role, "roleId")));
        });
        on("updateRoleByRoleId", r -> {
            JsonObject role = st.get("role", r.num("roleId"));
            if (role == null) return fail("角色不存在");
            if (!admin(Json.getLong(role, "channelId"), r.userId())) return fail("没有权限");
            for (String k : new String[]{"roleName", "introduce"}) if (r.params.containsKey(k)) role.addProperty(k, r.str(k));
            if (r.has("maxCount")) role.addProperty("maxCount", r.num("maxCount"));
            return ok();
        });
        on("deleteRoleByRoleId", r -> {
            JsonObject role = st.get("role", r.num("roleId"));
            if (role == null) return fail("角色不存在");
            if (!admin(Json.getLong(role, "channelId"), r.userId())) return fail("没有权限");
            dropRole(Json.getLong(role, "roleId"));
            return ok();
        });
        on("deleteRoleByChannelId", r -> {
            JsonObject m = st.member(r.num("channelId"), r.userId());
            if (m == null) return fail("未加入该频道");
            m.addProperty("roleId", 0);
            return ok();
        });
        on("updateChannelUserRole", r -> {
            JsonObject role = st.get("role", r.num("roleId"));
            if (role == null || Json.getLong(role, "channelId") != r.num("channelId")) return fail("角色不存在");
            long roleId = Json.getLong(role, "roleId");
            if (st.where("member", m -> Json.getLong(m, "roleId") == roleId).size() >= Json.getLong(role, "maxCount")) return fail("该角色人数已满");
            st.join(r.num("channelId"), r.userId(), 0).addProperty("roleId", roleId);
            return ok();
        });
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private boolean admin(long channelId, long userId) {
        JsonObject ch = st.get("channel", channelId);
        JsonObject m = st.member(channelId, userId);
        return ch != null && (Json.getLong(ch, "cuserId") == userId || (m != null && Json.getInt(m, "isAdmin") == 1));
    }

    private JsonObject memberChange(Req r, java.util.function.Consumer<JsonObject> change) {
        if (!admin(r.num("channelId"), r.userId())) return fail("没有权限");
        JsonObject m = st.member(r.num("channelId"), r.num("targetUserId"));
        if (m == null) return fail("该用户不在频道中");
        change.accept(m);
        return ok();
    }

    private JsonObject role(JsonObject role) {
        long id = Json.getLong(role, "roleId");
        JsonObject out = role.deepCopy();
        JsonArray users = new JsonArray();
        for (JsonObject m : st.where("member", m -> Json.getLong(m, "roleId") == id)) users.add(v.person(Json.getLong(m, "userId")));
        out.addProperty("userCount", users.size());
        out.add("userList", users);
        return out;
    }

    private void dropRole(long roleId) {
        for (JsonObject m : st.where("member", m -> Json.getLong(m, "roleId") == roleId)) m.addProperty("roleId", 0);
        st.remove("role", roleId);
    }

    /** Channel rows the user may see, newest first, without those the user hid. */
    private List<JsonObject> feed(long me, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> rows = st.where("detail", d -> Json.getInt(d, "isDel") != 2 && p.test(d)
                && st.first("hidden", h -> Json.getLong(h, "userId") == me && (Json.getLong(h, "detailId") == Json.getLong(d, "detailId") || Json.getLong(h, "msgId") == Json.getLong(d, "msgId"))) == null);
        rows.removeIf(d -> {
            JsonObject m = st.get("msg", Json.getLong(d, "msgId"));
            return m == null || Json.getInt(m, "isDel") == 2;
        });
        return Store.newest(rows, "createTime");
    }

    private JsonObject withLatest(JsonObject ch, long me) {
        List<JsonObject> latest = Json.page(v.channelDetails(Json.getLong(ch, "channelId")), 1, 2);
        ch.add("resultList", v.posts(latest, me));
        return ch;
    }

    private JsonObject topic(String name, long userId, int type) {
        JsonObject ch = st.first("channel", c -> name.equals(Json.getString(c, "channelName")) && Json.getInt(c, "channelType") == type);
        if (ch == null) {
            ch = st.insert("channel", "channelId", Json.object("channelName", name, "channelType", type, "schoolId", Json.getLong(st.user(userId), "schoolId"),
                    "classId", 0, "cuserId", userId, "materialId", "", "introduce", "", "privacy", 1, "emojiType", 1,
                    "editType", type == 6 ? 6 : 1, "createTime", Store.now()));
            st.join(Json.getLong(ch, "channelId"), userId, 1);
        }
        return ch;
    }

    /** What addDetailToChannel points at: a channel row, message, activity or plan → its message. */
    private JsonObject target(long id, String type, long userId) {
        JsonObject d = st.get("detail", id);
        if (d != null) return st.get("msg", Json.getLong(d, "msgId"));
        if (st.get("msg", id) != null) return st.get("msg", id);
        if (st.get("activity", id) != null) return st.msgFor("activityId", id, userId);
        if (st.get("plan", id) != null) return st.msgFor("planId", id, userId);
        JsonObject ch = st.get("channel", id);
        if (ch != null) {
            List<JsonObject> rows = v.channelDetails(id);
            if (!rows.isEmpty()) return st.get("msg", Json.getLong(rows.get(0), "msgId"));
        }
        return null;
    }

    private JsonObject createMessage(Req r) {
        long me = r.userId();
        String content = r.str("msgContent");
        JsonArray materials = Store.materialsFrom(r.list("materialIds"), r.list("widths"), r.list("heights"), r.list("durations"));
        // a title alone (channelNames[], as a question sends) is enough
        if (content.isEmpty() && materials.size() == 0 && String.join("", r.list("channelNames")).isEmpty()) return fail("内容不能为空");
        JsonObject msg = st.createMsg(me, content, materials);
        msg.addProperty("location", r.str("location"));
        msg.addProperty("msgTitle", r.str("msgTitle"));
        List<String> emojis = r.list("channelEmojis");
        // channelEmojis[] names an emoji of the data file by its emojiType; the row shows its text
        for (JsonElement e : Json.getArray(st.data, "emojis")) {
            if (!emojis.isEmpty() && emojis.get(0).equals(Json.getString(e.getAsJsonObject(), "emojiType"))) msg.addProperty("emojiDetail", Json.getString(e.getAsJsonObject(), "emojiDetail"));
        }
        List<JsonObject> details = file(r, msg);
        JsonArray detailIds = new JsonArray();
        for (JsonObject d : details) detailIds.add(Json.getLong(d, "detailId"));
        return ok(Json.object("msgId", Json.getLong(msg, "msgId"), "channelId", details.isEmpty() ? 0 : Json.getLong(details.get(0), "channelId"), "detailIds", detailIds));
    }

    /** Files a message under channelIds[], else a school's channel, else the topic named by channelNames[] (made if new); one row a channel. */
    List<JsonObject> file(Req r, JsonObject msg) {
        long me = r.userId();
        List<String> ids = r.list("channelIds"), names = r.list("channelNames"), types = r.list("channelTypes"), schools = r.list("schoolIds");
        int n = Math.max(ids.size(), names.size());
        List<JsonObject> details = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            long chId = i < ids.size() ? parse(ids.get(i)) : 0;
            JsonObject ch = st.get("channel", chId);
            if (ch == null && i < schools.size() && parse(schools.get(i)) > 0) {
                ch = st.get("channel", Json.getLong(st.get("school", parse(schools.get(i))), "schoolChannelId"));
            }
            if (ch == null && i < names.size() && !names.get(i).isEmpty()) {
                int type = i < types.size() && parse(types.get(i)) > 0 ? (int) parse(types.get(i)) : 1;
                String name = names.get(i);
                boolean fresh = st.first("channel", c -> name.equals(Json.getString(c, "channelName")) && Json.getInt(c, "channelType") == type) == null;
                ch = topic(name, me, type);
                // a new topic takes the post's kind (editType[]: 5 show, 6 experience, 7 question)
                List<String> edits = r.list("editType");
                if (fresh && i < edits.size() && parse(edits.get(i)) > 0) ch.addProperty("editType", parse(edits.get(i)));
            }
            if (ch != null) details.add(st.addDetail(Json.getLong(ch, "channelId"), msg, me, 1));
        }
        return details;
    }

    private JsonObject channelDetails(Req r) {
        long me = r.userId();
        long chId = r.num("channelId");
        JsonObject ch = st.get("channel", chId);
        if (ch == null && r.num("selectDetailId") > 0) ch = st.get("channel", Json.getLong(st.get("detail", r.num("selectDetailId")), "channelId"));
        JsonObject own = st.get("msg", r.num("msgId"));
        if (ch == null && chId == 0 && own != null) {
            // growth-detail mode (no channel): the one message by msgId, named by its title or else by the channel it was posted to
            String name = Json.getString(own, "msgTitle").isEmpty() ? Json.getString(st.get("channel", Json.getLong(own, "channelId")), "channelName") : Json.getString(own, "msgTitle");
            JsonArray one = new JsonArray();
            if (Json.getInt(own, "isDel") != 2) one.add(v.post(own, null, me));
            return ok(Json.object("result", Json.object("channelId", 0, "channelName", name, "channelType", 1, "editType", 1, "userId", Json.getLong(own, "cuserId"),
                    "introduce", "", "shareUrl", Json.getString(own, "shareUrl"), "totalCount", one.size(), "resultList", one)));
        }
        if (ch == null) return fail("频道不存在");
        chId = Json.getLong(ch, "channelId");
        JsonObject result = v.channel(ch, me);
        List<JsonObject> rows = v.channelDetails(chId);
        rows.removeIf(d -> st.first("hidden", h -> Json.getLong(h, "userId") == me && Json.getLong(h, "detailId") == Json.getLong(d, "detailId")) != null);
        long search = r.num("searchTime");
        long now = Store.now();
        if ("1".equals(r.str("simple")) && "1".equals(r.str("isNew"))) {
            // poll: rows changed since searchTime, and the likes and comments made since then
            List<JsonObject> changed = new ArrayList<>();
            for (JsonObject d : rows) if (Json.getLong(d, "lastUpdateTime") > search) changed.add(d);
            rows = changed;
            JsonArray changes = new JsonArray();
            for (JsonObject d : v.channelDetails(chId)) {
                JsonObject m = st.get("msg", Json.getLong(d, "msgId"));
                String key = Store.targetKey(m);
                for (JsonObject c : st.where("comment", c -> key.equals(Json.getString(c, "target")) && Json.getLong(c, "commentTime") > search)) {
                    JsonObject x = v.comment(c);
                    x.addProperty("channelId", chId);
                    x.addProperty("channelDetailId", Json.getLong(d, "detailId"));
                    changes.add(x);
                }
                for (JsonObject t : st.where("thumb", t -> key.equals(Json.getString(t, "target")) && Json.getLong(t, "createTime") > search)) {
                    JsonObject x = v.thumb(t);
                    x.addProperty("channelId", chId);
                    changes.add(x);
                }
            }
            result.add("recentChangeList", changes);
        } else if ("1".equals(r.str("simple")) && search > 0) {
            // history: rows older than searchTime
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject d : rows) if (Json.getLong(d, "createTime") < search) older.add(d);
            rows = older;
            result.add("recentChangeList", new JsonArray());
        } else {
            result.add("recentChangeList", new JsonArray());
        }
        long select = r.num("selectDetailId");
        if (select > 0 && r.pageNum() <= 1) {
            JsonObject sel = null;
            for (JsonObject d : rows) if (Json.getLong(d, "detailId") == select) sel = d;
            if (sel != null) {
                rows.remove(sel);
                rows.add(0, sel);
            }
        }
        result.addProperty("totalCount", rows.size());
        result.add("resultList", v.posts(Json.page(rows, r.pageNum(), r.pageSize()), me));
        result.addProperty("newSearchTime", now);
        JsonObject m = st.member(chId, me);
        if (m != null) m.addProperty("lastRead", now);
        return ok(Json.object("result", result));
    }
}
