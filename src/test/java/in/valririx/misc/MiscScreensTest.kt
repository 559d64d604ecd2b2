package `in`.valririx.misc

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.webkit.WebView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import `in`.valririx.R
import `in`.valririx.activities.FibonacciSpotsActivity
import `in`.valririx.activities.Gpt
import `in`.valririx.activities.HomeActivity
import `in`.valririx.activities.IndexOiPcrActivity
import `in`.valririx.activities.LoginActivity
import `in`.valririx.activities.NewsActivity
import `in`.valririx.activities.PlansPagerActivity
import `in`.valririx.activities.WebViewActivity
import `in`.valririx.calculators.lastDialogMessage
import `in`.valririx.foundation.fromHomeDrawer
import `in`.valririx.foundation.login
import `in`.valririx.foundation.waitFor
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.GetSetSharedPrefs
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

/** The drawer's misc screens: the GPT alerts, contact us, rate us and the in-app web pages. */
@RunWith(RobolectricTestRunner::class)
class MiscScreensTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun mostActive(token: String, interval: Int) = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
        .url("https://api.optionsapp.example/mobileapi/Other/GptStockAlertHighVolumeData?interval=$interval")
        .header("Authorization", token).build()).execute().use { JSONObject(it.body()!!.string()).getJSONArray("resultData") }

    @Test
    fun theGptScreenShowsTheServersMostActiveStocksForEachInterval() {
        val token = login()
        // an ad-free plan, set by this test's own call
        UserDetails(app).saveUser(UserModel(userId = "1001", token = token, ad_free = true))
        val a = gpt()
        val first = { a.findViewById<TextView>(R.id.most_active_stock_message_1).text.toString() }
        waitFor(15000) { first().isNotEmpty() }
        assertEquals(mostActive(token, 5).getJSONObject(0).getString("message"), first())
        assertEquals(mostActive(token, 5).getJSONObject(1).getString("message"),
            a.findViewById<TextView>(R.id.most_active_stock_message_2).text.toString())
        waitFor(5000) { a.findViewById<Spinner>(R.id.top_spinner).adapter != null }
        a.findViewById<Spinner>(R.id.top_spinner).setSelection(1)
        val ten = mostActive(token, 10).getJSONObject(0).getString("message")
        waitFor(15000) { first() == ten }
        assertEquals(ten, first())
    }

    private fun gpt(): Activity = Robolectric.buildActivity(Gpt::class.java, Intent(app, Gpt::class.java)).setup().get()

    @Test
    fun aUserWithoutWatchlistsCanTurnTheGptWatchlistSwitch() {
        // second@ has no watchlists, so the spinners (and the selected watchlist) are never set up
        UserDetails(app).saveUser(UserModel(userId = "1002", token = login("second@valririx.test", "second1234"), ad_free = true))
        val a = gpt()
        waitFor(3000)
        val switch = a.findViewById<com.google.android.material.switchmaterial.SwitchMaterial>(R.id.watchlist_switch)
        switch.performClick()
        assertEquals("Watchlist stock", switch.text.toString())
    }

    @Test
    fun onAPlanWithAdsTheGptScreenOffersThePlans() {
        UserDetails(app).saveUser(UserModel(userId = "1001", token = login()))
        val a = gpt()
        assertEquals(android.view.View.GONE, a.findViewById<android.view.View>(R.id.content_layout).visibility)
        a.findViewById<Button>(R.id.subscribe_button).performClick()
        assertEquals(PlansPagerActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        UserDetails(app).saveUser(UserModel())
        val guest = gpt()
        guest.findViewById<Button>(R.id.subscribe_button).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)
    }

    @Test
    fun contactUsSendsTheSignedInUsersQuery() {
        val token = login()
        UserDetails(app).saveUser(UserModel(userId = "1001", token = token, userName = "Demo Trader", userEmail = "demo@valririx.test"))
        val a = fromHomeDrawer(R.id.nav_contact_us)
        assertEquals("Demo Trader", a.findViewById<EditText>(R.id.etName).text.toString())
        assertEquals("demo@valririx.test", a.findViewById<EditText>(R.id.etEmail).text.toString())
        a.findViewById<Button>(R.id.btnSubmit).performClick()
        assertEquals("Please enter your suggestion/feedback", a.findViewById<TextInputLayout>(R.id.inpMessage).error)
        a.findViewById<EditText>(R.id.etMessage).setText("Please add a weekly pivot view.")
        a.findViewById<Button>(R.id.btnSubmit).performClick()
        waitFor(8000) { lastDialogMessage() != null }
        assertTrue(lastDialogMessage()!!.startsWith("Your feedback/suggestion has been successfully sent"))
    }

    @Test
    fun rateUsOpensTheStoreListingOrAsksForFeedback() {
        val a = fromHomeDrawer(R.id.nav_rate_us)
        a.findViewById<Button>(R.id.btnRateNow).performClick()
        assertEquals("market://details?id=in.valririx", shadowOf(a).nextStartedActivity.data.toString())
        assertTrue(a.isFinishing)
        val b = fromHomeDrawer(R.id.nav_rate_us)
        b.findViewById<Button>(R.id.btnNotNow).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        sheet.dismiss()
        waitFor(300)
        assertTrue(b.isFinishing)
    }

    @Test
    fun aGuestsFeedbackIsSentAndTheSheetCloses() {
        UserDetails(app).saveUser(UserModel())
        val a = fromHomeDrawer(R.id.nav_rate_us)
        a.findViewById<Button>(R.id.btnNotNow).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.etFeedback).setText("Please add a weekly pivot view.")
        sheet.findViewById<android.view.View>(R.id.btnSubmitFeedback).performClick()
        waitFor(8000) { !sheet.isShowing }
        assertEquals("Thanks for your valuable feedback", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWebPageOpensItsAddress() {
        val url = "https://www.marketapp.example/app/privacy-policy"
        val a = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(app, WebViewActivity::class.java).putExtra("URL", url)).setup().get()
        val web = generateSequence(listOf<android.view.View>(a.window.decorView)) { level ->
            level.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }
                .takeIf { it.isNotEmpty() } }.flatten().filterIsInstance<WebView>().first()
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aboutUsWritesToTheSupportAddress() {
        val a = fromHomeDrawer(R.id.nav_about_us)
        a.findViewById<android.view.View>(R.id.ma).performClick()
        val chooser = shadowOf(a).nextStartedActivity
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.data.toString().endsWith("care@mail.example"))
    }

    @Test
    fun offlineTheNewsSaysSoInWordsAndIndexOiPcrNamesItsIndices() {
        GetSetSharedPrefs(app).run { putBoolean("NewsPreferencesSaved", true); putBoolean("Economic Times", true) }
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        Robolectric.buildActivity(NewsActivity::class.java).setup().get()
        waitFor(300)
        assertEquals("You need an internet connection", ShadowToast.getTextOfLatestToast())
        val index = Robolectric.buildActivity(IndexOiPcrActivity::class.java).setup().get()
        val shown = generateSequence(listOf<android.view.View>(index.window.decorView)) { level ->
            level.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }
                .takeIf { it.isNotEmpty() } }.flatten().filterIsInstance<TextView>().map { it.text.toString() }.toList()
        assertTrue(shown.toString(), shown.containsAll(listOf("Nifty 50", "Bank Nifty", "Fin Nifty", "Midcap Nifty")))
    }

    @Test
    fun aHelpVideoItemOpensItsAddress() {
        val spots = Robolectric.buildActivity(FibonacciSpotsActivity::class.java).setup().get()
        shadowOf(spots).clickMenuItem(R.id.action_videos)
        val video = shadowOf(spots).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, video.action)
        assertEquals("https", video.data!!.scheme)
        assertTrue(video.data!!.host!!.endsWith("youtube.com"))
    }
}
