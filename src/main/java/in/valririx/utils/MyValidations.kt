package `in`.valririx.utils

import android.content.Context
import android.util.Patterns

/**
 * Input checks of the forms (login, sign-up, profile, contact and callback forms).
 */
class MyValidations(private val context: Context) {

    fun isValidEmail(email: String): Boolean = isValidForType1(email)

    /** Ten digits starting with 6, 7, 8 or 9. */
    fun isValidMobile(mobile: String): Boolean = isValidForType2(mobile)

    fun isValidPhone(phone: String): Boolean = isValidForType2(phone)

    /** Letters, spaces and dots only. */
    fun isValidName(name: String): Boolean = isValidForType5(name)

    /** Three or four digits. */
    fun isValidCvv(cvv: String): Boolean = cvv.matches("^\\d{3,4}$".toRegex())

    companion object {

        /** Type 1: e-mail address. */
        fun isValidForType1(s: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(s).matches()

        /** Type 2: mobile number. */
        fun isValidForType2(s: String): Boolean = s.matches("^[6789]\\d{9}$".toRegex())

        /** Type 3: password of at least 6 characters. */
        fun isValidForType3(s: String): Boolean = s.length >= 6

        /** Type 5: name. */
        fun isValidForType5(s: String): Boolean = s.matches("^[A-Za-z][A-Za-z .]*$".toRegex())
    }
}
