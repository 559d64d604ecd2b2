package in.valririx.fragments;

import android.view.View;

/**
 * Holds the dialog fragment so the save button can dismiss it.
 */
public final class ViewWatchListClickListener2 implements View.OnClickListener {
    public final ViewWatchListDialogFrag fragment;

    public ViewWatchListClickListener2(final ViewWatchListDialogFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.dismiss();
    }
}
