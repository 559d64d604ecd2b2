package in.valririx.activities;

import android.view.View;

/**
 * Binds one OptionChainOIGraphActivity; each click is forwarded with the clicked view to
 * onSymbolClick.
 */
public final class OptionChainOiGraphClickListener implements View.OnClickListener {
    public final OptionChainOIGraphActivity activity;

    public OptionChainOiGraphClickListener(OptionChainOIGraphActivity optionChainOIGraphActivity) {
        this.activity = optionChainOIGraphActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OptionChainOIGraphActivity.onSymbolClick(this.activity, view);
    }
}
