package in.valririx.fragments;

import android.view.View;

public final class ParticipantWiseOiChildClickListener implements View.OnClickListener {
    public final ParticipantWiseOiChildFragment fragment;

    public ParticipantWiseOiChildClickListener(ParticipantWiseOiChildFragment participantWiseOiChildFragment) {
        this.fragment = participantWiseOiChildFragment;
    }

    @Override
    public final void onClick(View it) {
        // Delegates with the fragment fixed at construction. The clicked view is the only input
        // that varies per click.
        ParticipantWiseOiChildFragment.onViewCreated$lambda10(this.fragment, it);
    }
}
