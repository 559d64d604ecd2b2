/*
 * Relays every check-state change to the static RegisterActivity.onCheckedChanged. It passes the
 * activity captured at construction first, then the CompoundButton and its new checked state.
 */
package in.valririx.activities;

import android.widget.CompoundButton;

public final class RegisterCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final RegisterActivity activity;

    public RegisterCheckedChangeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        RegisterActivity.onCheckedChanged(activity, buttonView, isChecked);
    }
}
