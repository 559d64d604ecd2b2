package stubserver;

import com.google.gson.JsonObject;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Watchlists (UserProfileRepo, WatchListRepo, AddRemoveWatchListRepo on api.markets.example/api/PostAPI/):
 * kept per user (registered: by e-mail across tokens; guest: by token) in memory, as the app writes
 * them; the companies and intraday answers are worked out from stocks.csv, indices.csv,
 * option_chain.csv expiries and the day's price path (Market).
 */
public final class WatchlistApi {
    private static final String BASE = "https://api.markets.example/api/PostAPI/";
    private final Data data;
    private final Users users;
    private final Market market;
    private final Map<String, List<WL>> lists = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100);

    static final class WL {
        final int id;
        volatile String name;
        final Set<String> symbols = new LinkedHashSet<>();
        volatile boolean isDefault;

        WL(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public WatchlistApi(Data data, Users users, Market market) {
        this.data = data;
        this.users = users;
        this.market = market;
    }

    public void register(Routes r) {
        r.any(BASE + "m_watchlist_list/", this::list);
        r.any(BASE + "m_add_watchlist/", this::add);
        r.any(BASE + "m_update_watchlist/", this::update);
        r.any(BASE + "m_delete_watchlist/", this::delete);
        r.any(BASE + "m_default_watchlist/", this::makeDefault);
        r.any(BASE + "m_add_remove_watchlist/", this::addRemove);
        r.any(BASE + "m_watchlist_companies/", this::companies);
        r.any(BASE + "m_watchlist_intraday/", this::intraday);
    }

    private static String owner(Users.Session s) {
        return s.isGuest() ? "guest:" + s.token : s.email.toLowerCase();
    }

    /** A registered user's lists start from users.json "watchlists" [{name, symbols "A, B"}]; the first is the default. */
    private List<WL> of(Users.Session s) {
        return lists.computeIfAbsent(owner(s), k -> {
            List<WL> l = new CopyOnWriteArrayList<>();
            com.google.gson.JsonObject u = s.isGuest() ? null : users.user(s.email);
            if (u != null && u.has("watchlists")) {
                for (com.google.gson.JsonElement e : u.getAsJsonArray("watchlists")) {
                    WL w = new WL(ids.incrementAndGet(), e.getAsJsonObject().get("name").getAsString());
                    w.symbols.addAll(symbols(e.getAsJsonObject().get("symbols").getAsString(), new ArrayList<>()));
                    w.isDefault = l.isEmpty();
                    l.add(w);
                }
            }
            return l;
        });
    }

    private WL find(Users.Session s, String id) {
        int n = J.integer(id, -1);
        for (WL w : of(s)) if (w.id == n) return w;
        return null;
    }

    /** The symbols of one of the session's watchlists, or null when it has no such list. */
    List<String> symbolsOf(Users.Session s, int id) {
        for (WL w : of(s)) if (w.id == id) return new ArrayList<>(w.symbols);
        return null;
    }

    /**
     * The name the app's watchlist screens know a symbol by: NSE's indices by their index names (NIFTY 50,
     * NIFTY BANK, as ViewWatchListActivity's index row and the edit dialog list them), others by symbol.
     */
    static String label(Map<String, String> d) {
        return !d.containsKey("lot_size") && d.get("name").startsWith("NIFTY") ? d.get("name") : d.get("symbol");
    }

    /** Known symbols only (stocks.csv, indices.csv), by their labels, from "A, B, C". */
    private List<String> symbols(String csv, List<String> unknown) {
        List<String> l = new ArrayList<>();
        if (csv == null) return l;
        for (String x : csv.split(",")) {
            String t = x.trim();
            if (t.isEmpty()) continue;
            Map<String, String> d = market.day(t);
            if (d == null) unknown.add(t);
            else l.add(label(d));
        }
        return l;
    }

    private JsonObject json(WL w) {
        return J.obj("watchlist_id", w.id, "watchlist_name", w.name, "symbol_name_list", String.join(", ", w.symbols),
                "isDefault", w.isDefault, "symbol_count", w.symbols.size());
    }

    /** resultData: the caller's watchlists [{watchlist_id, watchlist_name, symbol_name_list "A, B", isDefault}]. */
    Resp list(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        List<JsonObject> l = new ArrayList<>();
        for (WL w : of(s)) l.add(json(w));
        return Resp.ok(J.arr(l), l.size() + " watchlists");
    }

    /** {user_id, watchlist_name, symbol_list}: a new list (names unique per user, ignoring case); the first one is the default. */
    Resp add(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        String name = q.param("watchlist_name");
        if (name == null || name.isBlank()) return Resp.fail("Watchlist name is required");
        for (WL w : of(s)) if (w.name.equalsIgnoreCase(name.trim())) return Resp.fail("A watchlist named " + name.trim() + " already exists");
        List<String> unknown = new ArrayList<>();
        List<String> syms = symbols(q.param("symbol_list", q.param("symbol_name_list")), unknown);
        WL w = new WL(ids.incrementAndGet(), name.trim());
        w.symbols.addAll(syms);
        w.isDefault = of(s).isEmpty();
        of(s).add(w);
        return Resp.ok(json(w), "Watchlist added" + (unknown.isEmpty() ? "" : "; unknown symbols left out: " + String.join(", ", unknown)));
    }

    /** {watchlist_id, watchlist_name, symbol_list}: renames and replaces the symbols. */
    Resp update(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        WL w = find(s, q.param("watchlist_id"));
        if (w == null) return Resp.fail("No such watchlist");
        String name = q.param("watchlist_name");
        if (name != null && !name.isBlank()) {
            for (WL o : of(s)) if (o != w && o.name.equalsIgnoreCase(name.trim())) return Resp.fail("A watchlist named " + name.trim() + " already exists");
            w.name = name.trim();
        }
        String sl = q.param("symbol_list", q.param("symbol_name_list"));
        if (sl != null) {
            List<String> unknown = new ArrayList<>();
            List<String> syms = symbols(sl, unknown);
            synchronized (w) {
                w.symbols.clear();
                w.symbols.addAll(syms);
            }
        }
        return Resp.ok(json(w), "Watchlist updated");
    }

    Resp delete(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        WL w = find(s, q.param("watchlist_id"));
        if (w == null) return Resp.fail("No such watchlist");
        of(s).remove(w);
        if (w.isDefault && !of(s).isEmpty()) of(s).get(0).isDefault = true;
        return Resp.ok(J.obj("watchlist_id", w.id, "remaining", of(s).size()), "Watchlist deleted");
    }

    Resp makeDefault(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        WL w = find(s, q.param("watchlist_id"));
        if (w == null) return Resp.fail("No such watchlist");
        for (WL o : of(s)) o.isDefault = o == w;
        users.writeAll(s, "default_watchlist_id", w.id);
        return Resp.ok(json(w), "Success");
    }

    /** {user_id, symbol_name, watchlist_id}: adds the symbol when absent, removes it when present. */
    Resp addRemove(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        WL w = find(s, q.param("watchlist_id"));
        if (w == null) return Resp.fail("No such watchlist");
        Map<String, String> d = market.day(q.param("symbol_name"));
        if (d == null) return Resp.fail("Unknown symbol " + q.param("symbol_name"));
        String sym = label(d);
        boolean added;
        synchronized (w) {
            added = !w.symbols.remove(sym);
            if (added) w.symbols.add(sym);
        }
        JsonObject o = json(w);
        o.addProperty("status", added ? 1 : 0);
        return Resp.ok(o, sym + (added ? " added to " : " removed from ") + w.name);
    }

    /**
     * resultData {data, nearFNO, farFNO}: the list's symbols with today's open/high/low/close/volume and
     * previous close; nearFNO/farFNO: the same symbols' futures on the nearest and next expiry of
     * option_chain.csv (futures price = spot carried at 7% a year to expiry).
     */
    Resp companies(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        WL w = find(s, q.param("watchlist_id"));
        if (w == null) return Resp.fail("No such watchlist");
        List<JsonObject> d = new ArrayList<>(), near = new ArrayList<>(), far = new ArrayList<>();
        List<java.time.LocalDate> ex = market.expiries("NIFTY");
        java.time.LocalDate today = J.today(data);
        for (String sym : w.symbols) {
            Market.Quote x = market.quote(sym, Market.LAST);
            if (x == null) continue;
            d.add(row(sym, x, 1));
            if (!market.isIndex(sym) || sym.contains("NIFTY")) {
                if (ex.size() > 0) near.add(futures(row(sym, x, carry(today, ex.get(0))), ex.get(0)));
                if (ex.size() > 1) far.add(futures(row(sym, x, carry(today, ex.get(1))), ex.get(1)));
            }
        }
        JsonObject r = J.obj("data", J.arr(d), "nearFNO", J.arr(near), "farFNO", J.arr(far), "watchlist_id", w.id, "watchlist_name", w.name,
                "near_expiry", ex.isEmpty() ? null : ex.get(0).toString(), "far_expiry", ex.size() < 2 ? null : ex.get(1).toString());
        return Resp.ok(r, d.size() + " symbols");
    }

    /** Futures rows carry their volume as "valume" and their "expiry" (yyyy-MM-dd), as the watchlist screen reads them. */
    private static JsonObject futures(JsonObject row, java.time.LocalDate expiry) {
        row.add("valume", row.remove("volume"));
        row.addProperty("expiry", expiry.toString());
        return row;
    }

    private static double carry(java.time.LocalDate today, java.time.LocalDate expiry) {
        long days = Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(today, expiry));
        return 1 + 0.07 * days / 365.0;
    }

    private static JsonObject row(String sym, Market.Quote x, double f) {
        return J.obj("symbol_name", sym, "open", Data.dec2(x.open * f), "high", Data.dec2(x.high * f), "low", Data.dec2(x.low * f),
                "close", Data.dec2(x.last * f), "prev_close", Data.dec2(x.prevClose * f), "volume", String.valueOf((long) x.volume),
                "change", Data.dec2((x.last - x.prevClose) * f), "change_percent", Data.dec2(x.changePercent()));
    }

    /**
     * {symbols: "A,B"}: model/WatchListIntraDayCharData rows, one per symbol per step of the day's
     * price path (Market), 09:15 onward in equal steps to 15:30.
     */
    Resp intraday(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String syms = q.param("symbols");
        if (syms == null || syms.isBlank()) return Resp.fail("symbols is required");
        String day = J.today(data).toString();
        List<JsonObject> l = new ArrayList<>();
        for (String t : syms.split(",")) {
            if (t.isBlank() || market.day(t.trim()) == null) continue;
            for (int i = 0; i <= Market.LAST; i++) {
                Market.Quote x = market.quote(t.trim(), i);
                LocalTime at = LocalTime.of(9, 15).plusSeconds((long) (i * 22500.0 / Market.LAST));
                l.add(J.obj("close", J.r2(x.last), "created_at", day + "T" + at, "high", J.r2(x.high), "last_trade_price", J.r2(x.last),
                        "low", J.r2(x.low), "prev_price", J.r2(x.prevClose), "symbol_name", label(market.day(t.trim())), "volume", (int) Math.min(Integer.MAX_VALUE, x.volume)));
            }
        }
        return Resp.json(J.obj("remark", "", "result", 1, "resultData", J.arr(l), "resultMessage", l.size() + " points"));
    }
}
