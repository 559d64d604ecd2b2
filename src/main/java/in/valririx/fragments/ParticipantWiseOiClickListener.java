/*
 * Sends each click, with its view, to onSymbolSelectorClick on the captured
 * ParticipantWiseOiChartFragment, and keeps no other state.
 */
package in.valririx.fragments;

import android.view.View;

public final class ParticipantWiseOiClickListener implements View.OnClickListener {
    public final ParticipantWiseOiChartFragment fragment;

    public ParticipantWiseOiClickListener(ParticipantWiseOiChartFragment participantWiseOiChartFragment) {
        this.fragment = participantWiseOiChartFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onSymbolSelectorClick(view);
    }
}
