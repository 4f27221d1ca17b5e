package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in server: /proxy/class/* — the school's classes (from the data file) and new ones. */
final class ClassHandler extends GroupHandler {
    ClassHandler(Store st, Views v) {
        super(st, v);
        on("addClass", r -> {
            String name = r.str("className");
            if (name.isEmpty()) return fail("班级名称不能为空");
            long school = Json.getLong(r.user, "schoolId");
            long classId = st.nextId();
            JsonObject ch = st.insert("channel", "channelId", Json.object("channelName", name, "channelType", 7, "schoolId", school, "classId", classId,
                    "cuserId", r.userId(), "materialId", "", "introduce", "", "privacy", 2, "emojiType", 1, "editType", 1, "createTime", Store.now()));
            JsonObject cls = Json.object("classId", classId, "className", name, "schoolId", school, "channelId", Json.getLong(ch, "channelId"), "materialId", "");
            st.put("class", classId, cls);
            st.join(Json.getLong(ch, "channelId"), r.userId(), 1);
            return ok(Json.object("classId", classId, "channelId", Json.getLong(ch, "channelId")));
        });
        on("classDetail", r -> {
            JsonObject cls = st.get("class", r.num("classId"));
            return cls == null ? fail("班级不存在") : ok(view(cls));
        });
        on("classList", r -> {
            long school = r.has("schoolId") ? r.num("schoolId") : Json.getLong(r.user, "schoolId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.all("class")) if (school <= 0 || Json.getLong(c, "schoolId") == school) list.add(view(c));
            return ok(paged(list, r, "list"));
        });
    }

    JsonObject view(JsonObject cls) {
        JsonObject out = cls.deepCopy();
        long chId = Json.getLong(cls, "channelId");
        JsonArray teachers = new JsonArray();
        int users = 0;
        for (JsonObject m : st.where("member", m -> Json.getLong(m, "channelId") == chId)) {
            users++;
            if (Json.getInt(st.user(Json.getLong(m, "userId")), "userType") == 1) teachers.add(Json.getLong(m, "userId"));
        }
        out.add("teachers", v.teachers(teachers));
        out.addProperty("userCount", users);
        out.addProperty("schoolName", Json.getString(st.get("school", Json.getLong(cls, "schoolId")), "schoolName"));
        return out;
    }
}
