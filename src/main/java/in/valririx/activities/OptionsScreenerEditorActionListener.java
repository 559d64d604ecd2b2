package in.valririx.activities;

import android.view.KeyEvent;
import android.widget.TextView;

public final class OptionsScreenerEditorActionListener implements TextView.OnEditorActionListener {
    public final OptionsScreenerActivity activity;

    public OptionsScreenerEditorActionListener(OptionsScreenerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The handler's result is returned as is; true consumes the editor action, and false lets
        // default handling run.
        return OptionsScreenerActivity.handleEditorAction(this.activity, textView, actionId, event);
    }
}
