package `in`.valririx.calculators

import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.activities.PivotCalculatorActivity
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.foundation.signIn
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed
import `in`.valririx.foundation.waitFor

@RunWith(RobolectricTestRunner::class)
class PivotCalculatorActivityTest {
    @get:Rule val screens = ScreensClosed()
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            StubServer.shared().start()
        }
    }

    @Before
    fun signInTheDemoUser() {
        signIn()
    }

    private fun openLoaded(): PivotCalculatorActivity {
        val pivots = Robolectric.buildActivity(PivotCalculatorActivity::class.java).setup().get()
        val results = pivots.findViewById<RecyclerView>(R.id.rv_pivot_results)
        waitFor(15000) { (results.adapter?.itemCount ?: 0) > 0 }
        return pivots
    }

    @Test
    fun looksUpTheFirstStockThenComputesTheFourMethodsFromTypedValues() {
        val pivots = openLoaded()
        assertEquals("RELIANCE", pivots.findViewById<AutoCompleteTextView>(R.id.actv_pivot_company).text.toString())
        assertTrue(pivots.findViewById<EditText>(R.id.et_pivot_high).text.isNotEmpty())

        pivots.type(R.id.et_pivot_high, "120")
        pivots.type(R.id.et_pivot_low, "100")
        pivots.type(R.id.et_pivot_open, "105")
        pivots.type(R.id.et_pivot_close, "115")
        pivots.findViewById<android.view.View>(R.id.btn_calculate_pivots).performClick()
        val table = pivots.layOut().findViewById<RecyclerView>(R.id.rv_pivot_results)

        assertEquals(listOf("Resistance 4", "Resistance 3", "Resistance 2", "Resistance 1", "Pivot Point",
                "Support 1", "Support 2", "Support 3", "Support 4"), texts(table, R.id.txtValueHeader))
        // P = 335/3; R1 = 2P-L, S1 = 2P-H, R2/S2 = P±(H-L), R3 = H+2(P-L), S3 = L-2(H-P)
        assertEquals(listOf("-", "143.33", "131.67", "123.33", "111.67", "103.33", "91.67", "83.33", "-"), texts(table, R.id.txtValueClassic))
        // P = (H+L+2C)/4 = 112.5
        assertEquals(listOf("-", "-", "132.50", "125.00", "112.50", "105.00", "92.50", "-", "-"), texts(table, R.id.txtValueWoodie))
        // C ± (H-L)*1.1/2, /4, /6, /12
        assertEquals(listOf("126.00", "120.50", "118.67", "116.83", "-", "113.17", "111.33", "109.50", "104.00"), texts(table, R.id.txtValueCamarilla))
        // C > O: X = 2H+L+C = 455; X/2-L, X/2-H
        assertEquals(listOf("-", "-", "-", "127.50", "-", "107.50", "-", "-", "-"), texts(table, R.id.txtValueDeMark))
    }

    @Test
    fun aCompanyPickedFromTheFilteredDropdownIsTheOneLookedUp() {
        val pivots = openLoaded()
        val company = pivots.findViewById<AutoCompleteTextView>(R.id.actv_pivot_company)
        company.setText("INF")
        waitFor(500)
        // the dropdown shows the filtered names; its first row (INFY) is tapped
        val dropdown = android.widget.ListView(pivots).apply { adapter = company.adapter }
        company.setText(company.adapter.getItem(0).toString())
        company.onItemClickListener.onItemClick(dropdown, null, 0, 0)
        waitFor(15000) { pivots.findViewById<EditText>(R.id.et_pivot_high).text.isNotEmpty() }
        assertEquals("INFY", company.text.toString())
        val fetched = OfflineResponse(pivots).getCompanyDetail("INFY")
        assertEquals("INFY", JSONObject(fetched).getJSONObject("resultData").getString("symbol"))
    }

    @Test
    fun anEmptyFieldAsksForAllValues() {
        val pivots = openLoaded()
        pivots.type(R.id.et_pivot_open, "")
        pivots.findViewById<android.view.View>(R.id.btn_calculate_pivots).performClick()
        assertEquals("Please fill all values and then calculate", lastDialogMessage())
    }

    @Test
    fun aValueThatIsNoNumberIsRefusedAndTheOldTableIsCleared() {
        val pivots = openLoaded()
        pivots.type(R.id.et_pivot_high, ".")
        pivots.findViewById<android.view.View>(R.id.btn_calculate_pivots).performClick()
        assertEquals("Please enter valid numbers and then calculate", lastDialogMessage())
        assertEquals(0, pivots.layOut().findViewById<RecyclerView>(R.id.rv_pivot_results).adapter!!.itemCount)
    }
}
