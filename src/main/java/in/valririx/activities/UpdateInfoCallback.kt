/*
 * Shows the update banner on HomeActivity when Play Core reports an available update and hides it
 * otherwise; invoke only calls toggleUpdateBanner.
 */
package `in`.valririx.activities

import android.view.View
import android.widget.LinearLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.UpdateAvailability
import `in`.valririx.R

internal class UpdateInfoCallback(private val activity: HomeActivity) :
    (AppUpdateInfo) -> Unit {

    private fun toggleUpdateBanner(appUpdateInfo: AppUpdateInfo) {
        // Only UPDATE_AVAILABLE shows the banner; UNKNOWN, UPDATE_NOT_AVAILABLE and
        // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS all hide it.
        val visibility = if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
            View.VISIBLE
        else
            View.GONE

        activity.findViewById<LinearLayout>(
            R.id.updateAppLayout
        ).visibility = visibility
    }

    override fun invoke(appUpdateInfo: AppUpdateInfo) {
        toggleUpdateBanner(appUpdateInfo)
    }
}
