/*
 * Shows or clears error messages on TextInputLayout fields while the user types. A
 * MyTextWatcherInputLayout is attached to each field. After every edit it trims the text and picks
 * a rule by the id of its TextInputLayout, so a layout must carry an id such as R.id.et_mobile for
 * any rule to apply. Only the mobile rule sets an error. The other rules only clear an error once
 * the input passes, and leave it in place until then.
 */
package `in`.valririx.utils

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.google.android.material.textfield.TextInputLayout

import `in`.valririx.R

class ValidationsListeners(private var activity: Activity) {

     private var validations: MyValidations = MyValidations(activity)

    fun clearError(inp: TextInputLayout) {
        inp.error = null
        inp.isErrorEnabled = false
    }

    inner class MyTextWatcherInputLayout : TextWatcher {

        private var inputLayout: TextInputLayout
        /**
         * Set only by the two-argument constructor, and read only by the et_re_password rule.
         */
        private var passwordEditText: EditText? = null

        constructor(inpLayout: TextInputLayout) {
            inputLayout = inpLayout
        }

        constructor(inpLayout: TextInputLayout, etPass: EditText) {
            inputLayout = inpLayout
            passwordEditText = etPass
        }

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            // The trim predicate strips leading and trailing characters at or below space, so
            // control characters go along with blanks.
            val txtFromET = editable.toString().trim { it <= ' ' }
            when (inputLayout.id) {
                R.id.et_name, R.id.et_cheque_name -> {
                    if (txtFromET.isNotEmpty()) {
                        clearError(inputLayout)
                    }
                }
                R.id.et_mobile -> {
                    if (txtFromET.isEmpty()) {
                        // The !! throws if the layout holds no EditText.
                        showError(inputLayout, inputLayout.editText!!, "Please enter a mobile number")
                    } else if (!validations.isValidMobile(txtFromET)) {
                        showError(inputLayout, inputLayout.editText!!, "Please enter a valid mobile number")
                    } else {
                        clearError(inputLayout)
                    }
                }
                R.id.et_email-> {
                    if (validations.isValidEmail(txtFromET))
                        clearError(inputLayout)
                }
                R.id.et_password,R.id.et_otp,R.id.et_prc_otp -> {
                    if (txtFromET.length >= 6)
                        clearError(inputLayout)
                }
                R.id.et_re_password -> {
                    if (txtFromET.length >= 6) {
                        val etPass = passwordEditText
                        // Without a password field, etPass?.text.toString() yields the
                        // four-character text "null", so the confirm field never clears its error.
                        if (etPass?.text.toString().trim { it <= ' ' }.length >= 6) {

                            // Clears the error only when both fields have at least six characters
                            // after trimming and match exactly. Every return in this branch leaves
                            // the error unchanged.
                            if (etPass?.text.toString().trim { it <= ' ' } == txtFromET) {
                                clearError(inputLayout)
                            } else {
                                return
                            }
                        } else {
                            return
                        }
                    } else {
                        return
                    }
                }
                R.id.et_card_cvv -> {
                    if (validations.isValidCvv(txtFromET)) {
                        clearError(inputLayout)
                    }
                }
            }
        }
    }

    companion object {

        fun showError(inp: TextInputLayout, et: EditText, msg: String) {
            inp.isErrorEnabled = true
            inp.error = msg
            // Requests focus on the field every time an error is shown.
            et.requestFocus()
        }
    }
}
