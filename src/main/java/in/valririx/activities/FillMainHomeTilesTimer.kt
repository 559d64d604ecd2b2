/*
 * A single 1100 ms countdown that calls animateHomeTiles(0) on finishing; ticks do nothing.
 */
package `in`.valririx.activities

import android.os.CountDownTimer

class FillMainHomeTilesTimer(private val activity: HomeActivity) : CountDownTimer(1100, 1100) {

    override fun onFinish() {
        activity.animateHomeTiles(0)
    }

    override fun onTick(millisUntilFinished: Long) {}
}
