package in.valririx.fragments;

import android.app.Dialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Captures the pager and the dialog but no fragment; the handler receives exactly these two plus
 * the view.
 */
public final class ParticipantWiseOiDialogClickListener implements View.OnClickListener {
    public final ViewPager pager;
    public final Dialog dialog;

    public ParticipantWiseOiDialogClickListener(ViewPager viewPager, Dialog dialog) {
        this.pager = viewPager;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ParticipantWiseOiChartFragment.onDismissClick(this.pager, this.dialog, view);
    }
}
