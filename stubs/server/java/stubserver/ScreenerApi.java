package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The live market screener (AdvScreenerListActivity's filter flags, evaluated per stock of
 * stocks.csv on today's bar, stock_history.csv and fundamentals.csv; flags of one family are OR-ed,
 * families AND-ed) and saved screeners of every kind (live, option, eod) kept per user as written.
 */
public final class ScreenerApi {
    private final Data data;
    private final Users users;
    private final Market market;
    private final WatchlistApi watchlists;
    private final Options options;
    private final Map<String, List<JsonObject>> saved = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(700);

    public ScreenerApi(Data data, Users users, Market market, WatchlistApi watchlists) {
        this.data = data;
        this.users = users;
        this.market = market;
        this.watchlists = watchlists;
        this.options = new Options(data, market);
    }

    public void register(Routes r) {
        r.any("https://api.markets.example/mobileapi/Live/live-market-filter-data", this::live);
        r.any("https://api.markets.example/mobileapi/Screener/predefined-filter-list", this::groups);
        r.any("https://api.stocks.example/mobileapi/Screener/create-update-screener-filter", this::createUpdate);
        r.any("https://api.markets.example/mobileapi/Screener/create-update-screener-filter", this::createUpdate);
        r.any("https://api.stockapp.example/mobileapi/Screener/save-screener-filter-list", this::savedList);
        r.any("https://api.markets.example/mobileapi/Screener/save-screener-filter-list", this::savedList);
        r.any("https://api.stockapp.example/api/PostAPI/m_delete_user_screener/", this::delete);
        r.any("https://api.markets.example/api/PostAPI/m_deleteoptionStockScreenerFilter/", this::deleteOption);
        r.any("https://api.markets.example/api/PostAPI/m_getoptionSaveFilterDataById/", this::byId);
        String eod = "https://api.valririx.in/api/NiftyPostAPI/";
        r.any(eod + "m_createAdvancedEod_Filter", q -> createUpdate(q, "eod", "create"));
        r.any(eod + "m_updateAdvancedEod_Filter", q -> createUpdate(q, "eod", "update"));
        r.any(eod + "m_deleteAdvancedEod_Filter", this::delete);
        r.any(eod + "m_getEodAdvanceSaveFilterData", q -> savedList(q, "eod"));
    }

    // ---- saved screeners ----

    private List<JsonObject> of(Users.Session s) {
        return saved.computeIfAbsent(s.isGuest() ? "guest:" + s.token : s.email.toLowerCase(), k -> new CopyOnWriteArrayList<>());
    }

    private JsonObject find(Users.Session s, String id) {
        for (JsonObject o : of(s)) if (J.str(o, "screener_id").equals(id)) return o;
        return null;
    }

    /** {screener_id?, screener_name, screener_json, requestType create|update, filterType}: names unique per user and type. */
    Resp createUpdate(Req q) {
        return createUpdate(q, null, null);
    }

    /** type / request: fixed by the URL (the EOD screener's own create and update paths), or null to read filterType / requestType. */
    Resp createUpdate(Req q, String fixedType, String fixedRequest) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        if (s.isGuest()) return Resp.fail("Log in to save screeners");
        String name = q.param("screener_name"), json = q.param("screener_json"), type = fixedType != null ? fixedType : q.param("filterType", "live");
        String id = q.param("screener_id", q.param("id"));
        String req = fixedRequest != null ? fixedRequest : q.param("requestType");
        // The EOD screener's create reads resultData as a number: 1 saved, 2 the name is taken.
        boolean eodCreate = "eod".equals(fixedType) && "create".equals(fixedRequest);
        boolean update = "update".equalsIgnoreCase(req) || (fixedRequest == null && id != null && !id.isBlank() && find(s, id) != null);
        if (json == null || json.isBlank()) return Resp.fail("No filter to save");
        try {
            JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return Resp.fail("screener_json is not a JSON object");
        }
        JsonObject o = update ? find(s, id) : null;
        if (update && o == null) return Resp.fail("No such screener");
        String finalName = name != null && !name.isBlank() ? name.trim() : o != null ? J.str(o, "screener_name") : null;
        if (finalName == null) return Resp.fail("Screener name is required");
        for (JsonObject x : of(s)) {
            if (x != o && J.str(x, "filter_type").equalsIgnoreCase(type) && J.str(x, "screener_name").equalsIgnoreCase(finalName))
                return eodCreate ? Resp.ok(2, "A screener named " + finalName + " exists") : Resp.fail("A screener named " + finalName + " exists");
        }
        String now = AccountApi.now();
        if (o == null) {
            o = J.obj("screener_id", String.valueOf(ids.incrementAndGet()), "created_at", now, "screener_created_at", now.replace(' ', 'T'));
            of(s).add(o);
        }
        o.addProperty("screener_name", finalName);
        o.addProperty("screener_json", json);
        o.addProperty("filter_type", type.toLowerCase());
        o.addProperty("screener_user_id", q.param("screener_user_id", String.valueOf(J.str(users.user(s.email), "user_id"))));
        o.addProperty("updated_at", now);
        o.addProperty("source_App", !"false".equalsIgnoreCase(q.param("Source_App", "true")));
        return Resp.ok(eodCreate ? 1 : o, update ? "Screener updated" : "Screener saved");
    }

    /** {filterType}: the user's saved screeners of that type, newest first. */
    Resp savedList(Req q) {
        return savedList(q, q.param("filterType"));
    }

    Resp savedList(Req q, String type) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : of(s)) if (type == null || type.isBlank() || J.str(o, "filter_type").equalsIgnoreCase(type)) l.add(o);
        l.sort((a, b) -> J.str(b, "updated_at").compareTo(J.str(a, "updated_at")));
        if (l.isEmpty()) return Resp.json(J.obj("result", 0, "resultData", J.arr(l), "resultMessage", "No saved screeners"));
        return Resp.ok(J.arr(l), l.size() + " screeners");
    }

    Resp delete(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        JsonObject o = find(s, q.param("screener_id", q.param("id", q.param("filter_id", ""))));
        if (o == null) return Resp.fail("No such screener");
        of(s).remove(o);
        return Resp.ok(J.obj("screener_id", o.get("screener_id"), "remaining", of(s).size()), "Screener deleted");
    }

    /** The options screener's delete: resultData is the count of screeners deleted (1), as OptionsScreenerManageDialogFrag reads it. */
    Resp deleteOption(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        JsonObject o = find(s, q.param("screener_id", ""));
        if (o == null) return Resp.fail("No such screener");
        of(s).remove(o);
        return Resp.ok(1, "Screener " + J.str(o, "screener_name") + " deleted");
    }

    Resp byId(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        JsonObject o = find(s, q.param("id", q.param("screener_id", q.param("filter_id", ""))));
        if (o == null) return Resp.fail("No such screener");
        return Resp.ok(o, J.str(o, "screener_name"));
    }

    // ---- live screener ----

    /** Every flag the screen sends, with its family. */
    private static final Map<String, String> FAMILY = new LinkedHashMap<>();

    static {
        String[][] f = {
            {"nr7", "todayNR7", "yesterdayNR7"}, {"gap", "todayGapUP", "todayGapDown", "yesterdayGapUP", "yesterdayGapDown"},
            {"openhl", "todayStockOpenHigh", "todayStockOpenLow", "yesterdayStockOpenHigh", "yesterdayStockOpenLow"},
            {"range", "range20DayUP", "range20DayDown", "range50DayUP", "range50DayDown", "range200DayUP", "range200DayDown", "range52WeekHigh", "range52WeekLow"},
            {"pattern", "higherHighHigherLow", "lowerHighLowerLow", "insideDay", "outsideDay"},
            {"price", "range0To100", "range100To500", "range500To1000", "range1000To2000", "rangeAbove2000"},
            {"volume", "todayHighVolumeDay"},
            {"candle", "todayBullishHigh", "todayBearishLow", "todayNetural", "yesterdayBullishHigh", "yesterdayBearishLow", "yesterdayNetural"},
            {"vwap", "vwapAbove", "vwapBelow"}, {"maxpain", "maxPainAbove", "maxPainBelow"},
            {"sma", "todayAbove20SMA", "todayBelow20SMA", "todayAbove50SMA", "todayBelow50SMA", "todayAbove200SMA", "todayBelow200SMA",
                "yesterdayAbove20SMA", "yesterdayBelow20SMA", "yesterdayAbove50SMA", "yesterdayBelow50SMA", "yesterdayAbove200SMA", "yesterdayBelow200SMA"},
            {"mcap", "marketCapBelow1000", "marketCap1000To5000", "marketCap5000To20000", "marketCap20000To50000", "marketCapAbove50000"},
            {"pe", "stockPEBelow5", "stockPE5To10", "stockPE10To20", "stockPE20To50", "stockPE50To100", "stockPEAbove100"},
            {"div", "dividendYield0To1", "dividendYield1To2", "dividendYield2To5", "dividendYieldAbove5"},
            {"roce", "roceBelow5", "roce5To10", "roce10To20", "roce20To50", "roce50To70", "roce70To100"},
            {"roe", "roeBelow0", "roe0To10", "roe10To20", "roe20To50", "roeAbove50"},
            {"sales", "salesGrowthBelow0", "salesGrowth0To5", "salesGrowth5To10", "salesGrowth10To15", "salesGrowth15To20", "salesGrowthAbove20"},
            {"piotroski", "piotroskiScore0To2", "piotroskiScore3To7", "piotroskiScore8To9"},
            {"index", "nifty50Stocks", "fnoStocks"}, {"fin", "financial", "nonFinancial"}, {"cpr", "aboveCPR", "belowCPR", "insideCPR"}};
        for (String[] g : f) for (int i = 1; i < g.length; i++) FAMILY.put(g[i], g[0]);
    }

    /** A day: open, high, low, close, volume. */
    private static double[] day(Map<String, String> r) {
        return new double[] {Data.num(r, "open"), Data.num(r, "high"), Data.num(r, "low"), Data.num(r, "close"), Data.num(r, "volume")};
    }

    /** The flags one stock meets. */
    Map<String, Boolean> flags(Map<String, String> stock) {
        String sym = stock.get("symbol");
        List<Map<String, String>> h = J.where(data.csv("stock_history.csv"), "symbol", sym);
        h.sort((a, b) -> a.get("date").compareTo(b.get("date")));
        List<double[]> d = new ArrayList<>();
        for (Map<String, String> r : h) d.add(day(r));
        Market.Quote x = market.quote(sym, Market.LAST);
        d.add(new double[] {x.open, x.high, x.low, x.last, x.volume});
        int t = d.size() - 1;
        Map<String, Boolean> m = new LinkedHashMap<>();
        for (int k = 0; k < 2; k++) {
            String p = k == 0 ? "today" : "yesterday";
            int i = t - k;
            if (i < 2) continue;
            double[] c = d.get(i), y = d.get(i - 1);
            m.put(p + "NR7", nr7(d, i));
            m.put(p + "GapUP", c[0] > y[1]);
            m.put(p + "GapDown", c[0] < y[2]);
            m.put(p + "StockOpenHigh", c[0] == c[1]);
            m.put(p + "StockOpenLow", c[0] == c[2]);
            double range = c[1] - c[2], pos = range == 0 ? 0.5 : (c[3] - c[2]) / range;
            m.put(p + "BullishHigh", pos >= 0.75);
            m.put(p + "BearishLow", pos <= 0.25);
            m.put(p + "Netural", pos > 0.25 && pos < 0.75);
            for (int n : new int[] {20, 50, 200}) {
                double sma = sma(d, i, n);
                m.put(p + "Above" + n + "SMA", c[3] > sma);
                m.put(p + "Below" + n + "SMA", c[3] < sma);
            }
        }
        double[] c = d.get(t), y = d.get(t - 1);
        for (int n : new int[] {20, 50, 200}) {
            m.put("range" + n + "DayUP", c[3] > extreme(d, t, n, 1, true));
            m.put("range" + n + "DayDown", c[3] < extreme(d, t, n, 2, false));
        }
        m.put("range52WeekHigh", c[1] >= extreme(d, t, 250, 1, true));
        m.put("range52WeekLow", c[2] <= extreme(d, t, 250, 2, false));
        m.put("higherHighHigherLow", c[1] > y[1] && c[2] > y[2]);
        m.put("lowerHighLowerLow", c[1] < y[1] && c[2] < y[2]);
        m.put("insideDay", c[1] < y[1] && c[2] > y[2]);
        m.put("outsideDay", c[1] > y[1] && c[2] < y[2]);
        m.put("range0To100", c[3] < 100);
        m.put("range100To500", c[3] >= 100 && c[3] < 500);
        m.put("range500To1000", c[3] >= 500 && c[3] < 1000);
        m.put("range1000To2000", c[3] >= 1000 && c[3] < 2000);
        m.put("rangeAbove2000", c[3] >= 2000);
        m.put("todayHighVolumeDay", c[4] > extreme(d, t, 10, 4, true));
        double vwap = (c[1] + c[2] + c[3]) / 3;
        m.put("vwapAbove", c[3] > vwap);
        m.put("vwapBelow", c[3] < vwap);
        Options.Chain ch = options.chain(sym, null, Market.LAST);
        m.put("maxPainAbove", ch != null && c[3] > Options.maxPain(ch));
        m.put("maxPainBelow", ch != null && c[3] < Options.maxPain(ch));
        double piv = (y[1] + y[2] + y[3]) / 3, bc = (y[1] + y[2]) / 2, tc = 2 * piv - bc;
        m.put("aboveCPR", c[3] > Math.max(tc, bc));
        m.put("belowCPR", c[3] < Math.min(tc, bc));
        m.put("insideCPR", c[3] >= Math.min(tc, bc) && c[3] <= Math.max(tc, bc));
        Map<String, String> f = data.row("fundamentals.csv", "symbol", sym);
        if (f != null) {
            double mc = Data.num(f, "market_cap_cr"), pe = Data.num(f, "pe"), dy = Data.num(f, "dividend_yield"), roce = Data.num(f, "roce"),
                    roe = Data.num(f, "roe"), sg = Data.num(f, "sales_growth"), ps = Data.num(f, "piotroski");
            bands(m, mc, new String[] {"marketCapBelow1000", "marketCap1000To5000", "marketCap5000To20000", "marketCap20000To50000", "marketCapAbove50000"}, 1000, 5000, 20000, 50000);
            bands(m, pe, new String[] {"stockPEBelow5", "stockPE5To10", "stockPE10To20", "stockPE20To50", "stockPE50To100", "stockPEAbove100"}, 5, 10, 20, 50, 100);
            bands(m, dy, new String[] {"dividendYield0To1", "dividendYield1To2", "dividendYield2To5", "dividendYieldAbove5"}, 1, 2, 5);
            bands(m, roce, new String[] {"roceBelow5", "roce5To10", "roce10To20", "roce20To50", "roce50To70", "roce70To100"}, 5, 10, 20, 50, 70);
            bands(m, roe, new String[] {"roeBelow0", "roe0To10", "roe10To20", "roe20To50", "roeAbove50"}, 0, 10, 20, 50);
            bands(m, sg, new String[] {"salesGrowthBelow0", "salesGrowth0To5", "salesGrowth5To10", "salesGrowth10To15", "salesGrowth15To20", "salesGrowthAbove20"}, 0, 5, 10, 15, 20);
            bands(m, ps, new String[] {"piotroskiScore0To2", "piotroskiScore3To7", "piotroskiScore8To9"}, 3, 8);
            m.put("nifty50Stocks", Boolean.parseBoolean(f.get("nifty50")));
            m.put("financial", Boolean.parseBoolean(f.get("financial")));
            m.put("nonFinancial", !Boolean.parseBoolean(f.get("financial")));
        }
        m.put("fnoStocks", stock.containsKey("lot_size") && !stock.get("lot_size").isEmpty());
        return m;
    }

    private static void bands(Map<String, Boolean> m, double v, String[] names, double... cuts) {
        for (int i = 0; i < names.length; i++) {
            double lo = i == 0 ? Double.NEGATIVE_INFINITY : cuts[i - 1], hi = i == cuts.length ? Double.POSITIVE_INFINITY : cuts[i];
            m.put(names[i], v >= lo && v < hi);
        }
    }

    private static boolean nr7(List<double[]> d, int i) {
        if (i < 6) return false;
        double r = d.get(i)[1] - d.get(i)[2];
        for (int k = i - 6; k < i; k++) if (d.get(k)[1] - d.get(k)[2] <= r) return false;
        return true;
    }

    private static double sma(List<double[]> d, int i, int n) {
        double s = 0;
        int c = 0;
        for (int k = Math.max(0, i - n + 1); k <= i; k++, c++) s += d.get(k)[3];
        return s / c;
    }

    /** Highest (max) or lowest of column col over the n days before day i. */
    private static double extreme(List<double[]> d, int i, int n, int col, boolean max) {
        double e = max ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
        for (int k = Math.max(0, i - n); k < i; k++) e = max ? Math.max(e, d.get(k)[col]) : Math.min(e, d.get(k)[col]);
        return e;
    }

    /** The filter flags (query or body; "true"/"1") and industry / watchlistId: model/LiveMarketScannerDataModel rows. */
    Resp live(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        Map<String, List<String>> want = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : FAMILY.entrySet()) {
            String v = q.param(e.getKey());
            if (v != null && (v.equalsIgnoreCase("true") || v.equals("1"))) want.computeIfAbsent(e.getValue(), k -> new ArrayList<>()).add(e.getKey());
        }
        String industry = q.param("industry");
        List<String> wl = null;
        int wid = J.integer(q.param("watchlistId"), 0);
        if (wid > 0) {
            wl = watchlists.symbolsOf(s, wid);
            if (wl == null) return Resp.fail("No such watchlist");
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map<String, String> st : data.csv("stocks.csv")) {
            if (industry != null && !industry.isBlank() && !industry.equalsIgnoreCase("all") && !industry.equalsIgnoreCase(st.get("sector"))) continue;
            if (wl != null && !wl.contains(st.get("symbol"))) continue;
            Map<String, Boolean> f = flags(st);
            boolean ok = true;
            for (List<String> fam : want.values()) {
                boolean any = false;
                for (String k : fam) any |= Boolean.TRUE.equals(f.get(k));
                ok &= any;
            }
            if (!ok) continue;
            Market.Quote x = market.quote(st.get("symbol"), Market.LAST);
            Map<String, String> fu = data.row("fundamentals.csv", "symbol", st.get("symbol"));
            String gap = Boolean.TRUE.equals(f.get("todayGapUP")) ? "Gap Up" : Boolean.TRUE.equals(f.get("todayGapDown")) ? "Gap Down" : "-";
            out.add(J.obj("symbol_name", x.symbol, "open", x.open, "high", x.high, "low", x.low, "last_trade_price", x.last,
                    "change_value", J.r2(x.change()), "change_per", J.r2(x.changePercent()), "volume", x.volume,
                    "market_cap", fu == null ? 0 : Data.num(fu, "market_cap_cr"), "stock_pe", fu == null ? 0 : Data.num(fu, "pe"),
                    "dividend_yield", fu == null ? 0 : Data.num(fu, "dividend_yield"), "roe", fu == null ? 0 : Data.num(fu, "roe"),
                    "gap_up_down", gap, "nr7", Boolean.TRUE.equals(f.get("todayNR7")) ? "Yes" : "No"));
        }
        out.sort((a, b) -> Double.compare(b.get("change_per").getAsDouble(), a.get("change_per").getAsDouble()));
        return Resp.json(J.obj("remark", "", "result", 1, "resultData", J.arr(out), "resultMessage", out.size() + " stocks match " + want.size() + " filter groups"));
    }

    /** Stock groups to screen: each index's members (index_weights.csv) and each sector of stocks.csv, symbols comma-separated. */
    Resp groups(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        Map<String, List<String>> g = groups(data, market);
        List<JsonObject> l = new ArrayList<>();
        int id = 0;
        for (Map.Entry<String, List<String>> e : g.entrySet()) l.add(J.obj("screener_group_id", ++id, "screener_group_name", e.getKey(), "symbol_name", String.join(",", e.getValue())));
        return Resp.ok(J.arr(l), l.size() + " groups");
    }

    /** Each group's name and symbols, in the order the list numbers them (screener_group_id 1, 2, ...). */
    static Map<String, List<String>> groups(Data data, Market market) {
        Map<String, List<String>> g = new LinkedHashMap<>();
        for (Map<String, String> r : data.csv("index_weights.csv")) {
            Map<String, String> d = market.day(r.get("index"));
            g.computeIfAbsent(d == null ? r.get("index") : d.get("name"), k -> new ArrayList<>()).add(r.get("symbol"));
        }
        for (Map<String, String> r : data.csv("stocks.csv")) g.computeIfAbsent(r.get("sector"), k -> new ArrayList<>()).add(r.get("symbol"));
        return g;
    }
}
