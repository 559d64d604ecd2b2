package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stock analysis detail and its tabs: daily bars with today's (m_stockanalysis, m_nselivecharts),
 * ranges/SMAs/performance (m_stockmovement, weekRange52), last prices (m_all_stocks_ltp,
 * m_stock_close_price), the stock's option OI by strike (m_symboloidata, m_symbol_change_in_oi_data,
 * m_psymbolsdetaillist) and futures by expiry; from stocks.csv, indices.csv, stock_history.csv,
 * option_chain.csv and futures_oi.csv. Ranges over N days use as many days as stock_history.csv keeps.
 */
public final class StockApi {
    private final Data data;
    private final Users users;
    private final Market market;
    private final Options options;

    public StockApi(Data data, Users users, Market market) {
        this.data = data;
        this.users = users;
        this.market = market;
        this.options = new Options(data, market);
    }

    public void register(Routes r) {
        r.any("https://api.markets.example/api/PostAPI/m_stockanalysis/", this::analysis);
        r.any("https://api.market-data.example/api/MarketPostAPI/m_stockanalysis/", this::analysis);
        r.any("https://www.stocks.example/api/stock_analysis_single.php", this::single);
        r.any("https://api.markets.example/api/AppAPI/m_stockslist/", this::stocksList);
        r.any("https://api.markets.example/api/PostAPI/m_stockmovement/", this::movement);
        r.any("https://api.market.example/api/PostAPI/m_stockmovement/", this::movement);
        r.any("https://api.tradingapp.example/mobileapi/StockAnalysis/weekRange52", this::weekRange);
        r.any("https://api.marketfeed.example/api/PostAPI/m_nselivecharts/", this::liveCharts);
        r.any("https://api.markets.example/api/PostAPI/m_all_stocks_ltp/", this::ltp);
        r.any("https://api.example/api/StockPostAPI/m_all_stocks_ltp/", this::ltp);
        r.any("https://api.markets.example/api/PostAPI/m_stock_close_price/", this::ltp);
        r.any("https://api.marketdata.example/api/PostAPI/m_symboloidata/", this::symbolOi);
        r.any("https://api.marketdata.example/api/PostAPI/m_symbol_change_in_oi_data/", this::symbolOi);
        r.any("https://api.stockapp.example/api/PostAPI/m_psymbolsdetaillist/", this::optionSymbol);
        r.any("https://api.example/mobileapi/Symbol/FutureExpiryChartData", this::futuresChart);
        r.any("https://api.example/mobileapi/Strategy/kiteInstrumentNfoList/{}", this::futures);
        r.any("https://api.example/mobileapi/StockAnalysis/forcastChartDataByStock", this::forecastBars);
    }

    private String sym(Req q) {
        String s = q.param("symbol", q.param("symbol_name", q.param("stock")));
        if (s == null) return null;
        s = s.replace('_', '&');
        Map<String, String> d = market.day(s);
        return d == null ? null : d.get("symbol");
    }

    /** Daily bars of stock_history.csv, oldest first. */
    private List<Map<String, String>> bars(String symbol) {
        List<Map<String, String>> l = J.where(data.csv("stock_history.csv"), "symbol", symbol);
        l.sort((a, b) -> a.get("date").compareTo(b.get("date")));
        return l;
    }

    private JsonObject bar(Map<String, String> r) {
        return J.obj("created_at", r.get("date"), "open", Data.dec2(Data.num(r, "open")), "high", Data.dec2(Data.num(r, "high")),
                "low", Data.dec2(Data.num(r, "low")), "close", Data.dec2(Data.num(r, "close")), "last", Data.dec2(Data.num(r, "close")),
                "volume", String.valueOf((long) Data.num(r, "volume")));
    }

    private JsonObject todayBar(String symbol) {
        Market.Quote x = market.quote(symbol, Market.LAST);
        return J.obj("created_at", J.today(data).toString(), "open", Data.dec2(x.open), "high", Data.dec2(x.high), "low", Data.dec2(x.low),
                "close", Data.dec2(x.last), "last", Data.dec2(x.last), "volume", String.valueOf((long) x.volume), "prev_close", Data.dec2(x.prevClose));
    }

    /**
     * resultData {msg_data: the day's observations, data1: daily bars newest first, today's at the head (with a delivery %
     * from volume against the average), data2: [today], quote10..quote15: day range up to each hour}.
     */
    Resp analysis(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String s = sym(q);
        if (s == null) return Resp.fail("Unknown symbol " + q.param("symbol"));
        List<Map<String, String>> bars = bars(s);
        double avgVol = 0;
        for (Map<String, String> b : bars) avgVol += Data.num(b, "volume");
        avgVol = bars.isEmpty() ? 0 : avgVol / bars.size();
        JsonArray d1 = new JsonArray();
        d1.add(todayBar(s));
        for (int i = bars.size() - 1; i >= 0; i--) {
            Map<String, String> b = bars.get(i);
            JsonObject o = bar(b);
            o.addProperty("delivery_percentage", String.valueOf(Math.round(Math.min(95, 30 + 30 * avgVol / Math.max(1, Data.num(b, "volume"))))));
            d1.add(o);
        }
        JsonArray d2 = new JsonArray();
        d2.add(todayBar(s));
        Market.Quote x = market.quote(s, Market.LAST);
        JsonArray msg = new JsonArray();
        msg.add(s + (x.change() >= 0 ? " closed up " : " closed down ") + Data.dec2(Math.abs(x.changePercent())) + "% at " + Data.dec2(x.last));
        if (!bars.isEmpty()) {
            Map<String, String> prev = bars.get(bars.size() - 1);
            if (x.open > Data.num(prev, "high")) msg.add("Gap up opening above the previous day's high");
            else if (x.open < Data.num(prev, "low")) msg.add("Gap down opening below the previous day's low");
            if (x.high > Data.num(prev, "high")) msg.add("Crossed the previous day's high of " + Data.dec2(Data.num(prev, "high")));
            if (x.low < Data.num(prev, "low")) msg.add("Broke the previous day's low of " + Data.dec2(Data.num(prev, "low")));
        }
        if (x.volume > avgVol && avgVol > 0) msg.add("Volume above its " + bars.size() + "-day average");
        JsonObject res = J.obj("symbol", s, "msg_data", msg, "data1", d1, "data2", d2);
        addHourly(res, s);
        return Resp.ok(res, "Stock analysis");
    }

    private void addHourly(JsonObject res, String s) {
        LocalDate today = J.today(data);
        for (int h = 10; h <= 15; h++) {
            double hi = Double.NEGATIVE_INFINITY, lo = Double.POSITIVE_INFINITY;
            for (int i = 0; i < Market.STEPS; i++) {
                if (Integer.parseInt(IndexApi.stepTime(today, i).substring(11, 13)) >= h) break;
                Market.Quote x = market.quote(s, i);
                hi = Math.max(hi, x.high);
                lo = Math.min(lo, x.low);
            }
            if (hi > Double.NEGATIVE_INFINITY) res.add("quote" + h, J.obj("created_at", today.toString(), "high", Data.dec2(hi), "low", Data.dec2(lo)));
        }
    }

    /** The closes of the history and today, oldest first. */
    private double[] closes(String s) {
        List<Map<String, String>> b = bars(s);
        double[] c = new double[b.size() + 1];
        for (int i = 0; i < b.size(); i++) c[i] = Data.num(b.get(i), "close");
        c[b.size()] = market.quote(s, Market.LAST).last;
        return c;
    }

    /** [low, high, sma, performance %] over the last n days (today included). */
    private double[] range(String s, int n) {
        List<Map<String, String>> b = bars(s);
        Market.Quote x = market.quote(s, Market.LAST);
        double lo = x.low, hi = x.high, sum = x.last;
        int k = Math.min(n - 1, b.size()), used = 1;
        for (int i = b.size() - k; i < b.size(); i++) {
            lo = Math.min(lo, Data.num(b.get(i), "low"));
            hi = Math.max(hi, Data.num(b.get(i), "high"));
            sum += Data.num(b.get(i), "close");
            used++;
        }
        double from = k == 0 ? x.prevClose : Data.num(b.get(b.size() - k), "open");
        return new double[] {lo, hi, sum / used, (x.last - from) * 100 / from};
    }

    /**
     * Both stock-movement readers: day10..day200, week52 and year-to-date ranges ("high-low"), SMAs and
     * performance (StockMovementFragment), and the last three candles open1..3/close1..3/high1..2/low1..2,
     * newest first (StockTechnicalAnalysisFragment).
     */
    Resp movement(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String s = sym(q);
        if (s == null) return Resp.fail("Unknown symbol " + q.param("symbol"));
        Market.Quote x = market.quote(s, Market.LAST);
        JsonObject o = J.obj("symbol", s, "close", Data.dec2(x.last));
        int ytd = J.today(data).getDayOfYear() * 5 / 7;
        String[][] spans = {{"10", "day10", "sma_10_days", "performance_10_days"}, {"20", "day20", "sma_20_days", "performance_20_days"},
            {"50", "day50", "sma_50_days", "performance_50_days"}, {"100", "day100", "sma_100_days", "performance_100_days"},
            {"200", "day200", "sma_200_days", "performance_200_days"}, {String.valueOf(ytd), "ytD_day_range", "sma_YTDdays", "performance_YTD"},
            {"250", "week52_range", "sma_52week", "performance_52week"}};
        for (String[] sp : spans) {
            double[] r = range(s, Integer.parseInt(sp[0]));
            o.addProperty(sp[1], Data.dec2(r[1]) + "-" + Data.dec2(r[0]));
            o.addProperty(sp[2], Data.dec2(r[2]));
            o.addProperty(sp[3], Data.dec2(r[3]));
        }
        List<Map<String, String>> b = bars(s);
        double[][] c = new double[3][];
        c[0] = new double[] {x.open, x.high, x.low, x.last};
        for (int i = 1; i < 3; i++) {
            Map<String, String> r = b.size() >= i ? b.get(b.size() - i) : null;
            c[i] = r == null ? c[i - 1] : new double[] {Data.num(r, "open"), Data.num(r, "high"), Data.num(r, "low"), Data.num(r, "close")};
        }
        for (int i = 0; i < 3; i++) {
            o.addProperty("open" + (i + 1), J.r2(c[i][0]));
            o.addProperty("close" + (i + 1), J.r2(c[i][3]));
            if (i < 2) {
                o.addProperty("high" + (i + 1), J.r2(c[i][1]));
                o.addProperty("low" + (i + 1), J.r2(c[i][2]));
            }
        }
        return Resp.ok(o, "Stock movement");
    }

    /** {weekRange "low-high", performance %, close} over the history kept (up to 52 weeks). */
    Resp weekRange(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String s = sym(q);
        if (s == null) return Resp.fail("Unknown symbol " + q.param("symbol"));
        double[] r = range(s, 250);
        return Resp.ok(J.obj("symbol", s, "weekRange", Data.dec2(r[0]) + "-" + Data.dec2(r[1]), "performance", J.r2(r[3]),
                "close", J.r2(market.quote(s, Market.LAST).last), "low52", J.r2(r[0]), "high52", J.r2(r[1])), "52 week range");
    }

    /** {symbol_name}: resultData daily bars oldest first, today_data [today]. */
    Resp liveCharts(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String s = sym(q);
        if (s == null) return Resp.fail("Unknown symbol " + q.param("symbol_name"));
        JsonArray a = new JsonArray();
        for (Map<String, String> b : bars(s)) a.add(bar(b));
        JsonArray t = new JsonArray();
        t.add(todayBar(s));
        return Resp.json(J.obj("result", 1, "resultData", a, "today_data", t, "resultMessage", s));
    }

    /** {symbol: "A,B,..."}: [{symbol_name, close, prev_price, change, change_percent}] at the close. */
    Resp ltp(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String list = q.param("symbol", q.param("symbols"));
        if (list == null || list.isBlank()) return Resp.fail("symbol is required");
        List<JsonObject> l = new ArrayList<>();
        for (String t : list.split(",")) {
            Market.Quote x = market.quote(t.trim(), Market.LAST);
            if (x == null) continue;
            l.add(J.obj("symbol_name", x.symbol, "close", Data.dec2(x.last), "prev_price", Data.dec2(x.prevClose),
                    "change", Data.dec2(x.change()), "change_percent", Data.dec2(x.changePercent())));
        }
        if (l.isEmpty()) return Resp.fail("Unknown symbol " + list);
        return Resp.ok(J.arr(l), l.size() + " prices");
    }

    /** {symbol, expiry_date?}: [{strike_price, calls_oi, puts_oi, calls_change_oi, puts_change_oi}] as text. */
    Resp symbolOi(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String s = sym(q);
        Options.Chain c = s == null ? null : options.chain(s, q.param("expiry_date"), Market.LAST);
        if (c == null) return Resp.fail("No option chain for " + q.param("symbol"));
        JsonArray a = new JsonArray();
        for (Options.Strike k : c.strikes) {
            a.add(J.obj("strike_price", String.valueOf((long) k.strike), "calls_oi", String.valueOf((long) k.ceOi), "puts_oi", String.valueOf((long) k.peOi),
                    "calls_change_oi", String.valueOf((long) k.ceChangeOi()), "puts_change_oi", String.valueOf((long) k.peChangeOi()),
                    "expiry_date", c.expiry.toString()));
        }
        return Resp.ok(a, c.symbol + " " + c.expiry);
    }

    /** result 1 with {symbol_name, lot_size, max_pain, expiries} when the symbol has an option chain, else 0. */
    Resp optionSymbol(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String s = sym(q);
        Options.Chain c = s == null ? null : options.chain(s, null, Market.LAST);
        if (c == null) return Resp.fail("No option chain for " + q.param("symbol"));
        JsonArray ex = new JsonArray();
        for (LocalDate e : c.expiries) ex.add(e.toString());
        return Resp.ok(J.arr(List.of(J.obj("symbol_name", c.symbol, "lot_size", options.lotSize(c.symbol), "max_pain", Options.maxPain(c), "expiries", ex))), c.symbol);
    }

    /** The monthly futures expiries: the last Thursday of the month of the nearest option expiry and of the next two months. */
    private List<LocalDate> monthlyExpiries() {
        List<LocalDate> ex = market.expiries("NIFTY");
        LocalDate first = ex.isEmpty() ? J.today(data) : ex.get(0);
        List<LocalDate> l = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            LocalDate end = first.plusMonths(i).withDayOfMonth(first.plusMonths(i).lengthOfMonth());
            while (end.getDayOfWeek() != java.time.DayOfWeek.THURSDAY) end = end.minusDays(1);
            l.add(end);
        }
        return l;
    }

    private double carry(LocalDate expiry) {
        return 1 + Options.RATE * Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(J.today(data), expiry)) / 365.0;
    }

    /**
     * /kiteInstrumentNfoList/SYMBOL: the three monthly futures: price = the day's prices carried at 7% a
     * year to expiry; OI of the near month from futures_oi.csv, the next months a share of it.
     */
    Resp futures(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        Map<String, String> d = market.day(Routes.lastSegment(q.path).replace('_', '&'));
        if (d == null) return Resp.fail("Unknown symbol " + Routes.lastSegment(q.path));
        String s = d.get("symbol");
        Market.Quote x = market.quote(s, Market.LAST);
        List<Map<String, String>> fo = J.where(data.csv("futures_oi.csv"), "symbol", s);
        fo.sort((a, b) -> a.get("date").compareTo(b.get("date")));
        double nearOi = fo.isEmpty() ? 0 : Data.num(fo.get(fo.size() - 1), "oi");
        double[] share = {1, 0.15, 0.03};
        JsonArray a = new JsonArray();
        int i = 0;
        for (LocalDate e : monthlyExpiries()) {
            double f = carry(e);
            a.add(J.obj("trading_symbol", s + e.format(java.time.format.DateTimeFormatter.ofPattern("yyMMM", java.util.Locale.ENGLISH)).toUpperCase() + "FUT",
                    "symbol_name", s, "expiry", e.toString(), "lot_size", (int) options.lotSize(s), "last_price", J.r2(x.last * f), "open", J.r2(x.open * f),
                    "high", J.r2(x.high * f), "low", J.r2(x.low * f), "close", J.r2(x.prevClose * f), "prev_close", J.r2(x.prevClose * f),
                    "average_price", J.r2((x.high + x.low + x.last) / 3 * f), "instrument_type", "FUT", "segment", "NFO-FUT", "exchange", "NFO",
                    "oi", (long) (nearOi * share[i]), "valume", (long) (x.volume * share[i] * 0.4), "net_change", J.r2((x.last - x.prevClose) * f)));
            i++;
        }
        return Resp.ok(a, a.size() + " futures");
    }

    /** ?symbol: per monthly expiry the last ten closes of the future (carried) and of the spot, as comma lists. */
    Resp futuresChart(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String s = sym(q);
        if (s == null) return Resp.fail("Unknown symbol " + q.param("symbol"));
        double[] c = closes(s);
        int from = Math.max(0, c.length - 10);
        JsonArray a = new JsonArray();
        for (LocalDate e : monthlyExpiries()) {
            StringBuilder fut = new StringBuilder(), spot = new StringBuilder();
            for (int i = from; i < c.length; i++) {
                long daysLeft = Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(J.today(data), e) + (c.length - 1 - i));
                if (fut.length() > 0) {
                    fut.append(',');
                    spot.append(',');
                }
                fut.append(Data.dec2(c[i] * (1 + Options.RATE * daysLeft / 365.0)));
                spot.append(Data.dec2(c[i]));
            }
            a.add(J.obj("symbol_name", s, "expiry_date", e.toString(), "created_at", J.today(data).toString(), "chart_data", fut.toString(),
                    "future_price_chart_data", fut.toString(), "spot_price_chart_data", spot.toString()));
        }
        return Resp.ok(a, a.size() + " expiries");
    }

    /** ?stock: model/StockForcastModelResultData daily bars, oldest first (no corporate actions: adjusted = raw). */
    Resp forecastBars(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String s = sym(q);
        if (s == null) return Resp.fail("Unknown symbol " + q.param("stock"));
        JsonArray a = new JsonArray();
        int id = 0;
        for (Map<String, String> r : bars(s)) {
            double o = Data.num(r, "open"), h = Data.num(r, "high"), l = Data.num(r, "low"), c = Data.num(r, "close");
            a.add(J.obj("adjusted_id", ++id, "symbol", s, "date", r.get("date"), "open", o, "high", h, "low", l, "close", c,
                    "adjOpen", o, "adjHigh", h, "adjLow", l, "adjClose", c, "bonusRatio", "", "mainRatio", "", "splitRatio", 0));
        }
        return Resp.json(J.obj("remark", "", "result", 1, "resultData", a, "resultMessage", a.size() + " days"));
    }

    /** ?symbol: msg = today then the daily bars newest first {date, open, high, low, ltp (today only), close, volume, delivery_percent}. */
    Resp single(Req q) {
        String s = sym(q);
        if (s == null) return Resp.json(J.obj("result", 0, "msg", new JsonArray(), "message", "Unknown symbol " + q.param("symbol")));
        List<Map<String, String>> b = bars(s);
        Market.Quote x = market.quote(s, Market.LAST);
        JsonArray a = new JsonArray();
        double avg = 0;
        for (Map<String, String> r : b) avg += Data.num(r, "volume");
        avg = b.isEmpty() ? x.volume : avg / b.size();
        a.add(J.obj("date", J.today(data).toString(), "open", Data.dec2(x.open), "high", Data.dec2(x.high), "low", Data.dec2(x.low), "ltp", Data.dec2(x.last),
                "close", Data.dec2(x.last), "volume", String.valueOf((long) x.volume), "delivery_percent", String.valueOf(Math.round(Math.min(95, 30 + 30 * avg / Math.max(1, x.volume))))));
        for (int i = b.size() - 1; i >= 0; i--) {
            Map<String, String> r = b.get(i);
            a.add(J.obj("date", r.get("date"), "open", Data.dec2(Data.num(r, "open")), "high", Data.dec2(Data.num(r, "high")), "low", Data.dec2(Data.num(r, "low")),
                    "ltp", "", "close", Data.dec2(Data.num(r, "close")), "volume", String.valueOf((long) Data.num(r, "volume")),
                    "delivery_percent", String.valueOf(Math.round(Math.min(95, 30 + 30 * avg / Math.max(1, Data.num(r, "volume")))))));
        }
        return Resp.json(J.obj("result", 1, "msg", a, "symbol", s));
    }

    /** resultData: every stock of stocks.csv then every index of indices.csv, {symbol_name, name, is_index}. */
    Resp stocksList(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        JsonArray a = new JsonArray();
        for (Map<String, String> r : data.csv("stocks.csv")) a.add(J.obj("symbol_name", r.get("symbol"), "name", r.get("name"), "is_index", false));
        for (Map<String, String> r : data.csv("indices.csv")) a.add(J.obj("symbol_name", r.get("symbol"), "name", r.get("name"), "is_index", true));
        return Resp.ok(a, a.size() + " symbols");
    }
}
