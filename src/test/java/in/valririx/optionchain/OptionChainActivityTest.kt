package `in`.valririx.optionchain

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.activities.BseOptionChainActivity
import `in`.valririx.activities.HomeActivity
import `in`.valririx.activities.LoginActivity
import `in`.valririx.activities.OptionChainActivity
import `in`.valririx.adapter.OptionChainAdapter
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.foundation.liveFeedUser
import `in`.valririx.foundation.signIn
import org.junit.After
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
import stubserver.StubServer
import java.io.File
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed
import `in`.valririx.foundation.waitFor

@RunWith(RobolectricTestRunner::class)
class OptionChainActivityTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private val zone = TimeZone.getDefault()

    @After
    fun restore() {
        TimeZone.setDefault(zone)
        HomeActivity.brokerConnectStatus = 0
    }

    /** The data set's strikes of one symbol and expiry, in file order. */
    private fun csvStrikes(symbol: String, expiry: String): List<Long> =
        File("stubs/server/data/option_chain.csv").readLines().drop(1).map { it.split(",") }
            .filter { it[0] == symbol && it[1] == expiry }.map { it[2].toLong() }.distinct()

    private fun csvLtp(symbol: String, expiry: String, strike: Long, type: String): Double =
        File("stubs/server/data/option_chain.csv").readLines().drop(1).map { it.split(",") }
            .first { it[0] == symbol && it[1] == expiry && it[2].toLong() == strike && it[3] == type }[4].toDouble()

    private fun open(title: String): OptionChainActivity {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), OptionChainActivity::class.java).putExtra("TITLE", title)
        return Robolectric.buildActivity(OptionChainActivity::class.java, intent).setup().get()
    }

    private fun rows(a: OptionChainActivity) =
        (a.findViewById<RecyclerView>(R.id.optionChainRecycler).adapter as OptionChainAdapter).items

    private fun adapter(a: OptionChainActivity) = a.findViewById<RecyclerView>(R.id.optionChainRecycler).adapter as OptionChainAdapter

    /** Opens the chain's settings dialog as its settings icon does. */
    private fun settings(a: OptionChainActivity): DialogFragment {
        a.findViewById<View>(R.id.imageSettings).performClick()
        waitFor(500)
        return a.supportFragmentManager.findFragmentByTag("settings_dialog_for_option_chain") as DialogFragment
    }

    /** Opens the chain's filter dialog as its filter arrow does, ticks this box alone and applies. */
    private fun filterBy(a: OptionChainActivity, box: Int) {
        a.findViewById<View>(R.id.arrowFilter).performClick()
        waitFor(500)
        val dialog = a.supportFragmentManager.findFragmentByTag("filter_dialog_for_option_chain") as DialogFragment
        dialog.requireView().findViewById<CheckBox>(box).isChecked = true
        dialog.requireView().findViewById<View>(R.id.btnApplyFilterOptionChain).performClick()
        waitFor(500)
    }

    /** Clicks the shown view with this text under root (or its clickable parent). */
    private fun clickText(root: View, text: String): Boolean {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        fun find(v: View): View? {
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var v = find(root) ?: return false
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        return v.performClick()
    }

    @Test
    fun theTableShowsTheServersStrikesOfTheChosenSymbolAndItsFirstExpiry() {
        signIn()
        val a = open("BANKNIFTY")
        waitFor(20000) { rows(a).isNotEmpty() }
        assertEquals("2024-03-21", a.findViewById<TextView>(R.id.textExpiry).text.toString())
        assertEquals(csvStrikes("BANKNIFTY", "2024-03-21"), rows(a).map { it.strikePrice })
        assertEquals(csvLtp("BANKNIFTY", "2024-03-21", rows(a)[0].strikePrice, "CE"), rows(a)[0].callsLtp, 0.001)
    }

    @Test
    fun aLiveTickFromTheSocketChangesARow() {
        // Live data runs on weekdays from 09:00 to 16:00 for ad-free users with a broker connected and live data on
        // (the app's configuration): the test puts the clock's zone at local noon and sets the user's states itself.
        val now = System.currentTimeMillis()
        val day = 24 * 3600_000L
        val offset = (-3..3).map { (12 * 3600_000L - now % day) + it * day }.filter {
            val c = Calendar.getInstance(SimpleTimeZone(it.toInt(), "noon")).apply { timeInMillis = now }
            c.get(Calendar.DAY_OF_WEEK) !in listOf(Calendar.SATURDAY, Calendar.SUNDAY)
        }.minByOrNull { Math.abs(it) }!!
        TimeZone.setDefault(SimpleTimeZone(offset.toInt(), "noon"))
        liveFeedUser(RuntimeEnvironment.getApplication())
        val a = open("NIFTY")
        waitFor(20000) { rows(a).isNotEmpty() }
        val before = rows(a).map { it.callsOi to it.putsOi }
        waitFor(20000) { rows(a).map { it.callsOi to it.putsOi } != before }
        assertNotEquals(before, rows(a).map { it.callsOi to it.putsOi })
    }

    @Test
    fun theOiIncreaseFilterKeepsOnlyStrikesWhoseCallOiRose() {
        signIn(adFree = true)
        val a = open("NIFTY")
        waitFor(20000) { rows(a).isNotEmpty() }
        val all = rows(a)
        filterBy(a, R.id.openIntInc)
        val shown = rows(a)
        assertEquals(all.filter { it.callsChangeOi > 0 }.map { it.strikePrice }, shown.map { it.strikePrice })
        assertTrue(shown.size < all.size)
    }

    @Test
    fun theConclusionBoxAloneIsAFilterTheDialogApplies() {
        signIn(adFree = true)
        val a = open("NIFTY")
        waitFor(20000) { rows(a).isNotEmpty() }
        filterBy(a, R.id.conclusionChk)
        assertEquals(null, a.supportFragmentManager.findFragmentByTag("filter_dialog_for_option_chain"))
    }

    @Test
    fun savedLotSizeSettingShowsOiInLotsAndIsKeptForTheNextVisit() {
        signIn()
        val a = open("NIFTY")
        waitFor(20000) { rows(a).isNotEmpty() }
        val dialog = settings(a)
        dialog.requireView().findViewById<RadioButton>(R.id.ub).isChecked = true
        dialog.requireView().findViewById<View>(R.id.p0).performClick()
        waitFor(20000) { adapter(a).settings.isLotSize && adapter(a).settings.lotSize == 50L }
        assertTrue(adapter(a).settings.isLotSize)

        val again = open("NIFTY")
        waitFor(20000) { rows(again).isNotEmpty() && adapter(again).settings.isLotSize }
        assertTrue(adapter(again).settings.isLotSize)
    }

    @Test
    fun theBseScreenLoadsTheServersRowsForItsSymbol() {
        signIn()
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), BseOptionChainActivity::class.java).putExtra("TITLE", "FINNIFTY")
        val a = Robolectric.buildActivity(BseOptionChainActivity::class.java, intent).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.rvBseOptionChain)
        waitFor(20000) { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(csvStrikes("FINNIFTY", "2024-03-26").size, list.adapter!!.itemCount)
        assertEquals("2024-03-26", a.findViewById<TextView>(R.id.txtBseExpiry).text.toString())
    }

    @Test
    fun aSymbolWithoutExpiriesLeavesTheScreenOpenAndEmpty() {
        signIn()
        val a = open("NIFTYNEXT50")
        waitFor(5000)
        assertTrue(!a.isFinishing)
        assertTrue(rows(a).isEmpty())
    }

    private fun lastDialogText(id: Int): String =
        ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun theSymbolPickerLoadsTheChainOfThePickedSymbol() {
        signIn()
        val a = open("NIFTY")
        waitFor(20000) { rows(a).isNotEmpty() }
        a.findViewById<View>(R.id.textToolbarTitle).performClick()
        assertTrue(clickText(ShadowDialog.getLatestDialog().window!!.decorView, "BANKNIFTY"))
        waitFor(20000) { rows(a).map { it.strikePrice } == csvStrikes("BANKNIFTY", "2024-03-21") }
        assertEquals(csvStrikes("BANKNIFTY", "2024-03-21"), rows(a).map { it.strikePrice })
        assertEquals("BANKNIFTY", a.findViewById<TextView>(R.id.textToolbarTitle).text.toString())
    }

    @Test
    fun aGuestAskingForSettingsIsOfferedALoginThatReturnsToTheSameChain() {
        UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel())
        val nse = open("NIFTY")
        nse.findViewById<View>(R.id.imageSettings).performClick()
        assertEquals("Please login to access Settings functionality.", lastDialogText(R.id.txtMessage))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtYes).performClick()
        assertEquals(LoginActivity.optionChainCode, shadowOf(nse).nextStartedActivity.getIntExtra("from_screen", 0))

        val bse = Robolectric.buildActivity(BseOptionChainActivity::class.java).setup().get()
        bse.findViewById<View>(R.id.imgBseSettings).performClick()
        assertEquals("Please login to access Settings functionality.", lastDialogText(R.id.txtMessage))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtYes).performClick()
        assertEquals(LoginActivity.bseOptionChainCode, shadowOf(bse).nextStartedActivity.getIntExtra("from_screen", 0))
        assertTrue(nse.supportFragmentManager.findFragmentByTag("settings_dialog_for_option_chain") == null)
    }

    @Test
    fun aThirdGreekIsRefusedInTheSettings() {
        signIn()
        val a = open("NIFTY")
        waitFor(20000) { rows(a).isNotEmpty() }
        val view = settings(a).requireView()
        view.findViewById<CheckBox>(R.id.gl).performClick()
        view.findViewById<CheckBox>(R.id.ss).performClick()
        assertEquals("You can select two greeks only", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(view.findViewById<CheckBox>(R.id.gl).isChecked)
        assertTrue(!view.findViewById<CheckBox>(R.id.ss).isChecked)
    }

    @Test
    fun eachLegsBuildUpFollowsItsPriceAndOiChange() {
        signIn()
        val a = open("NIFTY")
        waitFor(20000) { rows(a).isNotEmpty() }
        val list = a.findViewById<RecyclerView>(R.id.optionChainRecycler)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        fun label(row: Int, id: Int) = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(id).text.toString()
        // option_chain.csv, NIFTY 2024-03-21: 22100 CE 286.28 -> 284.88 with OI 83868 -> 104000 (writing), PE 176.30 -> 153.23
        // with OI 111230 -> 126000 (writing); 22150 CE 208.62 -> 239.07 with OI 199500 -> 172000 (short covering)
        assertEquals(listOf("Call Writing", "Put Writing", "Call short cvr"),
            listOf(label(0, R.id.callByuingTxt), label(0, R.id.putBuyingTxt), label(1, R.id.callByuingTxt)))
    }

    @Test
    fun defaultAfterTwoOtherGreeksLeavesDeltaAlone() {
        signIn()
        val a = open("NIFTY")
        waitFor(20000) { rows(a).isNotEmpty() }
        val view = settings(a).requireView()
        val greeks = listOf(R.id.r4, R.id.gl, R.id.ss, R.id.u6, R.id.ph).map { view.findViewById<CheckBox>(it) }
        greeks.forEach { it.isChecked = false }
        greeks[1].isChecked = true
        greeks[2].isChecked = true
        view.findViewById<View>(R.id.r0).performClick()
        assertEquals(listOf(true, false, false, false, false), greeks.map { it.isChecked })
    }

    @Test
    fun flag52OpensTheBseChainOfSensexAndItsExpiryPickerLoadsAnother() {
        signIn()
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val intent = `in`.valririx.model.NotificationModel.notificationRedirects(`in`.valririx.model.NotificationModel(notifyFlag = "52"), host)
        assertEquals(BseOptionChainActivity::class.java.name, intent.component!!.className)
        val a = Robolectric.buildActivity(BseOptionChainActivity::class.java, intent).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.rvBseOptionChain)
        waitFor(20000) { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals("2024-03-22", a.findViewById<TextView>(R.id.txtBseExpiry).text.toString())
        assertEquals(csvStrikes("SENSEX", "2024-03-22").size, list.adapter!!.itemCount)

        a.findViewById<View>(R.id.txtBseExpiry).performClick()
        assertTrue(clickText(ShadowDialog.getLatestDialog().window!!.decorView, "2024-03-29"))
        val want = String.format("%.2f", csvLtp("SENSEX", "2024-03-29", 73000, "CE"))
        fun prices(): List<String> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txtCallPrice).text.toString() }
        }
        waitFor(20000) { prices().contains(want) }
        assertEquals("2024-03-29", a.findViewById<TextView>(R.id.txtBseExpiry).text.toString())
        assertTrue(prices().contains(want))
    }
}
