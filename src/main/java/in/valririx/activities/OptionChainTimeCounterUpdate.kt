/*
 * Shows both progress bars and asks the view model for fresh app settings using the user's token.
 */
package `in`.valririx.activities

import android.view.View

fun updateTimeCounterViews(activity: OptionChainActivity) {
    activity.binding.progressSecondary.visibility = View.VISIBLE
    activity.binding.progressMain.visibility = View.VISIBLE
    activity.viewModel.getAppSettingsNew(activity.userModel.token)
}
