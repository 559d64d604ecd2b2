/*
 * Forwards each checked-state change of a compound button, with the button and its new state, to
 * the static Gpt.onWatchListToggleChanged for the held activity.
 */
package in.valririx.activities;

import android.widget.CompoundButton;

public final class GptCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Gpt activity;

    public GptCheckedChangeListener(Gpt activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Gpt.onWatchListToggleChanged(activity, button, isChecked);
    }
}
