/*
 * Forwards each click to the static MyPortfolioActivity.handleClickOne, passing the captured
 * activity and the clicked view.
 */
package in.valririx.activities;

import android.view.View;

public final class MyPortfolioClickListener3 implements View.OnClickListener {
    public final MyPortfolioActivity activity;

    public MyPortfolioClickListener3(MyPortfolioActivity myPortfolioActivity) {
        this.activity = myPortfolioActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MyPortfolioActivity.handleClickOne(this.activity, view);
    }
}
