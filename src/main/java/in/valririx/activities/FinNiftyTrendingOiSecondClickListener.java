/*
 * Click handler that passes the bound FinNiftyTrendingOiActivity and the clicked view to the
 * activity's static strikes-dialog handler. The view may be null and is forwarded as it is.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** View.OnClickListener backing the FinNiftyTrendingOi call sites. */
public final class FinNiftyTrendingOiSecondClickListener implements View.OnClickListener {

    public final FinNiftyTrendingOiActivity activity;

    public FinNiftyTrendingOiSecondClickListener(@NonNull FinNiftyTrendingOiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        FinNiftyTrendingOiActivity.handleStrikesDialogClick(activity, view);
    }
}
