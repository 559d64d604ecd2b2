package in.valririx.utils;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds a strong reference to the activity for as long as this listener stays attached to a view.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final AppCompatActivity activity;

    public ToolbarClickListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        SetUpToolbar.handleBackNavigation(this.activity, view);
    }
}
