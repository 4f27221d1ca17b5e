package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in server: a path group under /proxy/ (user, message, channel ...). Each subclass
 * registers its names with {@link #on}; every call must carry the userName and utoken of a
 * signed-in user, else the reply is errCode 1.
 */
abstract class GroupHandler {
    interface Action {
        JsonObject run(Req r) throws Exception;
    }

    final Store st;
    final Views v;
    private final Map<String, Action> actions = new HashMap<>();

    GroupHandler(Store st, Views v) {
        this.st = st;
        this.v = v;
    }

    final void on(String name, Action a) {
        actions.put(name, a);
    }

    final JsonObject call(Req r) throws Exception {
        r.user = st.userByToken(r.str("userName"), r.str("utoken"));
        if (r.user == null) return Json.fail(1, "请重新登录");
        Action a = actions.get(r.name);
        if (a == null) return Json.fail(-1, "unknown call " + r.name);
        return a.run(r);
    }

    // ----- small helpers the groups share

    static JsonObject ok() {
        return Json.ok(null);
    }

    static JsonObject ok(Object data) {
        return Json.ok(data);
    }

    static JsonObject fail(String msg) {
        return Json.fail(-1, msg);
    }

    /** {totalCount, list} of one page. */
    static JsonObject paged(java.util.List<?> all, Req r, String listKey) {
        return Json.object("totalCount", all.size(), listKey, Json.page(new java.util.ArrayList<>(all), r.pageNum(), r.pageSize()));
    }
}
