/*
 * Handles the result of a save-screener request. Errors show a token-expired dialog for HTTP 401
 * and a generic error dialog otherwise. On success "result" must be 1. Then "resultData" 2 gives a
 * status dialog warning that the name may already be used, and any other value gives the saved
 * message. Both of these branches log the screenerSaved analytics event first. A result other than
 * 1 shows the error dialog. A missing body shows nothing.
 */
package `in`.valririx.activities

import android.util.Log
import android.view.View
import com.androidnetworking.error.ANError
import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.repositories.FastNetworkingCalls
import org.json.JSONObject

internal class FastSaveScreenerCallback(
    private val activity: AdvScreenerFilterActivity,
    private val params: HashMap<String, Any?>,
    private val dialog: DialogMsg
) : FastNetworkingCalls.OnApiResult {
    override fun onError(anError: ANError) {
        val body = anError.errorBody
        Log.d("Err_Save", "${anError.toString()}\n$body")

        // Only 401 is singled out; every other error code ends in the same generic error dialog.
        if(anError.errorCode == 401) {
            dialog.showTokenExpiredDialog()
        } else {
            dialog.showErrorDialog(View.OnClickListener { dialog.dismissIfShowing() })
        }
    }

    override fun onSuccess(jsonObject: JSONObject?) {
        Log.d("Response__", "$jsonObject")

        try {
            // A null body maps to -1. A missing or non-numeric "result" makes getInt throw, which
            // lands in the catch below. For example, {"result":1,"resultData":2} reaches the
            // duplicate-name dialog.
            val result = jsonObject?.getInt("result") ?: -1
            if(result == 1) {
                val resultData = jsonObject?.getInt("resultData") ?: -1
                if(resultData == 2) {
                    // The label joins two params, e.g. screener_name "Momentum" and screener_id 7
                    // give "Momentum_7"; an absent key prints as "null".
                    MyFirebaseAnalytics(activity).logImportantEvent(
                        MyFirebaseAnalytics.screenerSaved,
                        "${params["screener_name"]}_${params["screener_id"]}"
                    )
                    dialog.showStatusDialog("Same screener name may be already used, Tap on 'View My Screeners' to select your saved screener.",
                        "Save Screener", false,
                        View.OnClickListener { dialog.dismissIfShowing() },
                        false,
                        View.OnClickListener { dialog.dismissIfShowing() }
                    )
                } else {
                    MyFirebaseAnalytics(activity).logImportantEvent(
                        MyFirebaseAnalytics.screenerSaved,
                        "${params["screener_name"]}_${params["screener_id"]}"
                    )
                    dialog.showMessageDialog(
                        activity.getString(R.string.screener_saved_msg), "Success",
                        View.OnClickListener { dialog.dismissIfShowing() }
                    )
                }
            } else if(jsonObject != null) {
                dialog.showErrorDialog(View.OnClickListener { dialog.dismissIfShowing() })
            }
        } catch (e: Exception) {
            Log.d("Exc__", "$e")
            dialog.showErrorDialog(View.OnClickListener { dialog.dismissIfShowing() })
        }
    }
}
