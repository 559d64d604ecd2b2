package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * View.OnClickListener bound to a flag and {@link RazorPayActivity}; callback is
 * {@code RazorPayActivity#handleResultClick(boolean, RazorPayActivity, View)}.
 */
public final class RazorPayClickListener implements View.OnClickListener {

    /**
     * Fixed at construction, so dispatching a different value needs a new listener.
     */
    public final boolean enabled;
    public final RazorPayActivity activity;

    public RazorPayClickListener(boolean enabled, @NonNull RazorPayActivity activity) {
        this.enabled = enabled;
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        // Argument order is flag, activity, then the possibly null view.
        RazorPayActivity.handleResultClick(enabled, activity, view);
    }
}
