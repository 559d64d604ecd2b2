/*
 * Handles the network result of updating a saved screener for ViewScreenersActivity. Every outcome
 * first dismisses the loading dialog and then shows a follow-up dialog. Only a success response
 * with result 1 logs an analytics event; once the user taps the success message, the activity's
 * list is cleared and reloaded from the server.
 */
package `in`.valririx.activities

import android.util.Log
import android.view.View
import com.androidnetworking.error.ANError
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.repositories.FastNetworkingCalls
import org.json.JSONObject

class FastUpdateScreenerCallback(
    private val dialog: DialogMsg,
    private val activity: ViewScreenersActivity,
    private val params: HashMap<String,String>)
    : FastNetworkingCalls.OnApiResult {

    private fun closeDialog(dialog: DialogMsg, view: View){
        dialog.dismissIfShowing()
    }

    /**
     * The clear must come before the reload because loadMyScreeners adds the parsed items to
     * arrayScreenerModel without clearing it. Skipping the clear would show every screener twice.
     */
    private fun clearAndReload(dialog: DialogMsg, activity: ViewScreenersActivity, view: View){
        dialog.dismissIfShowing()
        activity.arrayScreenerModel.clear()
        activity.loadMyScreeners()
    }

    private fun closeDialogSilently(dialog: DialogMsg, view: View){
        dialog.dismissIfShowing()
    }

    private fun closeDialogOnClick(dialog: DialogMsg, view: View){
        dialog.dismissIfShowing()
    }

    override fun onError(anError: ANError) {
        dialog.dismissIfShowing()
        val errMsg = anError.errorBody
        Log.d("Err_Update", "" + anError + "\n" + errMsg)

        // A 401 status leads to the token-expired dialog instead of the generic error dialog.
        if (anError.errorCode == 401) {
            dialog.showTokenExpiredDialog()
        } else {
            dialog.showErrorDialog { closeDialog(dialog, it) }
        }
    }

    override fun onSuccess(json: JSONObject?) {
        Log.d("Response__", "" + json)
        dialog.dismissIfShowing()
        try {

            // A null body or any result other than 1 counts as failure. A missing result key
            // throws JSONException, which the catch below handles with the same error dialog.
            if (json!=null && json.getInt("result") == 1) {
                MyFirebaseAnalytics(activity)
                    .logImportantEvent(MyFirebaseAnalytics.screenerUpdated,"${params["screener_name"]}_${json.optString("data","")}")
                dialog.showMessageDialog("Your screener has been successfully updated",
                    "Success",
                onClickListener = {
                    clearAndReload(dialog, activity, it)
                })

            } else {

                dialog.showErrorDialog { closeDialogSilently(dialog, it) }

            }
        }catch (exc: Exception){
            Log.d("Exc__", ""+exc)
            dialog.showErrorDialog { closeDialogOnClick(dialog, it) }
        }
    }
}
