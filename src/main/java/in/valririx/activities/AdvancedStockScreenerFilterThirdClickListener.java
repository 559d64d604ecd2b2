package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Holds only the message dialog; each click passes it, with the view, to onMsgDismissClick.
 */
public final class AdvancedStockScreenerFilterThirdClickListener implements View.OnClickListener {
    public final DialogMsg $alertMsg;

    public AdvancedStockScreenerFilterThirdClickListener(DialogMsg $alertMsg) {
        this.$alertMsg = $alertMsg;
    }

    @Override
    public final void onClick(View view) {
        AdvancedStockScreenerFilterActivity.onMsgDismissClick(this.$alertMsg, view);
    }
}
