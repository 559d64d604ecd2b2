package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Index analytics: the live analytics screen (LiveAnalyticsActivity: indicators over the day's
 * price path, SAR flips, momentum, ATR, OI strikes) and the index OI / change-in-OI / PCR charts
 * (NiftyBankNiftyFragment, ParticipantWiseOiDataRepo). The day runs in Market.STEPS bars from 09:15
 * to 15:30; OI at each bar comes from option_chain.csv (Market.optionAt), earlier days from
 * oi_history.csv.
 */
public final class IndexApi {
    private final Data data;
    private final Users users;
    private final Market market;
    private final Options options;

    public IndexApi(Data data, Users users, Market market) {
        this.data = data;
        this.users = users;
        this.market = market;
        this.options = new Options(data, market);
    }

    public void register(Routes r) {
        r.any("https://api.valririx.in/api/NiftyAppAPI/m_liveanalysis/", q -> live(q, "NIFTY"));
        r.any("https://api.valririx.in/api/NiftyAppAPI/m_bn_liveanalysis/", q -> live(q, "BANKNIFTY"));
        r.any("https://api.valririx.in/mobileapi/Nifty/fnliveAnalysis", q -> live(q, "FINNIFTY"));
        r.any("https://api.valririx.in/mobileapi/Nifty/midcpNiftyliveAnalysis", q -> live(q, "MIDCPNIFTY"));
        String m = "https://api.marketdata.example/";
        r.any(m + "api/NiftyAppAPI/m_niftyoilist/", q -> strikeRows(q, "NIFTY"));
        r.any(m + "api/NiftyAppAPI/m_bankniftyoi/", q -> strikeRows(q, "BANKNIFTY"));
        r.any(m + "api/NiftyAppAPI/m_niftyoichange/", q -> strikeRows(q, "NIFTY"));
        r.any(m + "api/NiftyAppAPI/m_bankniftyoichange/", q -> strikeRows(q, "BANKNIFTY"));
        r.any(m + "mobileapi/chain/getOiData", this::oiData);
        r.any(m + "mobileapi/chain/getOiChangeData", this::oiData);
        r.any(m + "api/NiftyAppAPI/m_niftyvolumepcr/", q -> pcrSeries(q, "NIFTY", true));
        r.any(m + "api/NiftyAppAPI/m_bankniftyvolumepcr/", q -> pcrSeries(q, "BANKNIFTY", true));
        r.any(m + "mobileapi/chain/getOiPcrListData", q -> pcrSeries(q, null, false));
        r.any(m + "mobileapi/chain/getOiPcrValumeData", q -> pcrSeries(q, null, true));
    }

    static String stepTime(LocalDate day, int step) {
        LocalTime t = LocalTime.of(9, 15).plusSeconds((long) (step * 22500.0 / Market.LAST));
        return day + " " + t.format(java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    /** The symbol of a request: ?symbol= (index names as the app sends them) or the URL's default. */
    private String symbol(Req q, String dflt) {
        String s = q.param("symbol");
        if (s == null || s.isBlank()) return dflt;
        Map<String, String> d = market.day(s);
        return d == null ? s.toUpperCase() : d.get("symbol");
    }

    // ---- live analytics ----

    Resp live(Req q, String sym) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        Map<String, String> day = market.day(sym);
        if (day == null) return Resp.fail("No data for " + sym);
        LocalDate today = J.today(data);
        int n = Market.STEPS;
        double[] close = new double[n], high = new double[n], low = new double[n];
        double prev = Data.num(day, "open");
        for (int i = 0; i < n; i++) {
            double p = Market.pathPrice(day, i);
            close[i] = p;
            high[i] = Math.max(prev, p);
            low[i] = Math.min(prev, p);
            prev = p;
        }
        double[] cema = ema(close, 9), hema = ema(high, 5), lema = ema(low, 5);
        Sar js = sar(high, low, 0.02, 0.2), j10 = sar(high, low, 0.01, 0.1);
        JsonArray points = new JsonArray();
        for (int i = 0; i < n; i++) {
            double pivot = i == 0 ? (Data.num(day, "previous_close") * 2 + close[0]) / 3 : (high[i - 1] + low[i - 1] + close[i - 1]) / 3;
            points.add(J.obj("created_at", stepTime(today, i), "close", Data.dec2(close[i]), "cema", Data.dec2(cema[i]),
                    "hema", Data.dec2(hema[i]), "lema", Data.dec2(lema[i]), "jnsar", Data.dec2(js.value[i]), "j10sar", Data.dec2(j10.value[i]),
                    "pivot", Data.dec2(pivot), "high", Data.dec2(high[i]), "low", Data.dec2(low[i])));
        }
        JsonObject d = new JsonObject();
        d.addProperty("symbol", sym);
        d.add("blog_data", points);
        d.add("jnsar", flip(js, "jnsar", today, js.flips.isEmpty() ? 0 : js.flips.get(js.flips.size() - 1)));
        d.add("j10sar", flip(j10, "j10sar", today, j10.flips.isEmpty() ? 0 : j10.flips.get(j10.flips.size() - 1)));
        d.add("jnsar_past_performance", past(js, "jnsar", today, close));
        d.add("j10sar_past_performance", past(j10, "j10sar", today, close));
        // momentum: the last cross of close over its EMA
        int cross = 0;
        for (int i = 1; i < n; i++) if (Math.signum(close[i] - cema[i]) != Math.signum(close[i - 1] - cema[i - 1])) cross = i;
        d.add("momentum", J.obj("last_trigger", close[cross] >= cema[cross] ? "Buy" : "Sell", "trigger_time", stepTime(today, cross)));
        double atr = 0;
        for (int i = 0; i < n; i++) atr += high[i] - low[i];
        d.add("blog_ema_sma", J.obj("close", Data.dec2(close[n - 1]), "atr", Data.dec2(atr / n * Math.sqrt(n)), "ema", Data.dec2(cema[n - 1])));
        Options.Chain c = options.chain(sym, null, Market.LAST);
        if (c != null) {
            Options.Strike mc = null, mp = null, oc = null, op = null;
            for (Options.Strike k : c.strikes) {
                if (mc == null || k.ceChangeOi() > mc.ceChangeOi()) mc = k;
                if (mp == null || k.peChangeOi() > mp.peChangeOi()) mp = k;
                if (oc == null || k.ceOi > oc.ceOi) oc = k;
                if (op == null || k.peOi > op.peOi) op = k;
            }
            d.add("calls_change_oi_intra", J.obj("calls_change_oi", String.valueOf((long) mc.ceChangeOi()), "strike_price", String.valueOf((long) mc.strike)));
            d.add("puts_change_oi_intra", J.obj("puts_change_oi", String.valueOf((long) mp.peChangeOi()), "strike_price", String.valueOf((long) mp.strike)));
            d.add("call_oi_strikeprice_filter", J.obj("calls_oi", String.valueOf((long) oc.ceOi), "strike_price", String.valueOf((long) oc.strike)));
            d.add("puts_oi_strikeprice_filter", J.obj("puts_oi", String.valueOf((long) op.peOi), "strike_price", String.valueOf((long) op.strike)));
        }
        // hourly day high/low up to each hour
        for (int h = 10; h <= 15; h++) {
            double hi = Double.NEGATIVE_INFINITY, lo = Double.POSITIVE_INFINITY;
            for (int i = 0; i < n; i++) {
                if (LocalTime.parse(stepTime(today, i).substring(11)).getHour() < h) {
                    hi = Math.max(hi, high[i]);
                    lo = Math.min(lo, low[i]);
                }
            }
            if (hi > Double.NEGATIVE_INFINITY) d.add("quote" + h, J.obj("created_at", today.toString(), "high", Data.dec2(hi), "low", Data.dec2(lo)));
        }
        return Resp.ok(d, "Live analysis");
    }

    private JsonObject flip(Sar s, String key, LocalDate day, int i) {
        return J.obj(key + "_direction", s.up[i] ? "UP" : "DOWN", key + "_value", (int) Math.round(s.value[i]), key + "_time", stepTime(day, i));
    }

    /** Each SAR flip with the points made (positive) or lost until the next flip or the close. */
    private JsonArray past(Sar s, String key, LocalDate day, double[] close) {
        JsonArray a = new JsonArray();
        for (int f = 0; f < s.flips.size(); f++) {
            int i = s.flips.get(f), end = f + 1 < s.flips.size() ? s.flips.get(f + 1) : close.length - 1;
            double pts = (close[end] - close[i]) * (s.up[i] ? 1 : -1);
            a.add(J.obj(key + "_direction", s.up[i] ? "UP" : "DOWN", key + "_time", stepTime(day, i), key + "_value", (int) Math.round(pts)));
        }
        return a;
    }

    static double[] ema(double[] x, int period) {
        double[] e = new double[x.length];
        double k = 2.0 / (period + 1);
        for (int i = 0; i < x.length; i++) e[i] = i == 0 ? x[0] : x[i] * k + e[i - 1] * (1 - k);
        return e;
    }

    static final class Sar {
        double[] value;
        boolean[] up;
        List<Integer> flips = new ArrayList<>();
    }

    /** Parabolic SAR (Wilder) with the given acceleration step and maximum. */
    static Sar sar(double[] high, double[] low, double step, double max) {
        int n = high.length;
        Sar s = new Sar();
        s.value = new double[n];
        s.up = new boolean[n];
        boolean up = n < 2 || high[1] >= high[0];
        double af = step, ep = up ? high[0] : low[0], v = up ? low[0] : high[0];
        s.flips.add(0);
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                v = v + af * (ep - v);
                if (up && low[i] < v) {
                    up = false;
                    v = ep;
                    ep = low[i];
                    af = step;
                    s.flips.add(i);
                } else if (!up && high[i] > v) {
                    up = true;
                    v = ep;
                    ep = high[i];
                    af = step;
                    s.flips.add(i);
                } else if (up && high[i] > ep) {
                    ep = high[i];
                    af = Math.min(max, af + step);
                } else if (!up && low[i] < ep) {
                    ep = low[i];
                    af = Math.min(max, af + step);
                }
            }
            s.value[i] = v;
            s.up[i] = up;
        }
        return s;
    }

    // ---- OI charts ----

    private List<JsonObject> oiRows(Options.Chain c) {
        List<JsonObject> l = new ArrayList<>();
        for (Options.Strike k : c.strikes) {
            l.add(J.obj("strike_price", (long) k.strike, "calls_oi", (long) k.ceOi, "puts_oi", (long) k.peOi,
                    "calls_change_oi", (long) k.ceChangeOi(), "puts_change_oi", (long) k.peChangeOi(),
                    "calls_oi_value", (long) (k.ceOi * k.ceLtp / 100000), "puts_oi_value", (long) (k.peOi * k.peLtp / 100000),
                    "calls_change_oi_value", (long) (k.ceChangeOi() * k.ceLtp / 100000), "puts_change_oi_value", (long) (k.peChangeOi() * k.peLtp / 100000),
                    "display_status", 1, "expiry_date", c.expiry + "T00:00:00"));
        }
        return l;
    }

    /** resultData: [{strike_price, calls_oi, puts_oi, calls_change_oi, puts_change_oi, ...}] for ?expiry_date (nearest by default). */
    Resp strikeRows(Req q, String dflt) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String sym = symbol(q, dflt);
        Options.Chain c = options.chain(sym, q.param("expiry_date"), Market.LAST);
        if (c == null) return Resp.fail("No option chain for " + sym);
        return Resp.ok(J.arr(oiRows(c)), c.symbol + " " + c.expiry);
    }

    /** model/OiModelData: resultData {oiDatas, oiExpiryDates, oiPcrData} for ?symbol&expiry_date. */
    Resp oiData(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String sym = symbol(q, "NIFTY");
        Options.Chain c = options.chain(sym, q.param("expiry_date"), Market.LAST);
        if (c == null) return Resp.fail("No option chain for " + sym);
        JsonArray ex = new JsonArray();
        for (LocalDate e : c.expiries) ex.add(e.toString());
        double co = 0, po = 0;
        for (Options.Strike k : c.strikes) {
            co += k.ceOi;
            po += k.peOi;
        }
        JsonObject d = J.obj("oiDatas", J.arr(oiRows(c)), "oiExpiryDates", ex,
                "oiPcrData", J.obj("created_at", stepTime(J.today(data), Market.LAST), "expiry_date", c.expiry.toString(),
                        "index_close", c.spot, "pcr", Options.ratio(po, co), "time", "15:30"));
        return Resp.ok(d, c.symbol + " " + c.expiry);
    }

    /**
     * PCR through the day ([{time, created_at, pcr, index_close}]), one row per bar, from the nearest
     * expiry's OI (volume=true: put/call volume); ?date= an earlier day of oi_history.csv gives that
     * day's closing PCR. "dates" lists the days that can be asked, newest first.
     */
    Resp pcrSeries(Req q, String dflt, boolean volume) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String sym = symbol(q, dflt == null ? "NIFTY" : dflt);
        LocalDate today = J.today(data);
        JsonArray dates = new JsonArray();
        dates.add(today.toString());
        List<Map<String, String>> hist = J.where(data.csv("oi_history.csv"), "symbol", sym);
        for (int i = hist.size() - 1; i >= 0; i--) dates.add(hist.get(i).get("date"));
        LocalDate want = Market.parseDate(q.param("date"));
        JsonArray rows = new JsonArray();
        if (want != null && !want.equals(today)) {
            for (Map<String, String> h : hist) {
                if (LocalDate.parse(h.get("date")).equals(want)) {
                    rows.add(J.obj("time", "15:30", "created_at", want + " 15:30:00", "pcr", Options.ratio(Data.num(h, "put_oi"), Data.num(h, "call_oi")),
                            "index_close", Data.num(h, "spot"), "expiry_date", h.get("expiry")));
                }
            }
        } else {
            for (int i = 0; i < Market.STEPS; i++) {
                Options.Chain c = options.chain(sym, q.param("expiry_date"), i);
                if (c == null) break;
                double a = 0, b = 0;
                for (Options.Strike k : c.strikes) {
                    a += volume ? k.peVol : k.peOi;
                    b += volume ? k.ceVol : k.ceOi;
                }
                String at = stepTime(today, i);
                rows.add(J.obj("time", at.substring(11, 16), "created_at", at, "pcr", Options.ratio(a, b), "index_close", J.r2(c.spot),
                        "expiry_date", c.expiry.toString()));
            }
        }
        if (rows.size() == 0) {
            JsonObject o = J.obj("result", 0, "resultData", new JsonArray(), "dates", dates, "resultMessage", "No PCR data for " + sym + (want == null ? "" : " on " + want));
            return Resp.json(o);
        }
        return Resp.json(J.obj("result", 1, "resultData", rows, "dates", dates, "resultMessage", rows.size() + " points"));
    }
}
