/*
 * Click listener that hides the symbol panel of the bound stock analysis activity on each click,
 * ignoring which view was clicked.
 */
package in.valririx.activities;

import android.view.View;

public final class StockAnalysisDetailClickListener2 implements View.OnClickListener {
    public final StockAnalysisDetailParentActivity activity;
    public StockAnalysisDetailClickListener2(StockAnalysisDetailParentActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) { activity.hideSymbolPanel(); }
}
