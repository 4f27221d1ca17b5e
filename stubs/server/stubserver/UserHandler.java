package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in server: /proxy/user/* — the signed-in user, follows (interest), family, flowers. */
final class UserHandler extends GroupHandler {
    UserHandler(Store st, Views v) {
        super(st, v);
        on("userDetail", r -> ok(J.o("detail", detail(r.user))));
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
            return ok(J.o("flowers", J.l(r.user, "flowers"), "contribution", J.l(r.user, "contribution"),
                    "fansCount", fans(me).size(), "interestCount", st.where("follow", f -> J.l(f, "fromId") == me).size(),
                    "msgCount", st.where("msg", m -> J.l(m, "cuserId") == me && J.i(m, "isDel") != 2).size(),
                    "beThumbsUpCount", st.where("thumb", t -> J.l(t, "ownerId") == me && J.i(t, "isDel") == 1).size(),
                    "beCommentCount", st.where("comment", c -> J.l(c, "ownerId") == me && J.l(c, "fromUserId") != me).size()));
        });
        on("mySchool", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject s : schoolsOf(r.userId())) list.add(s);
            return ok(J.o("totalCount", list.size(), "list", list));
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
            JsonObject target = st.first("user", u -> code.equalsIgnoreCase(J.s(u, "inviteCode")));
            if (target == null || code.isEmpty()) return fail("邀请码无效");
            follow(r.userId(), J.l(target, "userId"), r.str("inviteType"), r.str("Remark"));
            return ok(v.person(J.l(target, "userId")));
        });
        on("cancelInterest", r -> {
            long me = r.userId(), t = r.num("targetId");
            for (JsonObject f : st.where("follow", f -> J.l(f, "fromId") == me && J.l(f, "targetId") == t)) st.remove("follow", J.l(f, "followId"));
            return ok();
        });
        on("refuseInterest", r -> {
            long me = r.userId(), from = r.num("fromId");
            for (JsonObject f : related(me, from)) st.remove("follow", J.l(f, "followId"));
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
                JsonObject p = v.person(J.l(f, "fromId") == r.userId() ? J.l(f, "targetId") : J.l(f, "fromId"));
                if ((type > 0 && J.i(p, "userType") != type) || !seen.add(J.l(p, "userId"))) continue;
                p.addProperty("remark", J.s(f, "remark"));
                p.addProperty("status", J.s(f, "status"));
                list.add(p);
            }
            JsonObject data = paged(list, r, "list");
            data.addProperty("inviteUrl", inviteUrl(r.user));
            return ok(data);
        });
        on("queryWhoYouInterest", r -> {
            long me = r.userId(), type = r.num("targetType");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : st.where("follow", f -> J.l(f, "fromId") == me)) {
                JsonObject p = v.person(J.l(f, "targetId"));
                if (type > 0 && J.i(p, "userType") != type) continue;
                p.addProperty("remark", J.s(f, "remark"));
                p.addProperty("status", J.s(f, "status"));
                list.add(p);
            }
            return ok(paged(list, r, "list"));
        });
        on("querySameInterest", r -> {
            long me = r.userId(), target = r.num("targetId");
            long school = r.has("schoolId") ? r.num("schoolId") : J.l(r.user, "schoolId");
            long targetSchool = J.l(st.user(target), "schoolId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : st.all("user")) {
                long id = J.l(u, "userId");
                if (id == me) continue;
                // with a target: the teachers in the target's circle (the target, its school, its follows) not yet followed
                boolean same = target > 0 ? J.i(u, "userType") == 1 && !v.follows(me, id) && (id == target
                        || (targetSchool > 0 && J.l(u, "schoolId") == targetSchool) || v.follows(id, target) || v.follows(target, id))
                        : school > 0 && J.l(u, "schoolId") == school;
                if (same) list.add(v.person(id));
            }
            return ok(paged(list, r, "list"));
        });
        on("usersCanInterest", r -> {
            long me = r.userId();
            long school = r.has("schoolId") ? r.num("schoolId") : J.l(r.user, "schoolId");
            String kw = r.str("keyword");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : st.all("user")) {
                long id = J.l(u, "userId");
                if (id == me || v.follows(me, id) || (school > 0 && J.l(u, "schoolId") != school)) continue;
                if (!kw.isEmpty() && !v.name(u).contains(kw) && !J.s(u, "userNick").contains(kw)) continue;
                list.add(v.person(id));
            }
            return ok(paged(list, r, "list"));
        });
        on("getInviteCode", r -> ok(J.o("inviteCode", J.s(r.user, "inviteCode"), "inviteType", r.str("inviteType"), "inviteUrl", inviteUrl(r.user))));
        on("getInviteUserInfo", r -> {
            String code = r.str("inviteCode");
            JsonObject u = st.first("user", x -> code.equalsIgnoreCase(J.s(x, "inviteCode")));
            if (u == null || code.isEmpty()) return fail("邀请码无效");
            return ok(v.person(J.l(u, "userId")));
        });
        on("giveFlower", r -> {
            JsonObject to = st.user(r.num("toUserId"));
            if (to == null) return fail("用户不存在");
            long n = Math.max(1, r.num("amount", 1));
            to.addProperty("flowers", J.l(to, "flowers") + n);
            r.user.addProperty("contribution", J.l(r.user, "contribution") + n);
            return ok(J.o("flowers", J.l(to, "flowers")));
        });
        // ----- family: {familyId, childId, childName, members:[userId], invited:[{name, duty}]}
        on("getFamilyRelation", r -> {
            JsonObject fam = family(r.user);
            JsonArray users = new JsonArray();
            for (long id : J.longs(fam, "members")) {
                JsonObject p = v.person(id);
                // with a channel: 1 = in that channel already, 2 = not yet
                p.addProperty("hasJoin", r.num("channelId") > 0 && st.member(r.num("channelId"), id) == null ? 2 : 1);
                users.add(p);
            }
            for (com.google.gson.JsonElement e : J.a(fam, "invited")) {
                JsonObject i = e.getAsJsonObject();
                users.add(J.o("userId", J.l(i, "id"), "userNick", J.s(i, "name"), "realName", J.s(i, "name"), "duty", J.s(i, "duty"), "imageId", "", "hasJoin", 2));
            }
            return ok(J.o("inviteUrl", inviteUrl(r.user), "familyId", J.l(fam, "familyId"), "childId", J.l(fam, "childId"),
                    "childName", J.s(fam, "childName"), "userList", users));
        });
        on("addFamilyMember", r -> {
            JsonObject fam = family(r.user);
            J.a(fam, "invited").add(J.o("name", r.str("name"), "duty", r.str("duty"), "id", st.nextId()));
            return ok();
        });
        on("deleteFamilyRelation", r -> {
            JsonObject fam = family(r.user);
            if (r.num("targetId") == r.userId()) return fail("不能删除自己");
            J.removeLong(J.a(fam, "members"), r.num("targetId"));
            // an invited relative (not signed up yet) is listed under its own id
            com.google.gson.JsonArray invited = J.a(fam, "invited");
            for (int i = invited.size() - 1; i >= 0; i--) if (J.l(invited.get(i).getAsJsonObject(), "id") == r.num("targetId")) invited.remove(i);
            return ok();
        });
        on("userAndGroupList", r -> {
            JsonArray groups = new JsonArray();
            for (long chId : st.channelIdsOf(r.userId())) {
                JsonObject ch = st.get("channel", chId);
                if (ch == null || J.i(ch, "channelType") != 7) continue;
                JsonArray users = new JsonArray();
                for (JsonObject m : st.where("member", m -> J.l(m, "channelId") == chId)) users.add(v.person(J.l(m, "userId")));
                groups.add(J.o("classId", J.l(ch, "classId"), "className", J.s(ch, "channelName"), "channelId", chId, "userList", users));
            }
            return ok(J.o("list", groups));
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
        return st.base + "/kindergarten/index-H5.html?inviteCode=" + J.s(u, "inviteCode") + "#invite-H5&inviteCode=" + J.s(u, "inviteCode");
    }

    private List<JsonObject> fans(long me) {
        return st.where("follow", f -> J.l(f, "targetId") == me);
    }

    /**
     * The follows between the user and another (0 = anyone), either way: the parents' app lists a
     * teacher who invited the user and one the user added by code alike, and drops either alike.
     */
    private List<JsonObject> related(long me, long other) {
        return st.where("follow", f -> (J.l(f, "targetId") == me && (other == 0 || J.l(f, "fromId") == other))
                || (J.l(f, "fromId") == me && (other == 0 || J.l(f, "targetId") == other)));
    }

    private void follow(long from, long target, String type, String remark) {
        if (target <= 0 || target == from || st.user(target) == null) return;
        JsonObject f = st.first("follow", x -> J.l(x, "fromId") == from && J.l(x, "targetId") == target);
        if (f == null) {
            st.insert("follow", "followId", J.o("fromId", from, "targetId", target, "targetType", type, "remark", remark,
                    "status", "1", "state", 2, "createTime", Store.now()));
        }
    }

    private JsonObject family(JsonObject u) {
        long me = J.l(u, "userId");
        JsonObject fam = st.first("family", f -> J.hasLong(J.a(f, "members"), me));
        if (fam == null) {
            fam = st.insert("family", "familyId", J.o("childName", J.s(u, "realName"), "members", java.util.Collections.singletonList(me)));
            fam.addProperty("childId", J.l(fam, "familyId"));
        }
        return fam;
    }

    /** The schools a user belongs to: their own school and those of the channels they joined. */
    private List<JsonObject> schoolsOf(long userId) {
        List<Long> ids = new ArrayList<>();
        JsonObject u = st.user(userId);
        if (J.l(u, "schoolId") > 0) ids.add(J.l(u, "schoolId"));
        for (long chId : st.channelIdsOf(userId)) {
            long s = J.l(st.get("channel", chId), "schoolId");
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
        long me = J.l(u, "userId");
        JsonObject d = J.o("userId", me, "userName", J.s(u, "userName"), "userType", J.i(u, "userType"),
                "realName", J.s(u, "realName"), "userNick", J.s(u, "userNick"), "imageId", J.s(u, "imageId"),
                "duty", J.s(u, "duty"), "appellation", J.s(u, "appellation"), "age", J.i(u, "age"), "sex", 0,
                "growCoverId", J.s(u, "growCoverId"), "flowers", J.l(u, "flowers"), "restFlowers", J.l(u, "flowers"),
                "newFlowers", 0, "contribution", J.l(u, "contribution"), "fansCount", fans(me).size(),
                "registerTime", J.l(u, "registerTime"), "inviteCode", J.s(u, "inviteCode"), "allowShare", J.i(u, "allowShare"),
                "grade", J.s(u, "grade"), "customerService", "",
                "pushToken", J.s(u, "pushToken"), "lastOpenTime", J.l(u, "lastOpenTime"), "location", J.s(u, "location"));
        JsonObject latest = null;
        for (JsonObject m : Store.newest(st.where("member", m -> J.l(m, "userId") == me), "joinTime")) {
            JsonObject ch = st.get("channel", J.l(m, "channelId"));
            if (ch != null && J.i(ch, "channelType") == 7) {
                latest = J.o("channelId", J.l(ch, "channelId"), "channelName", J.s(ch, "channelName"), "materialId", J.s(ch, "materialId"));
                break;
            }
        }
        d.add("latestClassInfo", latest);
        JsonArray infos = new JsonArray();
        int rank = 0;
        for (JsonObject s : schoolsOf(me)) {
            long schoolId = J.l(s, "schoolId");
            long chId = J.l(s, "schoolChannelId");
            // 1: joined but has not yet said hello in the school channel (the guide dialog shows)
            boolean posted = st.first("detail", x -> J.l(x, "channelId") == chId && J.l(x, "cuserId") == me) != null;
            infos.add(J.o("schoolId", schoolId, "schoolName", J.s(s, "schoolName"), "schoolChannelId", chId,
                    "schoolChannelName", J.s(s, "schoolName"), "hasJoinSchool", posted ? 2 : 1, "ranking", ++rank,
                    "orderBy", (int) schoolId, "orderType", 7));
        }
        d.add("schoolInfos", infos);
        d.add("schools", infos.deepCopy());
        return d;
    }
}
