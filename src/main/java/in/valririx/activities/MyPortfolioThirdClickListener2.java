/*
 * Forwards each click to the static MyPortfolioActivity.handleClickThree, passing the captured
 * activity and the clicked view.
 */
package in.valririx.activities;

import android.view.View;

public final class MyPortfolioThirdClickListener2 implements View.OnClickListener {
    public final MyPortfolioActivity activity;

    public MyPortfolioThirdClickListener2(MyPortfolioActivity myPortfolioActivity) {
        this.activity = myPortfolioActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MyPortfolioActivity.handleClickThree(this.activity, view);
    }
}
