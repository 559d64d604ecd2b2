/*
 * Takes a reference value and a list of input points, derives six Fibonacci retracement levels for
 * each input, and groups the sorted levels into ranges between neighbouring values, with the
 * narrowest third marked as dense. Input rows live in inputModels and are edited through
 * FibInputsAdapter callbacks, while a text watcher parses the reference field into highValue.
 * Calculate or a row delete runs validateAndCalculate, which checks every row against highValue
 * for the chosen mode and then starts CalculateAsync. That task runs computeRetracements,
 * computeFibPoints and computeClusters in that order, since each reads the list the one before
 * fills, and then binds new adapters. The support and resistance radio buttons switch labels and
 * image, choose the validation rule and set the cluster sort direction.
 */
package `in`.valririx.activities

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.github.mikephil.charting.data.Entry

import `in`.valririx.R
import `in`.valririx.adapter.FibInputsAdapter
import `in`.valririx.adapter.FibPointsAdapter
import `in`.valririx.adapter.FibPointsResultsAdapter
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.showMessage
import `in`.valririx.dialogs.MyDialog
import `in`.valririx.model.FibAiModel
import `in`.valririx.model.FibInputModel
import `in`.valririx.model.FibRetracementModel
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.SetUpToolbar

import kotlinx.android.synthetic.main.activity_fibonacci_spots.*

import java.util.Locale
import kotlin.math.abs

class FibonacciSpotsActivity : AppCompatActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /*Variables Starts*/
    private val inputModels = ArrayList<FibInputModel>()
    /**
     * Holds the six fixed percentages followed by every retracement value, and feeds the
     * six-column points grid.
     */
    private val fibLevels = ArrayList<Double>()
    /**
     * Holds only the retracement values; computeClusters sorts it in place before measuring gaps.
     */
    private val pointValues = ArrayList<Double>()
    /**
     * Holds six entries per input row in level order from 23.6 to 100, rebuilt on each
     * calculation.
     */
    private val retracementModels = ArrayList<FibRetracementModel>()
    private var inputsAdapter: FibInputsAdapter? = null
    /**
     * Last value the watcher parsed from the reference field. Every row's high point in
     * computeRetracements comes from here, not from the row's own high.
     */
    private var highValue = 0.0
    /**
     * Set true by the Calculate button and false by a row delete, so only button runs open the
     * clusters dialog.
     */
    private var calculateRequested = false
    /**
     * Gaps between distinct neighbouring point values, ordered by lowerLimit for the mode; shown
     * in the retracement list and the dialog.
     */
    private val clusterModels = ArrayList<FibAiModel>()
    /**
     * One-based index labels paired with the sorted point entries below.
     */
    private val labels = ArrayList<String>()
    private val list = ArrayList<Entry>()
    private val colors = ArrayList<Int>()
    /*Variables Ends*/

    /*Functions Starts*/
    private fun setupInputsAdapter() {
        // The first row takes the current highValue, which is still 0.0 when this runs from
        // onCreate.
        inputModels.clear()
        inputModels.add(createInputModel(highValue = highValue))
        inputsAdapter = FibInputsAdapter(
            inputModels, this@FibonacciSpotsActivity,
            object : FibInputsAdapter.OnDeleteListener {
                // Negative positions are ignored. After removal the results are recomputed with
                // calculateRequested cleared, so the lists refresh without the clusters dialog; a
                // blank reference field still stops this with a toast.
                override fun onDelete(position: Int) {
                    if (position >= 0) {
                        inputModels.removeAt(position)
                        inputsAdapter!!.notifyDataSetChanged()
                        calculateRequested = false
                        validateAndCalculate()
                    }
                }
            },
            object : FibInputsAdapter.OnTextChangeListener {
                // Writes the edited numbers into the model object the adapter holds. Nothing is
                // recomputed here; the values take effect on the next Calculate or delete.
                override fun onValueChanged(
                    position: Int, lowPoint: Double,
                    highPoint: Double, customVal: Double
                ) {
                    val model = inputModels[position]
                    model.low = lowPoint
                    model.high = highPoint
                    model.custom = customVal
                    Log.d("Position", "" + position)
                    Log.d("LowHigh", "Low: " + lowPoint + " - High: " + highPoint)
                    inputModels[position] = model
                }
            }
        )
        rvFibInputs.adapter = inputsAdapter
    }

    private fun computeFibPoints() {
        try {
            fibLevels.clear()
            pointValues.clear()
            fibLevels.add(23.6)
            fibLevels.add(38.2)
            fibLevels.add(50.0)
            fibLevels.add(61.8)
            fibLevels.add(80.0)
            fibLevels.add(100.0)

            retracementModels.forEach {
                val value = it.strValue.toDouble()
                fibLevels.add(value)
                pointValues.add(value)
            }
        } catch (ex: Exception) {
            Log.d("ExcFibPoints", "" + ex)
        }
    }


    /**
     * Each input row yields six models in level order, all through the uptrend retracement branch.
     * The row's low, the shared highValue and the row's custom value are passed. Example: two rows
     * give twelve models.
     */
    private fun computeRetracements() {
        retracementModels.clear()
        inputModels.forEach {
            retracementModels.add(
                calculateRetracement(
                    title = "23.60%", upTrend = true,
                    lowPoint = it.low, highPoint = highValue,
                    wavePoint = it.custom, isUpTrend = true
                )
            )
            retracementModels.add(
                calculateRetracement(
                    title = "38.20%", upTrend = true,
                    lowPoint = it.low, highPoint = highValue,
                    wavePoint = it.custom, isUpTrend = true
                )
            )
            retracementModels.add(
                calculateRetracement(
                    title = "50%", upTrend = true,
                    lowPoint = it.low, highPoint = highValue,
                    wavePoint = it.custom, isUpTrend = true
                )
            )
            retracementModels.add(
                calculateRetracement(
                    title = "61.80%", upTrend = true,
                    lowPoint = it.low, highPoint = highValue,
                    wavePoint = it.custom, isUpTrend = true
                )
            )
            retracementModels.add(
                calculateRetracement(
                    title = "80%", upTrend = true,
                    lowPoint = it.low, highPoint = highValue,
                    wavePoint = it.custom, isUpTrend = true
                )
            )
            retracementModels.add(
                calculateRetracement(
                    title = "100%", upTrend = true,
                    lowPoint = it.low, highPoint = highValue,
                    wavePoint = it.custom, isUpTrend = true
                )
            )
        }

    }

    /**
     * Low and custom default to 0.0, so only the high value must be passed.
     */
    private fun createInputModel(lowPoint: Double = 0.0, highValue: Double, custom: Double = 0.0): FibInputModel {
        val model = FibInputModel()
        model.low = lowPoint
        model.high = highValue
        model.custom = custom
        return model
    }


    /**
     * Stores the title, strips its percent sign and parses the rest as the level, so "61.80%"
     * becomes 61.8. upTrend picks retracement over extension, and isUpTrend picks the uptrend
     * variant of either. Only the extension formulas receive wavePoint.
     */
    private fun calculateRetracement(
        title: String, upTrend: Boolean, lowPoint: Double,
        highPoint: Double, wavePoint: Double, isUpTrend: Boolean
    ): FibRetracementModel {
        val model = FibRetracementModel()
        model.strTitle = title
        try {
            val titleVal = title.replace("%", "").toDouble()
            val value: Double
            value = if (upTrend) {
                if (isUpTrend) {
                    model.getRetracementValueUptrend(lowPoint, highPoint, titleVal)
                } else {
                    model.getRetracementValueDowntrend(lowPoint, highPoint, titleVal)
                }
            } else {
                if (isUpTrend) {
                    model.getExtensionValueUptrend(lowPoint, highPoint, wavePoint, titleVal)
                } else {
                    model.getExtensionValueDowntrend(lowPoint, highPoint, wavePoint, titleVal)
                }
            }
            model.strValue = String.format(Locale.ENGLISH, "%.2f", value)
        } catch (ex: Exception) {
            // An empty value marks the failure; computeFibPoints stops at the first such entry.
            model.strValue = ""
            Log.d("NumberFormat", "" + ex)
        }
        return model
    }

    /**
     * Turns each pair of neighbouring distinct sorted values into a FibAiModel holding the gap and
     * both limits. It then flags the narrowest third of the gaps as dense and orders the models
     * for the chosen mode.
     */
    private fun computeClusters() {
        labels.clear()
        list.clear()

        // Sorting in place leaves pointValues ascending for anything that reads it later.
        pointValues.sort()
        for (i in pointValues.indices) {
            val value = pointValues[i].toFloat()
            labels.add("" + (i + 1))
            // Each point becomes a chart entry with its value at x index i.
            list.add(Entry(value, i))
            colors.add(ContextCompat.getColor(applicationContext, R.color.colorRed))
        }

        val clusterList = ArrayList<FibAiModel>()
        clusterModels.clear()
        // Example: sorted [10, 12, 12, 15, 20] gives the gaps 10 to 12 (2), 12 to 15 (3) and 15 to
        // 20 (5). The 12 to 12 pair is skipped because equal values compare as 0. The index stored
        // is the position of the upper value.
        for (i in pointValues.indices) {
            val highValue = pointValues[i]
            if (i > 0) {
                val lowValue = pointValues[i - 1]
                val difference = abs(highValue - lowValue)
                if (lowValue.compareTo(highValue) != 0) {
                    // The same instance goes into clusterList and clusterModels, so a flag set
                    // through one list shows in the other.
                    val model = FibAiModel(i, difference, lowValue, highValue)
                    clusterList.add(model)
                    model.isDenseRange = false
                    clusterModels.add(model)
                }
            }
        }

        Log.d("Fib_Values", "--------After Sorting--------")
        // Narrowest gaps between neighbouring points first
        clusterList.sortWith(Comparator { one, two -> one.valueDiff.compareTo(two.valueDiff) })
        var count = 0
        clusterList.forEach {
            // The first third of the narrowest gaps count as dense ranges
            it.isDenseRange = count < clusterList.size / 3
            if (it.isDenseRange) {
                // Finds the model with the same limits in clusterModels and flags it there. In a
                // sorted list of distinct pairs each limit pair occurs once, so this reaches the
                // shared instance.
                var position = 0
                for (model in clusterModels) {
                    if (model.lowerLimit == it.lowerLimit && model.higherLimit == it.higherLimit) {
                        model.isDenseRange = true
                        clusterModels[position] = model
                        break
                    }
                    position++
                }
                Log.d("Fib_Values", "" + it.toString())
            }

            count++
        }

        // clusterModels is already ascending by lowerLimit from the sorted pass above. If neither
        // button is checked, that order stays.
        if (radResistance.isChecked) {
            // Highest lower limit first
            clusterModels.sortWith(Comparator { one, two -> two.lowerLimit.compareTo(one.lowerLimit) })
        } else if (radSupport.isChecked) {
            // Lowest lower limit first
            clusterModels.sortWith(Comparator { one, two -> one.lowerLimit.compareTo(two.lowerLimit) })
        }
    }

    /*Functions Ends*/

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only the button that becomes checked updates the texts and image. The adapter refresh at
        // the end runs on every call, checked or not.
        if (buttonView.id == R.id.radSupport) {
            if (isChecked) {
                // In support mode the reference field is a recent high and the rows are low
                // points. Resistance mode swaps both.
                inLayHigh.hint = "Recent High*"

                btnAddInput.text = "Add L1, L2..."

                findViewById<MyTextViewRegular>(R.id.txtClustersTitle).text = "Support Clusters"
                Glide.with(applicationContext)
                    .load(R.drawable.ic_saucer_up)
                    .into(imgSaucer)

                findViewById<MyTextViewRegular>(R.id.txtRetraceTitle).text = "Retracements from multiple low points"
            }
        } else if (buttonView.id == R.id.radResistance) {
            if (isChecked) {
                inLayHigh.hint = "Recent Low*"

                btnAddInput.text = "Add H1, H2..."

                findViewById<MyTextViewRegular>(R.id.txtClustersTitle).text = "Resistance Clusters"
                Glide.with(applicationContext)
                    .load(R.drawable.ic_saucer_down)
                    .into(imgSaucer)

                findViewById<MyTextViewRegular>(R.id.txtRetraceTitle).text = "Retracements from multiple high points"
            }
        }

        // The adapter is created after these listeners are registered, so it may still be null
        // here.
        inputsAdapter?.let {
            it.setFromLow(radSupport.isChecked)
            it.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnCalculate -> {
                // Marks the run as user-requested so that onPostExecute opens the clusters dialog.
                calculateRequested = true
                validateAndCalculate()
            }
            R.id.btnAddInput -> {
                // New rows take the current highValue. A row added after others copies the last
                // row's custom value and starts its low at 0.0.
                if (inputModels.isEmpty()) {
                    inputModels.add(createInputModel(highValue = highValue))
                } else {
                    val lastIndex = inputModels.size - 1
                    val model = inputModels[lastIndex]
                    Log.d("FibInputModelInsert", "" + model.toString())
                    inputModels.add(createInputModel(highValue = highValue, custom = model.custom))
                }
                inputsAdapter?.let {
                    it.notifyDataSetChanged()
                }
            }
        }
    }

    private fun setupClickListeners() {
        btnAddInput.setOnClickListener(this)
        btnCalculate.setOnClickListener(this)
    }

    /**
     * Lists clusterModels in the order computeClusters left them. The dialog title follows the
     * current mode.
     */
    private fun showClustersDialog() {
        val intHeight = MyDialog(this@FibonacciSpotsActivity)
            .createDialog(R.layout.dialog_more_details)
        val imgClose = intHeight.findViewById<ImageView>(R.id.imgClose)
        val txtTitle = intHeight.findViewById<TextView>(R.id.txtTitle)
        txtTitle.text = if (radSupport.isChecked) "Support Clusters" else "Resistance Clusters"
        imgClose.setOnClickListener { intHeight.dismiss() }
        val rvDialog = intHeight.findViewById<RecyclerView>(R.id.rvDialog)
        rvDialog.layoutManager = LinearLayoutManager(applicationContext)
        rvDialog.adapter = FibPointsResultsAdapter(this@FibonacciSpotsActivity, clusterModels, radSupport.isChecked)
        intHeight.show()
    }

    /**
     * Goes on only when the reference field has visible text. It then requires each row to lie on
     * the correct side of highValue before starting CalculateAsync. The text is only checked for
     * blankness; the comparison uses highValue, the last value the watcher parsed.
     */
    private fun validateAndCalculate() {
        //Checking High Value no is added or not
        var s = eiLevelHigh.text.toString()
        var st = 0
        var end = s.length - 1
        var start = false

        // Trims characters at or below a space from both ends. st moves right to the first visible
        // character, then end moves left. Example: "  12 " gives st 2 and end 3, so "12". An
        // all-blank string leaves st past end and yields "".
        while (st <= end) {
            val len = if (!start) st else end
            val value = s[len].toInt() <= ' '.toInt()

            if (!start) {
                if (!value) {
                    start = true
                } else {
                    st++
                }
            } else {
                if (!value) {
                    break
                } else {
                    end--
                }
            }

        }
        s = s.subSequence(st, end + 1).toString()

        if (s.isNotEmpty()) {
            //Checking Input data is Valid or not - based on LowPoint and HighPoint
            var isValid = true
            // In support mode every low must be strictly below highValue, so a high of 100 with a
            // low of 100 fails. In resistance mode every low must be strictly above highValue. An
            // empty row list passes.
            for (model in inputModels) {
                if (radSupport.isChecked && model.low >= highValue) {
                    isValid = false
                    break
                } else if (radResistance.isChecked && highValue >= model.low) {
                    isValid = false
                    break
                }
            }
            if (isValid) {
                // AsyncTask runs onPreExecute on the calling thread, so all the computing is done
                // before execute returns.
                CalculateAsync().execute()
            } else {
                val dialogMsg = if (radSupport.isChecked)
                    "Low points must be lower than the high value"
                else
                    "High points must be higher than the Low value"
                DialogMsg(this@FibonacciSpotsActivity).showMessage(
                    "Please enter a valid value" + "\n" +
                            dialogMsg
                )
            }
        } else {
            Toast.makeText(
                applicationContext,
                "Please enter the high and then continue",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Reacts after each edit: Calculate is shown only while the field has visible text, and that
     * text is parsed into highValue.
     */
    private fun setupTextWatchers() {
        eiLevelHigh.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                var s = s.toString()
                var st = 0
                var end = s.length - 1
                var start = false

                while (st <= end) {
                    val len = if (!start) st else end
                    val value = s[len].toInt() <= ' '.toInt()

                    if (!start) {
                        if (!value) {
                            start = true
                        } else {
                            st++
                        }
                    } else {
                        if (!value) {
                            break
                        } else {
                            end--
                        }
                    }

                }
                s = s.subSequence(st, end + 1).toString()

                if (s.isNotEmpty()) {
                    btnCalculate.visibility = View.VISIBLE
                } else {
                    btnCalculate.visibility = View.GONE
                }

                st = 0
                end = s.length - 1
                start = false

                while (st <= end) {
                    val len = if (!start) st else end
                    val value = s[len].toInt() <= ' '.toInt()

                    if (!start) {
                        if (!value) {
                            start = true
                        } else {
                            st++
                        }
                    } else {
                        if (!value) {
                            break
                        } else {
                            end--
                        }
                    }

                }
                s = s.subSequence(st, end + 1).toString()

                // Text such as "12a" fails to parse, so a toast appears and highValue keeps its
                // earlier value. A cleared field also leaves highValue unchanged.
                if (s.isNotEmpty()) {
                    try {
                        highValue = s.toDouble()
                    } catch (ex: Exception) {
                        Toast.makeText(applicationContext, "Please enter a valid value", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })


        // Both radio buttons report to onCheckedChanged.
        radSupport.setOnCheckedChangeListener(this@FibonacciSpotsActivity)
        radResistance.setOnCheckedChangeListener(this@FibonacciSpotsActivity)
    }
    /**
     * Applies the same support-mode texts and image that onCheckedChanged sets when support is
     * checked. Calculate stays hidden until the watcher sees text.
     */
    private fun setupRecyclerViews() {
        rvFibInputs.layoutManager = LinearLayoutManager(this)
        // Six columns, the same count as the fixed levels and as the levels each input row
        // produces.
        rvFibPoints.layoutManager = GridLayoutManager(this, 6)
        rvRetracements.layoutManager = LinearLayoutManager(this)
        btnCalculate.visibility = View.GONE

        btnAddInput.text = "Add L1, L2..."
        Glide.with(applicationContext)
            .load(R.drawable.ic_saucer_up)
            .into(imgSaucer)
        txtClustersTitle.text = "Support Clusters"
        txtRetraceTitle.text = "Retracements from multiple low points"
    }

    /**
     * onPreExecute runs the three compute steps in the order their lists depend on, and
     * doInBackground does nothing.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class CalculateAsync : AsyncTask<Void, Void, Void>() {
        override fun onPreExecute() {
            super.onPreExecute()
            computeRetracements()
            computeFibPoints()
            computeClusters()
        }

        override fun doInBackground(vararg param: Void?): Void? {
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)

            // Views are not updated once the activity is finishing.
            if (!isFinishing) {
                // New adapters are built on every run over the shared lists, which onPreExecute
                // has just refilled.
                val fibPointsAdapter = FibPointsAdapter(this@FibonacciSpotsActivity, fibLevels)
                // New adapters are bound on every run, so the views show the lists as onPreExecute
                // left them.
                rvFibPoints.adapter = fibPointsAdapter

                val retracementAdapter =
                    FibPointsResultsAdapter(this@FibonacciSpotsActivity, clusterModels, radSupport.isChecked)
                rvRetracements.adapter = retracementAdapter

                if (calculateRequested) {
                    showClustersDialog()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_about, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Up navigation acts as Back, and the videos item opens the URL from the string resource. Both
     * still return the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_videos -> {
                val url = getString(R.string.youtube_elliot_wave)
                MyUtils.openVideoUrl(this@FibonacciSpotsActivity, url)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Layout managers are set before any adapter is attached. Listeners are registered before the
     * first input row is created, and highValue is still 0.0 at that point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fibonacci_spots)

        SetUpToolbar.setUpToolbarWithTitle(
            this@FibonacciSpotsActivity, "Elliot Wave Fibonacci Cluster",
            true
        )

        setupRecyclerViews()
        setupTextWatchers()
        setupClickListeners()
        setupInputsAdapter()
    }
}
