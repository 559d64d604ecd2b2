package stubserver;

import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Option chain arithmetic over option_chain.csv and the day's price path (Market): strikes with both
 * legs at a step of the day, Black-Scholes greeks from each row's IV, build-up labels, totals, PCR
 * and max pain. Shared by the chain, OI/PCR and screener endpoints.
 */
final class Options {
    static final double RATE = 0.07;
    private final Data data;
    private final Market market;

    Options(Data data, Market market) {
        this.data = data;
        this.market = market;
    }

    /** One strike: both legs' rows of the file and their values at the step. */
    static final class Strike {
        double strike;
        Map<String, String> ce, pe;
        double ceLtp, pePrev, peLtp, cePrev, ceOi, peOi, ceOiPrev, peOiPrev, ceVol, peVol, ceIv, peIv;
        double ceOpen, ceHigh, ceLow, peOpen, peHigh, peLow, ceAvg, peAvg;

        double ceChangeOi() {
            return ceOi - ceOiPrev;
        }

        double peChangeOi() {
            return peOi - peOiPrev;
        }
    }

    /** A chain: the symbol's rows for one expiry and the underlying at the step. */
    static final class Chain {
        String symbol;
        LocalDate expiry;
        double spot, spotPrev;
        List<Strike> strikes = new ArrayList<>();
        List<LocalDate> expiries = new ArrayList<>();
    }

    /** The chain of a symbol for an expiry (nearest when absent or unknown), or null when the file has none. */
    Chain chain(String symbol, String expiry, int step) {
        Map<String, String> day = market.day(symbol);
        if (day == null) return null;
        List<Map<String, String>> rows = market.chain(day.get("symbol"), expiry);
        if (rows.isEmpty()) return null;
        Chain c = new Chain();
        c.symbol = day.get("symbol");
        c.expiry = LocalDate.parse(rows.get(0).get("expiry"));
        c.expiries = market.expiries(c.symbol);
        c.spot = Market.pathPrice(day, Math.floorMod(step, Market.STEPS));
        c.spotPrev = Data.num(day, "previous_close");
        TreeMap<Double, Strike> by = new TreeMap<>();
        for (Map<String, String> r : rows) {
            double k = Data.num(r, "strike");
            Strike s = by.computeIfAbsent(k, x -> {
                Strike n = new Strike();
                n.strike = x;
                return n;
            });
            JsonObject a = market.optionAt(r, step);
            double ltp = a.get("lastPrice").getAsDouble(), prev = Data.num(r, "previous_close");
            if (r.get("type").equalsIgnoreCase("CE")) {
                s.ce = r;
                s.ceLtp = ltp;
                s.cePrev = prev;
                s.ceOi = a.get("oi").getAsDouble();
                s.ceOiPrev = Data.num(r, "previous_oi");
                s.ceVol = a.get("volume").getAsDouble();
                s.ceIv = Data.num(r, "iv");
                s.ceOpen = a.get("open").getAsDouble();
                s.ceHigh = a.get("high").getAsDouble();
                s.ceLow = a.get("low").getAsDouble();
                s.ceAvg = a.get("averagePrice").getAsDouble();
            } else {
                s.pe = r;
                s.peLtp = ltp;
                s.pePrev = prev;
                s.peOi = a.get("oi").getAsDouble();
                s.peOiPrev = Data.num(r, "previous_oi");
                s.peVol = a.get("volume").getAsDouble();
                s.peIv = Data.num(r, "iv");
                s.peOpen = a.get("open").getAsDouble();
                s.peHigh = a.get("high").getAsDouble();
                s.peLow = a.get("low").getAsDouble();
                s.peAvg = a.get("averagePrice").getAsDouble();
            }
        }
        c.strikes.addAll(by.values());
        return c;
    }

    /** Keeps n strikes on each side of the at-the-money strike (n <= 0: all). */
    static List<Strike> around(Chain c, int n) {
        if (n <= 0 || c.strikes.isEmpty()) return c.strikes;
        int atm = atmIndex(c);
        return new ArrayList<>(c.strikes.subList(Math.max(0, atm - n), Math.min(c.strikes.size(), atm + n + 1)));
    }

    static int atmIndex(Chain c) {
        int best = 0;
        for (int i = 1; i < c.strikes.size(); i++) {
            if (Math.abs(c.strikes.get(i).strike - c.spot) < Math.abs(c.strikes.get(best).strike - c.spot)) best = i;
        }
        return best;
    }

    /** The strike where option buyers' total payout at expiry (writers' pain) is least. */
    static double maxPain(Chain c) {
        double best = Double.NaN, least = Double.MAX_VALUE;
        for (Strike k : c.strikes) {
            double pain = 0;
            for (Strike s : c.strikes) {
                pain += s.ceOi * Math.max(0, k.strike - s.strike) + s.peOi * Math.max(0, s.strike - k.strike);
            }
            if (pain < least) {
                least = pain;
                best = k.strike;
            }
        }
        return best;
    }

    /** Years from the trading day to the expiry's close (at least a day). */
    double years(LocalDate expiry) {
        long d = ChronoUnit.DAYS.between(J.today(data), expiry);
        return Math.max(1, d) / 365.0;
    }

    /** {delta, gamma, theta (per day), vega (per 1% IV), rho (per 1% rate)} of Black-Scholes. */
    static double[] greeks(double s, double k, double t, double ivPercent, boolean call) {
        double v = Math.max(0.01, ivPercent / 100), sq = Math.sqrt(t);
        double d1 = (Math.log(s / k) + (RATE + v * v / 2) * t) / (v * sq), d2 = d1 - v * sq;
        double pdf = Math.exp(-d1 * d1 / 2) / Math.sqrt(2 * Math.PI), disc = Math.exp(-RATE * t);
        double delta = call ? cnd(d1) : cnd(d1) - 1;
        double gamma = pdf / (s * v * sq);
        double theta = (-s * pdf * v / (2 * sq) - (call ? 1 : -1) * RATE * k * disc * cnd(call ? d2 : -d2)) / 365;
        double vega = s * pdf * sq / 100;
        double rho = (call ? 1 : -1) * k * t * disc * cnd(call ? d2 : -d2) / 100;
        return new double[] {delta, gamma, theta, vega, rho};
    }

    static double cnd(double x) {
        // Abramowitz-Stegun 26.2.17
        double t = 1 / (1 + 0.2316419 * Math.abs(x));
        double y = t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
        double p = 1 - Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI) * y;
        return x >= 0 ? p : 1 - p;
    }

    /** Long/short build-up, short covering or long unwinding from the price and OI changes. */
    static String builtup(double priceChange, double oiChange) {
        if (oiChange >= 0) return priceChange >= 0 ? "Long Buildup" : "Short Buildup";
        return priceChange >= 0 ? "Short Covering" : "Long Unwinding";
    }

    /** One leg's label as the chain reads it ("Call Buying", "Put Writing", "Call Short Covering", "Put Long Covering"); no change: "No conclusion". */
    static String legBuiltup(String leg, double priceChange, double oiChange) {
        if (priceChange == 0 || oiChange == 0) return "No conclusion";
        if (oiChange > 0) return leg + (priceChange > 0 ? " Buying" : " Writing");
        return leg + (priceChange > 0 ? " Short Covering" : " Long Covering");
    }

    static double ratio(double a, double b) {
        return b == 0 ? 0 : Math.round(a / b * 10000) / 10000.0;
    }

    /** The lot size: stocks.csv, else index_lots.csv, else 1. */
    double lotSize(String symbol) {
        Map<String, String> d = market.day(symbol);
        if (d != null && d.containsKey("lot_size")) return Data.num(d, "lot_size");
        Map<String, String> l = data.row("index_lots.csv", "symbol", d == null ? symbol : d.get("symbol"));
        return l == null ? 1 : Data.num(l, "lot_size");
    }
}
