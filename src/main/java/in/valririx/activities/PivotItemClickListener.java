/*
 * List item listener that relays the adapter view, the clicked row view, its position and its row
 * id unchanged to the pivot activity's onCompanyItemSelected.
 */
package in.valririx.activities;

import android.view.View;
import android.widget.AdapterView;

public final class PivotItemClickListener implements AdapterView.OnItemClickListener {
    public final PivotCalculatorActivity activity;
    public PivotItemClickListener(PivotCalculatorActivity activity) { this.activity = activity; }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        activity.onCompanyItemSelected(parent, view, pos, id);
    }
}
