package stubserver;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The advanced end-of-day screener (NewAdvanceScreenerRepository): each stock's end-of-day
 * indicators on the trading day (SMA/EMA, RSI, average volume, delivery %, 52-week range) from
 * stock_history.csv and today's bar, and the filter ids of AdvancedStockScreenerFilterActivity
 * evaluated on them (moving-average position and crossings, N-day highs/lows, close and open
 * patterns, gaps and fills, pivots, NR4/NR7, volume and delivery); ids of one kind are OR-ed, kinds
 * AND-ed.
 */
public final class EodScreenerApi {
    private final Data data;
    private final Users users;
    private final Market market;
    private final WatchlistApi watchlists;

    public EodScreenerApi(Data data, Users users, Market market, WatchlistApi watchlists) {
        this.data = data;
        this.users = users;
        this.market = market;
        this.watchlists = watchlists;
    }

    public void register(Routes r) {
        r.any("https://api.valririx.in/api/NiftyPostAPI/m_getAdvanceEod_Screener", q -> screen(q, false));
        r.any("https://webapi.valririx.in/webapi/Screener/advance-eod-screener-filter", q -> screen(q, true));
    }

    /** Bars oldest first, today last: open, high, low, close, volume. */
    private List<double[]> bars(String sym) {
        List<Map<String, String>> h = J.where(data.csv("stock_history.csv"), "symbol", sym);
        h.sort((a, b) -> a.get("date").compareTo(b.get("date")));
        List<double[]> d = new ArrayList<>();
        for (Map<String, String> r : h) d.add(new double[] {Data.num(r, "open"), Data.num(r, "high"), Data.num(r, "low"), Data.num(r, "close"), Data.num(r, "volume")});
        Market.Quote x = market.quote(sym, Market.LAST);
        d.add(new double[] {x.open, x.high, x.low, x.last, x.volume});
        return d;
    }

    private static double[] closes(List<double[]> d) {
        double[] c = new double[d.size()];
        for (int i = 0; i < c.length; i++) c[i] = d.get(i)[3];
        return c;
    }

    private static double[] sma(double[] c, int n) {
        double[] s = new double[c.length];
        double sum = 0;
        for (int i = 0; i < c.length; i++) {
            sum += c[i];
            if (i >= n) sum -= c[i - n];
            s[i] = sum / Math.min(n, i + 1);
        }
        return s;
    }

    private static double[] ma(double[] c, String kind, int n) {
        return kind.equals("ema") ? IndexApi.ema(c, n) : sma(c, n);
    }

    private static double rsi(double[] c, int n) {
        double g = 0, l = 0;
        for (int i = Math.max(1, c.length - n); i < c.length; i++) {
            double ch = c[i] - c[i - 1];
            if (ch > 0) g += ch;
            else l -= ch;
        }
        return l == 0 ? 100 : 100 - 100 / (1 + g / l);
    }

    private static double ext(List<double[]> d, int n, int col, boolean max) {
        int t = d.size() - 1;
        double e = max ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
        for (int k = Math.max(0, t - n); k < t; k++) e = max ? Math.max(e, d.get(k)[col]) : Math.min(e, d.get(k)[col]);
        return e;
    }

    private static double delivery(List<double[]> d, int i) {
        double avg = 0;
        int n = 0;
        for (int k = Math.max(0, i - 20); k < i; k++, n++) avg += d.get(k)[4];
        avg = n == 0 ? d.get(i)[4] : avg / n;
        return Math.round(Math.min(95, 30 + 30 * avg / Math.max(1, d.get(i)[4])));
    }

    private static final Pattern MA_POS = Pattern.compile("_(\\d+)_day_(sma|ema)_(above|below)");
    private static final Pattern MA_X = Pattern.compile("_(\\d+)_(\\d+)_(sma|ema)_crossover_(above|below)");
    private static final Pattern MIX_X = Pattern.compile("(ema|sma)(\\d+)_(sma|ema)(\\d+)_cross_(above|below)");
    private static final Pattern RANGE = Pattern.compile("_(\\d+)_days_high(_2)?_(above|below)");
    private static final Pattern NEW = Pattern.compile("new_(\\d+)_days_(high_above|low_below)");

    /** The kind of a filter id (ids of one kind are OR-ed), or null for an id this screener does not know. */
    static String kind(String id) {
        if (MA_POS.matcher(id).matches()) return "ma";
        if (MA_X.matcher(id).matches() || MIX_X.matcher(id).matches()) return "cross";
        if (RANGE.matcher(id).matches()) return "range";
        if (NEW.matcher(id).matches()) return "new";
        if (id.startsWith("close_gainers") || id.startsWith("close_losers") || id.startsWith("close_more")) return "close";
        if (id.startsWith("same_open") || id.startsWith("close_near")) return "open";
        if (id.contains("high") && (id.startsWith("higher") || id.startsWith("lower")) && !id.contains("delivery") || id.equals("higher_low") || id.equals("lower_low") || id.endsWith("_day")) return "pattern";
        if (id.contains("delivery") || id.equals("high_trade_qty")) return "volume";
        if (id.startsWith("gap_")) return "gap";
        if (id.contains("pivot") || id.contains("r1") || id.contains("r2") || id.contains("s2") || id.contains("s1")) return "pivot";
        if (id.equals("nr4") || id.equals("nr7")) return "nr";
        return null;
    }

    /** Whether the stock's trading day meets a filter id. */
    static boolean meets(String id, List<double[]> d) {
        int t = d.size() - 1;
        double[] c = d.get(t), y = d.get(t - 1), cl = closes(d);
        Matcher m;
        if ((m = MA_POS.matcher(id)).matches()) {
            double v = ma(cl, m.group(2), Integer.parseInt(m.group(1)))[t];
            return m.group(3).equals("above") ? c[3] > v : c[3] < v;
        }
        if ((m = MA_X.matcher(id)).matches() || (m = MIX_X.matcher(id)).matches()) {
            double[] f, s;
            boolean up;
            if (m.pattern() == MA_X) {
                f = ma(cl, m.group(3), Integer.parseInt(m.group(1)));
                s = ma(cl, m.group(3), Integer.parseInt(m.group(2)));
                up = m.group(4).equals("above");
            } else {
                f = ma(cl, m.group(1), Integer.parseInt(m.group(2)));
                s = ma(cl, m.group(3), Integer.parseInt(m.group(4)));
                up = m.group(5).equals("above");
            }
            return up ? f[t - 1] <= s[t - 1] && f[t] > s[t] : f[t - 1] >= s[t - 1] && f[t] < s[t];
        }
        if ((m = RANGE.matcher(id)).matches()) {
            int n = Integer.parseInt(m.group(1));
            boolean near = m.group(2) != null, above = m.group(3).equals("above");
            double hi = ext(d, n, 1, true), lo = ext(d, n, 2, false);
            if (!near) return above ? c[3] > hi : c[3] < lo;
            return above ? c[3] <= hi && c[3] >= hi * 0.98 : c[3] >= lo && c[3] <= lo * 1.02;
        }
        if ((m = NEW.matcher(id)).matches()) {
            int n = Integer.parseInt(m.group(1));
            return m.group(2).startsWith("high") ? c[1] > ext(d, n, 1, true) : c[2] < ext(d, n, 2, false);
        }
        double range = c[1] - c[2], ch = (c[3] - y[3]) * 100 / y[3];
        double p = (y[1] + y[2] + y[3]) / 3, r1 = 2 * p - y[2], s1 = 2 * p - y[1], r2 = p + (y[1] - y[2]), s2 = p - (y[1] - y[2]);
        double avgVol = 0;
        for (int k = Math.max(0, t - 20); k < t; k++) avgVol += d.get(k)[4];
        avgVol /= Math.max(1, Math.min(20, t));
        switch (id) {
            case "close_gainers": return ch > 0;
            case "close_losers": return ch < 0;
            case "close_more_5_gain": return ch > 5;
            case "close_more_5_down": return ch < -5;
            case "same_open_high": return c[0] == c[1];
            case "same_open_low": return c[0] == c[2];
            case "close_nearday_high": return range > 0 && c[1] - c[3] <= range * 0.25;
            case "close_nearday_low": return range > 0 && c[3] - c[2] <= range * 0.25;
            case "close_near_open": return range > 0 && Math.abs(c[3] - c[0]) <= range * 0.1;
            case "higher_high": return c[1] > y[1];
            case "higher_low": return c[2] > y[2];
            case "higher_high_higher_low": return c[1] > y[1] && c[2] > y[2];
            case "lower_high": return c[1] < y[1];
            case "lower_low": return c[2] < y[2];
            case "lower_high_lower_low": return c[1] < y[1] && c[2] < y[2];
            case "inside_day": return c[1] < y[1] && c[2] > y[2];
            case "outside_day": return c[1] > y[1] && c[2] < y[2];
            case "high_delivery_age": return delivery(d, t) >= 60;
            case "high_delivery_age_qty": return delivery(d, t) >= 60 && c[4] > avgVol;
            case "lower_high_delivery_qty": return delivery(d, t) < delivery(d, t - 1) && c[4] * delivery(d, t) < y[4] * delivery(d, t - 1);
            case "high_trade_qty": return c[4] > avgVol * 1.5;
            case "gap_up_opening": return c[0] > y[1];
            case "gap_up_opening_fill": return c[0] > y[1] && c[2] <= y[1];
            case "gap_up_opening_unfill": return c[0] > y[1] && c[2] > y[1];
            case "gap_down_opening": return c[0] < y[2];
            case "gap_down_opening_fill": return c[0] < y[2] && c[1] >= y[2];
            case "gap_down_opening_unfill": return c[0] < y[2] && c[1] < y[2];
            case "above_pivot": return c[3] > p;
            case "below_pivot": return c[3] < p;
            case "above_r2": return c[3] > r2;
            case "between_r1_r2": return c[3] >= r1 && c[3] <= r2;
            case "between_s2_s1": return c[3] >= s2 && c[3] <= s1;
            case "s2_support": return c[2] <= s2 && c[3] > s2;
            case "nr4": return narrowest(d, 4);
            case "nr7": return narrowest(d, 7);
            default: return false;
        }
    }

    private static boolean narrowest(List<double[]> d, int n) {
        int t = d.size() - 1;
        double r = d.get(t)[1] - d.get(t)[2];
        for (int k = Math.max(0, t - n + 1); k < t; k++) if (d.get(k)[1] - d.get(k)[2] <= r) return false;
        return t >= n - 1;
    }

    /**
     * filter=false: every stock's indicators (model/NewAdvanceScreenerResponseResultData); filter=true:
     * only the stocks meeting the selected ids (query/body flags "true"), within a watchlist when
     * watchlist=true with watchlist_id, and within a stock group (ScreenerApi's predefined-filter-list)
     * when screener_group=true with screener_group_id.
     */
    Resp screen(Req q, boolean filter) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        Map<String, List<String>> want = new LinkedHashMap<>();
        List<String> flagged = new ArrayList<>(q.query.keySet());
        flagged.addAll(q.json().keySet());
        flagged.addAll(q.form().keySet());
        flagged.addAll(q.headers.keySet()); // makeRxCallGet sends its parameters as headers
        if (filter) {
            for (String k : flagged) {
                String v = q.param(k), kd = kind(k);
                if (kd != null && v != null && (v.equalsIgnoreCase("true") || v.equals("1"))) want.computeIfAbsent(kd, x -> new ArrayList<>()).add(k);
            }
        }
        List<String> wl = null;
        if (filter && "true".equalsIgnoreCase(q.param("watchlist"))) {
            wl = watchlists.symbolsOf(s, J.integer(q.param("watchlist_id"), -1));
            if (wl == null) return Resp.fail("No such watchlist");
        }
        List<String> group = null;
        if (filter && "true".equalsIgnoreCase(q.param("screener_group"))) {
            List<List<String>> all = new ArrayList<>(ScreenerApi.groups(data, market).values());
            int gid = J.integer(q.param("screener_group_id"), 0);
            if (gid < 1 || gid > all.size()) return Resp.fail("No such stock group");
            group = all.get(gid - 1);
        }
        String day = J.today(data).toString();
        List<JsonObject> out = new ArrayList<>();
        for (Map<String, String> st : data.csv("stocks.csv")) {
            String sym = st.get("symbol");
            if (wl != null && !wl.contains(sym)) continue;
            if (group != null && !group.contains(sym)) continue;
            List<double[]> d = bars(sym);
            if (d.size() < 3) continue;
            boolean ok = true;
            for (List<String> ids : want.values()) {
                boolean any = false;
                for (String id : ids) any |= meets(id, d);
                ok &= any;
            }
            if (!ok) continue;
            int t = d.size() - 1;
            double[] c = d.get(t), cl = closes(d);
            double avgVol = 0;
            for (int k = Math.max(0, t - 20); k < t; k++) avgVol += d.get(k)[4];
            avgVol /= Math.max(1, Math.min(20, t));
            double hi = Double.NEGATIVE_INFINITY, lo = Double.POSITIVE_INFINITY;
            for (double[] b : d) {
                hi = Math.max(hi, b[1]);
                lo = Math.min(lo, b[2]);
            }
            out.add(J.obj("symbol", sym, "date", day, "t0_date", day, "t0_open", c[0], "t0_high", c[1], "t0_low", c[2], "t0_close", c[3],
                    "t0_volume", (int) c[4], "priceChange", J.r2(c[3] - d.get(t - 1)[3]),
                    "t0_5ema", J.r2(IndexApi.ema(cl, 5)[t]), "t0_20ema", J.r2(IndexApi.ema(cl, 20)[t]), "t0_50sma", J.r2(sma(cl, 50)[t]),
                    "t0_200sma", J.r2(sma(cl, 200)[t]), "t0_rsi", J.r2(rsi(cl, 14)), "t0_20avgVolume", J.r2(avgVol),
                    "t0_deliveryPercentage", delivery(d, t), "_52week_range", Data.dec2(lo) + "-" + Data.dec2(hi)));
        }
        out.sort((a, b) -> Double.compare(b.get("priceChange").getAsDouble(), a.get("priceChange").getAsDouble()));
        int n = 0;
        for (List<String> v : want.values()) n += v.size();
        return Resp.json(J.obj("remark", "", "result", 1, "resultData", J.arr(out), "resultMessage", out.size() + " stocks" + (filter ? " match " + n + " filters" : "")));
    }
}
