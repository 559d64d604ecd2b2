/*
 * Forwards each editor action from a text field to the activity's handleEditorAction and returns
 * that method's boolean, which Android reads as whether the action was consumed.
 */
package in.valririx.activities;

import android.view.KeyEvent;
import android.widget.TextView;

public final class AdvScreenerListEditorActionListener implements TextView.OnEditorActionListener {
    public final AdvScreenerListActivity activity;

    public AdvScreenerListEditorActionListener(AdvScreenerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return activity.handleEditorAction(view, actionId, event);
    }
}
