/*
 * Parses a broker auth response into an AuthToken, stores it on the activity, then shows a broker
 * icon dialog whose clicks go to BrokerSelectedCallback.
 */
package `in`.valririx.activities

import com.google.gson.Gson
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.AuthToken
import org.json.JSONObject

internal class BrokerAuthResponseHandler(
    private val activity: HomeActivity
) : (JSONObject?) -> Unit {

    override fun invoke(it: JSONObject?) {
        // This handler has no null check, unlike AuthTokenHandler.
        val authToken = Gson().fromJson(it.toString(), AuthToken::class.java)
        activity.data = authToken
        // The dialog gets one icon per resultData entry, in the same order.
        activity.dialogMsg.showBrokerIconDialog(
            arrayListOf<String>().apply { addAll(activity.data.resultData.map { model -> model.brokerFevIconApp }) },
            onClick = BrokerSelectedCallback(activity = activity)
        )
    }
}
