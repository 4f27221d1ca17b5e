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
            long school = Json.getLong(r.user, "schoolId");
            JsonArray to = new JsonArray();
            for (JsonObject u : st.where("user", u -> Json.getInt(u, "userType") == 1 && Json.getLong(u, "schoolId") == school && school > 0)) to.add(Json.getLong(u, "userId"));
            JsonObject a = st.insert("advice", "adviceId", Json.object("adviceTitle", r.str("adviceTitle"), "adviceContent", r.str("adviceContent"),
                    "cuserId", r.userId(), "createTime", Store.now(), "receivers", to, "readers", new JsonArray(), "deletedBy", new JsonArray()));
            return ok(Json.object("adviceId", Json.getLong(a, "adviceId")));
        });
        on("viewAdvice", r -> {
            JsonObject a = st.get("advice", r.num("adviceId"));
            if (a == null) return fail("建议不存在");
            if (!Json.hasLong(Json.getArray(a, "readers"), r.userId())) Json.getArray(a, "readers").add(r.userId());
            return ok();
        });
        on("deleteAdvice", r -> {
            JsonObject a = st.get("advice", r.num("adviceId"));
            if (a == null) return fail("建议不存在");
            if (Json.getLong(a, "cuserId") == r.userId()) st.remove("advice", Json.getLong(a, "adviceId"));
            else Json.getArray(a, "deletedBy").add(r.userId());
            return ok();
        });
        on("myCreateAdviceList", r -> list(r, a -> Json.getLong(a, "cuserId") == r.userId()));
        on("myReceiveAdviceList", r -> list(r, a -> Json.hasLong(Json.getArray(a, "receivers"), r.userId())));
        on("adviceDetail", r -> {
            JsonObject a = st.get("advice", r.num("adviceId"));
            if (a == null) return fail("建议不存在");
            return ok(Json.object("detail", view(a, r.userId()), "adviceId", Json.getLong(a, "adviceId")));
        });
        on("addComment", r -> {
            JsonObject a = st.get("advice", r.num("adviceId"));
            if (a == null) return fail("建议不存在");
            if (r.str("commentContent").isEmpty()) return fail("评论内容不能为空");
            JsonObject c = st.insert("adviceComment", "commentId", Json.object("adviceId", Json.getLong(a, "adviceId"), "fromUserId", r.userId(),
                    "toUserId", r.num("toUserId"), "commentContent", r.str("commentContent"), "commentTime", Store.now(), "isDel", 1));
            return ok(Json.object("commentId", Json.getLong(c, "commentId")));
        });
        on("commentList", r -> {
            long id = r.num("adviceId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.where("adviceComment", c -> Json.getLong(c, "adviceId") == id)) {
                JsonObject x = c.deepCopy();
                JsonObject from = v.user(Json.getLong(c, "fromUserId")), to = v.user(Json.getLong(c, "toUserId"));
                x.addProperty("fromRealName", v.name(from));
                x.addProperty("fromUserImageId", Json.getString(from, "imageId"));
                x.addProperty("fromUserDuty", Json.getString(from, "duty"));
                x.addProperty("toRealName", Json.getLong(c, "toUserId") == 0 ? "" : v.name(to));
                list.add(x);
            }
            return ok(paged(list, r, "list"));
        });
        on("unReadAdviceUserList", r -> {
            JsonObject a = st.get("advice", r.num("adviceId"));
            if (a == null) return fail("建议不存在");
            List<JsonObject> list = new ArrayList<>();
            for (long id : Json.longs(a, "receivers")) if (!Json.hasLong(Json.getArray(a, "readers"), id)) list.add(v.person(id));
            return ok(paged(list, r, "list"));
        });
    }

    private JsonObject list(Req r, java.util.function.Predicate<JsonObject> p) {
        long me = r.userId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : Store.newest(st.where("advice", a -> p.test(a) && !Json.hasLong(Json.getArray(a, "deletedBy"), me)), "createTime")) list.add(view(a, me));
        return ok(paged(list, r, "list"));
    }

    private JsonObject view(JsonObject a, long me) {
        JsonObject u = v.user(Json.getLong(a, "cuserId"));
        long id = Json.getLong(a, "adviceId");
        return Json.object("adviceId", id, "adviceTitle", Json.getString(a, "adviceTitle"), "adviceContent", Json.getString(a, "adviceContent"),
                "createTime", Json.getLong(a, "createTime"), "cuserId", Json.getLong(a, "cuserId"), "realName", v.name(u), "imageId", Json.getString(u, "imageId"),
                "duty", Json.getString(u, "duty"), "isMyCreate", Json.getLong(a, "cuserId") == me ? 1 : 2, "isRead", Json.hasLong(Json.getArray(a, "readers"), me) ? 1 : 2,
                "readCount", Json.getArray(a, "readers").size(), "receiveCount", Json.getArray(a, "receivers").size(),
                "commentCount", st.where("adviceComment", c -> Json.getLong(c, "adviceId") == id).size());
    }
}
