/*
 * Click listener that passes the bound activity and the tapped view to
 * MyAlertsActivity.onCreateAlertBridge every time it fires.
 */
package in.valririx.activities;

import android.view.View;

public final class MyAlertsClickListener implements View.OnClickListener {
    public final MyAlertsActivity activity;
    public MyAlertsClickListener(MyAlertsActivity a){this.activity=a;}
    @Override public void onClick(View v){MyAlertsActivity.onCreateAlertBridge(activity,v);}
}
