/*
 * Handles the reply to the setup OTP check on the profile screen, and ignores a null reply. optInt
 * yields 0 for a missing or non-numeric result, so such replies take the failure branch. Success
 * shows the verified icon, hides the verify link, locks the OTP field and closes both dialogs.
 * Either branch clears otpShowing and toasts the reply's message.
 */
package `in`.valririx.activities

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import `in`.valririx.R
import `in`.valririx.custom_views.MyEditTextRegular
import org.json.JSONObject

class SetupOtpResponseCallback(private val activity: UserProfileActivity) : (JSONObject?) -> Unit {

    override fun invoke(response: JSONObject?) {
        response?.let {
            if (it.optInt("result") == 1) {
                activity.findViewById<ImageView>(R.id.imgOtpVerified).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.txtOtpVerify).visibility = View.GONE
                activity.findViewById<MyEditTextRegular>(R.id.etOtpVerifyField).isEnabled = false
                activity.otpShowing = false
                Toast.makeText(activity, it.optString("resultMessage"), Toast.LENGTH_SHORT).show()
                activity.dialogMsg.dismissIfShowing()
                activity.otpDailog.dismiss()
            } else {
                activity.otpShowing = false
                Toast.makeText(activity, it.optString("resultMessage"), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
