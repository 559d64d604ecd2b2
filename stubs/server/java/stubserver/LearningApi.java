package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Learning: the video sessions (videos.json) as the app's own list and as a YouTube playlist page,
 * and the glossary of terms (terms.json) by first letter with pages and each term's detail.
 */
public final class LearningApi {
    private static final int PAGE = 10;
    private final Data data;
    private final Users users;

    public LearningApi(Data data, Users users) {
        this.data = data;
        this.users = users;
    }

    public void register(Routes r) {
        r.any("https://api.market-app.example/api/AppAPI/m_list_all_video_session/", this::videos);
        r.get("https://www.googleapis.com/youtube/v3/playlistItems", this::playlist);
        r.any("https://api.terms-app.example/api/PostAPI/m_list_term_sessions/", this::terms);
        r.any("https://api.termsapp.example/api/PostAPI/m_list_term_session_details/", this::term);
    }

    private List<JsonObject> list(String file) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.json(file).getAsJsonArray()) l.add(e.getAsJsonObject());
        return l;
    }

    private static String minutes(double m) {
        return String.format("%d:%02d", (int) m, Math.round((m - (int) m) * 60));
    }

    /** resultData: videos.json newest first {video_session_id, video_title, video_description, youtube keys, durations and thumbnails}. */
    Resp videos(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        List<JsonObject> v = list("videos.json");
        v.sort((a, b) -> J.str(b, "published").compareTo(J.str(a, "published")));
        JsonArray a = new JsonArray();
        for (JsonObject o : v) {
            a.add(J.obj("video_session_id", String.valueOf(o.get("id").getAsInt()), "video_title", o.get("title"), "video_description", o.get("description"),
                    "youtube_english_video_key", o.get("en_key"), "youtube_hindi_video_key", o.get("hi_key"),
                    "video_english_duration", minutes(o.get("en_minutes").getAsDouble()), "video_hindi_duration", minutes(o.get("hi_minutes").getAsDouble()),
                    "video_english_thumbnail", "https://i.ytimg.example/vi/" + J.str(o, "en_key") + "/mqdefault.jpg",
                    "video_hindi_thumbnail", "https://i.ytimg.example/vi/" + J.str(o, "hi_key") + "/mqdefault.jpg",
                    "created_at", o.get("published")));
        }
        return Resp.ok(a, a.size() + " videos");
    }

    /** ?maxResults&pageToken: a playlistItems page {items: [{snippet {title, description, resourceId.videoId, thumbnails}}], pageInfo, nextPageToken}. */
    Resp playlist(Req q) {
        List<JsonObject> v = list("videos.json");
        v.sort((a, b) -> J.str(b, "published").compareTo(J.str(a, "published")));
        int max = Math.max(1, Math.min(50, J.integer(q.param("maxResults"), 5))), start = J.integer(q.param("pageToken"), 0);
        JsonArray items = new JsonArray();
        for (int i = start; i < Math.min(v.size(), start + max); i++) {
            JsonObject o = v.get(i);
            String key = J.str(o, "en_key");
            JsonObject thumb = J.obj("url", "https://i.ytimg.example/vi/" + key + "/mqdefault.jpg", "width", 320, "height", 180);
            items.add(J.obj("kind", "youtube#playlistItem", "id", "item-" + o.get("id").getAsInt(),
                    "snippet", J.obj("publishedAt", J.str(o, "published") + "T00:00:00Z", "title", o.get("title"), "description", o.get("description"),
                            "position", i, "resourceId", J.obj("kind", "youtube#video", "videoId", key), "thumbnails", J.obj("medium", thumb, "default", thumb))));
        }
        JsonObject r = J.obj("kind", "youtube#playlistItemListResponse", "items", items, "pageInfo", J.obj("totalResults", v.size(), "resultsPerPage", max));
        if (start + max < v.size()) r.addProperty("nextPageToken", String.valueOf(start + max));
        return Resp.json(r);
    }

    /** ?page&term_type (a letter, or # for all): resultData {data: terms A-Z, total_pages}. */
    Resp terms(Req q) {
        String type = q.param("term_type", "#").trim();
        List<JsonObject> t = new ArrayList<>();
        for (JsonObject o : list("terms.json")) {
            if (type.equals("#") || type.isEmpty() || J.str(o, "title").toUpperCase().startsWith(type.toUpperCase())) t.add(o);
        }
        t.sort((a, b) -> J.str(a, "title").compareToIgnoreCase(J.str(b, "title")));
        int pages = Math.max(1, (t.size() + PAGE - 1) / PAGE), page = Math.max(1, J.integer(q.param("page"), 1));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(t.size(), page * PAGE); i++) {
            JsonObject o = t.get(i);
            a.add(J.obj("term_session_id", String.valueOf(o.get("id").getAsInt()), "term_title", o.get("title"), "term_content", o.get("content"), "term_image", ""));
        }
        if (a.size() == 0) return Resp.json(J.obj("result", 0, "resultData", J.obj("data", a, "total_pages", String.valueOf(pages)), "resultMessage", "No terms"));
        return Resp.ok(J.obj("data", a, "total_pages", String.valueOf(pages), "page", page), a.size() + " terms");
    }

    /** {term_id}: the term with its examples. */
    Resp term(Req q) {
        int id = J.integer(q.param("term_id"), -1);
        for (JsonObject o : list("terms.json")) {
            if (o.get("id").getAsInt() != id) continue;
            JsonArray ex = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("examples")) ex.add(J.obj("example_content", e.getAsString(), "example_image", ""));
            return Resp.ok(J.obj("term_session_id", String.valueOf(id), "term_title", o.get("title"), "term_content", o.get("content"), "term_examples", ex), J.str(o, "title"));
        }
        return Resp.fail("No term " + q.param("term_id"));
    }
}
