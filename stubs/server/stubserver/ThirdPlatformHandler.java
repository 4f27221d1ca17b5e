package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in server: /tokenProxy/thirdplatform/wxAuth (code) and qqAuth (openId, accessToken).
 * Finds the user signed in with that code or openId, or creates one, and opens a new session:
 * {errCode, data:{userName, utoken, userId}}.
 */
final class ThirdPlatformHandler implements HttpHandler {
    private final Store st;

    ThirdPlatformHandler(Store st) {
        this.st = st;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceAll(".*/", "");
        Req r = new Req(ex, name);
        JsonObject reply;
        String platform = "wxAuth".equals(name) ? "wx" : "qqAuth".equals(name) ? "qq" : null;
        String key = "wx".equals(platform) ? r.str("code") : r.str("openId");
        if (platform == null) {
            reply = Json.fail(-1, "unknown call " + name);
        } else if (key.isEmpty()) {
            reply = Json.fail(-1, "wx".equals(platform) ? "code 为空" : "openId 为空");
        } else {
            JsonObject u = st.loginPlatform(platform, key, (int) r.num("userType", 2));
            reply = Json.ok(Json.object("userName", Json.getString(u, "userName"), "utoken", Json.getString(u, "utoken"), "userId", Json.getLong(u, "userId")));
        }
        StubServer.sendJson(ex, reply);
    }
}
