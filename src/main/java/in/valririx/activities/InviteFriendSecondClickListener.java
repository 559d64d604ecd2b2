/*
 * Calls Constants.INSTANCE.shareReferral with the bound activity and a fixed key on every click;
 * only that key string differs among the InviteFriend listeners.
 */
package in.valririx.activities;

import in.valririx.utils.Constants;
import android.view.View;

public final class InviteFriendSecondClickListener implements View.OnClickListener {
    public final InviteFriendActivity activity;
    public InviteFriendSecondClickListener(InviteFriendActivity a){this.activity=a;}
    /**
     * Shares the referral through Twitter.
     */
    @Override public void onClick(View v){Constants.INSTANCE.shareReferral(activity, "twitter");}
}
