/*
 * Click listener that passes the bound alerts activity and the clicked view to the static retry
 * bridge on MyAlertsActivity.
 */
package in.valririx.activities;

import android.view.View;

public final class MyAlertsClickListener2 implements View.OnClickListener {
    public final MyAlertsActivity activity;
    public MyAlertsClickListener2(MyAlertsActivity activity) { this.activity = activity; }
    @Override public void onClick(View view) { MyAlertsActivity.onRetryClickedBridge(activity, view); }
}
