package in.valririx.fragments;

import android.view.View;

/**
 * Holds the fragment for the save filter dialog's positive button handler.
 */
public final class BasicAlertSaveFilterClickListener implements View.OnClickListener {
    public final BasicAlertFragment fragment;

    public BasicAlertSaveFilterClickListener(final BasicAlertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Only the positive branch is routed here. The negative branch has its own listener.
        // Confirming success closes the whole activity, not just the dialog.
        this.fragment.dialogMsg.dismissIfShowing();
        this.fragment.requireActivity().finish();
    }
}
