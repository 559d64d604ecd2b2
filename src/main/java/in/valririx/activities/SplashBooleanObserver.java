/*
 * LiveData observer that passes each new value, cast to Boolean, to the activity's
 * onUnRegisteredResult.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

public final class SplashBooleanObserver implements Observer {
    public final SplashActivity activity;

    public SplashBooleanObserver(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.activity.onUnRegisteredResult((Boolean) obj);
    }
}
