package in.valririx.activities;

import in.valririx.utils.Constants;
import android.view.View;

public final class InviteFriendClickListener implements View.OnClickListener {
    public final InviteFriendActivity activity;
    public InviteFriendClickListener(InviteFriendActivity activity){this.activity=activity;}
    /**
     * Shares the referral through WhatsApp; InviteFriendShareClickListener and
     * InviteFriendSecondClickListener share through Facebook and Twitter.
     */
    @Override public void onClick(View v){Constants.INSTANCE.shareReferral(activity, "wtsp");}
}
