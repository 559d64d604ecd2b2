/*
 * Handles the JSON reply to a broker access-token check for HomeActivity. On status 1 it sets page
 * index 1, clears broker state and shows a success dialog labelled with a display name chosen from
 * brokerType. Otherwise it sets page index 0, stores 0 under CONNECTED_TO_BROKER, resets the
 * broker menu title and opens BrokerConnectWebview for the same broker. The dialog's first
 * listener, through the companion, re-sends the user token, reloads home data and then dismisses
 * the dialog; the second listener does nothing.
 */
package `in`.valririx.activities

import android.util.Log
import android.view.View
import org.jetbrains.anko.startActivity
import org.json.JSONObject

internal class BrokerAccessTokenCallback(
    private val activity: HomeActivity,
    private val brokerType: String
) : (JSONObject?) -> Unit {

    override fun invoke(jsonObject: JSONObject?) {
        Log.e(
            HomeActivity.getLogTag(
                activity
            ), "callApiIfBrokerAccessToken: $jsonObject"
        )
        // A null reply compares null with 1 and so takes the failure branch; a reply without
        // "status" makes getInt throw a JSONException.
        val status = jsonObject?.getInt("status") == 1
        if (status) {
            HomeActivity.setPageIndex(1)
            HomeActivity.clearBrokerState(activity)
            // Only "1" to "6" have their own label, so any other value, such as "7", shows the
            // else name.
            val name: String = when (brokerType) {
                "1" -> "Nuvama"
                "2" -> "Zerodha"
                "3" -> "Alice Blue"
                "4" -> "Angle One"
                "5" -> "Dhan"
                "6" -> "FYERS"
                else -> "Upstox"
            }
            HomeActivity.getDialogMsg(activity)
                .showStatusDialog(
                    "Broker connected successfully!",
                    name,
                    true,
                    View.OnClickListener { onRefreshClick(activity, it) },
                    false,
                    View.OnClickListener { onNoOpClick(it) }
                )
        } else {
            HomeActivity.setPageIndex(0)
            HomeActivity.getPrefs(activity).putInt(
                "CONNECTED_TO_BROKER",
                0
            )
            HomeActivity.getBrokerMenuItem(activity)?.title =
                "Connect with Brokers"
            // Anko passes brokerType as an intent extra keyed "brokerType", so the web view learns
            // which broker to connect.
            activity.startActivity<BrokerConnectWebview>(
                "brokerType" to brokerType
            )
        }
    }

    companion object {
        @JvmStatic
        fun onRefreshClick(activity: HomeActivity, view: View) {
            refreshAndDismiss(activity, view)
        }

        @JvmStatic
        fun onNoOpClick(view: View) {
            noOp(view)
        }

        private fun refreshAndDismiss(activity: HomeActivity, view: View) {
            val userModel = HomeActivity.getUserModel(activity)
            // The token is re-sent and home data refreshed before the dialog closes, so the home
            // screen reloads with the new connection.
            HomeActivity.updateUserToken(activity, userToken = userModel.token)
            HomeActivity.refreshHomeData(activity)
            HomeActivity.getDialogMsg(activity)
                .dismissIfShowing()
        }

        private fun noOp(view: View) {
        }
    }
}
