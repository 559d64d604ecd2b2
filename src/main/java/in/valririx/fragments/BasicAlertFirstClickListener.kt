package `in`.valririx.fragments

import android.view.View
import android.widget.TextView

import kotlin.jvm.internal.Ref

/**
 * The counter and holder are mutable boxes shared with other code, so changes made by
 * dispatchResendOtpClick are visible to everything holding the same instances.
 */
class BasicAlertFirstClickListener(private val firstView: TextView
                                   , private val counter: Ref.IntRef,
                                   private val holder: Ref.ObjectRef<*>,
                                   private val secondView: TextView,
                                   private val callback: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        BasicAlertFragment.dispatchResendOtpClick(firstView,counter,holder, secondView, callback,v)
    }
}
