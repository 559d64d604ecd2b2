/*
 * Click handler that asks the bound BrokerDetailActivity to load its data again on every click.
 * The clicked view is not read.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** View.OnClickListener backing {@link BrokerDetailActivity} call sites. */
public final class BrokerDetailClickListener implements View.OnClickListener {

    public final BrokerDetailActivity activity;

    public BrokerDetailClickListener(@NonNull BrokerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        // Each click calls loadData again; any guard against repeated taps has to live in the
        // activity.
        activity.loadData();
    }
}
