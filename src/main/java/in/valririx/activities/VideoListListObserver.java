/*
 * Observer that casts each emitted value to a raw List and passes it to the activity's
 * onVideoListLoaded.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import java.util.List;

public final class VideoListListObserver implements Observer {
    public final VideoListActivity activity;
    public VideoListListObserver(VideoListActivity a){this.activity=a;}
    @Override public void onChanged(Object obj){activity.onVideoListLoaded((List)obj);}
}
