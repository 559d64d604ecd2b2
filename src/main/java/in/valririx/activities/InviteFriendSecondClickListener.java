package in.valririx.activities;

import android.view.View;

public final class InviteFriendSecondClickListener implements View.OnClickListener {
    public final InviteFriendActivity activity;
    public InviteFriendSecondClickListener(InviteFriendActivity a){this.activity=a;}
    /**
     * Forwards to onTwitterClick with the same activity and view arguments as the sibling
     * listeners.
     */
    @Override public void onClick(View v){InviteFriendActivity.onTwitterClick(activity,v);}
}
