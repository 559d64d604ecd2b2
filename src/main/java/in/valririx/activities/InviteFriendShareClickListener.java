package in.valririx.activities;

import in.valririx.utils.Constants;
import android.view.View;

public final class InviteFriendShareClickListener implements View.OnClickListener {
    public final InviteFriendActivity activity;
    public InviteFriendShareClickListener(InviteFriendActivity activity){this.activity=activity;}
    /**
     * Shares the referral through Facebook; the other two InviteFriend listeners share through
     * WhatsApp and Twitter.
     */
    @Override public void onClick(View v){Constants.INSTANCE.shareReferral(activity, "fb");}
}
