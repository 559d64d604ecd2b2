package `in`.valririx.notifications

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import `in`.valririx.R
import `in`.valririx.activities.HomeActivity
import `in`.valririx.activities.LoginActivity
import `in`.valririx.activities.NewsActivity
import `in`.valririx.activities.PlansPagerActivity
import `in`.valririx.activities.SettingsActivity
import `in`.valririx.activities.StockAnalysisDetailParentActivity
import `in`.valririx.calculators.layOut
import `in`.valririx.foundation.fromHomeDrawer
import `in`.valririx.foundation.login
import `in`.valririx.foundation.waitFor
import `in`.valririx.model.NotificationModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

/** The notification inbox and the notification settings, opened from Home's drawer. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theInboxListsTheServersNotificationsAndATapOpensItsScreen() {
        val token = login()
        UserDetails(app).saveUser(UserModel(userId = "1001", token = token))
        val a = fromHomeDrawer(R.id.nav_notifications)
        val list = a.findViewById<RecyclerView>(R.id.recyclerNotifications)
        waitFor(8000) { (list.adapter?.itemCount ?: 0) > 0 }
        a.layOut()
        val server = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
            .url("https://api.market-app.example/api/NiftyAppAPI/m_view_my_notification/").header("Authorization", token).build())
            .execute().use { JSONObject(it.body()!!.string()).getJSONArray("resultData") }
        assertEquals(server.length(), list.adapter!!.itemCount)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
        val news = (0 until server.length()).map { server.getJSONObject(it) }.first { it.getString("notification_page_flag") == "28" }
        val row = titles.indexOf(news.getString("notification_title"))
        assertTrue(row >= 0)
        list.getChildAt(row).findViewById<android.view.View>(R.id.linItem).performClick()
        waitFor(500)
        assertEquals(NewsActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // a stock's row opens that stock
        val stock = (0 until server.length()).map { server.getJSONObject(it) }.first { it.getString("notification_page_flag") == "2" }
        list.getChildAt(titles.indexOf(stock.getString("notification_title"))).findViewById<android.view.View>(R.id.linItem).performClick()
        waitFor(500)
        val opened = shadowOf(a).nextStartedActivity
        assertEquals(StockAnalysisDetailParentActivity::class.java.name, opened.component!!.className)
        assertEquals(stock.getString("stock_symbol"), opened.getStringExtra("StockTitle"))
    }

    @Test
    fun theSettingsShowTheStoredChoicesOfASignedInUser() {
        UserDetails(app).saveUser(UserModel(userId = "1001", token = login()))
        val a = fromHomeDrawer(R.id.nav_notification_settings) as SettingsActivity
        val frag = a.supportFragmentManager.findFragmentById(R.id.nb) as PreferenceFragmentCompat
        val gift = frag.findPreference<SwitchPreference>("gift_nifty_morning")!!
        val premium = frag.findPreference<SwitchPreference>("premium_user_release")!!
        // nothing stored yet: both default to on
        assertTrue(gift.isChecked)
        assertTrue(premium.isChecked)
        assertEquals("Notifications Settings", a.findViewById<androidx.appcompat.widget.Toolbar>(R.id.yl).title)
    }

    @Test
    fun turningThePremiumAlertsOffIsSavedAtTheServerAndTheSwitchFollows() {
        val token = login()
        UserDetails(app).saveUser(UserModel(userId = "1001", token = token))
        val a = fromHomeDrawer(R.id.nav_notification_settings) as SettingsActivity
        val frag = a.supportFragmentManager.findFragmentById(R.id.nb) as PreferenceFragmentCompat
        val premium = frag.findPreference<SwitchPreference>("premium_user_release")!!
        premium.isChecked = true
        // the change goes through the app's listener (FCM topics, which can't be reached here, then the server)
        assertFalse(premium.callChangeListener(false))
        waitFor(8000) { !premium.isChecked }
        assertFalse(premium.isChecked)
        assertTrue(StubServer.shared().recentRequests().any { it.contains("m_update_user_notification_settings") && it.endsWith("200") })
        assertEquals("", `in`.valririx.utils.OfflineResponse(app).getBanListData())
        // opened again, the switch stays off
        val again = fromHomeDrawer(R.id.nav_notification_settings) as SettingsActivity
        assertFalse((again.supportFragmentManager.findFragmentById(R.id.nb) as PreferenceFragmentCompat)
            .findPreference<SwitchPreference>("premium_user_release")!!.isChecked)
    }

    @Test
    fun thePlansLinkNeedsASignedInUser() {
        val link = NotificationModel.getNotificationModelDeepLink(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketapp.example/primeplans")))!!
        assertEquals("51", link.notifyFlag)
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        waitFor(300)
        generateSequence { shadowOf(home).nextStartedActivity }.toList()
        UserDetails(app).saveUser(UserModel())
        NotificationModel.notificationRedirects(link, home)
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        UserDetails(app).saveUser(UserModel(userId = "1001", token = login()))
        assertEquals(PlansPagerActivity::class.java.name, NotificationModel.notificationRedirects(link, home).component!!.className)
        assertFalse(link.isPrivacyPolicy)
    }
}
