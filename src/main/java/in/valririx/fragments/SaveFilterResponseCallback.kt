/*
 * Handles the save-stock-target response for BasicAlertFragment. A non-null response with result 1
 * shows a status dialog: its positive button dismisses the dialog and finishes the host activity,
 * and its negative button only dismisses it. Any other result, or a null response, shows an error
 * snackbar.
 */
package `in`.valririx.fragments

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import com.pnikosis.materialishprogress.ProgressWheel
import `in`.valririx.R
import org.json.JSONObject

internal class SaveFilterResponseCallback(
  private val fragment: BasicAlertFragment
) : (JSONObject?) -> Unit {

    override fun invoke(response: JSONObject?) {
        if (response != null) {
            // Copies the response through its string form before reading fields.
            val saveFilterResponse = JSONObject(response.toString())
            Log.d("AddStockTargetAct", saveFilterResponse.toString())
            fragment.requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            // getString and getInt throw JSONException when resultMessage or result is missing, so
            // such a response stops here before the progress views below are hidden.
            val resultMessage = saveFilterResponse.getString("resultMessage")
            val result = saveFilterResponse.getInt("result")
            if (result == 1) {
                fragment.dialogMsg.showStatusDialog(resultMessage, "Save Stock Target",true,object :
                    View.OnClickListener{
                    override fun onClick(view: View?) {
                        onPositiveClick(fragment, view)
                    }

                },false,object :View.OnClickListener{
                    override fun onClick(view: View?) {
                        onNegativeClick(fragment, view)
                    }

                })
            }else {
                fragment.showSnackBar(resultMessage,false)
            }
        } else {
            fragment.showSnackBar("Unable to save stock target. Please try again.", false)
        }
        // Runs even for a null response, so the wheel and the ProgressBar are always hidden.
        fragment.requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        fragment.requireView().findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.GONE
    }

    private companion object {
        /**
         * Neither handler uses its view argument; both close the dialog through dialogMsg.
         */
        fun onPositiveClick(fragment: BasicAlertFragment, view: View?) {
            fragment.dialogMsg.dismissIfShowing()
            fragment.requireActivity().finish()
        }

        fun onNegativeClick(fragment: BasicAlertFragment, view: View?) {
            fragment.dialogMsg.dismissIfShowing()
        }
    }
}
