/*
 * Ties an edit field and an index to a click: each click calls savePhoneAndProceed on the activity
 * with that field, the fixed index and the view; the field object itself is passed, not its text.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.custom_views.MyEditTextRegular;

public final class PlansPagerClickListener2 implements View.OnClickListener {
    public final MyEditTextRegular editText;
    public final PlansPagerActivity activity;
    public final int index;

    public PlansPagerClickListener2(MyEditTextRegular editText, PlansPagerActivity activity, int index) {
        this.editText = editText;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        activity.savePhoneAndProceed(editText, index, view);
    }
}
