package in.valririx.activities;

import android.view.View;

/**
 * Holds nothing but the captured activity; every click goes straight to onBackPressed.
 */
public final class OptionChainOIGraphClickListener2 implements View.OnClickListener {
   public final OptionChainOIGraphActivity activity;

   public OptionChainOIGraphClickListener2(OptionChainOIGraphActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.onBackPressed();
   }
}
