/*
 * Sends a new non-null push token to the offline response holder and the in-memory user, then
 * saves a copy of the user that carries it.
 */
package `in`.valririx.activities

import `in`.valririx.user_details.UserDetails

class FcmTokenUpdater(
    private val activity: HomeActivity
) : Function1<String?, Unit> {
    override fun invoke(newToken: String?) {
        if (newToken != null) {
            activity.offlineResponse.setFcmToken(newToken)
            activity.userModel.userFcmToken = newToken
            val userDetails = UserDetails(activity)
            userDetails.saveUser(activity.userModel.copy(userFcmToken = newToken))
        }
    }
}
