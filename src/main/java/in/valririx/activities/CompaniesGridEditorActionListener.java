/*
 * Editor-action adapter that calls the static CompaniesGridActivity.onEditorAction, passing the
 * bound activity first and then the framework's three arguments unchanged.
 */
package in.valririx.activities;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** {@link TextView.OnEditorActionListener} backing the {@link CompaniesGridActivity} call site. */
public final class CompaniesGridEditorActionListener implements TextView.OnEditorActionListener {

    public final CompaniesGridActivity activity;

    public CompaniesGridEditorActionListener(@NonNull CompaniesGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The boolean goes straight back to the TextView: true marks the action as consumed, and
        // false lets the framework apply its default handling.
        return CompaniesGridActivity.onEditorAction(activity, view, actionId, event);
    }
}
