package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in server: /proxy/mindMap/* — mind maps (a tree of nodes; parentId 0 is the root),
 * placed as a record (contentType 12, targetId = mapId) inside an activity.
 */
final class MindMapHandler extends GroupHandler {
    MindMapHandler(Store st, Views v) {
        super(st, v);
        on("createMindMap", r -> {
            JsonObject map = newMap(r.userId());
            if (r.num("activityId") > 0 && st.get("activity", r.num("activityId")) != null) {
                JsonObject rec = st.get("record", r.num("detailId"));
                if (rec != null) {
                    rec.addProperty("targetId", Json.getLong(map, "mapId"));
                } else {
                    st.insertRecord(r.num("activityId"), Json.object("contentType", 12, "targetId", Json.getLong(map, "mapId"), "detailContent", "",
                            "detailMaterialId", "", "authorId", r.userId()), r.str("insertToFirst"), r.num("frontDetailId"));
                }
            }
            return ok(Json.object("mapId", Json.getLong(map, "mapId")));
        });
        on("mindMapDetail", r -> {
            // mapId 0: the unsaved template of a new map, a root only (the app names it); createMindMap stores one
            if (r.num("mapId") == 0) {
                return ok(Json.object("mapId", 0, "materialId", "", "subList", Json.array(java.util.Collections.singletonList(
                        Json.object("detailId", 0, "parentId", 0, "detailText", "", "template", 1, "subList", new JsonArray())))));
            }
            JsonObject map = st.get("mindMap", r.num("mapId"));
            if (map == null) map = newMap(r.userId());
            return ok(Json.object("mapId", Json.getLong(map, "mapId"), "materialId", Json.getString(map, "materialId"), "subList", nodes(Json.getLong(map, "mapId"), 0)));
        });
        on("addMindMapDetail", r -> {
            JsonObject parent = st.get("node", r.num("parentId"));
            if (parent == null) return fail("节点不存在");
            JsonObject n = st.insert("node", "detailId", Json.object("mapId", Json.getLong(parent, "mapId"), "parentId", Json.getLong(parent, "detailId"),
                    "detailText", "", "template", r.num("template", 1)));
            return ok(Json.object("detailId", Json.getLong(n, "detailId")));
        });
        on("editMindMapDetail", r -> {
            if (r.num("detailId") == 0) return ok(); // the template's root, kept by the app until the map is created
            JsonObject n = st.get("node", r.num("detailId"));
            if (n == null) return fail("节点不存在");
            n.addProperty("detailText", r.str("text"));
            return ok();
        });
        on("deleteMindMapDetail", r -> {
            JsonObject n = st.get("node", r.num("detailId"));
            if (n == null) return fail("节点不存在");
            if (Json.getLong(n, "parentId") == 0) return fail("不能删除中心主题");
            drop(Json.getLong(n, "detailId"));
            return ok();
        });
        on("editMindMap", r -> {
            JsonObject map = st.get("mindMap", r.num("mapId"));
            if (map == null) return fail("不存在");
            map.addProperty("materialId", r.str("materialId"));
            for (JsonObject rec : st.where("record", x -> Json.getInt(x, "contentType") == 12 && Json.getLong(x, "targetId") == Json.getLong(map, "mapId"))) {
                rec.addProperty("detailMaterialId", r.str("materialId"));
            }
            return ok();
        });
    }

    private JsonObject newMap(long userId) {
        JsonObject map = st.insert("mindMap", "mapId", Json.object("cuserId", userId, "materialId", ""));
        st.insert("node", "detailId", Json.object("mapId", Json.getLong(map, "mapId"), "parentId", 0, "detailText", "", "template", 1));
        return map;
    }

    private JsonArray nodes(long mapId, long parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject n : st.where("node", x -> Json.getLong(x, "mapId") == mapId && Json.getLong(x, "parentId") == parentId)) {
            JsonObject c = n.deepCopy();
            c.add("subList", nodes(mapId, Json.getLong(n, "detailId")));
            out.add(c);
        }
        return out;
    }

    private void drop(long id) {
        for (JsonObject c : st.where("node", x -> Json.getLong(x, "parentId") == id)) drop(Json.getLong(c, "detailId"));
        st.remove("node", id);
    }
}
