package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stock alerts (AddStockAlertRepo on api.markets.example/api/PostAPI/): kept per user as the app saves
 * them (one alert master per symbol, its conditions as children); each condition's
 * notification_Status / set_Sent_Flag says whether the trading day's prices meet it, worked out from
 * stocks.csv / indices.csv and stock_history.csv (price levels, N-day range breakouts and breakdowns,
 * closing basis, 52-week high/low, high volume, EMA crossings).
 */
public final class AlertApi {
    private static final String BASE = "https://api.markets.example/api/PostAPI/";
    private final Data data;
    private final Users users;
    private final Market market;
    private final Map<String, List<JsonObject>> masters = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(500);

    public AlertApi(Data data, Users users, Market market) {
        this.data = data;
        this.users = users;
        this.market = market;
    }

    public void register(Routes r) {
        r.any(BASE + "m_save_stock_alert/", this::save);
        r.any(BASE + "m_get_stock_alert/", this::get);
        r.any(BASE + "m_list_stock_alerts/", this::list);
        r.any(BASE + "m_delete_stock_alert/", this::delete);
    }

    private List<JsonObject> of(Users.Session s) {
        return masters.computeIfAbsent(s.isGuest() ? "guest:" + s.token : s.email.toLowerCase(), k -> new CopyOnWriteArrayList<>());
    }

    private static JsonArray children(Req q) {
        JsonElement e = q.json().get("lstchild");
        if (e == null) {
            String t = q.param("lstchild");
            if (t == null) return new JsonArray();
            try {
                e = JsonParser.parseString(t);
            } catch (RuntimeException x) {
                return new JsonArray();
            }
        }
        if (e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String field(JsonObject o, String... names) {
        for (String n : names) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getKey().equalsIgnoreCase(n) && !e.getValue().isJsonNull()) return e.getValue().getAsString();
            }
        }
        return null;
    }

    /** {user_Id, symbol, master_id, deliver_method, force_save, lstchild: [{Alert_type, Column_Condition, Column_Name, Column_Value, days}], notify_*}. */
    Resp save(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        Market.Quote x = market.quote(q.param("symbol"), Market.LAST);
        if (x == null) return Resp.fail("Unknown symbol " + q.param("symbol"));
        JsonArray in = children(q);
        if (in.size() == 0) return Resp.fail("Select at least one condition");
        JsonObject old = null;
        int want = J.integer(q.param("master_id"), 0);
        for (JsonObject m : of(s)) {
            if (m.get("master_id").getAsInt() == want || J.str(m, "symbol").equals(x.symbol)) old = m;
        }
        if (old != null && !"true".equalsIgnoreCase(q.param("force_save", "true"))) return Resp.fail("An alert for " + x.symbol + " exists");
        int id = old != null ? old.get("master_id").getAsInt() : ids.incrementAndGet();
        String now = AccountApi.now();
        Map<String, String> day = market.day(x.symbol);
        JsonObject m = J.obj("master_id", id, "symbol", x.symbol, "company_name", day.getOrDefault("name", x.symbol),
                "deliver_method", J.integer(q.param("deliver_method"), 4), "user_Id", J.integer(q.param("user_Id"), 0),
                "created_at", old != null ? J.str(old, "created_at") : now, "updated_at", now, "is_Used", 0,
                "notify_desktop", false, "notify_email", bool(q.param("notify_email")), "notify_app", bool(q.param("notify_app")),
                "notify_whatsapp", bool(q.param("notify_whatsapp")));
        JsonArray kids = new JsonArray();
        int cid = id * 100;
        for (JsonElement e : in) {
            JsonObject c = e.getAsJsonObject();
            String col = field(c, "Column_Name");
            if (col == null) continue;
            kids.add(J.obj("id", ++cid, "master_id", id, "alert_type", J.integer(field(c, "Alert_type"), 0),
                    "column_Name", col, "column_Condition", field(c, "Column_Condition") == null ? ">" : field(c, "Column_Condition"),
                    "column_Value", J.num(field(c, "Column_Value"), 0), "column_days", J.integer(field(c, "days", "column_days", "Column_days"), 0)));
        }
        m.add("children", kids);
        if (old != null) of(s).remove(old);
        of(s).add(m);
        return Resp.ok(J.obj("master_id", id, "conditions", kids.size()), "Alert saved for " + x.symbol);
    }

    private static boolean bool(String v) {
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
    }

    /** The master as model/AlertMaster, with the day's price and change and its times in UTC. */
    private JsonObject master(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("children");
        Market.Quote x = market.quote(J.str(m, "symbol"), Market.LAST);
        o.addProperty("last_trade_price", Data.dec2(x.last));
        o.addProperty("chang", Data.dec2(x.change()));
        o.addProperty("pers", Data.dec2(x.changePercent()));
        // times as the alert list reads them: UTC, yyyy-MM-dd'T'HH:mm:ss.SSS
        for (String k : new String[] {"created_at", "updated_at"}) {
            String v = J.str(m, k);
            if (v != null && v.length() == 19) {
                o.addProperty(k, java.time.LocalDateTime.parse(v.replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault())
                        .withZoneSameInstant(java.time.ZoneOffset.UTC).toLocalDateTime().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")));
            }
        }
        o.add("lstchild", null);
        o.add("bindmodel", null);
        o.add("result", null);
        return o;
    }

    private JsonObject child(JsonObject c, String symbol) {
        JsonObject o = c.deepCopy();
        boolean hit = met(symbol, J.str(c, "column_Name"), J.str(c, "column_Condition"), c.get("column_Value").getAsDouble(), c.get("column_days").getAsInt());
        o.addProperty("notification_Status", hit ? 1 : 0);
        o.addProperty("set_Sent_Flag", hit ? 1 : 0);
        o.addProperty("message", hit ? symbol + ": " + J.str(c, "column_Name") + (c.get("column_days").getAsInt() > 0 ? " (" + c.get("column_days").getAsInt() + " days)" : "") + " met on " + J.today(data) : null);
        return o;
    }

    /** Whether the trading day meets a condition. */
    boolean met(String symbol, String col, String cond, double value, int days) {
        Market.Quote x = market.quote(symbol, Market.LAST);
        List<Map<String, String>> b = J.where(data.csv("stock_history.csv"), "symbol", x.symbol);
        b.sort((p, r) -> p.get("date").compareTo(r.get("date")));
        String c = col.toLowerCase();
        int n = days > 0 ? Math.min(days, b.size()) : b.size();
        List<Map<String, String>> prior = b.subList(b.size() - n, b.size());
        switch (c) {
            case "dayrangehigh":
                return !prior.isEmpty() && x.high > max(prior, "high");
            case "dayrangelow":
                return !prior.isEmpty() && x.low < min(prior, "low");
            case "dayclosehigh":
                return !prior.isEmpty() && (">".equals(cond) ? x.last > max(prior, "close") : x.last < min(prior, "close"));
            case "high52":
                return !b.isEmpty() && x.high >= max(b, "high");
            case "low52":
                return !b.isEmpty() && x.low <= min(b, "low");
            case "highvolumeday":
                return !b.isEmpty() && x.volume > max(b, "volume");
            default:
                break;
        }
        java.util.regex.Matcher cross = java.util.regex.Pattern.compile("(\\d+?)(\\d{2})emacrossover(below|above)").matcher(c);
        double[] closes = new double[b.size() + 1];
        for (int i = 0; i < b.size(); i++) closes[i] = Data.num(b.get(i), "close");
        closes[b.size()] = x.last;
        if (cross.matches()) {
            double[] f = IndexApi.ema(closes, Integer.parseInt(cross.group(1))), s = IndexApi.ema(closes, Integer.parseInt(cross.group(2)));
            int t = closes.length - 1;
            return t > 0 && (cross.group(3).equals("below") ? f[t - 1] <= s[t - 1] && f[t] > s[t] : f[t - 1] >= s[t - 1] && f[t] < s[t]);
        }
        java.util.regex.Matcher ce = java.util.regex.Pattern.compile("(\\d+)dayema(below|above)").matcher(c);
        if (ce.matches()) {
            double[] e = IndexApi.ema(closes, Integer.parseInt(ce.group(1)));
            int t = closes.length - 1;
            return t > 0 && (ce.group(2).equals("below") ? closes[t - 1] <= e[t - 1] && closes[t] > e[t] : closes[t - 1] >= e[t - 1] && closes[t] < e[t]);
        }
        // a price level: last against the value
        return "<".equals(cond) ? x.last < value : x.last > value;
    }

    private static double max(List<Map<String, String>> l, String col) {
        double m = Double.NEGATIVE_INFINITY;
        for (Map<String, String> r : l) m = Math.max(m, Data.num(r, col));
        return m;
    }

    private static double min(List<Map<String, String>> l, String col) {
        double m = Double.POSITIVE_INFINITY;
        for (Map<String, String> r : l) m = Math.min(m, Data.num(r, col));
        return m;
    }

    /** {symbol}: model/GetStockAlertResultData {alertMaster, lstchild}; with none for it, no master and no conditions. */
    Resp get(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        Map<String, String> d = market.day(q.param("symbol"));
        for (JsonObject m : of(s)) {
            if (d != null && J.str(m, "symbol").equals(d.get("symbol"))) {
                JsonArray kids = new JsonArray();
                for (JsonElement c : m.getAsJsonArray("children")) kids.add(child(c.getAsJsonObject(), J.str(m, "symbol")));
                return Resp.ok(J.obj("alertMaster", master(m), "lstchild", kids), "Alert of " + J.str(m, "symbol"));
            }
        }
        // no alert yet: an empty one (no master, no conditions), as the alert form reads it
        JsonObject none = new JsonObject();
        none.add("alertMaster", com.google.gson.JsonNull.INSTANCE);
        none.add("lstchild", new JsonArray());
        return Resp.ok(none, "No alert for " + q.param("symbol"));
    }

    /** model/MyAlertResultData {alertMaster: [...], alertchild: [...]}, newest first. */
    Resp list(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        List<JsonObject> ms = new ArrayList<>(), cs = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(of(s));
        all.sort((a, b) -> J.str(b, "updated_at").compareTo(J.str(a, "updated_at")));
        for (JsonObject m : all) {
            ms.add(master(m));
            for (JsonElement c : m.getAsJsonArray("children")) cs.add(child(c.getAsJsonObject(), J.str(m, "symbol")));
        }
        return Resp.ok(J.obj("alertMaster", J.arr(ms), "alertchild", J.arr(cs)), ms.size() + " alerts");
    }

    Resp delete(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        int id = J.integer(q.param("master_id"), -1);
        for (JsonObject m : of(s)) {
            if (m.get("master_id").getAsInt() == id) {
                of(s).remove(m);
                return Resp.ok(J.obj("master_id", id, "remaining", of(s).size()), "Alert deleted");
            }
        }
        return Resp.fail("No such alert");
    }
}
