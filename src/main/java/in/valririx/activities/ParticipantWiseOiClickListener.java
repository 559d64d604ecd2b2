package in.valririx.activities;

import android.view.View;

/**
 * Forwards each click with its view to onBackClicked on the captured
 * ParticipantWiseOIActivity.
 */
public final class ParticipantWiseOiClickListener implements View.OnClickListener {
    public final ParticipantWiseOIActivity activity;

    public ParticipantWiseOiClickListener(ParticipantWiseOIActivity participantWiseOIActivity) {
        this.activity = participantWiseOIActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onBackClicked(view);
    }
}
