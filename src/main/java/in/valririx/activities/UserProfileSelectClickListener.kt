/*
 * Click listener that passes both text views, the shared index, the held CountDownTimer and the
 * callback to UserProfileActivity.onResendClick.
 */
package `in`.valririx.activities

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

import kotlin.jvm.internal.Ref

class UserProfileSelectClickListener(
    val tvFirst: TextView, val index: Ref.IntRef,
    val tabList: Ref.ObjectRef<*>,
    val tvSecond: TextView,
    val myCallback: () -> Unit
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The reference's element must hold a CountDownTimer at click time, or the cast throws.
        UserProfileActivity.onResendClick(
            tvFirst,
            index,
            tabList.element as CountDownTimer, tvSecond, myCallback, view
        )
    }

}
