/*
 * Observer for the referred-friends response. Each new value is cast to JSONObject and handed to
 * the activity's static handler, so a value of another type throws ClassCastException.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class InviteFriendObserver implements Observer {
    public final InviteFriendActivity activity;

    public InviteFriendObserver(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object referredFriendsRes) {
        InviteFriendActivity.handleReferredFriendsResponse(this.activity, (JSONObject) referredFriendsRes);
    }
}
