/*
 * Sends each click to onRetryClick on the IpoDetailFragment held since construction, passing the
 * clicked view.
 */
package in.valririx.fragments;

import android.view.View;

public final class IpoDetailClickListener implements View.OnClickListener {
    public final IpoDetailFragment fragment;

    public IpoDetailClickListener(IpoDetailFragment ipoDetailFragment) {
        this.fragment = ipoDetailFragment;
    }

    @Override
    public final void onClick(View it) {
        this.fragment.onRetryClick(it);
    }
}
