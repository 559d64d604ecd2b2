/*
 * Stateless tab setup for TabLayoutMediator; each tab and its zero-based position go to
 * TopGanAndLoserActivity.configureTab.
 */
package in.valririx.activities;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class TopGanAndLoserTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
   @Override
   public final void onConfigureTab(TabLayout.Tab tab, int position) {
      TopGanAndLoserActivity.configureTab(tab, position);
   }
}
