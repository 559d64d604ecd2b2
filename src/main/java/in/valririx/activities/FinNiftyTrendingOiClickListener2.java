package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** View.OnClickListener backing the FinNiftyTrendingOi call sites. */
public final class FinNiftyTrendingOiClickListener2 implements View.OnClickListener {

    /**
     * The activity stays reachable while any view still holds this listener.
     */
    public final FinNiftyTrendingOiActivity activity;

    public FinNiftyTrendingOiClickListener2(@NonNull FinNiftyTrendingOiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        // Closes the screen, as the toolbar navigation does.
        activity.finish();
    }
}
