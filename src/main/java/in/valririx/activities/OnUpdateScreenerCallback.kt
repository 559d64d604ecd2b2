/*
 * Handles the result of an update-screener request. Both callbacks first dismiss any showing
 * dialog. An error shows the token-expired dialog for HTTP 401 and a generic error dialog
 * otherwise. A "result" of 1 logs screenerUpdated and shows a success message. Its OK button shows
 * views o0 and Hi, hides u0 and scrolls wc back to the top. Any other result, a null body or a
 * parse failure shows the error dialog.
 */
package `in`.valririx.activities

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.androidnetworking.error.ANError
import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyButtonRegular
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.repositories.FastNetworkingCalls
import org.json.JSONObject

internal class OnUpdateScreenerCallback(
    private val dialog: DialogMsg,
    private val activity: AdvScreenerFilterActivity,
    private val params: HashMap<String, Any?>
) : FastNetworkingCalls.OnApiResult {
    override fun onError(anError: ANError) {
        dialog.dismissIfShowing()
        val body = anError.errorBody
        Log.d("Err_Update", "${anError.toString()}\n$body")

        if(anError.errorCode == 401) {
            dialog.showTokenExpiredDialog()
        } else {
            dialog.showErrorDialog(View.OnClickListener { dialog.dismissIfShowing() })
        }
    }

    override fun onSuccess(jsonObject: JSONObject?) {
        Log.d("Response__", "$jsonObject")
        // Dismissing before parsing means the next dialog replaces whatever was on screen.
        dialog.dismissIfShowing()
        try {
            // A null body becomes -1 and so reaches the error dialog, unlike the save callback,
            // which shows nothing then.
            val result = jsonObject?.getInt("result") ?: -1
            if(result == 1) {
                MyFirebaseAnalytics(activity).logImportantEvent(
                    MyFirebaseAnalytics.screenerUpdated,
                    "${params["screener_name"]}_${jsonObject?.optString("data", "")}"
                )
                dialog.showMessageDialog("Your screener has been successfully updated", "Success",
                    View.OnClickListener {
                        dialog.dismissIfShowing()
                        // These view changes run only when the user taps the success dialog's
                        // button, not as soon as the response arrives.
                        activity.findViewById<MyButtonRegular>(R.id.o0).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.Hi).visibility = View.VISIBLE
                        activity.findViewById<MyButtonRegular>(R.id.u0).visibility = View.GONE
                        activity.findViewById<NestedScrollView>(R.id.wc).scrollTo(0, 0)
                    })
            } else {
                dialog.showErrorDialog(View.OnClickListener { dialog.dismissIfShowing() })
            }
        } catch (e: Exception) {
            Log.d("Exc__", "$e")
            dialog.showErrorDialog(View.OnClickListener { dialog.dismissIfShowing() })
        }
    }

}
