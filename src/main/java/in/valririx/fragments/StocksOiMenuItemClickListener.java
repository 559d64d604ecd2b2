/*
 * Looks up the fragment's menu click listener at each selection rather than at construction, and
 * returns that listener's result for the chosen item.
 */
package in.valririx.fragments;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

public final class StocksOiMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final StocksOiFragment fragment;

    public StocksOiMenuItemClickListener(StocksOiFragment stocksOiFragment) {
        this.fragment = stocksOiFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Because the getter is called on every click, a listener that the fragment replaces later
        // still receives the click.
        return this.fragment.getMenuClickListener().onMenuItemClick(menuItem);
    }
}
