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
import `in`.valririx.calculators.lastDialogMessage
import `in`.valririx.derivatives.csv
import `in`.valririx.calculators.layOut
import `in`.valririx.calculators.texts
import `in`.valririx.foundation.login
import `in`.valririx.model.NotificationModel
import `in`.valririx.stocks.allTexts
import `in`.valririx.foundation.signIn
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.google.android.material.textfield.TextInputLayout
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed
import `in`.valririx.foundation.waitFor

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
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    /** The chosen filter and the edit state are kept for the process, as the app keeps them: each test starts without. */
    @Before
    fun noFilter() {
        Constants.setJsonData(JSONObject())
        NewAdvScreenSavedScreener.setEditMode(false)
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
        tickACandle(f)
        f.findViewById<View>(R.id.id_apply_btn).performClick()
        assertTrue(f.isFinishing)
        list.pause().resume()
        val info = list.get().findViewById<TextView>(R.id.txtAdvScreenerFilterInfo)
        waitFor(8000) { info.text.isNotEmpty() }
        assertTrue(info.text.toString(), info.text.matches(Regex("\\d+ stocks match the filter")))
    }

    /** Ticks the candlestick tab's first option. */
    private fun tickACandle(f: Activity) {
        f.findViewById<View>(R.id.layoutFive).performClick()
        waitFor(300)
        f.layOut().layOut()
        val candles = f.findViewById<RecyclerView>(R.id.candle_sticks_recycler)
        val option = allViews(candles).firstOrNull { it is android.widget.CompoundButton }
        assertTrue("candle rows: ${candles.childCount} " + allViews(candles).map { it.javaClass.simpleName }.distinct(), option != null)
        option!!.performClick()
    }

    @Test
    fun aScreenerIsSavedUnderANameAndTheSameNameAgainIsAnswered() {
        // a user whose saved screeners no other test counts
        UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel(userId = "1003", token = login("broker@valririx.test", "broker1234")))
        val f = Robolectric.buildActivity(AdvancedStockScreenerFilterActivity::class.java).setup().get()
        waitFor(1000)
        tickACandle(f)
        fun save(name: String) {
            f.findViewById<View>(R.id.id_save_btn).performClick()
            val d = ShadowDialog.getLatestDialog()
            d.findViewById<EditText>(R.id.etScreenerName).setText(name)
            d.findViewById<View>(R.id.id_submit_btn).performClick()
        }
        save(" ")
        assertEquals("Please enter a name for your screener", ShadowDialog.getLatestDialog().findViewById<TextInputLayout>(R.id.inpScreenerName).error)
        ShadowDialog.getLatestDialog().dismiss()
        for ((name, said) in listOf("Hammers" to f.getString(R.string.screener_saved_msg), "Dojis" to f.getString(R.string.screener_saved_msg),
                "Hammers" to "Same screener name may be already used, Tap on 'View My Screeners' to select your saved screener.")) {
            save(name)
            waitFor(8000) { lastDialogMessage() != null }
            assertEquals(said, lastDialogMessage())
            ShadowDialog.getLatestDialog().dismiss()
        }
    }

    @Test
    fun aStockGroupAppliedAloneListsOnlyItsStocks() {
        signIn(adFree = true)
        val list = Robolectric.buildActivity(NewAdvanceScreenerListActivity::class.java).setup()
        rows(list.get())
        val f = Robolectric.buildActivity(AdvancedStockScreenerFilterActivity::class.java).setup().get()
        val groups = f.findViewById<RecyclerView>(R.id.recyclerFilterGroups)
        waitFor(5000) { (groups.adapter?.itemCount ?: 0) > 0 }
        f.layOut()
        var chip: View? = allViews(groups).first { it is TextView && it.text.toString() == "IT" }
        while (chip != null && !chip.isClickable) chip = chip.parent as? View
        chip!!.performClick()
        f.findViewById<View>(R.id.id_apply_btn).performClick()
        assertTrue(f.isFinishing)
        list.pause().resume()
        val info = list.get().findViewById<TextView>(R.id.txtAdvScreenerFilterInfo)
        waitFor(8000) { info.text.isNotEmpty() }
        val it = csv("stocks.csv").filter { it["sector"] == "IT" }.map { it["symbol"]!! }
        assertEquals(it.sorted(), rows(list.get()).sorted())
    }

    @Test
    fun aSavedScreenerEditedByAFreeUserIsNotRunByTheList() {
        val token = login("broker@valririx.test", "broker1234")
        UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel(userId = "1003", token = token))
        serverGet("https://api.valririx.in/api/NiftyPostAPI/m_createAdvancedEod_Filter?screener_name=Gaps&screener_json=%7B%22gap_up_opening%22%3Atrue%7D", token)
        val saved = Robolectric.buildActivity(NewAdvScreenSavedScreener::class.java).setup().get()
        waitFor(5000) { (saved.findViewById<RecyclerView>(R.id.rvSavedScreeners).adapter?.itemCount ?: 0) > 0 }
        saved.layOut().findViewById<View>(R.id.X7).performClick()
        assertTrue(Constants.getJsonData().length() > 0)
        // the list shows what Apply shows this user (the login / plans dialog) and its default screen
        val list = Robolectric.buildActivity(NewAdvanceScreenerListActivity::class.java).setup().get()
        assertTrue((ShadowDialog.getLatestDialog() as Dialog).isShowing)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvLogin) != null)
        rows(list)
        assertEquals(View.GONE, list.findViewById<View>(R.id.layoutAdvScreenerFilterInfo).visibility)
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
