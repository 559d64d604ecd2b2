/*
 * Forwards each editor action, with view, action id and key event, to the static
 * NseFnoLotActivity.dispatchEditorAction and returns its boolean, which Android reads as whether
 * the action was consumed.
 */
package in.valririx.activities;

import android.view.KeyEvent;
import android.widget.TextView;

public final class NseFnoLotEditorActionListener implements TextView.OnEditorActionListener {
    public final NseFnoLotActivity activity;

    public NseFnoLotEditorActionListener(NseFnoLotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return NseFnoLotActivity.dispatchEditorAction(activity, view, actionId, event);
    }
}
