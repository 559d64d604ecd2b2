package in.valririx.dialogs;

import in.valririx.NewSelectionListDialogAdapter;

import java.util.List;

/**
 * Binds one adapter and one list at construction so that setItems can be invoked later through
 * run. Repeated runs pass the identical list reference each time.
 */
public final class SelectionListAdapterRunnable implements Runnable {
    public final NewSelectionListDialogAdapter adapter;
    public final List list;

    public SelectionListAdapterRunnable(NewSelectionListDialogAdapter newSelectionListDialogAdapter, List list) {
        this.adapter = newSelectionListDialogAdapter;
        this.list = list;
    }

    @Override
    public final void run() {
        this.adapter.setItems(this.list);
    }
}
