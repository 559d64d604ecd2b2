package `in`.valririx.activities

import com.androidnetworking.error.ANError
import `in`.valririx.repositories.FastNetworkingCalls
import org.json.JSONObject

/**
 * A FastNetworkingCalls result for a screen: a reply body goes to onResponse, a failed call to
 * onError. An empty reply reaches neither.
 */
abstract class FastNetworkingActivityResponse : FastNetworkingCalls.OnApiResult {

    abstract fun onResponse(response: JSONObject)

    abstract override fun onError(error: ANError)

    override fun onSuccess(json: JSONObject?) {
        if (json != null) {
            onResponse(json)
        }
    }
}
