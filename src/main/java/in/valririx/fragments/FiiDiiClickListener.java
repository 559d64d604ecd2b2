/*
 * Routes each click to the static handleRetryClick helper of FiiDiiFragment, with the captured
 * fragment as the first argument and the clicked view as the second.
 */
package in.valririx.fragments;

import android.view.View;

public final class FiiDiiClickListener implements View.OnClickListener {
    public final FiiDiiFragment fragment;

    public FiiDiiClickListener(FiiDiiFragment fiiDiiFragment) {
        this.fragment = fiiDiiFragment;
    }

    @Override
    public final void onClick(View view) {
        FiiDiiFragment.handleRetryClick(this.fragment, view);
    }
}
