package in.valririx.activities;

import android.view.View;

public final class OptionsMaxClickListener implements View.OnClickListener {
    public final OptionsMaxListActivity activity;
    public OptionsMaxClickListener(OptionsMaxListActivity a){this.activity=a;}
    /**
     * Each tap goes straight to fetchOptionsMaxPainList; repeated taps are not coalesced here.
     */
    @Override public void onClick(View v){activity.fetchOptionsMaxPainList();}
}
