package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

/** A handler's answer: status, content type and body text. */
public final class Resp {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final String body;
    /** A binary body (downloads), sent instead of body when set. */
    public final byte[] bytes;
    /** Extra response headers (e.g. Content-Disposition), or empty. */
    public final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();

    public Resp(int status, String contentType, String body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.bytes = null;
    }

    public Resp(int status, String contentType, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.body = "";
        this.bytes = bytes;
    }

    /** A file download: the bytes with a Content-Disposition naming the file. */
    public static Resp file(String contentType, String fileName, byte[] bytes) {
        Resp r = new Resp(200, contentType, bytes);
        r.headers.put("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        return r;
    }

    public static Resp json(Object o) {
        return json(200, o);
    }

    public static Resp json(int status, Object o) {
        return new Resp(status, "application/json; charset=utf-8", o instanceof String ? (String) o : GSON.toJson(o));
    }

    public static Resp text(String s) {
        return new Resp(200, "text/plain; charset=utf-8", s);
    }

    /** The app's usual envelope: {"result": 1, "resultData": data, "resultMessage": msg}. */
    public static Resp ok(Object data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.add("resultData", GSON.toJsonTree(data));
        o.addProperty("resultMessage", msg);
        return json(o);
    }

    /** The envelope with result 0, answered with HTTP 200 (a refusal the app reads, not an error). */
    public static Resp fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.add("resultData", null);
        o.addProperty("resultMessage", msg);
        return json(o);
    }

    /** 401: the app's networking layer reports errorCode 401 and the screens show their token-expired dialog. */
    public static Resp unauthorized() {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("resultMessage", "Authorization has been denied for this request.");
        return json(401, o);
    }

    public static Resp notFound(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("resultMessage", "No stand-in for " + r);
        return json(404, o);
    }
}
