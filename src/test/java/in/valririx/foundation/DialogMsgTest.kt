package `in`.valririx.foundation

import android.app.Activity
import android.view.View
import `in`.valririx.dialogs.DialogMsg
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.junit.Rule

@RunWith(RobolectricTestRunner::class)
class DialogMsgTest {
    @get:Rule val screens = ScreensClosed()

    @Test
    fun aDialogShownAfterTheLoadingDialogReplacesIt() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val msg = DialogMsg(act)
        msg.showLoadingDialog()
        val loading = msg.getDialog()!!
        assertTrue(loading.isShowing)

        msg.showRetryDialog(View.OnClickListener { }, false)
        val retry = msg.getDialog()!!
        assertTrue(retry.isShowing)
        assertSame(retry, ShadowDialog.getLatestDialog())
        assertFalse("the non-cancelable loading dialog stays up behind the retry dialog", loading.isShowing)

        msg.showTokenExpiredDialog()
        assertFalse(retry.isShowing)
        assertTrue(msg.getDialog()!!.isShowing)
    }
}
