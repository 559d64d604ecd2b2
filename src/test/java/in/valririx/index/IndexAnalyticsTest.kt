package `in`.valririx.index

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import `in`.valririx.R
import `in`.valririx.activities.IndexOiPcrActivity
import `in`.valririx.activities.LiveAnalyticsActivity
import `in`.valririx.activities.LoginActivity
import `in`.valririx.activities.NiftyBankNiftyChartTabActivity
import `in`.valririx.activities.StatisticsListActivity
import `in`.valririx.calculators.layOut
import `in`.valririx.derivatives.launch
import `in`.valririx.derivatives.serverGet
import `in`.valririx.foundation.signIn
import `in`.valririx.foundation.waitFor
import `in`.valririx.fragments.NiftyBankNiftyFragment
import `in`.valririx.fragments.YahooChartFragment
import `in`.valririx.model.NotificationModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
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
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

/** Live analytics, the index menu and the index OI/PCR chart pages, as Home's tiles and the menu open them. */
@RunWith(RobolectricTestRunner::class)
class IndexAnalyticsTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** What Home's tile (or a push) with this flag opens. */
    private fun <T : Activity> fromFlag(flag: String): T {
        val host = Robolectric.buildActivity(StatisticsListActivity::class.java).setup().get()
        return launch(NotificationModel.notificationRedirects(NotificationModel(notifyFlag = flag), host))
    }

    /** Taps a row of the index menu and returns what it starts. */
    private fun menuRow(menu: IndexOiPcrActivity, title: String): Intent {
        menu.layOut()
        val lists = listOf(R.id.rg, R.id.sg, R.id.tg, R.id.ug).map { menu.findViewById<RecyclerView>(it) }
        val row = lists.flatMap { l -> (0 until l.childCount).map { l.getChildAt(it) } }
            .first { it.findViewById<TextView>(R.id.txtTitle)?.text == title }
        row.findViewById<View>(R.id.rowLayout).performClick()
        return shadowOf(menu).nextStartedActivity
    }

    private fun page(tabs: NiftyBankNiftyChartTabActivity, title: String): NiftyBankNiftyFragment =
        tabs.supportFragmentManager.fragments.filterIsInstance<NiftyBankNiftyFragment>().first { it.getTitle() == title }

    @Test
    fun theLiveAnalyticsTileShowsNiftysValueAndItsIntradayRows() {
        val token = signIn()
        val a: LiveAnalyticsActivity = fromFlag("19")
        val value = a.findViewById<TextView>(R.id.tvNiftyValue)
        waitFor(15000) { value.text.isNotEmpty() && (a.findViewById<RecyclerView>(R.id.rvLiveAnalytics).adapter?.itemCount ?: 0) > 0 }
        val server = serverGet("https://api.marketdata.example/api/NiftyAppAPI/m_niftyvalue/", token).getJSONObject("resultData")
        // the server writes the value with thousands separators ("22,231.65"); the screen shows the number
        assertEquals("%.2f".format(server.getString("nifty_value").replace(",", "").toDouble()), value.text.toString())
    }

    @Test
    fun theIndexMenusOiChartDrawsTheServersStrikes() {
        val token = signIn()
        val menu: IndexOiPcrActivity = fromFlag("3")
        val next = menuRow(menu, "Open Interest Chart")
        assertEquals(NiftyBankNiftyChartTabActivity::class.java.name, next.component!!.className)
        val tabs: NiftyBankNiftyChartTabActivity = launch(next)
        val chart = { page(tabs, "Open Interest Chart").requireView().findViewById<BarChart>(R.id.barChart) }
        waitFor(15000) { tabs.supportFragmentManager.fragments.isNotEmpty() && chart().data != null && chart().data.xValCount > 0 }
        val rows = serverGet("https://api.marketdata.example/api/NiftyAppAPI/m_niftyoilist/", token).getJSONArray("resultData")
        val strikes = (0 until rows.length()).map { rows.getJSONObject(it) }
        assertEquals(strikes.map { it.getInt("strike_price").toString() }, chart().data.xVals)
        val calls = chart().data.getDataSetByIndex(0)
        assertEquals(strikes.map { it.getDouble("calls_oi").toFloat() }, (0 until calls.entryCount).map { calls.getEntryForXIndex(it).`val` })
    }

    @Test
    fun bankNiftysIntradayPcrPageDrawsTheLineAndItsStats() {
        signIn()
        val tabs: NiftyBankNiftyChartTabActivity = launch(menuRow(fromFlag("3"), "Put Call Ratio: Intraday Bank Nifty PCR"))
        val title = "Put Call Ratio: Intraday Bank Nifty PCR"
        val line = { page(tabs, title).requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(R.id.lineChart) }
        waitFor(15000) { tabs.supportFragmentManager.fragments.any { it is NiftyBankNiftyFragment && it.getTitle() == title } && line().data != null }
        val set = line().data.getDataSetByIndex(0)
        val pcr = (0 until set.entryCount).map { set.getEntryForXIndex(it).`val`.toDouble() }
        assertTrue(pcr.size > 1)
        assertEquals("Min %.2f   Max %.2f   Avg %.2f   Last %.2f".format(pcr.minOrNull(), pcr.maxOrNull(), pcr.average(), pcr.last()),
            page(tabs, title).requireView().findViewById<TextView>(R.id.tvPcrStats).text.toString())
    }

    @Test
    fun theInteractiveChartRowOpensTheIndexsChartPage() {
        signIn()
        val tabs: NiftyBankNiftyChartTabActivity = launch(menuRow(fromFlag("3"), "Interactive Chart"))
        waitFor(1000) { tabs.supportFragmentManager.fragments.any { it is YahooChartFragment } }
        val web = tabs.supportFragmentManager.fragments.filterIsInstance<YahooChartFragment>().single().requireView().findViewById<android.webkit.WebView>(R.id.Gt)
        waitFor(3000) { shadowOf(web).lastLoadedUrl != null }
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith("https://finance.yahoo.com/chart/%5ENSEI"))
    }

    @Test
    fun autoRefreshAsksAGuestToSignInAndAFreeUserForAPlan() {
        val token = signIn()
        UserDetails(app).saveUser(UserModel(token = token))
        val menu: IndexOiPcrActivity = fromFlag("3")
        val tabs: NiftyBankNiftyChartTabActivity = launch(menuRow(menu, "Open Interest Chart"))
        waitFor(500)
        page(tabs, "Open Interest Chart").requireView().findViewById<SwitchCompat>(R.id.autoRefreshSwitch).performClick()
        val login = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(login.isShowing)
        assertEquals("Please login to access auto refresh functionality.", login.findViewById<TextView>(R.id.txtMessage).text.toString())
        assertFalse(page(tabs, "Open Interest Chart").requireView().findViewById<SwitchCompat>(R.id.autoRefreshSwitch).isChecked)

        signIn()
        val free: NiftyBankNiftyChartTabActivity = launch(menuRow(fromFlag("3"), "Open Interest Chart"))
        waitFor(500)
        page(free, "Open Interest Chart").requireView().findViewById<SwitchCompat>(R.id.autoRefreshSwitch).performClick()
        val plans = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(plans.isShowing && plans !== login)
        assertTrue(plans.findViewById<View>(R.id.tvPlansUpgrade) != null)
    }

    @Test
    fun thePremiumGatesLetOnlyASignedInAdFreeUserThrough() {
        val host = Robolectric.buildActivity(StatisticsListActivity::class.java).setup().get()
        UserDetails(app).saveUser(UserModel())
        assertTrue(LiveAnalyticsActivity.isAccessRestricted(host))
        assertTrue((ShadowDialog.getLatestDialog() as Dialog).isShowing)
        signIn()
        assertTrue(LiveAnalyticsActivity.isPremiumLocked(host))
        signIn(adFree = true)
        assertFalse(LiveAnalyticsActivity.isRestricted(host))
        assertFalse(LiveAnalyticsActivity.isAccessBlocked(host))
    }

    @Test
    fun bankNiftyLiveAnalyticsOfAFreeUserShowsNiftyUnderNiftysTitle() {
        signIn()
        val a: LiveAnalyticsActivity = fromFlag("34")
        assertEquals("Nifty", a.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
    }

    @Test
    fun finNiftyVolumeAndMidcpIntradayPcrPagesCarryTheirOwnLegend() {
        signIn()
        fun legend(title: String): String {
            val tabs: NiftyBankNiftyChartTabActivity = launch(menuRow(fromFlag("3"), title))
            waitFor(15000) { tabs.supportFragmentManager.fragments.any { it is NiftyBankNiftyFragment && it.getTitle() == title } }
            // the reload that auto refresh runs every two minutes (and the volume page on opening)
            page(tabs, title).timerCounter.onFinish()
            return page(tabs, title).requireView().findViewById<TextView>(R.id.tvHeadPuts).text.toString()
        }
        assertEquals(listOf("Fin Nifty", "MIDCPNIFTY"), listOf("Put Call Ratio: Fin Nifty PCR Volume", "Put Call Ratio: Intraday MIDCPNIFTY PCR").map { legend(it) })
    }

    @Test
    fun bankNiftyLiveAnalyticsSendsAGuestToSignIn() {
        UserDetails(app).saveUser(UserModel())
        val menu: IndexOiPcrActivity = fromFlag("3")
        assertEquals(LoginActivity::class.java.name, menuRow(menu, "Bank Nifty Live Analytics").component!!.className)
    }
}
