/*
 * Captures a dialog, a user model and an activity context when built; each click passes all three
 * and the clicked view to the companion's onLoginDialogAction. The context is typed as a plain
 * Activity, not as LiveAnalyticsActivity.
 */
package in.valririx.activities;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import in.valririx.user_details.UserModel;

public final class LiveAnalyticsDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final UserModel user;
    public final Activity context;

    public LiveAnalyticsDialogClickListener(Dialog dialog, UserModel user, Activity context) {
        this.dialog = dialog;
        this.user = user;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        LiveAnalyticsActivity.Companion.onLoginDialogAction(dialog, user, context, view);
    }
}
