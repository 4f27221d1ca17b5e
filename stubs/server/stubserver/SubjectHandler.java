package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: /proxy/subject/* — subjects (teaching themes from the data file) with the
 * activities under them, the user's activity list, publishing, and upload state reports.
 */
final class SubjectHandler extends GroupHandler {
    SubjectHandler(Store st, Views v) {
        super(st, v);
        for (JsonElement e : J.a(st.data, "subjects")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            st.put("subject", J.l(s, "subjectId"), s);
        }
        on("publishProduction", r -> {
            JsonObject a = st.get("activity", r.num("activityId"));
            if (a == null || J.i(a, "isDel") == 2) return fail("活动不存在");
            if (J.l(a, "cuserId") != r.userId() && !J.hasLong(J.a(a, "teacherIds"), r.userId())) return fail("没有权限");
            a.addProperty("state", 2);
            JsonObject m = st.msgFor("activityId", J.l(a, "activityId"), J.l(a, "cuserId"));
            m.addProperty("msgContent", J.s(a, "activityTitle"));
            m.addProperty("subjectId", J.l(a, "subjectId"));
            m.addProperty("lastUpdateTime", Store.now());
            JsonObject cls = st.get("class", J.l(a, "classId"));
            if (cls != null) st.addDetail(J.l(cls, "channelId"), m, J.l(a, "cuserId"), 6);
            return ok(J.o("msgId", J.l(m, "msgId"), "shareUrl", J.s(a, "musicAlbumUrl")));
        });
        on("activityListForApp", r -> {
            long me = r.userId();
            List<JsonObject> all = Store.newest(st.where("activity", a -> J.i(a, "isDel") != 2
                    && (!"1".equals(r.str("isMe")) || J.l(a, "cuserId") == me || J.hasLong(J.a(a, "teacherIds"), me))), "createTime");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : all) list.add(brief(a));
            return ok(paged(list, r, "list"));
        });
        on("subjectList", this::subjects);
        on("subjectListForApp", this::subjects);
        on("subjectDetail", this::subjectDetail);
        on("subjectDetailInfoForApp", this::subjectDetail);
        on("msgSubjectDetail", this::subjectDetail);
        on("subjectParseList", r -> {
            long id = r.num("subjectId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : st.where("subject", s -> J.l(s, "parentId") == id)) list.add(s);
            return ok(J.o("totalCount", list.size(), "list", list));
        });
        on("subjectParseActivityContentDetail", this::activityDetail);
        on("msgActivityDetail", this::activityDetail);
        on("updateRecordMaterialState", this::materialState);
        on("updateActivityMaterialState", this::materialState);
    }

    private JsonObject materialState(Req r) {
        String id = r.str("materialId");
        JsonObject m = st.first("material", x -> id.equals(J.s(x, "materialId")));
        if (m == null) return fail("素材不存在");
        m.addProperty("uploadStatus", r.num("uploadStatus"));
        return ok();
    }

    private JsonObject brief(JsonObject a) {
        return J.o("activityId", J.l(a, "activityId"), "activityTitle", J.s(a, "activityTitle"), "activityType", J.i(a, "activityType"),
                "materialId", J.s(a, "materialId"), "state", J.i(a, "state"), "subjectId", J.l(a, "subjectId"),
                "createTime", J.l(a, "createTime"), "teachers", v.teachers(J.a(a, "teacherIds")));
    }

    private JsonObject subjects(Req r) {
        String kw = r.str("keyword");
        long school = r.num("schoolId"), cls = r.num("classId"), me = r.userId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : st.all("subject")) {
            if (J.l(s, "parentId") > 0) continue;
            if (!kw.isEmpty() && !J.s(s, "subjectTitle").contains(kw)) continue;
            if (school > 0 && J.l(s, "schoolId") != school) continue;
            if (cls > 0 && J.l(s, "classId") != cls) continue;
            if ("1".equals(r.str("isMe")) && st.where("activity", a -> J.l(a, "subjectId") == J.l(s, "subjectId") && J.l(a, "cuserId") == me).isEmpty()) continue;
            list.add(subject(s));
        }
        return ok(paged(list, r, "list"));
    }

    private JsonObject subject(JsonObject s) {
        JsonObject out = s.deepCopy();
        JsonArray acts = new JsonArray();
        for (JsonObject a : st.where("activity", a -> J.l(a, "subjectId") == J.l(s, "subjectId") && J.i(a, "isDel") != 2)) acts.add(brief(a));
        out.addProperty("activityCount", acts.size());
        out.addProperty("isDel", 1);
        out.add("activityList", acts);
        return out;
    }

    private JsonObject subjectDetail(Req r) {
        JsonObject s = st.get("subject", r.num("subjectId"));
        if (s == null) return J.o("errCode", 0, "msg", "", "data", J.o("detail", J.o("isDel", 2, "subjectTitle", "", "materialId", "")));
        JsonObject d = subject(s);
        JsonObject data = d.deepCopy();
        data.add("detail", d);
        return ok(data);
    }

    private JsonObject activityDetail(Req r) {
        JsonObject a = st.get("activity", r.num("activityId"));
        if (a == null) return fail("活动不存在");
        JsonArray mats = new JsonArray();
        StringBuilder text = new StringBuilder();
        for (JsonObject rec : st.records(J.l(a, "activityId"))) {
            if (!J.s(rec, "detailMaterialId").isEmpty()) mats.add(J.o("materialId", J.s(rec, "detailMaterialId")));
            if (!J.s(rec, "detailContent").isEmpty()) text.append(text.length() > 0 ? "\n" : "").append(J.s(rec, "detailContent"));
        }
        JsonObject d = J.o("activityId", J.l(a, "activityId"), "activityTitle", J.s(a, "activityTitle"), "materialId", J.s(a, "materialId"),
                "content", text.toString(), "materialIds", mats, "isDel", J.i(a, "isDel"));
        return ok(J.o("detail", d));
    }
}
