/*
 * Click handler that reloads the companies of the bound CompaniesGridActivity. It calls the same
 * loadCompanies method as CompaniesGridClickListener and ignores the clicked view.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** View.OnClickListener backing {@link CompaniesGridActivity} call sites. */
public final class CompaniesGridSecondClickListener implements View.OnClickListener {

    public final CompaniesGridActivity activity;

    public CompaniesGridSecondClickListener(@NonNull CompaniesGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        activity.loadCompanies();
    }
}
