package in.valririx.activities;

import android.view.View;

/**
 * Stateless click listener; only the clicked view reaches onEmptyClick.
 */
public final class GptCloseClickListener implements View.OnClickListener {
    @Override public void onClick(View view) { Gpt.onEmptyClick(view); }
}
