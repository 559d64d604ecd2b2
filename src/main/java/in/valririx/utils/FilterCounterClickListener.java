package in.valririx.utils;

import in.valririx.activities.BrokersListActivity;
import android.view.View;

/**
 * Passes the stored menu and the clicked view on every click. The menu is fixed at construction.
 */
public final class FilterCounterClickListener implements View.OnClickListener {
    public final FilterCounterMenu menu;

    public FilterCounterClickListener(FilterCounterMenu menu) {
        this.menu = menu;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        if (this.menu.getActivity() instanceof BrokersListActivity) {
            ((BrokersListActivity) this.menu.getActivity()).openFilter();
        }
    }
}
