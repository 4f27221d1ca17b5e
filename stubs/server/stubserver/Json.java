package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in server: small JSON helpers shared by the handlers. */
final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    /** object("a", 1, "b", "x") builds {"a":1,"b":"x"}. */
    static JsonObject object(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], element(kv[i + 1]));
        }
        return o;
    }

    static JsonElement element(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(element(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray array(Collection<?> items) {
        return (JsonArray) element(items);
    }

    static String getString(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long getLong(JsonObject o, String k) {
        try {
            return Long.parseLong(getString(o, k).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static int getInt(JsonObject o, String k) {
        return (int) getLong(o, k);
    }

    static JsonArray getArray(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            if (o != null) o.add(k, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    static List<Long> longs(JsonObject o, String k) {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : getArray(o, k)) {
            try {
                out.add(e.getAsLong());
            } catch (Exception ignored) {
            }
        }
        return out;
    }

    static boolean hasLong(JsonArray a, long v) {
        for (JsonElement e : a) {
            try {
                if (e.getAsLong() == v) return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    static void removeLong(JsonArray a, long v) {
        for (int i = a.size() - 1; i >= 0; i--) {
            try {
                if (a.get(i).getAsLong() == v) a.remove(i);
            } catch (Exception ignored) {
            }
        }
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    /** One page of a list: pageNum counts from 1; pageSize 0 or missing means all. */
    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        if (pageSize <= 0) return all;
        if (pageNum <= 0) pageNum = 1;
        int from = (pageNum - 1) * pageSize;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static JsonObject ok(Object data) {
        JsonObject r = object("errCode", 0, "msg", "");
        if (data != null) r.add("data", element(data));
        return r;
    }

    static JsonObject fail(int code, String msg) {
        return object("errCode", code, "msg", msg);
    }
}
