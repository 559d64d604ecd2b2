package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stand-in server as the app's clients meet it under Robolectric: host names through the hosts
 * file, TLS through the trust store (pom.xml's surefire argLine), OkHttp 3.12, SignalR 5.0.4, socket.io 2.1.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerTest {
    private static final OkHttpClient HTTP = new OkHttpClient();

    @BeforeClass
    public static void startServer() {
        StubServer.shared().start();
    }

    @Test
    public void indexValueIsTheDataSetsAndNeedsAToken() throws Exception {
        String token = call("https://onboarding.api.example/webapi/Account/guest-token", "{}", null)
                .getAsJsonObject("resultData").get("token").getAsString();
        JsonObject d = call("https://api.marketdata.example/api/NiftyAppAPI/m_niftyvalue/", null, token).getAsJsonObject("resultData");
        assertEquals(1, d.get("result").getAsInt());
        assertEquals(csvValue("indices.csv", "NIFTY", "last"), Double.parseDouble(d.get("nifty_value").getAsString().replace(",", "")), 1e-9);
        try (Response r = HTTP.newCall(new Request.Builder().url("https://api.marketdata.example/api/NiftyAppAPI/m_niftyvalue/").build()).execute()) {
            assertEquals(401, r.code());
        }
    }

    @Test
    public void signalRHubPushesTicksOfASubscribedSymbol() throws Exception {
        HubConnection hub = HubConnectionBuilder.create("https://hub.example/opSignalRHub").build();
        BlockingQueue<String[]> ticks = new LinkedBlockingQueue<>();
        hub.on("sendTickDataToAndroidAtSA", (id, symbol, tick) -> ticks.add(new String[] {symbol, String.valueOf(tick)}),
                String.class, String.class, Object.class);
        hub.start().blockingAwait(15, TimeUnit.SECONDS);
        try {
            call("https://api.example/api/Stocks/SubscribeSymbol", "{\"symbols\":\"RELIANCE\",\"connectionId\":\"" + hub.getConnectionId() + "\"}", "");
            String[] t = ticks.poll(15, TimeUnit.SECONDS);
            assertNotNull("no tick", t);
            assertEquals("RELIANCE", t[0]);
            JSONObject tick = new JSONObject(t[1]);
            double last = tick.getDouble("lastPrice");
            assertTrue(last >= csvValue("stocks.csv", "RELIANCE", "low") && last <= csvValue("stocks.csv", "RELIANCE", "high"));
            assertEquals(csvValue("stocks.csv", "RELIANCE", "previous_close"), tick.getDouble("close"), 1e-9);
        } finally {
            hub.stop().blockingAwait(5, TimeUnit.SECONDS);
        }
    }

    @Test
    public void socketIoSendsTheOptionChainOfTheAskedExpiry() throws Exception {
        IO.Options o = new IO.Options();
        o.transports = new String[] {"websocket"};
        o.query = "symbols=NIFTY&requestFor=OPT&EIO=4&expiryDate=2024-03-28";
        Socket socket = IO.socket("https://live-oc.example", o);
        BlockingQueue<Object> batches = new LinkedBlockingQueue<>();
        socket.on("optTickData", args -> batches.add(args[0]));
        socket.connect();
        try {
            JSONArray batch = (JSONArray) batches.poll(15, TimeUnit.SECONDS);
            assertNotNull("no optTickData", batch);
            long rows = Files.readAllLines(Paths.get("stubs/server/data/option_chain.csv")).stream()
                    .filter(l -> l.startsWith("NIFTY,2024-03-28,")).count();
            assertEquals(rows, batch.length());
            assertEquals("NIFTY", batch.getJSONObject(0).getString("symbol_name"));
        } finally {
            socket.disconnect();
        }
    }

    private static JsonObject call(String url, String json, String token) throws Exception {
        Request.Builder b = new Request.Builder().url(url);
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) b.header("Authorization", token);
        try (Response r = HTTP.newCall(b.build()).execute()) {
            assertEquals(url, 200, r.code());
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** A column of the data set's row for a symbol, read straight from the file. */
    private static double csvValue(String file, String symbol, String column) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/data", file));
        List<String> cols = List.of(lines.get(0).split(","));
        for (String l : lines) {
            String[] v = l.split(",");
            if (v[0].equals(symbol)) return Double.parseDouble(v[cols.indexOf(column)]);
        }
        throw new AssertionError(symbol + " not in " + file);
    }
}
