/*
 * Registers the weekly plan actions on the shared Store and answers each one with ok or fail.
 * Template lookups check the data file's built-in list first, then the caller's own planTemplate
 * rows, and fall back to the first built-in template (or an empty object). Creating a plan or
 * changing its template copies the template's nodes into planCell rows and maps each old parentId
 * to the new detailId, so a child listed before its parent gets parentId 0. The detail view
 * rebuilds the cell tree recursively from parentId 0, and publishing posts a message to the class
 * channel only when the class exists.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: /proxy/weeklyPlan/* — weekly plans built from the data file's templates (a
 * tree of cells), edited cell by cell, and published to the class channel.
 */
final class WeeklyPlanHandler extends GroupHandler {
    WeeklyPlanHandler(Store st, Views v) {
        super(st, v);
        on("weeklyPlanTemplate", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : Json.getArray(st.data, "weeklyPlanTemplates")) {
                JsonObject t = e.getAsJsonObject();
                list.add(Json.object("templateId", Json.getLong(t, "templateId"), "templateName", Json.getString(t, "templateName"), "materialId", Json.getString(t, "materialId")));
            }
            long me = r.userId();
            for (JsonObject t : st.where("planTemplate", x -> Json.getLong(x, "cuserId") == me)) list.add(t);
            return ok(paged(list, r, "list"));
        });
        on("addTemplate", r -> {
            if (r.str("materialId").isEmpty()) return fail("请选择图片");
            JsonObject t = st.insert("planTemplate", "templateId", Json.object("templateName", "我的模板", "materialId", r.str("materialId"), "cuserId", r.userId()));
            return ok(Json.object("templateId", Json.getLong(t, "templateId")));
        });
        on("createWeeklyPlan", r -> {
            JsonObject tpl = template(r.num("templateId"));
            JsonObject u = r.user;
            long now = Store.now();
            JsonObject plan = st.insert("plan", "planId", Json.object("templateId", r.num("templateId"), "planName", Json.getString(tpl, "templateName"),
                    "startTime", now, "endTime", now + 6 * 86400000L, "classId", 0, "teacherIds", Json.array(java.util.Collections.singletonList(r.userId())),
                    "state", 1, "cuserId", r.userId(), "createTime", now, "materialId", Json.getString(tpl, "materialId"),
                    "schoolId", Json.getLong(u, "schoolId"), "isDefault", 0));
            copyNodes(plan, tpl);
            return ok(Json.object("planId", Json.getLong(plan, "planId")));
        });
        on("changeTemplate", r -> {
            JsonObject plan = st.get("plan", r.num("planId"));
            if (plan == null) return fail("计划不存在");
            JsonObject tpl = template(r.num("templateId"));
            for (JsonObject n : st.where("planCell", x -> Json.getLong(x, "planId") == Json.getLong(plan, "planId"))) st.remove("planCell", Json.getLong(n, "detailId"));
            plan.addProperty("templateId", r.num("templateId"));
            plan.addProperty("materialId", Json.getString(tpl, "materialId"));
            copyNodes(plan, tpl);
            return ok();
        });
        on("weeklyPlanDetail", r -> {
            long id = r.num("subjectId");
            JsonObject plan = st.get("plan", id);
            if (plan == null) plan = st.first("plan", p -> Json.getLong(p, "subjectId") == id);
            if (plan == null) return fail("计划不存在");
            return ok(view(plan));
        });
        on("editWeeklyPlanDetail", r -> {
            JsonObject n = st.get("planCell", r.num("detailId"));
            if (n == null) return fail("内容不存在");
            n.addProperty("detailText", r.str("text"));
            return ok();
        });
        on("editWeeklyPlan", r -> {
            JsonObject plan = st.get("plan", r.num("planId"));
            if (plan == null) return fail("计划不存在");
            if (r.params.containsKey("planName")) plan.addProperty("planName", r.str("planName"));
            for (String k : new String[]{"startTime", "endTime", "classId"}) if (r.has(k)) plan.addProperty(k, r.num(k));
            if (r.params.containsKey("teacherIds")) plan.add("teacherIds", Json.array(r.nums("teacherIds")));
            return ok();
        });
        on("setDefaultPlan", r -> {
            JsonObject plan = st.get("plan", r.num("planId"));
            if (plan == null) return fail("计划不存在");
            for (JsonObject p : st.where("plan", p -> Json.getLong(p, "cuserId") == r.userId())) p.addProperty("isDefault", 0);
            plan.addProperty("isDefault", 1);
            return ok();
        });
        on("publishPlan", r -> {
            JsonObject plan = st.get("plan", r.has("planId") ? r.num("planId") : r.num("subjectId"));
            if (plan == null) return fail("计划不存在");
            plan.addProperty("state", 2);
            JsonObject m = st.msgFor("planId", Json.getLong(plan, "planId"), Json.getLong(plan, "cuserId"));
            m.addProperty("msgContent", Json.getString(plan, "planName"));
            JsonObject cls = st.get("class", Json.getLong(plan, "classId"));
            if (cls != null) st.addDetail(Json.getLong(cls, "channelId"), m, Json.getLong(plan, "cuserId"), 1);
            return ok(Json.object("planId", Json.getLong(plan, "planId"), "msgId", Json.getLong(m, "msgId")));
        });
    }

    private JsonObject template(long id) {
        for (JsonElement e : Json.getArray(st.data, "weeklyPlanTemplates")) if (Json.getLong(e.getAsJsonObject(), "templateId") == id) return e.getAsJsonObject();
        JsonObject own = st.get("planTemplate", id);
        if (own != null) return own;
        JsonArray all = Json.getArray(st.data, "weeklyPlanTemplates");
        return all.size() > 0 ? all.get(0).getAsJsonObject() : Json.object();
    }

    private void copyNodes(JsonObject plan, JsonObject tpl) {
        Map<Long, Long> ids = new HashMap<>();
        for (JsonElement e : Json.getArray(tpl, "nodes")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            long old = Json.getLong(n, "detailId");
            n.addProperty("planId", Json.getLong(plan, "planId"));
            n.addProperty("parentId", ids.getOrDefault(Json.getLong(n, "parentId"), 0L));
            n.addProperty("isDel", 0); // the plan table hides a cell with isDel 1
            st.insert("planCell", "detailId", n);
            ids.put(old, Json.getLong(n, "detailId"));
        }
    }

    private JsonArray cells(long planId, long parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject n : st.where("planCell", x -> Json.getLong(x, "planId") == planId && Json.getLong(x, "parentId") == parentId)) {
            JsonObject c = n.deepCopy();
            c.add("subList", cells(planId, Json.getLong(n, "detailId")));
            out.add(c);
        }
        return out;
    }

    private JsonObject view(JsonObject plan) {
        JsonObject cls = st.get("class", Json.getLong(plan, "classId"));
        JsonObject u = v.user(Json.getLong(plan, "cuserId"));
        JsonObject school = st.get("school", Json.getLong(plan, "schoolId"));
        JsonObject out = plan.deepCopy();
        out.addProperty("className", Json.getString(cls, "className"));
        out.addProperty("realName", v.name(u));
        out.addProperty("schoolName", Json.getString(school, "schoolName"));
        out.add("teachers", v.teachers(Json.getArray(plan, "teacherIds")));
        out.add("subList", cells(Json.getLong(plan, "planId"), 0));
        return out;
    }
}
