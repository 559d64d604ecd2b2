/*
 * Routes each click to the static OptionsScreenerManageDialogFrag.onFourthButtonClick, passing the
 * fragment captured at construction and the clicked view; no other state is kept.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerManageClickListenerE implements View.OnClickListener {
    public final OptionsScreenerManageDialogFrag fragment;

    public OptionsScreenerManageClickListenerE(OptionsScreenerManageDialogFrag optionsScreenerManageDialogFrag) {
        this.fragment = optionsScreenerManageDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        OptionsScreenerManageDialogFrag.onFourthButtonClick(this.fragment, view);
    }
}
