package `in`.valririx.account

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import `in`.valririx.R
import `in`.valririx.activities.CreateAlertsActivity
import `in`.valririx.activities.HomeActivity
import `in`.valririx.activities.LoginActivity
import `in`.valririx.activities.RegisterActivity
import `in`.valririx.calculators.lastDialogMessage
import `in`.valririx.foundation.waitFor
import `in`.valririx.user_details.UserDetails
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
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private fun open(): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)).setup().get()

    private fun LoginActivity.submit(email: String, password: String) {
        findViewById<EditText>(R.id.etEmail).setText(email)
        findViewById<EditText>(R.id.etPassword).setText(password)
        findViewById<Button>(R.id.btnLogin).performClick()
    }

    private fun LoginActivity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    @Test
    fun aUserOfTheServerLogsInIsStoredAndGoesHome() {
        val a = open()
        a.submit("demo@valririx.test", "demo1234")
        waitFor(10000) { lastDialogMessage()?.startsWith("Success") == true }
        assertEquals("Success!\nYou have successfully LoggedIn with MarketApp", lastDialogMessage())
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnOk).performClick()
        waitFor(300)
        val user = UserDetails(a).loadUser()
        assertEquals("1001", user.userId)
        assertEquals("Demo Trader", user.userName)
        assertTrue(user.token.isNotEmpty())
        assertEquals(HomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    /** Logs the demo user in on a login screen asked for with this from-screen code; returns what it starts next. */
    private fun loginFrom(code: Int): Intent {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)
            .putExtra("from_screen", code).putExtra("symbol", "INFY")
        val a = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        a.submit("demo@valririx.test", "demo1234")
        waitFor(10000) { lastDialogMessage()?.startsWith("Success") == true }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnOk).performClick()
        waitFor(300)
        return shadowOf(a).nextStartedActivity
    }

    @Test
    fun aLoginAskedForByTheAlertFormReturnsToItWithItsStock() {
        val next = loginFrom(LoginActivity.createAlertsCode)
        assertEquals(CreateAlertsActivity::class.java.name, next.component!!.className)
        assertEquals("INFY", next.getStringExtra("StockTitle"))
        // a code that names no screen of its own goes Home
        assertEquals(HomeActivity::class.java.name, loginFrom(202).component!!.className)
    }

    @Test
    fun theFormIsCheckedBeforeTheServerIsAsked() {
        val a = open()
        a.submit("", "demo1234")
        assertEquals("Please enter your e-mail address", a.error(R.id.inpEmail))
        a.submit("demo@valririx", "demo1234")
        assertEquals("Please enter a valid e-mail address", a.error(R.id.inpEmail))
        a.submit("demo@valririx.test", "demo")
        assertEquals("Please enter a valid password (At least 6 character long)", a.error(R.id.inpPassword))
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun aWrongPasswordShowsTheServersAnswer() {
        val a = open()
        a.submit("demo@valririx.test", "notmypassword")
        waitFor(8000) { lastDialogMessage() != null }
        assertEquals("Invalid e-mail or password", lastDialogMessage())
        assertEquals("", UserDetails(a).loadUser().userId)
    }

    @Test
    fun aResetLinkGoesOnlyToARegisteredAddress() {
        val a = open()
        fun reset(email: String): String? {
            a.findViewById<android.view.View>(R.id.txtForgotPassword).performClick()
            val form = ShadowDialog.getLatestDialog()
            form.findViewById<EditText>(R.id.etEmail).setText(email)
            form.findViewById<Button>(R.id.btnSubmitEmailForgot).performClick()
            waitFor(8000) { ShadowDialog.getLatestDialog() != form && lastDialogMessage() != null }
            return lastDialogMessage()
        }
        assertEquals("No account is registered with nobody@valririx.test", reset("nobody@valririx.test"))
        assertTrue(reset("second@valririx.test")!!.startsWith("You will receive a password reset link"))
    }

    @Test
    fun registerNowOpensTheSignUpWithTheScreenToReturnTo() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java).putExtra("from_screen", 2)
        val a = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        a.findViewById<Button>(R.id.btnRegisterNow).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(RegisterActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("from_screen", 0))
    }
}
