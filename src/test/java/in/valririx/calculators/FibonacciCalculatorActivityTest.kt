package `in`.valririx.calculators

import android.view.View
import android.widget.TextView
import `in`.valririx.R
import `in`.valririx.activities.FibonacciCalculatorActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed
import `in`.valririx.foundation.waitFor

@RunWith(RobolectricTestRunner::class)
class FibonacciCalculatorActivityTest {
    @get:Rule val screens = ScreensClosed()

    private fun open(): FibonacciCalculatorActivity {
        val fib = Robolectric.buildActivity(FibonacciCalculatorActivity::class.java).setup().get()
        waitFor(700) // its one-shot prefill from the index values
        return fib
    }

    @Test
    fun retracementsAndExtensionsFollowTheTrend() {
        val fib = open()
        fib.type(R.id.m5, "100")
        fib.type(R.id.k5, "200")
        fib.type(R.id.i5, "")
        fib.findViewById<View>(R.id.q0).performClick()
        fib.layOut()
        assertEquals("100.00", fib.findViewById<TextView>(R.id.sq).text.toString())
        // uptrend: high - 100*p, and from the high up: high + 100*p
        assertEquals(listOf("176.40", "161.80", "150.00", "138.20", "120.00", "100.00"), texts(fib.findViewById(R.id.Gg), R.id.wr))
        assertEquals(listOf("261.80", "300.00", "338.20", "361.80", "400.00", "461.80"), texts(fib.findViewById(R.id.Ag), R.id.wr))

        // the other trend button recalculates: low + 100*p, and from the low down: low - 100*p
        (fib.findViewById<View>(R.id.pg).parent as android.widget.RadioGroup).getChildAt(1).performClick()
        fib.layOut()
        assertEquals("-100.00", fib.findViewById<TextView>(R.id.sq).text.toString())
        assertEquals(listOf("123.60", "138.20", "150.00", "161.80", "180.00", "200.00"), texts(fib.findViewById(R.id.Gg), R.id.wr))
        assertEquals(listOf("38.20", "0.00", "-38.20", "-61.80", "-100.00", "-161.80"), texts(fib.findViewById(R.id.Ag), R.id.wr))
    }

    @Test
    fun anEmptyLowOrHighIsAskedFor() {
        val fib = open()
        fib.type(R.id.m5, "")
        fib.type(R.id.k5, "200")
        fib.findViewById<View>(R.id.q0).performClick()
        assertEquals("Please enter low value", lastDialogMessage())
        fib.type(R.id.m5, "100")
        fib.type(R.id.k5, "")
        fib.findViewById<View>(R.id.q0).performClick()
        assertEquals("Please enter high value", lastDialogMessage())
    }
}
