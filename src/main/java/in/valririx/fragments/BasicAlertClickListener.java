/*
 * Each click is forwarded to the static BasicAlertFragment.onViewCreated$lambda6, with the
 * fragment from construction first and the clicked view second.
 */
package in.valririx.fragments;

import android.view.View;

public final class BasicAlertClickListener implements View.OnClickListener {
    public final BasicAlertFragment fragment;

    public BasicAlertClickListener(BasicAlertFragment basicAlertFragment) {
        this.fragment = basicAlertFragment;
    }

    @Override
    public final void onClick(View it) {
        BasicAlertFragment.onViewCreated$lambda6(this.fragment, it);
    }
}
