package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in server: /proxy/user/* — the signed-in user, follows (interest), family, flowers. */
final class UserHandler extends GroupHandler {
    UserHandler(Store st, Views v) {
        super(st, v);
        on("userDetail", r -> ok(Json.object("detail", detail(r.user))));
        on("completeUserInfo", r -> {
            set(r, "userNick", "appellation", "realName", "age");
            if (r.has("appellation")) r.user.addProperty("duty", r.str("appellation"));
            return ok();
        });
        on("updateUser", r -> {
            set(r, "imageId", "growCoverId", "realName", "duty", "userNick", "age");
            return ok();
        });
        on("openAppReport", r -> {
            r.user.addProperty("location", r.str("location"));
            r.user.addProperty("lastOpenTime", Store.now());
            return ok();
        });
        on("pushToken", r -> {
            r.user.addProperty("pushToken", r.str("token"));
            r.user.addProperty("deviceType", r.str("deviceType"));
            return ok();
        });
        on("allowShareSwitch", r -> {
            r.user.addProperty("allowShare", r.num("allowShare", 1));
            return ok();
        });
        on("chooseGrade", r -> {
            r.user.addProperty("grade", r.str("grade"));
            return ok();
        });
        on("getUserStat", r -> {
            long me = r.userId();
            return ok(Json.object("flowers", Json.getLong(r.user, "flowers"), "contribution", Json.getLong(r.user, "contribution"),
                    "fansCount", fans(me).size(), "interestCount", st.where("follow", f -> Json.getLong(f, "fromId") == me).size(),
                    "msgCount", st.where("msg", m -> Json.getLong(m, "cuserId") == me && Json.getInt(m, "isDel") != 2).size(),
                    "beThumbsUpCount", st.where("thumb", t -> Json.getLong(t, "ownerId") == me && Json.getInt(t, "isDel") == 1).size(),
                    "beCommentCount", st.where("comment", c -> Json.getLong(c, "ownerId") == me && Json.getLong(c, "fromUserId") != me).size()));
        });
        on("mySchool", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject s : schoolsOf(r.userId())) list.add(s);
            return ok(Json.object("totalCount", list.size(), "list", list));
        });
        // ----- follows: a row {fromId, targetId, targetType, remark, status}
        on("addInterest", r -> {
            follow(r.userId(), r.num("targetId"), r.str("targetType"), r.str("Remark"));
            return ok();
        });
        on("addMultInterestUser", r -> {
            for (long id : r.nums("userIds")) follow(r.userId(), id, "", "");
            return ok();
        });
        on("addInterestByCode", r -> {
            String code = r.str("inviteCode");
            JsonObject target = st.first("user", u -> code.equalsIgnoreCase(Json.getString(u, "inviteCode")));
            if (target == null || code.isEmpty()) return fail("邀请码无效");
            follow(r.userId(), Json.getLong(target, "userId"), r.str("inviteType"), r.str("Remark"));
            return ok(v.person(Json.getLong(target, "userId")));
        });
        on("cancelInterest", r -> {
            long me = r.userId(), t = r.num("targetId");
            for (JsonObject f : st.where("follow", f -> Json.getLong(f, "fromId") == me && Json.getLong(f, "targetId") == t)) st.remove("follow", Json.getLong(f, "followId"));
            return ok();
        });
        on("refuseInterest", r -> {
            long me = r.userId(), from = r.num("fromId");
            for (JsonObject f : related(me, from)) st.remove("follow", Json.getLong(f, "followId"));
            return ok();
        });
        on("shieldInterestUser", r -> {
            long me = r.userId(), t = r.num("targetId");
            List<JsonObject> between = related(me, t);
            JsonObject f = between.isEmpty() ? null : between.get(0);
            if (f == null) return fail("未关注该用户");
            f.addProperty("status", r.str("status"));
            return ok();
        });
        on("queryInterestYou", r -> {
            long type = r.num("userType");
            List<JsonObject> list = new ArrayList<>();
            java.util.Set<Long> seen = new java.util.HashSet<>();
            for (JsonObject f : related(r.userId(), 0)) {
                JsonObject p = v.person(Json.getLong(f, "fromId") == r.userId() ? Json.getLong(f, "targetId") : Json.getLong(f, "fromId"));
                if ((type > 0 && Json.getInt(p, "userType") != type) || !seen.add(Json.getLong(p, "userId"))) continue;
                p.addProperty("remark", Json.getString(f, "remark"));
                p.addProperty("status", Json.getString(f, "status"));
                list.add(p);
            }
            JsonObject data = paged(list, r, "list");
            data.addProperty("inviteUrl", inviteUrl(r.user));
            return ok(data);
        });
        on("queryWhoYouInterest", r -> {
            long me = r.userId(), type = r.num("targetType");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : st.where("follow", f -> Json.getLong(f, "fromId") == me)) {
                JsonObject p = v.person(Json.getLong(f, "targetId"));
                if (type > 0 && Json.getInt(p, "userType") != type) continue;
                p.addProperty("remark", Json.getString(f, "remark"));
                p.addProperty("status", Json.getString(f, "status"));
                list.add(p);
            }
            return ok(paged(list, r, "list"));
        });
        on("querySameInterest", r -> {
            long me = r.userId(), target = r.num("targetId");
            long school = r.has("schoolId") ? r.num("schoolId") : Json.getLong(r.user, "schoolId");
            long targetSchool = Json.getLong(st.user(target), "schoolId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : st.all("user")) {
                long id = Json.getLong(u, "userId");
                if (id == me) continue;
                // with a target: the teachers in the target's circle (the target, its school, its follows) not yet followed
                boolean same = target > 0 ? Json.getInt(u, "userType") == 1 && !v.follows(me, id) && (id == target
                        || (targetSchool > 0 && Json.getLong(u, "schoolId") == targetSchool) || v.follows(id, target) || v.follows(target, id))
                        : school > 0 && Json.getLong(u, "schoolId") == school;
                if (same) list.add(v.person(id));
            }
            return ok(paged(list, r, "list"));
        });
        on("usersCanInterest", r -> {
            long me = r.userId();
            long school = r.has("schoolId") ? r.num("schoolId") : Json.getLong(r.user, "schoolId");
            String kw = r.str("keyword");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : st.all("user")) {
                long id = Json.getLong(u, "userId");
                if (id == me || v.follows(me, id) || (school > 0 && Json.getLong(u, "schoolId") != school)) continue;
                if (!kw.isEmpty() && !v.name(u).contains(kw) && !Json.getString(u, "userNick").contains(kw)) continue;
                list.add(v.person(id));
            }
            return ok(paged(list, r, "list"));
        });
        on("getInviteCode", r -> ok(Json.object("inviteCode", Json.getString(r.user, "inviteCode"), "inviteType", r.str("inviteType"), "inviteUrl", inviteUrl(r.user))));
        on("getInviteUserInfo", r -> {
            String code = r.str("inviteCode");
            JsonObject u = st.first("user", x -> code.equalsIgnoreCase(Json.getString(x, "inviteCode")));
            if (u == null || code.isEmpty()) return fail("邀请码无效");
            return ok(v.person(Json.getLong(u, "userId")));
        });
        on("giveFlower", r -> {
            JsonObject to = st.user(r.num("toUserId"));
            if (to == null) return fail("用户不存在");
            long n = Math.max(1, r.num("amount", 1));
            to.addProperty("flowers", Json.getLong(to, "flowers") + n);
            r.user.addProperty("contribution", Json.getLong(r.user, "contribution") + n);
            return ok(Json.object("flowers", Json.getLong(to, "flowers")));
        });
        // ----- family: {familyId, childId, childName, members:[userId], invited:[{name, duty}]}
        on("getFamilyRelation", r -> {
            JsonObject fam = family(r.user);
            JsonArray users = new JsonArray();
            for (long id : Json.longs(fam, "members")) {
                JsonObject p = v.person(id);
                // with a channel: 1 = in that channel already, 2 = not yet
                p.addProperty("hasJoin", r.num("channelId") > 0 && st.member(r.num("channelId"), id) == null ? 2 : 1);
                users.add(p);
            }
            for (com.google.gson.JsonElement e : Json.getArray(fam, "invited")) {
                JsonObject i = e.getAsJsonObject();
                users.add(Json.object("userId", Json.getLong(i, "id"), "userNick", Json.getString(i, "name"), "realName", Json.getString(i, "name"), "duty", Json.getString(i, "duty"), "imageId", "", "hasJoin", 2));
            }
            return ok(Json.object("inviteUrl", inviteUrl(r.user), "familyId", Json.getLong(fam, "familyId"), "childId", Json.getLong(fam, "childId"),
                    "childName", Json.getString(fam, "childName"), "userList", users));
        });
        on("addFamilyMember", r -> {
            JsonObject fam = family(r.user);
            Json.getArray(fam, "invited").add(Json.object("name", r.str("name"), "duty", r.str("duty"), "id", st.nextId()));
            return ok();
        });
        on("deleteFamilyRelation", r -> {
            JsonObject fam = family(r.user);
            if (r.num("targetId") == r.userId()) return fail("不能删除自己");
            Json.removeLong(Json.getArray(fam, "members"), r.num("targetId"));
            // an invited relative (not signed up yet) is listed under its own id
            com.google.gson.JsonArray invited = Json.getArray(fam, "invited");
            for (int i = invited.size() - 1; i >= 0; i--) if (Json.getLong(invited.get(i).getAsJsonObject(), "id") == r.num("targetId")) invited.remove(i);
            return ok();
        });
        on("userAndGroupList", r -> {
            JsonArray groups = new JsonArray();
            for (long chId : st.channelIdsOf(r.userId())) {
                JsonObject ch = st.get("channel", chId);
                if (ch == null || Json.getInt(ch, "channelType") != 7) continue;
                JsonArray users = new JsonArray();
                for (JsonObject m : st.where("member", m -> Json.getLong(m, "channelId") == chId)) users.add(v.person(Json.getLong(m, "userId")));
                groups.add(Json.object("classId", Json.getLong(ch, "classId"), "className", Json.getString(ch, "channelName"), "channelId", chId, "userList", users));
            }
            return ok(Json.object("list", groups));
        });
    }

    private void set(Req r, String... keys) {
        for (String k : keys) {
            if (!r.params.containsKey(k)) continue;
            if ("age".equals(k)) r.user.addProperty(k, r.num(k));
            else r.user.addProperty(k, r.str(k));
        }
    }

    private String inviteUrl(JsonObject u) {
        return st.base + "/kindergarten/index-H5.html?inviteCode=" + Json.getString(u, "inviteCode") + "#invite-H5&inviteCode=" + Json.getString(u, "inviteCode");
    }

    private List<JsonObject> fans(long me) {
        return st.where("follow", f -> Json.getLong(f, "targetId") == me);
    }

    /**
     * The follows between the user and another (0 = anyone), either way: the parents' app lists a
     * teacher who invited the user and one the user added by code alike, and drops either alike.
     */
    private List<JsonObject> related(long me, long other) {
        return st.where("follow", f -> (Json.getLong(f, "targetId") == me && (other == 0 || Json.getLong(f, "fromId") == other))
                || (Json.getLong(f, "fromId") == me && (other == 0 || Json.getLong(f, "targetId") == other)));
    }

    private void follow(long from, long target, String type, String remark) {
        if (target <= 0 || target == from || st.user(target) == null) return;
        JsonObject f = st.first("follow", x -> Json.getLong(x, "fromId") == from && Json.getLong(x, "targetId") == target);
        if (f == null) {
            st.insert("follow", "followId", Json.object("fromId", from, "targetId", target, "targetType", type, "remark", remark,
                    "status", "1", "state", 2, "createTime", Store.now()));
        }
    }

    private JsonObject family(JsonObject u) {
        long me = Json.getLong(u, "userId");
        JsonObject fam = st.first("family", f -> Json.hasLong(Json.getArray(f, "members"), me));
        if (fam == null) {
            fam = st.insert("family", "familyId", Json.object("childName", Json.getString(u, "realName"), "members", java.util.Collections.singletonList(me)));
            fam.addProperty("childId", Json.getLong(fam, "familyId"));
        }
        return fam;
    }

    /** The schools a user belongs to: their own school and those of the channels they joined. */
    private List<JsonObject> schoolsOf(long userId) {
        List<Long> ids = new ArrayList<>();
        JsonObject u = st.user(userId);
        if (Json.getLong(u, "schoolId") > 0) ids.add(Json.getLong(u, "schoolId"));
        for (long chId : st.channelIdsOf(userId)) {
            long s = Json.getLong(st.get("channel", chId), "schoolId");
            if (s > 0 && !ids.contains(s)) ids.add(s);
        }
        List<JsonObject> out = new ArrayList<>();
        for (long id : ids) {
            JsonObject s = st.get("school", id);
            if (s != null) out.add(s);
        }
        return out;
    }

    private JsonObject detail(JsonObject u) {
        long me = Json.getLong(u, "userId");
        JsonObject d = Json.object("userId", me, "userName", Json.getString(u, "userName"), "userType", Json.getInt(u, "userType"),
                "realName", Json.getString(u, "realName"), "userNick", Json.getString(u, "userNick"), "imageId", Json.getString(u, "imageId"),
                "duty", Json.getString(u, "duty"), "appellation", Json.getString(u, "appellation"), "age", Json.getInt(u, "age"), "sex", 0,
                "growCoverId", Json.getString(u, "growCoverId"), "flowers", Json.getLong(u, "flowers"), "restFlowers", Json.getLong(u, "flowers"),
                "newFlowers", 0, "contribution", Json.getLong(u, "contribution"), "fansCount", fans(me).size(),
                "registerTime", Json.getLong(u, "registerTime"), "inviteCode", Json.getString(u, "inviteCode"), "allowShare", Json.getInt(u, "allowShare"),
                "grade", Json.getString(u, "grade"), "customerService", "",
                "pushToken", Json.getString(u, "pushToken"), "lastOpenTime", Json.getLong(u, "lastOpenTime"), "location", Json.getString(u, "location"));
        JsonObject latest = null;
        for (JsonObject m : Store.newest(st.where("member", m -> Json.getLong(m, "userId") == me), "joinTime")) {
            JsonObject ch = st.get("channel", Json.getLong(m, "channelId"));
            if (ch != null && Json.getInt(ch, "channelType") == 7) {
                latest = Json.object("channelId", Json.getLong(ch, "channelId"), "channelName", Json.getString(ch, "channelName"), "materialId", Json.getString(ch, "materialId"));
                break;
            }
        }
        d.add("latestClassInfo", latest);
        JsonArray infos = new JsonArray();
        int rank = 0;
        for (JsonObject s : schoolsOf(me)) {
            long schoolId = Json.getLong(s, "schoolId");
            long chId = Json.getLong(s, "schoolChannelId");
            // 1: joined but has not yet said hello in the school channel (the guide dialog shows)
            boolean posted = st.first("detail", x -> Json.getLong(x, "channelId") == chId && Json.getLong(x, "cuserId") == me) != null;
            infos.add(Json.object("schoolId", schoolId, "schoolName", Json.getString(s, "schoolName"), "schoolChannelId", chId,
                    "schoolChannelName", Json.getString(s, "schoolName"), "hasJoinSchool", posted ? 2 : 1, "ranking", ++rank,
                    "orderBy", (int) schoolId, "orderType", 7));
        }
        d.add("schoolInfos", infos);
        d.add("schools", infos.deepCopy());
        return d;
    }
}
