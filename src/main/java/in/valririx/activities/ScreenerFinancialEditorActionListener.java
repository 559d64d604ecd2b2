/*
 * Editor-action listener that calls the bound activity's own onEditorAction instance method and
 * returns its boolean, which tells the framework whether the action was consumed.
 */
package in.valririx.activities;

import android.view.KeyEvent;
import android.widget.TextView;

public final class ScreenerFinancialEditorActionListener implements TextView.OnEditorActionListener {
    public final ScreenerFinancialActivity activity;
    public ScreenerFinancialEditorActionListener(ScreenerFinancialActivity a){this.activity=a;}
    @Override public boolean onEditorAction(TextView v,int action,KeyEvent event){return activity.onEditorAction(v,action,event);}
}
