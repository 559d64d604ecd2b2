package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Company financials: the financial ratios of every stock (fundamentals.csv with the day's prices),
 * the charts of one stock (financials.csv: sales, profit, margins, EPS, cash flows) and its
 * fundamentals tables (results, balance sheet, cash flow).
 */
public final class FinancialsApi {
    private final Data data;
    private final Users users;
    private final Market market;

    public FinancialsApi(Data data, Users users, Market market) {
        this.data = data;
        this.users = users;
        this.market = market;
    }

    public void register(Routes r) {
        r.any("https://api.markets.example/mobileapi/Financial/stockFinancialsScreener/", this::ratios);
        r.any("https://api.markets.example/mobileapi/Financial/stockFinancialChart", this::charts);
        r.any("https://api.stocks.example/api/PostAPI/fundamentalslist/", this::tables);
    }

    /** resultData: model/StockFinancialModel per stock; book value = price / (PE x ROE / 100). */
    Resp ratios(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        JsonArray a = new JsonArray();
        for (Map<String, String> f : data.csv("fundamentals.csv")) {
            Market.Quote x = market.quote(f.get("symbol"), Market.LAST);
            if (x == null) continue;
            double pe = Data.num(f, "pe"), roe = Data.num(f, "roe");
            double bv = pe * roe == 0 ? 0 : x.last / (pe * roe / 100);
            a.add(J.obj("symbol", x.symbol, "current_price", Data.dec2(x.last), "current_close", Data.dec2(x.last), "previous_close", Data.dec2(x.prevClose),
                    "market_cap", f.get("market_cap_cr"), "stock_pe", f.get("pe"), "book_value", Data.dec2(bv), "dividend_yield", f.get("dividend_yield"),
                    "roce", f.get("roce"), "roe", f.get("roe"), "sales_growth", f.get("sales_growth"), "face_value", "1"));
        }
        return Resp.ok(a, a.size() + " stocks");
    }

    private List<Map<String, String>> rows(String sym, String kind, boolean quarterly) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> r : J.where(data.csv("financials.csv"), "symbol", sym)) {
            if (r.get("kind").equals(kind) && r.get("period").startsWith("Q") == quarterly) l.add(r);
        }
        l.sort((a, b) -> a.get("period").compareTo(b.get("period")));
        return l;
    }

    private JsonArray series(String sym, String kind, boolean quarterly) {
        JsonArray a = new JsonArray();
        for (Map<String, String> r : rows(sym, kind, quarterly)) a.add(J.obj("symbol_name", sym, "year_value", r.get("period"), "value", J.r2(Data.num(r, "value"))));
        return a;
    }

    /** A ratio of two kinds, per year, in percent. */
    private JsonArray margin(String sym, String top) {
        JsonArray a = new JsonArray();
        List<Map<String, String>> t = rows(sym, top, false), s = rows(sym, "sales", false);
        for (int i = 0; i < Math.min(t.size(), s.size()); i++) {
            a.add(J.obj("symbol_name", sym, "year_value", t.get(i).get("period"), "value", J.r2(Data.num(t.get(i), "value") * 100 / Data.num(s.get(i), "value"))));
        }
        return a;
    }

    private String sym(Req q) {
        Map<String, String> d = market.day(q.param("symbol"));
        return d == null ? null : d.get("symbol");
    }

    /** ?symbol: model/StockFinancialChartsResultData: yearly sales, profit, margins, EPS, cash flows; quarterly sales. */
    Resp charts(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        String s = sym(q);
        if (s == null || rows(s, "sales", false).isEmpty()) return Resp.fail("No financials for " + q.param("symbol"));
        JsonObject d = J.obj("annual_sales", series(s, "sales", false), "net_profilt", series(s, "net_profit", false), "eps", series(s, "eps", false),
                "npm", margin(s, "net_profit"), "ebit_margin", margin(s, "ebit"), "ebita_margin", margin(s, "ebitda"),
                "operating_activites", series(s, "operating_cf", false), "investing_activities", series(s, "investing_cf", false),
                "financing_activities", series(s, "financing_cf", false), "sales_quaters", series(s, "sales", true));
        return Resp.json(J.obj("remark", "", "result", 1, "resultData", d, "resultMessage", s));
    }

    private JsonArray table(String sym, boolean quarterly, String[][] kinds) {
        JsonArray a = new JsonArray();
        for (String[] k : kinds) {
            for (Map<String, String> r : rows(sym, k[0], quarterly)) a.add(J.obj("name", k[1], "value", Data.dec2(Data.num(r, "value")), "year", r.get("period")));
        }
        return a;
    }

    /** {symbol} (no token): annual_result, quarterly_result, balance_sheet, cash_flow as [{name, value, year}] (crore). */
    Resp tables(Req q) {
        // FundamentalStocksFragment sends no token
        String s = sym(q);
        if (s == null || rows(s, "sales", false).isEmpty()) return Resp.json(J.obj("result", 0, "message", "No fundamentals for " + q.param("symbol")));
        return Resp.json(J.obj("result", 1, "symbol", s,
                "annual_result", table(s, false, new String[][] {{"sales", "Sales"}, {"ebitda", "EBITDA"}, {"net_profit", "Net Profit"}, {"eps", "EPS (Rs)"}}),
                "quarterly_result", table(s, true, new String[][] {{"sales", "Sales"}, {"net_profit", "Net Profit"}}),
                "balance_sheet", table(s, false, new String[][] {{"total_assets", "Total Assets"}, {"total_liabilities", "Total Liabilities"}}),
                "cash_flow", table(s, false, new String[][] {{"operating_cf", "Operating Activities"}, {"investing_cf", "Investing Activities"}, {"financing_cf", "Financing Activities"}})));
    }
}
