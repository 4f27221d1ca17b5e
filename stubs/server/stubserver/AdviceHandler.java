package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: /proxy/advice/* — a parent's advice to the school: the teachers of the
 * author's school receive it; both sides comment; views are tracked per reader.
 */
final class AdviceHandler extends GroupHandler {
    AdviceHandler(Store st, Views v) {
        super(st, v);
        on("addAdvice", r -> {
            if (r.str("adviceTitle").isEmpty() && r.str("adviceContent").isEmpty()) return fail("内容不能为空");
            long school = J.l(r.user, "schoolId");
            JsonArray to = new JsonArray();
            for (JsonObject u : st.where("user", u -> J.i(u, "userType") == 1 && J.l(u, "schoolId") == school && school > 0)) to.add(J.l(u, "userId"));
            JsonObject a = st.insert("advice", "adviceId", J.o("adviceTitle", r.str("adviceTitle"), "adviceContent", r.str("adviceContent"),
                    "cuserId", r.userId(), "createTime", Store.now(), "receivers", to, "readers", new JsonArray(), "deletedBy", new JsonArray()));
            return ok(J.o("adviceId", J.l(a, "adviceId")));
        });
        on("viewAdvice", r -> {
            JsonObject a = st.get("advice", r.num("adviceId"));
            if (a == null) return fail("建议不存在");
            if (!J.hasLong(J.a(a, "readers"), r.userId())) J.a(a, "readers").add(r.userId());
            return ok();
        });
        on("deleteAdvice", r -> {
            JsonObject a = st.get("advice", r.num("adviceId"));
            if (a == null) return fail("建议不存在");
            if (J.l(a, "cuserId") == r.userId()) st.remove("advice", J.l(a, "adviceId"));
            else J.a(a, "deletedBy").add(r.userId());
            return ok();
        });
        on("myCreateAdviceList", r -> list(r, a -> J.l(a, "cuserId") == r.userId()));
        on("myReceiveAdviceList", r -> list(r, a -> J.hasLong(J.a(a, "receivers"), r.userId())));
        on("adviceDetail", r -> {
            JsonObject a = st.get("advice", r.num("adviceId"));
            if (a == null) return fail("建议不存在");
            return ok(J.o("detail", view(a, r.userId()), "adviceId", J.l(a, "adviceId")));
        });
        on("addComment", r -> {
            JsonObject a = st.get("advice", r.num("adviceId"));
            if (a == null) return fail("建议不存在");
            if (r.str("commentContent").isEmpty()) return fail("评论内容不能为空");
            JsonObject c = st.insert("adviceComment", "commentId", J.o("adviceId", J.l(a, "adviceId"), "fromUserId", r.userId(),
                    "toUserId", r.num("toUserId"), "commentContent", r.str("commentContent"), "commentTime", Store.now(), "isDel", 1));
            return ok(J.o("commentId", J.l(c, "commentId")));
        });
        on("commentList", r -> {
            long id = r.num("adviceId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.where("adviceComment", c -> J.l(c, "adviceId") == id)) {
                JsonObject x = c.deepCopy();
                JsonObject from = v.user(J.l(c, "fromUserId")), to = v.user(J.l(c, "toUserId"));
                x.addProperty("fromRealName", v.name(from));
                x.addProperty("fromUserImageId", J.s(from, "imageId"));
                x.addProperty("fromUserDuty", J.s(from, "duty"));
                x.addProperty("toRealName", J.l(c, "toUserId") == 0 ? "" : v.name(to));
                list.add(x);
            }
            return ok(paged(list, r, "list"));
        });
        on("unReadAdviceUserList", r -> {
            JsonObject a = st.get("advice", r.num("adviceId"));
            if (a == null) return fail("建议不存在");
            List<JsonObject> list = new ArrayList<>();
            for (long id : J.longs(a, "receivers")) if (!J.hasLong(J.a(a, "readers"), id)) list.add(v.person(id));
            return ok(paged(list, r, "list"));
        });
    }

    private JsonObject list(Req r, java.util.function.Predicate<JsonObject> p) {
        long me = r.userId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : Store.newest(st.where("advice", a -> p.test(a) && !J.hasLong(J.a(a, "deletedBy"), me)), "createTime")) list.add(view(a, me));
        return ok(paged(list, r, "list"));
    }

    private JsonObject view(JsonObject a, long me) {
        JsonObject u = v.user(J.l(a, "cuserId"));
        long id = J.l(a, "adviceId");
        return J.o("adviceId", id, "adviceTitle", J.s(a, "adviceTitle"), "adviceContent", J.s(a, "adviceContent"),
                "createTime", J.l(a, "createTime"), "cuserId", J.l(a, "cuserId"), "realName", v.name(u), "imageId", J.s(u, "imageId"),
                "duty", J.s(u, "duty"), "isMyCreate", J.l(a, "cuserId") == me ? 1 : 2, "isRead", J.hasLong(J.a(a, "readers"), me) ? 1 : 2,
                "readCount", J.a(a, "readers").size(), "receiveCount", J.a(a, "receivers").size(),
                "commentCount", st.where("adviceComment", c -> J.l(c, "adviceId") == id).size());
    }
}
