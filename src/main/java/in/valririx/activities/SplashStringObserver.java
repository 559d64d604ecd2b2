/*
 * LiveData observer that passes each new value, cast to String, to the activity's onFcmToken.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

public final class SplashStringObserver implements Observer {
    public final SplashActivity activity;

    public SplashStringObserver(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.activity.onFcmToken((String) obj);
    }
}
