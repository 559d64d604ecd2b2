/*
 * Holds a Dialog and a ParticipantWiseOiChartFragment given at construction. Each click passes the
 * Dialog, then the fragment, then the clicked view to the static
 * ParticipantWiseOiChartFragment.onViewCreated$lambda2.
 */
package in.valririx.fragments;

import android.app.Dialog;
import android.view.View;

public final class ParticipantWiseOiChartClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ParticipantWiseOiChartFragment fragment;

    public ParticipantWiseOiChartClickListener(Dialog dialog2, ParticipantWiseOiChartFragment participantWiseOiChartFragment) {
        this.dialog = dialog2;
        this.fragment = participantWiseOiChartFragment;
    }

    @Override
    public final void onClick(View it) {
        ParticipantWiseOiChartFragment.onViewCreated$lambda2(this.dialog, this.fragment, it);
    }
}
