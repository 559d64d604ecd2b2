package stubserver;

import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The login helpers without a token (NewAuthWithTokensRepo, LoginActivity): e-mail OTP send and check,
 * password-reset request, and the signed-in password change (ChangePasswordActivity). Codes go to the
 * server's outbox (standard error, "[stubserver outbox]"), never into an answer.
 */
public final class LoginApi {
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Users users;
    private final Map<String, String[]> otps = new ConcurrentHashMap<>();
    private final Map<String, Integer> attempts = new ConcurrentHashMap<>();

    public LoginApi(Users users) {
        this.users = users;
    }

    public void register(Routes r) {
        r.any("https://api.valririx.in/api/LoginAPI/resend_otp", this::sendOtp);
        r.any("https://api.valririx.in/api/LoginAPI/otpVerification", this::verifyOtp);
        r.any("https://onboarding.api.example/webapi/Account/reset-password", this::resetPassword);
        r.any("https://api.tradingapp.example/mobileapi/Login/changePassword/", this::changePassword);
    }

    /** ?email: model/SendOtpModel {expire_time, last_attempt, opt_attempt, otp_sent}; three codes a day. */
    Resp sendOtp(Req q) {
        String email = q.param("email");
        if (email == null || users.user(email) == null) return Resp.fail("No account with that e-mail");
        String key = email.trim().toLowerCase();
        int n = attempts.merge(key, 1, Integer::sum);
        LocalDateTime now = LocalDateTime.now().withNano(0);
        if (n > 3) {
            return Resp.json(J.obj("result", 0, "resultData", J.obj("expire_time", "", "last_attempt", now.format(TS), "opt_attempt", n, "otp_sent", false),
                    "resultMessage", "You've exceeded the maximum limit of 3 OTP attempts per day. Please try again tomorrow."));
        }
        String code = String.format("%06d", Math.floorMod((key + System.nanoTime()).hashCode(), 1_000_000));
        String expires = now.plusMinutes(10).format(TS);
        otps.put(key, new String[] {code, expires});
        System.err.println("[stubserver outbox] OTP for " + key + ": " + code);
        return Resp.ok(J.obj("expire_time", expires, "last_attempt", now.format(TS), "opt_attempt", n, "otp_sent", true), "OTP sent");
    }

    /** ?email&user_otp: result 1 when it matches the last code and has not expired; the e-mail then counts as verified. */
    Resp verifyOtp(Req q) {
        String email = q.param("email"), otp = q.param("user_otp");
        if (email == null || users.user(email) == null) return Resp.fail("No account with that e-mail");
        String[] want = otps.get(email.trim().toLowerCase());
        if (want == null) return Resp.fail("No OTP was sent");
        if (LocalDateTime.parse(want[1], TS).isBefore(LocalDateTime.now())) return Resp.fail("The OTP has expired");
        if (otp == null || !otp.trim().equals(want[0])) return Resp.fail("Invalid OTP");
        otps.remove(email.trim().toLowerCase());
        for (Users.Session s : users.sessionsOf(email.trim())) s.writes.put("email_verified", "true");
        return Resp.ok(J.obj("email", email.trim(), "verified", true), "Email verified");
    }

    /** ?email: result 1 when an account has that e-mail (a reset link goes to the outbox), else result 0 with msg. */
    Resp resetPassword(Req q) {
        String email = q.param("email");
        JsonObject u = email == null ? null : users.user(email);
        if (u == null) return Resp.json(J.obj("result", 0, "msg", "No account is registered with " + (email == null ? "that e-mail" : email.trim())));
        if (u.has("user_social_flag") && u.get("user_social_flag").getAsInt() != 0 && users.password(email) == null) {
            return Resp.json(J.obj("result", 0, "msg", "This account signs in with Google or Facebook; it has no password"));
        }
        System.err.println("[stubserver outbox] password reset link for " + email.trim());
        return Resp.json(J.obj("result", 1, "msg", "Reset link sent to " + email.trim()));
    }

    /** {old_password, new_password, confirm_password}: checks the old one (unless the account has none) and the new one (6+ chars, confirmed). */
    Resp changePassword(Req q) {
        Users.Session s = users.byToken(q.token());
        if (s == null) return Resp.unauthorized();
        if (s.isGuest()) return Resp.fail("Log in to change the password");
        String old = q.param("old_password"), nw = q.param("new_password"), conf = q.param("confirm_password");
        String cur = users.password(s.email);
        if (cur != null && (old == null || !old.equals(cur))) return Resp.fail("The old password is wrong");
        if (nw == null || nw.length() < 6) return Resp.fail("The new password needs at least 6 characters");
        if (!nw.equals(conf)) return Resp.fail("The passwords do not match");
        if (nw.equals(cur)) return Resp.fail("The new password is the same as the old one");
        users.setPassword(s.email, nw);
        return Resp.ok(J.obj("changed", true), "Password changed");
    }
}
