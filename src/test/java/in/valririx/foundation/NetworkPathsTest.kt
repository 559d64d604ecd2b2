package `in`.valririx.foundation

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.activities.LoginActivity
import `in`.valririx.activities.NseIntradayActivity
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.OfflineResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.junit.Rule

/**
 * The networking core as a screen joins it (NSE intraday breakouts: FastNetworkingCalls, OfflineResponse,
 * InternetErrorOrNoData, DialogMsg): a 401, the server gone, and no network.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkPathsTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun open(): NseIntradayActivity = Robolectric.buildActivity(NseIntradayActivity::class.java).setup().get()

    private fun rows(act: NseIntradayActivity): Int = act.findViewById<RecyclerView>(R.id.rvBreakouts).adapter?.itemCount ?: 0

    private fun errorShown(act: NseIntradayActivity): String? =
        act.findViewById<View>(R.id.internet_error_or_no_data_layout).takeIf { it.visibility == View.VISIBLE }
            ?.let { act.findViewById<TextView>(R.id.text_info).text.toString() }

    @Test
    fun anUnknownTokenShowsTheTokenExpiredDialogWhoseLoginSignsOut() {
        UserDetails(app).saveUser(UserModel(userId = "1001", token = "expired-token"))
        val act = open()
        waitFor(10000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(dialog.isShowing)
        assertEquals("Your Token has been expired.\n Please re-login", dialog.findViewById<TextView>(R.id.txtMessage).text.toString())
        val login = dialog.findViewById<TextView>(R.id.btnRetry)
        assertEquals("Login", login.text.toString())

        login.performClick()
        assertEquals(UserModel(), UserDetails(app).loadUser())
        assertEquals(LoginActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertTrue(act.isFinishing)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun withTheServerStoppedTheScreenShowsTheServerError() {
        UserDetails(app).saveUser(UserModel(userId = "1001", token = login()))
        StubServer.shared().stop()
        try {
            val act = open()
            waitFor(10000) { errorShown(act) != null }
            assertEquals(app.getString(R.string.serverError), errorShown(act))
            assertEquals(0, rows(act))
        } finally {
            StubServer.shared().start()
        }
    }

    @Test
    fun withoutANetworkTheLastStoredAnswerIsShown() {
        UserDetails(app).saveUser(UserModel(userId = "1001", token = login()))
        val online = open()
        waitFor(10000) { rows(online) > 0 || errorShown(online) != null }
        val shown = rows(online)
        assertTrue("breakouts online: $shown, error: ${errorShown(online)}", shown > 0)
        assertTrue(OfflineResponse(app).getNseIntradayBreakouts().isNotEmpty())

        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setDefaultNetworkActive(false)
        assertFalse(ConnectionDetector.isNetworkAvailable(app))
        val served = StubServer.shared().recentRequests()
        val offline = open()
        waitFor(1000)
        assertEquals(shown, rows(offline))
        assertEquals(null, errorShown(offline))
        // no request left the app
        assertEquals(served, StubServer.shared().recentRequests())
    }

    @Test
    fun withoutANetworkOrAStoredAnswerTheEmptyListIsShown() {
        UserDetails(app).saveUser(UserModel(userId = "1001", token = "any"))
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setDefaultNetworkActive(false)
        val act = open()
        waitFor(500)
        assertNotNull(errorShown(act))
        assertEquals(app.getString(R.string.emptyList), errorShown(act))
    }

    @Test
    fun marketTermsWithTheServerGoneOffersRetryWhichListsTheTerms() {
        StubServer.shared().stop()
        val act = try {
            fromHomeDrawer(R.id.nav_terms).also { a ->
                waitFor(10000) { a.findViewById<View>(R.id.internet_error_or_no_data_layout)?.visibility == View.VISIBLE }
            }
        } finally {
            StubServer.shared().start()
        }
        assertEquals(app.getString(R.string.internetError), act.findViewById<TextView>(R.id.text_info).text.toString())
        val retry = act.findViewById<Button>(R.id.button_info)
        assertEquals("Retry", retry.text.toString())
        retry.performClick()
        val terms = act.findViewById<RecyclerView>(R.id.rv_list)
        waitFor(10000) { (terms.adapter?.itemCount ?: 0) > 0 }
        assertTrue((terms.adapter?.itemCount ?: 0) > 0)
        assertEquals(View.GONE, act.findViewById<View>(R.id.internet_error_or_no_data_layout).visibility)
    }
}
