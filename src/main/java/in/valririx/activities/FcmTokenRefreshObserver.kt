/*
 * When a JSON response has result 1, asks the splash view model to reload user data with the
 * current user token.
 */
package `in`.valririx.activities

import org.json.JSONObject

class FcmTokenRefreshObserver(
    private val activity: HomeActivity
) : Function1<JSONObject?, Unit> {
    override fun invoke(response: JSONObject?) {
        if (response?.optInt("result") == 1) {
            activity.splashViewModel.refreshUserData(
                activity,
                activity.userModel.token
            )
        }
    }
}
