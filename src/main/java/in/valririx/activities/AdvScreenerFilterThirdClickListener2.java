/*
 * On click, closes a message dialog and then has the activity fast-save a screener under a name
 * that was fixed when the listener was built.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

public final class AdvScreenerFilterThirdClickListener2 implements View.OnClickListener {
    public final DialogMsg $alertMsg;
    public final String $str;
    public final AdvScreenerFilterActivity activity;

    public AdvScreenerFilterThirdClickListener2(DialogMsg $alertMsg, AdvScreenerFilterActivity activity, String $str) {
        this.$alertMsg = $alertMsg;
        this.activity = activity;
        this.$str = $str;
    }

    @Override
    public final void onClick(View view) {
        // The prompt is dismissed before the save call, and no blank-name check is made on the
        // stored string, unlike the typed-name path.
        this.$alertMsg.dismissIfShowing();
        this.activity.fastSaveScreener(this.$str);
    }
}
