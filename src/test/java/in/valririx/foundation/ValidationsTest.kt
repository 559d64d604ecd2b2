package `in`.valririx.foundation

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import `in`.valririx.R
import `in`.valririx.activities.ApplyCallbackActivity
import `in`.valririx.utils.MyTextChangeValidationUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.junit.Rule

/** MyValidations' rules as the forms apply them (the broker call-back form, the validating text fields). */
@RunWith(RobolectricTestRunner::class)
class ValidationsTest {
    @get:Rule val screens = ScreensClosed()

    @Test
    fun theCallbackFormChecksNameThenEmailThenMobileNumber() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ApplyCallbackActivity::class.java).putExtra("BrokerTitle", "Acme")
        val act = Robolectric.buildActivity(ApplyCallbackActivity::class.java, intent).setup().get()
        fun fill(name: String, email: String, phone: String) {
            act.findViewById<EditText>(R.id.etName).setText(name)
            act.findViewById<EditText>(R.id.etEmail).setText(email)
            act.findViewById<EditText>(R.id.etPhone).setText(phone)
            act.findViewById<View>(R.id.btn_ask_a_question).performClick()
        }
        fun error(id: Int) = act.findViewById<TextInputLayout>(id).error?.toString()

        fill("R2 D2", "ravi@example.com", "9876543210")
        assertEquals("Please enter a valid name", error(R.id.inpName))

        fill("Ravi K. Sharma", "ravi@example", "9876543210")
        assertEquals("Please enter a valid e-mail address", error(R.id.inpEmail))

        fill("Ravi K. Sharma", "ravi@example.com", "5876543210")
        assertEquals("Please enter a valid mobile number", error(R.id.inpPhone))
        act.findViewById<TextInputLayout>(R.id.inpPhone).error = null
        fill("Ravi K. Sharma", "ravi@example.com", "98765 4321")
        assertEquals("Please enter a valid mobile number", error(R.id.inpPhone))
    }

    @Test
    fun aValidatedFieldShowsItsMessageUntilTheTextPasses() {
        val err = TextView(RuntimeEnvironment.getApplication())
        err.visibility = View.GONE
        assertFalse(MyTextChangeValidationUtils.validateField(err, 1, "ravi@example", "Enter a valid e-mail"))
        assertEquals(View.VISIBLE, err.visibility)
        assertEquals("Enter a valid e-mail", err.text.toString())
        assertTrue(MyTextChangeValidationUtils.validateField(err, 1, "ravi@example.com", "Enter a valid e-mail"))
        assertEquals(View.GONE, err.visibility)

        // mobile: ten digits from 6 to 9; password: six characters; name: letters, spaces and dots
        assertTrue(MyTextChangeValidationUtils.validateField(null, 2, "6000000000"))
        assertFalse(MyTextChangeValidationUtils.validateField(null, 2, "600000000"))
        assertFalse(MyTextChangeValidationUtils.validateField(null, 3, "12345"))
        assertTrue(MyTextChangeValidationUtils.validateField(null, 3, "123456"))
        assertFalse(MyTextChangeValidationUtils.validateField(null, 4, ""))
        assertFalse(MyTextChangeValidationUtils.validateField(null, 5, ".Ravi"))
        // an unknown type fails and leaves the message alone
        err.visibility = View.VISIBLE
        assertFalse(MyTextChangeValidationUtils.validateField(err, 9, "anything", "msg"))
        assertEquals("Enter a valid e-mail", err.text.toString())
    }
}
