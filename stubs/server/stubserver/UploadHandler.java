/*
 * Handles upload calls only for a user found by userName and utoken, and otherwise replies with
 * errCode 1. multiUpload splits the multipart body at its boundary and takes the last part that
 * has a filename as the file. It stores the bytes in st.files under the app's file_materialId when
 * that looks like digits_digits_word, or else under a new userId_n_ext id, and records a material.
 * getSign adds a hash-and-time string to st.signs, and saveRecord turns a fileUrl such as
 * "12/34.png" into the material id "12_34_png".
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: /uploadProxy/upload/multiUpload (multipart: file, file_gatherTime,
 * file_materialId, file_type), getSign and saveRecord. An upload is stored under the material id
 * the app made (file_materialId), or a new one "userId_n_ext", which StaticHandler serves back.
 */
final class UploadHandler implements HttpHandler {
    private final Store st;

    UploadHandler(Store st) {
        this.st = st;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceAll(".*/", "");
        Req r = new Req(ex, name);
        JsonObject u = st.userByToken(r.str("userName"), r.str("utoken"));
        JsonObject reply;
        if (u == null) {
            reply = Json.fail(1, "请重新登录");
        } else if ("multiUpload".equals(name)) {
            reply = multiUpload(r, u);
        } else if ("getSign".equals(name)) {
            String sign = Integer.toHexString((Json.getString(u, "utoken") + "|" + r.str("bucketName")).hashCode()) + Long.toHexString(Store.now());
            st.signs.add(sign);
            reply = Json.object("errCode", 0, "msg", "", "sign", sign);
        } else if ("saveRecord".equals(name)) {
            // fileUrl "userId/n.ext" names the material "userId_n_ext"
            String id = r.str("fileUrl").replaceAll("^/+", "").replaceFirst("/", "_").replaceFirst("\\.([^.]*)$", "_$1");
            st.insert("material", "recordId", Json.object("materialId", id, "userId", Json.getLong(u, "userId"), "fileType", r.num("fileType"),
                    "fileName", r.str("origialFileName"), "gatherTime", r.num("gatherTime")));
            reply = Json.ok(Json.object("materialId", id));
        } else {
            reply = Json.fail(-1, "unknown call " + name);
        }
        StubServer.sendJson(ex, reply);
    }

    private JsonObject multiUpload(Req r, JsonObject u) {
        String type = String.valueOf(r.ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) return Json.fail(-1, "not multipart");
        String boundary = type.substring(b + 9).replaceAll("[\";].*$", "").replace("\"", "");
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] file = null;
        String fileName = "", fileType = "application/octet-stream";
        for (Part p : parts(r.body, boundary)) {
            if (p.fileName != null) {
                file = p.data;
                fileName = p.fileName;
                if (p.contentType != null) fileType = p.contentType;
            } else {
                fields.put(p.name, new String(p.data, StandardCharsets.UTF_8).trim());
            }
        }
        if (file == null) return Json.fail(-1, "no file");
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        String id = fields.getOrDefault("file_materialId", "");
        if (!id.matches("\\d+_\\d+_\\w+")) id = Json.getLong(u, "userId") + "_" + st.nextId() + "_" + ext;
        if ("application/octet-stream".equals(fileType)) fileType = StaticHandler.typeOf(id.replaceAll(".*_", ""));
        st.files.put(id, new Store.Blob(file, fileType));
        st.insert("material", "recordId", Json.object("materialId", id, "userId", Json.getLong(u, "userId"), "fileType", fields.getOrDefault("file_type", ""),
                "fileName", fileName, "gatherTime", fields.getOrDefault("file_gatherTime", "")));
        JsonObject reply = Json.ok(null);
        reply.add("uploadResultList", Json.array(java.util.Collections.singletonList(Json.object("materialId", id, "fileName", fileName))));
        return reply;
    }

    static final class Part {
        String name, fileName, contentType;
        byte[] data;
    }

    static java.util.List<Part> parts(byte[] body, String boundary) {
        java.util.List<Part> out = new java.util.ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            Part p = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    p.name = attr(line, "name");
                    p.fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the delimiter
            p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            out.add(p);
            pos = next;
        }
        return out;
    }

    private static String attr(String line, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
