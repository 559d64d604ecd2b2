/*
 * Shows a filter form for the broker list, made of radio buttons, check boxes and a range bar for
 * annual AMC whose bounds come from the static minAnnualAmc and maxAnnualAmc of
 * BrokersListActivity. In onCreate the range bar is set up before restoreFilterSelections, so
 * restored pin values land on a bar whose ticks are already set. Choosing "done" turns the checked
 * controls into coded strings, puts them in a JSON object and counts the non-blank ones. If any
 * are set, the activity's own intent is sent to BrokersListActivity with that JSON and count, and
 * this activity finishes. The same JSON, when it arrives in the "FilterJson" extra, is read back
 * to refill the form, while adClass is created in onCreate and driven by the pause, resume and
 * destroy callbacks.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.appyvet.rangebar.RangeBar

import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyCheckBox
import `in`.valririx.custom_views.MyRadioButton
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.SetUpToolbar

import org.json.JSONObject

class CompareBrokerFilterActivity : AppCompatActivity() {
    /**
     * Assigned near the end of onCreate and used in onPause, onResume and onDestroy, which all run
     * after onCreate.
     */
    private lateinit var adClass: AdClass

    /**
     * Holds views already found by findCachedView, so the many repeated lookups in
     * onOptionsItemSelected and restoreFilterSelections skip findViewById.
     */
    val viewCache: MutableMap<Int, View> =
        mutableMapOf()

    // Only views that were found are cached
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        // Every caller applies !! and a cast to this result, so an id not in the layout, or a view
        // of another type, throws at the call site.
        return view
    }

    /**
     * Holds "left,right" pin values and is written only by the range bar's change listener, so it
     * stays empty, and adds nothing to filterCount, until that listener runs.
     */
    private var selectedAmc: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compare_broker_filter)

        SetUpToolbar.setUpToolbarWithTitle(this, "Filter Brokers", true)

        // These labels show the raw bound strings; setupRangeBar parses the same strings into
        // floats for the bar's ticks.
        findCachedView(R.id.zo)!!.let { it as MyTextViewRegular }.text = BrokersListActivity.minAnnualAmc
        findCachedView(R.id.ur)!!.let { it as MyTextViewRegular }.text = BrokersListActivity.maxAnnualAmc

        // Must run before restoreFilterSelections so restored pins are set against the new tick
        // range.
        setupRangeBar()
        restoreFilterSelections()

        adClass = AdClass(this)
        adClass.showAd()
    }



    private fun setupRangeBar() {
        // If either bound fails to parse as a float, the exception is swallowed and the bar keeps
        // the ticks from its layout; for example "0" and "500" give tickStart 0f and tickEnd 500f.
        try{
        val minAmc = BrokersListActivity.minAnnualAmc.toFloat()
        val maxAmc = BrokersListActivity.maxAnnualAmc.toFloat()
            findCachedView(R.id.hg)!!.let {
                it as RangeBar
                it.tickStart = minAmc
                it.tickEnd = maxAmc
            }
        }catch (e: Exception){}
        // The listener is attached outside the try, so it is set even when the tick setup failed.
        findCachedView(R.id.hg)!!.let {
            it as RangeBar
            // Pin values are joined with a comma; pins reading "100" and "300" store "100,300",
            // the format restoreFilterSelections splits later.
            it.setOnRangeBarChangeListener { rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue ->
                selectedAmc = "$leftPinValue,$rightPinValue"
                Log.v("SelectedAmc", selectedAmc)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_broker_filter, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This is the intent that started this screen, so any extras it came with, such as an
        // earlier FilterJson, travel along when it is reused below.
        val resultIntent = intent
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.done -> {
                // The first checked button in each group picks the code; a group with nothing
                // checked gives "", which countIfNotBlank does not count.
                val selectedBrokerType =  when{
                    findCachedView(R.id.Uf)!!.let { it as MyRadioButton }.isChecked -> "1"
                    findCachedView(R.id.Vf)!!.let { it as MyRadioButton }.isChecked -> "2"
                    else -> ""
                }

                val selectedBrokerageType =  when{
                    findCachedView(R.id.Wf)!!.let { it as MyRadioButton }.isChecked -> "1"
                    findCachedView(R.id.Xf)!!.let { it as MyRadioButton }.isChecked -> "2"
                    findCachedView(R.id.Yf)!!.let { it as MyRadioButton }.isChecked -> "3"
                    else -> ""
                }

                // Each checked box appends ",n" and the leading comma is cut below; M2 and O2
                // checked give ",1,3", then "1,3".
                var selectedExchanges = ""
                if (findCachedView(R.id.M2)!!.let { it as MyCheckBox }.isChecked) {
                    selectedExchanges += ",1"
                }
                if (findCachedView(R.id.N2)!!.let { it as MyCheckBox }.isChecked) {
                    selectedExchanges += ",2"
                }
                if (findCachedView(R.id.O2)!!.let { it as MyCheckBox }.isChecked) {
                    selectedExchanges += ",3"
                }
                // With nothing checked the string is "" and fails this test, so substring is only
                // called when there is a comma to drop.
                if (selectedExchanges.trim().length > 1) {
                    selectedExchanges = selectedExchanges.substring(1)
                }

                var selectedPlatforms = ""
                if (findCachedView(R.id.n3)!!.let { it as MyCheckBox }.isChecked) {
                    selectedPlatforms += ",1"
                }
                if (findCachedView(R.id.o3)!!.let { it as MyCheckBox }.isChecked) {
                    selectedPlatforms += ",2"
                }
                if (findCachedView(R.id.p3)!!.let { it as MyCheckBox }.isChecked) {
                    selectedPlatforms += ",3"
                }
                if (findCachedView(R.id.q3)!!.let { it as MyCheckBox }.isChecked) {
                    selectedPlatforms += ",4"
                }
                if (findCachedView(R.id.r3)!!.let { it as MyCheckBox }.isChecked) {
                    selectedPlatforms += ",5"
                }
                if (selectedPlatforms.trim().length > 1) {
                    selectedPlatforms = selectedPlatforms.substring(1)
                }

                // This group and the IPO group use "1" and "0" as codes, while the others start at
                // "1".
                val selectedFreeLiveCharts = when{
                    findCachedView(R.id.dg)!!.let { it as MyRadioButton }.isChecked -> "1"
                    findCachedView(R.id.cg)!!.let { it as MyRadioButton }.isChecked -> "0"
                    else -> ""
                }

                val selectedAdvisory = when{
                    findCachedView(R.id.Rf)!!.let { it as MyRadioButton }.isChecked -> "1"
                    findCachedView(R.id.Sf)!!.let { it as MyRadioButton }.isChecked -> "2"
                    findCachedView(R.id.Tf)!!.let { it as MyRadioButton }.isChecked -> "3"
                    else -> ""
                }

                val selectedIPO = when{
                    findCachedView(R.id.fg)!!.let { it as MyRadioButton }.isChecked -> "1"
                    findCachedView(R.id.eg)!!.let { it as MyRadioButton }.isChecked -> "0"
                    else -> ""
                }

                // Stays "" if building the JSON throws; filterCount then keeps whatever it had
                // counted before the failure.
                var jsonFilter = ""

                // Counts categories, not boxes: exchanges "1,3" adds one, as does a single radio
                // choice.
                var filterCount = 0
                try{
                    val filterJson = JSONObject()
                    filterJson.put("broker_type", selectedBrokerType)
                    filterCount = countIfNotBlank(filterCount, selectedBrokerType)

                    filterJson.put("brokerage_type", selectedBrokerageType)
                    filterCount = countIfNotBlank(filterCount, selectedBrokerageType)

                    filterJson.put("exchanges", selectedExchanges)
                    filterCount = countIfNotBlank(filterCount, selectedExchanges)

                    filterJson.put("trading_platforms", selectedPlatforms)
                    filterCount = countIfNotBlank(filterCount, selectedPlatforms)

                    filterJson.put("free_live_charts", selectedFreeLiveCharts)
                    filterCount = countIfNotBlank(filterCount, selectedFreeLiveCharts)

                    filterJson.put("advisory", selectedAdvisory)
                    filterCount = countIfNotBlank(filterCount, selectedAdvisory)

                    filterJson.put("ipo_application", selectedIPO)
                    filterCount = countIfNotBlank(filterCount, selectedIPO)

                    filterJson.put("annual_amc", selectedAmc)
                    filterCount = countIfNotBlank(filterCount, selectedAmc)

                    jsonFilter = filterJson.toString()
                    Log.v("JsonFilter", jsonFilter)
                }catch (e: Exception){
                    Log.v("ExceptionJson","$e")
                }


                // With no filter chosen, a toast is shown and the screen stays open for another
                // try.
                if (filterCount == 0){
                    Toast.makeText(
                        applicationContext,
                        "Please select at least one filter to apply",
                        Toast.LENGTH_LONG
                    ).show()

                    return super.onOptionsItemSelected(item)
                }else{
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing BrokersListActivity in the task
                    // and clears the activities above it, this one included.
                    resultIntent.setClass(this,BrokersListActivity::class.java)
                    resultIntent.putExtra("Filter", true)
                    resultIntent.putExtra("FilterJson", jsonFilter)
                    resultIntent.putExtra("FilterCount", filterCount)
                    resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(resultIntent)
                    finish()
                }
            }

            R.id.reset -> {
                //Open Brokers List
                resultIntent.setClass(this,BrokersListActivity::class.java)
                // Reset does not call finish(); this screen is closed only by CLEAR_TOP, when
                // BrokersListActivity sits below it in the task.
                resultIntent.putExtra("Filter", false)
                resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(resultIntent)

            }
        }

        // Reached for home, reset, any other item, and a successful done.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // The ad is released before the framework tears down the activity.
        adClass.destroyAd()
        super.onDestroy()
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        //----- Track this screen -----
        val tracker =
            MyFirebaseAnalytics(this)
        // A new tracker is made on every resume, so the screen is logged each time it returns to
        // the foreground.
        tracker.trackScreen("Filter Brokers", this@CompareBrokerFilterActivity::class.java)
    }

    override fun onStart() {
        super.onStart()
        MyUtils.onActivityStarted(this)
    }

    /**
     * Adds one only when the trimmed option has text; (2, "1,3") returns 3 and (2, " ") returns 2.
     */
    private fun countIfNotBlank(filterCount: Int, option: String): Int {
        return if (option.trim().isNotEmpty()){
            filterCount + 1
        }else{
            filterCount
        }
    }

    private fun restoreFilterSelections() {
        try {
            // With no extras or no FilterJson, the !! throws into the catch below and the form
            // keeps its layout defaults.
            val prevFilterJson = intent.extras!!.getString("FilterJson")!!

            val jsonObject = JSONObject(prevFilterJson)

            //Restore Broker Type value
            if (jsonObject.getString("broker_type")
                .equals("1", true)
            ) {
                findCachedView(R.id.Uf)!!.let { it as MyRadioButton }.isChecked = true
            } else if (jsonObject.getString("broker_type")
                    .equals("2", true)
            ) {
                findCachedView(R.id.Vf)!!.let { it as MyRadioButton }.isChecked = true
            }


            //Restore Brokerage Type value
            if (jsonObject.getString("brokerage_type")
                .equals("1", true)
            ) {
                findCachedView(R.id.Wf)!!.let { it as MyRadioButton }.isChecked = true
            } else if (jsonObject.getString("brokerage_type")
                    .equals("2", true)
            ) {
                findCachedView(R.id.Xf)!!.let { it as MyRadioButton }.isChecked = true
            } else if (jsonObject.getString("brokerage_type")
                    .equals("3", true)
            ) {
                findCachedView(R.id.Yf)!!.let { it as MyRadioButton }.isChecked = true
            }


            //Restore Free Live Charts
            if (jsonObject.getString("free_live_charts")
                .equals("1", true)
            ) {
                findCachedView(R.id.dg)!!.let { it as MyRadioButton }.isChecked = true
            } else if (jsonObject.getString("free_live_charts")
                    .equals("0", true)
            ) {
                findCachedView(R.id.cg)!!.let { it as MyRadioButton }.isChecked = true
            }


            //Restore Advisory
            if (jsonObject.getString("advisory").equals("1", true)) {
                findCachedView(R.id.Rf)!!.let { it as MyRadioButton }.isChecked = true
            } else if (jsonObject.getString("advisory").equals("2", true)) {
                findCachedView(R.id.Sf)!!.let { it as MyRadioButton }.isChecked = true
            } else if (jsonObject.getString("advisory").equals("3", true)) {
                findCachedView(R.id.Tf)!!.let { it as MyRadioButton }.isChecked = true
            }


            //Restore IPO Application
            if (jsonObject.getString("ipo_application").equals("1", true)) {
                findCachedView(R.id.fg)!!.let { it as MyRadioButton }.isChecked = true
            } else if (jsonObject.getString("ipo_application").equals("0", true)) {
                findCachedView(R.id.eg)!!.let { it as MyRadioButton }.isChecked = true
            }

            //Restore Exchanges selection
            findCachedView(R.id.M2)!!.let { it as MyCheckBox }.isChecked =
                jsonObject.getString("exchanges").contains("1")
            findCachedView(R.id.N2)!!.let { it as MyCheckBox }.isChecked =
                jsonObject.getString("exchanges").contains("2")
            findCachedView(R.id.O2)!!.let { it as MyCheckBox }.isChecked =
                jsonObject.getString("exchanges").contains("3")


            //Restore Trading Platforms selection
            findCachedView(R.id.n3)!!.let { it as MyCheckBox }.isChecked =
                jsonObject.getString("trading_platforms").contains("1")
            findCachedView(R.id.o3)!!.let { it as MyCheckBox }.isChecked =
                jsonObject.getString("trading_platforms").contains("2")
            findCachedView(R.id.p3)!!.let { it as MyCheckBox }.isChecked =
                jsonObject.getString("trading_platforms").contains("3")
            findCachedView(R.id.q3)!!.let { it as MyCheckBox }.isChecked =
                jsonObject.getString("trading_platforms").contains("4")
            findCachedView(R.id.r3)!!.let { it as MyCheckBox }.isChecked =
                jsonObject.getString("trading_platforms").contains("5")


            //Restore Annual Amc selection
            Log.v("AnnualAmc", jsonObject.getString("annual_amc"))
            // Pins are restored only for a stored "left,right" pair; "100,300" splits into "100"
            // and "300", which are set by value, and a value that fails toFloat is caught below.
            // This method does not assign selectedAmc itself.
            if (jsonObject.getString("annual_amc").contains(",")) {
                val prevAnnualAmcSelection =
                    jsonObject.getString("annual_amc").split(",".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                findCachedView(R.id.hg)!!.let {
                    it as RangeBar
                    it.setRangePinsByValue(
                        prevAnnualAmcSelection[0].toFloat(),
                        prevAnnualAmcSelection[1].toFloat()
                    )
                }
            }

        } catch (e: Exception) {
            // Any failure while restoring is logged only, so the screen still opens with whatever
            // was restored.
            Log.v("ExceptionPreFilter", "$e")
        }
    }
}
