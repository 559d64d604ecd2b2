package `in`.valririx.account

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import `in`.valririx.R
import `in`.valririx.activities.HomeActivity
import `in`.valririx.activities.RegisterActivity
import `in`.valririx.calculators.lastDialogMessage
import `in`.valririx.foundation.login
import `in`.valririx.foundation.waitFor
import `in`.valririx.user_details.UserDetails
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
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    private fun open(referral: String? = null): RegisterActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RegisterActivity::class.java)
        if (referral != null) intent.putExtra("REFFERAL_CODE", referral)
        return Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
    }

    private fun RegisterActivity.fill(name: String, email: String, password: String, again: String = password) {
        findViewById<EditText>(R.id.edtName).setText(name)
        findViewById<EditText>(R.id.edtEmail).setText(email)
        findViewById<EditText>(R.id.edtPassword).setText(password)
        findViewById<EditText>(R.id.edtRePassword).setText(again)
        findViewById<CheckBox>(R.id.cbTerms).isChecked = true
        findViewById<Button>(R.id.btnRegister).performClick()
    }

    @Test
    fun aNewAccountIsCreatedStoredAndCanLogIn() {
        val a = open(referral = "BROK1003")
        assertEquals("BROK1003", a.findViewById<EditText>(R.id.etReferralCode).text.toString())
        a.fill("New Trader", "new.trader@valririx.test", "trade123")
        waitFor(10000) { lastDialogMessage()?.startsWith("Success") == true }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnOk).performClick()
        waitFor(300)
        val user = UserDetails(a).loadUser()
        assertEquals("New Trader", user.userName)
        assertEquals("new.trader@valririx.test", user.userEmail)
        assertTrue(user.userId.isNotEmpty())
        assertEquals(HomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(login("new.trader@valririx.test", "trade123").startsWith("stub."))
    }

    @Test
    fun termsMismatchedPasswordsAndATakenAddressAreRefused() {
        val a = open()
        val register = a.findViewById<Button>(R.id.btnRegister)
        assertFalse(register.isEnabled)
        a.fill("Some One", "some.one@valririx.test", "secret1", "secret2")
        assertEquals("Passwords do not match", a.findViewById<TextInputLayout>(R.id.et_re_password).error)
        a.fill("Demo Again", "demo@valririx.test", "secret1")
        waitFor(8000) { lastDialogMessage() != null }
        assertEquals("An account with this e-mail already exists, please log in", lastDialogMessage())
        assertEquals("", UserDetails(a).loadUser().userId)
    }
}
