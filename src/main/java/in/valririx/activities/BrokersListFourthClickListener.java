/*
 * Click handler that forwards each click to the bound BrokersListActivity's retry handler. The
 * view argument is dropped, so the activity is not told which view fired.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** View.OnClickListener backing {@link BrokersListActivity} call sites. */
public final class BrokersListFourthClickListener implements View.OnClickListener {

    public final BrokersListActivity activity;

    public BrokersListFourthClickListener(@NonNull BrokersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        activity.onRetryClick();
    }
}
