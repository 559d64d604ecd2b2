package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The RSS feeds the news screens read (NewsListFragment, model/NewsModel, HomeNewsFeedCallback): one
 * feed per source host, RSS 2.0 built from the news.json items of that source, newest first, with
 * the date format NewsModel expects of each feed (ISO with offset for the Economic Times, RFC 822
 * for the others).
 */
public final class NewsApi {
    private static final ZoneOffset IST = ZoneOffset.ofHoursMinutes(5, 30);
    private final Data data;

    public NewsApi(Data data) {
        this.data = data;
    }

    public void register(Routes r) {
        r.get("https://economictimes.indiatimes.com/rssfeedstopstories.cms", q -> feed(q, "economictimes", "The Economic Times", true));
        r.get("https://www.business-standard.com/rss/home_page_top_stories.rss", q -> feed(q, "business-standard", "Business Standard", false));
        r.get("https://www.moneycontrol.com/rss/business.xml", q -> feed(q, "moneycontrol", "Money Control", false));
        r.get("https://www.cnbc.com/id/10001147/device/rss/rss.html", q -> feed(q, "cnbc", "CNBC", false));
        r.get("https://feeds.feedburner.com/ndtvprofit-latest", q -> feed(q, "ndtvprofit", "NDTV Profit", false));
        r.get("https://www.bloombergquint.com/stories.rss", q -> feed(q, "bloombergquint", "Bloomberg Quint", false));
    }

    Resp feed(Req q, String source, String title, boolean isoDates) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.json("news.json").getAsJsonArray()) {
            JsonObject n = e.getAsJsonObject();
            if (source.equalsIgnoreCase(J.str(n, "source"))) items.add(n);
        }
        items.sort((a, b) -> J.str(b, "published").compareTo(J.str(a, "published")));
        DateTimeFormatter rfc = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        DateTimeFormatter iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\" xmlns:atom=\"http://www.w3.org/2005/Atom\">\n<channel>\n");
        x.append("<title>").append(esc(title)).append("</title>\n<link>https://").append(q.host).append("/</link>\n");
        x.append("<description>").append(esc(title)).append(" top stories</description>\n<language>en</language>\n");
        if (!items.isEmpty()) {
            x.append("<lastBuildDate>").append(LocalDateTime.parse(J.str(items.get(0), "published").replace(' ', 'T')).atOffset(IST).format(rfc)).append("</lastBuildDate>\n");
        }
        for (JsonObject n : items) {
            var at = LocalDateTime.parse(J.str(n, "published").replace(' ', 'T')).atOffset(IST);
            String link = "https://" + q.host + "/news/" + n.get("id").getAsInt();
            String summary = J.str(n, "summary");
            x.append("<item>\n<title>").append(esc(J.str(n, "title"))).append("</title>\n");
            x.append("<link>").append(link).append("</link>\n<guid>").append(link).append("</guid>\n");
            x.append("<pubDate>").append(isoDates ? at.format(iso) : at.format(rfc)).append("</pubDate>\n");
            x.append("<description>").append(esc(summary)).append("</description>\n");
            x.append("<category>").append(esc(n.get("symbols").getAsJsonArray().toString().replaceAll("[\\[\\]\"]", ""))).append("</category>\n");
            if (isoDates) x.append("<image></image>\n<articleBody>").append(esc(summary)).append("</articleBody>\n");
            x.append("<content:encoded>").append(esc("<p>" + summary + "</p>")).append("</content:encoded>\n");
            x.append("</item>\n");
        }
        x.append("</channel>\n</rss>\n");
        return new Resp(200, "application/rss+xml; charset=utf-8", x.toString());
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
