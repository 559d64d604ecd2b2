/*
 * Handles the reply to a broker disconnect request for HomeActivity. It dismisses any open dialog
 * first. On status 1 it resets the broker menu title, page index, connected broker,
 * CONNECTED_TO_BROKER pref and broker state. It then refreshes the token and home data and
 * disconnects the SignalR hub. In every case it then shows a status dialog carrying the reply's
 * result text; the first button only dismisses it.
 */
package `in`.valririx.activities

import android.util.Log
import android.view.View
import org.json.JSONObject

internal class ZerodhaDisconnectCallback(private val activity: HomeActivity) :
    (JSONObject?) -> Unit {

    override fun invoke(response: JSONObject?) {
        // Closing the current dialog first lets the status dialog below replace it.
        HomeActivity.getDialogMsg(activity).dismissIfShowing()
        Log.e(
            HomeActivity.getLogTag(activity), "callApiIfBrokerAccessToken: $response"
        )
        // A null reply compares null with 1, so the reset steps are skipped.
        if (response?.getInt("status") == 1) {
            HomeActivity.getBrokerMenuItem(activity)?.title =
                "Connect with Brokers"
            HomeActivity.setPageIndex(0)
            HomeActivity.setConnectedBroker(activity, "")
            HomeActivity.getPrefs(activity).putInt(
                "CONNECTED_TO_BROKER",
                0
            )
            HomeActivity.clearBrokerState(activity)
            val userModel =
                HomeActivity.getUserModel(activity)
            HomeActivity.updateUserToken(activity, userToken = userModel.token)
            HomeActivity.refreshHomeData(activity)
            HomeActivity.getSignalRDataRepo(activity)
                .disconnectHub()
        }
        // With a null reply the message is empty and the success flag is false; a missing "result"
        // key makes getString throw.
        HomeActivity.getDialogMsg(activity)
            .showStatusDialog(
                response?.getString("result").orEmpty(),
                HomeActivity.getSessionKey(), response?.getInt("status") == 1,
                View.OnClickListener { onDismissClick(activity, it) },
                false,
                View.OnClickListener { onNoOpClick(it) }
            )
    }

    companion object {
        @JvmStatic
        fun onDismissClick(activity: HomeActivity, view: View) {
            dismissDialog(activity, view)
        }

        @JvmStatic
        fun onNoOpClick(view: View) {
            noOp(view)
        }

        private fun dismissDialog(activity: HomeActivity, view: View) {
            HomeActivity.getDialogMsg(activity)
                .dismissIfShowing()
        }

        private fun noOp(view: View) {
        }
    }
}
