package in.valririx.activities;

import android.view.View;

/**
 * Click listener that takes each click as a back press of OptionChainOIGraphActivity.
 */
public final class OptionChainOIGraphClickListener implements View.OnClickListener {
    public final OptionChainOIGraphActivity activity;

    public OptionChainOIGraphClickListener(OptionChainOIGraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
