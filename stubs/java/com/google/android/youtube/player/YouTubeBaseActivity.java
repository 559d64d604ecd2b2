// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), written from
// the app's calls: the activity base class a player screen extends; it adds nothing here.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
