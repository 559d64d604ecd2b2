/*
 * Passes the position, a View and the DialogMsg captured at construction, plus the clicked view,
 * to the adapter's onConfirmTwoYears on each click.
 */
package in.valririx.adapter;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

public final class PlanFlingPClickListener implements View.OnClickListener {
    public final PlanFlingAdapter adapter;
    public final int position;
    /**
     * This view is distinct from the clicked view; the stored one goes to onConfirmTwoYears first
     * and the clicked view last.
     */
    public final View view;
    public final DialogMsg dialog;

    public PlanFlingPClickListener(PlanFlingAdapter adapter, int position, View view, DialogMsg dialog) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        adapter.onConfirmTwoYears(position, view, dialog, it);
    }
}
