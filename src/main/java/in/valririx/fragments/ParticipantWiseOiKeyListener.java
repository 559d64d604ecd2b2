package in.valririx.fragments;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

public final class ParticipantWiseOiKeyListener implements DialogInterface.OnKeyListener {
    public final ParticipantWiseOiChartFragment fragment;
    public final ViewPager pager;

    public ParticipantWiseOiKeyListener(ParticipantWiseOiChartFragment participantWiseOiChartFragment, ViewPager viewPager) {
        this.fragment = participantWiseOiChartFragment;
        this.pager = viewPager;
    }

    /**
     * Returning true marks the key as consumed so the dialog does not handle it; onKey fires for
     * both key down and key up.
     */
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Back moves the ads pager to its first page and closes the dialog; other keys pass on.
        if (i == KeyEvent.KEYCODE_BACK) {
            this.pager.setCurrentItem(0);
            dialogInterface.dismiss();
            return true;
        }
        return false;
    }
}
