package in.valririx.activities;

import android.view.View;

public final class VideoListClickListener implements View.OnClickListener {
    public final VideoListActivity activity;
    public VideoListClickListener(VideoListActivity activity){this.activity=activity;}
    /**
     * Every tap calls onRetryClick again; nothing here debounces repeated taps.
     */
    @Override public void onClick(View v){activity.onRetryClick();}
}
