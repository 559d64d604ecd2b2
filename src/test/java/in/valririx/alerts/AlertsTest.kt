package `in`.valririx.alerts

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.AnalyticsApplication
import `in`.valririx.R
import `in`.valririx.activities.CreateAlertsActivity
import `in`.valririx.activities.MyAlertsActivity
import `in`.valririx.calculators.layOut
import `in`.valririx.calculators.texts
import `in`.valririx.foundation.waitFor
import `in`.valririx.foundation.signIn
import `in`.valririx.foundation.login
import `in`.valririx.foundation.fromHomeDrawer
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import android.view.View
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import `in`.valririx.services.CheckTargets
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

@RunWith(RobolectricTestRunner::class)
class AlertsTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private val app: Context get() = RuntimeEnvironment.getApplication()
    private lateinit var token: String

    @Before
    fun signInTheDemoUser() {
        token = signIn()
    }

    private fun close(symbol: String): Double {
        val body = okhttp3.FormBody.Builder().add("symbol", symbol).build()
        val request = okhttp3.Request.Builder().url("https://api.markets.example/api/PostAPI/m_all_stocks_ltp/").header("Authorization", token).post(body).build()
        okhttp3.OkHttpClient().newCall(request).execute().use {
            return JSONObject(it.body()!!.string()).getJSONArray("resultData").getJSONObject(0).getString("close").toDouble()
        }
    }

    private val targets get() = AnalyticsApplication.getOrCreateDatabase(app).openHelper.writableDatabase

    /** Saves an active target as the stock analysis screen does. */
    private fun saveTarget(id: Int, symbol: String, target: Double, aboveBelow: Int = 0, desc: String? = "") =
        targets.execSQL("INSERT OR REPLACE INTO MyStockTargetModel (id, stockSymbol, target, status, aboveBelow, buySell, `desc`) VALUES (?, ?, ?, 0, ?, 0, ?)",
            arrayOf<Any?>(id, symbol, target, aboveBelow, desc))

    private fun targetStatus(id: Int) = targets.query("SELECT status FROM MyStockTargetModel WHERE id = ?", arrayOf(id)).use { it.moveToFirst(); it.getInt(0) }

    /** The alert form for a stock, opened as the stock analysis screen opens it, with the stock's price loaded. */
    private fun form(symbol: String): CreateAlertsActivity {
        val intent = Intent(app, CreateAlertsActivity::class.java).putExtra("StockTitle", symbol).putExtra("createOrUpdate", "1")
        val a = Robolectric.buildActivity(CreateAlertsActivity::class.java, intent).setup().get()
        waitFor(15000) { a.findViewById<TextView>(R.id.currentPriceText)?.text?.isNotEmpty() == true }
        return a
    }

    private fun snackbar(a: CreateAlertsActivity) = texts(a.layOut().window.decorView, com.google.android.material.R.id.snackbar_text)

    private fun CreateAlertsActivity.saveAbove(value: String) {
        findViewById<CheckBox>(R.id.pushNotification).isChecked = true
        findViewById<CheckBox>(R.id.aboveInrCheckbox).isChecked = true
        findViewById<EditText>(R.id.aboveInrEditText).setText(value)
        findViewById<android.view.View>(R.id.Sb).performClick()
    }

    @Test
    fun anAlertSavedForAStockIsListedInMyAlerts() {
        val price = close("INFY")
        val a = form("INFY")
        assertEquals(price.toString(), a.findViewById<TextView>(R.id.currentPriceText).text.toString())
        a.saveAbove((price + 50).toInt().toString())
        waitFor(15000) { snackbar(a).isNotEmpty() }
        assertEquals(listOf("Alert saved for INFY"), snackbar(a))

        val mine = Robolectric.buildActivity(MyAlertsActivity::class.java).setup().get()
        waitFor(15000) { texts(mine.layOut().window.decorView, R.id.txtAlertSymbol).contains("INFY") }
        assertTrue(texts(mine.window.decorView, R.id.txtAlertSymbol).contains("INFY"))
    }

    @Test
    fun myAlertsMenuEditOpensTheEditorAndTheDeleteIconAndMenuDeleteRemoveTheirAlert() {
        // two alerts of a user no other test counts
        token = login("broker@valririx.test", "broker1234")
        UserDetails(app).saveUser(UserModel(userId = "1003", token = token))
        for (symbol in listOf("SBIN", "ITC")) {
            val body = okhttp3.FormBody.Builder().add("symbol", symbol).add("lstchild", """[{"Alert_type":1,"Column_Name":"close","Column_Condition":">","Column_Value":"99999"}]""").build()
            okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("https://api.markets.example/api/PostAPI/m_save_stock_alert/").header("Authorization", token).post(body).build()).execute().close()
        }
        val mine = fromHomeDrawer(R.id.nav_alerts) as MyAlertsActivity
        fun rows() = texts(mine.layOut().window.decorView, R.id.txtAlertSymbol)
        fun row(symbol: String): View = mine.findViewById<RecyclerView>(R.id.recycleAlertList).let { l ->
            (0 until l.childCount).map { l.getChildAt(it) }.first { it.findViewById<TextView>(R.id.txtAlertSymbol).text == symbol } }
        waitFor(15000) { rows().size == 2 }
        row("SBIN").findViewById<View>(R.id.imgMoreMyAlert).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.edit, 0)
        val editor = shadowOf(mine).nextStartedActivity
        assertEquals(CreateAlertsActivity::class.java.name to "2", editor.component!!.className to editor.getStringExtra("createOrUpdate"))
        row("SBIN").findViewById<View>(R.id.imgDeleteMyAlert).performClick()
        waitFor(15000) { rows() == listOf("ITC") }
        assertEquals(listOf("ITC"), rows())
        row("ITC").findViewById<View>(R.id.imgMoreMyAlert).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.delete, 0)
        waitFor(15000) { rows().isEmpty() }
        assertEquals(emptyList<String>(), rows())
    }

    @Test
    fun theEmailBoxStaysTickedOnlyForAVerifiedEmail() {
        for (verified in listOf(true, false)) {
            UserDetails(app).saveUser(UserModel(userId = "1001", token = token, isEmailVerified = verified))
            val box = form("HDFCBANK").findViewById<CheckBox>(R.id.emalNotification)
            box.performClick()
            waitFor(300)
            assertEquals(verified, box.isChecked)
        }
        assertEquals("You need to verify your email In your\nprofile before you can enable alerts.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anAbovePriceMustBeGivenAndAboveTheCurrentPrice() {
        val price = close("TCS")
        val a = form("TCS")
        a.saveAbove("")
        waitFor(500)
        assertTrue(snackbar(a).contains("Please Enter Above INR."))
        a.saveAbove((price - 10).toInt().toString())
        waitFor(500)
        assertTrue(snackbar(a).contains("Above INR must be greater than stock current price."))
    }

    @Test
    fun aSaveWithOnlyTheWhatsAppBoxSendsNeitherPushNorEmail() {
        UserDetails(app).saveUser(UserModel(userId = "1001", token = token, isPhoneNoVerified = true))
        val a = form("MARUTI")
        a.saveAbove((close("MARUTI") + 50).toInt().toString())
        waitFor(15000) { snackbar(a).isNotEmpty() }
        waitFor(3000)
        a.findViewById<CheckBox>(R.id.pushNotification).isChecked = false
        a.findViewById<CheckBox>(R.id.checkboxWhatAp).isChecked = true
        a.findViewById<View>(R.id.Sb).performClick()
        fun saved(): JSONObject {
            val body = okhttp3.FormBody.Builder().add("symbol", "MARUTI").build()
            val request = okhttp3.Request.Builder().url("https://api.markets.example/api/PostAPI/m_get_stock_alert/").header("Authorization", token).post(body).build()
            okhttp3.OkHttpClient().newCall(request).execute().use { return JSONObject(it.body()!!.string()).getJSONObject("resultData").getJSONObject("alertMaster") }
        }
        waitFor(15000) { saved().getBoolean("notify_whatsapp") }
        assertEquals(0, saved().getInt("deliver_method"))
    }

    @Test
    fun aSavedOneTime52WeekHighAlertReadsOneTimeInTheForm() {
        // a one-time (Alert_type 0) 52-week-high alert, saved as the form saves it
        val body = okhttp3.FormBody.Builder().add("symbol", "LT").add("lstchild", """[{"Alert_type":0,"Column_Name":"high52","Column_Condition":">","Column_Value":"0"}]""").build()
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("https://api.markets.example/api/PostAPI/m_save_stock_alert/").header("Authorization", token).post(body).build()).execute().close()
        val a = form("LT")
        waitFor(15000) { a.findViewById<CheckBox>(R.id.high52).isChecked }
        assertTrue(a.findViewById<CheckBox>(R.id.high52).isChecked)
        assertEquals("One time alert", a.findViewById<TextView>(R.id.week52AlertTypeText).text.toString())
    }

    @Test
    fun theAlertFormOpensWithoutTheCreateOrUpdateExtraAsTheAnalyticsScreenOpensIt() {
        val intent = Intent(app, CreateAlertsActivity::class.java).putExtra("StockTitle", "RELIANCE")
        val a = Robolectric.buildActivity(CreateAlertsActivity::class.java, intent).setup().get()
        assertEquals("Create Alert", a.findViewById<TextView>(R.id.ul).text.toString())
    }

    @Test
    fun theBackgroundCheckMarksReachedTargetsAndPostsTheirAlert() {
        val reliance = close("RELIANCE")
        saveTarget(1, "RELIANCE", reliance - 100, desc = "book profit")
        saveTarget(2, "RELIANCE", reliance - 100, aboveBelow = 1)
        saveTarget(3, "SBIN", close("SBIN") + 100)

        CheckTargets(app).checkStocksAndUpdate(CompositeDisposable())
        waitFor(15000) { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty() }

        val status = { s: String -> AnalyticsApplication.getOrCreateDatabase(app).openHelper.readableDatabase
            .query("SELECT id, status FROM MyStockTargetModel WHERE stockSymbol = ? ORDER BY id", arrayOf(s))
            .use { c -> generateSequence { if (c.moveToNext()) c.getInt(0) to c.getInt(1) else null }.toList() } }
        // above a price now under the close: reached; below it: not; SBIN's above target: not
        assertEquals(listOf(1 to 1, 2 to 0), status("RELIANCE"))
        assertEquals(listOf(3 to 0), status("SBIN"))
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, posted.size)
        assertEquals("RELIANCE has reached above ${reliance - 100}\nbook profit",
            posted[0].extras.getCharSequence("android.bigText").toString())
    }

    @Test
    fun aReachedTargetIsNotAlertedAgainWhileItsStockHasAnActiveOne() {
        val reliance = close("RELIANCE")
        saveTarget(1, "RELIANCE", reliance - 100)
        saveTarget(2, "RELIANCE", reliance - 100, aboveBelow = 1)
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        CheckTargets(app).checkStocksAndUpdate(CompositeDisposable())
        waitFor(15000) { manager.allNotifications.isNotEmpty() }
        val checks = { StubServer.shared().recentRequests().count { it.contains("m_all_stocks_ltp") } }
        val before = checks()
        CheckTargets(app).checkStocksAndUpdate(CompositeDisposable())
        waitFor(15000) { checks() > before }
        waitFor(500)
        assertEquals(1, manager.allNotifications.size)
    }

    @Test
    fun twoReachedTargetsWithoutANoteEachReadAndOpenTheirOwnStock() {
        val reached = listOf("RELIANCE", "SBIN").associateWith { close(it) - 100 }
        reached.entries.forEachIndexed { i, (s, t) -> saveTarget(i + 1, s, t, desc = null) }

        CheckTargets(app).checkStocksAndUpdate(CompositeDisposable())
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor(15000) { targetStatus(1) == 1 && targetStatus(2) == 1 }
        waitFor(500)

        assertTrue(manager.allNotifications.isNotEmpty())
        for (posted in manager.allNotifications) {
            val symbol = posted.extras.getString("android.title")!!.substringAfterLast(" - ")
            assertEquals("$symbol has reached above ${reached[symbol]}", posted.extras.getCharSequence("android.bigText").toString())
            val opened = shadowOf(posted.contentIntent).savedIntent.getParcelableExtra<`in`.valririx.model.NotificationModel>("NotificationModel")
            assertEquals(symbol, opened!!.stockSymbol)
        }
    }

    @Test
    fun theNextCheckInTheSameProcessStillMarksItsReachedTarget() {
        for ((i, symbol) in listOf("RELIANCE", "SBIN").withIndex()) {
            saveTarget(i + 1, symbol, close(symbol) - 100)
            CheckTargets(app).checkStocksAndUpdate(CompositeDisposable())
            waitFor(15000) { targetStatus(i + 1) == 1 }
            assertEquals(symbol, 1, targetStatus(i + 1))
        }
    }

    @Test
    fun homeStartsTheServiceThatSendsTargetAlertsToTheSplashOnceTheAppIsSwipedAway() {
        val home = Robolectric.buildActivity(`in`.valririx.activities.HomeActivity::class.java).setup().get()
        // the app's first start in this JVM also asks Play services for the advertising id (an intent with no component)
        val started = generateSequence { shadowOf(home).nextStartedService }.first { it.component != null }
        assertEquals(`in`.valririx.services.MyService::class.java.name, started.component!!.className)
        assertTrue(!`in`.valririx.activities.HomeActivity.shouldShowSplash())
        Robolectric.buildService(`in`.valririx.services.MyService::class.java, started).create().get().onTaskRemoved(Intent())
        assertTrue(`in`.valririx.activities.HomeActivity.shouldShowSplash())
    }
}
