package in.valririx.activities;

import android.view.View;

/**
 * Stateless click listener; a click does nothing.
 */
public final class GptCloseClickListener implements View.OnClickListener {
    @Override public void onClick(View view) { }
}
