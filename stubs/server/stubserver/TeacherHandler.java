/*
 * Lists users with userType 1 of the requested school, or of the caller's school, paged.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in server: /proxy/teacher/teacherList — the teachers of a school (the user's by default). */
final class TeacherHandler extends GroupHandler {
    TeacherHandler(Store st, Views v) {
        super(st, v);
        on("teacherList", r -> {
            long school = r.has("schoolId") ? r.num("schoolId") : Json.getLong(r.user, "schoolId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : st.where("user", u -> Json.getInt(u, "userType") == 1 && (school <= 0 || Json.getLong(u, "schoolId") == school))) {
                JsonObject p = v.person(Json.getLong(u, "userId"));
                p.addProperty("teacherId", Json.getLong(u, "userId"));
                p.addProperty("teacherName", v.name(u));
                list.add(p);
            }
            return ok(paged(list, r, "list"));
        });
    }
}
