package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in server: /proxy/select/* — enrolment forms (selectType 1, record contentType 9) and
 * votes (selectType 2, contentType 10) inside an activity, their items and the answers.
 */
final class SelectHandler extends GroupHandler {
    SelectHandler(Store st, Views v) {
        super(st, v);
        on("createSelect", r -> {
            if (st.get("activity", r.num("activityId")) == null) return fail("活动不存在");
            int type = (int) r.num("selectType", 2);
            JsonObject sel = st.insert("select", "selectId", Json.object("activityId", r.num("activityId"), "selectType", type,
                    "selectTitle", "", "isMulti", 1, "isOpen", 1, "templateId", r.num("templateId"), "cuserId", r.userId()));
            st.insertRecord(r.num("activityId"), Json.object("contentType", type == 1 ? 9 : 10, "selectId", Json.getLong(sel, "selectId"),
                    "targetId", Json.getLong(sel, "selectId"), "detailContent", "", "authorId", r.userId()), r.str("insertToFirst"), r.num("frontDetailId"));
            return ok(String.valueOf(Json.getLong(sel, "selectId")));
        });
        on("editSelect", r -> {
            JsonObject sel = st.get("select", r.num("selectId"));
            if (sel == null) return fail("不存在");
            if (r.has("isMulti")) sel.addProperty("isMulti", r.num("isMulti"));
            if (r.has("isOpen")) sel.addProperty("isOpen", r.num("isOpen"));
            if (r.params.containsKey("selectTitle")) sel.addProperty("selectTitle", r.str("selectTitle"));
            return ok();
        });
        on("addSelectItem", r -> {
            if (st.get("select", r.num("selectId")) == null) return fail("不存在");
            JsonObject it = st.insert("item", "itemId", Json.object("selectId", r.num("selectId"), "itemTitle", r.str("itemTitle"), "isDel", 1));
            return ok(Json.getLong(it, "itemId"));
        });
        on("editSelectItem", r -> {
            JsonObject it = st.get("item", r.num("itemId"));
            if (it == null) return fail("不存在");
            if (r.has("isDel")) it.addProperty("isDel", r.num("isDel"));
            if (r.params.containsKey("itemTitle")) it.addProperty("itemTitle", r.str("itemTitle"));
            return ok();
        });
        on("addSelectUser", r -> {
            long selId = r.num("selectId"), me = r.userId();
            JsonObject sel = st.get("select", selId);
            if (sel == null) return fail("不存在");
            // only answers to the select's own live items count (a form sends a slot for each removed field too)
            List<Long> sent = r.nums("itemIds"), items = new java.util.ArrayList<>();
            List<String> sentTexts = r.list("texts"), texts = new java.util.ArrayList<>();
            for (int i = 0; i < sent.size(); i++) {
                JsonObject it = st.get("item", sent.get(i));
                if (it == null || Json.getLong(it, "selectId") != selId || Json.getInt(it, "isDel") == 2) continue;
                items.add(sent.get(i));
                if (i < sentTexts.size()) texts.add(sentTexts.get(i));
            }
            if (items.isEmpty()) return fail("请选择");
            if (Json.getInt(sel, "isMulti") == 1 && Json.getInt(sel, "selectType") == 2 && items.size() > 1) return fail("只能选择一项");
            for (JsonObject a : st.where("answer", x -> Json.getLong(x, "selectId") == selId && Json.getLong(x, "userId") == me)) st.remove("answer", Json.getLong(a, "answerId"));
            st.insert("answer", "answerId", Json.object("selectId", selId, "userId", me, "itemIds", Json.array(items), "texts", Json.array(texts),
                    "createTime", Store.now()));
            return ok();
        });
        on("querySelectUserList", r -> {
            long selId = r.num("selectId");
            JsonArray out = new JsonArray();
            for (JsonObject a : st.where("answer", x -> Json.getLong(x, "selectId") == selId)) {
                JsonObject u = v.user(Json.getLong(a, "userId"));
                JsonArray items = new JsonArray();
                JsonArray ids = Json.getArray(a, "itemIds"), texts = Json.getArray(a, "texts");
                for (int i = 0; i < ids.size(); i++) {
                    JsonObject it = st.get("item", ids.get(i).getAsLong());
                    items.add(Json.object("itemId", ids.get(i).getAsLong(), "itemTitle", Json.getString(it, "itemTitle"),
                            "text", i < texts.size() ? texts.get(i).getAsString() : Json.getString(it, "itemTitle")));
                }
                out.add(Json.object("userId", Json.getLong(a, "userId"), "userName", v.name(u), "userDuty", Json.getString(u, "duty"), "imageId", Json.getString(u, "imageId"), "items", items));
            }
            return ok(out);
        });
    }
}
