package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** One HTTP request as the handlers see it: host, path, query, headers and the body, read once. */
public final class Req {
    public final String method;
    /** Host name without port, lower case, e.g. "api.marketdata.example". */
    public final String host;
    public final String path;
    public final Map<String, String> query;
    /** Header names in lower case. */
    public final Map<String, String> headers;
    public final String body;
    private JsonObject json;
    private Map<String, String> form;

    public Req(String method, String host, String path, Map<String, String> query, Map<String, String> headers, String body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body == null ? "" : body;
    }

    /** The body as a JSON object when it is one, else an empty object. */
    public JsonObject json() {
        if (json == null) {
            json = new JsonObject();
            String t = body.trim();
            if (t.startsWith("{")) {
                try {
                    JsonElement e = JsonParser.parseString(t);
                    if (e.isJsonObject()) json = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON: left empty
                }
            }
        }
        return json;
    }

    /** The body as form fields when it is a url-encoded form, else empty. */
    public Map<String, String> form() {
        if (form == null) {
            form = new LinkedHashMap<>();
            String ct = headers.getOrDefault("content-type", "");
            if (ct.contains("x-www-form-urlencoded")) form.putAll(parseQuery(body));
        }
        return form;
    }

    /**
     * A request value by name, wherever the client put it: query string, JSON body, form body, then a
     * header of that name (the app's networking calls send some values as headers).
     */
    public String param(String name) {
        if (query.containsKey(name)) return query.get(name);
        JsonElement e = json().get(name);
        if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        if (form().containsKey(name)) return form().get(name);
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public String param(String name, String dflt) {
        String v = param(name);
        return v == null || v.isEmpty() ? dflt : v;
    }

    /** The token of the Authorization header, with or without "Bearer ", or null when absent or empty. */
    public String token() {
        String a = headers.get("authorization");
        if (a == null) return null;
        a = a.trim();
        if (a.regionMatches(true, 0, "Bearer", 0, 6)) a = a.substring(6).trim();
        return a.isEmpty() || a.equals("null") ? null : a;
    }

    public static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String part : q.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i);
            String v = i < 0 ? "" : part.substring(i + 1);
            m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    @Override
    public String toString() {
        return method + " https://" + host + path;
    }
}
