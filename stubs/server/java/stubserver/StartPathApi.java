package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

/**
 * REST endpoints of the start path: login token, guest token, user refresh, FCM token and
 * unregistered-device updates, index values.
 *
 * The index URLs are the ones written in repositories/NiftyValueRepo.kt. The user calls belong to the
 * app's UserAuthRepo, which is not in the sources: their paths here are this server's choice, on the
 * account host of the login call (onboarding.api.example/webapi/Account/...) and answered on every
 * host; their shapes are the ones SplashActivity, LoginActivity and model/NewUserResultData read.
 */
public final class StartPathApi {
    private final Data data;
    private final Users users;
    private final Market market;

    public StartPathApi(Data data, Users users, Market market) {
        this.data = data;
        this.users = users;
        this.market = market;
    }

    public void register(Routes r) {
        r.post("https://onboarding.api.example/webapi/Account/Token", this::loginToken);
        r.any("https://*/webapi/Account/guest-token", this::guestToken);
        r.any("https://*/webapi/Account/user-details", this::userDetails);
        r.any("https://*/webapi/Account/update-fcm-token", this::updateFcmToken);
        r.any("https://*/webapi/Account/unregistered-user", this::unregisteredUser);
        r.get("https://api.marketdata.example/api/NiftyAppAPI/m_niftyvalue/", q -> indexValue(q, "NIFTY", "nifty_value"));
        r.get("https://api.marketdata.example/api/NiftyAppAPI/m_banknifty_value/", q -> indexValue(q, "BANKNIFTY", "banknifty_value"));
        r.get("https://api.marketdata.example/mobileapi/nifty/finniftyValue", q -> indexValue(q, "FINNIFTY", "nifty_value"));
        r.get("https://api.marketdata.example/mobileapi/Nifty/midcpNiftyValue", q -> indexValue(q, "MIDCPNIFTY", "nifty_value"));
    }

    /**
     * POST {login_type, social_flag, user_name, user_email, user_password, platform_type}:
     * {"result":1,"resultData":"TOKEN"} (LoginActivity reads resultData as the token) or result 0 with a message.
     */
    Resp loginToken(Req q) {
        int social = parseInt(q.param("social_flag"), 0);
        if (social == 0 && parseInt(q.param("login_type"), 1) == 0) {
            // login_type 0: sign-up with e-mail and password (RegisterActivity)
            String email = q.param("user_email"), pass = q.param("user_password");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Resp.fail("Please enter a valid e-mail address");
            if (pass == null || pass.length() < 6) return Resp.fail("Please enter a valid password (At least 6 character long)");
            Users.Session r = users.register(email, q.param("user_name"), pass, q.param("referral_code"));
            if (r == null) return Resp.fail("An account with this e-mail already exists, please log in");
            r.writes.put("email_verified", "false"); // verified by the e-mail OTP (LoginApi / AccountApi)
            return Resp.ok(r.token, "Registration successful");
        }
        Users.Session s = social == 0
                ? users.login(q.param("user_email"), q.param("user_password"))
                : users.socialLogin(q.param("user_email"), q.param("user_name"), social);
        if (s == null) return Resp.fail("Invalid e-mail or password");
        return Resp.ok(s.token, "Login successful");
    }

    /** {"result":1,"resultData":{"token":"..."}} (SplashActivity reads resultData.token). */
    Resp guestToken(Req q) {
        Users.Session s = users.guest();
        String device = q.param("user_android_id");
        if (device != null) s.writes.put("user_android_id", device);
        JsonObject d = new JsonObject();
        d.addProperty("token", s.token);
        d.addProperty("user_type", "guest");
        return Resp.ok(d, "Guest token generated");
    }

    /**
     * The refreshed user: {"result":1,"resultData":{"user_details":{..},"broker_details":{..}|null,"order_data":[]}}
     * (model/NewUserResultData, UserDetailsLatest, BrokerDetails). Fields the app wrote through its tokens
     * override the stored ones. A guest token gets result 0; no or an unknown token gets 401.
     */
    Resp userDetails(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        if (s.isGuest()) return Resp.fail("Guest user: no profile");
        JsonObject res = refreshedUser(s);
        if (res == null) return Resp.unauthorized();
        return Resp.ok(res, "User details");
    }

    /** {user_details, broker_details, order_data} of a registered user's session, or null when the user is unknown. */
    JsonObject refreshedUser(Users.Session s) {
        JsonObject u = users.user(s.email);
        if (u == null) return null;
        Map<String, Object> w = users.writesOf(s);
        JsonObject plan = freePlan();

        JsonObject d = new JsonObject();
        d.add("annual_income", null);
        for (String k : new String[] {"city", "country", "state", "phone_no", "pincode", "gender", "industry", "occupation", "date_of_birth", "my_referral_code"}) {
            d.add(k, u.has(k) ? u.get(k) : null);
        }
        d.add("created_at", u.get("created_at"));
        d.addProperty("dark_mode", false);
        d.add("email", u.get("email"));
        d.addProperty("eod_alert", false);
        d.addProperty("isEmailVerified", "false".equals(String.valueOf(w.get("email_verified"))) ? 0 : 1);
        d.addProperty("key", "");
        d.addProperty("membership_flag", "0");
        d.addProperty("msg", "");
        d.add("name", u.get("name"));
        d.addProperty("old_password", users.password(J.str(u, "email")) != null);
        d.add("option_settings", null);
        d.add("plan_type", plan.get("plan_type"));
        d.add("plan_name", plan.get("plan_name"));
        d.addProperty("result", "1");
        d.add("user_id", u.get("user_id"));
        d.addProperty("user_otp", "");
        d.addProperty("user_otp_verified", true);
        d.addProperty("user_social_flag", u.has("user_social_flag") ? u.get("user_social_flag").getAsInt() : 0);
        d.addProperty("wallet_amount", 0.0);
        d.addProperty("is_mobile_verify", u.has("phone_no") && !u.get("phone_no").isJsonNull());
        for (Map.Entry<String, Object> e : w.entrySet()) d.add(e.getKey(), Resp.GSON.toJsonTree(e.getValue()));

        JsonObject res = new JsonObject();
        res.add("user_details", d);
        JsonElement bd = broker(u);
        if (w.get("broker_connected") != null) {
            // a connection made or ended through the broker pages (BrokerApi) overrides users.json
            boolean on = Boolean.TRUE.equals(w.get("broker_connected"));
            JsonObject b = bd.isJsonObject() ? bd.getAsJsonObject() : new JsonObject();
            if (on) {
                b.addProperty("broker_name", String.valueOf(w.get("broker_name")));
                b.addProperty("broker_type", Integer.parseInt(String.valueOf(w.get("broker_type"))));
                if (!b.has("id")) b.addProperty("id", 0);
                if (!b.has("broker_user_id")) b.addProperty("broker_user_id", String.valueOf(u.get("user_id")));
                b.addProperty("portfolio_permission", Boolean.TRUE.equals(w.get("portfolio_permission")));
            }
            b.addProperty("is_connect", on);
            bd = b.size() > 1 ? b : com.google.gson.JsonNull.INSTANCE;
        }
        res.add("broker_details", bd);
        res.add("order_data", new com.google.gson.JsonArray());
        return res;
    }

    /**
     * POST {user_fcm_token}: kept on the token's user; {"result":1,...}. An empty token (a device on which
     * Firebase gave none, as here) is kept as it is; only a request without the field fails.
     */
    Resp updateFcmToken(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        String fcm = q.param("user_fcm_token");
        if (fcm == null) fcm = q.param("fcm_token");
        if (fcm == null) return Resp.fail("user_fcm_token is required");
        s.writes.put("user_fcm_token", fcm);
        JsonObject d = new JsonObject();
        d.addProperty("user_fcm_token", fcm);
        return Resp.ok(d, "FCM token updated");
    }

    /**
     * POST {user_android_id, user_fcm_token, user_flag, user_android_app_version, install_referrer,
     * referral_code} (SplashActivity.updateUnregisteredUser): kept on the token, answered with what is
     * now stored and how many times this token reported.
     */
    Resp unregisteredUser(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        String androidId = q.param("user_android_id");
        if (androidId == null) return Resp.fail("user_android_id is required");
        JsonObject d = new JsonObject();
        for (String k : new String[] {"user_android_id", "user_fcm_token", "user_flag", "user_android_app_version", "install_referrer", "referral_code"}) {
            String v = q.param(k);
            if (v != null) s.writes.put(k, v);
            Object stored = s.writes.get(k);
            d.addProperty(k, stored == null ? null : stored.toString());
        }
        int visits = ((Number) s.writes.getOrDefault("app_open_count", 0)).intValue() + 1;
        s.writes.put("app_open_count", visits);
        d.addProperty("app_open_count", visits);
        return Resp.ok(d, "Device details updated");
    }

    /**
     * GET, raw token in Authorization: {"result":1,"resultData":{"result":1,"KEY":"22,231.65","high",
     * "low","open","previous_close","change","change_percent"}} (NiftyValueRepo reads resultData.*).
     */
    Resp indexValue(Req q, String symbol, String key) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        Market.Quote x = market.quote(symbol, Market.LAST);
        if (x == null) return Resp.fail("No data for " + symbol);
        JsonObject d = new JsonObject();
        d.addProperty("result", 1);
        d.addProperty("symbol", x.symbol);
        d.addProperty(key, Data.money(x.last));
        d.addProperty("high", Data.money(x.high));
        d.addProperty("low", Data.money(x.low));
        d.addProperty("open", Data.money(x.open));
        d.addProperty("previous_close", Data.money(x.prevClose));
        d.addProperty("change", Data.dec2(x.change()));
        d.addProperty("change_percent", Data.dec2(x.changePercent()));
        return Resp.ok(d, "Success");
    }

    JsonObject freePlan() {
        for (JsonElement e : data.json("plans.json").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("price").getAsDouble() == 0) return p.deepCopy();
        }
        JsonObject p = new JsonObject();
        p.addProperty("plan_type", "free");
        p.addProperty("plan_name", "Free");
        return p;
    }

    static JsonElement broker(JsonObject u) {
        if (!u.has("broker") || u.get("broker").isJsonNull()) return com.google.gson.JsonNull.INSTANCE;
        JsonObject b = u.getAsJsonObject("broker");
        JsonObject o = new JsonObject();
        o.addProperty("access_token", "");
        o.addProperty("broker_fev_icon", "");
        o.add("broker_name", b.get("broker_name"));
        o.add("broker_type", b.get("broker_type"));
        o.add("broker_user_id", b.get("broker_user_id"));
        o.add("id", b.get("id"));
        o.add("is_connect", b.get("is_connect"));
        o.addProperty("portfolio_permission", false);
        o.addProperty("request_token", "");
        return o;
    }

    static int parseInt(String s, int d) {
        try {
            return s == null ? d : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return d;
        }
    }
}
