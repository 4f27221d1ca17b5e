package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: one request. Parameters come from the query and from a form body
 * ("a=1&b[]=2&b[]=3", encoded or raw as the app's CGI sends it) or a JSON object body.
 * A key's trailing "[]" is dropped, so "materialIds[]" is read as "materialIds". An
 * application/octet-stream body (a cloud upload) is kept as bytes only.
 */
final class Req {
    final HttpExchange ex;
    final String method;
    final String name;
    final byte[] body;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    JsonObject json;
    /** The signed-in user, set by GroupHandler after the token check. */
    JsonObject user;

    Req(HttpExchange ex, String name) throws IOException {
        this.ex = ex;
        this.method = ex.getRequestMethod();
        this.name = name;
        this.body = readAll(ex.getRequestBody());
        parseForm(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length > 0 && !type.startsWith("multipart/") && !type.startsWith("application/octet-stream")) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    json = JsonParser.parseString(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        List<String> vals = new ArrayList<>();
                        JsonElement v = e.getValue();
                        if (v.isJsonArray()) {
                            for (JsonElement x : v.getAsJsonArray()) vals.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
                        } else if (!v.isJsonNull()) {
                            vals.add(v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                        params.put(e.getKey(), vals);
                    }
                } catch (Exception ignored) {
                    parseForm(text);
                }
            } else {
                parseForm(text);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseForm(String q) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (k.endsWith("[]")) k = k.substring(0, k.length() - 2);
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    String str(String k) {
        List<String> v = params.get(k);
        return v == null || v.isEmpty() || v.get(v.size() - 1) == null ? "" : v.get(v.size() - 1).trim();
    }

    boolean has(String k) {
        return !str(k).isEmpty();
    }

    long num(String k) {
        return num(k, 0);
    }

    long num(String k, long def) {
        try {
            return Long.parseLong(str(k));
        } catch (Exception e) {
            return def;
        }
    }

    List<String> list(String k) {
        List<String> v = params.get(k);
        if (v == null) return Collections.emptyList();
        List<String> out = new ArrayList<>();
        for (String s : v) out.add(s == null ? "" : s.trim());
        return out;
    }

    List<Long> nums(String k) {
        List<Long> out = new ArrayList<>();
        for (String s : list(k)) {
            try {
                out.add(Long.parseLong(s));
            } catch (Exception ignored) {
            }
        }
        return out;
    }

    int pageNum() {
        return (int) num("pageNum", 1);
    }

    int pageSize() {
        return (int) num("pageSize", 0);
    }

    long userId() {
        return user == null ? 0 : Json.getLong(user, "userId");
    }
}
