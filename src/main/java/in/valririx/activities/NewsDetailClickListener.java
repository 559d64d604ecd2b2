/*
 * Click handler that routes each click to the bound NewsDetailActivity's onBackPressed, giving the
 * view the same effect as the system back action.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** View.OnClickListener backing {@link NewsDetailActivity} call sites. */
public final class NewsDetailClickListener implements View.OnClickListener {

    public final NewsDetailActivity activity;

    public NewsDetailClickListener(@NonNull NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        activity.onBackPressed();
    }
}
