package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Small helpers the endpoint classes share: JSON building, numbers, the data set's trading days. */
final class J {
    private J() {
    }

    /** {k1: v1, k2: v2, ...}; values: JsonElement, Number, Boolean, String, null or anything Gson writes. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JsonObject put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else if (v instanceof String) o.addProperty(k, (String) v);
        else o.add(k, Resp.GSON.toJsonTree(v));
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    static double num(String s, double d) {
        try {
            return s == null || s.isBlank() ? d : Double.parseDouble(s.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return d;
        }
    }

    static int integer(String s, int d) {
        return (int) num(s, d);
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The registered or guest session of the request's token, or null (answer 401). */
    static Users.Session session(Users users, Req q) {
        return users.byToken(q.token());
    }

    /** Rows of a CSV whose column equals value (ignoring case and spaces). */
    static List<Map<String, String>> where(List<Map<String, String>> rows, String col, String value) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> r : rows) {
            if (value == null || Market.norm(r.get(col)).equals(Market.norm(value))) l.add(r);
        }
        return l;
    }

    /** The trading day the data set describes: the first weekday after stock_history.csv's last date. */
    static LocalDate today(Data data) {
        LocalDate last = null;
        for (Map<String, String> r : data.csv("stock_history.csv")) {
            LocalDate d = LocalDate.parse(r.get("date"));
            if (last == null || d.isAfter(last)) last = d;
        }
        if (last == null) return LocalDate.now();
        LocalDate t = last.plusDays(1);
        while (t.getDayOfWeek().getValue() > 5) t = t.plusDays(1);
        return t;
    }
}
