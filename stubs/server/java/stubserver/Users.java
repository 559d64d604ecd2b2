package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users and their tokens, in memory. Registered users come from users.json (a login by e-mail and
 * password, or a social login that adds the user); guests get a token of their own. What a token's
 * holder writes (FCM token, device fields, settings, ...) is kept on its session, so a later read
 * returns it. A token this server did not hand out is unknown: the handlers answer 401.
 */
public final class Users {
    private final Data data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Users added by social login, by e-mail. */
    private final Map<String, JsonObject> added = new ConcurrentHashMap<>();
    /** E-mails (lower case) of the users whose account was deleted, until the e-mail registers again. */
    private final java.util.Set<String> deleted = ConcurrentHashMap.newKeySet();

    public Users(Data data) {
        this.data = data;
    }

    private static final java.util.concurrent.atomic.AtomicLong SEQ = new java.util.concurrent.atomic.AtomicLong();

    /** One token's holder. */
    public static final class Session {
        public final String token;
        /** The registered user's e-mail, or null for a guest. */
        public final String email;
        /** Fields written by the app through this token, kept for later reads. */
        public final Map<String, Object> writes = new ConcurrentHashMap<>();
        /** Order in which the tokens were handed out (1, 2, ...). */
        public final long seq = SEQ.incrementAndGet();

        Session(String token, String email) {
            this.token = token;
            this.email = email;
        }

        public boolean isGuest() {
            return email == null;
        }
    }

    /** The session of a token, or null when the token is missing or unknown. */
    public Session byToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    public Session guest() {
        return newSession(null);
    }

    /** Passwords changed through the app, by e-mail (lower case); they replace users.json's. */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();

    /** The user's current password: changed through the app, else users.json's, or null. */
    public String password(String email) {
        if (email == null) return null;
        String p = passwords.get(email.trim().toLowerCase());
        if (p != null) return p;
        JsonObject u = user(email);
        return u == null || u.get("password") == null || u.get("password").isJsonNull() ? null : u.get("password").getAsString();
    }

    public void setPassword(String email, String password) {
        passwords.put(email.trim().toLowerCase(), password);
    }

    /** A token for the user with this e-mail and password, or null when they do not match. */
    public Session login(String email, String password) {
        JsonObject u = user(email);
        if (u == null || password == null || !password.equals(password(email))) return null;
        return newSession(u.get("email").getAsString());
    }

    /** Registers a user with e-mail and password (and the referral code that brought them); null when the e-mail is taken. */
    public Session register(String email, String name, String password, String referralCode) {
        if (email == null || email.isBlank() || user(email) != null) return null;
        JsonObject u = new JsonObject();
        u.addProperty("user_id", 5000 + added.size() + 1);
        u.addProperty("name", name == null ? "" : name.trim());
        u.addProperty("email", email.trim());
        u.addProperty("user_social_flag", 0);
        u.addProperty("country", "India");
        u.addProperty("my_referral_code", (name == null || name.isBlank() ? "USER" : name.trim().replaceAll("[^A-Za-z]", "").toUpperCase() + "XXXX").substring(0, 4) + (5000 + added.size() + 1));
        if (referralCode != null && !referralCode.isBlank()) u.addProperty("referred_by", referralCode.trim().toUpperCase());
        u.addProperty("created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        added.put(email.trim().toLowerCase(), u);
        deleted.remove(email.trim().toLowerCase());
        setPassword(email, password);
        return newSession(email.trim());
    }

    /** A social login: the user is found by e-mail or added. */
    public Session socialLogin(String email, String name, int socialFlag) {
        if (email == null || email.isBlank()) return null;
        if (user(email) == null) {
            JsonObject u = new JsonObject();
            u.addProperty("user_id", 5000 + added.size() + 1);
            u.addProperty("name", name == null ? "" : name);
            u.addProperty("email", email.trim());
            u.addProperty("user_social_flag", socialFlag);
            u.addProperty("country", "India");
            u.addProperty("created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            added.put(email.trim().toLowerCase(), u);
            deleted.remove(email.trim().toLowerCase());
        }
        return newSession(user(email).get("email").getAsString());
    }

    /** The user record (users.json or added by social login) of an e-mail, or null. */
    public JsonObject user(String email) {
        if (email == null || deleted.contains(email.trim().toLowerCase())) return null;
        String e = email.trim();
        for (JsonElement x : data.json("users.json").getAsJsonArray()) {
            JsonObject u = x.getAsJsonObject();
            if (u.get("email").getAsString().equalsIgnoreCase(e)) return u.deepCopy();
        }
        JsonObject a = added.get(e.toLowerCase());
        return a == null ? null : a.deepCopy();
    }

    private Session newSession(String email) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        Session s = new Session("stub." + Base64.getUrlEncoder().withoutPadding().encodeToString(b), email);
        sessions.put(s.token, s);
        return s;
    }

    /** The sessions of a registered user (by e-mail), oldest first. */
    public java.util.List<Session> sessionsOf(String email) {
        java.util.List<Session> l = new java.util.ArrayList<>();
        if (email == null) return l;
        for (Session o : sessions.values()) if (email.equalsIgnoreCase(o.email)) l.add(o);
        l.sort(java.util.Comparator.comparingLong(x -> x.seq));
        return l;
    }

    /** Deletes a user's account: the e-mail is no longer found. */
    public void remove(String email) {
        deleted.add(email.trim().toLowerCase());
    }

    /** Ends every token of a user; returns how many. */
    public int endSessionsOf(String email) {
        int n = 0;
        for (Session o : sessionsOf(email)) {
            if (sessions.remove(o.token) != null) n++;
        }
        return n;
    }

    /** Every registered user: users.json, then the ones added by social login. */
    public java.util.List<JsonObject> allUsers() {
        java.util.List<JsonObject> l = new java.util.ArrayList<>();
        for (JsonElement x : data.json("users.json").getAsJsonArray()) l.add(x.getAsJsonObject().deepCopy());
        for (JsonObject a : added.values()) l.add(a.deepCopy());
        l.removeIf(u -> deleted.contains(u.get("email").getAsString().toLowerCase()));
        return l;
    }

    /** Keeps a value the app wrote on every token of the session's user (a guest: only its token), so all of them read it. */
    public void writeAll(Session s, String key, Object value) {
        if (s.isGuest()) {
            s.writes.put(key, value);
            return;
        }
        for (Session o : sessionsOf(s.email)) o.writes.put(key, value);
    }

    /** What the app wrote through every token of the same user (guests: only this token). */
    public Map<String, Object> writesOf(Session s) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Session o : sessions.values()) {
            if (o == s || (s.email != null && s.email.equalsIgnoreCase(o.email))) m.putAll(o.writes);
        }
        m.putAll(s.writes);
        return m;
    }
}
