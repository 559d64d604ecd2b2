package `in`.valririx.optionscreener

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import `in`.valririx.R
import `in`.valririx.activities.OptionStrategyActivity
import `in`.valririx.activities.OptionsScreenerActivity
import `in`.valririx.adapter.OptionsScreenerAdapter
import `in`.valririx.foundation.waitFor
import `in`.valririx.foundation.login
import `in`.valririx.calculators.lastDialogMessage
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import android.widget.CheckBox
import `in`.valririx.foundation.signIn
import `in`.valririx.model.NotificationModel
import `in`.valririx.model.OptionData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
class OptionsScreenerTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Suppress("UNCHECKED_CAST")
    private fun shown(a: OptionsScreenerActivity): List<OptionData> {
        val adapter = a.findViewById<RecyclerView>(R.id.rvMain).adapter as OptionsScreenerAdapter
        val f = OptionsScreenerAdapter::class.java.getDeclaredField("items").apply { isAccessible = true }
        return f.get(adapter) as List<OptionData>
    }

    private fun lay(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        v.layout(0, 0, 1080, 1920)
    }

    @Test
    fun theScreenerOpensOnlyForAPaidPlanAndListsTheServersRows() {
        signIn()
        // a free plan: the tile's flag 45 shows the plans dialog and opens nothing
        assertNull(NotificationModel.notificationRedirects(NotificationModel(notifyFlag = "45"), host()).component)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        signIn(adFree = true)
        val intent = NotificationModel.notificationRedirects(NotificationModel(notifyFlag = "45"), host())
        assertEquals(OptionsScreenerActivity::class.java.name, intent.component!!.className)
        val a = Robolectric.buildActivity(OptionsScreenerActivity::class.java, intent).setup().get()
        waitFor(20000) { shown(a).isNotEmpty() }
        assertTrue(shown(a).any { it.instType.endsWith(" CE") })

        // the search keeps the rows whose instrument holds the text: the puts
        a.applySearch("PE")
        assertTrue(shown(a).isNotEmpty())
        assertTrue(shown(a).all { it.instType.endsWith(" PE") })
    }

    @Test
    fun aScreenerSavedByNameIsListedThenDeletedInTheManageDialog() {
        signIn(adFree = true)
        val intent = NotificationModel.notificationRedirects(NotificationModel(notifyFlag = "45"), host())
        val a = Robolectric.buildActivity(OptionsScreenerActivity::class.java, intent).setup().get()
        shadowOf(a).clickMenuItem(R.id.itemFilter)
        waitFor(3000)
        val filter = a.supportFragmentManager.findFragmentByTag("OptionScreenerFilter") as DialogFragment
        filter.requireView().findViewById<View>(R.id.btnSave).performClick()
        val save = ShadowDialog.getLatestDialog()
        // a screener without a name is refused
        save.findViewById<View>(R.id.btnSaveScreener).performClick()
        assertEquals("Please enter a name for your screener", save.findViewById<TextInputLayout>(R.id.inpScreenerName).error)
        save.findViewById<EditText>(R.id.etScreenerName).setText("Near puts")
        save.findViewById<View>(R.id.btnSaveScreener).performClick()
        fun message() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtMessage)?.text?.toString()
        waitFor(20000) { message() == "Screener Near puts create Successfully." }
        assertEquals("Screener Near puts create Successfully.", message())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtOk).performClick()

        // the Saved button lists it; its delete, once confirmed, removes the row
        filter.requireView().findViewById<View>(R.id.btnSavedScreeners).performClick()
        waitFor(500)
        val rows = (a.supportFragmentManager.findFragmentByTag("Screener_Manage") as DialogFragment).requireView().findViewById<RecyclerView>(R.id.pi)
        fun titles(): List<String> {
            lay(rows)
            return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.screenerTxt).text.toString().substringAfter(". ") }
        }
        waitFor(20000) { (rows.adapter?.itemCount ?: 0) > 0 }
        val at = titles().indexOf("Near puts")
        assertTrue(at >= 0)
        rows.getChildAt(at).findViewById<View>(R.id.screenerDeleteIV).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvYes).performClick()
        waitFor(20000) { "Near puts" !in titles() }
        assertTrue("Near puts" !in titles())
    }

    @Test
    fun aSavedScreenersEditLoadsItIntoTheFilterForm() {
        // a paid plan (the test's own call) for a user whose saved screeners no other test counts
        UserDetails(app).saveUser(UserModel(userId = "1003", token = login("broker@valririx.test", "broker1234"), ad_free = true))
        val a = Robolectric.buildActivity(OptionsScreenerActivity::class.java).setup().get()
        shadowOf(a).clickMenuItem(R.id.itemFilter)
        waitFor(3000)
        val form = (a.supportFragmentManager.findFragmentByTag("OptionScreenerFilter") as DialogFragment).requireView()
        val put = form.findViewById<CheckBox>(R.id.chkTypePut)
        put.performClick()
        form.findViewById<View>(R.id.btnSave).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etScreenerName).setText("Calls only")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSaveScreener).performClick()
        waitFor(20000) { lastDialogMessage() == "Screener Calls only create Successfully." }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtOk).performClick()
        form.findViewById<View>(R.id.btnReset).performClick()
        waitFor(500)
        assertTrue(put.isChecked)
        // the Saved list's edit (pencil) loads the screener into the form
        form.findViewById<View>(R.id.btnSavedScreeners).performClick()
        waitFor(500)
        val rows = (a.supportFragmentManager.findFragmentByTag("Screener_Manage") as DialogFragment).requireView().findViewById<RecyclerView>(R.id.pi)
        waitFor(20000) { (rows.adapter?.itemCount ?: 0) > 0 }
        lay(rows)
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.screenerTxt).text.endsWith("Calls only") }
            .findViewById<View>(R.id.editScreenerIV).performClick()
        waitFor(500)
        assertEquals(true to false, form.findViewById<CheckBox>(R.id.chkTypeCall).isChecked to put.isChecked)
    }

    /** NIFTY's CE premium of a strike in the data set (nearest expiry). */
    private fun niftyCall(strike: Long): Double =
        File("stubs/server/data/option_chain.csv").readLines().drop(1).map { it.split(",") }
            .first { it[0] == "NIFTY" && it[1] == "2024-03-21" && it[2].toLong() == strike && it[3] == "CE" }[4].toDouble()

    @Test
    fun aNinthLegGetsAColourAndThePayoffChartOpens() {
        signIn()
        val intent = NotificationModel.notificationRedirects(NotificationModel(notifyFlag = "43"), host())
        val a = Robolectric.buildActivity(OptionStrategyActivity::class.java, intent).setup().get()
        repeat(8) { a.findViewById<View>(R.id.btnStrategyAddLeg).performClick() }
        assertEquals(9, OptionStrategyActivity.optionList.size)
        // every leg priced over the same 41 prices, as showPayoff fills them
        OptionStrategyActivity.xValues.clear()
        (0..40).forEach { OptionStrategyActivity.xValues.add("${22000 + it * 10}") }
        OptionStrategyActivity.optionList.forEach { leg ->
            leg.arrayOption.clear()
            (0..40).forEach { leg.arrayOption.add(com.github.mikephil.charting.data.Entry(it.toFloat(), it)) }
        }
        `in`.valririx.dialogs.OptionChartDialogFragment().show(a.supportFragmentManager, "OptionChartDialogFragment")
        waitFor(500)
        val chart = (a.supportFragmentManager.findFragmentByTag("OptionChartDialogFragment") as DialogFragment).requireView()
            .findViewById<com.github.mikephil.charting.charts.LineChart>(R.id.lineChart)
        // nine legs and the combined line
        assertEquals(10, chart.data.dataSetCount)
        assertEquals(41, OptionStrategyActivity.xValues.size)
        // closed again, the screen's own toolbar is its action bar once more
        (a.supportFragmentManager.findFragmentByTag("OptionChartDialogFragment") as DialogFragment).dismiss()
        waitFor(500)
        assertEquals("Option Strategy", a.supportActionBar!!.title)
    }

    @Test
    fun aLongCallsPayoffIsDrawnFromTheServersPremiumAndLotSize() {
        signIn()
        val intent = NotificationModel.notificationRedirects(NotificationModel(notifyFlag = "43"), host())
        val a = Robolectric.buildActivity(OptionStrategyActivity::class.java, intent).setup().get()
        // a payoff before any strike is refused
        a.findViewById<View>(R.id.btnStrategyAnalyse).performClick()
        assertEquals("Please select the strike price of at least one leg", ShadowToast.getTextOfLatestToast())

        val legs = a.findViewById<RecyclerView>(R.id.rvStrategyLegs)
        lay(legs)
        legs.getChildAt(0).findViewById<View>(R.id.relExpiry).performClick()
        waitFor(20000) { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rvItems)?.adapter?.itemCount ?: 0 > 0 }
        val expiries = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvItems)
        lay(expiries)
        // the first expiry's text, clicked as a touch would: the first clickable view holding it
        fun text(v: View): TextView? = v as? TextView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { text(g.getChildAt(it)) } }
        var row: View? = text(expiries.getChildAt(0))
        while (row != null && !row.isClickable) row = row.parent as? View
        row!!.performClick()
        lay(legs)
        legs.getChildAt(0).findViewById<View>(R.id.relStrike).performClick()
        fun find(v: View): ListView? = v as? ListView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        fun strikeList() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { find(it) }
        waitFor(20000) { strikeList() != null }
        val strikes = strikeList()!!
        val at = (0 until strikes.adapter.count).first { strikes.adapter.getItem(it) == "22200" }
        strikes.performItemClick(null, at, at.toLong())
        a.findViewById<View>(R.id.btnStrategyAnalyse).performClick()
        waitFor(500)

        assertNotNull(a.supportFragmentManager.findFragmentByTag("OptionChartDialogFragment"))
        val leg = OptionStrategyActivity.optionList[0]
        val top = OptionStrategyActivity.xValues.last().toDouble()
        val expected = (maxOf(top - 22200, 0.0) - niftyCall(22200)) * 50
        assertEquals(expected, leg.arrayOption.last().`val`.toDouble(), 50.0)
        assertEquals("22200", a.findViewById<RecyclerView>(R.id.rvStrategyLegs).getChildAt(0).findViewById<TextView>(R.id.tvStrikePrice).text.toString())
    }
}
