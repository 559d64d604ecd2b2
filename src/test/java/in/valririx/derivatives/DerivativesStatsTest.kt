package `in`.valririx.derivatives

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.LineChart
import `in`.valririx.R
import `in`.valririx.activities.BanListActivity
import `in`.valririx.activities.CoveringWindingBuildUpActivity
import `in`.valririx.activities.FiiDiiActivity
import `in`.valririx.activities.NseFnoLotActivity
import `in`.valririx.activities.OptionsMaxListActivity
import `in`.valririx.activities.StatisticsListActivity
import `in`.valririx.activities.StocksMwplActivity
import `in`.valririx.calculators.layOut
import `in`.valririx.calculators.texts
import `in`.valririx.dialogs.StockMwplDialogFragment
import `in`.valririx.foundation.waitFor
import `in`.valririx.foundation.signIn
import `in`.valririx.fragments.CoveringWindingFragment
import `in`.valririx.model.NotificationModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

/** FII/DII, build-up, MWPL, ban list, max pain and lot sizes, each opened the way the app opens it. */
@RunWith(RobolectricTestRunner::class)
class DerivativesStatsTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private val m = "https://api.marketdata.example/mobileapi/Stats/"

    /** What a push or deep link with this flag opens (NotificationModel's redirect, as Home runs it). */
    private fun <T : Activity> fromFlag(flag: String, symbol: String = ""): T {
        val host = Robolectric.buildActivity(StatisticsListActivity::class.java).setup().get()
        return launch(NotificationModel.notificationRedirects(NotificationModel(notifyFlag = flag, stockSymbol = symbol), host))
    }

    private fun rv(a: Activity, id: Int): RecyclerView = a.findViewById(id)

    @Test
    fun fiiCashAndFnoOpensOnTheFuturesAndOptionsTabWithTheServersNets() {
        val token = signIn()
        val a: FiiDiiActivity = fromStatistics(StatisticsListActivity.getFiiCashFnoTitle(), false)
        waitForRows { rv(a, R.id.rvFiiFutures).adapter?.itemCount }
        a.layOut()
        assertEquals(1, a.findViewById<ViewPager>(R.id.Rs).currentItem)
        val days = serverGet(m + "fiiStatsData", token).getJSONArray("resultData")
        assertEquals(days.length(), rv(a, R.id.rvFiiFutures).adapter!!.itemCount)
        val first = days.getJSONObject(0).getJSONArray("stats")
        val row = rv(a, R.id.rvFiiFutures).getChildAt(0)
        assertEquals(first.getJSONObject(0).getString("title"), row.findViewById<TextView>(R.id.tvFiiTitle1).text.toString())
        assertEquals(first.getJSONObject(0).getDouble("net_amount"), row.findViewById<TextView>(R.id.tvFiiValue1).text.toString().toDouble(), 0.005)
    }

    @Test
    fun theWholeMonthTitleOpensTheDailyAndMonthlyCashTab() {
        val token = signIn()
        val a: FiiDiiActivity = fromStatistics(StatisticsListActivity.getFiiDiiMonthTitle(), false)
        waitForRows { rv(a, R.id.rvFiiDiiDaily).adapter?.itemCount }
        a.layOut()
        assertEquals(0, a.findViewById<ViewPager>(R.id.Rs).currentItem)
        val d = serverGet(m + "fiiDiiData", token).getJSONObject("resultData")
        assertEquals(d.getJSONArray("daily").length(), rv(a, R.id.rvFiiDiiDaily).adapter!!.itemCount)
        assertEquals((0 until d.getJSONArray("monthly").length()).map { d.getJSONArray("monthly").getJSONObject(it).getString("net_value") },
            texts(rv(a, R.id.rvFiiDiiMonthly), R.id.Wo))
    }

    @Test
    fun theBuildUpTabListsItsStocksAndTheSearchFiltersThem() {
        val token = signIn()
        val a: CoveringWindingBuildUpActivity = fromStatistics(app().getString(R.string.title_covering_unwinding), true)
        // the first tab's page (every page has the same views)
        val page = { a.supportFragmentManager.fragments.filterIsInstance<CoveringWindingFragment>().first().requireView() }
        val list = { page().findViewById<RecyclerView>(R.id.rvCoveringWinding) }
        waitFor(15000) { a.supportFragmentManager.fragments.isNotEmpty() && (list().adapter?.itemCount ?: 0) > 0 }
        a.layOut()
        val longBuildUp = serverGet(m + "oiBuildUpData?category=Long%20Build%20Up", token).getJSONArray("resultData")
        val symbols = (0 until longBuildUp.length()).map { longBuildUp.getJSONObject(it).getString("symbol") }
        assertEquals(symbols, texts(list(), R.id.txtStockTitle))

        val search = page().findViewById<EditText>(R.id.edtSearchStock)
        search.setText(symbols[1].take(4))
        waitFor(500)
        a.layOut()
        assertEquals(symbols.filter { it.contains(symbols[1].take(4)) }, texts(list(), R.id.txtStockTitle))
        search.setText("XYZQ")
        waitFor(500)
        a.layOut()
        assertEquals(emptyList<String>(), texts(list(), R.id.txtStockTitle))
        search.setText("")
        waitFor(500)
        a.layOut()
        assertEquals(symbols, texts(list(), R.id.txtStockTitle))
    }

    @Test
    fun theMwplFlagListsTheStocksAndARowOpensItsHistoryChart() {
        signIn()
        val a: StocksMwplActivity = fromFlag("20")
        waitForRows { rv(a, R.id.recyclerMwpl).adapter?.itemCount }
        a.layOut()
        val list = rv(a, R.id.recyclerMwpl)
        val symbols = texts(list, R.id.symbol)
        val reliance = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.symbol).text == "RELIANCE" }
        reliance.findViewById<View>(R.id.item_main_layout).performClick()
        waitFor(500)
        val dialog = (a as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<StockMwplDialogFragment>().single()
        val chart = dialog.requireView().findViewById<LineChart>(R.id.chart)
        waitFor(10000) { chart.data != null }
        val history = csv("futures_oi.csv").filter { it["symbol"] == "RELIANCE" }
        val set = chart.data.getDataSetByIndex(0)
        assertEquals(history.map { "%.2f".format(it["oi"]!!.toDouble() * 100 / it["mwpl"]!!.toDouble()).toFloat() },
            (0 until set.entryCount).map { set.getEntryForXIndex(it).`val` })
        assertTrue(symbols.size > 1)
    }

    @Test
    fun theBanListShowsItsSectionsAndAHeaderTapSortsByThatColumn() {
        val token = signIn()
        val a: BanListActivity = fromStatistics(app().getString(R.string.title_ban_list), true)
        val list = { rv(a, R.id.recyclerView) }
        waitForRows { list().adapter?.itemCount }
        a.layOut()
        val d = serverGet(m + "banListData", token).getJSONObject("resultData")
        fun names(key: String) = d.getJSONArray(key).let { arr -> (0 until arr.length()).map { arr.getJSONObject(it).getString("symbol_name") } }
        val shown = texts(list(), R.id.banListSymbol)
        // current % descending: the ban section first, then entrants, exits and all
        assertEquals(names("securities_ban_result"), shown.take(names("securities_ban_result").size))
        assertTrue(texts(list(), R.id.banListHeader).containsAll(listOf("Securities In Ban", "Possible Entrants", "Possible Exits", "All")))

        a.findViewById<View>(R.id.prevMwplHead).performClick()
        waitFor(300)
        val all = d.getJSONArray("all_list_result").let { arr -> (0 until arr.length()).map { arr.getJSONObject(it) } }
        val byPrev = all.sortedByDescending { it.getString("previous_percent").toFloat() }.map { it.getString("symbol_name") }
        assertEquals(byPrev, texts(a.layOut().let { list() }, R.id.banListSymbol).takeLast(all.size))
    }

    @Test
    fun closingTheBanListSearchKeepsTheSymbolTabInItsFirstOrder() {
        val token = signIn()
        val a: BanListActivity = fromStatistics(app().getString(R.string.title_ban_list), true)
        val list = { rv(a, R.id.recyclerView) }
        waitForRows { list().adapter?.itemCount }
        org.robolectric.Shadows.shadowOf(a).clickMenuItem(R.id.searchMainItem)
        a.findViewById<EditText>(R.id.searchEditText).setText("A")
        waitFor(500)
        // back: closes the search and selects the symbol tab once (names descending, listType 1);
        // the cleared text's debounced event must not select it a second time (ascending)
        a.onBackPressed()
        waitFor(500)
        val all = serverGet(m + "banListData", token).getJSONObject("resultData").getJSONArray("all_list_result")
        val byName = (0 until all.length()).map { all.getJSONObject(it).getString("symbol_name") }.sortedDescending()
        assertEquals(byName, texts(a.layOut().let { list() }, R.id.banListSymbol).takeLast(byName.size))
    }

    @Test
    fun theMaxPainFlagListsEachSymbolsMaxPainAndSearchFilters() {
        signIn()
        val a: OptionsMaxListActivity = fromFlag("16", " ")
        waitForRows { rv(a, R.id.company_grid).adapter?.itemCount }
        waitFor(1500)
        a.layOut()
        val shown = texts(rv(a, R.id.company_grid), R.id.Vq)
        assertTrue(shown.containsAll(listOf("NIFTY", "BANKNIFTY")))
        assertTrue(texts(rv(a, R.id.company_grid), R.id.Do).all { it.startsWith("Max Pain: ") })

        a.findViewById<EditText>(R.id.edtSearchCompany).setText("INFY")
        waitFor(500)
        assertEquals(listOf("INFY"), texts(a.layOut().let { rv(a, R.id.company_grid) }, R.id.Vq))
        a.findViewById<EditText>(R.id.edtSearchCompany).setText("XYZQ")
        waitFor(500)
        assertEquals("No search results found for \"XYZQ\"", a.findViewById<TextView>(R.id.no_search_txt).text.toString())
    }

    @Test
    fun lotSizesListEveryUnderlyingAndASearchWithoutMatchSaysSo() {
        signIn()
        val a: NseFnoLotActivity = fromStatistics(StatisticsListActivity.getNseFnoLotTitle(), false)
        waitForRows { rv(a, R.id.nseFnoLotRV).adapter?.itemCount }
        a.layOut()
        val lots = csv("index_lots.csv") + csv("stocks.csv")
        assertEquals(lots.size, rv(a, R.id.nseFnoLotRV).adapter!!.itemCount)

        a.findViewById<EditText>(R.id.search_lot_size).setText("RELIANCE")
        waitFor(300)
        a.layOut()
        assertEquals(listOf("RELIANCE"), texts(rv(a, R.id.nseFnoLotRV), R.id.Jq))
        assertEquals(listOf(lots.first { it["symbol"] == "RELIANCE" }["lot_size"]), texts(rv(a, R.id.nseFnoLotRV), R.id.xr))
        a.findViewById<EditText>(R.id.search_lot_size).setText("XYZQ")
        waitFor(300)
        assertEquals("No search results found for \"XYZQ\"", a.findViewById<TextView>(R.id.noDataText).text.toString())
    }

    @Test
    fun aPickedYearShowsTheLotSizesOfThatYear() {
        signIn()
        val a: NseFnoLotActivity = fromStatistics(StatisticsListActivity.getNseFnoLotTitle(), false)
        waitForRows { rv(a, R.id.nseFnoLotRV).adapter?.itemCount }
        val spinner = a.findViewById<android.widget.Spinner>(R.id.spinner_nse_fno_lot)
        fun pick(year: Int) = spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == year.toString() })
        // the data set's lot sizes start with its nearest expiry (NIFTY 2024-03-21): March to May 2024
        pick(2024)
        waitFor(15000) { a.findViewById<TextView>(R.id.strHeader1).text == "MAR-24" }
        assertEquals(listOf("MAR-24", "APR-24", "MAY-24"), listOf(R.id.strHeader1, R.id.strHeader2, R.id.strHeader3).map { a.findViewById<TextView>(it).text.toString() })
        // the year before has none
        pick(2023)
        val none = a.findViewById<View>(R.id.internet_error_or_no_data_layout)
        waitFor(15000) { none.visibility == View.VISIBLE }
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(none.visibility, rv(a, R.id.nseFnoLotRV).visibility))
    }

    private fun app() = org.robolectric.RuntimeEnvironment.getApplication()
}
