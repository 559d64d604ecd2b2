/*
 * Click listener that passes the activity and the tapped view to the static
 * RateUsActivity.onRateClick on each click.
 */
package in.valririx.activities;

import android.view.View;

public final class RateUsClickListener implements View.OnClickListener {
    public final RateUsActivity activity;
    public RateUsClickListener(RateUsActivity a){this.activity=a;}
    @Override public void onClick(View v){RateUsActivity.onRateClick(activity,v);}
}
