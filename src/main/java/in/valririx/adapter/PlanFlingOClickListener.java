/*
 * Calls the adapter's onCancelTwoYears on each click, passing the position and DialogMsg fixed at
 * construction and the clicked view.
 */
package in.valririx.adapter;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

public final class PlanFlingOClickListener implements View.OnClickListener {
    public final PlanFlingAdapter adapter;
    /**
     * The position is final, so it is not refreshed if the list shifts after the listener is
     * built.
     */
    public final int position;
    public final DialogMsg dialog;

    public PlanFlingOClickListener(PlanFlingAdapter adapter, int position, DialogMsg dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        adapter.onCancelTwoYears(position, dialog, it);
    }
}
