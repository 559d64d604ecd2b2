package in.valririx.activities;

import android.view.View;

/**
 * Each click forwards the view to the captured activity's selectSymbol; no other state.
 */
public final class FinNiftyTrendingOiClickListener implements View.OnClickListener {
   public final FinNiftyTrendingOiActivity activity;

   public FinNiftyTrendingOiClickListener(FinNiftyTrendingOiActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.selectSymbol(view);
   }
}
