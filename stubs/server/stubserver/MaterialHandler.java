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
            st.insert("claim", "claimId", Json.object("userId", r.userId(), "msgId", r.num("msgId"), "detailId", r.num("detailId"),
                    "materialId", r.str("materialId"), "activityId", r.num("activityId"), "type", r.num("type"), "createTime", Store.now()));
            return ok();
        });
        on("addUserCollection", r -> {
            long me = r.userId();
            String mat = r.str("materialId");
            long activityId = r.num("activityId"), msgId = r.num("msgId");
            String key = mat.isEmpty() ? Store.targetKey(activityId, msgId, 0) : "";
            JsonObject found = st.first("collection", c -> Json.getLong(c, "userId") == me
                    && (mat.isEmpty() ? key.equals(Json.getString(c, "target")) : mat.equals(Json.getString(c, "materialId"))));
            if (found != null) return ok(Json.object("collectionId", Json.getLong(found, "collectionId")));
            if (mat.isEmpty() && activityId == 0 && msgId == 0) return fail("没有可收藏的内容");
            JsonObject rec = st.get("record", r.num("detailId"));
            JsonObject c = st.insert("collection", "collectionId", Json.object("userId", me, "target", key, "type", r.num("type", mat.isEmpty() ? 2 : 1),
                    "msgId", msgId, "detailId", r.num("detailId"), "materialId", mat, "activityId", activityId,
                    "width", Json.getLong(rec, "width"), "height", Json.getLong(rec, "height"), "createTime", Store.now()));
            return ok(Json.object("collectionId", Json.getLong(c, "collectionId")));
        });
        on("deleteUserCollection", r -> {
            long me = r.userId(), id = r.num("collectionId"), activityId = r.num("activityId");
            String mat = r.str("materialId");
            List<JsonObject> rows = st.where("collection", c -> Json.getLong(c, "userId") == me && ((id > 0 && Json.getLong(c, "collectionId") == id)
                    || (id == 0 && !mat.isEmpty() && mat.equals(Json.getString(c, "materialId")))
                    || (id == 0 && mat.isEmpty() && activityId > 0 && Json.getLong(c, "activityId") == activityId && Json.getString(c, "materialId").isEmpty())));
            if (rows.isEmpty()) return fail("收藏不存在");
            for (JsonObject c : rows) st.remove("collection", Json.getLong(c, "collectionId"));
            return ok();
        });
        on("userCollectionList", r -> {
            long me = r.userId();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : Store.newest(st.where("collection", c -> Json.getLong(c, "userId") == me && !Json.getString(c, "materialId").isEmpty()), "createTime")) {
                JsonObject m = st.get("msg", Json.getLong(c, "msgId"));
                JsonObject a = st.get("activity", Json.getLong(c, "activityId"));
                String text = m != null ? Json.getString(m, "msgContent") : a != null ? Json.getString(a, "activityTitle") : "";
                list.add(Json.object("id", Json.getLong(c, "collectionId"), "collectionId", Json.getLong(c, "collectionId"), "materialId", Json.getString(c, "materialId"),
                        "msgId", Json.getLong(c, "msgId"), "activityId", Json.getLong(c, "activityId"), "instruction", text, "msgContext", text,
                        "opusCreateTime", m != null ? Json.getLong(m, "createTime") : Json.getLong(c, "createTime"), "datetime", Json.getLong(c, "createTime"),
                        "width", Json.getLong(c, "width"), "height", Json.getLong(c, "height"), "hasCollected", 1));
            }
            return ok(paged(list, r, "list"));
        });
        on("userCollectionActivityList", r -> {
            long me = r.userId();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : Store.newest(st.where("collection", c -> Json.getLong(c, "userId") == me && Json.getString(c, "materialId").isEmpty()), "createTime")) {
                JsonObject a = st.get("activity", Json.getLong(c, "activityId"));
                JsonObject m = st.get("msg", Json.getLong(c, "msgId"));
                if (a == null && m == null) continue;
                JsonObject p = m != null ? v.post(m, null, me) : Json.object("activityId", Json.getLong(a, "activityId"), "activityTitle", Json.getString(a, "activityTitle"),
                        "activityType", Json.getInt(a, "activityType"), "materialId", Json.getString(a, "materialId"), "state", Json.getInt(a, "state"));
                p.addProperty("collectionId", Json.getLong(c, "collectionId"));
                list.add(p);
            }
            return ok(paged(list, r, "list"));
        });
    }
}
