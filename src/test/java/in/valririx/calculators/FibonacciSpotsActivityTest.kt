package `in`.valririx.calculators

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.activities.FibonacciSpotsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed
import `in`.valririx.foundation.waitFor

@RunWith(RobolectricTestRunner::class)
class FibonacciSpotsActivityTest {
    @get:Rule val screens = ScreensClosed()

    /** Types the recent high and one low a row, adding rows with the screen's own button, and calculates. */
    private fun enter(high: String, vararg lows: String): FibonacciSpotsActivity {
        val spots = Robolectric.buildActivity(FibonacciSpotsActivity::class.java).setup().get()
        spots.type(R.id.eiLevelHigh, high)
        lows.forEachIndexed { i, low ->
            if (i > 0) spots.findViewById<View>(R.id.btnAddInput).performClick()
            spots.layOut()
            (spots.findViewById<RecyclerView>(R.id.rvFibInputs).getChildAt(i).findViewById<EditText>(R.id.etLow)).setText(low)
        }
        spots.findViewById<View>(R.id.btnCalculate).performClick()
        return spots
    }

    @Test
    fun retracementsFromTwoLowsGiveTheNarrowestGapsAsClusters() {
        val spots = enter("200", "100", "150")
        val clusters = spots.findViewById<RecyclerView>(R.id.rvRetracements)
        waitFor(5000) { clusters.adapter != null }
        spots.layOut()
        // 200 - (200 - low) * 23.6, 38.2, 50, 61.8, 80, 100 %, after the six percentages
        assertEquals(listOf("23.6%", "38.2%", "50.0%", "61.8%", "80.0%", "100.0%",
                "176.4", "161.8", "150.0", "138.2", "120.0", "100.0",
                "188.2", "180.9", "175.0", "169.1", "160.0", "150.0"), texts(spots.findViewById(R.id.rvFibPoints), R.id.In))
        // gaps between the sorted points, the equal pair 150/150 left out, lowest first
        assertEquals(listOf("100.0 ~ 120.0", "120.0 ~ 138.2", "138.2 ~ 150.0", "150.0 ~ 160.0", "160.0 ~ 161.8",
                "161.8 ~ 169.1", "169.1 ~ 175.0", "175.0 ~ 176.4", "176.4 ~ 180.9", "180.9 ~ 188.2"), texts(clusters, R.id.In))
    }

    @Test
    fun aLowAboveTheHighOrAClearedHighIsRefused() {
        val spots = enter("200", "100", "250")
        assertEquals("Please enter a valid value\nLow points must be lower than the high value", lastDialogMessage())
        assertEquals(null, spots.findViewById<RecyclerView>(R.id.rvRetracements).adapter)

        // with the high cleared, Calculate hides; deleting a row recalculates and asks for the high
        spots.type(R.id.eiLevelHigh, "")
        assertEquals(View.GONE, spots.findViewById<View>(R.id.btnCalculate).visibility)
        spots.layOut().findViewById<RecyclerView>(R.id.rvFibInputs).getChildAt(1).findViewById<View>(R.id.llDelete).performClick()
        assertEquals("Please enter the high and then continue", ShadowToast.getTextOfLatestToast())
    }
}
