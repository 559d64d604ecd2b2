package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Holds only the dialog, not an activity, and forwards each click to handleDismissClick.
 */
public final class ViewScreenersClickListener2 implements View.OnClickListener {
    public final DialogMsg $dialogMsg;

    public ViewScreenersClickListener2(DialogMsg $dialogMsg) {
        this.$dialogMsg = $dialogMsg;
    }

    @Override
    public final void onClick(View view) {
        ViewScreenersActivity.handleDismissClick(this.$dialogMsg, view);
    }
}
