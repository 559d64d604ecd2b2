/*
 * Keeps a BubbleSeekBar fixed at one value: when the user lets go of the bar, any progress other
 * than the target is logged and the bar is set back to it. The other two callbacks are empty, so
 * dragging moves the bar freely and it only snaps back on release.
 */
package `in`.valririx.fragments

import android.util.Log
import com.xw.repo.BubbleSeekBar

class BubbleSeekBarListener(private val targetValue: Double)
    :BubbleSeekBar.OnProgressChangedListener {

    override fun getProgressOnActionUp(
        bubbleSeekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float,
    ) {

        Log.d("ProgressValue", progressFloat.toString() + "")

        // Keep the bar pinned at the target value
        targetValue.toFloat().let {
            // The Double target becomes a Float and is compared exactly, so even a tiny
            // difference, such as 12.3f against 12.31f, resets the bar.
            if(it != progressFloat) {
                Log.d("NotEqual_", progressFloat.toString() + "")
                bubbleSeekBar.setProgress(it)
            }
        }


    }

    override fun onProgressChanged(
        bubbleSeekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {

    }

    override fun getProgressOnFinally(
        bubbleSeekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {

    }
    
}
