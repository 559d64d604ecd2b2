/*
 * Callback that parses a JSON response into an AuthToken with Gson and stores it on the activity's
 * data field.
 */
package `in`.valririx.activities

import com.google.gson.Gson
import `in`.valririx.model.AuthToken
import org.json.JSONObject

internal class AuthTokenHandler(
    private val activity: HomeActivity
) : (JSONObject?) -> Unit {

    override fun invoke(it: JSONObject?) {
        // A null response is skipped, so the previous data stays.
        it?.let {
            val authToken = Gson().fromJson(it.toString(), AuthToken::class.java)
            activity.data = authToken
        }
    }
}
