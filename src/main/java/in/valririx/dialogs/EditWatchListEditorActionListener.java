/*
 * Adapts the TextView editor-action callback to the static
 * EditWatchListDialogFrag.onViewCreated$lambda1$lambda0. The stored fragment is passed first,
 * followed by the text view, action id and key event exactly as received.
 */
package in.valririx.dialogs;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditWatchListEditorActionListener implements TextView.OnEditorActionListener {
    public final EditWatchListDialogFrag fragment;

    public EditWatchListEditorActionListener(EditWatchListDialogFrag editWatchListDialogFrag) {
        this.fragment = editWatchListDialogFrag;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The fragment method's boolean is returned unchanged, so it decides whether the editor
        // action is reported as consumed.
        return EditWatchListDialogFrag.onViewCreated$lambda1$lambda0(this.fragment, textView, i, keyEvent);
    }
}
