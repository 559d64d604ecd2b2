package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Derivatives positioning statistics: FII/DII cash (fii_dii.csv), FII derivatives (fii_fo.csv),
 * participant-wise OI (participant_oi.csv, and its .xlsx), OI build-up, F&O ban list and MWPL
 * (futures_oi.csv with stock_history.csv / stocks.csv prices), stock max pain (option_chain.csv) and
 * F&O lot sizes (stocks.csv, index_lots.csv, option_chain.csv expiries).
 */
public final class StatsApi {
    private final Data data;
    private final Users users;
    private final Market market;
    private final Options options;

    public StatsApi(Data data, Users users, Market market) {
        this.data = data;
        this.users = users;
        this.market = market;
        this.options = new Options(data, market);
    }

    public void register(Routes r) {
        String m = "https://api.marketdata.example/";
        r.any(m + "mobileapi/Stats/fiiDiiData", this::fiiDii);
        r.any(m + "mobileapi/Stats/fiiStatsData", this::fiiStats);
        r.any("https://api.markets.example/mobileapi/Stats/participentWiseOiData", this::participantOi);
        r.any(m + "mobileapi/Stats/pwOiTableViewDataExcel", this::participantExcel);
        r.any(m + "mobileapi/Stats/oiBuildUpData", this::oiBuildUp);
        r.any(m + "mobileapi/Stats/banListData", this::banList);
        r.any("https://api.example/api/AppAPI/mwploilist/", this::mwplList);
        r.any(m + "api/PostAPI/mwploidetaillist/", this::mwplDetail);
        r.any(m + "api/PostAPI/m_symbolmaxpain/", this::maxPain);
        r.any("https://api.example/api/PostAPI/nsefno_new/", this::lotSizes);
    }

    /** resultData {daily: fii_dii.csv rows newest first (net = buy - sell), monthly: sums per month and category}. */
    Resp fiiDii(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        List<Map<String, String>> rows = new ArrayList<>(data.csv("fii_dii.csv"));
        rows.sort((a, b) -> b.get("date").compareTo(a.get("date")));
        JsonArray daily = new JsonArray();
        int id = 0;
        Map<String, double[]> months = new TreeMap<>((a, b) -> b.compareTo(a));
        for (Map<String, String> r : rows) {
            JsonObject o = HomeApi.fiiDiiRow(r);
            o.addProperty("id", String.valueOf(++id));
            daily.add(o);
            String k = YearMonth.from(LocalDate.parse(r.get("date"))) + "|" + r.get("category");
            double[] s = months.computeIfAbsent(k, x -> new double[2]);
            s[0] += Data.num(r, "buy_value");
            s[1] += Data.num(r, "sell_value");
        }
        JsonArray monthly = new JsonArray();
        for (Map.Entry<String, double[]> e : months.entrySet()) {
            String[] k = e.getKey().split("\\|");
            double[] s = e.getValue();
            monthly.add(J.obj("id", String.valueOf(++id), "category", k[1], "buy_value", Data.dec2(s[0]), "sell_value", Data.dec2(s[1]),
                    "net_value", Data.dec2(s[0] - s[1]), "created_at", k[0] + "-01"));
        }
        return Resp.ok(J.obj("daily", daily, "monthly", monthly), daily.size() + " days");
    }

    /** resultData [{date, stats: [{title, buy/sell contracts and amounts, oi, net}]}] from fii_fo.csv, newest first. */
    Resp fiiStats(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        Map<String, JsonArray> by = new TreeMap<>((a, b) -> b.compareTo(a));
        for (Map<String, String> r : data.csv("fii_fo.csv")) {
            double buy = Data.num(r, "buy_amount"), sell = Data.num(r, "sell_amount");
            by.computeIfAbsent(r.get("date"), k -> new JsonArray()).add(J.obj("title", r.get("title"),
                    "buy_contracts", r.get("buy_contracts"), "buy_amount", buy, "sell_contracts", r.get("sell_contracts"), "sell_amount", sell,
                    "oi_contracts", r.get("oi_contracts"), "oi_amount", Data.num(r, "oi_amount"), "net_amount", J.r2(buy - sell)));
        }
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, JsonArray> e : by.entrySet()) l.add(J.obj("date", e.getKey(), "stats", e.getValue()));
        return Resp.ok(J.arr(l), l.size() + " days");
    }

    private static final String[] CATS = {"futureIndex", "futureStock", "optionIndexCalls", "optionIndexPut", "optionStockCalls", "optionStockPut"};

    /**
     * ?indexTyp=futureIndex|...|totalContracts: [{client_type, created_at, longValue, shortValue}] per day (newest first) and client,
     * each day closed by its TOTAL row (the sum of its clients), as the exchange's participant table has it.
     */
    Resp participantOi(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String cat = q.param("indexTyp", "futureIndex");
        boolean total = cat.equalsIgnoreCase("totalContracts");
        boolean known = total;
        for (String c : CATS) known |= c.equalsIgnoreCase(cat);
        if (!known) return Resp.fail("Unknown indexTyp " + cat);
        Map<String, long[]> sums = new LinkedHashMap<>();
        List<Map<String, String>> rows = new ArrayList<>(data.csv("participant_oi.csv"));
        rows.sort((a, b) -> b.get("date").compareTo(a.get("date")));
        for (Map<String, String> r : rows) {
            if (!total && !r.get("category").equalsIgnoreCase(cat)) continue;
            long[] s = sums.computeIfAbsent(r.get("date") + "|" + r.get("client_type"), k -> new long[2]);
            s[0] += (long) Data.num(r, "long");
            s[1] += (long) Data.num(r, "short");
        }
        List<JsonObject> l = new ArrayList<>();
        String day = null;
        long[] dayTotal = new long[2];
        for (Map.Entry<String, long[]> e : sums.entrySet()) {
            String[] k = e.getKey().split("\\|");
            if (day != null && !day.equals(k[0])) l.add(J.obj("client_type", "TOTAL", "created_at", day, "longValue", dayTotal[0], "shortValue", dayTotal[1]));
            if (!k[0].equals(day)) dayTotal = new long[2];
            day = k[0];
            dayTotal[0] += e.getValue()[0];
            dayTotal[1] += e.getValue()[1];
            l.add(J.obj("client_type", k[1], "created_at", k[0], "longValue", e.getValue()[0], "shortValue", e.getValue()[1]));
        }
        if (day != null) l.add(J.obj("client_type", "TOTAL", "created_at", day, "longValue", dayTotal[0], "shortValue", dayTotal[1]));
        return Resp.ok(J.arr(l), l.size() + " rows");
    }

    /** ?recordDate= (no token): that day's participant table (every category, long/short/net per client) as .xlsx. */
    Resp participantExcel(Req q) {
        // the app's download sends no token (DownloadManager with the date only)
        LocalDate d = Market.parseDate(q.param("recordDate"));
        String day = null;
        for (Map<String, String> r : data.csv("participant_oi.csv")) {
            if (d == null ? (day == null || r.get("date").compareTo(day) > 0) : LocalDate.parse(r.get("date")).equals(d)) day = r.get("date");
        }
        if (day == null) return Resp.fail("No participant data for " + q.param("recordDate"));
        List<List<Object>> out = new ArrayList<>();
        out.add(List.of("Participant wise open interest", day));
        out.add(List.of("Client Type", "Category", "Long", "Short", "Net"));
        for (Map<String, String> r : data.csv("participant_oi.csv")) {
            if (!r.get("date").equals(day)) continue;
            long lg = (long) Data.num(r, "long"), sh = (long) Data.num(r, "short");
            out.add(List.of(r.get("client_type"), r.get("category"), lg, sh, lg - sh));
        }
        return Resp.file(Xlsx.MIME, "participant_oi_" + day + ".xlsx", Xlsx.of("Participant OI " + day, out));
    }

    /** The last two days of futures_oi.csv per symbol: {symbol: [previous, latest]}. */
    private Map<String, Map<String, String>[]> futures() {
        Map<String, Map<String, String>[]> m = new LinkedHashMap<>();
        for (Map<String, String> r : data.csv("futures_oi.csv")) {
            @SuppressWarnings("unchecked")
            Map<String, String>[] p = m.computeIfAbsent(r.get("symbol"), k -> new Map[2]);
            if (p[1] == null || r.get("date").compareTo(p[1].get("date")) > 0) {
                p[0] = p[1];
                p[1] = r;
            } else if (p[0] == null || r.get("date").compareTo(p[0].get("date")) > 0) {
                p[0] = r;
            }
        }
        return m;
    }

    /**
     * ?category=Long Build Up|Long Unwinding|Short Build Up|Short Covering: stock futures whose price
     * change (stocks.csv close vs previous close, carried to expiry) and OI change (futures_oi.csv,
     * last two days) fall in the category, by OI change.
     */
    Resp oiBuildUp(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String want = q.param("category");
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>[]> e : futures().entrySet()) {
            Map<String, String>[] p = e.getValue();
            Market.Quote x = market.quote(e.getKey(), Market.LAST);
            if (x == null || p[0] == null) continue;
            double oi = Data.num(p[1], "oi"), prevOi = Data.num(p[0], "oi");
            double oiCh = (oi - prevOi) * 100 / prevOi, prCh = x.changePercent();
            String cat = Options.builtup(prCh, oiCh).replace("Buildup", "Build Up");
            if (want != null && !want.isBlank() && !want.equalsIgnoreCase(cat)) continue;
            LocalDate ex = LocalDate.parse(p[1].get("expiry"));
            double carry = 1 + Options.RATE * Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(J.today(data), ex)) / 365.0;
            l.add(J.obj("category", cat, "symbol", e.getKey(), "expiry_date", ex.toString(), "oi", (long) oi, "oi_change_percent", J.r2(oiCh),
                    "price_change_percent", J.r2(prCh), "price", J.r2(x.last * carry)));
        }
        l.sort((a, b) -> Double.compare(Math.abs(b.get("oi_change_percent").getAsDouble()), Math.abs(a.get("oi_change_percent").getAsDouble())));
        return Resp.ok(J.arr(l), l.size() + " stocks");
    }

    /** OI as % of MWPL, latest and previous day, per stock. */
    private List<JsonObject> mwplPercents() {
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>[]> e : futures().entrySet()) {
            Map<String, String>[] p = e.getValue();
            double cur = Data.num(p[1], "oi") * 100 / Data.num(p[1], "mwpl");
            double prev = p[0] == null ? cur : Data.num(p[0], "oi") * 100 / Data.num(p[0], "mwpl");
            l.add(J.obj("symbol_name", e.getKey(), "current_percent", Data.dec2(cur), "previous_percent", Data.dec2(prev)));
        }
        l.sort((a, b) -> Double.compare(b.get("current_percent").getAsDouble(), a.get("current_percent").getAsDouble()));
        return l;
    }

    /**
     * The F&O ban list: in ban at 95% of MWPL or more (or still above 80% after being in ban), possible
     * entrants from 80%, possible exits in ban below 90%; all_list_result: every stock.
     */
    Resp banList(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        List<JsonObject> ban = new ArrayList<>(), in = new ArrayList<>(), out = new ArrayList<>(), all = mwplPercents();
        for (JsonObject o : all) {
            double cur = o.get("current_percent").getAsDouble(), prev = o.get("previous_percent").getAsDouble();
            boolean banned = cur >= 95 || (prev >= 95 && cur >= 80);
            if (banned) ban.add(o);
            if (!banned && cur >= 80) in.add(o);
            if (banned && cur < 90) out.add(o);
        }
        JsonObject d = J.obj("securities_ban_result", J.arr(ban), "possible_entrants_result", J.arr(in),
                "possible_exits_result", J.arr(out), "all_list_result", J.arr(all), "date", J.today(data).toString());
        return Resp.ok(d, ban.size() + " securities in ban");
    }

    /** data: [{symbol_name, mwpl_value, oi_value}] of the latest day (result and data at the top level). */
    Resp mwplList(Req q) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Map<String, String>[]> e : futures().entrySet()) {
            Map<String, String> r = e.getValue()[1];
            a.add(J.obj("symbol_name", e.getKey(), "mwpl_value", String.valueOf((long) Data.num(r, "mwpl")), "oi_value", String.valueOf((long) Data.num(r, "oi")),
                    "created_at", r.get("date")));
        }
        return Resp.json(J.obj("result", 1, "data", a, "resultMessage", a.size() + " stocks"));
    }

    /** ?symbol=: data [{created_at, oi_value, mwpl_value}] of every day in futures_oi.csv, oldest first. */
    Resp mwplDetail(Req q) {
        String sym = q.param("symbol");
        JsonArray a = new JsonArray();
        for (Map<String, String> r : J.where(data.csv("futures_oi.csv"), "symbol", sym)) {
            a.add(J.obj("created_at", r.get("date"), "oi_value", String.valueOf((long) Data.num(r, "oi")), "mwpl_value", String.valueOf((long) Data.num(r, "mwpl"))));
        }
        if (sym == null || a.size() == 0) return Resp.json(J.obj("result", 0, "data", a, "resultMessage", "No MWPL data for " + sym));
        return Resp.json(J.obj("result", 1, "data", a, "resultMessage", a.size() + " days"));
    }

    /** ?symbol=: per strike the calls' and puts' payout at expiry if it settled there (cp_value, pp_value) and max_pain. */
    Resp maxPain(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String sym = q.param("symbol");
        Options.Chain c = options.chain(sym, q.param("expiry_date"), Market.LAST);
        if (c == null) return Resp.fail("No option chain for " + sym);
        JsonArray a = new JsonArray();
        for (Options.Strike k : c.strikes) {
            double cp = 0, pp = 0;
            for (Options.Strike s : c.strikes) {
                cp += s.ceOi * Math.max(0, k.strike - s.strike);
                pp += s.peOi * Math.max(0, s.strike - k.strike);
            }
            a.add(J.obj("strike_price", String.valueOf((long) k.strike), "cp_value", Data.dec2(cp / 1e7), "pp_value", Data.dec2(pp / 1e7)));
        }
        JsonObject o = J.obj("result", 1, "resultData", a, "max_pain", String.valueOf((long) Options.maxPain(c)),
                "expiry_date", c.expiry.toString(), "resultMessage", c.symbol + " " + c.expiry);
        return Resp.json(o);
    }

    /**
     * ?year: data {SYMBOL: {underlying, month_data {Mar: lot, Apr: lot, May: lot}}}: lot sizes of the indices
     * (index_lots.csv) and stocks (stocks.csv), the ones in force from the trading day on, for three months of
     * that year: from the month of the nearest expiry in its year, from January in a later year (no year: the
     * nearest expiry's); an earlier year has none in the data set.
     */
    Resp lotSizes(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        List<LocalDate> ex = market.expiries("NIFTY");
        YearMonth first = ex.isEmpty() ? YearMonth.from(J.today(data)) : YearMonth.from(ex.get(0));
        int year = J.integer(q.param("year"), first.getYear());
        if (year < first.getYear()) return Resp.json(J.obj("result", 0, "data", new JsonObject(), "resultMessage", "No lot sizes for " + year));
        if (year > first.getYear()) first = YearMonth.of(year, 1);
        JsonObject d = new JsonObject();
        List<String[]> all = new ArrayList<>();
        for (Map<String, String> r : data.csv("index_lots.csv")) {
            Map<String, String> day = market.day(r.get("symbol"));
            all.add(new String[] {r.get("symbol"), day == null ? r.get("symbol") : day.get("name"), r.get("lot_size")});
        }
        for (Map<String, String> r : data.csv("stocks.csv")) all.add(new String[] {r.get("symbol"), r.get("name"), r.get("lot_size")});
        for (String[] s : all) {
            JsonObject months = new JsonObject();
            for (int i = 0; i < 3; i++) {
                String mon = first.plusMonths(i).getMonth().getDisplayName(java.time.format.TextStyle.SHORT, Locale.ENGLISH);
                months.addProperty(mon, String.valueOf((long) J.num(s[2], 0)));
            }
            d.add(s[0], J.obj("underlying", s[1], "month_data", months));
        }
        return Resp.json(J.obj("result", 1, "data", d, "resultMessage", all.size() + " symbols"));
    }
}
