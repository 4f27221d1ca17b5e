package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in server: /proxy/multiTemplate/* — the administrator's background template tags and
 * templates, and the word (tip) templates, all from the data file.
 */
final class MultiTemplateHandler extends GroupHandler {
    MultiTemplateHandler(Store st, Views v) {
        super(st, v);
        on("queryTemplateTags", r -> {
            long type = r.num("type");
            JsonArray out = new JsonArray();
            for (JsonElement e : Json.getArray(st.data, "templateTags")) if (type == 0 || Json.getLong(e.getAsJsonObject(), "type") == type) out.add(e);
            return ok(out);
        });
        on("queryTemplateList", r -> {
            long parent = r.num("parentId"), type = r.num("type");
            List<Long> not = r.nums("notTypes");
            JsonArray out = new JsonArray();
            for (JsonElement e : Json.getArray(st.data, "templates")) {
                JsonObject t = e.getAsJsonObject();
                if (parent > 0 && Json.getLong(t, "parentId") != parent) continue;
                if (type > 0 && Json.getLong(t, "type") != type) continue;
                if (not.contains(Json.getLong(t, "type"))) continue;
                out.add(t);
            }
            return ok(out);
        });
        on("queryWordTemplates", r -> {
            long type = r.num("contentType");
            List<JsonElement> all = new java.util.ArrayList<>();
            for (JsonElement e : Json.getArray(st.data, "wordTemplates")) if (type == 0 || Json.getLong(e.getAsJsonObject(), "contentType") == type) all.add(e);
            return ok(Json.page(all, r.pageNum(), r.pageSize()));
        });
    }
}
