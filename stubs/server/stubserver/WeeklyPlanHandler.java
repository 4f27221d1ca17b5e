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
            for (JsonElement e : J.a(st.data, "weeklyPlanTemplates")) {
                JsonObject t = e.getAsJsonObject();
                list.add(J.o("templateId", J.l(t, "templateId"), "templateName", J.s(t, "templateName"), "materialId", J.s(t, "materialId")));
            }
            long me = r.userId();
            for (JsonObject t : st.where("planTemplate", x -> J.l(x, "cuserId") == me)) list.add(t);
            return ok(paged(list, r, "list"));
        });
        on("addTemplate", r -> {
            if (r.str("materialId").isEmpty()) return fail("请选择图片");
            JsonObject t = st.insert("planTemplate", "templateId", J.o("templateName", "我的模板", "materialId", r.str("materialId"), "cuserId", r.userId()));
            return ok(J.o("templateId", J.l(t, "templateId")));
        });
        on("createWeeklyPlan", r -> {
            JsonObject tpl = template(r.num("templateId"));
            JsonObject u = r.user;
            long now = Store.now();
            JsonObject plan = st.insert("plan", "planId", J.o("templateId", r.num("templateId"), "planName", J.s(tpl, "templateName"),
                    "startTime", now, "endTime", now + 6 * 86400000L, "classId", 0, "teacherIds", J.arr(java.util.Collections.singletonList(r.userId())),
                    "state", 1, "cuserId", r.userId(), "createTime", now, "materialId", J.s(tpl, "materialId"),
                    "schoolId", J.l(u, "schoolId"), "isDefault", 0));
            copyNodes(plan, tpl);
            return ok(J.o("planId", J.l(plan, "planId")));
        });
        on("changeTemplate", r -> {
            JsonObject plan = st.get("plan", r.num("planId"));
            if (plan == null) return fail("计划不存在");
            JsonObject tpl = template(r.num("templateId"));
            for (JsonObject n : st.where("planCell", x -> J.l(x, "planId") == J.l(plan, "planId"))) st.remove("planCell", J.l(n, "detailId"));
            plan.addProperty("templateId", r.num("templateId"));
            plan.addProperty("materialId", J.s(tpl, "materialId"));
            copyNodes(plan, tpl);
            return ok();
        });
        on("weeklyPlanDetail", r -> {
            long id = r.num("subjectId");
            JsonObject plan = st.get("plan", id);
            if (plan == null) plan = st.first("plan", p -> J.l(p, "subjectId") == id);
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
            if (r.params.containsKey("teacherIds")) plan.add("teacherIds", J.arr(r.nums("teacherIds")));
            return ok();
        });
        on("setDefaultPlan", r -> {
            JsonObject plan = st.get("plan", r.num("planId"));
            if (plan == null) return fail("计划不存在");
            for (JsonObject p : st.where("plan", p -> J.l(p, "cuserId") == r.userId())) p.addProperty("isDefault", 0);
            plan.addProperty("isDefault", 1);
            return ok();
        });
        on("publishPlan", r -> {
            JsonObject plan = st.get("plan", r.has("planId") ? r.num("planId") : r.num("subjectId"));
            if (plan == null) return fail("计划不存在");
            plan.addProperty("state", 2);
            JsonObject m = st.msgFor("planId", J.l(plan, "planId"), J.l(plan, "cuserId"));
            m.addProperty("msgContent", J.s(plan, "planName"));
            JsonObject cls = st.get("class", J.l(plan, "classId"));
            if (cls != null) st.addDetail(J.l(cls, "channelId"), m, J.l(plan, "cuserId"), 1);
            return ok(J.o("planId", J.l(plan, "planId"), "msgId", J.l(m, "msgId")));
        });
    }

    private JsonObject template(long id) {
        for (JsonElement e : J.a(st.data, "weeklyPlanTemplates")) if (J.l(e.getAsJsonObject(), "templateId") == id) return e.getAsJsonObject();
        JsonObject own = st.get("planTemplate", id);
        if (own != null) return own;
        JsonArray all = J.a(st.data, "weeklyPlanTemplates");
        return all.size() > 0 ? all.get(0).getAsJsonObject() : J.o();
    }

    private void copyNodes(JsonObject plan, JsonObject tpl) {
        Map<Long, Long> ids = new HashMap<>();
        for (JsonElement e : J.a(tpl, "nodes")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            long old = J.l(n, "detailId");
            n.addProperty("planId", J.l(plan, "planId"));
            n.addProperty("parentId", ids.getOrDefault(J.l(n, "parentId"), 0L));
            n.addProperty("isDel", 0); // the plan table hides a cell with isDel 1
            st.insert("planCell", "detailId", n);
            ids.put(old, J.l(n, "detailId"));
        }
    }

    private JsonArray cells(long planId, long parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject n : st.where("planCell", x -> J.l(x, "planId") == planId && J.l(x, "parentId") == parentId)) {
            JsonObject c = n.deepCopy();
            c.add("subList", cells(planId, J.l(n, "detailId")));
            out.add(c);
        }
        return out;
    }

    private JsonObject view(JsonObject plan) {
        JsonObject cls = st.get("class", J.l(plan, "classId"));
        JsonObject u = v.user(J.l(plan, "cuserId"));
        JsonObject school = st.get("school", J.l(plan, "schoolId"));
        JsonObject out = plan.deepCopy();
        out.addProperty("className", J.s(cls, "className"));
        out.addProperty("realName", v.name(u));
        out.addProperty("schoolName", J.s(school, "schoolName"));
        out.add("teachers", v.teachers(J.a(plan, "teacherIds")));
        out.add("subList", cells(J.l(plan, "planId"), 0));
        return out;
    }
}
