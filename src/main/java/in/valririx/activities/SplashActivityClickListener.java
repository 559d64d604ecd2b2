/*
 * Click handler that forwards the clicked view to the bound SplashActivity's retry handler. It
 * holds no state of its own, so it can be reused on repeated failures.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * View.OnClickListener bound to {@link SplashActivity}; callback is
 * {@code SplashActivity#onRetryClick(View)}.
 */
public final class SplashActivityClickListener implements View.OnClickListener {

    public final SplashActivity activity;

    public SplashActivityClickListener(@NonNull SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        activity.onRetryClick(view);
    }
}
