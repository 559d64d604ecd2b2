/*
 * On task success, hands the stored Function1 and the task's result to
 * MyFirebaseAppIndexing.invokeOnSuccess. The result arrives untyped as Object.
 */
package in.valririx.fcm_package;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

public final class MyFirebaseAppIndexingSuccessListener implements OnSuccessListener {
    public final Function1 function;

    public MyFirebaseAppIndexingSuccessListener(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void onSuccess(Object obj) {
        MyFirebaseAppIndexing.invokeOnSuccess(this.function, obj);
    }
}
