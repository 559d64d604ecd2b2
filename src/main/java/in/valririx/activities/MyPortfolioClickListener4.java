/*
 * Click listener that forwards the bound portfolio activity and the clicked view to
 * MyPortfolioActivity's static connect handler.
 */
package in.valririx.activities;

import android.view.View;

public final class MyPortfolioClickListener4 implements View.OnClickListener {
    public final MyPortfolioActivity activity;
    public MyPortfolioClickListener4(MyPortfolioActivity activity) { this.activity = activity; }

    @Override public void onClick(View view) {
        MyPortfolioActivity.onConnectClick(activity, view);
    }
}
