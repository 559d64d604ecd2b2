/*
 * Lifecycle observer that casts each emitted value to JSONObject and passes it to
 * handleGraphResponse; a value of any other type throws ClassCastException.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class OptionChainBubbleGraphJsonObserver implements Observer {
    public final OptionChainBubbleGraphActivity activity;

    public OptionChainBubbleGraphJsonObserver(OptionChainBubbleGraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        activity.handleGraphResponse((JSONObject) value);
    }
}
