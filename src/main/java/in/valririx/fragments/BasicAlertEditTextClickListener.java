/*
 * Carries a MyEditTextRegular and a BasicAlertFragment from construction. On each click it passes
 * the held edit text first, then the fragment, then the clicked view to
 * BasicAlertFragment.onViewCreated$lambda9$lambda8.
 */
package in.valririx.fragments;

import android.view.View;

import in.valririx.custom_views.MyEditTextRegular;

public final class BasicAlertEditTextClickListener implements View.OnClickListener {
    public final MyEditTextRegular $this_apply;
    public final BasicAlertFragment fragment;

    public BasicAlertEditTextClickListener(MyEditTextRegular myEditTextRegular, BasicAlertFragment basicAlertFragment) {
        this.$this_apply = myEditTextRegular;
        this.fragment = basicAlertFragment;
    }

    @Override
    public final void onClick(View it) {
        BasicAlertFragment.onViewCreated$lambda9$lambda8(this.$this_apply, this.fragment, it);
    }
}
