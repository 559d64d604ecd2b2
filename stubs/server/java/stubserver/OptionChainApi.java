package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The option chain screen (OptionChainStockRepo, urls/NewUrls, OptionChainActivity): app settings,
 * symbols and expiries, spot values, the chain with totals/PCR/greeks, its summary and the Excel
 * download; everything from option_chain.csv, indices.csv, stocks.csv, stock_history.csv and
 * index_lots.csv at the day's close (Market.LAST).
 */
public final class OptionChainApi {
    private final Data data;
    private final Users users;
    private final Market market;
    private final Options options;

    public OptionChainApi(Data data, Users users, Market market) {
        this.data = data;
        this.users = users;
        this.market = market;
        this.options = new Options(data, market);
    }

    public void register(Routes r) {
        r.any("https://onboarding.optionsapp.example/webapi/Account/app-setting", this::appSetting);
        r.any("https://onboarding.optionsapp.example/webapi/Account/update-app-user-settings", this::updateAppSetting);
        r.any("https://*/mobileapi/Symbol/SymbolExpiryList", this::expiryList);
        r.any("https://api.optionsapp.example/mobileapi/Symbol/pSymbolsList", this::symbolsList);
        r.any("https://api.markets.example/api/AppAPI/m_p_symbols_list/", this::symbolsList);
        r.any("https://api.trading.example/api/AppAPI/m_p_symbols_list/", this::symbolsList);
        r.any("https://api.optionsapp.example/mobileapi/Symbol/todaySpotData", this::todaySpot);
        r.any("https://api.optionsapp.example/mobileapi/Other/otherSymbolSpotData", this::otherSpot);
        r.any("https://api.optionsapp.example/mobileapi/Symbol/optionChainData", q -> chainData(q, true));
        r.any("https://api.optiondata.example/webapi/Symbol/optionChainData", q -> chainData(q, false));
        r.any("https://api.optiondata.example/webapi/Symbol/optionChainSummary", this::summary);
        r.any("https://api.optiondata.example/webapi/Symbol/fetchNseOptionDataExcel", this::excel);
        r.any("https://api.marketdata.example/api/SA/fetchNseOptionDataByStrikePrice", this::strikeSeries);
        r.any("https://api.markets.example/mobileapi/Strategy/option-strategy-strikes", this::strategyStrikes);
        r.any("https://api.stockapp.example/webapi/Symbol/pSymbolExcel", this::symbolsExcel);
    }

    private static final String[] SETTING_KEYS = {"option_settings", "bse_option_settings"};

    /** resultData {option_settings, bse_option_settings}: the JSON text the user last saved, or null (the app's defaults). */
    Resp appSetting(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        Map<String, Object> w = users.writesOf(s);
        JsonObject d = new JsonObject();
        for (String k : SETTING_KEYS) {
            Object v = w.get("app_setting." + k);
            d.addProperty(k, v == null ? null : v.toString());
        }
        return Resp.ok(d, "App settings");
    }

    /** ?name=optionSettings&option_settings={...} (or bse_option_settings): kept on the user once it parses as a JSON object. */
    Resp updateAppSetting(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        for (String k : SETTING_KEYS) {
            String v = q.param(k);
            if (v == null) continue;
            JsonObject o;
            try {
                o = JsonParser.parseString(v).getAsJsonObject();
            } catch (RuntimeException e) {
                return Resp.fail(k + " is not a JSON object");
            }
            users.writeAll(s, "app_setting." + k, o.toString());
            return Resp.ok(J.obj("name", q.param("name"), k, o.toString(), "fields", o.size()), "Settings updated");
        }
        return Resp.fail("No setting to update (option_settings or bse_option_settings)");
    }

    /** resultData: the symbol's expiries in option_chain.csv from the trading day on, as "yyyy-MM-ddT00:00:00". */
    Resp expiryList(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String sym = q.param("symbol");
        Map<String, String> d = market.day(sym);
        if (d == null) return Resp.fail("Unknown symbol " + sym);
        LocalDate today = J.today(data);
        List<JsonElement> l = new ArrayList<>();
        for (LocalDate e : market.expiries(d.get("symbol"))) {
            if (!e.isBefore(today)) l.add(new com.google.gson.JsonPrimitive(e + "T00:00:00"));
        }
        return Resp.ok(J.arr(l), l.size() + " expiries");
    }

    /**
     * model/OptionChainSymbolData: the NSE symbols that have a chain (those that index_lots.csv puts on the BSE
     * are left out), indices first, with lot size, max pain (nearest expiry) and closes.
     */
    Resp symbolsList(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        List<JsonObject> l = new ArrayList<>();
        for (String sym : market.symbols()) {
            Options.Chain c = options.chain(sym, null, Market.LAST);
            if (c == null || !J.where(data.csv("index_lots.csv"), "symbol", sym).stream().allMatch(r -> "nse".equalsIgnoreCase(r.get("exchange")))) continue;
            Map<String, String> d = market.day(sym);
            l.add(J.obj("lot_size", options.lotSize(sym), "max_pain", Options.maxPain(c), "prev_close", Data.num(d, "previous_close"),
                    "symbol_name", c.symbol, "today_close", Data.num(d, "last"), "is_index", market.isIndex(sym)));
        }
        return Resp.json(J.obj("remark", "", "result", 1, "resultData", J.arr(l), "resultMessage", l.size() + " symbols"));
    }

    /** model/OptionChainSpotModel: the symbol's day (open/high/low/last), change, 52-week range over stock_history.csv and today, lot size, max pain. */
    Resp todaySpot(Req q) {
        String sym = q.param("symbol");
        Map<String, String> d = market.day(sym);
        if (d == null) return Resp.fail("Unknown symbol " + sym);
        return Resp.json(J.obj("remark", "", "result", 1, "resultData", spot(d), "resultMessage", "Spot data"));
    }

    JsonObject spot(Map<String, String> d) {
        String sym = d.get("symbol");
        Market.Quote x = market.quote(sym, Market.LAST);
        double hi = x.high, lo = x.low;
        for (Map<String, String> r : data.csv("stock_history.csv")) {
            if (r.get("symbol").equalsIgnoreCase(sym)) {
                hi = Math.max(hi, Data.num(r, "high"));
                lo = Math.min(lo, Data.num(r, "low"));
            }
        }
        Options.Chain c = options.chain(sym, null, Market.LAST);
        return J.obj("change_per", J.r2(x.changePercent()), "change_value", J.r2(x.change()), "close", x.prevClose,
                "created_at", J.today(data) + "T15:30:00", "high", x.high, "high52", hi, "last", x.last, "last_trade_price", x.last,
                "lot_size", options.lotSize(sym), "low", x.low, "low52", lo, "max_pain", c == null ? 0 : Options.maxPain(c),
                "nifty50_quote_temp_id", Math.abs(sym.hashCode()) % 100000, "open", x.open, "symbol_name", sym, "volume", x.volume,
                "change", J.r2(x.change()), "previous_close", x.prevClose);
    }

    /** ?symbol=INDIA VIX: resultData {last_trade_price, change, change_per, ...} as text, from indices.csv. */
    Resp otherSpot(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String sym = q.param("symbol", "INDIA VIX");
        Map<String, String> d = market.day(sym);
        if (d == null) return Resp.fail("Unknown symbol " + sym);
        Market.Quote x = market.quote(sym, Market.LAST);
        return Resp.ok(J.obj("symbol_name", x.symbol, "last_trade_price", Data.dec2(x.last), "change", Data.dec2(x.change()),
                "change_per", Data.dec2(x.changePercent()), "open", Data.dec2(x.open), "high", Data.dec2(x.high), "low", Data.dec2(x.low),
                "previous_close", Data.dec2(x.prevClose)), "Spot data");
    }

    /**
     * ?symbol&expiry_date&exchange&interval|str_limit&load_each_side: resultData {opDatas, opTotals,
     * opExpiryDates, ddldata}. mobile=true gives the NSE screen's nested opTotals (model/OpNewTotals),
     * false the flat one (model/OpTotals) the BSE screen reads. load_each_side > 0 keeps that many
     * strikes each side of the at-the-money one.
     */
    Resp chainData(Req q, boolean mobile) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String sym = q.param("symbol");
        if (market.day(sym) == null) return Resp.fail("Unknown symbol " + sym);
        Options.Chain c = options.chain(sym, q.param("expiry_date"), Market.LAST);
        if (c == null) return Resp.fail("No option chain for " + sym);
        String want = q.param("expiry_date");
        if (want != null && !want.isBlank() && !"0".equals(want) && Market.parseDate(want) != null && !Market.parseDate(want).equals(c.expiry)) {
            return Resp.fail("No option chain for " + sym + " expiring " + want);
        }
        int each = J.integer(q.param("load_each_side"), 0);
        List<Options.Strike> ks = Options.around(c, each);
        List<JsonObject> rows = new ArrayList<>();
        for (Options.Strike k : ks) rows.add(row(c, k));
        JsonObject d = new JsonObject();
        d.add("opDatas", J.arr(rows));
        d.add("opTotals", mobile ? totals(c, ks) : flatTotals(c, ks));
        List<JsonElement> ex = new ArrayList<>();
        for (LocalDate e : c.expiries) ex.add(new com.google.gson.JsonPrimitive(e + "T00:00:00"));
        d.add("opExpiryDates", J.arr(ex));
        d.add("ddldata", ddl(c));
        d.addProperty("spot", c.spot);
        d.addProperty("max_pain", Options.maxPain(c));
        d.addProperty("expiry_date", c.expiry + "T00:00:00");
        return Resp.ok(d, rows.size() + " strikes");
    }

    /** One strike of model/OpNewData (and OpData). */
    JsonObject row(Options.Chain c, Options.Strike k) {
        double t = options.years(c.expiry);
        double[] cg = Options.greeks(c.spot, k.strike, t, k.ceIv, true), pg = Options.greeks(c.spot, k.strike, t, k.peIv, false);
        double lot = options.lotSize(c.symbol);
        JsonObject o = new JsonObject();
        o.addProperty("symbol_name", c.symbol);
        o.addProperty("strike_price", (long) k.strike);
        o.addProperty("expiry_date", c.expiry + "T00:00:00");
        o.addProperty("index_close", c.spot);
        o.addProperty("created_at", J.today(data) + "T15:30:00");
        o.addProperty("time", "15:30:00");
        leg(o, "calls", "call", k.ceLtp, k.cePrev, k.ceOi, k.ceOiPrev, k.ceVol, k.ceIv, k.ceOpen, k.ceHigh, k.ceLow, k.ceAvg, cg, lot);
        leg(o, "puts", "put", k.peLtp, k.pePrev, k.peOi, k.peOiPrev, k.peVol, k.peIv, k.peOpen, k.peHigh, k.peLow, k.peAvg, pg, lot);
        o.addProperty("pcr", Options.ratio(k.peOi, k.ceOi));
        o.addProperty("change_oi_pcr", Options.ratio(k.peChangeOi(), k.ceChangeOi()));
        o.addProperty("volume_pcr", Options.ratio(k.peVol, k.ceVol));
        return o;
    }

    private static void leg(JsonObject o, String p, String g, double ltp, double prev, double oi, double oiPrev, double vol, double iv,
                            double open, double high, double low, double avg, double[] greeks, double lot) {
        double ch = ltp - prev, chOi = oi - oiPrev, tick = Math.max(0.05, Math.round(ltp * 0.002 * 20) / 20.0);
        o.addProperty(p + "_ltp", J.r2(ltp));
        o.addProperty(p + "_net_change", J.r2(ch));
        o.addProperty(p + "_ltp_per", J.r2(prev == 0 ? 0 : ch * 100 / prev));
        o.addProperty(p + "_oi", (long) oi);
        o.addProperty("previous_eod_" + p + "_oi", (long) oiPrev);
        o.addProperty(p + "_change_oi", (long) chOi);
        o.addProperty(p + "_change_oi_per", J.r2(oiPrev == 0 ? 0 : chOi * 100 / oiPrev));
        o.addProperty(p + "_oi_value", (long) (oi * ltp));
        o.addProperty(p + "_change_oi_value", (long) (chOi * ltp));
        o.addProperty(p + "_volume", (long) vol);
        o.addProperty(p + "_iv", iv);
        o.addProperty(p + "_bid_price", J.r2(Math.max(0.05, ltp - tick)));
        o.addProperty(p + "_offer_price", J.r2(ltp + tick));
        o.addProperty(p + "_ask_price", (long) (lot * Math.max(1, Math.round(vol / 1000 / Math.max(1, lot)))));
        o.addProperty(p + "_average_price", J.r2(avg));
        o.addProperty(p + "_open", J.r2(open));
        o.addProperty(p + "_high", J.r2(high));
        o.addProperty(p + "_low", J.r2(low));
        o.addProperty(g + "_open", J.r2(open));
        o.addProperty(g + "_high", J.r2(high));
        o.addProperty(g + "_low", J.r2(low));
        o.addProperty(p + "_builtup", Options.legBuiltup(g.equals("call") ? "Call" : "Put", ch, chOi));
        String[] names = {"delta", "gamma", "theta", "vega", "rho"};
        for (int i = 0; i < names.length; i++) o.addProperty(g + "_" + names[i], Math.round(greeks[i] * 10000) / 10000.0);
    }

    /** model/OpNewTotals: ITM/OTM and all totals of the rows (calls ITM below spot, puts ITM above). */
    JsonObject totals(Options.Chain c, List<Options.Strike> ks) {
        long[] itmC = new long[5], otmC = new long[5], itmP = new long[5], otmP = new long[5];
        for (Options.Strike k : ks) {
            add(k.strike < c.spot ? itmC : otmC, k.ceOi, k.ceChangeOi(), k.ceVol, k.ceLtp);
            add(k.strike > c.spot ? itmP : otmP, k.peOi, k.peChangeOi(), k.peVol, k.peLtp);
        }
        JsonObject t = new JsonObject();
        t.add("itm_total_calls", part("itm_total_calls", itmC));
        t.add("otm_total_calls", part("otm_total_calls", otmC));
        t.add("itm_total_puts", part("itm_total_puts", itmP));
        t.add("otm_total_puts", part("otm_total_puts", otmP));
        t.add("total_calls_puts", J.obj("total_calls_oi", itmC[0] + otmC[0], "total_calls_change_oi", itmC[1] + otmC[1],
                "total_calls_volume", itmC[2] + otmC[2], "total_puts_oi", itmP[0] + otmP[0], "total_puts_change_oi", itmP[1] + otmP[1],
                "total_puts_volume", itmP[2] + otmP[2]));
        return t;
    }

    /** model/OpTotals: the same sums, flat. */
    JsonObject flatTotals(Options.Chain c, List<Options.Strike> ks) {
        JsonObject n = totals(c, ks), f = new JsonObject();
        for (String part : new String[] {"itm_total_calls", "otm_total_calls", "itm_total_puts", "otm_total_puts"}) {
            for (Map.Entry<String, JsonElement> e : n.getAsJsonObject(part).entrySet()) f.add(e.getKey(), e.getValue());
        }
        for (String side : new String[] {"calls", "puts"}) {
            for (String m : new String[] {"oi", "change_oi", "volume", "oi_value", "change_oi_value"}) {
                f.addProperty("total_" + side + "_" + m, f.get("itm_total_" + side + "_" + m).getAsLong() + f.get("otm_total_" + side + "_" + m).getAsLong());
            }
        }
        return f;
    }

    private static void add(long[] a, double oi, double chOi, double vol, double ltp) {
        a[0] += (long) oi;
        a[1] += (long) chOi;
        a[2] += (long) vol;
        a[3] += (long) (oi * ltp);
        a[4] += (long) (chOi * ltp);
    }

    private static JsonObject part(String p, long[] a) {
        return J.obj(p + "_oi", a[0], p + "_change_oi", a[1], p + "_volume", a[2], p + "_oi_value", a[3], p + "_change_oi_value", a[4]);
    }

    /** The drop-down choices: strikes by OI and by volume (highest first), and by proximity to spot. */
    JsonObject ddl(Options.Chain c) {
        List<Options.Strike> byOi = new ArrayList<>(c.strikes), byVol = new ArrayList<>(c.strikes), byNear = new ArrayList<>(c.strikes);
        byOi.sort((a, b) -> Double.compare(b.ceOi + b.peOi, a.ceOi + a.peOi));
        byVol.sort((a, b) -> Double.compare(b.ceVol + b.peVol, a.ceVol + a.peVol));
        byNear.sort((a, b) -> Double.compare(Math.abs(a.strike - c.spot), Math.abs(b.strike - c.spot)));
        return J.obj("oi", strikes(byOi), "volume", strikes(byVol), "proximity", strikes(byNear));
    }

    private static com.google.gson.JsonArray strikes(List<Options.Strike> l) {
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (Options.Strike s : l) a.add(String.valueOf((long) s.strike));
        return a;
    }

    /** model/OptionChainSummaryModel: resultData {opTotals (nested), pcr_data {pcr, change_oi_pcr, expiry_date, symbol_name}}. */
    Resp summary(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String sym = q.param("symbol");
        Options.Chain c = options.chain(sym, q.param("expiry_date"), Market.LAST);
        if (c == null) return Resp.fail("No option chain for " + sym);
        List<Options.Strike> ks = Options.around(c, J.integer(q.param("load_each_side"), 0));
        JsonObject t = totals(c, ks);
        JsonObject all = t.getAsJsonObject("total_calls_puts");
        JsonObject pcr = J.obj("pcr", Options.ratio(all.get("total_puts_oi").getAsDouble(), all.get("total_calls_oi").getAsDouble()),
                "change_oi_pcr", Options.ratio(all.get("total_puts_change_oi").getAsDouble(), all.get("total_calls_change_oi").getAsDouble()),
                "volume_pcr", Options.ratio(all.get("total_puts_volume").getAsDouble(), all.get("total_calls_volume").getAsDouble()),
                "expiry_date", c.expiry + "T00:00:00", "symbol_name", c.symbol, "max_pain", Options.maxPain(c), "spot", c.spot);
        return Resp.ok(J.obj("opTotals", t, "pcr_data", pcr), "Option chain summary");
    }

    /** ?symbol&strikePrice&date&token (the token in the query): the chain as an .xlsx sheet, one row per strike; strikePrice > 0 keeps that strike. */
    Resp excel(Req q) {
        String tok = q.query.get("token");
        if (tok == null || users.byToken(tok) == null) {
            if (users.byToken(q.token()) == null) return Resp.unauthorized();
        }
        String sym = q.param("symbol");
        Options.Chain c = options.chain(sym, q.param("date"), Market.LAST);
        if (c == null) return Resp.fail("No option chain for " + sym);
        double only = J.num(q.param("strikePrice"), 0);
        List<List<Object>> rows = new ArrayList<>();
        rows.add(List.of("Symbol", c.symbol, "Expiry", c.expiry.toString(), "Spot", c.spot, "Max pain", Options.maxPain(c)));
        rows.add(List.of("CALLS OI", "CALLS CHNG IN OI", "CALLS VOLUME", "CALLS IV", "CALLS LTP", "CALLS NET CHNG", "STRIKE PRICE",
                "PUTS NET CHNG", "PUTS LTP", "PUTS IV", "PUTS VOLUME", "PUTS CHNG IN OI", "PUTS OI"));
        long[] tot = new long[6];
        for (Options.Strike k : c.strikes) {
            if (only > 0 && k.strike != only) continue;
            rows.add(List.of((long) k.ceOi, (long) k.ceChangeOi(), (long) k.ceVol, k.ceIv, J.r2(k.ceLtp), J.r2(k.ceLtp - k.cePrev), (long) k.strike,
                    J.r2(k.peLtp - k.pePrev), J.r2(k.peLtp), k.peIv, (long) k.peVol, (long) k.peChangeOi(), (long) k.peOi));
            tot[0] += (long) k.ceOi;
            tot[1] += (long) k.ceChangeOi();
            tot[2] += (long) k.ceVol;
            tot[3] += (long) k.peVol;
            tot[4] += (long) k.peChangeOi();
            tot[5] += (long) k.peOi;
        }
        if (rows.size() == 2) return Resp.fail("No strike " + (long) only + " in the chain of " + c.symbol);
        rows.add(List.of(tot[0], tot[1], tot[2], "", "", "", "TOTAL", "", "", "", tot[3], tot[4], tot[5]));
        return Resp.file(Xlsx.MIME, c.symbol + "_" + c.expiry + ".xlsx", Xlsx.of(c.symbol + " " + c.expiry, rows));
    }

    /**
     * ?symbol&strikePrice(&expiry_date): model/OptionChainGraphModel rows of that strike (or of each of a
     * comma-separated list, as the bubble graph asks) for each expiry that lists it (or the one asked):
     * data_Type TODAY, one per bar of the day, and data_Type EOD, the previous day's close (previous_close,
     * previous_oi) and today's, whose time carries the day ("yyyy-MM-dd 15:30:00") as the app tells EOD rows apart
     * by it; both legs (LTP, change, OI, change in OI, volume, IV, bid/ask) and the spot.
     */
    Resp strikeSeries(Req q) {
        String sym = q.param("symbol");
        List<Double> ks = new ArrayList<>();
        for (String p : q.param("strikePrice", q.param("strike_price", "")).split(",")) {
            double v = J.num(p.trim(), -1);
            if (v > 0) ks.add(v);
        }
        Options.Chain c0 = options.chain(sym, q.param("expiry_date"), Market.LAST);
        if (c0 == null) return Resp.fail("No option chain for " + sym);
        String asked = q.param("expiry_date");
        List<LocalDate> expiries = asked == null || asked.isBlank() ? c0.expiries : List.of(c0.expiry);
        LocalDate today = J.today(data), before = today.minusDays(1);
        while (before.getDayOfWeek().getValue() > 5) before = before.minusDays(1);
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (LocalDate e : expiries) {
            Options.Chain ce = options.chain(c0.symbol, e.toString(), Market.LAST);
            List<Integer> at = new ArrayList<>();
            for (int i = 0; i < ce.strikes.size(); i++) if (ks.contains(ce.strikes.get(i).strike)) at.add(i);
            for (int step = 0; step < Market.STEPS && !at.isEmpty(); step++) {
                Options.Chain c = options.chain(c0.symbol, e.toString(), step);
                String ts = IndexApi.stepTime(today, step);
                for (int i : at) {
                    Options.Strike s = c.strikes.get(i);
                    a.add(seriesRow(c, s, ts, "TODAY", s.ceLtp, s.ceOi, s.ceVol, s.peLtp, s.peOi, s.peVol, c.spot));
                }
            }
            for (int i : at) {
                Options.Strike s = ce.strikes.get(i);
                a.add(seriesRow(ce, s, before + " 15:30:00", "EOD", s.cePrev, s.ceOiPrev, 0, s.pePrev, s.peOiPrev, 0, ce.spotPrev));
                a.add(seriesRow(ce, s, today + " 15:30:00", "EOD", s.ceLtp, s.ceOi, s.ceVol, s.peLtp, s.peOi, s.peVol, ce.spot));
            }
        }
        if (a.size() == 0) return Resp.fail("No strike " + q.param("strikePrice") + " in the chain of " + c0.symbol);
        return Resp.json(J.obj("remark", "", "result", 1, "resultData", a, "resultMessage", c0.symbol + " " + q.param("strikePrice")));
    }

    private static JsonObject seriesRow(Options.Chain c, Options.Strike s, String ts, String type, double cl, double coi, double cv,
                                        double pl, double poi, double pv, double spot) {
        double ct = Math.max(0.05, Math.round(cl * 0.002 * 20) / 20.0), pt = Math.max(0.05, Math.round(pl * 0.002 * 20) / 20.0);
        return J.obj("strike_price", s.strike, "expiry_date", c.expiry + "T00:00:00", "index_close", J.r2(spot), "created_at", ts.replace(' ', 'T'),
                "time", type.equals("EOD") ? ts : ts.substring(11), "data_Type", type,
                "calls_ltp", J.r2(cl), "calls_net_change", J.r2(cl - s.cePrev), "calls_oi", coi, "calls_change_oi", coi - s.ceOiPrev,
                "calls_volume", cv, "calls_iv", s.ceIv, "calls_bid_price", J.r2(Math.max(0.05, cl - ct)), "calls_ask_price", J.r2(cl + ct),
                "puts_ltp", J.r2(pl), "puts_net_change", J.r2(pl - s.pePrev), "puts_oi", poi, "puts_change_oi", poi - s.peOiPrev,
                "puts_volume", pv, "puts_iv", s.peIv, "puts_bid_price", J.r2(Math.max(0.05, pl - pt)), "puts_ask_price", J.r2(pl + pt));
    }

    /** {symbol, expiry}: resultData {spot_price, lot_size, expiry, strikes: [{strike, ce_ltp, pe_ltp, ce_iv, pe_iv}]} for building strategies. */
    Resp strategyStrikes(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String sym = q.param("symbol");
        Options.Chain c = options.chain(sym, q.param("expiry", q.param("expiry_date")), Market.LAST);
        if (c == null) return Resp.fail("No option chain for " + sym);
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (Options.Strike k : c.strikes) {
            a.add(J.obj("strike", k.strike, "ce_ltp", J.r2(k.ceLtp), "pe_ltp", J.r2(k.peLtp), "ce_iv", k.ceIv, "pe_iv", k.peIv, "ce_oi", (long) k.ceOi, "pe_oi", (long) k.peOi));
        }
        return Resp.ok(J.obj("symbol", c.symbol, "expiry", c.expiry.toString(), "spot_price", J.r2(c.spot), "lot_size", (int) options.lotSize(c.symbol),
                "max_pain", Options.maxPain(c), "strikes", a), a.size() + " strikes");
    }

    /** ?token: the option symbols with lot size, closes and max pain (nearest expiry) as .xlsx. */
    Resp symbolsExcel(Req q) {
        String tok = q.query.get("token");
        if (users.byToken(q.token()) == null && (tok == null || users.byToken(tok) == null)) return Resp.unauthorized();
        List<List<Object>> rows = new ArrayList<>();
        rows.add(List.of("Symbol", "Expiry", "Lot size", "Previous close", "Close", "Max pain", "Close vs max pain %"));
        for (String sym : market.symbols()) {
            Options.Chain c = options.chain(sym, null, Market.LAST);
            if (c == null) continue;
            Map<String, String> d = market.day(sym);
            double mp = Options.maxPain(c), last = Data.num(d, "last");
            rows.add(List.of(c.symbol, c.expiry.toString(), (long) options.lotSize(sym), Data.num(d, "previous_close"), last, mp, J.r2((last - mp) * 100 / mp)));
        }
        return Resp.file(Xlsx.MIME, "max_pain_" + J.today(data) + ".xlsx", Xlsx.of("Max pain " + J.today(data), rows));
    }
}
