package in.valririx.activities;

import android.view.View;

public final class InviteFriendClickListener implements View.OnClickListener {
    public final InviteFriendActivity activity;
    public InviteFriendClickListener(InviteFriendActivity activity){this.activity=activity;}
    /**
     * InviteFriendShareClickListener and InviteFriendSecondClickListener route to different
     * handlers from this one.
     */
    @Override public void onClick(View v){InviteFriendActivity.onWhatsAppClick(activity,v);}
}
