/*
 * Routes each click to the static OptionsScreenerManageDialogFrag.onThirdButtonClick, passing the
 * fragment captured at construction and the clicked view; no other state is kept.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerManageClickListenerD implements View.OnClickListener {
    public final OptionsScreenerManageDialogFrag fragment;

    public OptionsScreenerManageClickListenerD(OptionsScreenerManageDialogFrag optionsScreenerManageDialogFrag) {
        this.fragment = optionsScreenerManageDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        OptionsScreenerManageDialogFrag.onThirdButtonClick(this.fragment, view);
    }
}
