package `in`.valririx.stocks

import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.HorizontalBarChart
import `in`.valririx.R
import `in`.valririx.activities.LoginActivity
import `in`.valririx.activities.StockAnalysisDetailParentActivity
import `in`.valririx.calculators.layOut
import `in`.valririx.calculators.texts
import `in`.valririx.repositories.SpotPriceSignalRRepo
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.foundation.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import `in`.valririx.fragments.StocksOiFragment
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed
import `in`.valririx.foundation.waitFor

@RunWith(RobolectricTestRunner::class)
class StockAnalysisDetailTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private val analysis = "https://api.markets.example/api/PostAPI/m_stockanalysis/"

    @Test
    fun theStockPagerShowsAllTabsAndTheLastCloseOfAStockWithOptions() {
        val token = signIn()
        val a = openStock("RELIANCE")
        assertEquals(listOf("Technical Analysis", "Volume", "Financials", "Candlestick Chart", "Moving Average Analysis",
            "Max Pain Chart", "Stock OI (Calls/Puts)", "Change in OI (Calls/Puts)", "Futures", "Adj. Chart"), tabTitles(a))
        assertEquals("RELIANCE", a.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        val close = serverPost(analysis, token, "symbol" to "RELIANCE").getJSONObject("resultData").getJSONArray("data1").getJSONObject(0).getString("close")
        waitFor(8000) { a.findViewById<TextView>(R.id.niftySpotPrice).text.isNotEmpty() }
        assertEquals(close, a.findViewById<TextView>(R.id.niftySpotPrice).text.toString())
    }

    @Test
    fun theMaxPainListsFlagOpensTheStockOnItsMaxPainTab() {
        signIn()
        val pager = openStock("RELIANCE", maxPain = true).findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        assertEquals("Max Pain Chart", pager.adapter!!.getPageTitle(pager.currentItem))
    }

    @Test
    fun aStockWithoutOptionsHasNoMaxPainOiOrFuturesTabs() {
        signIn()
        assertEquals(5, tabTitles(openStock("TCS")).size)
    }

    @Test
    fun theTechnicalTabListsTheServersDailyBarsAndPivotLevels() {
        val token = signIn()
        val a = openStock("INFY")
        val v = a.tab("Technical Analysis")
        waitFor(10000) { texts(v, R.id.close).size >= 7 && (v.findViewById<RecyclerView>(R.id.rvPivotRulerTop).adapter?.itemCount ?: 0) > 0 }
        val bars = serverPost(analysis, token, "symbol" to "INFY").getJSONObject("resultData").getJSONArray("data1")
        a.layOut()
        assertEquals((0 until 7).map { bars.getJSONObject(it).getString("close") }, texts(v, R.id.close).take(7))
        assertEquals(9, v.findViewById<RecyclerView>(R.id.rvPivotRulerTop).adapter!!.itemCount)
    }

    @Test
    fun theVolumeTabChartsDeliveredAndTradedVolumePerDay() {
        signIn()
        val v = openStock("RELIANCE").tab("Volume")
        val chart = v.findViewById<HorizontalBarChart>(R.id.horizontalBarChart)
        waitFor(10000) { chart.data != null }
        assertTrue(chart.data.xValCount > 1)
        assertEquals(2, chart.data.getDataSetByIndex(0).getEntryForXIndex(0).vals.size)
    }

    @Test
    fun theMovingAverageTabShowsTheServersRangesAndSmas() {
        val token = signIn()
        val a = openStock("RELIANCE")
        val v = a.tab("Moving Average Analysis")
        waitFor(10000) { texts(v, R.id.tv_title).isNotEmpty() }
        a.layOut()
        val m = serverPost("https://api.markets.example/api/PostAPI/m_stockmovement/", token, "symbol" to "RELIANCE").getJSONObject("resultData")
        assertEquals("10 Day Range", texts(v, R.id.tv_title)[0])
        assertEquals(m.getString("sma_10_days"), texts(v, R.id.tv_sma_value)[0])
        val (high, low) = m.getString("day10").split("-")
        assertEquals(low.toFloat().toString(), texts(v, R.id.tv_low)[0])
        assertEquals(high.toFloat().toString(), texts(v, R.id.tv_high)[0])
    }

    @Test
    fun theStockOiTabChartsCallAndPutOiByStrike() {
        signIn()
        val v = openStock("RELIANCE").tab("Stock OI (Calls/Puts)")
        val chart = v.findViewById<BarChart>(R.id.chartStrikeOi)
        waitFor(10000) { chart.data != null && chart.data.dataSetCount > 0 }
        assertEquals(listOf("Calls OI", "Puts OI"), chart.data.dataSets.map { it.label })
        assertTrue(chart.data.xValCount > 1)
    }

    @Test
    fun offlineTheStockOiTabShowsTheOiLastLoaded() {
        signIn()
        val a = openStock("RELIANCE")
        val v = a.tab("Stock OI (Calls/Puts)")
        val chart = v.findViewById<BarChart>(R.id.chartStrikeOi)
        waitFor(10000) { chart.data != null && chart.data.dataSetCount > 0 }
        val calls = chart.data.getDataSetByIndex(0).yVals.map { it.`val` }
        // the max pain and change in OI tabs beside it have fetched too, and their figures are not these
        waitFor(2000)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        // the retry, as the error view's button asks for it
        a.supportFragmentManager.fragments.filterIsInstance<StocksOiFragment>().first { it.requireArguments().getInt("FlagOI") == 1 }.retryFetch(v)
        waitFor(300)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.llNiftyOiData).visibility)
        assertEquals(calls, chart.data.getDataSetByIndex(0).yVals.map { it.`val` })
    }

    @Test
    fun withTheServerDownTheStockStillOpensItsTabs() {
        signIn()
        StubServer.shared().stop()
        try {
            val pager = openStock("RELIANCE").findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
            assertTrue((pager.adapter?.count ?: 0) > 0)
        } finally {
            StubServer.shared().start()
        }
    }

    @Test
    fun onlyCallsOiKeepsEachBarOnItsStrike() {
        signIn()
        val a = openStock("RELIANCE")
        val chart = a.tab("Stock OI (Calls/Puts)").findViewById<BarChart>(R.id.chartStrikeOi)
        waitFor(10000) { chart.data != null && chart.data.dataSetCount > 0 }
        val calls = chart.data.getDataSetByIndex(0).yVals.map { it.`val` }
        // the filter menu's "Only Calls OI" (an appcompat popup, which Robolectric does not shadow)
        a.supportFragmentManager.fragments.filterIsInstance<StocksOiFragment>().first()
            .menuClickListener.onMenuItemClick(RoboMenuItem(R.id.callsOi))
        val set = chart.data.getDataSetByIndex(0)
        // the i-th bar stands on the i-th strike (x index i) with that strike's calls OI
        assertEquals(calls.indices.toList(), set.yVals.map { it.xIndex })
        assertEquals(calls, set.yVals.map { it.`val` })
    }

    @Test
    fun theFuturesTabListsThreeExpiriesWithTheServersPrices() {
        val token = signIn()
        val a = openStock("RELIANCE")
        val v = a.tab("Futures")
        waitFor(10000) { texts(v, R.id.txtLastPrice).isNotEmpty() }
        a.layOut()
        val fut = serverPost("https://api.example/mobileapi/Strategy/kiteInstrumentNfoList/RELIANCE", token).getJSONArray("resultData")
        assertEquals(3, fut.length())
        assertEquals(fut.getJSONObject(0).getDouble("last_price").toString(), texts(v, R.id.txtLastPrice)[0])
        assertEquals(fut.getJSONObject(0).getString("expiry"), texts(v, R.id.txtExpiry)[0])
    }

    @Test
    fun addingToAWatchlistNeedsAChosenListAndRefusesADuplicate() {
        signIn()
        val a = openStock("RELIANCE")
        a.onOptionsItemSelected(RoboMenuItem(R.id.item_watchlist_toggle))
        val rv = a.findViewById<RecyclerView>(R.id.watchlistsRV)
        waitFor(8000) { (rv.adapter?.itemCount ?: 0) > 1 }
        a.layOut()
        val snack = { texts(a.window.decorView, com.google.android.material.R.id.snackbar_text).lastOrNull() }
        a.findViewById<View>(R.id.addBtn).performClick()
        waitFor(200)
        assertEquals("please select watchlist", snack())
        // Core holds RELIANCE already
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<RadioButton>(R.id.rbWatchlist) }.first { it.text == "Core" }.performClick()
        a.findViewById<View>(R.id.addBtn).performClick()
        waitFor(200)
        assertEquals("RELIANCE already available in this watchlist.", snack())
        a.layOut()
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<RadioButton>(R.id.rbWatchlist) }.first { it.text == "Autos" }.performClick()
        a.findViewById<View>(R.id.addBtn).performClick()
        waitFor(8000) { (ShadowDialog.getLatestDialog() as Dialog?)?.findViewById<TextView>(R.id.txtYes) != null }
        assertEquals("RELIANCE added to Autos", (ShadowDialog.getLatestDialog() as Dialog).findViewById<TextView>(R.id.txtMessage).text.toString())
    }

    @Test
    fun aGuestIsSentToLoginForWatchlistsAndGetsThePlansDialogForTheDownload() {
        UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel(token = `in`.valririx.foundation.login()))
        val a = openStock("RELIANCE")
        a.onOptionsItemSelected(RoboMenuItem(R.id.item_watchlist_toggle))
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        shadowOf(a).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        a.onOptionsItemSelected(RoboMenuItem(R.id.item_download))
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(dialog.isShowing && dialog.findViewById<View>(R.id.txt_ok) != null)
        dialog.findViewById<View>(R.id.txt_ok).performClick()
        val login = shadowOf(a).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(LoginActivity.plansPagerCode, login.getIntExtra("from_screen", 0))
    }

    @Test
    fun aNewSignalRConnectionIdRestartsTheHubOnceAndThenSubscribes() {
        signIn()
        val a = openStock("RELIANCE")
        val repo = StockAnalysisDetailParentActivity::class.java.getDeclaredField("signalRDataRepo").apply { isAccessible = true }.get(a) as SpotPriceSignalRRepo
        val last = StockAnalysisDetailParentActivity::class.java.getDeclaredField("lastSymbolToken").apply { isAccessible = true }
        val ids = repo.connectionIdLiveData as MutableLiveData<String?>
        ids.value = "id-1"
        assertEquals("id-1", last.get(a))
        // a changed id restarts the hub once; the new connection's id then subscribes the symbol
        ids.value = "id-2"
        waitFor(200)
        ids.value = "id-3"
        assertEquals("id-3", last.get(a))
    }
}
