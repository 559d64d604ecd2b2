package `in`.valririx.fragments

import android.os.CountDownTimer
import android.view.View

import kotlin.jvm.internal.Ref

/**
 * Closes the fragment's OTP dialog and cancels the countdown timer held in ref.
 */
class BasicAlertSecondClickListener2(private val fragment : BasicAlertFragment
                                     ,private val ref: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.otpInProgress = false
        (ref.element as CountDownTimer).cancel()
        fragment.otpDialog.dismiss()
    }
}
