/*
 * Computes Black-Scholes option prices and Greeks for a call and a put from five user inputs and
 * shows them as a list. onCreate sets up the list, prefills price, strike and rate from
 * NiftyValueRepo, and registers the calculate button. On a tap, onClick parses the fields,
 * converts days and percentages, and calls calculateOptionPrice once for the call and once for the
 * put. Those calls return the prices and leave the Greeks in member fields, which onClick zeroes
 * if NaN and wraps into six BlackScholesModel rows for a new adapter. The normal CDF comes from a
 * polynomial approximation of the error function.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import `in`.valririx.R
import `in`.valririx.adapter.BlackScholesAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyButtonRegular
import `in`.valririx.custom_views.MyEditTextRegular
import `in`.valririx.custom_views.ScrollDisabledRecyclerView
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.showMessageDialog
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.BlackScholesModel
import `in`.valririx.repositories.NiftyValueRepo
import `in`.valririx.utils.SetUpToolbar
import java.util.Locale
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Acts as its own click listener, so onClick dispatches by view id; only the calculate button is
 * registered.
 */
class BlackScholesCalculatorActivity : AppCompatActivity(), View.OnClickListener {
    private var adapter: BlackScholesAdapter? = null
    /**
     * The Greeks are written by calculateOptionPrice and read by onClick; they keep the previous
     * tap's values until overwritten.
     */
    private var callDelta = 0.0
    private var putDelta = 0.0
    private var gamma = 0.0
    private var callTheta = 0.0
    private var putTheta = 0.0
    private var vega = 0.0
    private var callRho = 0.0
    private var putRho = 0.0
    /**
     * Rows shown in the list; cleared at the start of each calculation attempt and refilled with
     * six entries on success.
     */
    private val resultModels = ArrayList<BlackScholesModel>()

    /**
     * Keyed by view id; a lookup that returns null is not stored, so it is retried on the next
     * call.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    // Looks a view up once and keeps it for later calls
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(@IdRes id: Int): T =
        (viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }) as T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black_scholes_calculator)
        SetUpToolbar.setUpToolbarWithTitle(this, "Black Scholes Calculator: Option Pricing", true)
        setupRecyclerView()
        prefillInputs()
        setupClickListeners()
        MyFirebaseAppIndexing(this).indexPage("Black Scholes Calculator", "option-pricing-calculator")
    }

    private fun setupRecyclerView() {
        // No adapter is attached here; the list stays empty until the first successful
        // calculation.
        val recyclerView = findViewCached<ScrollDisabledRecyclerView>(R.id.qg)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun calculateOptionPrice(
        function: String,
        expirationTime: Double,
        interestRate: Double,
        forwardPrice: Double,
        strikePrice: Double,
        volatility: Double
    ): Double {
        var callOptionPrice: Double
        var putOptionPrice: Double
        Log.d("TimeInterval", "" + expirationTime) // expiration time
        Log.d("FwdNormal", "" + forwardPrice) // forward value
        Log.d("FwdMinus", "" + -forwardPrice) // forward value * -1

        // d1 and d2 use the market price as the underlying with a continuous rate; for price 100,
        // strike 100, rate 0.06, sigma 0.2 and one year, d1 = (0 + 0.08) / 0.2 = 0.4 and d2 = 0.4
        // - 0.2 = 0.2.
        val d1: Double = (ln((forwardPrice / strikePrice)) + (interestRate + volatility.pow(2.0) / 2) * expirationTime) / (volatility * sqrt(expirationTime))
        val n_d1: Double = normalCdf(d1)
        val n_negd1: Double = normalCdf(d1 * -1)
        val d2: Double = d1 - volatility * sqrt(expirationTime)
        val n_d2: Double = normalCdf(d2)
        val n_negd2: Double = normalCdf(d2 * -1)

        // Gamma and vega are the same for both sides, so the put call overwrites them with
        // identical values. Vega is divided by 100 to give the change per one percentage point of
        // volatility.
        gamma = (1 / (forwardPrice * volatility * sqrt(expirationTime) * sqrt(2 * Math.PI))) * 2.718281828.pow(-1.0 * d1.pow(2.0) / 2)
        vega = (forwardPrice / 100.0) * sqrt(expirationTime) * (1 / (sqrt(2 * Math.PI))) * 2.718281828.pow(-1 * d1 * d1 / 2)

        // Only the call branch updates the call fields and only the put branch the put fields, so
        // onClick must run both before reading all Greeks.
        if (function.equals("call", ignoreCase = true)) {
            callDelta = n_d1
            // Theta is multiplied by 1/365 to express decay per calendar day; rho is divided by
            // 100 for a one point change in the rate.
            callTheta = (-((2.718281828.pow(-1 * d1 * d1 / 2) / (2 * sqrt(expirationTime) * sqrt(2 * Math.PI))) * volatility * forwardPrice) - (interestRate * strikePrice * 2.718281828.pow(- interestRate * expirationTime) * n_d2)) * (1.0 / 365.0)
            callRho =  (strikePrice / 100.0) * expirationTime * (2.718281828.pow(-1 * interestRate * expirationTime) * n_d2)
            callOptionPrice = forwardPrice * n_d1 - strikePrice * 2.718281828.pow(-1 * interestRate * expirationTime) * n_d2
            return callOptionPrice
        } else {
            putDelta = n_d1 - 1
            putTheta = (- ( volatility * forwardPrice * (2.718281828.pow(-1 * d1 * d1 / 2) / (2 * sqrt(expirationTime) * sqrt(2 * Math.PI)))) + interestRate * strikePrice * 2.718281828.pow(- interestRate * expirationTime) * n_negd2) * (1.0 / 365.0)
            putRho =  -(strikePrice / 100.0) * expirationTime * (2.718281828.pow(-1 * interestRate * expirationTime) * n_negd2)
            // The put price uses N(-d2) and N(-d1), which normalCdf computes from the negated
            // arguments.
            putOptionPrice = strikePrice * 2.718281828.pow(-1 * interestRate * expirationTime) * n_negd2 - forwardPrice * n_negd1
            return putOptionPrice
        }
    }

    /**
     * Approximates the Gaussian error function of |[x]| with a fifth-degree
     * polynomial in t = 1 / (1 + 0.3275911 * |x|).
     * @param x real argument
     * @return A numerical approximation of the error function.
     */
    private fun erfApprox(x: Double): Double {
        // Works on |x| only, so the result is the value for a non-negative argument; normalCdf
        // restores the sign.
        val absX = abs(x)
        val t = 1.0 / (0.3275911 * absX + 1.0)
        val gx = 1.0 - ((((1.061405429 * t + -1.453152027) * t + 1.421413741) * t + -0.284496736) * t + 0.254829592) * t * exp(-1 * absX * absX)
        return gx
    }

    /**
     * Creates model for each result.
     *
     * @param value1  the call value for the measure
     * @param value2  the put value for the measure
     * @param oneVal  tells if only one value is present or two
     * @param title   the title for the widget
     * @return the model object.
     */
    private fun createResultModel(value1: Double, value2: Double, oneVal: Boolean, title: String): BlackScholesModel {
        val model = BlackScholesModel()
        model.strTitle = title
        // Values are rounded to three decimals with an English locale so the decimal separator is
        // a dot whatever the device settings; 0.56789 becomes 0.568.
        model.strValue1 = String.format(Locale.ENGLISH, "%.3f", value1)
        if (!oneVal) { // put the values only if two values are there
            model.strValue2 = String.format(Locale.ENGLISH, "%.3f", value2)
        }
        model.isOneValue = oneVal // either one value or two values
        return model
    }

    /**
     * Computes the cumulative distribution function of the standard normal distribution.
     * @param value  The argument whose cumulative can be extracted from this distribution.
     * @return The cumulative.
     */
    private fun normalCdf(value: Double): Double {
        val f = 0.5
        // c applies the odd symmetry of erf: for value -1, erfApprox(0.707) is about 0.683, so the
        // result is 0.5 * (1 - 0.683), about 0.159.
        val c = (if (value < 0) -1 else 1)
        val gx = 1.0 + c * erfApprox(abs(value) / sqrt(2.0))
        return f * gx
    }

    /**
     * Sets the click listener on the calculate button.
     */
    private fun setupClickListeners() {
        val calculateButton = findViewCached<MyButtonRegular>(R.id.q0)
        calculateButton.setOnClickListener(this)
    }

    /**
     * Prefills the inputs with the current market value.
     */
    private fun prefillInputs() {
        try {
            // Commas are stripped before parsing, so 22,347.5 becomes 22347.5; the strike is then
            // rounded down to a multiple of 100, here 22300.0.
            val marketPrice =
                NiftyValueRepo.niftyValue.replace(",".toRegex(), "").toDouble()
            findViewCached<MyEditTextRegular>(R.id.B5).setText(marketPrice.toString())
            val rem = marketPrice % 100
            val strikePrice = marketPrice - rem
            findViewCached<MyEditTextRegular>(R.id.C5).setText(strikePrice.toString())
            // The risk-free rate field is prefilled with 6, which onClick later reads as 6
            // percent.
            findViewCached<MyEditTextRegular>(R.id.l5).setText("6")
        } catch (e: Exception) {
            // Any failure, such as an empty or non-numeric market value, is only logged; fields
            // set before the failure keep their values.
            Log.d("Exc_put_initial", "" + e)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.q0 -> {
                // Each field is trimmed of spaces and control characters before the empty check.
                val strMarketPrice = findViewCached<MyEditTextRegular>(R.id.B5).text.toString().trim { it <= ' ' }
                val strStrikePrice = findViewCached<MyEditTextRegular>(R.id.C5).text.toString().trim { it <= ' ' }
                val strWeightedVolatility = findViewCached<MyEditTextRegular>(R.id.F5).text.toString().trim { it <= ' ' }
                val strRiskFreeRate = findViewCached<MyEditTextRegular>(R.id.l5).text.toString().trim { it <= ' ' }
                val strTime = findViewCached<MyEditTextRegular>(R.id.D5).text.toString().trim { it <= ' ' }
                try {
                    if (strMarketPrice.isEmpty() || strStrikePrice.isEmpty() || strWeightedVolatility.isEmpty()
                        || strRiskFreeRate.isEmpty() || strTime.isEmpty()
                    ) {
                        DialogMsg(this).showMessageDialog("Please fill all the inputs")
                        return
                    }
                    // The list is cleared before parsing, so a parse failure below leaves it
                    // empty.
                    resultModels.clear()
                    // Days become years and percentages become fractions; 30 days gives about
                    // 0.0822 and 20 percent volatility gives 0.2.
                    val interval = strTime.toDouble() / 365.0
                    val rate = strRiskFreeRate.toDouble() / 100.0
                    val forward = strMarketPrice.toDouble()
                    val sigma = strWeightedVolatility.toDouble() / 100.0
                    val strike = strStrikePrice.toDouble()
                    var callOptionPrice = calculateOptionPrice("call", interval, rate, forward, strike, sigma)
                    var putOptionPrice = calculateOptionPrice("put", interval, rate, forward, strike, sigma)
                    // NaN comes from degenerate inputs; time 0 with market price equal to strike
                    // makes d1 = 0/0. Such results are shown as 0.
                    if (callOptionPrice.isNaN()) {
                        callOptionPrice = 0.0
                    }
                    if (putOptionPrice.isNaN()) {
                        putOptionPrice = 0.0
                    }
                    if (callDelta.isNaN()) {
                        callDelta = 0.0
                    }
                    if (putDelta.isNaN()) {
                        putDelta = 0.0
                    }
                    if (gamma.isNaN()) {
                        gamma = 0.0
                    }
                    if (callTheta.isNaN()) {
                        callTheta = 0.0
                    }
                    if (putTheta.isNaN()) {
                        putTheta = 0.0
                    }
                    if (vega.isNaN()) {
                        vega = 0.0
                    }
                    if (callRho.isNaN()) {
                        callRho = 0.0
                    }
                    if (putRho.isNaN()) {
                        putRho = 0.0
                    }
                    resultModels.add(createResultModel(callOptionPrice, putOptionPrice, false, "Option Price"))
                    resultModels.add(createResultModel(callDelta, putDelta, false, "Delta"))
                    resultModels.add(createResultModel(gamma, 0.0, true, "Gamma"))
                    resultModels.add(createResultModel(callTheta, putTheta, false, "Theta"))
                    resultModels.add(createResultModel(vega, 0.0, true, "Vega"))
                    resultModels.add(createResultModel(callRho, putRho, false, "Rho"))
                    // A new adapter is built on every successful tap and wrapped for a scale-in
                    // animation; the field keeps it for the error path.
                    val blackScholesAdapter = BlackScholesAdapter(
                        this,
                        resultModels
                    )
                    adapter = blackScholesAdapter
                    val scaleAdapter = ScaleInAnimationAdapter(blackScholesAdapter)
                    findViewCached<ScrollDisabledRecyclerView>(R.id.qg).adapter = scaleAdapter
                } catch (e: Exception) {
                    // invalid numeric input is reported and the cleared list is shown
                    adapter?.notifyDataSetChanged()
                    DialogMsg(this).showMessageDialog("Please enter valid numbers")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Screen tracking runs on every resume, not only when the activity is first created.
        val firebaseAnalytics = MyFirebaseAnalytics(this)
        firebaseAnalytics.trackScreen(
            "Black Scholes Calculator",
            BlackScholesCalculatorActivity::class.java
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home triggers back navigation, and the item is still passed to the superclass, whose
            // result is returned.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object
}
