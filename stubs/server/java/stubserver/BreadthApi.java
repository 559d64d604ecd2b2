package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Market breadth screens: index contributors (index_weights.csv: points each stock added to its index
 * since a start date, from stock_history.csv closes and today's), opening price clues (open = high /
 * open = low), NSE intraday breakouts (above yesterday's high / below its low on high volume) and the
 * most-active-stock signals (volume against the 20-day average), all on the trading day.
 */
public final class BreadthApi {
    private final Data data;
    private final Users users;
    private final Market market;

    public BreadthApi(Data data, Users users, Market market) {
        this.data = data;
        this.users = users;
        this.market = market;
    }

    public void register(Routes r) {
        r.any("https://api.market-data.example/mobileapi/Resource/contrubutors-date-list", this::contributorDates);
        r.any("https://api.market-data.example/mobileapi/Resource/contrubutors-data", this::contributors);
        r.any("https://api.market-data.example/mobileapi/Stocks/openingPriceClues", this::openingClues);
        r.any("https://api.market-data.example/mobileapi/Stocks/nseIntradayBreakouts", this::breakouts);
        r.any("https://api.optionsapp.example/mobileapi/Other/GptStockAlertHighVolumeData", this::mostActive);
    }

    private String index(Req q) {
        Map<String, String> d = market.day(q.param("symbol", "nifty"));
        return d == null ? null : d.get("symbol");
    }

    private List<Map<String, String>> members(String index) {
        return index == null ? new ArrayList<>() : J.where(data.csv("index_weights.csv"), "index", index);
    }

    /** The trading days of stock_history.csv, newest first. */
    private List<String> days() {
        java.util.TreeSet<String> s = new java.util.TreeSet<>();
        for (Map<String, String> r : data.csv("stock_history.csv")) s.add(r.get("date"));
        return new ArrayList<>(s.descendingSet());
    }

    /** ?symbol: resultData {start_date: the days a contribution can be counted from, newest first}. */
    Resp contributorDates(Req q) {
        String idx = index(q);
        if (members(idx).isEmpty()) return Resp.fail("No contributor data for " + q.param("symbol"));
        JsonArray a = new JsonArray();
        for (String d : days().subList(0, Math.min(22, days().size()))) a.add(d);
        return Resp.ok(J.obj("start_date", a, "max_date", J.today(data).toString()), a.size() + " dates");
    }

    /**
     * ?symbol&date: per member, points = index level at the start x weight% x the stock's change since
     * the start date's close; summary_data {start_date, max_date, positive_sum, negative_sum, net}.
     */
    Resp contributors(Req q) {
        String idx = index(q);
        List<Map<String, String>> mem = members(idx);
        if (mem.isEmpty()) return Resp.fail("No contributor data for " + q.param("symbol"));
        LocalDate start = Market.parseDate(q.param("date"));
        String from = null;
        for (String d : days()) if (start == null || !LocalDate.parse(d).isAfter(start)) {
            from = d;
            break;
        }
        if (from == null) return Resp.fail("No data on or before " + q.param("date"));
        Market.Quote ix = market.quote(idx, Market.LAST);
        double level = ix.prevClose, pos = 0, neg = 0;
        List<JsonObject> l = new ArrayList<>();
        for (Map<String, String> m : mem) {
            String sym = m.get("symbol");
            Map<String, String> base = null;
            for (Map<String, String> r : J.where(data.csv("stock_history.csv"), "symbol", sym)) if (r.get("date").equals(from)) base = r;
            Market.Quote x = market.quote(sym, Market.LAST);
            if (base == null || x == null) continue;
            double b = Data.num(base, "close"), pts = level * Data.num(m, "weight") / 100 * (x.last - b) / b;
            if (pts >= 0) pos += pts;
            else neg += pts;
            l.add(J.obj("symbol_name", sym, "points", Data.dec2(pts), "last_trade_price", Data.dec2(x.last), "weight", m.get("weight"),
                    "change_percent", Data.dec2((x.last - b) * 100 / b)));
        }
        l.sort((a, b) -> Double.compare(b.get("points").getAsDouble(), a.get("points").getAsDouble()));
        return Resp.ok(J.obj("summary_data", J.obj("start_date", from, "max_date", J.today(data).toString(), "positive_sum", Data.dec2(pos),
                "negative_sum", Data.dec2(neg), "net", Data.dec2(pos + neg)), "contributor_data", J.arr(l)), idx + " since " + from);
    }

    private Map<String, String> prevBar(String sym) {
        return HomeApi.lastBar(data, sym);
    }

    private double[] range52(String sym, Market.Quote x) {
        double hi = x.high, lo = x.low;
        for (Map<String, String> r : J.where(data.csv("stock_history.csv"), "symbol", sym)) {
            hi = Math.max(hi, Data.num(r, "high"));
            lo = Math.min(lo, Data.num(r, "low"));
        }
        return new double[] {lo, hi};
    }

    /** ?type=high|low: stocks whose open equals the day's high or low; without a type every stock; each with yesterday's bar and the 52-week range. */
    Resp openingClues(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String type = q.param("type", "").toLowerCase();
        List<JsonObject> l = new ArrayList<>();
        for (Map<String, String> r : data.csv("stocks.csv")) {
            Market.Quote x = market.quote(r.get("symbol"), Market.LAST);
            boolean oh = x.open == x.high, ol = x.open == x.low;
            // without a type every stock is sent: the app picks open = high / open = low / gap up / gap down itself
            if (!type.isEmpty() && !(type.contains("high") ? oh : ol)) continue;
            Map<String, String> p = prevBar(x.symbol);
            double[] w = range52(x.symbol, x);
            l.add(J.obj("symbol_name", x.symbol, "open", Data.dec2(x.open), "high", Data.dec2(x.high), "low", Data.dec2(x.low), "close", Data.dec2(x.last),
                    "prev_open", p == null ? "" : Data.dec2(Data.num(p, "open")), "prev_high", p == null ? "" : Data.dec2(Data.num(p, "high")),
                    "prev_low", p == null ? "" : Data.dec2(Data.num(p, "low")), "prev_close", Data.dec2(x.prevClose),
                    "high_52_week", Data.dec2(w[1]), "low_52_week", Data.dec2(w[0]), "type", oh ? "open_high" : ol ? "open_low" : ""));
        }
        if (l.isEmpty()) return Resp.json(J.obj("result", 0, "resultData", new JsonArray(), "resultMessage", "No stock opened at its high or low"));
        return Resp.ok(J.arr(l), l.size() + " stocks");
    }

    private double avgVolume(String sym, int n) {
        List<Map<String, String>> h = J.where(data.csv("stock_history.csv"), "symbol", sym);
        h.sort((a, b) -> a.get("date").compareTo(b.get("date")));
        double s = 0;
        int c = 0;
        for (int i = Math.max(0, h.size() - n); i < h.size(); i++, c++) s += Data.num(h.get(i), "volume");
        return c == 0 ? 0 : s / c;
    }

    /** Stocks trading above yesterday's high or below its low today, with volume and the 20-day average volume. */
    Resp breakouts(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        List<JsonObject> l = new ArrayList<>();
        for (Map<String, String> r : data.csv("stocks.csv")) {
            Market.Quote x = market.quote(r.get("symbol"), Market.LAST);
            Map<String, String> p = prevBar(x.symbol);
            if (p == null) continue;
            boolean up = x.last > Data.num(p, "high"), down = x.last < Data.num(p, "low");
            if (!up && !down) continue;
            l.add(J.obj("symbol_name", x.symbol, "open", Data.dec2(x.open), "high", Data.dec2(x.high), "low", Data.dec2(x.low), "close", Data.dec2(x.last),
                    "prev_close", Data.dec2(x.prevClose), "volume", String.valueOf((long) x.volume), "avg_volume", String.valueOf((long) avgVolume(x.symbol, 20)),
                    "breakout", up ? "up" : "down"));
        }
        if (l.isEmpty()) return Resp.json(J.obj("result", 0, "resultData", new JsonArray(), "resultMessage", "No breakouts today"));
        return Resp.ok(J.arr(l), l.size() + " breakouts");
    }

    /** ?interval=N: stocks whose volume by each N-bar slice of the day runs above their 20-day average pace, as buy/sell signals. */
    Resp mostActive(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        int every = Math.max(1, J.integer(q.param("interval"), 5));
        LocalDate today = J.today(data);
        List<JsonObject> l = new ArrayList<>();
        for (Map<String, String> r : data.csv("stocks.csv")) {
            String sym = r.get("symbol");
            double pace = avgVolume(sym, 20) / Market.STEPS;
            for (int step = every; step < Market.STEPS; step += every) {
                Market.Quote a = market.quote(sym, step - every), b = market.quote(sym, step);
                double vol = b.volume - a.volume;
                if (vol <= pace * every * 1.2) continue;
                boolean buy = b.last >= a.last;
                l.add(J.obj("symbol_name", sym, "created_at", IndexApi.stepTime(today, step), "signal_type", buy ? 1 : 2, "logo", "",
                        "message", sym + ": volume " + Data.dec2(vol / (pace * every)) + "x the usual pace, price " + (buy ? "up" : "down") + " to " + Data.dec2(b.last)));
            }
        }
        l.sort((x, y) -> J.str(y, "created_at").compareTo(J.str(x, "created_at")));
        return Resp.ok(J.arr(l.subList(0, Math.min(50, l.size()))), l.size() + " signals");
    }
}
