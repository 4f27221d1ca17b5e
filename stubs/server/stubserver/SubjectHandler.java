/*
 * Answers the app's subject calls from the shared Store: the constructor copies the data file's
 * subjects into the store, then registers each call name with `on`, several names sharing one
 * method. Subject lists skip entries whose parentId is above zero and attach every activity of the
 * subject with isDel other than 2, in brief form, while a detail reply holds a copied subject both
 * at the top level and under "detail". Publishing sets an activity's state to 2, only for its
 * creator or a listed teacher, and adds the message to its class's channel when that class exists.
 * An activity detail joins its records' texts with newlines.
 */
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
        for (JsonElement e : Json.getArray(st.data, "subjects")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            st.put("subject", Json.getLong(s, "subjectId"), s);
        }
        on("publishProduction", r -> {
            JsonObject a = st.get("activity", r.num("activityId"));
            if (a == null || Json.getInt(a, "isDel") == 2) return fail("活动不存在");
            if (Json.getLong(a, "cuserId") != r.userId() && !Json.hasLong(Json.getArray(a, "teacherIds"), r.userId())) return fail("没有权限");
            a.addProperty("state", 2);
            JsonObject m = st.msgFor("activityId", Json.getLong(a, "activityId"), Json.getLong(a, "cuserId"));
            m.addProperty("msgContent", Json.getString(a, "activityTitle"));
            m.addProperty("subjectId", Json.getLong(a, "subjectId"));
            m.addProperty("lastUpdateTime", Store.now());
            JsonObject cls = st.get("class", Json.getLong(a, "classId"));
            if (cls != null) st.addDetail(Json.getLong(cls, "channelId"), m, Json.getLong(a, "cuserId"), 6);
            return ok(Json.object("msgId", Json.getLong(m, "msgId"), "shareUrl", Json.getString(a, "musicAlbumUrl")));
        });
        on("activityListForApp", r -> {
            long me = r.userId();
            List<JsonObject> all = Store.newest(st.where("activity", a -> Json.getInt(a, "isDel") != 2
                    && (!"1".equals(r.str("isMe")) || Json.getLong(a, "cuserId") == me || Json.hasLong(Json.getArray(a, "teacherIds"), me))), "createTime");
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
            for (JsonObject s : st.where("subject", s -> Json.getLong(s, "parentId") == id)) list.add(s);
            return ok(Json.object("totalCount", list.size(), "list", list));
        });
        on("subjectParseActivityContentDetail", this::activityDetail);
        on("msgActivityDetail", this::activityDetail);
        on("updateRecordMaterialState", this::materialState);
        on("updateActivityMaterialState", this::materialState);
    }

    private JsonObject materialState(Req r) {
        String id = r.str("materialId");
        JsonObject m = st.first("material", x -> id.equals(Json.getString(x, "materialId")));
        if (m == null) return fail("素材不存在");
        m.addProperty("uploadStatus", r.num("uploadStatus"));
        return ok();
    }

    private JsonObject brief(JsonObject a) {
        return Json.object("activityId", Json.getLong(a, "activityId"), "activityTitle", Json.getString(a, "activityTitle"), "activityType", Json.getInt(a, "activityType"),
                "materialId", Json.getString(a, "materialId"), "state", Json.getInt(a, "state"), "subjectId", Json.getLong(a, "subjectId"),
                "createTime", Json.getLong(a, "createTime"), "teachers", v.teachers(Json.getArray(a, "teacherIds")));
    }

    private JsonObject subjects(Req r) {
        String kw = r.str("keyword");
        long school = r.num("schoolId"), cls = r.num("classId"), me = r.userId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : st.all("subject")) {
            if (Json.getLong(s, "parentId") > 0) continue;
            if (!kw.isEmpty() && !Json.getString(s, "subjectTitle").contains(kw)) continue;
            if (school > 0 && Json.getLong(s, "schoolId") != school) continue;
            if (cls > 0 && Json.getLong(s, "classId") != cls) continue;
            if ("1".equals(r.str("isMe")) && st.where("activity", a -> Json.getLong(a, "subjectId") == Json.getLong(s, "subjectId") && Json.getLong(a, "cuserId") == me).isEmpty()) continue;
            list.add(subject(s));
        }
        return ok(paged(list, r, "list"));
    }

    private JsonObject subject(JsonObject s) {
        JsonObject out = s.deepCopy();
        JsonArray acts = new JsonArray();
        for (JsonObject a : st.where("activity", a -> Json.getLong(a, "subjectId") == Json.getLong(s, "subjectId") && Json.getInt(a, "isDel") != 2)) acts.add(brief(a));
        out.addProperty("activityCount", acts.size());
        out.addProperty("isDel", 1);
        out.add("activityList", acts);
        return out;
    }

    private JsonObject subjectDetail(Req r) {
        JsonObject s = st.get("subject", r.num("subjectId"));
        if (s == null) return Json.object("errCode", 0, "msg", "", "data", Json.object("detail", Json.object("isDel", 2, "subjectTitle", "", "materialId", "")));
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
        for (JsonObject rec : st.records(Json.getLong(a, "activityId"))) {
            if (!Json.getString(rec, "detailMaterialId").isEmpty()) mats.add(Json.object("materialId", Json.getString(rec, "detailMaterialId")));
            if (!Json.getString(rec, "detailContent").isEmpty()) text.append(text.length() > 0 ? "\n" : "").append(Json.getString(rec, "detailContent"));
        }
        JsonObject d = Json.object("activityId", Json.getLong(a, "activityId"), "activityTitle", Json.getString(a, "activityTitle"), "materialId", Json.getString(a, "materialId"),
                "content", text.toString(), "materialIds", mats, "isDel", Json.getInt(a, "isDel"));
        return ok(Json.object("detail", d));
    }
}
