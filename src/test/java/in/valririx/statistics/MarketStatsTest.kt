package `in`.valririx.statistics

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting3.charts.LineChart
import `in`.valririx.R
import `in`.valririx.activities.BulkDealsActivity
import `in`.valririx.activities.CompaniesGridActivity
import `in`.valririx.activities.HeatMapGridActivity
import `in`.valririx.activities.IntraDayAdvAndDecChartActivity
import `in`.valririx.activities.IpoActivity
import `in`.valririx.activities.Nifty50FreeFloatActivity
import `in`.valririx.activities.OpeningPriceCluesTabActivity
import `in`.valririx.activities.StatisticsListActivity
import `in`.valririx.activities.TopGanAndLoserActivity
import `in`.valririx.calculators.layOut
import `in`.valririx.calculators.texts
import `in`.valririx.derivatives.csv
import `in`.valririx.derivatives.launch
import `in`.valririx.derivatives.serverGet
import `in`.valririx.foundation.signIn
import `in`.valririx.foundation.waitFor
import `in`.valririx.model.NotificationModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.google.android.material.tabs.TabLayout
import `in`.valririx.fragments.topganloserFragments.MonthFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

/** The statistics hub (Home's Statistics tile) and the screens it opens, with the stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class MarketStatsTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** The hub as Home's Statistics tile opens it (flag 12). */
    private fun hub(): StatisticsListActivity {
        val host = Robolectric.buildActivity(StatisticsListActivity::class.java).setup().get()
        return launch(NotificationModel.notificationRedirects(NotificationModel(notifyFlag = "12"), host))
    }

    /** What the hub's row with this title starts. */
    private fun row(title: String, isStock: Boolean): Intent {
        val h = hub()
        h.openStatistic(title, 0, isStock)
        return shadowOf(h).nextStartedActivity
    }

    private fun <T : Activity> open(title: String, isStock: Boolean): T = launch(row(title, isStock))

    private fun rows(a: Activity, list: Int, id: Int): List<String> = texts(a.layOut().findViewById<RecyclerView>(list), id)

    /** Taps the row (the ancestor with rowId) of the shown view textId whose text is text. */
    private fun tapRowWithText(root: View, textId: Int, text: String, rowId: Int) {
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v.id == textId && (v as TextView).text.toString() == text) return v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var v: View? = find(root)
        while (v != null && v.id != rowId) v = v.parent as? View
        v!!.performClick()
    }

    @Test
    fun theHubsRowsOpenTheirScreensWithTheirChoice() {
        signIn()
        val losers = row("Top Loser Stocks", false)
        assertEquals(TopGanAndLoserActivity::class.java.name, losers.component!!.className)
        assertEquals("loosers", losers.getStringExtra("title"))
        assertEquals(3, row("Bank Nifty Contributors", false).getIntExtra("type", 0))
        assertEquals(2, row(app.getString(R.string.title_gap_up_down), true).getIntExtra("comingFrom", 0))
        val past = row("Past", true)
        assertEquals(IpoActivity::class.java.name, past.component!!.className)
        assertEquals(2, past.getIntExtra("IndexPos", 0))
        // an unknown title starts nothing
        val h = hub()
        h.openStatistic("Nothing", 0, false)
        assertEquals(null, shadowOf(h).nextStartedActivity)
    }

    @Test
    fun bulkDealsShowTheNewestDaysDealsAndTheSearchFiltersThem() {
        signIn()
        val a: BulkDealsActivity = open(app.getString(R.string.title_bulk_deals), true)
        waitFor(15000) { (a.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) > 0 }
        val deals = csv("bulk_deals.csv")
        val newest = deals.maxOf { it["date"]!! }
        assertEquals(deals.filter { it["date"] == newest }.map { it["symbol"] }.sortedBy { it }, rows(a, R.id.recyclerView, R.id.tvSymbol).sorted())

        a.findViewById<EditText>(R.id.edtSearch).setText("INFY")
        waitFor(500)
        assertEquals(listOf("INFY"), rows(a, R.id.recyclerView, R.id.tvSymbol))
        a.findViewById<EditText>(R.id.edtSearch).setText("XYZQ")
        waitFor(500)
        assertEquals("No search results found for \"XYZQ\"", a.findViewById<TextView>(R.id.txtNoResults).text.toString())
    }

    @Test
    fun bulkDealsTheServerFailsToSendShowTheServerError() {
        signIn()
        val a: BulkDealsActivity = open(app.getString(R.string.title_bulk_deals), true)
        waitFor(15000) { (a.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) > 0 }
        StubServer.shared().stop()
        try {
            a.fetchBulkDeals()
            waitFor(10000) { a.findViewById<View>(R.id.internet_error_or_no_data_layout).visibility == View.VISIBLE }
            assertEquals(app.getString(R.string.serverError), a.findViewById<TextView>(R.id.text_info).text.toString())
        } finally {
            StubServer.shared().start()
        }
    }

    @Test
    fun bulkDealsHearTheirDownloadsEndOnceAndNotAfterTheScreenCloses() {
        signIn(adFree = true)
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(BulkDealsActivity::class.java, row(app.getString(R.string.title_bulk_deals), true)).setup()
        waitFor(15000) { (screen.get().findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) > 0 }
        fun listening() = shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE) }
        repeat(2) { shadowOf(screen.get()).clickMenuItem(R.id.action_download) }
        assertEquals(1, listening())
        screen.pause().stop().destroy()
        assertEquals(0, listening())
    }

    @Test
    fun aPastIpoOpensItsDetails() {
        signIn()
        val list: IpoActivity = open("Past", true)
        waitFor(15000) { texts(list.layOut().window.decorView, R.id.singleIpoTitle).contains("Sunrise Agro Foods") }
        tapRowWithText(list.window.decorView, R.id.singleIpoTitle, "Sunrise Agro Foods", R.id.singleIpoMainLL)
        val detail: IpoActivity = launch(shadowOf(list).nextStartedActivity)
        waitFor(15000) { texts(detail.layOut().window.decorView, R.id.singleIposTitleTxtView1).isNotEmpty() }
        val titles = texts(detail.window.decorView, R.id.singleIposTitleTxtView1)
        val values = texts(detail.window.decorView, R.id.singleIposValueTxtView)
        assertEquals("Rs 118 to Rs 124", values[titles.indexOf("Price Band")])
        assertEquals("2024-03-13", values[titles.indexOf("Listing Date")])
    }

    @Test
    fun currentAndUpcomingIpoRowsShowTheirIssueSize() {
        signIn()
        val list: IpoActivity = open("Current", true)
        val companies = listOf("Bluewave Logistics", "Northstar Precision Tools")
        waitFor(15000) { texts(list.layOut().window.decorView, R.id.singleIpoTitle).containsAll(companies) }
        val titles = texts(list.window.decorView, R.id.singleIpoTitle)
        val sizes = texts(list.window.decorView, R.id.sipss)
        // ipos.json: 21,000,000 shares at the band's upper Rs 300 (current), and 9,500,000 at Rs 432 (upcoming, the page beside it)
        assertEquals(listOf("630 Crores", "410.4 Crores"), companies.map { sizes[titles.indexOf(it)] })
    }

    @Test
    fun topGainersOfTheDayAreTheServersGainers() {
        val token = signIn()
        val a: TopGanAndLoserActivity = open("Top Gainer Stocks", false)
        waitFor(15000) { texts(a.layOut().window.decorView, R.id.lk).isNotEmpty() }
        val server = serverGet("https://api.market-data.example/mobileapi/Other/topGainersHistoricalData?range_type=gainers&range_days=day", token)
            .getJSONArray("resultData")
        val shown = texts(a.window.decorView, R.id.lk)
        assertEquals((0 until shown.size).map { server.getJSONObject(it).getString("symbol_name") }, shown)
    }

    @Test
    fun clearingTheDaySearchShowsTheWholeListAgain() {
        signIn()
        val a: TopGanAndLoserActivity = open("Top Gainer Stocks", false)
        waitFor(15000) { texts(a.layOut().window.decorView, R.id.lk).isNotEmpty() }
        val all = texts(a.window.decorView, R.id.lk)
        val search = a.findViewById<EditText>(R.id.Nl)
        search.setText("ZZZZ")
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.j4).visibility)
        search.setText("")
        assertEquals(View.GONE, a.findViewById<View>(R.id.j4).visibility)
        assertEquals(all, texts(a.layOut().window.decorView, R.id.lk))
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp") // the screen the test lays out: the pager settles on the tab picked
    fun theMonthTabShowsTheMonthsLosers() {
        val token = signIn()
        val a: TopGanAndLoserActivity = open("Top Loser Stocks", false)
        a.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        // the page on screen: the attached fragment view at the screen's left edge
        val onScreen = { a.layOut(); a.supportFragmentManager.fragments.firstOrNull { f ->
            f.view?.let { v -> v.isAttachedToWindow && IntArray(2).also(v::getLocationOnScreen)[0] == 0 } == true } }
        waitFor(15000) { onScreen() is MonthFragment && texts(onScreen()!!.requireView(), R.id.lk).isNotEmpty() }
        val server = serverGet("https://api.market-data.example/mobileapi/Other/topGainersHistoricalData?range_type=loosers&range_days=month", token)
            .getJSONArray("resultData")
        val shown = texts(onScreen()!!.requireView(), R.id.lk)
        assertEquals((0 until shown.size).map { server.getJSONObject(it).getString("symbol_name") }, shown)
        // losers only: every change shown is a fall
        assertTrue(texts(onScreen()!!.requireView(), R.id.l2).all { it.replace(",", "").toDouble() < 0 })
    }

    @Test
    fun bankNiftyContributorsSplitItsMembersIntoPositiveAndNegative() {
        signIn()
        val a: Nifty50FreeFloatActivity = open("Bank Nifty Contributors", false)
        waitFor(15000) { (a.findViewById<RecyclerView>(R.id.recyclerContributors).adapter?.itemCount ?: 0) > 0 }
        val members = csv("index_weights.csv").filter { it["index"] == "BANKNIFTY" }.map { it["symbol"] }
        // the list shows the positive contributors; the negative ones are behind the other button
        val names = rows(a, R.id.recyclerContributors, R.id.tvCompName)
        fun count(id: Int) = Regex("\\((\\d+)\\)").find(a.findViewById<TextView>(id).text)!!.groupValues[1].toInt()
        fun pts(id: Int) = a.findViewById<TextView>(id).text.toString().removeSuffix(" pts").trim().toDouble()
        assertEquals(members.size, count(R.id.txtPositiveCount) + count(R.id.txtNegativeCount))
        assertEquals(count(R.id.txtPositiveCount), names.size)
        assertTrue(members.containsAll(names))
        assertEquals(pts(R.id.txtPositivePoints), texts(a.window.decorView, R.id.tvPoints).sumOf { it.removeSuffix(" pts").toDouble() }, 0.02)
        val net = a.findViewById<TextView>(R.id.txtNetContribution).text.toString().substringAfterLast("\t").removeSuffix(" pts").trim().toDouble()
        assertEquals(pts(R.id.txtPositivePoints) + pts(R.id.txtNegativePoints), net, 0.02)
    }

    @Test
    fun midCpNiftyContributorsAreItsOwnMembers() {
        signIn()
        val a: Nifty50FreeFloatActivity = open("Mid Cp Nifty Contributors", false)
        waitFor(15000) { (a.findViewById<RecyclerView>(R.id.recyclerContributors).adapter?.itemCount ?: 0) > 0 }
        val names = rows(a, R.id.recyclerContributors, R.id.tvCompName)
        // index_weights.csv's MIDCPNIFTY members that gained since 2024-03-15: MARUTI 10512.65 x 25.4% x (11700.87 / 11611.41 - 1)
        assertEquals(listOf("MARUTI", "AXISBANK"), names)
        assertEquals("20.57 pts", texts(a.window.decorView, R.id.tvPoints)[0])
    }

    @Test
    fun openingCluesListOpenEqualsLowFirst() {
        signIn()
        val a: OpeningPriceCluesTabActivity = open(app.getString(R.string.title_opening_clues), true)
        waitFor(15000) { texts(a.layOut().window.decorView, R.id.lk).isNotEmpty() }
        val page = a.findViewById<RecyclerView>(R.id.rvOpeningClues)
        assertTrue(page.childCount > 0)
        (0 until page.childCount).map { page.getChildAt(it) }.forEach { r ->
            assertEquals(r.findViewById<TextView>(R.id.xp).text.toString(), r.findViewById<TextView>(R.id.vo).text.toString())
        }
    }

    /** What a push or deep link to stock analysis with this symbol opens. */
    private fun <T : Activity> analysis(symbol: String): T {
        val host = Robolectric.buildActivity(StatisticsListActivity::class.java).setup().get()
        return launch(NotificationModel.notificationRedirects(NotificationModel(notifyFlag = "2", stockSymbol = symbol), host))
    }

    @Test
    fun withoutASymbolTheHeatMapShowsEveryStockAndABlankOneTheCompaniesGrid() {
        signIn()
        val heat: HeatMapGridActivity = analysis("")
        waitFor(15000) { texts(heat.layOut().window.decorView, R.id.txtTitle).isNotEmpty() }
        val symbols = csv("stocks.csv").map { it["symbol"]!! }
        assertTrue(symbols.containsAll(texts(heat.window.decorView, R.id.txtTitle)))

        val grid: CompaniesGridActivity = analysis(" ")
        waitFor(15000) { texts(grid.layOut().window.decorView, R.id.Vq).isNotEmpty() }
        grid.findViewById<EditText>(R.id.etSearch).setText("INFY")
        waitFor(800)
        assertEquals(listOf("INFY"), texts(grid.layOut().window.decorView, R.id.Vq))
        grid.findViewById<EditText>(R.id.etSearch).setText("XYZQ")
        waitFor(800)
        assertEquals("No search results found for \"XYZQ\"", grid.findViewById<TextView>(R.id.txtNoResults).text.toString())
    }

    @Test
    fun theAdvancesAndDeclinesChartFollowsThePickedIndex() {
        signIn()
        val a = Robolectric.buildActivity(IntraDayAdvAndDecChartActivity::class.java).setup().get()
        val chart = a.findViewById<LineChart>(R.id.lineChart)
        waitFor(15000) { chart.data != null && chart.data.entryCount > 0 }
        val all = chart.data.getDataSetByIndex(0).entryCount
        assertTrue(all > 0)
        a.findViewById<View>(R.id.textViewBankNifty).performClick()
        waitFor(300)
        assertEquals(all, chart.data.getDataSetByIndex(0).entryCount)
        // BANKNIFTY has fewer members than the whole list: at no bar more of them stand at their high
        val bank = chart.data.getDataSetByIndex(0)
        assertTrue((0 until bank.entryCount).all { bank.getEntryForIndex(it).y <= csv("index_weights.csv").count { r -> r["index"] == "BANKNIFTY" } })
    }
}
