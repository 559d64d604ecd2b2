/*
 * Handles the OTP verification response for BasicAlertFragment; a null response is ignored and
 * leaves otpInProgress as it was.
 */
package `in`.valririx.fragments

import android.widget.Toast
import androidx.lifecycle.Observer
import `in`.valririx.user_details.UserDetails
import org.json.JSONObject

internal class OtpResponseCallback(
    private val fragment: BasicAlertFragment
) : (JSONObject?) -> Unit {

    override fun invoke(resObj: JSONObject?) {
        if (resObj == null) return
        val result = resObj.optInt("result")
        if (result == 1) {
            fragment.dialogMsg.showLoadingDialog()
            // On result 1, refreshes user data with the saved token, or an empty string when
            // userModel is null, and observes it on viewLifecycleOwner. Each emission reloads the
            // user, shows resultMessage, clears otpInProgress and dismisses both dialogs.
            fragment.viewModel.refreshUserData(
                fragment.requireContext(),
                fragment.userModel?.token ?: ""
            ).observe(
                fragment.viewLifecycleOwner,
                Observer {
                    fragment.userModel = UserDetails(fragment.requireContext()).loadUser()
                    Toast.makeText(fragment.requireActivity(), resObj.optString("resultMessage"), Toast.LENGTH_SHORT).show()
                    fragment.otpInProgress = false
                    fragment.dialogMsg.dismissIfShowing()
                    fragment.otpDialog.dismiss()
                }
            )
        } else {
            // Any other result clears otpInProgress and shows the server message, leaving the OTP
            // dialog open.
            fragment.otpInProgress = false
            Toast.makeText(fragment.requireActivity(), resObj.optString("resultMessage"), Toast.LENGTH_SHORT).show()
        }
    }
}
