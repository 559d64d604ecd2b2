package `in`.valririx.activities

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
        UserProfileActivity.onResendTap(
            tvFirst,
            index,
            tabList, tvSecond, myCallback, view
        )
    }

}
