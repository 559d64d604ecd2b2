package in.valririx.fragments;

import android.view.View;

public final class ParticipantWiseOiChildClickListener implements View.OnClickListener {
    public final ParticipantWiseOiChildFragment fragment;

    public ParticipantWiseOiChildClickListener(ParticipantWiseOiChildFragment participantWiseOiChildFragment) {
        this.fragment = participantWiseOiChildFragment;
    }

    @Override
    public final void onClick(View it) {
        // Opens the symbol picker of the fragment fixed at construction.
        this.fragment.showDialog();
    }
}
