package in.valririx.activities;

import android.view.View;

/**
 * Click listener whose only job is passing the activity and view to onCopyCodeClick.
 */
public final class InviteFriendClickListener2 implements View.OnClickListener {
    public final InviteFriendActivity activity;

    public InviteFriendClickListener2(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InviteFriendActivity.onCopyCodeClick(this.activity, view);
    }
}
