/*
 * Click listener that holds the alert fragment. A tap only calls dismissIfShowing on its
 * dialogMsg, and the hosting activity stays open.
 */
package in.valririx.fragments;

import android.view.View;

public final class BasicAlertSaveFilterClickListener2 implements View.OnClickListener {
    public final BasicAlertFragment fragment;

    public BasicAlertSaveFilterClickListener2(final BasicAlertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.dialogMsg.dismissIfShowing();
    }
}
