package in.valririx.activities;

import android.content.Intent;
import android.view.View;

/**
 * One listener per activity; clicks from every view it is set on open ContactUsActivity.
 */
public final class ViewWatchListClickListener2 implements View.OnClickListener {
    public final ViewWatchListActivity activity;
    public ViewWatchListClickListener2(ViewWatchListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) { activity.startActivity(new Intent(activity, ContactUsActivity.class)); }
}
