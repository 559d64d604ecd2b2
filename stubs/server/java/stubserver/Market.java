package stubserver;

import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Quotes and ticks worked out from the data set. A symbol's day runs in STEPS steps along
 * open -> first extreme -> second extreme -> last (low first on an up day, high first on a down day);
 * step STEPS-1 is the day's close as written in the file, which the REST quotes use. Live feeds push
 * one step after another, so their prices stay inside the file's high and low.
 */
public final class Market {
    public static final int STEPS = 40;
    public static final int LAST = STEPS - 1;
    private final Data data;

    public Market(Data data) {
        this.data = data;
    }

    /** A quote at one step of the day. */
    public static final class Quote {
        public String symbol;
        public double open, high, low, last, prevClose, volume;

        public double change() {
            return last - prevClose;
        }

        public double changePercent() {
            return prevClose == 0 ? 0 : (last - prevClose) * 100 / prevClose;
        }
    }

    /** The day row of a symbol: indices.csv (by symbol or display name, spaces ignored) or stocks.csv. */
    public Map<String, String> day(String symbol) {
        if (symbol == null) return null;
        String s = norm(symbol);
        for (Map<String, String> r : data.csv("indices.csv")) {
            if (norm(r.get("symbol")).equals(s) || norm(r.get("name")).equals(s)) return r;
        }
        for (Map<String, String> r : data.csv("stocks.csv")) {
            if (norm(r.get("symbol")).equals(s)) return r;
        }
        return null;
    }

    public boolean isIndex(String symbol) {
        Map<String, String> r = day(symbol);
        return r != null && !r.containsKey("lot_size");
    }

    /** All symbols: indices, then stocks. */
    public List<String> symbols() {
        List<String> l = new ArrayList<>();
        for (Map<String, String> r : data.csv("indices.csv")) l.add(r.get("symbol"));
        for (Map<String, String> r : data.csv("stocks.csv")) l.add(r.get("symbol"));
        return l;
    }

    /** The quote of a symbol at a step (0..LAST; other values wrap), or null for an unknown symbol. */
    public Quote quote(String symbol, int step) {
        Map<String, String> r = day(symbol);
        if (r == null) return null;
        int s = Math.floorMod(step, STEPS);
        Quote q = new Quote();
        q.symbol = r.get("symbol");
        q.open = Data.num(r, "open");
        q.prevClose = Data.num(r, "previous_close");
        q.high = q.open;
        q.low = q.open;
        for (int i = 0; i <= s; i++) {
            double p = pathPrice(r, i);
            q.high = Math.max(q.high, p);
            q.low = Math.min(q.low, p);
        }
        q.last = pathPrice(r, s);
        q.volume = Math.floor(Data.num(r, "volume") * (s + 1) / STEPS);
        return q;
    }

    static double pathPrice(Map<String, String> r, int step) {
        double open = Data.num(r, "open"), high = Data.num(r, "high"), low = Data.num(r, "low"), last = Data.num(r, "last");
        double[] p = last >= open ? new double[] {open, low, high, last} : new double[] {open, high, low, last};
        double t = step / (double) LAST * 3;
        int i = Math.min(2, (int) Math.floor(t));
        double u = t - i;
        return Math.round((p[i] + (p[i + 1] - p[i]) * u) * 100) / 100.0;
    }

    /** The tick that the SignalR hubs push: all values as text; "close" is the previous close. */
    public JsonObject signalRTick(Quote q) {
        JsonObject o = new JsonObject();
        o.addProperty("symbol", q.symbol);
        o.addProperty("open", Data.dec2(q.open));
        o.addProperty("high", Data.dec2(q.high));
        o.addProperty("low", Data.dec2(q.low));
        o.addProperty("lastPrice", Data.dec2(q.last));
        o.addProperty("close", Data.dec2(q.prevClose));
        o.addProperty("volume", String.valueOf((long) q.volume));
        o.addProperty("change", Data.dec2(q.change()));
        o.addProperty("changePercent", Data.dec2(q.changePercent()));
        return o;
    }

    /** An item of the socket.io allTickData / watchlistTickData arrays. */
    public JsonObject socketTick(Quote q) {
        JsonObject o = new JsonObject();
        o.addProperty("symbol_name", q.symbol);
        o.addProperty("open", q.open);
        o.addProperty("high", q.high);
        o.addProperty("low", q.low);
        o.addProperty("last_trade_price", q.last);
        o.addProperty("change", round2(q.change()));
        o.addProperty("changePercent", round2(q.changePercent()));
        o.addProperty("madeHigh", q.last >= q.high);
        o.addProperty("madeLow", q.last <= q.low);
        o.addProperty("volume", (int) Math.min(Integer.MAX_VALUE, q.volume));
        return o;
    }

    // ---- options ----

    /** Expiries of a symbol in the chain file, earliest first. */
    public List<LocalDate> expiries(String symbol) {
        TreeSet<LocalDate> s = new TreeSet<>();
        for (Map<String, String> r : data.csv("option_chain.csv")) {
            if (r.get("symbol").equalsIgnoreCase(symbol)) s.add(LocalDate.parse(r.get("expiry")));
        }
        return new ArrayList<>(s);
    }

    /** Chain rows of a symbol for an expiry (any common date format); the nearest expiry when none is given or matches. */
    public List<Map<String, String>> chain(String symbol, String expiry) {
        Map<String, String> d = day(symbol);
        String sym = d == null ? String.valueOf(symbol) : d.get("symbol");
        List<LocalDate> ex = expiries(sym);
        if (ex.isEmpty()) return new ArrayList<>();
        LocalDate want = parseDate(expiry);
        LocalDate use = want != null && ex.contains(want) ? want : ex.get(0);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : data.csv("option_chain.csv")) {
            if (r.get("symbol").equalsIgnoreCase(sym) && LocalDate.parse(r.get("expiry")).equals(use)) rows.add(r);
        }
        return rows;
    }

    /** An option's values at a step: the premium follows the underlying by a delta worked out from moneyness. */
    public JsonObject optionAt(Map<String, String> r, int step) {
        int s = Math.floorMod(step, STEPS);
        Map<String, String> u = day(r.get("symbol"));
        double spotLast = Data.num(u, "last"), spot = pathPrice(u, s);
        double k = Data.num(r, "strike");
        double ceDelta = 1 / (1 + Math.exp(-(spot - k) / (0.01 * spot)));
        double delta = r.get("type").equalsIgnoreCase("CE") ? ceDelta : ceDelta - 1;
        double ltp = Math.max(0.05, Data.num(r, "ltp") + delta * (spot - spotLast));
        double prev = Data.num(r, "previous_close");
        double frac = (s + 1) / (double) STEPS;
        double oi0 = Data.num(r, "previous_oi"), oi1 = Data.num(r, "oi");
        double oi = Math.round(oi0 + (oi1 - oi0) * frac);
        double vol = Math.floor(Data.num(r, "volume") * frac);
        JsonObject o = new JsonObject();
        o.addProperty("instrumentToken", String.valueOf(Math.abs((r.get("symbol") + r.get("expiry") + r.get("strike") + r.get("type")).hashCode()) % 10_000_000));
        o.addProperty("tradable", true);
        o.addProperty("lastPrice", Data.dec2(ltp));
        o.addProperty("lastQuantity", String.valueOf(25 * (1 + s % 4)));
        o.addProperty("averagePrice", Data.dec2((prev + ltp) / 2));
        o.addProperty("volume", String.valueOf((long) vol));
        o.addProperty("buyQuantity", String.valueOf((long) (vol * 0.52)));
        o.addProperty("sellQuantity", String.valueOf((long) (vol * 0.48)));
        o.addProperty("open", Data.dec2(prev));
        o.addProperty("high", Data.dec2(Math.max(prev, ltp)));
        o.addProperty("low", Data.dec2(Math.min(prev, ltp)));
        o.addProperty("close", Data.dec2(prev));
        o.addProperty("change", Data.dec2(ltp - prev));
        o.addProperty("oi", String.valueOf((long) oi));
        o.addProperty("oiDayHigh", String.valueOf((long) Math.max(oi0, oi)));
        o.addProperty("oiDayLow", String.valueOf((long) Math.min(oi0, oi)));
        return o;
    }

    /** An item of the socket.io optTickData array. */
    public JsonObject socketOptionTick(Map<String, String> r, int step) {
        JsonObject a = optionAt(r, step);
        JsonObject o = new JsonObject();
        o.addProperty("symbol_name", r.get("symbol"));
        o.addProperty("strike_price", (long) Data.num(r, "strike"));
        o.addProperty("instrument_type", r.get("type"));
        o.add("lastPrice", a.get("lastPrice"));
        o.add("change", a.get("change"));
        o.add("oi", a.get("oi"));
        o.add("volume", a.get("volume"));
        return o;
    }

    private static final DateTimeFormatter[] DATES = {
        DateTimeFormatter.ISO_LOCAL_DATE, f("dd-MMM-yyyy"), f("ddMMMyyyy"), f("dd MMM yyyy"), f("dd-MM-yyyy"), f("dd/MM/yyyy"), f("yyyyMMdd")
    };

    private static DateTimeFormatter f(String p) {
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(p).toFormatter(Locale.ENGLISH);
    }

    /** A date in any of the formats above (a time part after 'T' or ' ' is dropped), or null. */
    public static LocalDate parseDate(String s) {
        if (s == null || s.isBlank()) return null;
        String t = s.trim();
        if (t.length() > 10 && (t.charAt(10) == 'T' || (t.charAt(10) == ' ' && t.charAt(4) == '-'))) t = t.substring(0, 10);
        for (DateTimeFormatter f : DATES) {
            try {
                return LocalDate.parse(t, f);
            } catch (RuntimeException ignored) {
                // next format
            }
        }
        return null;
    }

    static String norm(String s) {
        return s == null ? "" : s.replace(" ", "").replace("+", "").toUpperCase(Locale.ROOT);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
