package `in`.valririx.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import `in`.valririx.R
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Asks the user to rate the app: "Rate" opens the store listing, "Not now" asks for feedback in a
 * bottom sheet instead. The screen closes when the feedback sheet is dismissed.
 */
class RateUsActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rate_us)

        findViewById<View>(R.id.btnRateNow).setOnClickListener(RateUsClickListener(this))
        findViewById<View>(R.id.btnNotNow).setOnClickListener(RateUsClickListener2(this))
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {

        @JvmStatic
        fun onRateClick(activity: RateUsActivity, view: View?) {
            val appPackageName = activity.packageName
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
                )
            } catch (exception: ActivityNotFoundException) {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
            activity.finish()
        }

        @JvmStatic
        fun onNotNowClick(activity: RateUsActivity, view: View?) {
            showFeedbackDialog(activity, activity.disposables)
        }

        /** Shows the feedback sheet over [activity]; dismissing it closes [activity]. */
        fun showFeedbackDialog(activity: Activity, disposables: CompositeDisposable) {
            val dialog = BottomSheetDialog(activity)
            val sheetView = Ref.ObjectRef<View>()
            sheetView.element = activity.layoutInflater.inflate(R.layout.dialog_rate_feedback, null)
            dialog.setContentView(sheetView.element)
            dialog.setOnShowListener(RateUsShowListener(dialog))
            dialog.setOnDismissListener(RateUsDismissListener(activity))
            sheetView.element.findViewById<View>(R.id.btnSubmitFeedback)
                .setOnClickListener(RateUsClickListener3(dialog, sheetView, activity, disposables))
            dialog.show()
        }

        @JvmStatic
        fun onRateDialogShow(dialog: BottomSheetDialog, dialogInterface: DialogInterface?) {
            val sheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            if (sheet != null) {
                BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        @JvmStatic
        fun onCreateDialog(activity: Activity, dialogInterface: DialogInterface?) {
            activity.finish()
        }

        fun onSubmitClick(
            dialog: BottomSheetDialog,
            sheetView: Ref.ObjectRef<*>,
            activity: Activity,
            disposables: CompositeDisposable,
            view: View?
        ) {
            val etFeedback = (sheetView.element as View).findViewById<EditText>(R.id.etFeedback)
            val feedback = etFeedback.text.toString().trim()
            if (feedback.isEmpty()) {
                etFeedback.error = "Please enter your suggestion/feedback"
                return
            }
            if (!ConnectionDetector.isNetworkAvailable(activity)) {
                Toast.makeText(activity, activity.getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show()
                return
            }

            val userModel = UserDetails(activity).loadUser()
            val mapParams = HashMap<String, String>()
            mapParams["user_name"] = userModel.userName ?: ""
            mapParams["user_email"] = userModel.userEmail
            mapParams["query"] = feedback

            val observable = FastNetworkingCalls.makeRxCallGetWithParams(
                "https://api.brokerapp.example/api/PostAPI/m_contact_us/",
                mapParams,
                Priority.HIGH,
                false,
                userModel.token
            )
            FastNetworkingCalls.subscribeToJsonResult(
                observable,
                disposables,
                activity.getCallerLocation() + " rateUsFeedback",
                object : FastNetworkingCalls.OnApiResult {
                    override fun onError(error: ANError) {
                        Log.d("Error", error.toString())
                        Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show()
                    }

                    override fun onSuccess(json: JSONObject?) {
                        if (json != null && json.optInt("result") == 1) {
                            Toast.makeText(activity, "Thanks for your valuable feedback", Toast.LENGTH_SHORT).show()
                            dialog.dismiss()
                        } else {
                            Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        }
    }
}
