/*
 * Calls loadCompanies on the captured activity for every click; the clicked view is not consulted.
 */
package in.valririx.activities;

import android.view.View;

public final class CompaniesGridClickListener2 implements View.OnClickListener {
    public final CompaniesGridActivity activity;

    public CompaniesGridClickListener2(CompaniesGridActivity companiesGridActivity) {
        this.activity = companiesGridActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.loadCompanies();
    }
}
