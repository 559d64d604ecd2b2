package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The account calls of repositories/UserAuthRepo.kt (BASE onboarding.api.example/webapi/Account/),
 * the profile calls of UserProfileRepo (api.valririx.in/api/NiftyPostAPI/) and the notification
 * calls of MyNotificationsRepo. Plans and payments answer unpaid: every user is on the free plan.
 */
public final class AccountApi {
    static final String BASE = "https://onboarding.api.example/webapi/Account/";
    static final String PROFILE = "https://api.valririx.in/api/NiftyPostAPI/";
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** UserProfileActivity reads an OTP's expiry as yyyy-MM-dd'T'HH:mm:ss.SSS, in the device's zone. */
    private static final DateTimeFormatter OTP_TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private final Data data;
    private final Users users;
    private final StartPathApi start;

    public AccountApi(Data data, Users users, StartPathApi start) {
        this.data = data;
        this.users = users;
        this.start = start;
    }

    public void register(Routes r) {
        r.any(BASE + "check-authorization", this::checkAuthorization);
        r.any(BASE + "prime-status", this::primeStatus);
        r.any(BASE + "user-subscription", this::userSubscription);
        r.any(BASE + "transaction-status", this::transactionStatus);
        r.any(BASE + "wallet-transactions", this::walletTransactions);
        r.any(BASE + "referred-users", this::referredUsers);
        r.any(BASE + "config", this::config);
        r.any(BASE + "plans", this::plans);
        r.any("https://api.example/appapi/Account/my-subscription", this::myOrders);

        r.any(PROFILE + "m_view_my_profile/", this::viewProfile);
        r.any(PROFILE + "m_update_my_profile/", this::updateProfile);
        r.any(PROFILE + "m_send_mobile_otp/", q -> sendOtp(q, "mobile"));
        r.any(PROFILE + "m_verify_mobile_otp/", q -> verifyOtp(q, "mobile"));
        r.any(PROFILE + "m_send_email_otp/", q -> sendOtp(q, "email"));
        r.any(PROFILE + "m_verify_email_otp/", q -> verifyOtp(q, "email"));
        r.any(PROFILE + "m_delete_account/", this::deleteAccount);
        r.any(PROFILE + "m_premium_notification_status/", this::premiumNotificationStatus);
        r.any(PROFILE + "m_updateEodAlertFlag", this::updateEodAlert);

        r.any("https://api.market-app.example/api/NiftyAppAPI/m_view_my_notification/", this::notifications);
        r.any("https://api.market-app.example/api/NiftyPostAPI/m_update_user_notification_settings/", this::updateNotificationSettings);
    }

    private Users.Session registered(Req q) {
        Users.Session s = users.byToken(q.token());
        return s == null || s.isGuest() || users.user(s.email) == null ? null : s;
    }

    /**
     * {"result":1|0,...}: 1 while the token's device (the user_android_id the app reported through it)
     * is among the newest max_devices (config.json) devices of its user, 0 once more devices have
     * logged in since (the home screen then logs out). Tokens without a reported device, and guests,
     * stay 1.
     */
    Resp checkAuthorization(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        int max = data.json("config.json").getAsJsonObject().get("max_devices").getAsInt();
        if (s.isGuest()) return Resp.ok(J.obj("device_count", 1, "max_devices", max, "user_type", "guest"), "Authorized");
        // devices by their newest token, newest first
        java.util.LinkedHashMap<String, Long> newest = new java.util.LinkedHashMap<>();
        List<Users.Session> all = users.sessionsOf(s.email);
        for (int i = all.size() - 1; i >= 0; i--) {
            Object dev = all.get(i).writes.get("user_android_id");
            if (dev != null) newest.putIfAbsent(dev.toString(), all.get(i).seq);
        }
        Object mine = s.writes.get("user_android_id");
        int rank = mine == null ? 0 : new ArrayList<>(newest.keySet()).indexOf(mine.toString()) + 1;
        JsonObject d = J.obj("device_count", newest.size(), "max_devices", max, "device_rank", rank);
        if (rank > max) {
            return Resp.json(J.obj("result", 0, "resultData", d, "resultMessage", "Logged in on more than " + max + " devices"));
        }
        return Resp.ok(d, "Authorized");
    }

    /** resultData {nifty_prime, is_broker_connect, plan_name, plan_type}: the free plan; broker from users.json or what the app wrote. */
    Resp primeStatus(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        JsonObject plan = start.freePlan();
        boolean broker = false;
        if (!s.isGuest()) {
            JsonObject u = users.user(s.email);
            Object w = users.writesOf(s).get("broker_connected");
            if (w != null) broker = Boolean.parseBoolean(w.toString());
            else if (u != null && u.has("broker") && u.get("broker").isJsonObject()) broker = u.getAsJsonObject("broker").get("is_connect").getAsBoolean();
        }
        return Resp.ok(J.obj("nifty_prime", !"free".equals(J.str(plan, "plan_type")), "is_broker_connect", broker,
                "plan_name", plan.get("plan_name"), "plan_type", plan.get("plan_type"), "ad_free", false), "Prime status");
    }

    /** model/BrokerNameModel: resultData {broker_details, default_watchlist_id, order_data: [], token, user_details}. */
    Resp userSubscription(Req q) {
        Users.Session s = registered(q);
        if (s == null) return users.byToken(q.token()) == null ? Resp.unauthorized() : Resp.fail("Guest user: no subscription");
        JsonObject ru = start.refreshedUser(s);
        JsonObject d = new JsonObject();
        JsonElement b = ru.get("broker_details");
        d.add("broker_details", b.isJsonNull() ? J.obj("access_token", "", "broker_fev_icon", "", "broker_name", "", "broker_type", 0,
                "broker_user_id", "", "id", 0, "is_connect", false, "portfolio_permission", false, "request_token", "") : b);
        Object def = users.writesOf(s).get("default_watchlist_id");
        d.addProperty("default_watchlist_id", def == null ? 0 : J.integer(def.toString(), 0));
        d.add("order_data", new JsonArray());
        d.addProperty("token", s.token);
        d.add("user_details", ru.get("user_details"));
        return Resp.ok(d, "Subscription details");
    }

    /** model/OrderDetailsX: resultData {order_details: the user's paid orders (none: no payment completes), wallet_amount, plan}. */
    Resp myOrders(Req q) {
        Users.Session s = registered(q);
        if (s == null) return users.byToken(q.token()) == null ? Resp.unauthorized() : Resp.fail("Guest user: no orders");
        JsonObject plan = start.freePlan();
        return Resp.ok(J.obj("order_details", new JsonArray(), "wallet_amount", 0.0, "plan_name", plan.get("plan_name"), "plan_type", plan.get("plan_type")), "No orders");
    }

    /** No payment ever completes: result 0 with the count of the user's orders (none). */
    Resp transactionStatus(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        JsonObject o = J.obj("result", 0, "resultData", J.obj("status", "unpaid", "orders", 0, "plan_type", start.freePlan().get("plan_type")),
                "resultMessage", "No completed payment");
        return Resp.json(o);
    }

    /**
     * The wallet: one credit of refer_amount per referred user who bought a paid plan. No one pays, so
     * the list is empty; the balance is its sum.
     */
    Resp walletTransactions(Req q) {
        Users.Session s = registered(q);
        if (s == null) return users.byToken(q.token()) == null ? Resp.unauthorized() : Resp.fail("Guest user: no wallet");
        JsonArray a = new JsonArray();
        for (JsonObject f : referred(s)) {
            if (f.get("referralAmount").getAsDouble() > 0) {
                a.add(J.obj("amount", f.get("referralAmount"), "created_at", f.get("created_at"), "narration", "Referral reward: " + J.str(f, "referralName"), "wallet_type", 1));
            }
        }
        JsonObject o = J.obj("remark", "", "result", 1, "resultData", a, "resultMessage", a.size() == 0 ? "No transactions" : "Wallet transactions");
        return Resp.json(o);
    }

    /** Users of users.json (and social logins) whose referred_by is this user's referral code; the reward is 0 until they pay. */
    Resp referredUsers(Req q) {
        Users.Session s = registered(q);
        if (s == null) return users.byToken(q.token()) == null ? Resp.unauthorized() : Resp.fail("Guest user: no referrals");
        List<JsonObject> l = referred(s);
        JsonObject o = J.obj("remark", "", "result", 1, "resultData", J.arr(l), "resultMessage", l.size() + " referred users");
        return Resp.json(o);
    }

    private List<JsonObject> referred(Users.Session s) {
        JsonObject me = users.user(s.email);
        String code = J.str(me, "my_referral_code");
        List<JsonObject> l = new ArrayList<>();
        if (code == null) return l;
        for (JsonObject u : users.allUsers()) {
            if (code.equalsIgnoreCase(J.str(u, "referred_by"))) {
                boolean paid = false; // every user is on the free plan
                double reward = paid ? data.json("config.json").getAsJsonObject().get("refer_amount").getAsDouble() : 0;
                // the app reads these dates as yyyy-MM-dd'T'HH:mm:ss.SSS (WalletTransactionsAdapter.formatDate)
                String at = J.str(u, "created_at");
                l.add(J.obj("created_at", at == null ? null : at.replace(' ', 'T') + ".000", "referralAmount", reward, "referralName", u.get("name")));
            }
        }
        l.sort((a, b) -> J.str(b, "created_at").compareTo(J.str(a, "created_at")));
        return l;
    }

    /** config.json, with the referral URL completed by the caller's code when a registered token is sent. */
    Resp config(Req q) {
        JsonObject c = data.json("config.json").getAsJsonObject().deepCopy();
        Users.Session s = registered(q);
        String code = s == null ? "" : String.valueOf(J.str(users.user(s.email), "my_referral_code"));
        c.addProperty("referral_url", J.str(c, "referral_url") + code);
        c.addProperty("trading_date", J.today(data).toString());
        c.addProperty("plans", data.json("plans.json").getAsJsonArray().size());
        return Resp.ok(c, "Configuration");
    }

    /** plans.json as model/NewPlanModel rows (type 2 = a plan on sale, 1 = the free plan), by sequence. */
    Resp plans(Req q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.json("plans.json").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            double price = p.get("price").getAsDouble();
            l.add(J.obj("plan_features_id", String.valueOf(p.get("plan_id").getAsInt()), "plan_name", p.get("plan_name"),
                    "plan_feature", p.get("feature"), "feature_short_code", p.get("feature_short_code"),
                    "plan_duration", String.valueOf(p.get("duration_months").getAsInt()), "plan_pricing", Data.dec2(price),
                    "created_at", "2024-01-01T00:00:00", "is_active", "1", "plan_flag", price > 0 ? 1 : 0,
                    "plan_old_price", Data.dec2(p.get("old_price").getAsDouble()), "plan_short_message", p.get("short_message"),
                    "type", price > 0 ? 2 : 1, "is_plan_recommend", p.get("recommend"), "plan_sequence", p.get("sequence"),
                    "is_active_web", true, "is_active_app", true));
        }
        l.sort((a, b) -> Integer.compare(a.get("plan_sequence").getAsInt(), b.get("plan_sequence").getAsInt()));
        return Resp.json(J.obj("result", 1, "resultData", J.arr(l), "resultMessage", l.size() + " plans"));
    }

    // ---- profile ----

    /** UserProfileModel.getUserProfileFromJson: the user of users.json with what the app wrote since. */
    Resp viewProfile(Req q) {
        Users.Session s = registered(q);
        if (s == null) return users.byToken(q.token()) == null ? Resp.unauthorized() : Resp.fail("Guest user: no profile");
        JsonObject u = users.user(s.email);
        Map<String, Object> w = users.writesOf(s);
        JsonObject d = J.obj("id", u.get("user_id"), "user_email", u.get("email"), "user_name", u.get("name"));
        for (String k : new String[] {"phone_no", "gender", "date_of_birth", "country", "state", "city", "pincode", "occupation", "industry", "annual_income"}) {
            Object v = w.containsKey(k) ? w.get(k) : J.str(u, k);
            d.addProperty(k, v == null ? "" : v.toString());
        }
        if (w.containsKey("name")) d.addProperty("user_name", w.get("name").toString());
        d.add("my_referral_code", u.get("my_referral_code"));
        d.addProperty("eod_alert", Boolean.parseBoolean(String.valueOf(w.getOrDefault("eod_alert", "false"))));
        d.addProperty("is_email_verify", !"false".equals(String.valueOf(w.getOrDefault("email_verified", "true"))));
        Object phone = d.get("phone_no").getAsString();
        d.addProperty("is_mobile_verify", Boolean.parseBoolean(String.valueOf(w.getOrDefault("mobile_verified", String.valueOf(!phone.toString().isEmpty())))));
        return Resp.ok(d, "Profile");
    }

    /** Keeps the fields of UserProfileModel.getMapFromUserProfile on the user; answers the stored profile. */
    Resp updateProfile(Req q) {
        Users.Session s = registered(q);
        if (s == null) return users.byToken(q.token()) == null ? Resp.unauthorized() : Resp.fail("Guest user: no profile");
        String name = q.param("name", q.param("user_name"));
        if (name != null && name.isBlank()) return Resp.fail("Name is required");
        if (name != null) users.writeAll(s, "name", name.trim());
        for (String k : new String[] {"phone_no", "gender", "date_of_birth", "country", "state", "city", "pincode", "occupation", "industry", "annual_income"}) {
            String v = q.param(k);
            if (v != null) {
                Object old = users.writesOf(s).containsKey(k) ? users.writesOf(s).get(k) : J.str(users.user(s.email), k);
                if (k.equals("phone_no") && !v.equals(String.valueOf(old))) users.writeAll(s, "mobile_verified", "false");
                users.writeAll(s, k, v);
            }
        }
        Resp r = viewProfile(q);
        JsonObject o = JsonParser.parseString(r.body).getAsJsonObject();
        o.addProperty("resultMessage", "Profile updated");
        return Resp.json(o);
    }

    /** A six-digit code from the user id and the time, kept on the session; the answer says where it went (never the code). */
    Resp sendOtp(Req q, String kind) {
        Users.Session s = registered(q);
        if (s == null) return users.byToken(q.token()) == null ? Resp.unauthorized() : Resp.fail("Guest user");
        JsonObject u = users.user(s.email);
        Map<String, Object> w = users.writesOf(s);
        if (kind.equals("email") && "true".equals(String.valueOf(w.getOrDefault("email_verified", "true"))) && !w.containsKey("email_otp")) {
            return Resp.json(J.obj("result", 0, "resultData", J.obj("opt_attempt", 0), "resultMessage", "Email Already Verified"));
        }
        String to = kind.equals("mobile") ? q.param("phone_no") : J.str(u, "email");
        if (to == null || to.isBlank() || (kind.equals("mobile") && !to.matches("\\d{10}"))) return Resp.fail("Enter a valid " + (kind.equals("mobile") ? "10 digit phone number" : "e-mail"));
        int attempts = J.integer(String.valueOf(w.getOrDefault(kind + "_otp_attempts", "0")), 0) + 1;
        if (attempts > 3) {
            return Resp.json(J.obj("result", 0, "resultData", J.obj("opt_attempt", attempts),
                    "resultMessage", "You've exceeded the maximum limit of 3 " + (kind.equals("email") ? "email verification" : "OTP") + " attempts per day. Please try again tomorrow."));
        }
        String code = String.format("%06d", Math.floorMod((u.get("user_id").getAsString() + to + System.nanoTime()).hashCode(), 1_000_000));
        users.writeAll(s, kind + "_otp", code);
        users.writeAll(s, kind + "_otp_to", to);
        users.writeAll(s, kind + "_otp_attempts", String.valueOf(attempts));
        String shown = kind.equals("mobile") ? "XXXXXX" + to.substring(to.length() - 4) : to.replaceAll("(^.).*(@.*$)", "$1***$2");
        System.err.println("[stubserver outbox] " + kind + " OTP for " + to + ": " + code);
        LocalDateTime now = LocalDateTime.now().withNano(0);
        return Resp.ok(J.obj("opt_attempt", attempts, "sent_to", shown, "otp_sent", true, "last_attempt", now.format(TS),
                "expire_time", now.plusMinutes(10).format(OTP_TS)), "OTP sent to " + shown);
    }

    Resp verifyOtp(Req q, String kind) {
        Users.Session s = registered(q);
        if (s == null) return users.byToken(q.token()) == null ? Resp.unauthorized() : Resp.fail("Guest user");
        Object want = users.writesOf(s).get(kind + "_otp");
        String otp = q.param("otp");
        if (want == null) return Resp.fail("No OTP was sent");
        if (otp == null || !otp.trim().equals(want.toString())) return Resp.fail("Invalid OTP");
        for (Users.Session o : users.sessionsOf(s.email)) o.writes.remove(kind + "_otp");
        if (kind.equals("mobile")) {
            // kept as the app stores it: "+91" and the ten digits
            users.writeAll(s, "phone_no", "+91" + users.writesOf(s).get("mobile_otp_to"));
            users.writeAll(s, "mobile_verified", "true");
        } else {
            users.writeAll(s, "email_verified", "true");
        }
        return Resp.ok(J.obj("verified", true), (kind.equals("mobile") ? "Mobile number" : "Email") + " verified");
    }

    /** Removes the user (its e-mail and password no longer log in) and ends every token of it (later calls get 401). */
    Resp deleteAccount(Req q) {
        Users.Session s = registered(q);
        if (s == null) return users.byToken(q.token()) == null ? Resp.unauthorized() : Resp.fail("Guest user");
        users.remove(s.email);
        int n = users.endSessionsOf(s.email);
        return Resp.ok(J.obj("tokens_ended", n), "Account deleted");
    }

    /** resultData.notification_settings: what the app last saved (m_update_user_notification_settings), else all off on the free plan. */
    Resp premiumNotificationStatus(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        Object saved = users.writesOf(s).get("notification_settings");
        String settings = saved != null ? saved.toString() : J.obj("premium_user_release", false, "gift_nifty_morning_alert", true).toString();
        return Resp.ok(J.obj("user_id", q.param("user_id"), "notification_settings", settings), "Notification status");
    }

    Resp updateEodAlert(Req q) {
        Users.Session s = registered(q);
        if (s == null) return users.byToken(q.token()) == null ? Resp.unauthorized() : Resp.fail("Guest user");
        String f = q.param("eod_alert", q.param("eod_alert_flag"));
        if (f == null) return Resp.fail("eod_alert is required");
        boolean on = f.equals("1") || f.equalsIgnoreCase("true");
        users.writeAll(s, "eod_alert", on);
        return Resp.ok(J.obj("eod_alert", on), "EOD alert " + (on ? "on" : "off"));
    }

    /** Kept on the user; read back by m_premium_notification_status. */
    Resp updateNotificationSettings(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        String n = q.param("notification_settings");
        if (n == null) return Resp.fail("notification_settings is required");
        try {
            JsonParser.parseString(n).getAsJsonObject();
        } catch (RuntimeException e) {
            return Resp.fail("notification_settings is not a JSON object");
        }
        users.writeAll(s, "notification_settings", n);
        return Resp.ok(J.obj("notification_settings", n), "Notification settings updated");
    }

    /**
     * The inbox: one notification per news.json item (page flag of the news screen) and one per stock
     * of stocks.csv that moved 1% or more (page flag of stock detail), newest first; the stock under
     * stock_symbol, the key of the push data (empty for news).
     */
    Resp notifications(Req q) {
        if (users.byToken(q.token()) == null) return Resp.unauthorized();
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.json("news.json").getAsJsonArray()) {
            JsonObject n = e.getAsJsonObject();
            l.add(J.obj("notification_title", n.get("title"), "notification_text", n.get("summary"), "notification_page_flag", "28",
                    "sent_date", n.get("published"), "stock_symbol", ""));
        }
        String day = J.today(data).toString();
        for (Map<String, String> r : data.csv("stocks.csv")) {
            double pc = Data.num(r, "previous_close"), last = Data.num(r, "last");
            double ch = (last - pc) * 100 / pc;
            if (Math.abs(ch) >= 1) {
                l.add(J.obj("notification_title", r.get("symbol") + (ch > 0 ? " up " : " down ") + Data.dec2(Math.abs(ch)) + "%",
                        "notification_text", r.get("name") + " at " + Data.money(last) + " (previous close " + Data.money(pc) + ")",
                        "notification_page_flag", "2", "sent_date", day + " 15:30:00", "stock_symbol", r.get("symbol")));
            }
        }
        l.sort((a, b) -> J.str(b, "sent_date").compareTo(J.str(a, "sent_date")));
        return Resp.ok(J.arr(l), l.size() + " notifications");
    }

    static String now() {
        return LocalDateTime.now().format(TS);
    }
}
