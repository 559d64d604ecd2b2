/*
 * Runs a search on the options screener when the keyboard's search action is pressed in a text
 * field.
 */
package in.valririx.activities;

import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.widget.TextView;

public final class OptionsScreenerEditorActionListener implements TextView.OnEditorActionListener {
    public final OptionsScreenerActivity activity;

    public OptionsScreenerEditorActionListener(OptionsScreenerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the search action is handled. Any other action returns false, so the text field
        // keeps its default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The text is trimmed first, so " INFY " searches for "INFY". The keyboard is hidden
            // only after the search has been applied.
            this.activity.applySearch(textView.getText().toString().trim());
            this.activity.hideKeyboard();
            return true;
        }
        return false;
    }
}
