package `in`.valririx.fragments

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

import kotlin.jvm.internal.Ref

/**
 * The counter and holder are mutable boxes shared with other code, so changes made here are
 * visible to everything holding the same instances. The holder carries the OTP countdown timer.
 */
class BasicAlertFirstClickListener(private val firstView: TextView
                                   , private val counter: Ref.IntRef,
                                   private val holder: Ref.ObjectRef<*>,
                                   private val secondView: TextView,
                                   private val callback: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (firstView.text.toString() == "Resend") {
            // The timer restarts only while counter is below 3; the resend request goes out on
            // every Resend tap.
            if (counter.element < 3) {
                counter.element++
                (holder.element as CountDownTimer).start()
                secondView.visibility = View.VISIBLE
            }
            callback()
        }
    }
}
