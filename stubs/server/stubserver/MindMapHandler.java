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
                    rec.addProperty("targetId", J.l(map, "mapId"));
                } else {
                    st.insertRecord(r.num("activityId"), J.o("contentType", 12, "targetId", J.l(map, "mapId"), "detailContent", "",
                            "detailMaterialId", "", "authorId", r.userId()), r.str("insertToFirst"), r.num("frontDetailId"));
                }
            }
            return ok(J.o("mapId", J.l(map, "mapId")));
        });
        on("mindMapDetail", r -> {
            // mapId 0: the unsaved template of a new map, a root only (the app names it); createMindMap stores one
            if (r.num("mapId") == 0) {
                return ok(J.o("mapId", 0, "materialId", "", "subList", J.arr(java.util.Collections.singletonList(
                        J.o("detailId", 0, "parentId", 0, "detailText", "", "template", 1, "subList", new JsonArray())))));
            }
            JsonObject map = st.get("mindMap", r.num("mapId"));
            if (map == null) map = newMap(r.userId());
            return ok(J.o("mapId", J.l(map, "mapId"), "materialId", J.s(map, "materialId"), "subList", nodes(J.l(map, "mapId"), 0)));
        });
        on("addMindMapDetail", r -> {
            JsonObject parent = st.get("node", r.num("parentId"));
            if (parent == null) return fail("节点不存在");
            JsonObject n = st.insert("node", "detailId", J.o("mapId", J.l(parent, "mapId"), "parentId", J.l(parent, "detailId"),
                    "detailText", "", "template", r.num("template", 1)));
            return ok(J.o("detailId", J.l(n, "detailId")));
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
            if (J.l(n, "parentId") == 0) return fail("不能删除中心主题");
            drop(J.l(n, "detailId"));
            return ok();
        });
        on("editMindMap", r -> {
            JsonObject map = st.get("mindMap", r.num("mapId"));
            if (map == null) return fail("不存在");
            map.addProperty("materialId", r.str("materialId"));
            for (JsonObject rec : st.where("record", x -> J.i(x, "contentType") == 12 && J.l(x, "targetId") == J.l(map, "mapId"))) {
                rec.addProperty("detailMaterialId", r.str("materialId"));
            }
            return ok();
        });
    }

    private JsonObject newMap(long userId) {
        JsonObject map = st.insert("mindMap", "mapId", J.o("cuserId", userId, "materialId", ""));
        st.insert("node", "detailId", J.o("mapId", J.l(map, "mapId"), "parentId", 0, "detailText", "", "template", 1));
        return map;
    }

    private JsonArray nodes(long mapId, long parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject n : st.where("node", x -> J.l(x, "mapId") == mapId && J.l(x, "parentId") == parentId)) {
            JsonObject c = n.deepCopy();
            c.add("subList", nodes(mapId, J.l(n, "detailId")));
            out.add(c);
        }
        return out;
    }

    private void drop(long id) {
        for (JsonObject c : st.where("node", x -> J.l(x, "parentId") == id)) drop(J.l(c, "detailId"));
        st.remove("node", id);
    }
}
