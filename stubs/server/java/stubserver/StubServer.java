package stubserver;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in for the app's servers: one TLS port, 127.0.0.1:443, serving the REST
 * endpoints by host and path (Routes), the SignalR hubs (SignalR) and the socket.io feeds (SocketIo),
 * every answer worked out from the data set (Data) and what clients wrote (Users).
 *
 * Clients reach it through settings only: -Djdk.net.hosts.file=stubs/hosts maps the code's host names
 * to 127.0.0.1, and -Djavax.net.ssl.trustStore=target/stub-tls/trust.p12 trusts its certificate (made by
 * build/stub-tls.sh). Settings of its own (system properties): stubserver.host (127.0.0.1),
 * stubserver.port (443), stubserver.keystore (target/stub-tls/server.p12), stubserver.keystorePassword
 * (changeit), stubserver.data (stubs/server/data), stubserver.tickMillis (1000), stubserver.verbose.
 *
 * Use: StubServer.shared().start() ... stop(); start() does nothing when this JVM already serves.
 */
public final class StubServer {
    private static StubServer shared;
    /** Set while some StubServer of this JVM (of any class loader, e.g. Robolectric's) listens. */
    static final String RUNNING = "stubserver.running";

    private final Data data = Data.fromSettings();
    private final Users users = new Users(data);
    private final Market market = new Market(data);
    private final Routes routes = new Routes();
    private final SignalR signalR = new SignalR(market);
    private final SocketIo socketIo = new SocketIo(market);
    private final Deque<String> log = new ArrayDeque<>();
    private Http http;
    private ScheduledExecutorService timer;

    public StubServer() {
        StartPathApi start = new StartPathApi(data, users, market);
        start.register(routes);
        new AccountApi(data, users, start).register(routes);
        new HomeApi(data, users, market).register(routes);
        WatchlistApi watchlists = new WatchlistApi(data, users, market);
        watchlists.register(routes);
        new OptionChainApi(data, users, market).register(routes);
        new IndexApi(data, users, market).register(routes);
        new StatsApi(data, users, market).register(routes);
        new MarketApi(data, users, market).register(routes);
        new StockApi(data, users, market).register(routes);
        new AlertApi(data, users, market).register(routes);
        new NewsApi(data).register(routes);
        new BrokerApi(data, users, market).register(routes);
        new PaymentApi(data, users).register(routes);
        new ScreenerApi(data, users, market, watchlists).register(routes);
        new OptionScreenerApi(data, users, market).register(routes);
        new EodScreenerApi(data, users, market, watchlists).register(routes);
        new LoginApi(users).register(routes);
        new TrendApi(data, users, market).register(routes);
        new BreadthApi(data, users, market).register(routes);
        new LearningApi(data, users).register(routes);
        new FinancialsApi(data, users, market).register(routes);
        new WebPagesApi(data, market).register(routes);
        signalR.register(routes);
    }

    /** The JVM's shared server (one per class loader). */
    public static synchronized StubServer shared() {
        if (shared == null) shared = new StubServer();
        return shared;
    }

    public Routes routes() {
        return routes;
    }

    public Data data() {
        return data;
    }

    public Users users() {
        return users;
    }

    public Market market() {
        return market;
    }

    /** Starts listening; does nothing when this server, or another of this JVM, already does. */
    public synchronized StubServer start() {
        if (http != null || System.getProperty(RUNNING) != null) return this;
        String host = System.getProperty("stubserver.host", "127.0.0.1");
        int port = Integer.getInteger("stubserver.port", 443);
        Http h = new Http(host, port);
        try {
            h.makeSecure(sslContext().getServerSocketFactory(), null);
            h.start(0, true);
        } catch (BindException e) {
            throw new IllegalStateException("stand-in server: " + host + ":" + port + " is taken (another process serves it?)", e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http = h;
        long tick = Long.getLong("stubserver.tickMillis", 1000);
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stubserver-ticks");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleAtFixedRate(this::tickSafely, tick, tick, TimeUnit.MILLISECONDS);
        timer.scheduleAtFixedRate(signalR::ping, 5, 5, TimeUnit.SECONDS);
        timer.scheduleAtFixedRate(socketIo::ping, SocketIo.PING_INTERVAL, SocketIo.PING_INTERVAL, TimeUnit.MILLISECONDS);
        System.setProperty(RUNNING, host + ":" + port);
        return this;
    }

    public synchronized void stop() {
        if (http == null) return;
        timer.shutdownNow();
        http.stop();
        http = null;
        System.clearProperty(RUNNING);
    }

    public synchronized boolean isRunning() {
        return http != null;
    }

    /** The last requests served ("GET https://host/path -> 200"), newest last. */
    public List<String> recentRequests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void tickSafely() {
        try {
            signalR.tick();
            socketIo.tick();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static SSLContext sslContext() throws IOException {
        Path ks = Paths.get(System.getProperty("stubserver.keystore", "target/stub-tls/server.p12"));
        char[] pass = System.getProperty("stubserver.keystorePassword", "changeit").toCharArray();
        if (!Files.exists(ks)) throw new IOException("no server key " + ks.toAbsolutePath() + ": build/stub-tls.sh makes it (run by the build)");
        try (InputStream in = Files.newInputStream(ks)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, pass);
            // the JDK's own TLS, whatever provider a test framework put first
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(store, pass);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS sets up its named curves once per JVM, asking the first provider for EC parameters;
            // Conscrypt (which Robolectric puts first) refuses some of them, so set them up without it.
            java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
            if (conscrypt != null) java.security.Security.removeProvider(conscrypt.getName());
            try {
                ctx.createSSLEngine();
            } finally {
                if (conscrypt != null) java.security.Security.insertProviderAt(conscrypt, 1);
            }
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("server key " + ks, e);
        }
    }

    private void record(String line) {
        if (Boolean.getBoolean("stubserver.verbose")) System.err.println("[stubserver] " + line);
        synchronized (log) {
            log.addLast(line);
            while (log.size() > 200) log.removeFirst();
        }
    }

    static String hostOf(NanoHTTPD.IHTTPSession s) {
        String h = s.getHeaders().getOrDefault("host", "");
        int i = h.lastIndexOf(':');
        if (i > 0 && h.indexOf(']') < i) h = h.substring(0, i);
        return h.toLowerCase(Locale.ROOT);
    }

    private final class Http extends NanoWSD {
        Http(String host, int port) {
            super(host, port);
        }

        @Override
        public Response serve(IHTTPSession s) {
            if (isWebsocketRequested(s) && !SignalR.isHub(s.getUri()) && !SocketIo.isSocketIo(s.getUri())) {
                record("WS https://" + hostOf(s) + s.getUri() + " -> 404");
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no WebSocket endpoint here");
            }
            return super.serve(s);
        }

        @Override
        protected WebSocket openWebSocket(IHTTPSession s) {
            String host = hostOf(s);
            record("WS https://" + host + s.getUri() + " -> 101");
            return SignalR.isHub(s.getUri()) ? signalR.open(s, host) : socketIo.open(s, host);
        }

        @Override
        protected Response serveHttp(IHTTPSession s) {
            Req q;
            try {
                q = new Req(s.getMethod().name(), hostOf(s), s.getUri(), Req.parseQuery(s.getQueryParameterString()),
                        new LinkedHashMap<>(s.getHeaders()), readBody(s));
            } catch (IOException e) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "unreadable request");
            }
            Resp r;
            Routes.Handler h = routes.find(q.method, q.host, q.path);
            try {
                if (h != null) {
                    r = h.handle(q);
                } else if (SocketIo.isSocketIo(q.path)) {
                    r = Resp.json(400, "{\"code\":3,\"message\":\"Bad request: only the websocket transport is served\"}");
                } else {
                    r = Resp.notFound(q);
                }
            } catch (Exception e) {
                e.printStackTrace();
                r = Resp.json(500, "{\"result\":0,\"resultMessage\":\"stand-in server error: " + e.getClass().getSimpleName() + "\"}");
            }
            record(q + " -> " + r.status);
            Response out = r.bytes != null
                    ? newFixedLengthResponse(status(r.status), r.contentType, new java.io.ByteArrayInputStream(r.bytes), r.bytes.length)
                    : newFixedLengthResponse(status(r.status), r.contentType, r.body);
            for (Map.Entry<String, String> e : r.headers.entrySet()) out.addHeader(e.getKey(), e.getValue());
            return out;
        }

        @Override
        protected boolean useGzipWhenAccepted(Response r) {
            return false;
        }
    }

    private static String readBody(NanoHTTPD.IHTTPSession s) throws IOException {
        String len = s.getHeaders().get("content-length");
        if (len == null) return "";
        long n = Long.parseLong(len.trim());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = s.getInputStream();
        byte[] buf = new byte[8192];
        while (n > 0) {
            int k = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (k < 0) break;
            out.write(buf, 0, k);
            n -= k;
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static NanoHTTPD.Response.IStatus status(int code) {
        for (NanoHTTPD.Response.Status st : NanoHTTPD.Response.Status.values()) {
            if (st.getRequestStatus() == code) return st;
        }
        return new NanoHTTPD.Response.IStatus() {
            @Override
            public String getDescription() {
                return code + " Status " + code;
            }

            @Override
            public int getRequestStatus() {
                return code;
            }
        };
    }

    /** Start runner: serves until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        StubServer s = shared().start();
        System.out.println("stand-in server on " + System.getProperty(RUNNING) + ", data " + s.data().dir() + "; routes:");
        for (String r : s.routes().list()) System.out.println("  " + r);
        Thread.currentThread().join();
    }
}
