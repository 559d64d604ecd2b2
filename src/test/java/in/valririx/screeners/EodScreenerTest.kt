package `in`.valririx.screeners

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.activities.AdvancedScreenerActivity
import `in`.valririx.activities.AdvancedStockScreenerFilterActivity
import `in`.valririx.activities.NewAdvScreenSavedScreener
import `in`.valririx.activities.NewAdvanceScreenerListActivity
import `in`.valririx.calculators.layOut
import `in`.valririx.calculators.texts
import `in`.valririx.calculators.waitFor
import `in`.valririx.foundation.login
import `in`.valririx.model.NotificationModel
import `in`.valririx.stocks.allTexts
import `in`.valririx.foundation.signIn
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

fun allViews(v: View): List<View> = listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

/** A GET to the stand-in server with the raw token, as the app's GET calls send it. */
fun serverGet(url: String, token: String): JSONObject {
    val request = okhttp3.Request.Builder().url(url).header("Authorization", token).build()
    okhttp3.OkHttpClient().newCall(request).execute().use { return JSONObject(it.body()!!.string()) }
}

/** Builds the activity of the intent that NotificationModel routes this flag to, as Home does. */
fun openByFlag(flag: String): Activity? {
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    val intent = NotificationModel.notificationRedirects(NotificationModel(notifyFlag = flag), host)
    val cls = intent.component?.className ?: return null
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(cls) as Class<Activity>, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class EodScreenerTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private fun rows(a: Activity): List<String> {
        val rv = a.findViewById<RecyclerView>(R.id.rvAdvScreener)
        waitFor(8000) { (rv.adapter?.itemCount ?: 0) > 0 }
        a.layOut()
        return texts(rv, R.id.txtSymbolAdv)
    }

    @Test
    fun theStockScreenerFlagListsTheServersEndOfDayScreen() {
        val token = signIn()
        val a = openByFlag("41") as NewAdvanceScreenerListActivity
        val server = serverGet("https://api.valririx.in/api/NiftyPostAPI/m_getAdvanceEod_Screener", token).getJSONArray("resultData")
        val shown = rows(a)
        assertEquals((0 until shown.size).map { server.getJSONObject(it).getString("symbol") }, shown)
        // the search narrows the list to matching symbols
        a.findViewById<View>(R.id.imgAdvScreenerSearch).performClick()
        a.findViewById<EditText>(R.id.etAdvScreenerSearch).setText("INF")
        a.layOut()
        assertEquals(listOf("INFY"), texts(a.findViewById(R.id.rvAdvScreener), R.id.txtSymbolAdv))
    }

    @Test
    fun theFilterBuilderOffersEachTabsOptionsTheServersGroupsAndTheUsersWatchlists() {
        signIn()
        val a = Robolectric.buildActivity(AdvancedStockScreenerFilterActivity::class.java).setup().get()
        waitFor(5000) { (a.findViewById<RecyclerView>(R.id.recyclerWatchlists)?.adapter?.itemCount ?: 0) > 0 }
        a.layOut()
        val shown = allTexts(a.window.decorView)
        assertTrue(shown.containsAll(listOf("Close Crossing SMA", "RSI", "Gap", "NIFTY 50", "IT")))
        assertEquals(listOf("Core", "Autos"), texts(a.window.decorView, R.id.txtWatchlistChip))
        assertTrue(a.findViewById<RecyclerView>(R.id.candle_sticks_recycler).adapter!!.itemCount > 10)
    }

    @Test
    fun applyingAFilterAsAFreeUserShowsThePlansDialogAndKeepsTheScreen() {
        signIn()
        val a = Robolectric.buildActivity(AdvancedStockScreenerFilterActivity::class.java).setup().get()
        waitFor(1000)
        a.findViewById<View>(R.id.id_apply_btn).performClick()
        assertTrue((ShadowDialog.getLatestDialog() as Dialog).isShowing)
        assertFalse(a.isFinishing)
    }

    @Test
    fun anAdFreeUsersFilterNeedsAnOptionAndIsThenAppliedToTheList() {
        UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel(userId = "1001", token = login(), ad_free = true))
        val list = Robolectric.buildActivity(NewAdvanceScreenerListActivity::class.java).setup()
        rows(list.get())
        val f = Robolectric.buildActivity(AdvancedStockScreenerFilterActivity::class.java).setup().get()
        waitFor(1000)
        f.findViewById<View>(R.id.id_apply_btn).performClick()
        assertEquals("Please select at least one option to update screener", ShadowToast.getTextOfLatestToast())
        f.findViewById<View>(R.id.layoutFive).performClick()
        waitFor(300)
        f.layOut().layOut()
        val candles = f.findViewById<RecyclerView>(R.id.candle_sticks_recycler)
        val option = allViews(candles).firstOrNull { it is android.widget.CompoundButton }
        assertTrue("candle rows: ${candles.childCount} " + allViews(candles).map { it.javaClass.simpleName }.distinct(), option != null)
        option!!.performClick()
        f.findViewById<View>(R.id.id_apply_btn).performClick()
        assertTrue(f.isFinishing)
        list.pause().resume()
        val info = list.get().findViewById<TextView>(R.id.txtAdvScreenerFilterInfo)
        waitFor(8000) { info.text.isNotEmpty() }
        assertTrue(info.text.toString(), info.text.matches(Regex("\\d+ stocks match the filter")))
    }

    @Test
    fun myEodScreenersSayWhenTheUserHasNone() {
        signIn()
        val a = Robolectric.buildActivity(NewAdvScreenSavedScreener::class.java).setup().get()
        waitFor(5000) { allTexts(a.window.decorView).contains("No Filter Found.") }
        assertTrue(allTexts(a.window.decorView).contains("No Filter Found."))
    }

    @Test
    fun theOlderAdvancedScreenerShowsItsSixSections() {
        signIn()
        val a = Robolectric.buildActivity(AdvancedScreenerActivity::class.java).setup().get()
        a.layOut()
        assertTrue(allTexts(a.window.decorView).containsAll(listOf("Range Expansion", "Day Range", "Candlestick", "Volume Shockers", "Price Clues", "Moving Averages")))
    }
}
