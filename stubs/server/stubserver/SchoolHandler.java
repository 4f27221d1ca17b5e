package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in server: /proxy/school/* — the schools of the data file and the user's classes. */
final class SchoolHandler extends GroupHandler {
    SchoolHandler(Store st, Views v) {
        super(st, v);
        on("schoolList", r -> {
            String kw = r.str("keyword");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : st.all("school")) if (kw.isEmpty() || Json.getString(s, "schoolName").contains(kw)) list.add(s);
            return ok(paged(list, r, "list"));
        });
        on("myClasses", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (long chId : st.channelIdsOf(r.userId())) {
                JsonObject cls = st.first("class", c -> Json.getLong(c, "channelId") == chId);
                if (cls != null) {
                    JsonObject c = cls.deepCopy();
                    c.addProperty("schoolName", Json.getString(st.get("school", Json.getLong(cls, "schoolId")), "schoolName"));
                    list.add(c);
                }
            }
            return ok(paged(list, r, "list"));
        });
    }
}
