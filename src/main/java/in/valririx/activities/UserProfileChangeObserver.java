/*
 * Receives each value emitted to this androidx.lifecycle Observer, casts it to JSONObject and
 * passes it to UserProfileActivity.handleProfileUpdateResponse. A value of any other type throws
 * ClassCastException.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class UserProfileChangeObserver implements Observer {
    public final UserProfileActivity activity;

    public UserProfileChangeObserver(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        activity.handleProfileUpdateResponse((JSONObject) obj);
    }
}
