/*
 * Sends editor actions from a text field to BulkDealsActivity's static onEditorAction. Its boolean
 * result is returned unchanged, and true tells the field the action was handled.
 */
package in.valririx.activities;

import android.view.KeyEvent;
import android.widget.TextView;

public final class BulkDealsEditorActionListener implements TextView.OnEditorActionListener {
    public final BulkDealsActivity activity;

    public BulkDealsEditorActionListener(BulkDealsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return BulkDealsActivity.onEditorAction(this.activity, textView, actionId, event);
    }
}
