package `in`.valririx.foundation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import `in`.valririx.R
import `in`.valririx.activities.HomeActivity
import com.google.android.material.navigation.NavigationView
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Runs the main looper while background work and the server take real time, until done() or ms pass. */
fun waitFor(ms: Long, done: () -> Boolean = { false }) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end && !done()) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** Signs in at the stand-in server as a user of users.json and returns the token. */
fun login(email: String = "demo@valririx.test", password: String = "demo1234"): String {
    val body = okhttp3.FormBody.Builder().add("user_email", email).add("user_password", password).add("social_flag", "0").build()
    val request = okhttp3.Request.Builder().url("https://onboarding.api.example/webapi/Account/Token").post(body).build()
    okhttp3.OkHttpClient().newCall(request).execute().use { return org.json.JSONObject(it.body()!!.string()).getString("resultData") }
}

/** Signs in as users.json's demo user (a free plan unless adFree is set by the test's own call) and returns the token. */
fun signIn(adFree: Boolean = false): String {
    val token = login()
    UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel(userId = "1001", token = token, ad_free = adFree))
    return token
}

/**
 * The state in which the app runs its realtime feeds: a signed-in user whose plan is ad-free (set here by the
 * test's own call), live data switched on by the configuration that Home fetches as it starts, and a broker connected.
 */
fun liveFeedUser(context: Context, adFree: Boolean = true) {
    val user = UserModel(userId = "1001", token = login(), ad_free = adFree)
    UserDetails(context).saveUser(user)
    val prefs = GetSetSharedPrefs(context)
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
    waitFor(8000) { prefs.getBoolean(Constants.signalrActiveKey) }
    home.pause().stop().destroy()
    // Home's prime check stored the plan the server knows: the ad-free plan is the test's own
    UserDetails(context).saveUser(user)
    prefs.putInt("CONNECTED_TO_BROKER", 1)
    HomeActivity.brokerConnectStatus = 1
}

/**
 * A fixed-offset zone in which it is now noon of a weekday (market open) or 21:00 (closed): the offset may span days,
 * so that every day of the week has one.
 */
fun zoneWhereMarketIs(open: Boolean): TimeZone {
    val now = System.currentTimeMillis()
    val day = 24 * 3600_000L
    val offset = (-3..3).map { ((if (open) 12 else 21) * 3600_000L - now % day) + it * day }.filter {
        val c = Calendar.getInstance(SimpleTimeZone(it.toInt(), "test")).apply { timeInMillis = now }
        c[Calendar.DAY_OF_WEEK] != Calendar.SATURDAY && c[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY
    }.minByOrNull { Math.abs(it) }!!
    return SimpleTimeZone(offset.toInt(), "test")
}

/** Opens Home, picks a drawer item and opens the screen it starts, as the app joins them. */
fun fromHomeDrawer(item: Int): Activity {
    val app = RuntimeEnvironment.getApplication()
    val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
    waitFor(500)
    generateSequence { shadowOf(home).nextStartedActivity }.toList()
    home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
    val next = shadowOf(home).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(next.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(cls, next).setup().get()
}
