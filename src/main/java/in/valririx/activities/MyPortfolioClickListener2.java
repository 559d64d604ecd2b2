/*
 * Click handler that passes the bound MyPortfolioActivity and the clicked view to the activity's
 * static primary-click handler. The view may be null and is forwarded as given.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** View.OnClickListener backing {@link MyPortfolioActivity} call sites. */
public final class MyPortfolioClickListener2 implements View.OnClickListener {

    public final MyPortfolioActivity activity;

    public MyPortfolioClickListener2(@NonNull MyPortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        MyPortfolioActivity.onPrimaryClick(activity, view);
    }
}
