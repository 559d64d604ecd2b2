/*
 * Click listener that forwards the bound portfolio activity and the clicked view to the static
 * action handler on MyPortfolioActivity.
 */
package in.valririx.activities;

import android.view.View;

public final class MyPortfolioActionClickListener implements View.OnClickListener {
    public final MyPortfolioActivity activity;
    public MyPortfolioActionClickListener(MyPortfolioActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) { MyPortfolioActivity.onActionClick(activity, view); }
}
