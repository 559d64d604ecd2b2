/*
 * Forwards each click to the static MyPortfolioActivity.handleClickFour, passing the captured
 * activity and the clicked view.
 */
package in.valririx.activities;

import android.view.View;

public final class MyPortfolioFourthClickListener implements View.OnClickListener {
    public final MyPortfolioActivity activity;

    public MyPortfolioFourthClickListener(MyPortfolioActivity myPortfolioActivity) {
        this.activity = myPortfolioActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MyPortfolioActivity.handleClickFour(this.activity, view);
    }
}
