package `in`.valririx.stocks

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting3.charts.CombinedChart
import `in`.valririx.R
import `in`.valririx.activities.CompanyDetailActivity
import `in`.valririx.activities.SharePriceChartActivity
import `in`.valririx.activities.TradingViewActivity
import `in`.valririx.calculators.layOut
import `in`.valririx.calculators.texts
import `in`.valririx.model.CompanyModel
import `in`.valririx.foundation.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed
import `in`.valririx.foundation.waitFor

/** Every shown text under v. */
fun allTexts(v: View): List<String> {
    if (v.visibility != View.VISIBLE) return emptyList()
    val own = if (v is TextView) listOf(v.text.toString()) else emptyList()
    return own + if (v is ViewGroup) (0 until v.childCount).flatMap { allTexts(v.getChildAt(it)) } else emptyList()
}

@RunWith(RobolectricTestRunner::class)
class StockChartsTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    @Test
    fun theCandlestickTabShowsTheLastSessionsBar() {
        val token = signIn()
        val a = openStock("INFY", candle = true)
        val v = a.tab("Candlestick Chart")
        waitFor(10000) { v.findViewById<TextView>(R.id.txtTopBarClose).text.isNotEmpty() && v.findViewById<CombinedChart>(R.id.chartCombinedChart).data != null }
        val today = serverPost("https://api.markets.example/api/PostAPI/m_stockanalysis/", token, "symbol" to "INFY")
            .getJSONObject("resultData").getJSONArray("data1").getJSONObject(0)
        assertEquals(today.getString("close"), v.findViewById<TextView>(R.id.txtTopBarClose).text.toString())
        assertEquals("H : " + today.getString("high"), v.findViewById<TextView>(R.id.stockHigh).text.toString())
    }

    @Test
    fun theFinancialsTabListsKeyDataAndCashFlowCharts() {
        signIn()
        val a = openStock("RELIANCE")
        val v = a.tab("Financials")
        waitFor(10000) { (v.findViewById<RecyclerView>(R.id.rvKeyData).adapter?.itemCount ?: 0) > 0 }
        a.layOut()
        assertEquals(listOf("Sales", "Net Profit", "EPS", "Net Profit Margin", "Ebit", "Ebitda"), texts(v, R.id.titleText))
        v.findViewById<View>(R.id.tvActivities).performClick()
        a.layOut()
        assertEquals(listOf("Operating Activities", "Investing Activities", "Financing Activities"), texts(v, R.id.titleText))
    }

    @Test
    fun aFinancialsRowOpensItsChart() {
        signIn()
        val a = openStock("INFY")
        val v = a.tab("Financials")
        val list = v.findViewById<RecyclerView>(R.id.rvKeyData)
        waitFor(10000) { (list.adapter?.itemCount ?: 0) > 0 }
        a.layOut()
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.titleText).text == "Net Profit" }
        row().findViewById<View>(R.id.titleLayout).performClick()
        a.layOut()
        // financials.csv: INFY's net profit of FY2021 to FY2023
        assertEquals(listOf(23223.28f, 23667.46f, 26872.69f), row().findViewById<BarChart>(R.id.chart).data.getDataSetByIndex(0).yVals.map { it.`val` })
    }

    @Test
    fun theMaxPainTabShowsTheServersMaxPainAndChart() {
        val token = signIn()
        val a = openStock("RELIANCE", maxPain = true)
        val v = a.tab("Max Pain Chart")
        waitFor(10000) { v.findViewById<TextView>(R.id.tvMaxPainValue).text.isNotEmpty() }
        val maxPain = serverPost("https://api.marketdata.example/api/PostAPI/m_symbolmaxpain/", token, "symbol" to "RELIANCE").getString("max_pain")
        assertEquals("Max Pain: $maxPain", v.findViewById<TextView>(R.id.tvMaxPainValue).text.toString())
        assertTrue(v.findViewById<BarChart>(R.id.chartMaxPain).data.xValCount > 1)
    }

    @Test
    fun theAdjustedChartTabTellsWhatAnInvestmentIsNowWorth() {
        signIn()
        val v = openStock("RELIANCE").tab("Adj. Chart")
        waitFor(10000) { v.findViewById<TextView>(R.id.tl).text.isNotEmpty() }
        assertTrue(v.findViewById<TextView>(R.id.tl).text.matches(Regex("[0-9.]+ Rs invested in RELIANCE in .+ are now worth [0-9.]+ Rs")))
    }

    @Test
    fun companyDetailTabulatesTheServersDays() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity::class.java)
            .putExtra("CompanyModel", CompanyModel(name = "TCS", id = "TCS"))
        val a = Robolectric.buildActivity(CompanyDetailActivity::class.java, intent).setup().get()
        val table = a.findViewById<RecyclerView>(R.id.Hg)
        val days = serverPost("https://www.stocks.example/api/stock_analysis_single.php", "", "symbol" to "TCS").getJSONArray("msg")
        // the table's eight rows are there at once; the server's days fill them when they arrive
        waitFor(10000) { a.layOut(); allTexts(table).contains(days.getJSONObject(1).getString("close")) }
        assertTrue(allTexts(table).contains(days.getJSONObject(1).getString("close")))
    }

    @Test
    fun companyDetailWithoutACompanyCloses() {
        val a = Robolectric.buildActivity(CompanyDetailActivity::class.java).setup().get()
        assertTrue(a.isFinishing)
    }

    @Test
    fun theSharePriceChartOffersTheServersSymbols() {
        signIn()
        val a = Robolectric.buildActivity(SharePriceChartActivity::class.java).setup().get()
        waitFor(4000)
        a.findViewById<View>(R.id.Qj).performClick()
        waitFor(500)
        val shown = allTexts((ShadowDialog.getLatestDialog() as Dialog).window!!.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("NIFTY", "RELIANCE")))
    }

    @Test
    fun theTradingViewScreenShowsItsLayout() {
        val a = Robolectric.buildActivity(TradingViewActivity::class.java).setup().get()
        assertTrue(a.window.decorView.findViewById<ViewGroup>(android.R.id.content).childCount > 0)
    }
}
