package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The options screener (OptionsScreenerViewModel / OptionsScreenerFilterDialogFrag): every option leg
 * of the chosen symbols' chains (option_chain.csv at the close) that passes the filter map: index or
 * stock, call/put, OI / LTP up or down, LTP against its average, open = high / low, underlying up or
 * down, minimum OI and volume, lot-size and MWPL bands (futures_oi.csv). Answers
 * model/OptionScreenModel2: resultData.data = [OptionData].
 */
public final class OptionScreenerApi {
    private final Data data;
    private final Users users;
    private final Market market;
    private final Options options;

    public OptionScreenerApi(Data data, Users users, Market market) {
        this.data = data;
        this.users = users;
        this.market = market;
        this.options = new Options(data, market);
    }

    public void register(Routes r) {
        r.any("https://api.markets.example/mobileapi/Screener/option-screener-data", this::screen);
    }

    private boolean on(Req q, String k) {
        String v = q.param(k);
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
    }

    /** Symbols asked for: a JSON array (or comma list) under "symbol"; none = every symbol of the chosen kind. */
    private List<String> symbols(Req q, boolean indices) {
        List<String> l = new ArrayList<>();
        JsonElement e = q.json().get("symbol");
        String raw = e == null ? q.param("symbol") : null;
        try {
            if (e == null && raw != null && raw.trim().startsWith("[")) e = JsonParser.parseString(raw);
        } catch (RuntimeException ignored) {
            // a comma list
        }
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                String s = x.isJsonPrimitive() ? x.getAsString() : x.isJsonObject() && x.getAsJsonObject().has("symbol_name") ? x.getAsJsonObject().get("symbol_name").getAsString() : null;
                if (s != null && market.day(s) != null) l.add(market.day(s).get("symbol"));
            }
        } else if (raw != null) {
            for (String s : raw.split(",")) if (market.day(s.trim()) != null) l.add(market.day(s.trim()).get("symbol"));
        }
        if (l.isEmpty()) for (String s : market.symbols()) if (market.isIndex(s) == indices) l.add(s);
        return l;
    }

    private double mwplPercent(String sym) {
        Map<String, String> last = null;
        for (Map<String, String> r : J.where(data.csv("futures_oi.csv"), "symbol", sym)) if (last == null || r.get("date").compareTo(last.get("date")) > 0) last = r;
        return last == null ? -1 : Data.num(last, "oi") * 100 / Data.num(last, "mwpl");
    }

    Resp screen(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        boolean indices = !"false".equalsIgnoreCase(q.param("FilterType", "true"));
        String expiry = q.param("filter_expiry_value");
        double minOi = on(q, "include_oi") ? J.num(q.param("include_oi_val"), 0) : 0;
        double minVol = on(q, "include_volume") ? J.num(q.param("include_volume_val"), 0) : 0;
        List<JsonObject> out = new ArrayList<>();
        for (String sym : symbols(q, indices)) {
            Options.Chain c = options.chain(sym, expiry, Market.LAST);
            if (c == null) continue;
            Market.Quote u = market.quote(sym, Market.LAST);
            if (on(q, "Underlyingprice_Increase") != on(q, "Underlyingprice_decrease")) {
                if (on(q, "Underlyingprice_Increase") && u.change() <= 0) continue;
                if (on(q, "Underlyingprice_decrease") && u.change() >= 0) continue;
            }
            double lot = options.lotSize(sym);
            if (!band(q, lot, new String[] {"lotsizeupto100", "lotsizeupto1000", "lotsizeupto5000", "lotsizeupto5000plus"}, 100, 1000, 5000)) continue;
            double mw = mwplPercent(sym);
            if ((on(q, "MWPLbelow50") || on(q, "MWPL50_80") || on(q, "MWPLAbove80"))
                    && !(mw >= 0 && ((on(q, "MWPLbelow50") && mw < 50) || (on(q, "MWPL50_80") && mw >= 50 && mw <= 80) || (on(q, "MWPLAbove80") && mw > 80)))) continue;
            double t = options.years(c.expiry);
            for (Options.Strike k : c.strikes) {
                for (boolean call : new boolean[] {true, false}) {
                    if (on(q, "type_call") != on(q, "type_put") && on(q, "type_call") != call) continue;
                    double ltp = call ? k.ceLtp : k.peLtp, prev = call ? k.cePrev : k.pePrev, oi = call ? k.ceOi : k.peOi;
                    double chOi = call ? k.ceChangeOi() : k.peChangeOi(), vol = call ? k.ceVol : k.peVol, avg = call ? k.ceAvg : k.peAvg;
                    double open = call ? k.ceOpen : k.peOpen, high = call ? k.ceHigh : k.peHigh, low = call ? k.ceLow : k.peLow, iv = call ? k.ceIv : k.peIv;
                    if (oi < minOi || vol < minVol) continue;
                    if (on(q, "openinterest_increase") != on(q, "openinterest_decrease") && (on(q, "openinterest_increase") ? chOi <= 0 : chOi >= 0)) continue;
                    if (on(q, "ltp_increase") != on(q, "ltp_decrease") && (on(q, "ltp_increase") ? ltp <= prev : ltp >= prev)) continue;
                    if (on(q, "ltp_greater_avg_price") != on(q, "ltp_less_avg_price") && (on(q, "ltp_greater_avg_price") ? ltp <= avg : ltp >= avg)) continue;
                    if ((on(q, "price_open_high") || on(q, "price_open_low")) && !((on(q, "price_open_high") && open == high) || (on(q, "price_open_low") && open == low))) continue;
                    double[] g = Options.greeks(c.spot, k.strike, t, iv, call);
                    String inst = c.symbol + " " + c.expiry.format(java.time.format.DateTimeFormatter.ofPattern("ddMMMyy", java.util.Locale.ENGLISH)).toUpperCase() + " " + (long) k.strike + (call ? " CE" : " PE");
                    double tick = Math.max(0.05, Math.round(ltp * 0.002 * 20) / 20.0);
                    out.add(J.obj("instType", inst, "prevInstType", c.symbol, "expiry_date", c.expiry.toString(), "ltp", J.r2(ltp), "changeltp", J.r2(ltp - prev),
                            "oi", (int) oi, "changeOi", (int) chOi, "oi_value", J.r2(oi * ltp / 1e5), "change_oi_value", J.r2(chOi * ltp / 1e5), "volume", (int) vol,
                            "bid_price", J.r2(Math.max(0.05, ltp - tick)), "offer_price", J.r2(ltp + tick), "openVal", J.r2(open), "highval", J.r2(high), "lowVal", J.r2(low),
                            "g_iv", iv, "g_ltp", J.r2(ltp), "g_delta", r4(g[0]), "g_gamma", r4(g[1]), "g_theta", r4(g[2]), "g_vega", r4(g[3]), "g_rho", r4(g[4])));
                }
            }
        }
        out.sort((a, b) -> Integer.compare(Math.abs(b.get("changeOi").getAsInt()), Math.abs(a.get("changeOi").getAsInt())));
        if (out.isEmpty()) return Resp.json(J.obj("result", 0, "resultData", J.obj("data", new JsonArray()), "resultMessage", "No options match the filter"));
        return Resp.ok(J.obj("data", J.arr(out)), out.size() + " options");
    }

    private static double r4(double v) {
        return Math.round(v * 10000) / 10000.0;
    }

    private boolean band(Req q, double v, String[] names, double... cuts) {
        boolean any = false, hit = false;
        for (int i = 0; i < names.length; i++) {
            if (!on(q, names[i])) continue;
            any = true;
            double lo = i == 0 ? Double.NEGATIVE_INFINITY : cuts[i - 1], hi = i == cuts.length ? Double.POSITIVE_INFINITY : cuts[i];
            hit |= v > lo && v <= hi;
        }
        return !any || hit;
    }
}
