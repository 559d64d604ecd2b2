package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Intraday series: trending OI of an index (FinNiftyTrendingOiRepo: strikes, expiries, the change in
 * OI of the strikes asked for, sampled every interval minutes through the day) and
 * the count of stocks at their day's high or low through the day (highLowChartData), from
 * option_chain.csv, indices.csv and stocks.csv along the day's price path.
 */
public final class TrendApi {
    private final Data data;
    private final Users users;
    private final Market market;
    private final Options options;

    public TrendApi(Data data, Users users, Market market) {
        this.data = data;
        this.users = users;
        this.market = market;
        this.options = new Options(data, market);
    }

    public void register(Routes r) {
        r.any("https://api.market-app.example/mobileapi/Symbol/symbolstrikepricelist", this::strikes);
        r.any("https://webapi.market-app.example/appapi/Option/trending-oi-data", this::trending);
        r.any("https://api.market-app.example/mobileapi/Other/highLowChartData", this::highLow);
    }

    /** ?symbol: resultData = the chain's strikes (nearest expiry), ascending. */
    Resp strikes(Req q) {
        Options.Chain c = options.chain(q.param("symbol"), q.param("expiry_date"), Market.LAST);
        if (c == null) return Resp.fail("No option chain for " + q.param("symbol"));
        JsonArray a = new JsonArray();
        for (Options.Strike k : c.strikes) a.add((long) k.strike);
        return Resp.ok(a, a.size() + " strikes");
    }

    /**
     * ?symbol&strike_price&expiry_date&interval: model/FinNiftyTrendingOiResultData rows every interval
     * minutes, summed over the strikes of the comma-separated list that the chain has (absent: the whole
     * chain; none of them: an error).
     */
    Resp trending(Req q) {
        // FinNiftyTrendingOiRepo sends no token
        String sym = q.param("symbol", "NIFTY");
        Options.Chain c0 = options.chain(sym, q.param("expiry_date"), Market.LAST);
        if (c0 == null) return Resp.fail("No option chain for " + sym);
        List<Double> want = new ArrayList<>();
        for (String p : q.param("strike_price", "").split(",")) if (J.num(p, 0) > 0) want.add(J.num(p, 0));
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i < c0.strikes.size(); i++) if (want.isEmpty() || want.contains(c0.strikes.get(i).strike)) at.add(i);
        if (at.isEmpty()) return Resp.fail("None of the strikes " + q.param("strike_price") + " is in the chain of " + c0.symbol);
        int interval = Math.max(1, J.integer(q.param("interval"), 15));
        LocalDate today = J.today(data);
        List<JsonObject> rows = new ArrayList<>();
        double prevDiff = 0, prevC = 0, prevP = 0;
        int lastMinute = -interval, sr = 0;
        for (int step = 0; step < Market.STEPS; step++) {
            int minute = (int) Math.round(step * 375.0 / Market.LAST);
            if (minute - lastMinute < interval && step != Market.LAST) continue;
            lastMinute = minute;
            Options.Chain c = options.chain(sym, c0.expiry.toString(), step);
            double co = 0, po = 0, cv = 0, pv = 0, toc = 0, top = 0;
            for (int i : at) {
                Options.Strike k = c.strikes.get(i);
                co += k.ceChangeOi();
                po += k.peChangeOi();
                cv += k.ceVol;
                pv += k.peVol;
                toc += k.ceOi;
                top += k.peOi;
            }
            double diff = po - co;
            rows.add(J.obj("sr_no", ++sr, "time", IndexApi.stepTime(today, step).substring(11, 16), "index_close", J.r2(c.spot),
                    "calls_change_oi", (long) co, "puts_change_oi", (long) po, "diff_in_oi", (long) diff,
                    "change_in_direction", (long) (diff - prevDiff), "calls_change_in_direction", (long) (co - prevC), "puts_change_in_direction", (long) (po - prevP),
                    "pcr", Options.ratio(top, toc), "change_in_oi_pcr", Options.ratio(po, co), "calls_volume", (long) cv, "puts_volume", (long) pv,
                    "volume_pcr", Options.ratio(pv, cv), "sentiment", diff > 0 ? "Bullish" : diff < 0 ? "Bearish" : "Neutral"));
            prevDiff = diff;
            prevC = co;
            prevP = po;
        }
        java.util.Collections.reverse(rows);
        return Resp.json(J.obj("remark", "", "result", 1, "resultData", J.arr(rows), "resultMessage",
                c0.symbol + " " + c0.expiry + " " + at.size() + " strikes"));
    }

    /** resultData: per bar of the day and stock_type (all stocks, then each index's members), how many stocks trade at their day's high and at their low. */
    Resp highLow(Req q) {
        LocalDate today = J.today(data);
        // stock_type: 0 every stock of stocks.csv; 1..5 the members (index_weights.csv) of NIFTY, NIFTYNEXT50, BANKNIFTY, FINNIFTY, MIDCPNIFTY
        List<String> indices = List.of("", "NIFTY", "NIFTYNEXT50", "BANKNIFTY", "FINNIFTY", "MIDCPNIFTY");
        JsonArray a = new JsonArray();
        for (int type = 0; type < indices.size(); type++) {
            List<String> members = new ArrayList<>();
            for (Map<String, String> r : type == 0 ? data.csv("stocks.csv") : J.where(data.csv("index_weights.csv"), "index", indices.get(type))) {
                if (market.quote(r.get("symbol"), 0) != null) members.add(r.get("symbol"));
            }
            if (members.isEmpty()) continue;
            for (int step = 0; step < Market.STEPS; step++) {
                int h = 0, l = 0;
                for (String sym : members) {
                    Market.Quote x = market.quote(sym, step);
                    if (x.last >= x.high) h++;
                    if (x.last <= x.low) l++;
                }
                String at = IndexApi.stepTime(today, step);
                a.add(J.obj("created_at", today.toString(), "created_at_time", at.replace(' ', 'T'), "high_Stock", h, "low_Stock", l, "stock_type", type));
            }
        }
        return Resp.ok(a, a.size() + " bars");
    }
}
