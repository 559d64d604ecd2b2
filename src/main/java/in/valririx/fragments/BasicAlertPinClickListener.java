package in.valririx.fragments;

import android.view.View;

import com.chaos.view.PinView;

import kotlin.jvm.functions.Function1;

/**
 * Bundles the callback, the PIN entry widget and the fragment so the static verify handler
 * receives all three.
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
        // The argument order is callback, PIN view, fragment, then the clicked view. It must match
        // the handler's signature.
        BasicAlertFragment.dispatchVerifyOtpClick(this.callback, this.pinView, this.fragment, view);
    }
}
