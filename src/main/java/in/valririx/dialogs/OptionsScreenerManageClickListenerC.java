/*
 * Routes each click to the static OptionsScreenerManageDialogFrag.onSecondButtonClick, passing the
 * fragment captured at construction and the clicked view; no other state is kept.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerManageClickListenerC implements View.OnClickListener {
    public final OptionsScreenerManageDialogFrag fragment;

    public OptionsScreenerManageClickListenerC(OptionsScreenerManageDialogFrag optionsScreenerManageDialogFrag) {
        this.fragment = optionsScreenerManageDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        OptionsScreenerManageDialogFrag.onSecondButtonClick(this.fragment, view);
    }
}
