package `in`.valririx.calculators

import android.view.View
import `in`.valririx.R
import `in`.valririx.activities.BlackScholesCalculatorActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

@RunWith(RobolectricTestRunner::class)
class BlackScholesCalculatorActivityTest {
    @get:Rule val screens = ScreensClosed()

    private fun calculate(price: String, strike: String, volatility: String, rate: String, days: String): BlackScholesCalculatorActivity {
        val bs = Robolectric.buildActivity(BlackScholesCalculatorActivity::class.java).setup().get()
        bs.type(R.id.B5, price)
        bs.type(R.id.C5, strike)
        bs.type(R.id.F5, volatility)
        bs.type(R.id.l5, rate)
        bs.type(R.id.D5, days)
        bs.findViewById<View>(R.id.q0).performClick()
        return bs
    }

    @Test
    fun pricesTheCallAndPutWithTheirGreeks() {
        // S = K = 100, sigma 20%, r 6%, one year: d1 = (r + sigma^2/2)/sigma = 0.4, d2 = 0.2
        val results = calculate("100", "100", "20", "6", "365").layOut().findViewById<View>(R.id.qg)
        assertEquals(listOf("Option Price", "Delta", "Gamma", "Theta", "Vega", "Rho"), texts(results, R.id.txtTitle))
        // call, put: price S N(d1) - K e^-rT N(d2) and K e^-rT N(-d2) - S N(-d1); delta N(d1), N(d1)-1;
        // theta per day (-S n(d1) sigma/2 -+ r K e^-rT N(+-d2))/365; rho per point +-K e^-rT N(+-d2)/100
        assertEquals(listOf("10.990", "0.655", "-0.019", "0.546"), texts(results, R.id.txtLeftValue))
        assertEquals(listOf("5.166", "-0.345", "-0.004", "-0.396"), texts(results, R.id.txtRightValue))
        // gamma n(d1)/(S sigma), vega S n(d1)/100
        assertEquals(listOf("0.018", "0.368"), texts(results, R.id.txtOneValue))
    }

    @Test
    fun anEmptyInputIsAskedFor() {
        calculate("100", "100", "", "6", "30")
        assertEquals("Please fill all the inputs", lastDialogMessage())
    }
}
