package in.valririx.activities;

import android.view.View;

/**
 * Click listener handing each click to BulkDealsActivity.fetchBulkDeals on the stored activity.
 */
public final class BulkDealsClickListener implements View.OnClickListener {
    public final BulkDealsActivity activity;

    public BulkDealsClickListener(BulkDealsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.fetchBulkDeals();
    }
}
