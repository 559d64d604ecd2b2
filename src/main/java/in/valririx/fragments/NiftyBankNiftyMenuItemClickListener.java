package in.valririx.fragments;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

/**
 * Adapts PopupMenu item clicks to the static NiftyBankNiftyFragment.onMenuItemClick, passing the
 * fragment stored at construction and the chosen MenuItem.
 */
public final class NiftyBankNiftyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final NiftyBankNiftyFragment fragment;

    public NiftyBankNiftyMenuItemClickListener(NiftyBankNiftyFragment niftyBankNiftyFragment) {
        this.fragment = niftyBankNiftyFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The boolean is returned as is, and for PopupMenu true marks the item click as handled.
        return NiftyBankNiftyFragment.onMenuItemClick(this.fragment, menuItem);
    }
}
