/*
 * Click handler that ignores the clicked view and reports only the industry name fixed at
 * construction to the given NewIndustryClickListener.
 */
package in.valririx.adapter;

import android.view.View;

public final class IndustryItemClickListener implements View.OnClickListener {
    public final NewIndustryClickListener listener;
    public final String industryName;

    public IndustryItemClickListener(NewIndustryClickListener listener, String str) {
        this.listener = listener;
        this.industryName = str;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onClick(this.industryName);
    }
}
