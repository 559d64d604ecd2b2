/*
 * Forwards each click to the static onRetryClickFor helper of FiiFuturesOptionsFragment, with the
 * fragment captured at construction as the first argument and the clicked view as the second.
 */
package in.valririx.fragments;

import android.view.View;

public final class FiiFuturesOptionsClickListener implements View.OnClickListener {
    public final FiiFuturesOptionsFragment fragment;

    public FiiFuturesOptionsClickListener(FiiFuturesOptionsFragment fiiFuturesOptionsFragment) {
        this.fragment = fiiFuturesOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        FiiFuturesOptionsFragment.onRetryClickFor(this.fragment, view);
    }
}
