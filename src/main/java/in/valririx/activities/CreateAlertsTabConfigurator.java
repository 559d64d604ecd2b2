/*
 * Tab configuration strategy for a TabLayoutMediator: as the mediator sets up each tab, the tab
 * and its position go to the alerts activity's companion, which sets that tab's text for the bound
 * activity.
 */
package in.valririx.activities;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class CreateAlertsTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final CreateAlertsActivity activity;
    public CreateAlertsTabConfigurator(CreateAlertsActivity activity) { this.activity = activity; }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        CreateAlertsActivity.Companion.configureTabText(activity, tab, position);
    }
}
