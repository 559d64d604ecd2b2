package in.valririx.activities;

import android.view.View;

public final class InviteFriendShareClickListener implements View.OnClickListener {
    public final InviteFriendActivity activity;
    public InviteFriendShareClickListener(InviteFriendActivity activity){this.activity=activity;}
    /**
     * Routes to onFacebookClick; the other two InviteFriend listeners route to WhatsApp and
     * Twitter.
     */
    @Override public void onClick(View v){InviteFriendActivity.onFacebookClick(activity,v);}
}
