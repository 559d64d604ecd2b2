/*
 * Holds a Dialog and a ParticipantWiseOiChildFragment from construction. Each click passes the
 * Dialog first, the fragment second and the clicked view last to the static
 * ParticipantWiseOiChildFragment.showPlansRequiredDialog$lambda14$lambda13.
 */
package in.valririx.fragments;

import android.app.Dialog;
import android.view.View;

public final class ParticipantWiseOiChildSecondClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ParticipantWiseOiChildFragment fragment;

    public ParticipantWiseOiChildSecondClickListener(Dialog dialog2, ParticipantWiseOiChildFragment participantWiseOiChildFragment) {
        this.dialog = dialog2;
        this.fragment = participantWiseOiChildFragment;
    }

    @Override
    public final void onClick(View it) {
        ParticipantWiseOiChildFragment.showPlansRequiredDialog$lambda14$lambda13(this.dialog, this.fragment, it);
    }
}
