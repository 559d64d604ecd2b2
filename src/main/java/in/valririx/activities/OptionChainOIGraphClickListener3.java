package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * View.OnClickListener bound to {@link OptionChainOIGraphActivity}; it opens the right-hand
 * series picker ({@code showSelectDropDown(8)}).
 */
public final class OptionChainOIGraphClickListener3 implements View.OnClickListener {

    /**
     * Final, so every click acts on the activity captured at construction and not on a later
     * instance.
     */
    public final OptionChainOIGraphActivity activity;

    public OptionChainOIGraphClickListener3(@NonNull OptionChainOIGraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        // The view may be null and is passed through as received.
        activity.showSelectDropDown(8);
    }
}
