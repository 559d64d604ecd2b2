/*
 * Editor-action listener that passes the bound activity, view, action id and key event to
 * HeatMapGridActivity.forwardEditorAction; the boolean it gets back tells the framework whether
 * the action was handled.
 */
package in.valririx.activities;

import android.view.KeyEvent;
import android.widget.TextView;

public final class HeatMapGridEditorActionListener implements TextView.OnEditorActionListener {
    public final HeatMapGridActivity activity;
    public HeatMapGridEditorActionListener(HeatMapGridActivity a){this.activity=a;}
    @Override public boolean onEditorAction(TextView v,int action,KeyEvent event){return HeatMapGridActivity.forwardEditorAction(activity,v,action,event);}
}
