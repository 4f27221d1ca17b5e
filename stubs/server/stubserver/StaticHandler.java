package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server: the picture root (/static/a/b_small|middle|big.ext) and the video root
 * (/video/a/b.ext, also with the .f20.mp4/.f30.mp4 suffixes) serve the upload stored under the
 * material id "a_b_ext". Ids named in the data file (templates, music, emojis) that nobody
 * uploaded get a plain one-colour picture. PUT or POST to a /video/ path with a sign that
 * upload/getSign issued (the cloud upload) stores the bytes.
 */
final class StaticHandler implements HttpHandler {
    private static final Pattern PICTURE = Pattern.compile("^/static/(\\d+)/(\\d+)(?:_(?:small|middle|big))?\\.(\\w+)$");
    private static final Pattern VIDEO = Pattern.compile("^/video/(\\d+)/(\\d+)\\.(\\w+)(?:\\.f\\d+\\.mp4)?\\s*$");
    private final Store st;
    private final Set<String> dataIds = new HashSet<>();

    StaticHandler(Store st) {
        this.st = st;
        collect(st.data);
    }

    private void collect(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) collect(x.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collect(x);
        } else if (e.isJsonPrimitive() && e.getAsString().matches("\\d+_\\d+_\\w+")) {
            dataIds.add(e.getAsString());
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        Matcher m = PICTURE.matcher(path);
        if (!m.matches()) m = VIDEO.matcher(path);
        if (!m.matches()) {
            StubServer.send(ex, 404, "text/plain", "no such file".getBytes());
            return;
        }
        String id = m.group(1) + "_" + m.group(2) + "_" + m.group(3).toLowerCase();
        String method = ex.getRequestMethod().toUpperCase();
        if (("PUT".equals(method) || "POST".equals(method)) && path.startsWith("/video/")) {
            Req r = new Req(ex, "video");
            if (!st.signs.contains(r.str("sign"))) {
                StubServer.send(ex, 403, "text/plain", "bad sign".getBytes());
                return;
            }
            st.files.put(id, new Store.Blob(r.body, typeOf(m.group(3))));
            JsonObject reply = Json.ok(Json.object("materialId", id));
            StubServer.sendJson(ex, reply);
            return;
        }
        Store.Blob b = st.files.get(id);
        if (b == null && path.startsWith("/static/")) {
            // a video's poster is uploaded as userId_n_jpg while the video is userId_n_mp4
            for (Map.Entry<String, Store.Blob> e : st.files.entrySet()) {
                if (e.getKey().startsWith(m.group(1) + "_" + m.group(2) + "_") && e.getValue().contentType.startsWith("image/")) b = e.getValue();
            }
        }
        if (b != null) {
            StubServer.send(ex, 200, b.contentType, b.bytes);
        } else if (path.startsWith("/static/") && dataIds.contains(id) || path.startsWith("/static/") && dataIds.contains(id.replaceAll("_\\w+$", "_jpg"))) {
            sendPicture(ex, id);
        } else {
            StubServer.send(ex, 404, "text/plain", ("no file for material " + id).getBytes());
        }
    }

    /** A small PNG of one colour taken from the name, for pictures no one uploaded. */
    static void sendPicture(HttpExchange ex, String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        StubServer.send(ex, 200, "image/png", out.toByteArray());
    }

    static String typeOf(String ext) {
        switch (ext.toLowerCase()) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "mp4":
                return "video/mp4";
            case "mp3":
                return "audio/mpeg";
            case "amr":
                return "audio/amr";
            case "aac":
            case "m4a":
                return "audio/mp4";
            default:
                return "application/octet-stream";
        }
    }
}
