package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoWSD;
import fi.iki.elonen.NanoWSD.WebSocketFrame;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SignalR hubs (ASP.NET Core SignalR as the com.microsoft.signalr 5.0.4 client speaks it): every
 * host's /opSignalRHub answers negotiate (version 1), then the WebSocket transport with the JSON hub
 * protocol, each message ended by the record separator 0x1E: handshake, pings both ways, completions
 * for the client's invocations, close.
 *
 * What a connection receives, as the app's repositories listen:
 * - after POST api.example/api/Stocks/SubscribeSymbol or GET spot-live.example/api/Stocks/SubscribeSymbol
 *   {symbols, connectionId} (SignalRDataRepo, SpotPriceSignalRRepo), or the hub method SubscribeSymbol(symbols):
 *   "sendTickDataToAndroidAtSA"(connectionId, symbol, tickJson) for each symbol;
 * - after POST signalr-v2.marketapp.example/api/Stocks/SubscribeWatchlist {connectionId, watchlist_id, symbols}
 *   (ViewWatchListActivity), or SubscribeWatchlist(symbols[, watchlistId]):
 *   "sendTickDataToAndroid"(watchlistId, symbol, tickJson);
 * - after the hub method SubscribeOptionChain(symbol[, expiry]) (the option-chain connection of
 *   SignalRDataRepo has no subscribe call in the sources): "sendOpTickerData"(strikePrice, CE|PE, optionJson).
 * tickJson is a JSON text ({open, high, low, lastPrice, close = previous close, volume, ...}), as
 * model/WatchListCompanyModel.getTickerData and OptionChainSignalRModel.getTickerData parse it.
 * Each push moves a subscription one step along the day (Market), starting with one push at once.
 */
public final class SignalR {
    static final char RS = 0x1E;
    static final String HUB_PATH = "/opsignalrhub";
    private final Market market;
    private final Map<String, Conn> conns = new ConcurrentHashMap<>();
    /** connectionToken -> connectionId, from negotiate until the WebSocket opens. */
    private final Map<String, String> negotiated = new ConcurrentHashMap<>();

    public SignalR(Market market) {
        this.market = market;
    }

    public void register(Routes r) {
        r.any("https://*/opSignalRHub/negotiate", this::negotiate);
        r.any("https://*/api/Stocks/SubscribeSymbol", q -> subscribeRest(q, "sendTickDataToAndroidAtSA"));
        r.any("https://*/api/Stocks/SubscribeWatchlist", q -> subscribeRest(q, "sendTickDataToAndroid"));
    }

    public static boolean isHub(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.equals(HUB_PATH) || p.equals(HUB_PATH + "/");
    }

    Resp negotiate(Req q) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
        String token = UUID.randomUUID().toString();
        int version = StartPathApi.parseInt(q.query.get("negotiateVersion"), 0);
        negotiated.put(version >= 1 ? token : id, id);
        JsonObject o = new JsonObject();
        o.addProperty("negotiateVersion", Math.min(version, 1));
        o.addProperty("connectionId", id);
        if (version >= 1) o.addProperty("connectionToken", token);
        JsonArray transports = new JsonArray();
        JsonObject ws = new JsonObject();
        ws.addProperty("transport", "WebSockets");
        JsonArray formats = new JsonArray();
        formats.add("Text");
        formats.add("Binary");
        ws.add("transferFormats", formats);
        transports.add(ws);
        o.add("availableTransports", transports);
        return Resp.json(o);
    }

    /** REST subscribe: {symbols: "A,B", connectionId, watchlist_id?}; the answer is text, as the app reads it. */
    Resp subscribeRest(Req q, String method) {
        String cid = q.param("connectionId");
        Conn c = cid == null ? null : conns.get(cid);
        if (c == null) return Resp.json(404, fail("Unknown connectionId " + cid));
        String tag = method.equals("sendTickDataToAndroid") ? q.param("watchlist_id", cid) : cid;
        List<String> added = c.subscribe(method, split(q.param("symbols")), tag);
        return Resp.json(result("Subscribed", added));
    }

    public NanoWSD.WebSocket open(IHTTPSession s, String host) {
        String key = s.getParms().get("id");
        String id = key == null ? null : negotiated.remove(key);
        return new Conn(s, host, id != null ? id : UUID.randomUUID().toString().replace("-", "").substring(0, 22));
    }

    /** One push to every subscription. */
    public void tick() {
        for (Conn c : conns.values()) c.pushAll();
    }

    /** Keeps the clients' server timeout (the app sets 15 s) from running out. */
    public void ping() {
        for (Conn c : conns.values()) {
            if (c.handshaken) c.sendMessage("{\"type\":6}");
        }
    }

    public int connectionCount() {
        return conns.size();
    }

    private static final class Sub {
        final String method, symbol, tag, expiry;
        final AtomicInteger step = new AtomicInteger();

        Sub(String method, String symbol, String tag, String expiry) {
            this.method = method;
            this.symbol = symbol;
            this.tag = tag;
            this.expiry = expiry;
        }
    }

    /** One client connection. */
    final class Conn extends NanoWSD.WebSocket {
        final String host, id;
        volatile boolean handshaken;
        private final Map<String, Sub> subs = new ConcurrentHashMap<>();

        Conn(IHTTPSession s, String host, String id) {
            super(s);
            this.host = host;
            this.id = id;
        }

        @Override
        protected void onOpen() {
            conns.put(id, this);
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean remote) {
            conns.remove(id);
        }

        @Override
        protected void onMessage(WebSocketFrame f) {
            String text = new String(f.getBinaryPayload(), StandardCharsets.UTF_8);
            for (String m : text.split(String.valueOf(RS))) {
                if (!m.isBlank()) handle(m);
            }
        }

        private void handle(String m) {
            JsonObject o;
            try {
                o = JsonParser.parseString(m).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            if (!handshaken) {
                String protocol = o.has("protocol") ? o.get("protocol").getAsString() : "";
                if (protocol.equals("json")) {
                    handshaken = true;
                    sendMessage("{}");
                } else {
                    sendMessage("{\"error\":\"Only the json protocol is served here, not '" + protocol + "'.\"}");
                    closeQuietly();
                }
                return;
            }
            int type = o.has("type") ? o.get("type").getAsInt() : 0;
            if (type == 1 || type == 4) {
                invoke(o);
            } else if (type == 7) {
                closeQuietly();
            }
        }

        private void invoke(JsonObject o) {
            String target = o.has("target") ? o.get("target").getAsString() : "";
            JsonArray a = o.has("arguments") ? o.getAsJsonArray("arguments") : new JsonArray();
            String inv = o.has("invocationId") ? o.get("invocationId").getAsString() : null;
            JsonElement result = null;
            String error = null;
            switch (target) {
                case "SubscribeSymbol":
                    result = result("Subscribed", subscribe("sendTickDataToAndroidAtSA", split(arg(a, 0)), id));
                    break;
                case "SubscribeWatchlist":
                    result = result("Subscribed", subscribe("sendTickDataToAndroid", split(arg(a, 0)), arg(a, 1) == null ? id : arg(a, 1)));
                    break;
                case "SubscribeOptionChain":
                    result = result("Subscribed", subscribeOptions(arg(a, 0), arg(a, 1)));
                    break;
                case "Unsubscribe":
                    subs.clear();
                    result = result("Unsubscribed", new ArrayList<>());
                    break;
                default:
                    error = "Unknown hub method '" + target + "'";
            }
            if (inv != null) {
                JsonObject c = new JsonObject();
                c.addProperty("type", 3);
                c.addProperty("invocationId", inv);
                if (error != null) c.addProperty("error", error);
                else c.add("result", result);
                sendMessage(c.toString());
            }
        }

        List<String> subscribe(String method, List<String> symbols, String tag) {
            List<String> added = new ArrayList<>();
            for (String s : symbols) {
                if (market.day(s) == null) continue;
                Sub sub = new Sub(method, s, tag, null);
                subs.put(method + "|" + s.toUpperCase(Locale.ROOT), sub);
                added.add(s);
                push(sub);
            }
            return added;
        }

        List<String> subscribeOptions(String symbol, String expiry) {
            List<String> added = new ArrayList<>();
            if (symbol == null || market.chain(symbol, expiry).isEmpty()) return added;
            Sub sub = new Sub("sendOpTickerData", symbol, id, expiry);
            subs.put("sendOpTickerData|" + symbol.toUpperCase(Locale.ROOT), sub);
            added.add(symbol);
            push(sub);
            return added;
        }

        void pushAll() {
            for (Sub s : subs.values()) push(s);
        }

        private void push(Sub s) {
            int step = s.step.getAndIncrement();
            if (s.method.equals("sendOpTickerData")) {
                for (Map<String, String> r : market.chain(s.symbol, s.expiry)) {
                    sendInvocation(s.method, r.get("strike"), r.get("type"), market.optionAt(r, step).toString());
                }
            } else {
                Market.Quote q = market.quote(s.symbol, step);
                if (q != null) sendInvocation(s.method, s.tag, s.symbol, market.signalRTick(q).toString());
            }
        }

        private void sendInvocation(String target, String... args) {
            JsonObject o = new JsonObject();
            o.addProperty("type", 1);
            o.addProperty("target", target);
            JsonArray a = new JsonArray();
            for (String x : args) a.add(x);
            o.add("arguments", a);
            sendMessage(o.toString());
        }

        void sendMessage(String json) {
            if (!isOpen()) return;
            try {
                send(json + RS);
            } catch (IOException e) {
                conns.remove(id);
            }
        }

        private void closeQuietly() {
            try {
                close(WebSocketFrame.CloseCode.NormalClosure, "", false);
            } catch (IOException ignored) {
                // gone already
            }
            conns.remove(id);
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException e) {
            conns.remove(id);
        }
    }

    private static String arg(JsonArray a, int i) {
        return a.size() > i && !a.get(i).isJsonNull() ? a.get(i).getAsString() : null;
    }

    static List<String> split(String symbols) {
        List<String> l = new ArrayList<>();
        if (symbols == null) return l;
        for (String s : symbols.split(",")) {
            if (!s.isBlank()) l.add(s.trim());
        }
        return l;
    }

    private static JsonObject result(String msg, List<String> symbols) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("resultMessage", msg);
        JsonArray a = new JsonArray();
        for (String s : symbols) a.add(s);
        o.add("symbols", a);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("resultMessage", msg);
        return o;
    }
}
