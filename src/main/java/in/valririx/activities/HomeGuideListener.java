/*
 * When a showcase guide is dismissed, passes the index fixed at construction, the activity and the
 * dismissed view to HomeActivity.onGuideDismissed, so the handler knows which index ended.
 */
package in.valririx.activities;

import android.view.View;

import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public final class HomeGuideListener implements GuideListener {
    public final HomeActivity activity;
    public final int $index;

    public HomeGuideListener(int i, HomeActivity activity) {
        this.$index = i;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(View view) {
        HomeActivity.onGuideDismissed(this.$index, this.activity, view);
    }
}
