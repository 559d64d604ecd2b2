/*
 * One second after it starts, decides whether to show the remove-ads dialog on the home screen.
 * Shared preferences keep a running show count and a per-user shown flag, and both change only
 * after the dialog is shown.
 */
package `in`.valririx.activities

import android.os.CountDownTimer
import android.widget.TextView
import `in`.valririx.R
import `in`.valririx.dialogs.MyDialog
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.MyUtils

/**
 * Total time and tick interval are both 1000 ms, so the real work happens in onFinish about one
 * second after start.
 */
class RemoveAdPopUpTimer(
    private val activity: HomeActivity
) : CountDownTimer(1000L, 1000L) {

    override fun onFinish() {
        val applicationContext = activity.applicationContext
        val getSetSharedPrefs = GetSetSharedPrefs(applicationContext)
        val countRemoveAdPopUp = getSetSharedPrefs.getInt("CountRemoveAdPopUp")
        // Stored counts 0 through 13 pass this check; at 14 or more no dialog is built.
        if (countRemoveAdPopUp < 14) {
            // The key includes the user id, so each user id gets its own shown flag.
            val isRemoveAdShownKey = "isRemoveAdShown_${UserDetails(applicationContext).loadUser().userId}"
            if (!getSetSharedPrefs.getBoolean(isRemoveAdShownKey)) {
                // Reloads the user so the ad check below reads stored data.
                activity.userModel = UserDetails(activity.applicationContext).loadUser()

                //show Dialog
                if (activity.userModel.userId.trim { it <= ' ' }.isNotEmpty() && !activity.userModel.showAds) return

                val removeAdDialog = MyDialog(activity).createDialog(R.layout.remove_ad_receipe_dialog)


                val btnRemoveAds = removeAdDialog.findViewById<TextView>(R.id.tvRemoveAd)
                val tvDismissRemoveAdPopUp = removeAdDialog.findViewById<TextView>(R.id.tvDismissRemoveAdPopUp)

                btnRemoveAds.setOnClickListener(HomeAdRemovalDialogClickListener(removeAdDialog, activity))
                tvDismissRemoveAdPopUp.setOnClickListener(HomeAdDialogDismissListener(removeAdDialog))

                // Nothing is shown or recorded if the activity is finishing, so the count and flag
                // stay as they were.
                if (!activity.isFinishing) {
                    removeAdDialog.show()
                    getSetSharedPrefs.putInt("CountRemoveAdPopUp", countRemoveAdPopUp + 1)
                    getSetSharedPrefs.putBoolean("isRemoveAdShown_${UserDetails(applicationContext).loadUser().userId}", true)
                }
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) = Unit

}
