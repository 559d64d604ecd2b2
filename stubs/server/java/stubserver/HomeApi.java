package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the home screen loads besides the account calls: global indices (UserAuthRepo), the FII/DII
 * card of the slider (SliderPagerAdapter), the company list of the ticker and pager (StockListingRepo,
 * WatchListRepo.getCompanyList, CompaniesGridActivity), the news pager (UserProfileRepo.getNewsList)
 * and the top brokers strip (TopBrokersRepo).
 */
public final class HomeApi {
    private final Data data;
    private final Users users;
    private final Market market;

    public HomeApi(Data data, Users users, Market market) {
        this.data = data;
        this.users = users;
        this.market = market;
    }

    public void register(Routes r) {
        r.any("https://api.valririx.in/api/NiftyAppAPI/global_indices", this::globalIndices);
        r.any("https://api.marketdata.example/api/NiftyAppAPI/m_fii_dii_summary/", this::fiiDiiSummary);
        r.any("https://api.markets.example/api/NiftyAppAPI/m_stocks_list/", this::stocksList);
        r.any("https://api.example/api/AppAPI/m_stocks_list/", this::companiesList);
        r.any("https://api.markets.example/api/NiftyAppAPI/m_news_list/", this::newsList);
        r.any("https://api.markets.example/mobileapi/Index/topIndexBroker", this::topBrokers);
    }

    /**
     * model/GlobalIndecesModel: resultData = [{country, data: [GlobalIndeces]}], countries in file
     * order, change and change % from global_indices.csv's previous close and last.
     */
    Resp globalIndices(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        Map<String, List<JsonObject>> by = new LinkedHashMap<>();
        for (Map<String, String> r : data.csv("global_indices.csv")) {
            double pc = Data.num(r, "previous_close"), last = Data.num(r, "last");
            by.computeIfAbsent(r.get("country"), k -> new ArrayList<>()).add(J.obj(
                    "change_per", Data.dec2((last - pc) * 100 / pc), "change_value", Data.dec2(last - pc), "country", r.get("country"),
                    "created_at", r.get("updated_at"), "current_price", Data.dec2(last), "symbol", r.get("symbol"),
                    "market_status", Boolean.parseBoolean(r.get("market_open")), "timestamp", r.get("updated_at")));
        }
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : by.entrySet()) l.add(J.obj("country", e.getKey(), "data", J.arr(e.getValue())));
        return Resp.ok(J.arr(l), l.size() + " countries");
    }

    /** resultData {fii_data, dii_data}: the latest day of fii_dii.csv, net = buy - sell (crores). */
    Resp fiiDiiSummary(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String date = q.param("date");
        LocalDate want = Market.parseDate(date);
        LocalDate latest = null;
        for (Map<String, String> r : data.csv("fii_dii.csv")) {
            LocalDate d = LocalDate.parse(r.get("date"));
            if ((want == null || !d.isAfter(want)) && (latest == null || d.isAfter(latest))) latest = d;
        }
        if (latest == null) return Resp.fail("No FII/DII data");
        JsonObject res = new JsonObject();
        for (Map<String, String> r : data.csv("fii_dii.csv")) {
            if (!LocalDate.parse(r.get("date")).equals(latest)) continue;
            res.add(r.get("category").toLowerCase() + "_data", fiiDiiRow(r));
        }
        return Resp.ok(res, "FII/DII summary");
    }

    static JsonObject fiiDiiRow(Map<String, String> r) {
        double buy = Data.num(r, "buy_value"), sell = Data.num(r, "sell_value");
        return J.obj("category", r.get("category"), "buy_value", Data.dec2(buy), "sell_value", Data.dec2(sell),
                "net_value", Data.dec2(buy - sell), "created_at", r.get("date"));
    }

    /**
     * resultData.data: every stock of stocks.csv with today's OHLC/close and the previous day's OHLC
     * (the last bar of stock_history.csv); ?symbol= or ?sector= filter it.
     */
    Resp stocksList(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String sym = q.param("symbol"), sector = q.param("sector");
        List<JsonObject> l = new ArrayList<>();
        for (Map<String, String> r : data.csv("stocks.csv")) {
            if (sym != null && !sym.isBlank() && !Market.norm(sym).equals(Market.norm(r.get("symbol")))) continue;
            if (sector != null && !sector.isBlank() && !sector.equalsIgnoreCase(r.get("sector"))) continue;
            l.add(stockRow(r));
        }
        return Resp.ok(J.obj("data", J.arr(l), "count", l.size(), "date", J.today(data).toString()), l.size() + " stocks");
    }

    /** The companies grid's form of the same list: result and data at the top level, as the AppAPI host answers. */
    Resp companiesList(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (Map<String, String> s : data.csv("stocks.csv")) a.add(stockRow(s));
        return Resp.json(J.obj("result", 1, "data", a, "resultMessage", a.size() + " stocks"));
    }

    JsonObject stockRow(Map<String, String> r) {
        Map<String, String> prev = lastBar(data, r.get("symbol"));
        JsonObject o = J.obj("symbol_name", r.get("symbol"), "company_name", r.get("name"), "sector", r.get("sector"),
                "lot_size", J.integer(r.get("lot_size"), 0),
                "today_open", Data.dec2(Data.num(r, "open")), "today_high", Data.dec2(Data.num(r, "high")),
                "today_low", Data.dec2(Data.num(r, "low")), "today_close", Data.dec2(Data.num(r, "last")),
                "prev_close", Data.dec2(Data.num(r, "previous_close")), "volume", (long) Data.num(r, "volume"));
        if (prev != null) {
            o.addProperty("prev_open", Data.dec2(Data.num(prev, "open")));
            o.addProperty("prev_high", Data.dec2(Data.num(prev, "high")));
            o.addProperty("prev_low", Data.dec2(Data.num(prev, "low")));
        }
        return o;
    }

    /** The last daily bar of a symbol in stock_history.csv, or null. */
    static Map<String, String> lastBar(Data data, String symbol) {
        Map<String, String> best = null;
        for (Map<String, String> r : data.csv("stock_history.csv")) {
            if (r.get("symbol").equalsIgnoreCase(symbol) && (best == null || r.get("date").compareTo(best.get("date")) > 0)) best = r;
        }
        return best;
    }

    /** model/NewsDataModel: news.json newest first (?source= and ?symbol= filter). */
    Resp newsList(Req q) {
        String source = q.param("source"), sym = q.param("symbol");
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.json("news.json").getAsJsonArray()) {
            JsonObject n = e.getAsJsonObject();
            if (source != null && !source.isBlank() && !source.equalsIgnoreCase(J.str(n, "source"))) continue;
            if (sym != null && !sym.isBlank() && !n.get("symbols").toString().toUpperCase().contains("\"" + sym.toUpperCase() + "\"")) continue;
            l.add(newsItem(n));
        }
        l.sort((a, b) -> J.str(b, "publishDate").compareTo(J.str(a, "publishDate")));
        return Resp.json(J.obj("remark", "", "result", 1, "resultData", J.arr(l), "resultMessage", l.size() + " news"));
    }

    /** news.json's source keys -> the feed names the news screens compare with their tab's title. */
    private static final Map<String, String> SOURCE_NAMES = Map.of("economictimes", "The Economic Times", "business-standard", "Business Standard",
            "moneycontrol", "Money Control", "bloombergquint", "Bloomberg Quint", "cnbc", "CNBC", "ndtvprofit", "NDTV Top Stories");

    static JsonObject newsItem(JsonObject n) {
        String published = J.str(n, "published");
        return J.obj("description", n.get("summary"), "imageUrl", "", "lanType", "en",
                "publishDate", published.replace(' ', 'T'), "source", SOURCE_NAMES.getOrDefault(J.str(n, "source"), J.str(n, "source")), "title", n.get("title"),
                "type", "news", "url", "https://www.valririx.in/news/" + n.get("id").getAsInt());
    }

    /** model/TopBrokersModel: brokers.json rated 4 or more, by rating (broker_sequence = rank). */
    Resp topBrokers(Req q) {
        List<JsonObject> bs = new ArrayList<>();
        for (JsonElement e : data.json("brokers.json").getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("rating").getAsDouble() >= J.num(q.param("min_rating"), 4)) bs.add(b);
        }
        bs.sort((a, b) -> Double.compare(b.get("rating").getAsDouble(), a.get("rating").getAsDouble()));
        List<JsonObject> l = new ArrayList<>();
        int rank = 0;
        for (JsonObject b : bs) l.add(brokerCard(b, ++rank));
        return Resp.json(J.obj("remark", "", "result", 1, "resultData", J.arr(l), "resultMessage", l.size() + " brokers"));
    }

    static JsonObject brokerCard(JsonObject b, int seq) {
        String name = J.str(b, "broker_name");
        return J.obj("Broker", name, "Broker_App_Image", "", "Broker_Image", "",
                "acc_main_chrg", String.valueOf(b.get("maintenance_charges").getAsInt()),
                "acc_opening_chrg", String.valueOf(b.get("account_opening_charges").getAsInt()),
                "affiliate_link", J.str(b, "site"), "broker_rating", b.get("rating").getAsDouble(),
                "equity_deliv_brok", String.valueOf(b.get("delivery_brokerage").getAsInt()),
                "equity_intra_brok", String.valueOf(b.get("intraday_brokerage").getAsInt()),
                "our_site_url", J.str(b, "site"), "service_type", J.str(b, "service_type"),
                "affiliate_link_app", J.str(b, "site"), "broker_sequence", seq);
    }
}
