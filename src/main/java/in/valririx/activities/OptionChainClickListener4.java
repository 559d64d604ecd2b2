/*
 * Click handler that forwards the clicked view to the bound OptionChainActivity's stock-detail
 * opener. The activity can use the view to tell which row or cell was tapped.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** View.OnClickListener backing the {@link OptionChainActivity} call sites. */
public final class OptionChainClickListener4 implements View.OnClickListener {

    public final OptionChainActivity activity;

    public OptionChainClickListener4(@NonNull OptionChainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        activity.openStockDetail(view);
    }
}
