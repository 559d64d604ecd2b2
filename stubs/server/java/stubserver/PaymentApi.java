package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Plans' offers, promo codes and payments. Promo codes (promo_codes.json) are checked against the plan
 * and the trading day and priced; every payment call answers unpaid (result 0): no payment ever
 * completes, so every user stays on the free plan.
 */
public final class PaymentApi {
    private final Data data;
    private final Users users;

    public PaymentApi(Data data, Users users) {
        this.data = data;
        this.users = users;
    }

    public void register(Routes r) {
        r.any("https://webapi.markets.example/appapi/Payment/prime-user-offers", this::offers);
        r.any("https://webapi.markets.example/appapi/Payment/prime-promocode-check", this::check);
        String p = "https://webapi.marketdesk.example/appapi/Payment/";
        for (String step : new String[] {"rz-pay-request", "paytm-pay-request"}) r.any(p + step, this::payRequest);
        for (String step : new String[] {"rz-pay-response", "paytm-pay-response", "paytm-check", "wallet-pay-response"}) r.any(p + step, this::payResponse);
    }

    private JsonObject plan(int id) {
        for (JsonElement e : data.json("plans.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("plan_id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private boolean live(JsonObject c, int planId) {
        LocalDate t = J.today(data);
        boolean forPlan = false;
        for (JsonElement p : c.getAsJsonArray("plans")) forPlan |= p.getAsInt() == planId;
        return forPlan && !t.isBefore(LocalDate.parse(J.str(c, "valid_from"))) && !t.isAfter(LocalDate.parse(J.str(c, "expiry")));
    }

    /** ?plan_id: resultData {prime_offers: the codes valid for the plan on the trading day, other_offers: null}. */
    Resp offers(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        int planId = J.integer(q.param("plan_id"), -1);
        if (plan(planId) == null) return Resp.fail("No plan " + q.param("plan_id"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.json("promo_codes.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (!live(c, planId)) continue;
            l.add(J.obj("expiry_date", J.str(c, "expiry") + "T23:59:59", "plan_id", String.valueOf(planId), "platform_type", "android",
                    "promo_desc", c.get("desc"), "promo_flag", 1, "promo_title", c.get("title"), "promo_type", c.get("type"),
                    "promocode_name", c.get("code"), "promocode_per", c.get("percent").getAsDouble(), "send_date", J.str(c, "valid_from") + "T00:00:00",
                    "user_id", null));
        }
        return Resp.ok(J.obj("prime_offers", J.arr(l), "other_offers", null), l.size() + " offers");
    }

    /** {plan_id, promo_code, promoType}: result 1 with the code's percent and the discounted price when it applies to the plan today. */
    Resp check(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        int planId = J.integer(q.param("plan_id"), -1);
        JsonObject p = plan(planId);
        String code = q.param("promo_code");
        if (p == null) return Resp.fail("No plan " + q.param("plan_id"));
        if (code == null || code.isBlank()) return Resp.fail("Enter a promo code");
        for (JsonElement e : data.json("promo_codes.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (!J.str(c, "code").equalsIgnoreCase(code.trim())) continue;
            if (!live(c, planId)) return Resp.fail("Promo code " + code.trim().toUpperCase() + " is not valid for " + J.str(p, "plan_name") + " today");
            double pct = c.get("percent").getAsDouble(), price = p.get("price").getAsDouble();
            JsonObject d = J.obj("expiry_date", J.str(c, "expiry") + "T23:59:59", "mail_days", 0, "promo_cron_id", 0, "promo_desc", c.get("desc"),
                    "promo_flag", true, "promo_title", c.get("title"), "promo_type", c.get("type"), "promocode_name", J.str(c, "code"),
                    "promocode_per", pct, "send_date", J.str(c, "valid_from") + "T00:00:00", "user_id", 0,
                    "plan_price", J.r2(price), "discount", J.r2(price * pct / 100), "payable", J.r2(price - price * pct / 100));
            JsonArray a = new JsonArray();
            a.add(d);
            return Resp.ok(a, "Promo code applied: " + (long) pct + "% off");
        }
        return Resp.fail("Invalid promo code");
    }

    /** The order is priced (plan, annual, promo) but not taken: result 0, the plan stays free. */
    Resp payRequest(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        JsonObject p = plan(J.integer(q.param("plan_id", q.param("plan_features_id")), -1));
        double price = p == null ? 0 : p.get("price").getAsDouble();
        if ("true".equalsIgnoreCase(q.param("is_annual"))) price *= 2;
        JsonObject o = J.obj("result", 0, "resultData", J.obj("status", "unpaid", "amount", J.r2(price), "currency", "INR", "order_id", null),
                "resultMessage", "Online payments are not available; your plan stays Free");
        return Resp.json(o);
    }

    /** Any payment result: unpaid. */
    Resp payResponse(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        return Resp.json(J.obj("result", 0, "resultData", J.obj("status", "unpaid", "order_id", q.param("order_id")), "resultMessage", "Payment not completed"));
    }
}
