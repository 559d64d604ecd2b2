/*
 * Click listener holding one activity; each click passes that activity and then the clicked view
 * to MyPaytmActivity.onNewPlanRetryClick.
 */
package in.valririx.paytm;

import android.view.View;

public final class NewPlanClickListener implements View.OnClickListener {
    public final MyPaytmActivity activity;

    public NewPlanClickListener(MyPaytmActivity myPaytmActivity) {
        this.activity = myPaytmActivity;
    }

    @Override
    public final void onClick(View view) {
        MyPaytmActivity.onNewPlanRetryClick(this.activity, view);
    }
}
