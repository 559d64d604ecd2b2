/*
 * LiveData observer that hands each emitted JSONObject to the bound SplashActivity's guest-token
 * handler. The object is passed unchanged and may be null.
 */
package in.valririx.activities;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import org.json.JSONObject;

/**
 * Observer bound to {@link SplashActivity}; callback is
 * {@code SplashActivity#onGuestToken(JSONObject)}.
 */
public final class SplashActivityObserver implements Observer<JSONObject> {

    public final SplashActivity activity;

    public SplashActivityObserver(@NonNull SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(JSONObject jsonObject) {
        activity.onGuestToken(jsonObject);
    }
}
