package in.valririx.fragments;

import android.view.View;

import com.chaos.view.PinView;

import kotlin.jvm.functions.Function1;

/**
 * Bundles the callback, the PIN entry widget and the fragment for the OTP verify button.
 */
public final class BasicAlertPinClickListener implements View.OnClickListener {
    public final Function1 callback;
    public final PinView pinView;
    public final BasicAlertFragment fragment;

    public BasicAlertPinClickListener(final Function1 callback, final PinView pinView, final BasicAlertFragment fragment) {
        this.callback = callback;
        this.pinView = pinView;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // The entered OTP goes to the callback, and the OTP dialog closes whatever the result.
        this.callback.invoke(this.pinView.getText().toString());
        this.fragment.otpDialog.dismiss();
    }
}
