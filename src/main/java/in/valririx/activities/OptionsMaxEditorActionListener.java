/*
 * Editor-action listener whose result comes from the static OptionsMaxListActivity.onEditorAction,
 * called with the bound activity, view, action id and key event; that boolean decides whether the
 * framework treats the action as handled.
 */
package in.valririx.activities;

import android.view.KeyEvent;
import android.widget.TextView;

public final class OptionsMaxEditorActionListener implements TextView.OnEditorActionListener {
    public final OptionsMaxListActivity activity;
    public OptionsMaxEditorActionListener(OptionsMaxListActivity a){this.activity=a;}
    @Override public boolean onEditorAction(TextView v,int action,KeyEvent event){return OptionsMaxListActivity.onEditorAction(activity,v,action,event);}
}
