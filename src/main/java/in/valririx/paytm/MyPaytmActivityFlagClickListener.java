/*
 * Click listener that fixes a boolean and an activity at construction and passes both, with the
 * clicked view, to MyPaytmActivity.onClickWithFlag.
 */
package in.valririx.paytm;

import android.view.View;

public final class MyPaytmActivityFlagClickListener implements View.OnClickListener {
    public final boolean flag;
    public final MyPaytmActivity activity;

    /**
     * Both fields are final, so every click reaches the handler with the same flag and activity.
     */
    public MyPaytmActivityFlagClickListener(boolean z, MyPaytmActivity myPaytmActivity) {
        this.flag = z;
        this.activity = myPaytmActivity;
    }

    @Override
    public final void onClick(View view) {
        MyPaytmActivity.onClickWithFlag(this.flag, this.activity, view);
    }
}
