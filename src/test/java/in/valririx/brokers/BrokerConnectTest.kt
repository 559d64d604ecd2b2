package `in`.valririx.brokers

import android.app.Dialog
import android.content.Intent
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import `in`.valririx.R
import `in`.valririx.activities.BrokerConnectWebview
import `in`.valririx.activities.HomeActivity
import `in`.valririx.activities.MyPortfolioActivity
import `in`.valririx.calculators.layOut
import `in`.valririx.calculators.texts
import `in`.valririx.foundation.login
import `in`.valririx.foundation.waitFor
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.GetSetSharedPrefs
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
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

@RunWith(RobolectricTestRunner::class)
class BrokerConnectTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    @Before
    fun noBrokerYet() {
        // Home's broker state is static: other tests of this JVM may have left a broker connected
        HomeActivity.brokerConnectStatus = 0
        HomeActivity.sessionKey = ""
    }

    private fun signIn(email: String, password: String): String {
        val token = login(email, password)
        UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel(userId = "1", token = token))
        return token
    }

    /** The broker's web page as a browser would load it: its cookie is kept and its redirect followed into the app's client. */
    private fun runWebFlow(screen: BrokerConnectWebview) {
        val web = screen.findViewById<WebView>(R.id.Ft)
        val url = shadowOf(web).lastLoadedUrl
        val request = okhttp3.Request.Builder().url(url).build()
        okhttp3.OkHttpClient.Builder().followRedirects(false).build().newCall(request).execute().use {
            val next = it.header("Location")!!
            CookieManager.getInstance().setCookie(next, it.header("Set-Cookie"))
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, next)
        }
        waitFor(500)
    }

    private fun statusMessage() = (ShadowDialog.getLatestDialog() as Dialog).findViewById<TextView>(R.id.txtMessage)?.text?.toString()

    @Test
    fun connectingZerodhaFromThePortfolioRunsTheWebFlowThenShowsTheHoldings() {
        signIn("broker@valririx.test", "broker1234")
        val portfolio = Robolectric.buildActivity(MyPortfolioActivity::class.java).setup()
        val a = portfolio.get()
        assertEquals("No broking account connected.\nLogin with your broker to see your holdings here",
            a.findViewById<TextView>(R.id.d5).text.toString())

        // Connect with Brokers -> the broker picker -> Zerodha: not connected yet, so its web flow opens
        a.findViewById<android.view.View>(R.id.H3).performClick()
        waitFor(10000) { ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.ly_zerodha) != null }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.ly_zerodha).performClick()
        var intent: Intent? = null
        waitFor(10000) { intent = shadowOf(a).nextStartedActivity; intent != null }
        assertEquals("2", intent!!.getStringExtra("brokerType"))
        val web = Robolectric.buildActivity(BrokerConnectWebview::class.java, intent).setup().get()
        val loaded = shadowOf(web.findViewById<WebView>(R.id.Ft)).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("https://www.valririx.in/connect-broker/redirection-broker/?broker_name=Zerodha&token=stub."))

        runWebFlow(web)
        assertEquals("Broker Connected Successfully!", statusMessage())

        // back in the portfolio: connected, it asks for permission, then lists the holdings valued at the close
        portfolio.pause().resume()
        waitFor(10000) { a.findViewById<android.view.View>(R.id.b5).visibility == android.view.View.VISIBLE }
        a.findViewById<android.view.View>(R.id.P9).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tvYes).performClick()
        waitFor(15000) { texts(a.layOut().window.decorView, R.id.txSymbol).isNotEmpty() }
        assertEquals(listOf("SBIN", "ITC"), texts(a.window.decorView, R.id.txSymbol))
        assertEquals(1, GetSetSharedPrefs(a).getInt("CONNECTED_TO_BROKER"))
        // the permission is kept: the next visit lists the holdings without asking again
        portfolio.pause().resume()
        waitFor(3000)
        assertEquals(android.view.View.GONE, a.findViewById<android.view.View>(R.id.f5).visibility)
        assertEquals(listOf("SBIN", "ITC"), texts(a.layOut().window.decorView, R.id.txSymbol))

        // disconnecting asks first, then clears the stored connection
        a.findViewById<android.view.View>(R.id.y4).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.txtYes).performClick()
        waitFor(10000) { statusMessage() == "Broker disconnected" }
        assertEquals("Broker disconnected", statusMessage())
        assertEquals(0, GetSetSharedPrefs(a).getInt("CONNECTED_TO_BROKER"))
    }

    @Test
    fun theWebFlowOfAGuestEndsNotConnected() {
        UserDetails(RuntimeEnvironment.getApplication()).saveUser(UserModel())
        val intent = Intent(RuntimeEnvironment.getApplication(), BrokerConnectWebview::class.java).putExtra("brokerType", "7")
        val web = Robolectric.buildActivity(BrokerConnectWebview::class.java, intent).setup().get()
        runWebFlow(web)
        assertEquals("Broker Not Connected!", statusMessage())
    }
}
