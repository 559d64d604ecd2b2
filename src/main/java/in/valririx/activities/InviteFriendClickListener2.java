/*
 * On each click, reads the referral code from the activity's user model and passes it to the
 * shared clipboard helper with a confirmation message.
 */
package in.valririx.activities;

import in.valririx.utils.Constants;
import android.view.View;

/**
 * Click listener that copies the user's referral code.
 */
public final class InviteFriendClickListener2 implements View.OnClickListener {
    public final InviteFriendActivity activity;

    public InviteFriendClickListener2(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String code = this.activity.getUserModel().getMyReferralCode();
        // A null code is copied as an empty string, so the clipboard helper never receives null.
        Constants.INSTANCE.copyToClipboard(this.activity, code != null ? code : "", "Referral code copied!");
    }
}
