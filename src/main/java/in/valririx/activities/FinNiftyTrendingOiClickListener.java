package in.valririx.activities;

import android.view.View;

/**
 * Each click forwards the view and captured activity to onFilterClick; no other state.
 */
public final class FinNiftyTrendingOiClickListener implements View.OnClickListener {
   public final FinNiftyTrendingOiActivity activity;

   public FinNiftyTrendingOiClickListener(FinNiftyTrendingOiActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      FinNiftyTrendingOiActivity.onFilterClick(this.activity, view);
   }
}
