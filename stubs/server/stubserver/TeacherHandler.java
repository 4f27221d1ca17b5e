package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in server: /proxy/teacher/teacherList — the teachers of a school (the user's by default). */
final class TeacherHandler extends GroupHandler {
    TeacherHandler(Store st, Views v) {
        super(st, v);
        on("teacherList", r -> {
            long school = r.has("schoolId") ? r.num("schoolId") : J.l(r.user, "schoolId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : st.where("user", u -> J.i(u, "userType") == 1 && (school <= 0 || J.l(u, "schoolId") == school))) {
                JsonObject p = v.person(J.l(u, "userId"));
                p.addProperty("teacherId", J.l(u, "userId"));
                p.addProperty("teacherName", v.name(u));
                list.add(p);
            }
            return ok(paged(list, r, "list"));
        });
    }
}
