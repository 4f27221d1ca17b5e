package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in server: /proxy/activity/* — activities (records, albums, reviews). A new activity
 * starts from an administrator's template in the data file; album shapes, posters, tags and
 * music come from the data file too.
 */
final class ActivityHandler extends GroupHandler {
    ActivityHandler(Store st, Views v) {
        super(st, v);
        on("activityAndDetailList", this::detail);
        on("activityDetail", this::detail);
        on("activityContentDetail", r -> {
            JsonObject rec = st.get("record", r.num("detailId"));
            if (rec == null || Json.getInt(rec, "isDel") == 2) return fail("内容不存在");
            return ok(v.record(rec, st.get("activity", Json.getLong(rec, "activityId")), r.userId()));
        });
        on("addEmptyActivity", r -> {
            long sup = r.num("superActivityId");
            JsonObject a = st.newActivity(r.userId(), r.num("templateId"), 15);
            if (sup > 0) {
                JsonObject parent = st.get("activity", sup);
                if (parent == null) return fail("活动不存在");
                a.addProperty("superActivityId", sup);
                st.insertRecord(sup, Json.object("contentType", 5, "targetId", Json.getLong(a, "activityId"), "detailContent", "", "authorId", r.userId()),
                        r.str("insertToFirst"), r.num("frontDetailId"));
            }
            return ok(Json.object("activityId", Json.getLong(a, "activityId")));
        });
        on("addActivityTemplate", r -> {
            JsonObject src = st.get("activity", r.num("activityId"));
            if (src == null) return fail("活动不存在");
            JsonObject a = st.newActivity(r.userId(), Json.getLong(src, "templateId"), Json.getInt(src, "activityType"));
            for (String k : new String[]{"activityTitle", "materialId", "backpicId", "subjectId"}) a.add(k, src.get(k));
            for (JsonObject rec : st.records(Json.getLong(src, "activityId"))) {
                JsonObject c = rec.deepCopy();
                c.remove("detailId");
                st.insertRecord(Json.getLong(a, "activityId"), c, "", 0);
            }
            return ok(Json.object("activityId", Json.getLong(a, "activityId")));
        });
        on("addEmptyAlbum", r -> ok(Json.object("activityId", Json.getLong(st.newActivity(r.userId(), 0, 17), "activityId"))));
        on("autoCreateAlbum", r -> {
            JsonObject a = st.newActivity(r.userId(), 0, (int) r.num("activityType", 17));
            if (r.json != null) {
                for (JsonElement e : Json.getArray(r.json, "data")) {
                    JsonObject d = e.getAsJsonObject();
                    String mat = Json.getString(d, "materialId");
                    st.insertRecord(Json.getLong(a, "activityId"), Json.object("contentType", mat.isEmpty() ? 2 : 1, "detailContent", Json.getString(d, "msgContent"),
                            "detailMaterialId", mat, "width", Json.getLong(d, "width"), "height", Json.getLong(d, "height"), "authorId", r.userId()), "", 0);
                }
            }
            return ok(Json.object("activityId", Json.getLong(a, "activityId"), "musicAlbumUrl", Json.getString(a, "musicAlbumUrl")));
        });
        on("addActivityDetailRecord", r -> {
            JsonObject a = st.get("activity", r.num("activityId"));
            if (a == null) return fail("活动不存在");
            List<String> mats = r.list("materialIds"), widths = r.list("widths"), heights = r.list("heights"), targets = r.list("targetIds");
            boolean parent = Json.getInt(r.user, "userType") == 2 && Json.getLong(a, "cuserId") != r.userId();
            long front = r.num("frontDetailId");
            String first = r.str("insertToFirst");
            JsonArray ids = new JsonArray();
            int added = 0;
            for (int i = 0; i < mats.size(); i++) {
                if (mats.get(i).isEmpty()) continue;
                JsonObject rec = st.insertRecord(Json.getLong(a, "activityId"), Json.object("contentType", parent ? 8 : 1, "detailContent", r.str("detailContent"),
                        "detailMaterialId", mats.get(i), "width", num(widths, i), "height", num(heights, i), "targetId", num(targets, i),
                        "authorId", r.userId()), first, front);
                // after a given row (insertToFirst 2) each goes right after it, as the editor sends them last first;
                // first or last, the next one follows this one
                if (!"2".equals(r.str("insertToFirst"))) front = Json.getLong(rec, "detailId");
                first = "";
                ids.add(Json.getLong(rec, "detailId"));
                added++;
            }
            // a linked activity (contentType 5) per targetIds[] without materials
            for (int i = 0; added == 0 && i < targets.size(); i++) {
                JsonObject t = st.get("activity", num(targets, i));
                if (t == null) continue;
                JsonObject rec = st.insertRecord(Json.getLong(a, "activityId"), Json.object("contentType", r.num("contentType", 5), "targetId", Json.getLong(t, "activityId"),
                        "detailContent", Json.getString(t, "activityTitle"), "detailMaterialId", Json.getString(t, "materialId"), "authorId", r.userId()), first, front);
                ids.add(Json.getLong(rec, "detailId"));
            }
            if (added == 0 && ids.size() == 0) {
                if (r.str("detailContent").isEmpty() && !r.has("contentType")) return fail("内容不能为空");
                JsonObject rec = st.insertRecord(Json.getLong(a, "activityId"), Json.object("contentType", r.num("contentType", 2), "detailContent", r.str("detailContent"),
                        "detailMaterialId", "", "authorId", r.userId()), first, front);
                ids.add(Json.getLong(rec, "detailId"));
            }
            return ok(Json.object("detailIds", ids));
        });
        on("addThirdPartyActivityDetail", r -> {
            JsonObject a = st.get("activity", r.num("activityId"));
            if (a == null) return fail("活动不存在");
            // a parent's addition to a teacher's activity is a parent record (8)
            boolean parent = Json.getInt(r.user, "userType") == 2 && Json.getLong(a, "cuserId") != r.userId();
            JsonObject rec = st.insertRecord(Json.getLong(a, "activityId"), Json.object("contentType", r.num("contentType", parent ? 8 : 11), "detailContent", r.str("detailContent"),
                    "detailMaterialId", r.str("materialId"), "width", r.num("width"), "height", r.num("height"), "duration", r.num("duration"),
                    "authorId", r.userId()), r.str("insertToFirst"), r.num("frontDetailId"));
            return ok(Json.object("detailId", Json.getLong(rec, "detailId")));
        });
        on("updateActivityDetail", r -> {
            JsonObject rec = st.get("record", r.num("detailId"));
            if (rec == null) return fail("内容不存在");
            if (r.params.containsKey("detailContent")) rec.addProperty("detailContent", r.str("detailContent"));
            if (r.params.containsKey("materialId")) rec.addProperty("detailMaterialId", r.str("materialId"));
            if (r.has("width")) rec.addProperty("width", r.num("width"));
            if (r.has("height")) rec.addProperty("height", r.num("height"));
            return ok();
        });
        on("deleteActivityDetail", r -> {
            JsonObject rec = st.get("record", r.num("detailId"));
            if (rec == null || Json.getInt(rec, "isDel") == 2) return fail("内容不存在");
            rec.addProperty("isDel", 2);
            return ok();
        });
        on("hiddenDetailRecord", r -> {
            JsonObject rec = st.get("record", r.num("detailId"));
            if (rec == null) return fail("内容不存在");
            rec.addProperty("isHidden", Json.getInt(rec, "isHidden") == 1 ? 0 : 1);
            return ok();
        });
        on("dragUpdateSort", r -> {
            JsonObject rec = st.get("record", r.num("detailId"));
            if (rec == null || Json.getInt(rec, "isDel") == 2) return fail("内容不存在");
            // newSort is the sort the editor holds for the target row: the record takes that row's place and the
            // places keep their sorts (a delete leaves the others' sorts as they are, so the editor's stay valid)
            List<JsonObject> list = st.records(Json.getLong(rec, "activityId"));
            List<Long> sorts = new java.util.ArrayList<>();
            int at = (int) Math.max(0, Math.min(list.size() - 1, r.num("newSort", 1) - 1));
            for (int i = 0; i < list.size(); i++) {
                sorts.add(Json.getLong(list.get(i), "sort"));
                if (Json.getLong(list.get(i), "sort") == r.num("newSort")) at = i;
            }
            list.remove(rec);
            list.add(Math.min(at, list.size()), rec);
            for (int i = 0; i < list.size(); i++) list.get(i).addProperty("sort", sorts.get(i));
            return ok();
        });
        on("updateActivityDetailSort", r -> {
            JsonObject a = st.get("record", r.num("firstDetailId")), b = st.get("record", r.num("secondDetailId"));
            if (a == null || b == null) return fail("内容不存在");
            a.addProperty("sort", r.has("secondSort") ? r.num("secondSort") : Json.getLong(b, "sort"));
            b.addProperty("sort", r.has("firstSort") ? r.num("firstSort") : Json.getLong(a, "sort"));
            return ok();
        });
        on("saveActivityBaseInfo", r -> save(r, "activityTitle", "musicMaterialId", "musicName", "materialId", "subjectId", "parseId", "classId", "privacy", "backpicId"));
        on("saveActivityTitle", r -> save(r, "activityTitle"));
        on("saveAlbumBaseInfo", r -> save(r, "materialId", "albumShape", "albumMultiPlay", "privacy", "activityTitle"));
        on("saveAlbumPost", r -> {
            JsonObject a = st.get("activity", r.num("activityId"));
            if (a == null) return fail("活动不存在");
            if (r.has("themeId")) a.addProperty("themeId", r.num("themeId"));
            String mat = r.str("materialId");
            if (mat.isEmpty()) {
                for (JsonElement e : Json.getArray(st.data, "albumPosts")) if (Json.getLong(e.getAsJsonObject(), "themeId") == r.num("themeId")) mat = Json.getString(e.getAsJsonObject(), "materialId");
            }
            a.addProperty("postMaterialId", mat);
            return ok();
        });
        on("saveAlbumMusic", r -> {
            JsonObject a = st.get("activity", r.num("activityId"));
            if (a == null) return fail("活动不存在");
            a.addProperty("musicMaterialId", r.str("materialId"));
            a.addProperty("musicName", Json.getString(v.music(r.str("materialId")), "musicName"));
            return ok();
        });
        on("abandonParentAddition", r -> {
            JsonObject a = st.get("activity", r.num("activityId"));
            if (a == null) return fail("活动不存在");
            // a toggle, as the editor flips its switch on success (2 = parents may not add)
            a.addProperty("parentAddition", Json.getInt(a, "parentAddition") == 2 ? 1 : 2);
            return ok();
        });
        on("addReview", r -> {
            JsonObject a = st.get("activity", r.num("activityId"));
            if (a == null) return fail("活动不存在");
            a.addProperty("state", 3);
            return ok();
        });
        on("updateReview", r -> {
            JsonObject a = st.get("activity", r.num("activityId"));
            if (a == null) return fail("活动不存在");
            a.addProperty("state", "2".equals(r.str("result")) ? 2 : 1);
            a.addProperty("reviewMsg", r.str("reviewMsg"));
            return ok();
        });
        on("getAlbumShape", r -> ok(Json.object("list", Json.getArray(st.data, "albumShapes"))));
        on("getTopAlbumTag", r -> ok(Json.object("list", Json.getArray(st.data, "albumTags"))));
        on("getAlbumPost", r -> {
            long tag = r.num("tagId");
            JsonArray out = new JsonArray();
            for (JsonElement e : Json.getArray(st.data, "albumPosts")) if (tag == 0 || Json.getLong(e.getAsJsonObject(), "tagId") == tag) out.add(e);
            return ok(Json.object("list", out));
        });
        on("getAlbumMusic", r -> ok(Json.object("typeList", Json.getArray(st.data, "music"))));
    }

    private static long num(List<String> l, int i) {
        try {
            return i < l.size() ? (long) Double.parseDouble(l.get(i)) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private JsonObject detail(Req r) {
        JsonObject a = st.get("activity", r.num("activityId"));
        if (a == null || Json.getInt(a, "isDel") == 2) return Json.fail(-3, "活动已被删除");
        return ok(v.activity(a, r.userId()));
    }

    /** Copies the sent keys onto the activity; teacherIds[] replaces the teachers. */
    private JsonObject save(Req r, String... keys) {
        JsonObject a = st.get("activity", r.num("activityId"));
        if (a == null) return fail("活动不存在");
        for (String k : keys) {
            if (!r.params.containsKey(k)) continue;
            if (k.matches("subjectId|parseId|classId|privacy|backpicId|albumShape|albumMultiPlay|parentAddition")) a.addProperty(k, r.num(k));
            else a.addProperty(k, r.str(k));
        }
        if (r.params.containsKey("teacherIds")) a.add("teacherIds", Json.array(r.nums("teacherIds")));
        a.addProperty("lastUpdateTime", Store.now());
        return ok();
    }
}
