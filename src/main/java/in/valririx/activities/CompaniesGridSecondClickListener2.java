/*
 * Has the same body as CompaniesGridClickListener2: each click calls loadCompanies on the held
 * activity and ignores the view.
 */
package in.valririx.activities;

import android.view.View;

public final class CompaniesGridSecondClickListener2 implements View.OnClickListener {
    public final CompaniesGridActivity activity;

    public CompaniesGridSecondClickListener2(CompaniesGridActivity companiesGridActivity) {
        this.activity = companiesGridActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.loadCompanies();
    }
}
