/*
 * Click handler that holds a Kotlin function and a PinView but no activity. Each click passes
 * both, plus the clicked view, to the static UserProfileActivity.onOtpVerifyClick.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chaos.view.PinView;

import kotlin.jvm.functions.Function1;

/**
 * View.OnClickListener bound to {@link Function1} and {@link PinView}; callback in
 * {@code UserProfileActivity#onOtpVerifyClick(Function1, PinView, View)}.
 */
public final class UserProfilePinClickListener implements View.OnClickListener {

    /**
     * Untyped Function1; its argument and result types are decided only by whoever builds the
     * listener.
     */
    public final Function1 callback;
    /**
     * The view itself is held, not its text, so any pin content is read after the click rather
     * than captured here.
     */
    public final PinView pinView;

    public UserProfilePinClickListener(@NonNull Function1 callback, @NonNull PinView pinView) {
        this.callback = callback;
        this.pinView = pinView;
    }

    @Override
    public void onClick(@Nullable View view) {
        UserProfileActivity.onOtpVerifyClick(callback, pinView, view);
    }
}
