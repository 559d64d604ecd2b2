package `in`.valririx.derivatives

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import `in`.valririx.R
import `in`.valririx.activities.ParticipantWiseOIActivity
import `in`.valririx.calculators.layOut
import `in`.valririx.calculators.texts
import `in`.valririx.custom_views.MyViewPager
import `in`.valririx.foundation.waitFor
import `in`.valririx.foundation.signIn
import `in`.valririx.fragments.ParticipantWiseOiChartFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

/** Participant-wise OI: the "Date wise" tab, its category picker, and the chart tab behind the plan gate. */
@RunWith(RobolectricTestRunner::class)
class ParticipantWiseOiTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private val data = csv("participant_oi.csv")
    private val days = data.map { it["date"]!! }.distinct().sortedDescending()

    /** long - short of one participant on a day in one category, as the data file has it. */
    private fun net(day: String, client: String, category: String): Int =
        data.single { it["date"] == day && it["client_type"] == client && it["category"] == category }
            .let { it["long"]!!.toInt() - it["short"]!!.toInt() }

    private fun open(): ParticipantWiseOIActivity {
        val a = Robolectric.buildActivity(ParticipantWiseOIActivity::class.java).setup().get()
        val rows = a.findViewById<RecyclerView>(R.id.recyclerView)
        waitForRows { rows.adapter?.itemCount }
        a.layOut()
        return a
    }

    /** The first (newest) day's row: its date and the net of DII, FII, Client and Pro. */
    private fun firstRow(a: ParticipantWiseOIActivity): List<String> {
        val row = a.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)
        return listOf(R.id.txtDate, R.id.txtDII, R.id.txtFII, R.id.txtClient, R.id.txtPro).map { row.findViewById<TextView>(it).text.toString() }
    }

    /** The chart tab's own bar chart (each row of the "Date wise" tab has one with the same id). */
    private fun tabChart(a: ParticipantWiseOIActivity): BarChart =
        a.supportFragmentManager.fragments.filterIsInstance<ParticipantWiseOiChartFragment>().single().requireView().findViewById(R.id.proBarChart)

    private fun expected(category: String) = listOf("15-Mar-24") +
        listOf("DII", "FII", "Client", "Pro").map { net(days[0], it, category).toString() }

    @Test
    fun theDateWiseTabShowsEachDaysNetPositionPerParticipant() {
        signIn()
        val a = open()
        assertEquals("2024-03-15", days[0])
        assertEquals(days.size, a.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals(expected("futureIndex"), firstRow(a))
    }

    @Test
    fun anotherCategoryPickedFromTheSymbolDialogReloadsTheDays() {
        signIn()
        val a = open()
        a.findViewById<View>(R.id.tvSelectSymbol).performClick()
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        val items = dialog.findViewById<RecyclerView>(R.id.rvItems)
        dialog.window!!.decorView.let { it.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.AT_MOST)); it.layout(0, 0, it.measuredWidth, it.measuredHeight) }
        assertEquals(listOf("Future Index", "Future Stock", "Option Index Calls", "Option Index Put", "Option Stock Calls",
            "Option Stock Put", "Total Contracts"), texts(items, R.id.txtItem))
        items.getChildAt(2).findViewById<View>(R.id.linItem).performClick()
        waitFor(10000) { firstRow(a.layOut() as ParticipantWiseOIActivity)[2] == expected("optionIndexCalls")[2] }
        assertEquals("Option Index Calls", a.findViewById<TextView>(R.id.tvSelectSymbol).text.toString())
        assertEquals(expected("optionIndexCalls"), firstRow(a))
    }

    @Test
    fun theChartTabDrawsEachParticipantsNetPerDayForAnAdFreeUser() {
        signIn(adFree = true)
        val a = open()
        a.findViewById<MyViewPager>(R.id.vpPartWiseOi).currentItem = 1
        waitFor(300)
        val chart = tabChart(a)
        waitFor(10000) { chart.visibility == View.VISIBLE && chart.data != null }
        assertEquals(listOf("Client", "DII", "FII", "PRO"), chart.data.dataSets.map { it.label })
        // newest day first, long - short of the category the chart opens with (Future Index)
        val fii = chart.data.dataSets[2]
        assertEquals(days.map { net(it, "FII", "futureIndex").toFloat() }, (0 until fii.entryCount).map { fii.getEntryForXIndex(it).`val` })
        assertEquals(days.size, chart.data.xValCount)
    }

    @Test
    fun aFreeUserGetsThePlanDialogsInsteadOfTheDownloadAndTheChart() {
        signIn()
        val a = open()
        a.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById<View>(R.id.imgOpen).performClick()
        val pro = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(pro.isShowing)
        assertEquals("Get Pro", pro.findViewById<TextView>(R.id.text98).text.toString())
        pro.findViewById<View>(R.id.tvDismissText).performClick()

        a.findViewById<MyViewPager>(R.id.vpPartWiseOi).currentItem = 1
        waitFor(1000)
        val plans = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(plans.isShowing && plans !== pro)
        assertTrue(plans.findViewById<View>(R.id.buttonSubmit) != null)
        assertEquals(View.GONE, tabChart(a).visibility)
    }
}
