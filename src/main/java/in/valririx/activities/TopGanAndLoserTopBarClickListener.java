/*
 * Click handler that ignores the view and finishes the captured TopGanAndLoserActivity; it holds
 * no other state.
 */
package in.valririx.activities;

import android.view.View;

public final class TopGanAndLoserTopBarClickListener implements View.OnClickListener {
   public final TopGanAndLoserActivity activity;

   public TopGanAndLoserTopBarClickListener(TopGanAndLoserActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
   }
}
