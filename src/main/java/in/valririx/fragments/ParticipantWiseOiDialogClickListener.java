package in.valririx.fragments;

import android.app.Dialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Captures the pager and the dialog but no fragment; a click resets the one and closes the other.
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
        // The ads pager goes back to its first page before the dialog closes.
        this.pager.setCurrentItem(0);
        this.dialog.dismiss();
    }
}
