package in.valririx.fragments;

import android.view.View;

/**
 * Holds the dialog fragment so the close button's static handler can act on it.
 */
public final class ViewWatchListClickListener implements View.OnClickListener {
    public final ViewWatchListDialogFrag fragment;

    public ViewWatchListClickListener(final ViewWatchListDialogFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        ViewWatchListDialogFrag.onCloseButtonClick(this.fragment, view);
    }
}
