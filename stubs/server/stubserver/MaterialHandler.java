package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in server: /proxy/material/* — collections (pictures and whole activities) and claims. */
final class MaterialHandler extends GroupHandler {
    MaterialHandler(Store st, Views v) {
        super(st, v);
        on("claimMaterial", r -> {
            if (r.str("materialId").isEmpty()) return fail("素材不存在");
            st.insert("claim", "claimId", J.o("userId", r.userId(), "msgId", r.num("msgId"), "detailId", r.num("detailId"),
                    "materialId", r.str("materialId"), "activityId", r.num("activityId"), "type", r.num("type"), "createTime", Store.now()));
            return ok();
        });
        on("addUserCollection", r -> {
            long me = r.userId();
            String mat = r.str("materialId");
            long activityId = r.num("activityId"), msgId = r.num("msgId");
            String key = mat.isEmpty() ? Store.targetKey(activityId, msgId, 0) : "";
            JsonObject found = st.first("collection", c -> J.l(c, "userId") == me
                    && (mat.isEmpty() ? key.equals(J.s(c, "target")) : mat.equals(J.s(c, "materialId"))));
            if (found != null) return ok(J.o("collectionId", J.l(found, "collectionId")));
            if (mat.isEmpty() && activityId == 0 && msgId == 0) return fail("没有可收藏的内容");
            JsonObject rec = st.get("record", r.num("detailId"));
            JsonObject c = st.insert("collection", "collectionId", J.o("userId", me, "target", key, "type", r.num("type", mat.isEmpty() ? 2 : 1),
                    "msgId", msgId, "detailId", r.num("detailId"), "materialId", mat, "activityId", activityId,
                    "width", J.l(rec, "width"), "height", J.l(rec, "height"), "createTime", Store.now()));
            return ok(J.o("collectionId", J.l(c, "collectionId")));
        });
        on("deleteUserCollection", r -> {
            long me = r.userId(), id = r.num("collectionId"), activityId = r.num("activityId");
            String mat = r.str("materialId");
            List<JsonObject> rows = st.where("collection", c -> J.l(c, "userId") == me && ((id > 0 && J.l(c, "collectionId") == id)
                    || (id == 0 && !mat.isEmpty() && mat.equals(J.s(c, "materialId")))
                    || (id == 0 && mat.isEmpty() && activityId > 0 && J.l(c, "activityId") == activityId && J.s(c, "materialId").isEmpty())));
            if (rows.isEmpty()) return fail("收藏不存在");
            for (JsonObject c : rows) st.remove("collection", J.l(c, "collectionId"));
            return ok();
        });
        on("userCollectionList", r -> {
            long me = r.userId();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : Store.newest(st.where("collection", c -> J.l(c, "userId") == me && !J.s(c, "materialId").isEmpty()), "createTime")) {
                JsonObject m = st.get("msg", J.l(c, "msgId"));
                JsonObject a = st.get("activity", J.l(c, "activityId"));
                String text = m != null ? J.s(m, "msgContent") : a != null ? J.s(a, "activityTitle") : "";
                list.add(J.o("id", J.l(c, "collectionId"), "collectionId", J.l(c, "collectionId"), "materialId", J.s(c, "materialId"),
                        "msgId", J.l(c, "msgId"), "activityId", J.l(c, "activityId"), "instruction", text, "msgContext", text,
                        "opusCreateTime", m != null ? J.l(m, "createTime") : J.l(c, "createTime"), "datetime", J.l(c, "createTime"),
                        "width", J.l(c, "width"), "height", J.l(c, "height"), "hasCollected", 1));
            }
            return ok(paged(list, r, "list"));
        });
        on("userCollectionActivityList", r -> {
            long me = r.userId();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : Store.newest(st.where("collection", c -> J.l(c, "userId") == me && J.s(c, "materialId").isEmpty()), "createTime")) {
                JsonObject a = st.get("activity", J.l(c, "activityId"));
                JsonObject m = st.get("msg", J.l(c, "msgId"));
                if (a == null && m == null) continue;
                JsonObject p = m != null ? v.post(m, null, me) : J.o("activityId", J.l(a, "activityId"), "activityTitle", J.s(a, "activityTitle"),
                        "activityType", J.i(a, "activityType"), "materialId", J.s(a, "materialId"), "state", J.i(a, "state"));
                p.addProperty("collectionId", J.l(c, "collectionId"));
                list.add(p);
            }
            return ok(paged(list, r, "list"));
        });
    }
}
