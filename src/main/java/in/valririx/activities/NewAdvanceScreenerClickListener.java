/*
 * Click listener that passes the list activity and the clicked view to the static
 * NewAdvanceScreenerListActivity.dispatchBackClick.
 */
package in.valririx.activities;

import android.view.View;

public final class NewAdvanceScreenerClickListener implements View.OnClickListener {
    public final NewAdvanceScreenerListActivity activity;
    public NewAdvanceScreenerClickListener(NewAdvanceScreenerListActivity a){this.activity=a;}
    @Override public void onClick(View v){NewAdvanceScreenerListActivity.dispatchBackClick(activity,v);}
}
