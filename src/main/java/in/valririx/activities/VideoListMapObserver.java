/*
 * Observer that casts each emitted value to a raw Map and hands it to the activity's
 * onYoutubeVideosLoaded.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import java.util.Map;

public final class VideoListMapObserver implements Observer {
    public final VideoListActivity activity;
    public VideoListMapObserver(VideoListActivity activity){this.activity=activity;}
    @Override public void onChanged(Object a){activity.onYoutubeVideosLoaded((Map)a);}
}
