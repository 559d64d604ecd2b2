package in.valririx.fragments;

import android.app.Dialog;
import android.view.View;

public final class ParticipantWiseOiChildThirdClickListener implements View.OnClickListener {
    public final Dialog $dialog1;

    public ParticipantWiseOiChildThirdClickListener(Dialog dialog) {
        this.$dialog1 = dialog;
    }

    @Override
    public final void onClick(View it) {
        // Only the dialog captured at construction is involved: it is dismissed.
        this.$dialog1.dismiss();
    }
}
