/*
 * Checked-change adapter that passes only the new checked state to the bound OptionChainActivity's
 * auto-refresh toggle; the CompoundButton is dropped. Android also calls this when the state
 * changes in code, not only on user taps.
 */
package in.valririx.activities;

import android.widget.CompoundButton;

import androidx.annotation.NonNull;

/**
 * {@link CompoundButton.OnCheckedChangeListener} backing the
 * {@link OptionChainActivity} call site.
 */
public final class OptionChainCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final OptionChainActivity activity;

    public OptionChainCheckedChangeListener(@NonNull OptionChainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.handleAutoRefreshToggle(isChecked);
    }
}
