/*
 * Click listener that forwards each click, together with the bottom sheet dialog, the sheet
 * reference, the activity and the disposable container it was built with, to
 * RateUsActivity.onSubmitClick.
 */
package `in`.valririx.activities

import android.app.Activity
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

import io.reactivex.disposables.CompositeDisposable

import kotlin.jvm.internal.Ref

class RateUsClickListener3(
    val bottomSheetDialog: BottomSheetDialog,
    val sheetRef: Ref.ObjectRef<*>,
    val activity: Activity,
    val disposables: CompositeDisposable
) : View.OnClickListener {
    override fun onClick(view: View?) {
        RateUsActivity.onSubmitClick(
            bottomSheetDialog,
            sheetRef,
            activity,
            disposables,
            view
        )
    }

}
