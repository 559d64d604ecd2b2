/*
 * Calculates Fibonacci retracement and extension levels from a low, a high and a current value
 * typed into the m5, k5 and i5 fields. After 500 ms the fields are pre-filled from NiftyValueRepo,
 * and the q0 button is clicked in code. onClick checks the inputs, shows the high/low difference
 * in sq and rebuilds the Gg and Ag lists through buildLevel. buildLevel picks an uptrend or
 * downtrend formula from the pg radio, and sortLevels orders the rows only while og is checked.
 * Toggling either radio reruns the same click path. The spot lists are shared with
 * CalculateSpotsTimer through getCalculatedSpots and emptied by the refresh menu item.
 */
package `in`.valririx.activities

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import `in`.valririx.R
import `in`.valririx.adapter.FibRetracementAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyButtonRegular
import `in`.valririx.custom_views.MyEditTextRegular
import `in`.valririx.custom_views.MyRadioButton
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.custom_views.ScrollDisabledRecyclerView
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.showMessage
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.FibAiModel
import `in`.valririx.model.FibRetracementModel
import `in`.valririx.repositories.NiftyValueRepo
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.SetUpToolbar

import java.util.ArrayList
import java.util.Collections
import java.util.Locale

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter

import kotlin.math.roundToInt

/**
 * Activity that computes Fibonacci retracement and extension levels
 * from the entered low, high and current values.
 */
class FibonacciCalculatorActivity : AppCompatActivity(), View.OnClickListener {
    private var lowerlimitFibAiModels = ArrayList<FibAiModel>()

    private var higherlimitFibAiModels = ArrayList<FibAiModel>()

    /**
     * CalculateSpotsTimer reads this list and sets entries in it from a background thread. The
     * refresh menu item clears it.
     */
    private var calculatedSpots = ArrayList<FibAiModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fibonacci_calculator)

        SetUpToolbar.setUpToolbarWithTitle(
                this,
                "Fibonacci Calculator",
                true
        )

        // Layout managers are attached before any adapter is assigned; Yh uses a six-column grid,
        // and the other three are vertical lists.
        setupRecyclerViews()

        setupListeners()

        fetchNiftyValues()

        MyFirebaseAppIndexing(this).indexPage(
            "Fibonacci Calculator",
            "tools/fibonacci-calculator"
        )
    }

    private fun setupRecyclerViews() {
        findViewById<ScrollDisabledRecyclerView>(R.id.Gg).layoutManager = LinearLayoutManager(this)
        findViewById<ScrollDisabledRecyclerView>(R.id.Ag).layoutManager = LinearLayoutManager(this)
        findViewById<ScrollDisabledRecyclerView>(R.id.Yh).layoutManager = GridLayoutManager(this, 6)
        findViewById<ScrollDisabledRecyclerView>(R.id.Zh).layoutManager = LinearLayoutManager(this)
    }

    private fun fetchNiftyValues() {
        // CountDownTimer with a 500 ms total and a 500 ms interval acts as a single delayed
        // callback; onFinish runs about half a second after start.
        object : CountDownTimer(500, 500) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                val niftyValue = NiftyValueRepo.niftyValue.replace(",","").trim { it <= ' ' }
                val niftyHigh = NiftyValueRepo.niftyHigh.replace(",","").trim { it <= ' ' }
                val niftyLow = NiftyValueRepo.niftyLow.replace(",","").trim { it <= ' ' }

                Log.d("NiftyValue",niftyValue)
                Log.d("NiftyHigh",niftyHigh)
                Log.d("NiftyLow",niftyLow)

                if (niftyHigh.isNotEmpty())
                    findViewById<MyEditTextRegular>(R.id.m5).setText(niftyLow)
                if (niftyLow.isNotEmpty())
                    findViewById<MyEditTextRegular>(R.id.k5).setText(niftyHigh)
                if (niftyValue.isNotEmpty())
                    findViewById<MyEditTextRegular>(R.id.i5).setText(niftyValue)

                // Runs the same path as a user tap, so if the low or high field is still empty, a
                // message dialog appears instead of results.
                findViewById<MyButtonRegular>(R.id.q0).performClick()
            }
        }.start()
    }

    private fun setupListeners() {
        findViewById<MyButtonRegular>(R.id.q0).setOnClickListener(this)

        // Each toggle recalculates only when both the low and high fields hold text.
        findViewById<MyRadioButton>(R.id.pg).setOnCheckedChangeListener { buttonView, isChecked ->
            onUptrendToggled(this, buttonView, isChecked)
        }

        findViewById<MyRadioButton>(R.id.og).setOnCheckedChangeListener { buttonView, isChecked ->
            onSortToggled(this, buttonView, isChecked)
        }
    }

    /**
     * Each title doubles as its level: buildLevel strips the percent sign, so "23.60%" gives 23.6.
     */
    private fun populateRetracementLevels() {
        val list = ArrayList<FibRetracementModel>()

        list.add(buildLevel("23.60%", true))
        list.add(buildLevel("38.20%", true))
        list.add(buildLevel("50%", true))
        list.add(buildLevel("61.80%", true))
        list.add(buildLevel("80%", true))
        list.add(buildLevel("100%", true))

        // The rows stay in the listed order unless og is checked.
        sortLevels(list, true)

        val adapter = FibRetracementAdapter(this@FibonacciCalculatorActivity, list)
        val scaleAdapter = ScaleInAnimationAdapter(adapter)
        findViewById<ScrollDisabledRecyclerView>(R.id.Gg).adapter = scaleAdapter
    }

    private fun populateExtensionLevels() {
        val list = ArrayList<FibRetracementModel>()

        list.add(buildLevel("61.80%", false))
        list.add(buildLevel("100%", false))
        list.add(buildLevel("138.20%", false))
        list.add(buildLevel("161.80%", false))
        list.add(buildLevel("200%", false))
        list.add(buildLevel("261.80%", false))

        sortLevels(list, false)

        val retracementAdapter1 = FibRetracementAdapter(this@FibonacciCalculatorActivity, list)
        val scaleAdapter1 = ScaleInAnimationAdapter(retracementAdapter1)
        findViewById<ScrollDisabledRecyclerView>(R.id.Ag).adapter = scaleAdapter1
    }

    /**
     * Always returns a model. When any value fails to parse, strValue is left empty and the row is
     * still shown.
     */
    private fun buildLevel(title: String, isRetracement: Boolean): FibRetracementModel {
        val fibRetracementModel = FibRetracementModel()
        fibRetracementModel.strTitle = title

        try {
            val strValue  = if(findViewById<MyEditTextRegular>(R.id.i5).text.toString().trim { it <= ' ' }.isNotEmpty())
                findViewById<MyEditTextRegular>(R.id.i5).text.toString().trim { it <= ' ' }.toDouble() else 0.0
            val strLow = findViewById<MyEditTextRegular>(R.id.m5).text.toString().trim { it <= ' ' }.toDouble()
            val strHigh = findViewById<MyEditTextRegular>(R.id.k5).text.toString().trim { it <= ' ' }.toDouble()
            val level = title.replace("%", "").toDouble()

            // Four formulas are chosen from two flags: retracement or extension, and pg checked
            // (uptrend) or not (downtrend). Only the extension formulas take the current value.
            val value = when {
                isRetracement -> {
                    if (findViewById<MyRadioButton>(R.id.pg).isChecked)
                        fibRetracementModel.getRetracementValueUptrend(strLow, strHigh, level)
                    else
                        fibRetracementModel.getRetracementValueDowntrend(strLow, strHigh, level)
                }
                else -> {
                    if (findViewById<MyRadioButton>(R.id.pg).isChecked)
                        fibRetracementModel.getExtensionValueUptrend(strLow, strHigh, strValue, level)
                    else
                        fibRetracementModel.getExtensionValueDowntrend(strLow, strHigh, strValue, level)
                }
            }
            // Locale.ENGLISH forces a dot decimal separator, so comparePercentages can parse the
            // text back. For example, 1234.5 becomes "1234.50".
            fibRetracementModel.strValue = String.format(Locale.ENGLISH, "%.2f", value)
        } catch (e: Exception) {
            fibRetracementModel.strValue = ""
            Log.d("NumberFormat", "$e")
        }

        return fibRetracementModel
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.q0 -> {
                try {
                    val dialogMsg = DialogMsg(this@FibonacciCalculatorActivity)
                    // The low field is checked before the high field, and only the first empty one
                    // is reported; nothing is recalculated in that case.
                    if (findViewById<MyEditTextRegular>(R.id.m5).text.toString().trim { it <= ' ' }.isEmpty()) {
                        dialogMsg.showMessage("Please enter low value")
                    } else if (findViewById<MyEditTextRegular>(R.id.k5).text.toString().trim { it <= ' ' }.isEmpty()) {
                        dialogMsg.showMessage("Please enter high value")
                    } else {
                        try {
                            // Hiding the keyboard throws when no view has focus, because of the !!
                            // on currentFocus. The error is swallowed so the calculation
                            // continues.
                            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                        } catch (e: Exception) {
                        }

                        val strLow = findViewById<MyEditTextRegular>(R.id.m5).text.toString().trim { it <= ' ' }.toDouble()
                        val strHigh = findViewById<MyEditTextRegular>(R.id.k5).text.toString().trim { it <= ' ' }.toDouble()
                        // The sign follows the trend radio. With low 100 and high 150, uptrend
                        // shows "50.00" and downtrend shows "-50.00".
                        val difference = if (findViewById<MyRadioButton>(R.id.pg).isChecked)
                            (strHigh - strLow) else (strLow - strHigh)

                        findViewById<MyTextViewRegular>(R.id.sq).text = String.format(Locale.ENGLISH,"%.2f",difference)

                        MyFirebaseAnalytics(this@FibonacciCalculatorActivity)
                            .logSelectContent(MyFirebaseAnalytics.calculateEvent,"Fibonacci Calculator")

                        populateRetracementLevels()
                        populateExtensionLevels()
                    }
                } catch (e: Exception) {
                    // Reached when low or high is non-numeric; the difference and level lists are
                    // then left as they were.
                    Log.d("Exception_Number", "$e")
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hides the navigation bar again each time the window regains focus.
        if (hasFocus)
            MyUtils.hideNavigationBar(this@FibonacciCalculatorActivity)
    }

    private fun sortLevels(list: ArrayList<FibRetracementModel>, ascending: Boolean) {
        if (findViewById<MyRadioButton>(R.id.og).isChecked) {
            // The list is sorted in place; Collections.sort is stable, so rows that compare equal
            // keep their listed order.
            Collections.sort(list) { lhs, rhs -> comparePercentages(ascending, lhs, rhs) }
        }
    }

    companion object {
        /**
         * Values are rounded to whole numbers before comparing, so rows within half a unit compare
         * as equal. With ascending true, "120.40" against "130.60" gives 131 - 120 = 11, placing
         * lhs after rhs. An empty or unparsable strValue yields 0.
         */
        fun comparePercentages(ascending: Boolean, lhs: FibRetracementModel, rhs: FibRetracementModel): Int {
            return try {
                val mValue1 = lhs.strValue.replace("%", "").toDouble().roundToInt()
                val mValue2 = rhs.strValue.replace("%", "").toDouble().roundToInt()
                if (ascending) mValue2 - mValue1 else mValue1 - mValue2
            } catch (e: Exception) {
                Log.d("NumFormatOrRangeIssue", "$e")
                0
            }
        }
        /**
         * Both toggle handlers ignore which button changed and its state; they only rerun the
         * calculation.
         */
        internal fun onUptrendToggled(context: FibonacciCalculatorActivity, buttonView: CompoundButton, isChecked: Boolean) {
            context.triggerCalculationIfValid()
        }

        internal fun onSortToggled(context: FibonacciCalculatorActivity, buttonView: CompoundButton, isChecked: Boolean) {
            context.triggerCalculationIfValid()
        }

        /**
         * Returns the activity's own list rather than a copy, so changes made by
         * CalculateSpotsTimer are seen by the activity.
         */
        internal fun getCalculatedSpots(activity: FibonacciCalculatorActivity): ArrayList<FibAiModel> {
            return activity.calculatedSpots
        }
    }

    private fun triggerCalculationIfValid() {
        if (findViewById<MyEditTextRegular>(R.id.m5).text.toString().trim { it <= ' ' }.isNotEmpty() &&
            findViewById<MyEditTextRegular>(R.id.k5).text.toString().trim { it <= ' ' }.isNotEmpty()) {
            // Uses performClick so the recalculation goes through onClick with its validation and
            // error handling.
            findViewById<MyButtonRegular>(R.id.q0).performClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Screen tracking is logged on every resume, not only on first creation.
        MyFirebaseAnalytics(this).trackScreen("Fibonacci Calculator",FibonacciCalculatorActivity::class.java)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            // Empties the three spot lists and refreshes the Yh and Zh adapters when present; the
            // retracement and extension lists are left unchanged.
            R.id.iconRefresh -> {
                lowerlimitFibAiModels.clear()
                higherlimitFibAiModels.clear()
                calculatedSpots.clear()
                if (findViewById<ScrollDisabledRecyclerView>(R.id.Yh).adapter != null)
                    findViewById<ScrollDisabledRecyclerView>(R.id.Yh).adapter!!.notifyDataSetChanged()
                if (findViewById<ScrollDisabledRecyclerView>(R.id.Zh).adapter != null)
                    findViewById<ScrollDisabledRecyclerView>(R.id.Zh).adapter!!.notifyDataSetChanged()
            }
        }
        // Every item, including the handled ones, is also passed to the superclass, and its result
        // is returned.
        return super.onOptionsItemSelected(item)
    }
}
