/*
 * Routes each click to the static OptionsScreenerManageDialogFrag.onFifthButtonClick, passing the
 * fragment captured at construction and the clicked view; no other state is kept.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerManageClickListenerF implements View.OnClickListener {
    public final OptionsScreenerManageDialogFrag fragment;

    public OptionsScreenerManageClickListenerF(OptionsScreenerManageDialogFrag optionsScreenerManageDialogFrag) {
        this.fragment = optionsScreenerManageDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        OptionsScreenerManageDialogFrag.onFifthButtonClick(this.fragment, view);
    }
}
