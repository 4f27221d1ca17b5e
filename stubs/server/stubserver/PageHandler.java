package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server: the update-info file (/kindergarten/updateAppInfo-parent.txt, GBK text
 * "minVersion&version&description&apkUrl") answering with the app's own versionName from the
 * manifest, so no update is offered; and the H5 share pages (/kindergarten/index-H5.html,
 * /index-H5.html), a tiny page naming what the query (and, in the browser, the #hash) points at.
 */
final class PageHandler implements HttpHandler {
    private final Store st;

    PageHandler(Store st) {
        this.st = st;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/updateAppInfo-parent.txt")) {
            String v = appVersion();
            String text = v + "&" + v + "&当前已是最新版本&" + st.base + "/kindergarten/kindergartenparent-release.apk";
            StubServer.send(ex, 200, "text/plain;charset=gbk", text.getBytes(Charset.forName("GBK")));
        } else if (path.endsWith("index-H5.html")) {
            Req r = new Req(ex, "page");
            StubServer.send(ex, 200, "text/html;charset=utf-8", page(r).getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(ex, 404, "text/plain", "no such page".getBytes());
        }
    }

    private String appVersion() {
        try {
            String manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("android:versionName=\"([^\"]*)\"").matcher(manifest);
            if (m.find()) return m.group(1);
        } catch (IOException ignored) {
        }
        return Json.getString(st.data, "appVersion");
    }

    private String page(Req r) {
        StringBuilder body = new StringBuilder();
        JsonObject act = st.get("activity", r.num("activityId"));
        JsonObject msg = st.get("msg", r.num("msgId"));
        JsonObject plan = st.get("plan", r.num("planId"));
        JsonObject ch = st.get("channel", r.num("channelId"));
        if (act != null) body.append("<h1>").append(esc(Json.getString(act, "activityTitle"))).append("</h1>");
        if (msg != null) body.append("<p>").append(esc(Json.getString(msg, "msgContent"))).append("</p>");
        if (plan != null) body.append("<h1>").append(esc(Json.getString(plan, "planName"))).append("</h1>");
        if (ch != null) body.append("<h1>").append(esc(Json.getString(ch, "channelName"))).append("</h1>");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>幼儿园</title></head><body>" + body
                + "<p id=\"hash\"></p><script>document.getElementById('hash').textContent=decodeURIComponent(location.hash.substring(1));</script>"
                + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
