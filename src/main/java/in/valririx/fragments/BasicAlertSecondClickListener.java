/*
 * Each click is forwarded to the static BasicAlertFragment.onViewCreated$lambda4, with the
 * fragment from construction first and the clicked view second.
 */
package in.valririx.fragments;

import android.view.View;

public final class BasicAlertSecondClickListener implements View.OnClickListener {
    public final BasicAlertFragment fragment;

    public BasicAlertSecondClickListener(BasicAlertFragment basicAlertFragment) {
        this.fragment = basicAlertFragment;
    }

    @Override
    public final void onClick(View it) {
        BasicAlertFragment.onViewCreated$lambda4(this.fragment, it);
    }
}
