/*
 * Each click is passed to the static BasicAlertFragment.onBasicAlertViewClick, with the fragment
 * stored at construction first and the clicked view second.
 */
package in.valririx.fragments;

import android.view.View;

public final class BasicAlertFourthClickListener implements View.OnClickListener {
    public final BasicAlertFragment fragment;

    public BasicAlertFourthClickListener(BasicAlertFragment basicAlertFragment) {
        this.fragment = basicAlertFragment;
    }

    @Override
    public final void onClick(View it) {
        BasicAlertFragment.onBasicAlertViewClick(this.fragment, it);
    }
}
