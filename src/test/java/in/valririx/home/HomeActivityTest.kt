package `in`.valririx.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import `in`.valririx.R
import `in`.valririx.activities.AboutUsActivity
import `in`.valririx.activities.CalculatorListActivity
import `in`.valririx.activities.Gpt
import `in`.valririx.activities.HomeActivity
import `in`.valririx.activities.PivotCalculatorActivity
import `in`.valririx.activities.PlansPagerActivity
import `in`.valririx.activities.SplashActivity
import `in`.valririx.activities.BlackScholesCalculatorActivity
import `in`.valririx.model.NotificationModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.calculators.layOut
import `in`.valririx.calculators.texts
import `in`.valririx.foundation.signIn
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import `in`.valririx.foundation.waitFor

/** The classes of every activity that a started since the last call, in order. */
fun started(a: Activity): List<String> =
    generateSequence { shadowOf(a).nextStartedActivity }.map { it.component?.className ?: it.action ?: "" }.toList()

fun login(email: String = "demo@valririx.test", password: String = "demo1234"): String {
    val body = okhttp3.FormBody.Builder().add("user_email", email).add("user_password", password).add("social_flag", "0").build()
    val request = okhttp3.Request.Builder().url("https://onboarding.api.example/webapi/Account/Token").post(body).build()
    okhttp3.OkHttpClient().newCall(request).execute().use { return JSONObject(it.body()!!.string()).getString("resultData") }
}

fun serverGet(url: String, token: String): JSONObject {
    val request = okhttp3.Request.Builder().url(url).header("Authorization", token).build()
    okhttp3.OkHttpClient().newCall(request).execute().use { return JSONObject(it.body()!!.string()) }
}

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private fun home(intent: Intent? = null): HomeActivity {
        val i = intent ?: Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
        val a = Robolectric.buildActivity(HomeActivity::class.java, i).setup().get()
        waitFor(600)
        a.layOut()
        started(a)
        return a
    }

    @Test
    fun theCalculatorsTileOpensTheCalculatorList() {
        val a = home()
        val tiles = a.findViewById<RecyclerView>(R.id.homeTilesRecyclerView)
        val calculators = (0 until tiles.childCount).map { tiles.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.item_home_tile_txt_title).text == "Calculators" }
        calculators.performClick()
        assertEquals(listOf(CalculatorListActivity::class.java.name), started(a))
    }

    @Test
    fun aDrawerItemOpensItsScreen() {
        val a = home()
        a.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_about_us, 0)
        assertEquals(listOf(AboutUsActivity::class.java.name), started(a))
    }

    @Test
    fun sliderTickerAndGlobalIndicesShowTheServersValues() {
        val token = signIn()
        val a = home()
        val nifty = { a.findViewById<TextView>(R.id.txtNiftyCloseValue)?.text?.toString().orEmpty() }
        waitFor(15000) { nifty().isNotEmpty() && a.findViewById<View>(R.id.globalIndicesCardView).visibility == View.VISIBLE }
        val niftyValue = serverGet("https://api.marketdata.example/api/NiftyAppAPI/m_niftyvalue/", token)
            .getJSONObject("resultData").getString("nifty_value").replace(",", "").toDouble()
        assertEquals(String.format("%.2f", niftyValue), nifty())

        a.layOut()
        val ticker = a.findViewById<RecyclerView>(R.id.stocksTickerRecyclerView)
        val first = ticker.getChildAt(0)
        val symbol = first.findViewById<TextView>(R.id.companyName).text.toString()
        val list = serverGet("https://api.markets.example/api/NiftyAppAPI/m_stocks_list/", token).toString()
        assertTrue("$symbol not in the server's list", list.contains("\"$symbol\""))
        assertTrue(list.contains(first.findViewById<TextView>(R.id.currentPrice).text.toString()))

        val indices = serverGet("https://api.valririx.in/api/NiftyAppAPI/global_indices", token).getJSONArray("resultData")
        val country = a.findViewById<TextView>(R.id.txtCountryIndices).text.toString()
        assertEquals(indices.getJSONObject(0).getString("country") + " Indices", country)
    }

    @Test
    fun topGainersAreTheStocksThatRoseAndTopLosersThoseThatFell() {
        val token = signIn()
        val a = home()
        val pager = a.findViewById<ViewPager>(R.id.stocksPagerViewPager)
        fun shown(title: String): List<String> = a.layOut().let { (0 until pager.childCount).map { pager.getChildAt(it) } }
            .firstOrNull { it.findViewById<TextView>(R.id.item_card_stocks_pager_stocks_txt_title).text == title }
            ?.let { texts(it, R.id.companyName) }.orEmpty()
        waitFor(15000) { shown("Top gainers").isNotEmpty() && shown("Top losers").isNotEmpty() }
        val list = serverGet("https://api.markets.example/api/NiftyAppAPI/m_stocks_list/", token).getJSONObject("resultData").getJSONArray("data")
        val changes = (0 until list.length()).map { list.getJSONObject(it) }
            .associate { it.getString("symbol_name") to it.getDouble("today_close") / it.getDouble("prev_close") }
        assertEquals(changes.filterValues { it > 1 }.entries.sortedByDescending { it.value }.map { it.key }.take(10), shown("Top gainers"))
        assertEquals(changes.filterValues { it < 1 }.entries.sortedBy { it.value }.map { it.key }.take(10), shown("Top losers"))
    }

    @Test
    fun aFreeUserComesBackFromTheMostActiveStocksSubscribeOffer() {
        signIn()
        val a = home()
        a.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_gpt, 0)
        val gpt = Robolectric.buildActivity(Gpt::class.java, shadowOf(a).nextStartedActivity).setup()
        gpt.get().findViewById<View>(R.id.subscribe_button).performClick()
        assertEquals(PlansPagerActivity::class.java.name, shadowOf(gpt.get()).nextStartedActivity.component!!.className)
        gpt.pause().stop().restart().start().resume()
        assertEquals(View.VISIBLE, gpt.get().findViewById<View>(R.id.subscribe_layout).visibility)
    }

    @Test
    fun aSignedInHomeAppliesThePrimeStatusToTheMenu() {
        // stored as ad-free; the server's answer for a free plan (nifty_prime false) brings the ads back
        UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel(userId = "1001", token = login(), ad_free = true))
        val a = home()
        waitFor(8000) { HomeActivity.getTradingMenuItem(a)?.isVisible == true && !UserDetails(a).loadUser().ad_free }
        // and the broker item shows
        assertTrue(HomeActivity.getTradingMenuItem(a)!!.isVisible)
        assertTrue(UserDetails(a).loadUser().showAds)
    }

    @Test
    fun logoutClearsTheStoredUserAndGoesToTheSplash() {
        signIn()
        val a = home()
        a.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_logout, 0)
        assertEquals(UserModel(), UserDetails(a).loadUser())
        assertEquals(SplashActivity::class.java.name, started(a).last())
        assertTrue(a.isFinishing)
    }

    @Test
    fun aNotificationExtraOpensItsScreen() {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .putExtra("NotificationModel", NotificationModel(notifyFlag = "10"))
        val a = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        waitFor(2000)
        assertTrue(started(a).contains(BlackScholesCalculatorActivity::class.java.name))
    }

    @Test
    fun aDeepLinkOpensItsScreenThroughHome() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketapp.example/tools/pivot-calculator"))
        val model = NotificationModel.getNotificationModelDeepLink(link)!!
        val a = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("NotificationModel", model)).setup().get()
        waitFor(2000)
        val next = generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.component?.className == PivotCalculatorActivity::class.java.name }
        assertEquals(1, next!!.getIntExtra("ComingFrom", 0))
    }

    @Test
    fun aLinkWithoutAPathGivesNoModel() {
        assertNull(NotificationModel.getNotificationModelDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketapp.example/"))))
    }

    @Test
    fun aNotificationForThePremiumOptionsScreenerOpensNothingForAFreeUser() {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .putExtra("NotificationModel", NotificationModel(notifyFlag = "45"))
        val a = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        waitFor(2000)
        assertTrue(started(a).none { it.endsWith("OptionsScreenerActivity") })
    }
}
