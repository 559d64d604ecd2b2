/*
 * Handles a server response; when its result is 0 it wipes the local session and sends the user
 * back to the splash screen with a toast.
 */
package `in`.valririx.activities

import android.content.Intent
import android.widget.Toast
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import org.json.JSONArray
import org.json.JSONObject

internal class LogoutHandler(
    private val activity: HomeActivity
) : (JSONObject?) -> Unit {

    override fun invoke(it: JSONObject?) {
        // A null response or any other result does nothing, and getInt throws if the key is
        // missing.
        if (it?.getInt("result") == 0) {
            // The cached watchlist is replaced by an empty JSON array.
            activity.offlineResponse.setWatchListData(JSONArray().toString())
            activity.prefs.clearAll()
            activity.userModel = UserModel()
            UserDetails(activity).saveUser(UserModel())
            val splash = Intent(activity, SplashActivity::class.java)
            activity.startActivity(splash)
            // Finishing the activity keeps back navigation from returning to the logged-out home
            // screen.
            activity.finish()
            Toast.makeText(
                activity,
                "You have been logged out, use max 3 device.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
