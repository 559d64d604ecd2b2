package in.valririx.activities;

import android.view.View;

/**
 * Click listener that hands each click to TermsListActivity.onRetryClick with the stored activity.
 */
public final class TermsListClickListener implements View.OnClickListener {
    public final TermsListActivity activity;

    public TermsListClickListener(TermsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TermsListActivity.onRetryClick(this.activity, view);
    }
}
