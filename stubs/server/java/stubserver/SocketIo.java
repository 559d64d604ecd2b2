package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoWSD;
import fi.iki.elonen.NanoWSD.WebSocketFrame;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * socket.io v4 (protocol 5) over engine.io 4, WebSocket transport (the app's handlers ask for
 * transports = ["websocket"]), at /socket.io/ on every host. The handshake query says what is sent:
 *  - live-quotes.example (utils/WebSocketHandler): symbols=A,B&tickType=all|...&requestFor=EQ ->
 *    "allTickData" (tickType all; every symbol of the data set when symbols is empty) or
 *    "watchlistTickData", an array of {symbol_name, open, high, low, last_trade_price, change,
 *    changePercent, madeHigh, madeLow, volume} (model/GptSocketDataItem);
 *  - live-oc.example (utils/WebSocketHandlerWithOptionChain), or requestFor=OPT:
 *    symbols=X&expiryDate=E -> "optTickData", an array of {symbol_name, strike_price, instrument_type,
 *    lastPrice, change, oi, volume} (model/SocketResponseForOpTab) for that expiry (the nearest when E
 *    matches none).
 * One batch at connect, then one a tick, each a step further along the day (Market).
 */
public final class SocketIo {
    static final int PING_INTERVAL = 25000, PING_TIMEOUT = 20000;
    private final Market market;
    private final Map<String, Conn> conns = new ConcurrentHashMap<>();

    public SocketIo(Market market) {
        this.market = market;
    }

    public static boolean isSocketIo(String path) {
        return path.toLowerCase().startsWith("/socket.io");
    }

    public NanoWSD.WebSocket open(IHTTPSession s, String host) {
        return new Conn(s, host);
    }

    public void tick() {
        for (Conn c : conns.values()) {
            if (c.connected) c.pushBatch();
        }
    }

    public void ping() {
        for (Conn c : conns.values()) c.sendPacket("2");
    }

    public int connectionCount() {
        return conns.size();
    }

    final class Conn extends NanoWSD.WebSocket {
        final String sid = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        final String host;
        final Map<String, String> query;
        final AtomicInteger step = new AtomicInteger();
        volatile boolean connected;

        Conn(IHTTPSession s, String host) {
            super(s);
            this.host = host;
            this.query = Req.parseQuery(s.getQueryParameterString());
        }

        @Override
        protected void onOpen() {
            conns.put(sid, this);
            JsonObject o = new JsonObject();
            o.addProperty("sid", sid);
            o.add("upgrades", new JsonArray());
            o.addProperty("pingInterval", PING_INTERVAL);
            o.addProperty("pingTimeout", PING_TIMEOUT);
            o.addProperty("maxPayload", 1000000);
            sendPacket("0" + o);
        }

        @Override
        protected void onMessage(WebSocketFrame f) {
            String m = new String(f.getBinaryPayload(), StandardCharsets.UTF_8);
            if (m.equals("2")) {
                sendPacket("3");
            } else if (m.startsWith("40")) {
                // socket.io CONNECT to the main namespace (any auth payload is accepted)
                connected = true;
                sendPacket("40{\"sid\":\"" + sid + "\"}");
                pushBatch();
            } else if (m.startsWith("41") || m.equals("1")) {
                connected = false;
                conns.remove(sid);
            }
        }

        void pushBatch() {
            int s = step.getAndIncrement();
            JsonArray items = new JsonArray();
            String event;
            if (host.startsWith("live-oc.") || "OPT".equalsIgnoreCase(query.get("requestFor"))) {
                event = "optTickData";
                for (Map<String, String> r : market.chain(query.get("symbols"), query.get("expiryDate"))) {
                    items.add(market.socketOptionTick(r, s));
                }
            } else {
                boolean all = "all".equalsIgnoreCase(query.get("tickType"));
                event = all ? "allTickData" : "watchlistTickData";
                List<String> symbols = SignalR.split(query.get("symbols"));
                if (symbols.isEmpty() && all) symbols = market.symbols();
                for (String sym : symbols) {
                    Market.Quote q = market.quote(sym, s);
                    if (q != null) items.add(market.socketTick(q));
                }
            }
            JsonArray packet = new JsonArray();
            packet.add(event);
            packet.add(items);
            sendPacket("42" + packet);
        }

        void sendPacket(String p) {
            if (!isOpen()) return;
            try {
                send(p);
            } catch (IOException e) {
                conns.remove(sid);
            }
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean remote) {
            conns.remove(sid);
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException e) {
            conns.remove(sid);
        }
    }
}
