/*
 * Holds the IpoFragment given at construction. The clicked view is ignored, so every view wired to
 * this listener triggers the same fetch.
 */
package in.valririx.fragments;

import android.view.View;

/**
 * Forwards a retry tap to the fragment's fetchIpoListing.
 */
public final class IpoClickListener implements View.OnClickListener {
    public final IpoFragment fragment;

    public IpoClickListener(final IpoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.fetchIpoListing();
    }
}
