/*
 * Click handler that passes the bound WalletActivity and the clicked view, unchanged, to the
 * activity's static back handler.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** View.OnClickListener backing {@link WalletActivity} call sites. */
public final class WalletClickListener implements View.OnClickListener {

    public final WalletActivity activity;

    public WalletClickListener(@NonNull WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        WalletActivity.onBackClicked(activity, view);
    }
}
