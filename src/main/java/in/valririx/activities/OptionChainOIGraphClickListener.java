package in.valririx.activities;

import android.view.View;

/**
 * Click listener passing each click and its view to OptionChainOIGraphActivity.onBackClick.
 */
public final class OptionChainOIGraphClickListener implements View.OnClickListener {
    public final OptionChainOIGraphActivity activity;

    public OptionChainOIGraphClickListener(OptionChainOIGraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OptionChainOIGraphActivity.onBackClick(this.activity, view);
    }
}
