/*
 * Routes a click on a screener entry to OptionsScreenerManageDialogFrag$init$3.onScreenerItemClick
 * with the fragment and the ScreenerListModel bound at construction.
 */
package in.valririx.dialogs;

import android.view.View;

import in.valririx.model.ScreenerListModel;

public final class OptionsScreenerManageItemClickListener implements View.OnClickListener {
    public final OptionsScreenerManageDialogFrag manageFrag;
    public final ScreenerListModel screener;

    public OptionsScreenerManageItemClickListener(OptionsScreenerManageDialogFrag optionsScreenerManageDialogFrag, ScreenerListModel screenerListModel) {
        this.manageFrag = optionsScreenerManageDialogFrag;
        this.screener = screenerListModel;
    }

    @Override
    public final void onClick(View view) {
        // The screener model is fixed per listener, so each list entry needs its own instance to
        // report the correct item.
        OptionsScreenerManageDialogFrag$init$3.onScreenerItemClick(this.manageFrag, this.screener, view);
    }
}
