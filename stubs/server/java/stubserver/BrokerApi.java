package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The broker directory (list with pages and filters, search, detail, comparison, call-back request,
 * contact form) from brokers.json, and broker connection for the signed-in user: the connectable
 * brokers, the redirection page that completes a connection for a token, the connection check,
 * disconnect and the portfolio (users.json holdings valued at the trading day's close).
 */
public final class BrokerApi {
    private final Data data;
    private final Users users;
    private final Market market;

    public BrokerApi(Data data, Users users, Market market) {
        this.data = data;
        this.users = users;
        this.market = market;
    }

    public void register(Routes r) {
        r.any("https://www.brokerapp.example/api/broker-directory.php", this::directory);
        r.any("https://www.brokerapp.example/api/filter-broker-directory.php", this::directory);
        r.any("https://www.brokerapp.example/api/search_broker-directory.php", this::directory);
        r.any("https://www.brokerdirectory.example/api/broker-directory-single.php", this::single);
        r.any("https://www.trading-portal.example/api/broker-directory-single.php", this::single);
        r.any("https://www.broker-app.example/api/request-a-callback.php", this::callback);
        r.any("https://api.brokerapp.example/api/PostAPI/m_contact_us/", this::contact);
        r.any("https://api.brokerapp.example/mobileapi/Brokers/getBrokers", this::connectable);
        r.any("https://www.valririx.in/connect-broker/redirection-broker/", this::redirection);
        r.any("https://www.brokerapp.example/connect-broker/broker-check-authentication", this::checkConnection);
        r.any("https://api.brokerapp.example/mobileapi/Brokers/brokerConnect", this::checkConnection);
        r.any("https://www.brokerapp.example/connect-broker/broker-disconnect", this::disconnect);
        r.any("https://api.brokerapp.example/mobileapi/Brokers/portfolioDetail", this::portfolio);
        r.any("https://api.brokerapp.example/mobileapi/Brokers/updatePortfolioPermission", this::portfolioPermission);
    }

    private List<JsonObject> brokers() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.json("brokers.json").getAsJsonArray()) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject card(JsonObject b) {
        return J.obj("company_id", String.valueOf(b.get("id").getAsInt()), "company_name", b.get("broker_name"), "company_image", "",
                "company_recommended", b.get("rating").getAsDouble() >= 4.3 ? "1" : "0", "company_rating", String.valueOf(b.get("rating").getAsDouble()),
                "service_type", b.get("service_type"), "annual_amc", String.valueOf(b.get("maintenance_charges").getAsInt()));
    }

    /**
     * ?limit&page_no&search_field (CompareBrokerFilterActivity's JSON filter: broker_type 1 full service or 2 discount,
     * annual_amc "min,max" of the annual charge) or ?search_title: msg = the page's brokers by rating, total_page, min/max annual charge.
     */
    Resp directory(Req q) {
        int limit = Math.max(1, J.integer(q.param("limit"), 12)), page = Math.max(1, J.integer(q.param("page_no"), 1));
        JsonObject f = new JsonObject();
        String sf = q.param("search_field");
        if (sf != null && sf.trim().startsWith("{")) {
            try {
                f = JsonParser.parseString(sf).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // no filter
            }
        }
        String title = q.param("search_title");
        List<JsonObject> all = brokers(), l = new ArrayList<>();
        double lo = Double.MAX_VALUE, hi = 0;
        for (JsonObject b : all) {
            double amc = b.get("maintenance_charges").getAsDouble();
            lo = Math.min(lo, amc);
            hi = Math.max(hi, amc);
            if (title != null && !J.str(b, "broker_name").toLowerCase(Locale.ROOT).contains(title.toLowerCase(Locale.ROOT).trim())) continue;
            String[] range = String.valueOf(J.str(f, "annual_amc")).split(",");
            if (range.length == 2 && (amc < J.num(range[0], 0) || amc > J.num(range[1], Double.MAX_VALUE))) continue;
            String type = "1".equals(J.str(f, "broker_type")) ? "Full service" : "2".equals(J.str(f, "broker_type")) ? "Discount" : null;
            if (type != null && !type.equalsIgnoreCase(J.str(b, "service_type"))) continue;
            l.add(b);
        }
        l.sort((a, b) -> Double.compare(b.get("rating").getAsDouble(), a.get("rating").getAsDouble()));
        int pages = Math.max(1, (l.size() + limit - 1) / limit);
        JsonArray msg = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(l.size(), page * limit); i++) msg.add(card(l.get(i)));
        int result = msg.size() > 0 ? 1 : 0;
        return Resp.json(J.obj("result", result, "msg", msg, "total_page", pages, "total", l.size(),
                "min_price", String.valueOf((long) (all.isEmpty() ? 0 : lo)), "max_price", String.valueOf((long) hi)));
    }

    /**
     * ?companyid: msg [{company_*, header: [{header, values: [{column_name, column_value}]}]}]; for "id1,id2"
     * (the comparison) one entry whose values hold both brokers' values as "first????second".
     */
    Resp single(Req q) {
        List<JsonObject> found = new ArrayList<>();
        for (String part : String.valueOf(q.param("companyid")).split(",")) {
            int id = J.integer(part.trim(), -1);
            for (JsonObject b : brokers()) if (b.get("id").getAsInt() == id) found.add(b);
        }
        if (found.isEmpty()) return Resp.json(J.obj("result", 0, "msg", new JsonArray(), "message", "No broker " + q.param("companyid")));
        JsonObject o = card(found.get(0));
        JsonArray h = new JsonArray();
        h.add(section("Charges", found, new String[] {"Account opening", "Annual maintenance"},
                b -> "Rs " + b.get("account_opening_charges").getAsInt(), b -> "Rs " + b.get("maintenance_charges").getAsInt()));
        h.add(section("Brokerage", found, new String[] {"Equity delivery", "Equity intraday"},
                b -> brokerage(b.get("delivery_brokerage").getAsDouble()), b -> brokerage(b.get("intraday_brokerage").getAsDouble())));
        h.add(section("About", found, new String[] {"Service type", "Rating", "Website"},
                b -> J.str(b, "service_type"), b -> b.get("rating").getAsDouble() + " / 5", b -> J.str(b, "site")));
        o.add("header", h);
        JsonArray msg = new JsonArray();
        msg.add(o);
        return Resp.json(J.obj("result", 1, "msg", msg));
    }

    private static String brokerage(double v) {
        return v == 0 ? "Free" : "Rs " + (long) v + " per order";
    }

    /** One row per name: its value joins the brokers' values with "????". */
    @SafeVarargs
    private static JsonObject section(String header, List<JsonObject> bs, String[] names, java.util.function.Function<JsonObject, String>... values) {
        JsonArray v = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            List<String> vals = new ArrayList<>();
            for (JsonObject b : bs) vals.add(values[i].apply(b));
            v.add(J.obj("column_name", names[i], "column_value", String.join("????", vals)));
        }
        return J.obj("header", header, "values", v);
    }

    /** {name, email, mobile, contact_for, company_name}: checked and acknowledged with a reference. */
    Resp callback(Req q) {
        String name = q.param("name"), email = q.param("email"), mobile = q.param("mobile"), company = q.param("company_name");
        if (name == null || name.isBlank()) return Resp.json(J.obj("result", 0, "message", "Name is required"));
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Resp.json(J.obj("result", 0, "message", "Enter a valid e-mail"));
        if (mobile == null || !mobile.replaceAll("\\D", "").matches("\\d{10}")) return Resp.json(J.obj("result", 0, "message", "Enter a 10 digit mobile number"));
        String ref = "CB" + Math.floorMod((name + email + mobile + company).hashCode(), 1_000_000);
        return Resp.json(J.obj("result", 1, "message", "Thanks " + name.trim() + ", " + (company == null ? "the broker" : company) + " will call you back", "reference", ref));
    }

    /** {user_name, user_email, query} (a guest's feedback comes with both empty): the query is checked and acknowledged. */
    Resp contact(Req q) {
        String email = q.param("user_email"), query = q.param("query");
        if (query == null || query.trim().length() < 5) return Resp.fail("Please describe your query");
        return Resp.ok(J.obj("ticket", "Q" + Math.floorMod((email + query).hashCode(), 1_000_000), "characters", query.trim().length()), "We have received your query");
    }

    /** model/AuthToken: the brokers the app can connect (brokers.json), no secrets. */
    Resp connectable(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        JsonArray a = new JsonArray();
        List<JsonObject> l = brokers();
        // in the order of their connect codes (1..7), as the broker picker reads its icons by position
        l.sort((x, y) -> Integer.compare(x.get("connect_type").getAsInt(), y.get("connect_type").getAsInt()));
        for (JsonObject b : l) {
            a.add(J.obj("auth_token", "", "broker_fev_icon", "", "broker_fev_icon_app", J.str(b, "broker_name"), "broker_id", b.get("connect_type").getAsInt(),
                    "broker_name", b.get("broker_name"), "partner_id", "", "password", ""));
        }
        return Resp.json(J.obj("remark", "", "result", 1, "resultData", a, "resultMessage", a.size() + " brokers"));
    }

    private JsonObject brokerByName(String name) {
        if (name == null) return null;
        for (JsonObject b : brokers()) if (J.str(b, "broker_name").replace(" ", "").equalsIgnoreCase(name.replace(" ", ""))) return b;
        return null;
    }

    private JsonObject brokerByType(String type) {
        for (JsonObject b : brokers()) if (String.valueOf(b.get("connect_type").getAsInt()).equals(type)) return b;
        return null;
    }

    /**
     * ?broker_name&token: the end of a broker login; connects the broker to the token's user, answers a page saying
     * so, sets the outcome in the _brokerError cookie and redirects to the site's broker tab, where the app reads it.
     */
    Resp redirection(Req q) {
        Users.Session s = users.byToken(q.query.get("token"));
        JsonObject b = brokerByName(q.param("broker_name"));
        String html, status;
        if (s == null || s.isGuest()) {
            html = status = "Please log in to connect a broker.";
        } else if (b == null) {
            html = status = "This broker cannot be connected.";
        } else {
            status = "Broker Connected Sucessfully!";
            for (Users.Session o : users.sessionsOf(s.email)) {
                o.writes.put("broker_connected", true);
                o.writes.put("broker_type", String.valueOf(b.get("connect_type").getAsInt()));
                o.writes.put("broker_name", J.str(b, "broker_name"));
            }
            html = J.str(b, "broker_name") + " is connected. You can close this page.";
        }
        // the end of the flow: the outcome in the _brokerError cookie (spaces as %20), then the site's broker tab
        Resp r = new Resp(302, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>Connect broker</title></head><body><p>" + html + "</p></body></html>");
        r.headers.put("Set-Cookie", "_brokerError=" + status.replace(" ", "%20") + "; Path=/");
        r.headers.put("Location", "https://www.valririx.in/?tab=brokers");
        return r;
    }

    /** {broker_type}: status 1 when the user connected that broker (any broker when no type is sent). */
    Resp checkConnection(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        Map<String, Object> w = users.writesOf(s);
        boolean on = Boolean.TRUE.equals(w.get("broker_connected"));
        String type = q.param("broker_type");
        boolean match = on && (type == null || type.isBlank() || type.equals(String.valueOf(w.get("broker_type"))));
        return Resp.json(J.obj("status", match ? 1 : 0, "result", match ? 1 : 0, "broker_type", w.get("broker_type") == null ? null : w.get("broker_type").toString(),
                "broker_name", w.get("broker_name") == null ? null : w.get("broker_name").toString(), "message", match ? "Connected" : "Not connected"));
    }

    /** {status, result: the message the app shows}. */
    Resp disconnect(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        if (!Boolean.TRUE.equals(users.writesOf(s).get("broker_connected"))) return Resp.json(J.obj("status", 0, "result", "No broker connected"));
        for (Users.Session o : s.isGuest() ? List.of(s) : users.sessionsOf(s.email)) {
            o.writes.put("broker_connected", false);
            o.writes.remove("broker_type");
            o.writes.remove("broker_name");
        }
        return Resp.json(J.obj("status", 1, "result", "Broker disconnected"));
    }

    /** model/BrokerPortfolioModel: the user's holdings (users.json) at the close: invested, net worth, P&L; needs a connected broker. */
    Resp portfolio(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        if (s.isGuest() || !Boolean.TRUE.equals(users.writesOf(s).get("broker_connected"))) return Resp.json(J.obj("remark", "", "result", 0, "resultData", new JsonArray(), "resultMessage", "Connect a broker to see the portfolio"));
        if (Boolean.FALSE.equals(users.writesOf(s).get("portfolio_permission"))) return Resp.json(J.obj("remark", "", "result", 0, "resultData", new JsonArray(), "resultMessage", "Portfolio permission is off"));
        JsonObject u = users.user(s.email);
        JsonArray a = new JsonArray();
        double inv = 0, worth = 0;
        if (u.has("holdings")) {
            for (JsonElement e : u.getAsJsonArray("holdings")) {
                JsonObject h = e.getAsJsonObject();
                Market.Quote x = market.quote(J.str(h, "symbol"), Market.LAST);
                if (x == null) continue;
                double qty = h.get("quantity").getAsDouble(), avg = h.get("average_price").getAsDouble(), i = qty * avg, n = qty * x.last;
                inv += i;
                worth += n;
                // per share, as the portfolio rows multiply by the quantity; updated at the trading day's close (15:30 IST)
                a.add(J.obj("symbol", x.symbol, "invested_amount", J.r2(avg), "net_worth", J.r2(x.last), "pnl", J.r2(n - i), "portfolio_type", "holding",
                        "created_at", J.today(data) + "T10:00:00.000", "symbol_data", J.obj("Quantity", (int) qty, "AveragePrice", avg,
                                "LastPrice", J.r2(x.last), "ClosePrice", J.r2(x.prevClose), "bought_on", h.get("bought_on")).toString()));
            }
        }
        return Resp.json(J.obj("remark", J.obj("invested", J.r2(inv), "net_worth", J.r2(worth), "pnl", J.r2(worth - inv)).toString(), "result", 1, "resultData", a,
                "resultMessage", a.size() + " holdings"));
    }

    Resp portfolioPermission(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        String p = q.param("permission", q.param("portfolio_permission"));
        boolean on = p == null || p.equalsIgnoreCase("true") || p.equals("1");
        users.writeAll(s, "portfolio_permission", on);
        return Resp.ok(J.obj("portfolio_permission", on), "Portfolio permission " + (on ? "on" : "off"));
    }
}
