/*
 * Task failure callback that passes three things to the static
 * MyFirebaseAppIndexing.onIndexFailure: the owning MyFirebaseAppIndexing instance, the string
 * stored as $index at construction, and the exception the task reports.
 */
package in.valririx.fcm_package;

import com.google.android.gms.tasks.OnFailureListener;

public final class MyFirebaseAppIndexingFailureListener implements OnFailureListener {
    public final MyFirebaseAppIndexing this$0;
    public final String $index;

    public MyFirebaseAppIndexingFailureListener(MyFirebaseAppIndexing myFirebaseAppIndexing, String str) {
        this.this$0 = myFirebaseAppIndexing;
        this.$index = str;
    }

    @Override
    public final void onFailure(Exception exc) {
        MyFirebaseAppIndexing.onIndexFailure(this.this$0, this.$index, exc);
    }
}
