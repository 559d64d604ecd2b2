package `in`.valririx.fragments

import android.view.View

import kotlin.jvm.internal.Ref

/**
 * Forwards each click, with the fragment and shared ref, to dispatchOtpCloseClick.
 */
class BasicAlertSecondClickListener2(private val fragment : BasicAlertFragment
                                     ,private val ref: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        BasicAlertFragment.dispatchOtpCloseClick(fragment, ref,v)
    }
}
