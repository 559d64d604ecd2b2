/*
 * Google Play services task success listener; each successful result is given, together with the
 * stored Function1, to HomeActivity.isDataLoaded rather than invoked directly.
 */
package in.valririx.activities;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

public final class HomeSuccessListener implements OnSuccessListener {
    public final Function1 handler;
    public HomeSuccessListener(Function1 handler){this.handler=handler;}
    @Override public void onSuccess(Object obj){HomeActivity.isDataLoaded(handler,obj);}
}
