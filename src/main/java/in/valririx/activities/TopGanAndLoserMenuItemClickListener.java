/*
 * Toolbar menu callback whose boolean result tells the Toolbar whether the item was handled. It
 * comes unchanged from the static onMenuItemClick, given the captured activity and item.
 */
package in.valririx.activities;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class TopGanAndLoserMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
   public final TopGanAndLoserActivity activity;

   public TopGanAndLoserMenuItemClickListener(TopGanAndLoserActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      return TopGanAndLoserActivity$setTopBar$1.onMenuItemClick(this.activity, item);
   }
}
