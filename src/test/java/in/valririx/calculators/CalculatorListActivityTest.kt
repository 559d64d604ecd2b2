package `in`.valririx.calculators

import android.view.View
import android.widget.TextView
import `in`.valririx.activities.CalculatorListActivity
import `in`.valririx.activities.FibonacciSpotsActivity
import `in`.valririx.activities.LoginActivity
import `in`.valririx.activities.PivotCalculatorActivity
import `in`.valririx.activities.PlansPagerActivity
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed

@RunWith(RobolectricTestRunner::class)
class CalculatorListActivityTest {
    @get:Rule val screens = ScreensClosed()

    /** Taps the row that shows title, as a user would, and returns the screen it opens. */
    private fun tap(title: String): android.content.Intent {
        val list = Robolectric.buildActivity(CalculatorListActivity::class.java).setup().get()
        list.layOut()
        fun find(v: View): View? = if (v is TextView && v.text == title) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        (find(list.window.decorView)!!.parent as View).performClick()
        return shadowOf(list).nextStartedActivity
    }

    @Test
    fun developingPivotsOpensThePivotCalculatorInItsSecondMode() {
        val next = tap("Developing Pivots")
        assertEquals(PivotCalculatorActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("ComingFrom", 0))
    }

    @Test
    fun theFibonacciClusterIsBehindLoginAndThePlan() {
        val app = RuntimeEnvironment.getApplication()
        val guest = tap("Elliot Wave Fibonacci Cluster")
        assertEquals(LoginActivity::class.java.name, guest.component!!.className)
        assertEquals(LoginActivity.calculatorListCode, guest.getIntExtra("from_screen", -1))

        UserDetails(app).saveUser(UserModel(userId = "1001", token = "t"))
        assertEquals(PlansPagerActivity::class.java.name, tap("Elliot Wave Fibonacci Cluster").component!!.className)

        UserDetails(app).saveUser(UserModel(userId = "1001", token = "t", ad_free = true))
        assertEquals(FibonacciSpotsActivity::class.java.name, tap("Elliot Wave Fibonacci Cluster").component!!.className)
    }
}
