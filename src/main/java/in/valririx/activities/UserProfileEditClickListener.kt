/*
 * Click listener that casts the held reference's element to a CountDownTimer and hands it, with
 * the clicked view, to dismissOtpDialog.
 */
package `in`.valririx.activities

import android.os.CountDownTimer
import android.view.View

import kotlin.jvm.internal.Ref

class UserProfileEditClickListener(
     val act: UserProfileActivity,
     val popupWindow: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        act.dismissOtpDialog(popupWindow.element as CountDownTimer, view)
    }

}
