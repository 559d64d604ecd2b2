/*
 * Observer holding no activity; each value is cast to Boolean and sent to the static
 * SplashActivity.logRefreshUser.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

public final class SplashNullableBooleanObserver implements Observer {
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SplashActivity.logRefreshUser((Boolean) obj);
    }
}
