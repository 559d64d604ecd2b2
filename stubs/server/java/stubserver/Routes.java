package stubserver;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The routing table: one handler per endpoint, registered by the URL the app's code writes (its host
 * and path; the query is ignored). Paths match without regard to case or a trailing slash. A route
 * registered with host "*" answers on every host; a route for the exact host wins over it, so two
 * hosts can share a path.
 */
public final class Routes {
    /** An endpoint. */
    @FunctionalInterface
    public interface Handler {
        Resp handle(Req r) throws Exception;
    }

    private final Map<String, Handler> table = new ConcurrentHashMap<>();

    /** method: GET, POST, ... or "*" for any; url: "https://host/path", with host "*" for every host. */
    public Routes add(String method, String url, Handler h) {
        URI u = URI.create(url.replace("https://*/", "https://any.host/").replace("{}", "%7B%7D"));
        String host = url.startsWith("https://*/") ? "*" : u.getHost();
        table.put(key(method, host, u.getRawPath()), h);
        return this;
    }

    public Routes get(String url, Handler h) {
        return add("GET", url, h);
    }

    public Routes post(String url, Handler h) {
        return add("POST", url, h);
    }

    public Routes any(String url, Handler h) {
        return add("*", url, h);
    }

    public Handler find(String method, String host, String path) {
        for (String m : new String[] {method, "*"}) {
            for (String h : new String[] {host, "*"}) {
                Handler x = table.get(key(m, h, path));
                if (x != null) return x;
            }
        }
        // a route registered as ".../{}" answers every path under that prefix (a value in the path)
        String p = path == null ? "/" : path;
        int cut = p.lastIndexOf('/', p.length() - 2);
        if (cut >= 0) return findExact(method, host, p.substring(0, cut + 1) + "%7B%7D");
        return null;
    }

    private Handler findExact(String method, String host, String path) {
        for (String m : new String[] {method, "*"}) {
            for (String h : new String[] {host, "*"}) {
                Handler x = table.get(key(m, h, path));
                if (x != null) return x;
            }
        }
        return null;
    }

    /** The last segment of a request path (the value of a ".../{}" route). */
    public static String lastSegment(String path) {
        String p = path;
        while (p.endsWith("/") && p.length() > 1) p = p.substring(0, p.length() - 1);
        return java.net.URLDecoder.decode(p.substring(p.lastIndexOf('/') + 1), java.nio.charset.StandardCharsets.UTF_8);
    }

    public List<String> list() {
        List<String> l = new ArrayList<>(table.keySet());
        l.sort(null);
        return l;
    }

    private static String key(String method, String host, String path) {
        String p = path == null || path.isEmpty() ? "/" : path.toLowerCase(Locale.ROOT);
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return method.toUpperCase(Locale.ROOT) + " " + host.toLowerCase(Locale.ROOT) + p;
    }
}
