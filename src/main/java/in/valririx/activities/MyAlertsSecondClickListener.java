/*
 * Click listener that sends the bound activity and the tapped view to
 * MyAlertsActivity.onRetryErrorBridge on every click.
 */
package in.valririx.activities;

import android.view.View;

public final class MyAlertsSecondClickListener implements View.OnClickListener {
    public final MyAlertsActivity activity;
    public MyAlertsSecondClickListener(MyAlertsActivity a){this.activity=a;}
    @Override public void onClick(View v){MyAlertsActivity.onRetryErrorBridge(activity,v);}
}
