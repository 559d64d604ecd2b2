package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Market statistics: bulk deals (bulk_deals.csv, with an .xlsx download), IPOs (ipos.json, status by
 * the trading day) and top gainers/losers over a range of days (stocks.csv and stock_history.csv).
 */
public final class MarketApi {
    private final Data data;
    private final Users users;
    private final Market market;

    public MarketApi(Data data, Users users, Market market) {
        this.data = data;
        this.users = users;
        this.market = market;
    }

    public void register(Routes r) {
        r.any("https://api.marketdata.example/api/NiftyAppAPI/m_bulkdealsdates/", this::bulkDates);
        r.any("https://api.marketdata.example/api/NiftyPostAPI/m_bulkdealsdata/", this::bulkDeals);
        r.any("https://api.marketdata.example/mobileapi/Stocks/downloadBulkDealsData", this::bulkExcel);
        r.any("https://api.stockapp.example/mobileapi/IPO/ipoDetails", this::ipo);
        r.any("https://api.market-data.example/mobileapi/Other/topGainersHistoricalData", this::topGainers);
    }

    /** resultData: the dates of bulk_deals.csv, newest first ("yyyy-MM-dd"). */
    Resp bulkDates(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        TreeSet<String> s = new TreeSet<>();
        for (Map<String, String> r : data.csv("bulk_deals.csv")) s.add(r.get("date"));
        List<JsonElement> l = new ArrayList<>();
        for (String d : s.descendingSet()) l.add(new com.google.gson.JsonPrimitive(d));
        return Resp.ok(J.arr(l), l.size() + " dates");
    }

    private List<Map<String, String>> dealsOn(String date) {
        LocalDate want = Market.parseDate(date);
        String use = null;
        for (Map<String, String> r : data.csv("bulk_deals.csv")) {
            if (want != null ? LocalDate.parse(r.get("date")).equals(want) : (use == null || r.get("date").compareTo(use) > 0)) use = r.get("date");
        }
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> r : data.csv("bulk_deals.csv")) if (r.get("date").equals(use)) l.add(r);
        l.sort((a, b) -> Double.compare(Data.num(b, "quantity") * Data.num(b, "price"), Data.num(a, "quantity") * Data.num(a, "price")));
        return l;
    }

    /** {date}: that day's deals (the latest day without a date), largest value first. */
    Resp bulkDeals(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        List<JsonObject> l = new ArrayList<>();
        for (Map<String, String> r : dealsOn(q.param("date"))) {
            double qty = Data.num(r, "quantity"), px = Data.num(r, "price");
            l.add(J.obj("created_at", r.get("date"), "symbol_name", r.get("symbol"), "security_name", r.get("security_name"),
                    "client_name", r.get("client_name"), "type", r.get("type"), "trade_quantity", String.valueOf((long) qty),
                    "trade_price", Data.dec2(px), "trade_value_cr", Data.dec2(qty * px / 1e7)));
        }
        if (l.isEmpty()) return Resp.fail("No bulk deals on " + q.param("date"));
        return Resp.ok(J.arr(l), l.size() + " deals");
    }

    /** ?date&token: the day's deals as .xlsx. */
    Resp bulkExcel(Req q) {
        String tok = q.query.get("token");
        if (users.byToken(q.token()) == null && (tok == null || users.byToken(tok) == null)) return Resp.unauthorized();
        List<Map<String, String>> deals = dealsOn(q.param("date"));
        if (deals.isEmpty()) return Resp.fail("No bulk deals on " + q.param("date"));
        List<List<Object>> rows = new ArrayList<>();
        rows.add(List.of("Date", "Symbol", "Security Name", "Client Name", "Buy/Sell", "Quantity", "Trade Price", "Value (Cr)"));
        for (Map<String, String> r : deals) {
            double qty = Data.num(r, "quantity"), px = Data.num(r, "price");
            rows.add(List.of(r.get("date"), r.get("symbol"), r.get("security_name"), r.get("client_name"), r.get("type"), (long) qty, px, J.r2(qty * px / 1e7)));
        }
        String day = deals.get(0).get("date");
        return Resp.file(Xlsx.MIME, "bulk_deals_" + day + ".xlsx", Xlsx.of("Bulk deals " + day, rows));
    }

    private String status(JsonObject ipo, LocalDate today) {
        LocalDate open = LocalDate.parse(J.str(ipo, "issue_open_date")), close = LocalDate.parse(J.str(ipo, "issue_close_date"));
        return today.isBefore(open) ? "upcoming" : today.isAfter(close) ? "past" : "active";
    }

    /**
     * ?status=upcoming|active|past: the IPOs of ipos.json in that state on the trading day (issue_price: the band's
     * upper end, as the issue size is counted; price_band: the band as text); ?company_name=:
     * that IPO's details, subscription (bids / shares offered per category) and financials.
     */
    Resp ipo(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        LocalDate today = J.today(data);
        String name = q.param("company_name");
        if (name != null && !name.isBlank()) {
            for (JsonElement e : data.json("ipos.json").getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (J.str(o, "company_name").equalsIgnoreCase(name.trim())) return Resp.ok(ipoDetail(o, today), J.str(o, "company_name"));
            }
            return Resp.fail("No IPO named " + name);
        }
        String want = q.param("status", "").toLowerCase(Locale.ROOT).trim();
        if (want.equals("current") || want.equals("open") || want.equals("ongoing")) want = "active";
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.json("ipos.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String st = status(o, today);
            if (!want.isEmpty() && !want.equals(st)) continue;
            long lot = o.get("market_lot").getAsLong();
            l.add(J.obj("ipo_details_id", String.valueOf(o.get("id").getAsInt()), "company_name", o.get("company_name"),
                    "issue_open_date", o.get("issue_open_date"), "issue_close_date", o.get("issue_close_date"),
                    "issue_price", o.get("price_high"), "price_band", o.get("price_low").getAsInt() + "-" + o.get("price_high").getAsInt(), "listing_at", o.get("listing_at"),
                    "market_lot", String.valueOf(lot), "min_order_qty", String.valueOf(lot), "face_value", String.valueOf(o.get("face_value").getAsInt()),
                    "issue_share_size", String.valueOf(o.get("issue_shares").getAsLong()), "status", st, "listing_date", o.get("listing_date")));
        }
        if (l.isEmpty()) return Resp.fail("No " + want + " IPOs");
        return Resp.ok(J.arr(l), l.size() + " IPOs");
    }

    private JsonObject ipoDetail(JsonObject o, LocalDate today) {
        JsonArray det = new JsonArray();
        double hi = o.get("price_high").getAsDouble();
        long shares = o.get("issue_shares").getAsLong();
        det.add(row("Issue Date", "Issue", o.get("issue_open_date").getAsString() + " to " + o.get("issue_close_date").getAsString()));
        det.add(row("Price Band", "Issue", "Rs " + o.get("price_low").getAsInt() + " to Rs " + o.get("price_high").getAsInt()));
        det.add(row("Face Value", "Issue", "Rs " + o.get("face_value").getAsInt() + " per share"));
        det.add(row("Market Lot", "Issue", o.get("market_lot").getAsInt() + " shares (Rs " + Data.money(hi * o.get("market_lot").getAsInt()) + ")"));
        det.add(row("Issue Size", "Issue", shares + " shares (Rs " + Data.dec2(shares * hi / 1e7) + " Cr)"));
        det.add(row("Listing At", "Listing", o.get("listing_at").getAsString()));
        det.add(row("Listing Date", "Listing", o.get("listing_date").getAsString()));
        det.add(row("Status", "Listing", status(o, today)));
        if (o.has("listing_price") && !o.get("listing_price").isJsonNull()) {
            double lp = o.get("listing_price").getAsDouble();
            det.add(row("Listing Gain", "Listing", Data.dec2((lp - hi) * 100 / hi) + "% (listed at Rs " + Data.dec2(lp) + ")"));
        }
        JsonArray sub = new JsonArray();
        long offered = 0, bid = 0;
        for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("subscription").entrySet()) {
            JsonArray a = e.getValue().getAsJsonArray();
            long off = a.get(0).getAsLong(), b = status(o, today).equals("upcoming") ? 0 : a.get(1).getAsLong();
            offered += off;
            bid += b;
            sub.add(row(e.getKey(), "Subscription (times)", Data.dec2((double) b / off)));
        }
        sub.add(row("Total", "Subscription (times)", Data.dec2(offered == 0 ? 0 : (double) bid / offered)));
        JsonArray fin = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("financials")) {
            JsonArray a = e.getAsJsonArray();
            fin.add(J.obj("date", a.get(0).getAsString(), "total_revenue", Data.dec2(a.get(1).getAsDouble()),
                    "total_assets", Data.dec2(a.get(2).getAsDouble()), "total_profit", Data.dec2(a.get(3).getAsDouble())));
        }
        return J.obj("ipo_details", firstHeaders(det), "subscriptions", firstHeaders(sub), "financials", fin);
    }

    /** A section's header stands on its first row only; the rows after it carry an empty one. */
    private static JsonArray firstHeaders(JsonArray rows) {
        String last = null;
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            String h = r.get("header").getAsString();
            if (h.equals(last)) r.addProperty("header", "");
            last = h;
        }
        return rows;
    }

    private static JsonObject row(String title, String header, String value) {
        return J.obj("title", title, "header", header, "value", value, "file_url", "");
    }

    /**
     * ?range_type&range_days: the stocks' change from the close range_days trading days back
     * (stock_history.csv; 1 = the previous close) to today's close: the stocks that rose, or those that fell when
     * either parameter says "loser" (or "looser", as the app spells it); range words day/week/month/year mean 1/5/21/250 days (capped to the
     * history kept).
     */
    Resp topGainers(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String t = (q.param("range_type", "") + " " + q.param("range_days", "")).toLowerCase(Locale.ROOT);
        boolean losers = t.contains("los") || t.contains("loos");
        int days = 1;
        for (String w : t.split("[^a-z0-9]+")) {
            if (w.matches("\\d+")) days = Math.max(1, Integer.parseInt(w));
            else if (w.startsWith("week")) days = 5;
            else if (w.startsWith("month")) days = 21;
            else if (w.startsWith("year")) days = 250;
        }
        List<JsonObject> l = new ArrayList<>();
        for (Map<String, String> r : data.csv("stocks.csv")) {
            List<Map<String, String>> hist = J.where(data.csv("stock_history.csv"), "symbol", r.get("symbol"));
            hist.sort((a, b) -> a.get("date").compareTo(b.get("date")));
            if (hist.isEmpty()) continue;
            Map<String, String> base = hist.get(Math.max(0, hist.size() - days));
            Map<String, String> prev = hist.get(hist.size() - 1);
            double from = Data.num(base, "close"), last = Data.num(r, "last");
            l.add(J.obj("symbol_name", r.get("symbol"), "today_close", last, "change_percent", J.r2((last - from) * 100 / from),
                    "change_value", J.r2(last - from), "today_high", Data.num(r, "high"), "today_low", Data.num(r, "low"),
                    "today_volume", (int) Data.num(r, "volume"), "prev_high", Data.num(prev, "high"), "prev_low", Data.num(prev, "low"),
                    "prev_close", from, "from_date", base.get("date")));
        }
        l.removeIf(o -> losers ? o.get("change_percent").getAsDouble() >= 0 : o.get("change_percent").getAsDouble() <= 0);
        l.sort((a, b) -> (losers ? 1 : -1) * Double.compare(a.get("change_percent").getAsDouble(), b.get("change_percent").getAsDouble()));
        return Resp.ok(J.arr(l), (losers ? "Losers" : "Gainers") + " over " + days + " days");
    }
}
