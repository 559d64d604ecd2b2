/*
 * Builds plain dialogs for the given activity: createDialog removes the title bar, makes the
 * window background transparent, sets the layout resource as content and returns the dialog
 * without showing it.
 */
package `in`.valririx.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window

class MyDialog(private val act: Activity) {


    fun createDialog(layout: Int): Dialog{

        val dialog = Dialog(act)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(layout)

        return dialog
    }

}
