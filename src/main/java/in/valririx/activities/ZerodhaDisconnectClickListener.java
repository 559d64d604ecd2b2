/*
 * Click handler that forwards the bound HomeActivity, with the clicked view, to
 * ZerodhaDisconnectCallback.onDismissClick. That callback is a separate class, so the activity
 * must be carried here and passed in as an argument.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * View.OnClickListener bound to {@link HomeActivity}; callback in
 * {@code ZerodhaDisconnectCallback#onDismissClick(HomeActivity, View)}.
 */
public final class ZerodhaDisconnectClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public ZerodhaDisconnectClickListener(@NonNull HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        ZerodhaDisconnectCallback.onDismissClick(activity, view);
    }
}
