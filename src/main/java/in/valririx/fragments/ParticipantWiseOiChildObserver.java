/*
 * Observer that passes each emitted value to the static
 * ParticipantWiseOiChildFragment.onViewCreated$lambda12, along with the fragment stored at
 * construction.
 */
package in.valririx.fragments;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class ParticipantWiseOiChildObserver implements Observer {
    public final ParticipantWiseOiChildFragment fragment;

    public ParticipantWiseOiChildObserver(ParticipantWiseOiChildFragment participantWiseOiChildFragment) {
        this.fragment = participantWiseOiChildFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The value is cast to JSONObject, so a value of another type throws ClassCastException,
        // while null goes through.
        ParticipantWiseOiChildFragment.onViewCreated$lambda12(this.fragment, (JSONObject) obj);
    }
}
