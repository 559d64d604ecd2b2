/*
 * Forwards a click to ShowListDialogBox.onIndustryClick, passing the list held since construction,
 * then the clicked view, then the dialog box.
 */
package in.valririx.dialogs;

import android.view.View;

import java.util.List;

public final class ShowListDialogClickListener implements View.OnClickListener {
    public final ShowListDialogBox dialogBox;
    public final List items;

    public ShowListDialogClickListener(ShowListDialogBox showListDialogBox, List list) {
        this.dialogBox = showListDialogBox;
        this.items = list;
    }

    @Override
    public final void onClick(View view) {
        ShowListDialogBox.onIndustryClick(this.items, view, this.dialogBox);
    }
}
