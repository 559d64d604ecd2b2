package in.valririx.activities;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * View.OnClickListener without bound state; callback in
 * {@code ZerodhaDisconnectCallback#onNoOpClick(View)}.
 */
public final class ZerodhaDisconnectSecondClickListener implements View.OnClickListener {

    @Override
    public void onClick(@Nullable View view) {
        // No state is captured, so the behaviour does not depend on which view or instance is
        // used.
        ZerodhaDisconnectCallback.onNoOpClick(view);
    }
}
