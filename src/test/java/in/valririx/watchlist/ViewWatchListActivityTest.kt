package `in`.valririx.watchlist

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import `in`.valririx.R
import `in`.valririx.activities.HomeActivity
import `in`.valririx.activities.ViewWatchListActivity
import `in`.valririx.calculators.layOut
import `in`.valririx.calculators.texts
import `in`.valririx.foundation.liveFeedUser
import `in`.valririx.foundation.login
import `in`.valririx.foundation.waitFor
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import org.json.JSONArray
import org.json.JSONObject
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
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

@RunWith(RobolectricTestRunner::class)
class ViewWatchListActivityTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private lateinit var token: String

    private fun post(path: String, vararg params: Pair<String, String>): JSONObject {
        val body = okhttp3.FormBody.Builder().apply { params.forEach { add(it.first, it.second) } }.build()
        val request = okhttp3.Request.Builder().url("https://api.markets.example/api/PostAPI/$path").header("Authorization", token).post(body).build()
        okhttp3.OkHttpClient().newCall(request).execute().use { return JSONObject(it.body()!!.string()) }
    }

    private fun serverLists(): JSONArray = post("m_watchlist_list/").getJSONArray("resultData")

    /** The stock rows' symbols and closes as the screen shows them. */
    private fun rows(a: ViewWatchListActivity): List<Pair<String, String>> {
        val list = a.layOut().findViewById<RecyclerView>(R.id.recyclerView)
        return texts(list, R.id.txtSymbolName).zip(texts(list, R.id.txtClose))
    }

    /** Signs in and opens the default watchlist from Home's drawer, as a user does. */
    private fun openFromHome(): ViewWatchListActivity {
        token = login()
        UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel(userId = "1001", token = token))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor(15000) { home.watchLists.isNotEmpty() }
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_watchlist, 0)
        val next: Intent = generateSequence { shadowOf(home).nextStartedActivity }
            .first { it.component?.className == ViewWatchListActivity::class.java.name }
        val a = Robolectric.buildActivity(ViewWatchListActivity::class.java, next).setup().get()
        waitFor(15000) { rows(a).isNotEmpty() }
        return a
    }

    /** A list's rows as the server answers them, indices left out as the screen's stock rows leave them. */
    private fun serverStocks(id: String) = post("m_watchlist_companies/", "watchlist_id" to id).getJSONObject("resultData")
        .getJSONArray("data").let { d -> (0 until d.length()).map { d.getJSONObject(it) } }
        .filterNot { it.getString("symbol_name").contains("NIFTY") || it.getString("symbol_name") == "SENSEX" }

    /** A list's symbols and closes as the server answers them, by symbol. */
    private fun serverRows(id: String): List<Pair<String, String>> =
        serverStocks(id).map { it.getString("symbol_name") to it.getString("close") }.sortedBy { it.first }

    private fun defaultId() = serverLists().let { l -> (0 until l.length()).map { l.getJSONObject(it) } }
        .first { it.getBoolean("isDefault") }.getString("watchlist_id")

    private fun names() = serverLists().let { l -> (0 until l.length()).map { l.getJSONObject(it).getString("watchlist_name") } }

    @Test
    fun theDefaultWatchlistShowsTheServersPricesAndTheSpinnerSwitchesLists() {
        val a = openFromHome()
        val lists = serverLists()
        val default = (0 until lists.length()).map { lists.getJSONObject(it) }.first { it.getBoolean("isDefault") }
        val expected = serverRows(default.getString("watchlist_id"))
        assertTrue(expected.size >= 2)
        assertEquals(expected, rows(a))
        // the indices in their own row, each once
        assertEquals(listOf("NIFTY 50", "NIFTY BANK", "SENSEX"), texts(a.findViewById(R.id.recyclerViewNifty), R.id.txtSymbolName))

        // the second list, picked in the toolbar's spinner
        val second = (0 until lists.length()).map { lists.getJSONObject(it) }.first { !it.getBoolean("isDefault") }
        val secondRows = serverRows(second.getString("watchlist_id"))
        a.findViewById<android.widget.Spinner>(R.id.spinnerWatchLists).setSelection(1)
        waitFor(15000) { rows(a) == secondRows }
        assertEquals(secondRows, rows(a))
    }

    @Test
    fun theStocksSortByTheirChangeEitherWay() {
        val a = openFromHome()
        waitFor(15000) { a.findViewById<View>(R.id.shimmer).visibility == View.GONE }
        val byChange = serverStocks(defaultId()).sortedByDescending { it.getDouble("change_percent") }.map { it.getString("symbol_name") }
        shadowOf(a).clickMenuItem(R.id.action_sort_percentage_name)
        assertEquals(byChange, rows(a).map { it.first })
        shadowOf(a).clickMenuItem(R.id.action_sort_name)
        assertEquals(byChange.reversed(), rows(a).map { it.first })
    }

    @Test
    fun aUserWithoutAWatchlistMakesOneOnHome() {
        token = login("second@valririx.test", "second1234")
        UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel(userId = "1002", token = token))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // the per-list symbol limit comes with the configuration Home fetches as it starts
        waitFor(8000) { GetSetSharedPrefs(home).getInt(Constants.maxWatchlistSymbolKey) > 0 }
        home.findViewById<View>(R.id.newWatchListTxt).performClick()
        waitFor(1000)
        val dialog = home.supportFragmentManager.findFragmentByTag("New Watch List") as DialogFragment
        val grid = { dialog.dialog!!.window!!.decorView.also {
            it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            it.layout(0, 0, 1080, 1920)
        } }
        waitFor(10000) { texts(grid(), R.id.tvSymbol).contains("ITC") }
        for (symbol in listOf("SBIN", "ITC")) {
            val rows = grid().findViewById<RecyclerView>(R.id.qg)
            (0 until rows.childCount).map { rows.getChildAt(it) }
                .first { it.findViewById<android.widget.TextView>(R.id.tvSymbol).text == symbol }.findViewById<View>(R.id.llMain).performClick()
        }
        val name = dialog.requireView().findViewById<EditText>(R.id.K4)
        name.setText("")
        dialog.requireView().findViewById<View>(R.id.M4).performClick()
        assertEquals("Enter Name!", ShadowToast.getTextOfLatestToast())
        name.setText("Pharma")
        dialog.requireView().findViewById<View>(R.id.M4).performClick()
        val lists = home.findViewById<RecyclerView>(R.id.watchListsRecyclerView)
        waitFor(10000) { home.layOut(); texts(lists, android.R.id.text1).isNotEmpty() }
        assertEquals(listOf("Pharma (default)"), texts(lists, android.R.id.text1))
        assertEquals(listOf("ITC", "SBIN"), serverRows(defaultId()).map { it.first })
        // a tap on the list opens it
        lists.getChildAt(0).performClick()
        assertEquals(defaultId().toInt(), generateSequence { shadowOf(home).nextStartedActivity }
            .first { it.component?.className == ViewWatchListActivity::class.java.name }.getIntExtra("watchListId", -1))
    }

    @Test
    fun aListEditedOnHomeIsStoredOnceUnderItsNewName() {
        token = login()
        post("m_add_watchlist/", "watchlist_name" to "Banks", "symbol_list" to "SBIN, AXISBANK")
        UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel(userId = "1001", token = token))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor(15000) { home.watchLists.any { it.watchListName == "Banks" } }
        val banks = home.watchLists.first { it.watchListName == "Banks" }
        home.editWatchList(banks.copy(watchListName = "PSU Banks"), banks)
        waitFor(10000) { ShadowToast.getTextOfLatestToast() == "Watch List Saved." }
        val stored = `in`.valririx.model.WatchListModel.getOfflineWatchLists(`in`.valririx.utils.OfflineResponse(RuntimeEnvironment.getApplication()))
        post("m_delete_watchlist/", "watchlist_id" to banks.watchListId.toString())
        assertEquals(listOf("PSU Banks"), stored.map { it.watchListName }.filter { it.endsWith("Banks") })
    }

    @Test
    fun anEditWithoutANameIsRefusedAndTheDefaultListCannotBeDeleted() {
        val a = openFromHome()
        val before = names()
        shadowOf(a).clickMenuItem(R.id.action_edit_watch_list)
        waitFor(1000)
        val edit = a.supportFragmentManager.findFragmentByTag("Edit Watch List") as DialogFragment
        edit.requireView().findViewById<EditText>(R.id.K4).setText("  ")
        edit.requireView().findViewById<android.view.View>(R.id.M4).performClick()
        assertEquals("Enter Name!", ShadowToast.getTextOfLatestToast())
        assertTrue(edit.dialog!!.isShowing)
        edit.dismiss()

        shadowOf(a).clickMenuItem(R.id.action_delete_watch_list)
        assertEquals("Default Watchlist can not be deleted!!", ShadowToast.getTextOfLatestToast())
        assertEquals(before, names())
    }

    @Test
    fun anotherListIsRenamedInTheEditDialogThenDeletedAfterAsking() {
        token = login()
        val before = names()
        post("m_add_watchlist/", "watchlist_name" to "Banks", "symbol_list" to "SBIN, AXISBANK")
        val a = openFromHome()
        a.findViewById<android.widget.Spinner>(R.id.spinnerWatchLists).setSelection(before.size)
        waitFor(15000) { rows(a).map { it.first } == listOf("AXISBANK", "SBIN") }

        shadowOf(a).clickMenuItem(R.id.action_edit_watch_list)
        waitFor(1000)
        val edit = a.supportFragmentManager.findFragmentByTag("Edit Watch List") as DialogFragment
        edit.requireView().findViewById<EditText>(R.id.K4).setText("PSU Banks")
        edit.requireView().findViewById<android.view.View>(R.id.M4).performClick()
        waitFor(10000) { ShadowToast.getTextOfLatestToast() == "Watch List Saved." }
        assertEquals(before + "PSU Banks", names())

        fun delete() {
            shadowOf(a).clickMenuItem(R.id.action_delete_watch_list)
            val ask = ShadowDialog.getLatestDialog()
            assertEquals("Delete Watch List \"PSU Banks\"?", ask.findViewById<android.widget.TextView>(R.id.txtMessage).text.toString())
            ask.findViewById<android.view.View>(R.id.txtYes).performClick()
        }
        // a delete that the server never answers keeps the list
        StubServer.shared().stop()
        try {
            delete()
            waitFor(10000) { ShadowToast.getTextOfLatestToast() == "Failed to Delete Watch List!" }
        } finally {
            StubServer.shared().start()
        }
        assertEquals("Failed to Delete Watch List!", ShadowToast.getTextOfLatestToast())
        val stored = `in`.valririx.model.WatchListModel.getOfflineWatchLists(`in`.valririx.utils.OfflineResponse(RuntimeEnvironment.getApplication()))
        assertTrue(stored.any { it.watchListName == "PSU Banks" })
        delete()
        waitFor(10000) { ShadowToast.getTextOfLatestToast() == "Watch List Deleted." }
        assertEquals("Watch List Deleted.", ShadowToast.getTextOfLatestToast())
        assertEquals(before, names())
    }

    @Test
    fun anAdFreeUserWithABrokerGetsLivePricesOverTheHub() {
        val app = RuntimeEnvironment.getApplication()
        liveFeedUser(app)
        token = UserDetails(app).loadUser().token
        val lists = serverLists()
        val default = (0 until lists.length()).map { lists.getJSONObject(it) }.first { it.getBoolean("isDefault") }
        val intent = Intent(app, ViewWatchListActivity::class.java)
            .putExtra("watchListModel", default.getString("watchlist_name")).putExtra("watchListId", default.getInt("watchlist_id"))
        val a = Robolectric.buildActivity(ViewWatchListActivity::class.java, intent).setup().get()
        waitFor(15000) { rows(a).isNotEmpty() }
        val atClose = rows(a)
        waitFor(20000) { rows(a) != atClose }
        val live = rows(a)
        assertTrue("no tick changed a price", live != atClose)
        // each pushed price lies within its symbol's day range at the server
        val day = post("m_watchlist_companies/", "watchlist_id" to default.getString("watchlist_id")).getJSONObject("resultData").getJSONArray("data")
        val range = (0 until day.length()).map { day.getJSONObject(it) }.associate { it.getString("symbol_name") to (it.getDouble("low") to it.getDouble("high")) }
        for ((symbol, price) in live) {
            val (low, high) = range.getValue(symbol)
            assertTrue("$symbol $price", price.toDouble() in low..high)
        }
    }

    @Test
    fun aVolumeUnderAThousandIsShownWhole() {
        // the rows' compact volume: thousands and up get a unit, less stays as it is
        assertEquals("500", `in`.valririx.model.WatchListCompanyModel.getBigNumberVolume("500"))
    }
}
