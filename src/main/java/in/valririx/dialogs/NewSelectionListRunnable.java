package in.valririx.dialogs;

import in.valririx.NewSelectionListDialogAdapter;

import java.util.List;

/**
 * The adapter and list are held by reference until run, when the list is set on the adapter.
 */
public final class NewSelectionListRunnable implements Runnable {
    public final NewSelectionListDialogAdapter adapter;
    public final List items;

    public NewSelectionListRunnable(NewSelectionListDialogAdapter newSelectionListDialogAdapter, List list) {
        this.adapter = newSelectionListDialogAdapter;
        this.items = list;
    }

    @Override
    public final void run() {
        this.adapter.setItems(this.items);
    }
}
