package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

/**
 * Pages the app opens in a WebView: the chart page of a symbol (the day's prices and an SVG line of
 * its path, from Market), the site's broker tab and home page (brokers.json), and the policy pages
 * (titled from the path, with config.json's contact).
 */
public final class WebPagesApi {
    private final Data data;
    private final Market market;

    public WebPagesApi(Data data, Market market) {
        this.data = data;
        this.market = market;
    }

    public void register(Routes r) {
        r.get("https://charts.tradingapp.example/{}", this::chart);
        r.get("https://charts.tradingapp.example/", this::chart);
        r.get("https://www.valririx.in/", this::site);
        r.get("https://www.valririx.in/my-profile", this::site);
        r.get("https://www.marketapp.example/app/{}", this::policy);
        r.get("https://www.sitehost.example/", this::policy);
        r.get("https://assets.marketdesk.example/images/header/{}", this::logo);
    }

    private static Resp html(String title, String body) {
        return new Resp(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** /SYMBOL (NIFTY 50 when none): open, high, low, last, change and the path of the day as an SVG polyline. */
    Resp chart(Req q) {
        String seg = Routes.lastSegment(q.path);
        Map<String, String> d = market.day(seg.isEmpty() ? "NIFTY" : seg);
        if (d == null) return new Resp(404, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><p>No chart for " + esc(seg) + "</p></body></html>");
        Market.Quote x = market.quote(d.get("symbol"), Market.LAST);
        StringBuilder pts = new StringBuilder();
        double span = Math.max(0.01, x.high - x.low);
        for (int i = 0; i < Market.STEPS; i++) {
            double p = Market.pathPrice(d, i);
            pts.append(i * 10).append(',').append(Math.round(200 - (p - x.low) / span * 180)).append(' ');
        }
        String body = "<p>" + J.today(data) + ": open " + Data.money(x.open) + ", high " + Data.money(x.high) + ", low " + Data.money(x.low)
                + ", last " + Data.money(x.last) + " (" + Data.dec2(x.change()) + ", " + Data.dec2(x.changePercent()) + "%)</p>"
                + "<svg width=\"400\" height=\"210\"><polyline fill=\"none\" stroke=\"" + (x.change() >= 0 ? "green" : "red") + "\" points=\"" + pts.toString().trim() + "\"/></svg>";
        return html(d.get("name") == null ? x.symbol : d.get("name"), body);
    }

    /** The site's home / profile broker tab: the brokers of brokers.json with their charges. */
    Resp site(Req q) {
        StringBuilder b = new StringBuilder("<ul>");
        for (JsonElement e : data.json("brokers.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            b.append("<li>").append(esc(J.str(o, "broker_name"))).append(": account opening Rs ").append(o.get("account_opening_charges").getAsInt())
                    .append(", intraday Rs ").append(o.get("intraday_brokerage").getAsInt()).append(" per order, rating ").append(o.get("rating").getAsDouble()).append("</li>");
        }
        b.append("</ul>");
        return html("brokers".equals(q.param("tab")) ? "Connect a broker" : "valririx", b.toString());
    }

    /** A policy page named by its path, with the support contact of config.json. */
    Resp policy(Req q) {
        String seg = Routes.lastSegment(q.path);
        String title = seg.isEmpty() ? "Home" : Character.toUpperCase(seg.charAt(0)) + seg.substring(1).replace('-', ' ');
        String mail = J.str(data.json("config.json").getAsJsonObject(), "support_email");
        return html(title, "<p>Questions about this page: <a href=\"mailto:" + esc(mail) + "\">" + esc(mail) + "</a>.</p>");
    }

    /** /images/header/NAME.svg: an SVG badge with the file's name. */
    Resp logo(Req q) {
        String name = Routes.lastSegment(q.path).replaceAll("\\.svg$", "");
        if (!Routes.lastSegment(q.path).endsWith(".svg")) return Resp.notFound(q);
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"160\" height=\"40\" viewBox=\"0 0 160 40\">"
                + "<rect width=\"160\" height=\"40\" rx=\"6\" fill=\"#1f3a93\"/><text x=\"80\" y=\"26\" font-size=\"16\" text-anchor=\"middle\" fill=\"#ffffff\">"
                + esc(name) + "</text></svg>";
        return new Resp(200, "image/svg+xml", svg);
    }
}
