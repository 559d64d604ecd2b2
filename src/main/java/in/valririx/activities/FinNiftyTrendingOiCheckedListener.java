/*
 * Forwards every checked-state change of a CompoundButton to the static onToggleChanged. The call
 * carries the captured activity, the button itself and its new state.
 */
package in.valririx.activities;

import android.widget.CompoundButton;

public final class FinNiftyTrendingOiCheckedListener implements CompoundButton.OnCheckedChangeListener {
   public final FinNiftyTrendingOiActivity activity;

   public FinNiftyTrendingOiCheckedListener(FinNiftyTrendingOiActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // The button is passed on, so one listener instance can serve several toggles and the callee
      // can tell them apart.
      FinNiftyTrendingOiActivity.onToggleChanged(this.activity, button, isChecked);
   }
}
