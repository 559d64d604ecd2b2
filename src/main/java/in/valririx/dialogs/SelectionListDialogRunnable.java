/*
 * Defers handing a list to the selection adapter until run, so the update can be posted to a
 * handler or another thread.
 */
package in.valririx.dialogs;

import in.valririx.adapter.SelectionListDialogAdapter;

import java.util.List;

public final class SelectionListDialogRunnable implements Runnable {
    public final SelectionListDialogAdapter adapter;
    public final List items;

    public SelectionListDialogRunnable(SelectionListDialogAdapter selectionListDialogAdapter, List list) {
        this.adapter = selectionListDialogAdapter;
        // The list reference is kept, not copied, so changes made to it before run are what the
        // adapter receives.
        this.items = list;
    }

    @Override
    public final void run() {
        this.adapter.setDataList(this.items, true);
    }
}
