/*
 * Each click is forwarded to the static BasicAlertFragment.onViewCreated$lambda5, with the
 * fragment from construction first and the clicked view second.
 */
package in.valririx.fragments;

import android.view.View;

public final class BasicAlertThirdClickListener implements View.OnClickListener {
    public final BasicAlertFragment fragment;

    public BasicAlertThirdClickListener(BasicAlertFragment basicAlertFragment) {
        this.fragment = basicAlertFragment;
    }

    @Override
    public final void onClick(View it) {
        BasicAlertFragment.onViewCreated$lambda5(this.fragment, it);
    }
}
