package `in`.valririx.optionchain

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BubbleChart
import com.github.mikephil.charting.charts.LineChart
import `in`.valririx.R
import `in`.valririx.activities.FinNiftyTrendingOiActivity
import `in`.valririx.activities.OptionChainActivity
import `in`.valririx.activities.OptionChainBubbleGraphActivity
import `in`.valririx.activities.OptionChainOIGraphActivity
import `in`.valririx.foundation.waitFor
import `in`.valririx.foundation.signIn
import org.junit.Assert.assertEquals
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
import java.io.File
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

@RunWith(RobolectricTestRunner::class)
class OptionChainGraphsTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()


    /** The data set's row of one leg: ltp, previous_close, oi, previous_oi, volume. */
    private fun csv(symbol: String, expiry: String, strike: Long, type: String): List<Double> =
        File("stubs/server/data/option_chain.csv").readLines().drop(1).map { it.split(",") }
            .first { it[0] == symbol && it[1] == expiry && it[2].toLong() == strike && it[3] == type }
            .subList(4, 9).map { it.toDouble() }

    /** The NIFTY chain as the Home tile opens it, with its rows laid out. */
    private fun niftyChain(): Pair<OptionChainActivity, RecyclerView> {
        val a = Robolectric.buildActivity(OptionChainActivity::class.java, Intent(app, OptionChainActivity::class.java)).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.optionChainRecycler)
        waitFor(20000) { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return a to list
    }

    @Test
    fun aStrikeOpensItsOiGraphWithTheServersDayAndDayEndCloses() {
        signIn()
        val (chain, list) = niftyChain()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.pk).performClick()
        val next = shadowOf(chain).nextStartedActivity
        assertEquals(OptionChainOIGraphActivity::class.java.name, next.component!!.className)
        val graph = Robolectric.buildActivity(OptionChainOIGraphActivity::class.java, next).setup().get()
        val chart = graph.findViewById<LineChart>(R.id.lineChartOptionChain)
        waitFor(20000) { chart.data != null && chart.data.dataSetCount == 3 }
        // calls OI, puts OI and the spot through the day; the last bar is the day's close of the data set
        val (ce, pe) = csv("NIFTY", "2024-03-21", 22100, "CE") to csv("NIFTY", "2024-03-21", 22100, "PE")
        val calls = chart.data.getDataSetByIndex(0)
        assertTrue(calls.entryCount > 10)
        assertEquals(ce[2], calls.getEntryForXIndex(calls.entryCount - 1).`val`.toDouble(), 0.5)
        assertEquals(pe[2], chart.data.getDataSetByIndex(1).getEntryForXIndex(calls.entryCount - 1).`val`.toDouble(), 0.5)
        // the graph's answer is not kept as the ban list's
        assertEquals("", `in`.valririx.utils.OfflineResponse(app).getBanListData())

        graph.findViewById<View>(R.id.eodTxtSwitchOI).performClick()
        waitFor(500)
        // day end: the previous day's OI and today's
        assertEquals(listOf(ce[3], ce[2]), chart.data.getDataSetByIndex(0).yVals.map { it.`val`.toDouble() })
    }

    @Test
    fun aCallCardOpensTheBubbleGraphOfItsNeighbouringStrikes() {
        signIn()
        val (chain, list) = niftyChain()
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.callsCard).performClick()
        val next = shadowOf(chain).nextStartedActivity
        assertEquals("22150.0", next.getStringExtra("strikePrice0"))
        val graph = Robolectric.buildActivity(OptionChainBubbleGraphActivity::class.java, next).setup().get()
        val bubbles = graph.findViewById<BubbleChart>(R.id.chartBubbleOC)
        waitFor(20000) { bubbles.data != null && bubbles.data.dataSetCount > 0 }
        // one bubble series per strike: 22100 to 22300 around the tapped 22200
        assertEquals(5, bubbles.data.dataSetCount)
        // day end: the day before the trading day and the trading day
        graph.findViewById<View>(R.id.eodTxtSwitch).performClick()
        waitFor(500)
        assertEquals(listOf("2024-03-15", "2024-03-18"), graph.findViewById<LineChart>(R.id.callsAndPutsOiLineChart).data.xVals)
    }

    private fun trending(symbol: String): Pair<FinNiftyTrendingOiActivity, RecyclerView> {
        signIn()
        val intent = Intent(app, FinNiftyTrendingOiActivity::class.java).putExtra("symbol", symbol)
        val a = Robolectric.buildActivity(FinNiftyTrendingOiActivity::class.java, intent).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor(20000) { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return a to list
    }

    @Test
    fun trendingOiSumsTheChangeInOiOfTheStrikesAroundTheSpot() {
        val (a, list) = trending("banknifty")
        // 47500..48000 around the spot; the chain has 47500..47900, whose change in call OI makes the close's row
        val shown = a.findViewById<TextView>(R.id.txtStrikes).text.toString()
        assertEquals("47500,47600,47700,47800,47900,48000", shown)
        val expected = (47500L..47900L step 100).sumOf { csv("BANKNIFTY", "2024-03-21", it, "CE").let { r -> r[2] - r[3] } }
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("15:30", first.findViewById<TextView>(R.id.time).text.toString())
        assertEquals(String.format("%,d", Math.abs(expected.toLong())), first.findViewById<TextView>(R.id.calls_change).text.toString().removePrefix("-"))
    }

    @Test
    fun theLastTickedStrikeCannotBeUnticked() {
        val (a, _) = trending("nifty")
        a.findViewById<View>(R.id.linSelectStrikes).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val rows = dialog.findViewById<RecyclerView>(R.id.rvCheckBoxList)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1000, 3000)
        val boxes = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<CheckBox>(R.id.filterName) }
        val ticked = boxes.filter { it.isChecked }
        ticked.forEach { it.performClick() }
        assertEquals("Select at least one item", ShadowToast.getTextOfLatestToast())
        assertEquals(1, boxes.count { it.isChecked })
    }
}
