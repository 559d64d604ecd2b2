/*
 * Stateless listener that hands every click to StockMwplDialogFragment's static onMwplViewClick.
 */
package in.valririx.dialogs;

import android.view.View;

public final class StockMwplDialogClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        StockMwplDialogFragment.onMwplViewClick(view);
    }
}
