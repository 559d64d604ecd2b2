/*
 * Casts each LiveData update to JSONObject and passes it to onResponse of the captured chart
 * fragment.
 */
package in.valririx.fragments;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class ParticipantWiseOiDataObserver implements Observer {
    public final ParticipantWiseOiChartFragment fragment;

    public ParticipantWiseOiDataObserver(ParticipantWiseOiChartFragment participantWiseOiChartFragment) {
        this.fragment = participantWiseOiChartFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // A non-null value that is not a JSONObject throws ClassCastException at this cast.
        this.fragment.onResponse((JSONObject) obj);
    }
}
