/*
 * Toolbar menu listener that hands each selected item and its activity to the static
 * onMenuItemSelected and returns that result, which tells the toolbar whether the click was
 * handled.
 */
package in.valririx.activities;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class BseOptionChainMenuItemListener implements Toolbar.OnMenuItemClickListener {
    public final BseOptionChainActivity activity;

    public BseOptionChainMenuItemListener(BseOptionChainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return BseOptionChainActivity.onMenuItemSelected(activity, item);
    }
}
