/*
 * Editor-action listener that calls the static BanListActivity.onEditorActionStatic with the bound
 * activity and returns its boolean, so the activity decides whether the action is consumed.
 */
package in.valririx.activities;

import android.view.KeyEvent;
import android.widget.TextView;

public final class BanListEditorActionListener implements TextView.OnEditorActionListener {
    public final BanListActivity activity;
    public BanListEditorActionListener(BanListActivity a){this.activity=a;}
    @Override public boolean onEditorAction(TextView v,int action,KeyEvent event){return BanListActivity.onEditorActionStatic(activity,v,action,event);}
}
