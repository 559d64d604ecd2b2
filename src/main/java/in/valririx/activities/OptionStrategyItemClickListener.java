/*
 * List item listener that joins a dialog, a strategy model and a position fixed at construction
 * with the per-click AdapterView data, forwarding all of them, plus parent, view, tapped index and
 * row id, to the static dispatchStrikeItemSelected. The stored position and the tapped index are
 * separate values.
 */
package in.valririx.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import in.valririx.model.OptionStrategyModel;

public final class OptionStrategyItemClickListener implements AdapterView.OnItemClickListener {
    public final Dialog dialog;
    public final OptionStrategyModel model;
    public final int position;
    public final OptionStrategyActivity activity;

    public OptionStrategyItemClickListener(Dialog dialog, OptionStrategyModel model, int position, OptionStrategyActivity activity) {
        this.dialog = dialog;
        this.model = model;
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int index, long id) {
        OptionStrategyActivity.dispatchStrikeItemSelected(dialog, model, position, activity, parent, view, index, id);
    }
}
