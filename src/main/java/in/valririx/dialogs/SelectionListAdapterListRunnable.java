/*
 * Captures an adapter and a list so that the call to setItems can wait until run executes. Each
 * run passes the same list reference again.
 */
package in.valririx.dialogs;

import in.valririx.NewSelectionListDialogAdapter;

import java.util.List;

public final class SelectionListAdapterListRunnable implements Runnable {
    public final NewSelectionListDialogAdapter adapter;
    public final List list;

    public SelectionListAdapterListRunnable(NewSelectionListDialogAdapter newSelectionListDialogAdapter, List list) {
        this.adapter = newSelectionListDialogAdapter;
        this.list = list;
    }

    @Override
    public final void run() {
        this.adapter.setItems(this.list);
    }
}
