/*
 * Routes each click to the static OptionsScreenerManageDialogFrag.onFirstButtonClick, passing the
 * fragment captured at construction and the clicked view; no other state is kept.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerManageClickListenerA implements View.OnClickListener {
    public final OptionsScreenerManageDialogFrag fragment;

    public OptionsScreenerManageClickListenerA(OptionsScreenerManageDialogFrag optionsScreenerManageDialogFrag) {
        this.fragment = optionsScreenerManageDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        OptionsScreenerManageDialogFrag.onFirstButtonClick(this.fragment, view);
    }
}
