/*
 * Lifecycle observer that casts each emitted value to List and passes it, with the captured
 * fragment, to EditWatchListDialogFrag.onWatchListDataChanged; a non-List value throws
 * ClassCastException.
 */
package in.valririx.dialogs;

import androidx.lifecycle.Observer;

import java.util.List;

public final class EditWatchListDataObserver implements Observer {
    public final EditWatchListDialogFrag fragment;

    public EditWatchListDataObserver(EditWatchListDialogFrag editWatchListDialogFrag) {
        this.fragment = editWatchListDialogFrag;
    }

    @Override
    public final void onChanged(Object obj) {
        EditWatchListDialogFrag.onWatchListDataChanged(this.fragment, (List) obj);
    }
}
