package in.valririx.activities;

import android.view.View;

/**
 * Click listener that makes the stored activity fetch its terms again.
 */
public final class TermsListClickListener implements View.OnClickListener {
    public final TermsListActivity activity;

    public TermsListClickListener(TermsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.fetchTerms();
    }
}
