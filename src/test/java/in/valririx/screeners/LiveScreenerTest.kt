package `in`.valririx.screeners

import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.activities.AdvScreenerFilterActivity
import `in`.valririx.activities.AdvScreenerListActivity
import `in`.valririx.activities.LoginActivity
import `in`.valririx.activities.ScreenerFinancialActivity
import `in`.valririx.activities.ViewScreenersActivity
import `in`.valririx.calculators.lastDialogMessage
import `in`.valririx.calculators.layOut
import `in`.valririx.calculators.texts
import `in`.valririx.stocks.allTexts
import `in`.valririx.foundation.signIn
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import `in`.valririx.model.NotificationModel
import `in`.valririx.foundation.login
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed
import `in`.valririx.foundation.waitFor

@RunWith(RobolectricTestRunner::class)
class LiveScreenerTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    @Test
    fun theScreenerFlagListsTheServersLiveMarketScan() {
        val token = signIn()
        val a = openByFlag("44") as AdvScreenerListActivity
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView_screenerList)
        waitFor(8000) { (rv.adapter?.itemCount ?: 0) > 0 }
        a.layOut()
        val server = serverGet("https://api.markets.example/mobileapi/Live/live-market-filter-data", token).getJSONArray("resultData")
        val shown = texts(rv, R.id.lk)
        assertEquals((0 until shown.size).map { server.getJSONObject(it).getString("symbol_name") }, shown)
    }

    @Test
    fun aGuestIsSentToLoginInsteadOfTheScreener() {
        UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel())
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val intent = NotificationModel.notificationRedirects(NotificationModel(notifyFlag = "44"), host)
        assertNull(intent.component)
        assertEquals(LoginActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertEquals("Please log in to continue", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savingAFilterNeedsASelectionAndANameThenItIsListedUnderMyScreeners() {
        signIn()
        val f = Robolectric.buildActivity(AdvScreenerFilterActivity::class.java).setup().get()
        waitFor(2000)
        f.findViewById<View>(R.id.save_apply_btn).performClick()
        assertEquals("Please select at least one filter to continue", lastDialogMessage())
        (ShadowDialog.getLatestDialog() as Dialog).dismiss()
        f.findViewById<CheckBox>(R.id.gainers).isChecked = true
        f.findViewById<View>(R.id.save_apply_btn).performClick()
        val named = ShadowDialog.getLatestDialog() as Dialog
        named.findViewById<View>(R.id.save_apply_btn).performClick()
        assertEquals("Please enter a name for your screener", named.findViewById<TextInputLayout>(R.id.inpScreenerName).error.toString())
        named.findViewById<EditText>(R.id.etScreenerName).setText("Gainers today")
        named.findViewById<View>(R.id.save_apply_btn).performClick()
        waitFor(8000) { f.isFinishing }
        assertTrue(f.isFinishing)
        val mine = Robolectric.buildActivity(ViewScreenersActivity::class.java).setup().get()
        waitFor(8000) { allTexts(mine.window.decorView).contains("1. Gainers today") }
        assertTrue(allTexts(mine.window.decorView).toString(), allTexts(mine.window.decorView).contains("1. Gainers today"))
    }

    @Test
    fun myScreenersTellsANewUserHowToSaveOne() {
        UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel(userId = "1002", token = login("second@valririx.test", "second1234")))
        val a = Robolectric.buildActivity(ViewScreenersActivity::class.java).setup().get()
        waitFor(5000) { a.findViewById<TextView>(R.id.text_info).text.isNotEmpty() }
        assertTrue(a.findViewById<TextView>(R.id.text_info).text.startsWith("You don't have any saved screeners yet"))
    }

    @Test
    fun theIndustryPickerOpensAndItsCloseKeepsNoIndustry() {
        signIn()
        val f = Robolectric.buildActivity(AdvScreenerFilterActivity::class.java).setup().get()
        waitFor(2000)
        f.findViewById<View>(R.id.industrySpinnerTxt).performClick()
        waitFor(3000)
        val d = f.supportFragmentManager.findFragmentByTag("ListDialog") as DialogFragment
        assertTrue(d.requireDialog().isShowing)
        // its close button sends "Select" (no industry) and closes it
        d.requireDialog().findViewById<View>(R.id.K7).performClick()
        waitFor(500)
        assertEquals("Select", f.findViewById<TextView>(R.id.industrySpinnerTxt).text.toString())
    }

    @Test
    fun theFinancialScreenerListsTheServersStocksAndSortsThemByMarketCap() {
        val token = signIn()
        val a = Robolectric.buildActivity(ScreenerFinancialActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        waitFor(8000) { (rv.adapter?.itemCount ?: 0) > 0 }
        a.layOut()
        val server = serverGet("https://api.markets.example/mobileapi/Financial/stockFinancialsScreener/", token).getJSONArray("resultData")
        assertEquals(server.getJSONObject(0).getString("symbol"), texts(rv, R.id.symbol)[0])
        a.onOptionsItemSelected(RoboMenuItem(R.id.asFinanScreenerSortLtP))
        a.layOut()
        val caps = (0 until server.length()).map { server.getJSONObject(it) }.sortedByDescending { it.optDouble("market_cap") }
        assertEquals(caps[0].getString("symbol"), texts(rv, R.id.symbol)[0])
        a.onOptionsItemSelected(RoboMenuItem(R.id.itemFilter))
        waitFor(500)
        assertTrue(a.supportFragmentManager.findFragmentByTag("Filter") is DialogFragment)
    }
}
