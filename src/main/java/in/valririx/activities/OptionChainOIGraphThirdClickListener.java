/*
 * Click handler that passes the bound OptionChainOIGraphActivity and the clicked view to the
 * static end-of-day handler. It is paired with OptionChainOIGraphSecondClickListener, which calls
 * the intraday handler.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** View.OnClickListener backing the OptionChainOIGraph call sites. */
public final class OptionChainOIGraphThirdClickListener implements View.OnClickListener {

    public final OptionChainOIGraphActivity activity;

    public OptionChainOIGraphThirdClickListener(@NonNull OptionChainOIGraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        OptionChainOIGraphActivity.onEodClick(activity, view);
    }
}
