package stubserver;

/*
 * Stand-in server for the app's backend, which can't be had (see the README). A small JDK
 * HttpServer on 127.0.0.1 that keeps what the app posts in memory (Store) and answers the
 * app's reads from it; what only an administrator creates comes from stubs/server/data.json.
 *
 * URL layout. The app reads the system property kindergarten.server (= baseUrl(), for example
 * "http://127.0.0.1:PORT") in Application.setEnv; every root maps under that one base:
 *
 *   DOMAIN                                     = BASE
 *   PROXY / TOKEN_PROXY / UPLOAD_PROXY         = "/proxy/", "/tokenProxy/", "/uploadProxy/" (unchanged)
 *   MAIN_SERVICE = REQUEST_URL                 = BASE + "/proxy/"         app API, group handlers
 *   LOGIN_SERVICE                              = BASE + "/tokenProxy/"    thirdplatform/wxAuth, qqAuth
 *   UPLOAD_SERVICE                             = BASE + "/uploadProxy/"   upload/getSign, upload/saveRecord
 *   UPLOAD_URL                                 = BASE + "/uploadProxy/upload/multiUpload"
 *   UPLOAD_IMG_PATH = PICTURE_URL              = BASE + "/static/"        a/b_{small|middle|big}.ext of id a_b_ext
 *   QC_CLOUD_URL                               = BASE + "/video/"         a/b.ext[.f20.mp4|.f30.mp4] of id a_b_ext
 *                                                 (PUT of the bytes there with ?sign=<one from upload/getSign> stores them under a_b_ext)
 *   UPDATE_APP                                 = BASE
 *   update info                                = DOMAIN + "/kindergarten/updateAppInfo-parent.txt"
 *   SHARE_ACTIVITY_BASE_URL, SHARE_NEWS_BASE_URL, SHARE_WEIXIN_CLASSNOTICE_URL,
 *   SHARE_WEIXIN_WEEKPLAN_URL, QUERY_MUSIC_URL = BASE + "/kindergarten/index-H5.html?..." (as given, host replaced)
 *   SHARE_THEME_URL, SHARE_WEIXIN_SUBJECT_URL  = BASE + "/index-H5.html?..."              (as given, host replaced)
 *
 * Start: StubServer.start(0) (a free port) in tests; `main` takes an optional port and prints
 * the base URL. The data file is read from stubs/server/data.json relative to the working
 * directory (the repository root), or from the system property kindergarten.server.data.
 */

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {
    private final HttpServer http;
    private final Store store;
    private final Map<String, GroupHandler> groups = new HashMap<>();

    private StubServer(int port, File dataFile) throws IOException {
        store = new Store(dataFile);
        Views views = new Views(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store.base = baseUrl();
        groups.put("user", new UserHandler(store, views));
        groups.put("userConfig", new UserConfigHandler(store, views));
        ChannelHandler channels = new ChannelHandler(store, views);
        groups.put("message", new MessageHandler(store, views, channels));
        groups.put("channel", channels);
        groups.put("activity", new ActivityHandler(store, views));
        groups.put("subject", new SubjectHandler(store, views));
        groups.put("class", new ClassHandler(store, views));
        groups.put("school", new SchoolHandler(store, views));
        groups.put("material", new MaterialHandler(store, views));
        groups.put("select", new SelectHandler(store, views));
        groups.put("advice", new AdviceHandler(store, views));
        groups.put("mindMap", new MindMapHandler(store, views));
        groups.put("weeklyPlan", new WeeklyPlanHandler(store, views));
        groups.put("multiTemplate", new MultiTemplateHandler(store, views));
        groups.put("emoji", new EmojiHandler(store, views));
        groups.put("teacher", new TeacherHandler(store, views));
        http.createContext("/proxy/", this::proxy);
        http.createContext("/tokenProxy/thirdplatform/", new ThirdPlatformHandler(store));
        http.createContext("/uploadProxy/upload/", new UploadHandler(store));
        StaticHandler files = new StaticHandler(store);
        http.createContext("/static/", files);
        http.createContext("/video/", files);
        PageHandler pages = new PageHandler(store);
        http.createContext("/kindergarten/", pages);
        http.createContext("/index-H5.html", pages);
        http.createContext("/", ex -> send(ex, 404, "application/json;charset=utf-8",
                Json.fail(-1, "no such path").toString().getBytes(StandardCharsets.UTF_8)));
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free one) with the default data file. */
    public static StubServer start(int port) {
        String data = System.getProperty("kindergarten.server.data", "stubs/server/data.json");
        try {
            return new StubServer(port, new File(data));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Start command: an optional port (default 0), then prints the base URL and serves. */
    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    /** DOMAIN + "/proxy/" + group/name; extra slashes ("/proxy//activity/...") are ignored. */
    private void proxy(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/proxy/".length()).replaceAll("^/+", "").replaceAll("/+", "/");
        int slash = path.indexOf('/');
        JsonObject reply;
        try {
            GroupHandler g = slash < 0 ? null : groups.get(path.substring(0, slash));
            Req r = new Req(ex, slash < 0 ? path : path.substring(slash + 1));
            if ("channel/getInviteQrCodeImg".equals(path)) {
                StaticHandler.sendPicture(ex, "channel " + r.str("channelId"));
                return;
            }
            reply = g == null ? Json.fail(-1, "unknown group " + path) : g.call(r);
        } catch (Exception e) {
            reply = Json.fail(-1, String.valueOf(e));
        }
        sendJson(ex, reply);
    }

    static void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", Json.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
