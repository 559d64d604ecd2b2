/*
 * Shows an option payoff line chart in a dialog fragment, built from the static lists on
 * OptionStrategyActivity (optionList, xValues, chartEntries and optionFilterList). On attach it
 * keeps the host as an AppCompatActivity. It then inflates the layout, makes its toolbar the
 * host's action bar and starts an ad. onStart runs drawChart, which draws one line per non-empty
 * option, a Zero line when the long and short strikes match, and a Combined line that sums all
 * options. onDestroyView gives the action bar back to the host's toolbar, and the ad follows the
 * pause, resume and destroy callbacks. CustomMarkerView labels a touched point with its line
 * title, price and payoff.
 */
package `in`.valririx.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

import `in`.valririx.R
import `in`.valririx.activities.OptionStrategyActivity
import `in`.valririx.adapter.OptionStrategyFilterAdapter
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.SetUpToolbar

import java.util.Locale

import kotlinx.android.synthetic.main.dialog_option_chart.view.*

class OptionChartDialogFragment : DialogFragment(), View.OnClickListener {

    // Set in initViews during onCreateView, which runs before onStart, so drawChart and the click
    // handlers can read it.
    private lateinit var rootView: View
    // Assigned by the cast in onAttach, so a host that is not an AppCompatActivity throws
    // ClassCastException there.
    private lateinit var act: AppCompatActivity
    // Created in initViews, then driven by onResume, onPause and onDestroy.
    private lateinit var adClass: AdClass
    // Cached so CustomMarkerView can look up the touched data set by index.
    private var chart: LineChart? = null

    // Color resources chosen per option by index modulo 8, so option 9 gets colorGradient1_21. The
    // last two colors are also used for the Zero and Combined lines.
    private val lineColors: IntArray = intArrayOf(
        R.color.colorOrange3, R.color.colorGradient1_21,
        R.color.colorRed, R.color.colorGreen_4c,
        R.color.colorDarkSkyBlue, R.color.colorSkyBlue,
        R.color.colorDarkMediumPurple, R.color.colorAlizarinCrimson
    )


    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_option_chart, container, false)
        view.setOnClickListener(this)
        initViews(view)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow set in setupToolbar arrives as android.R.id.home. Dismissing still passes
        // the item on to super.
        if (item.itemId == android.R.id.home) dismiss()
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Both ids must exist in the menu at this point, because the items are used without null
        // checks to hide search and sort while the chart is shown.
        val search = menu.findItem(R.id.menuSearch)
        val ascDsc = menu.findItem(R.id.menuAscDsc)

        search.isVisible = false
        ascDsc.isVisible = false
    }

    private fun initViews(view: View) {
        rootView = view
        // toolbar, txtChartTitle, lineChart and the card views are resolved through the synthetic
        // imports on rootView.
        rootView.toolbar.title = "Option Payoff Diagram"
        SetUpToolbar.applyToolbarFont(act, rootView.toolbar)

        rootView.txtChartTitle.text = "Option Payoff Chart"
        rootView.txtChartTitle.visibility = View.GONE

        // Putting a newline between each letter stacks the Y-axis title vertically.
        rootView.txtYAxisTitle.text = "P\nA\nY\nO\nF\nF"
        rootView.txtXAxisTitle.text = "Price"

        chart = rootView.lineChart

        setClickListeners()
        setupToolbar()

        adClass = AdClass(act, view)
        adClass.showAd()

    }

    private fun setClickListeners() {
        rootView.cardFilter.setOnClickListener(this)
        rootView.cardPnL.setOnClickListener(this)
    }

    private fun setupToolbar() {
        // This makes the fragment's toolbar the action bar of the host activity, not just of this
        // dialog, until onDestroyView gives the host its own toolbar back.
        act.setSupportActionBar(rootView.toolbar)
        // A null action bar skips the up-button setup and leaves everything else unchanged.
        when(val actionbar = act.supportActionBar) {
            null -> {}
            else -> {
                actionbar.apply {
                    setDisplayHomeAsUpEnabled(true)
                    setHomeButtonEnabled(true)
                    setHomeAsUpIndicator(R.drawable.ic_home_up)
                }
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Drawing in onStart rebuilds the chart from the static lists every time the dialog
        // becomes visible again.
        drawChart()
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.cardFilter -> {
                // Opens a DialogPlus list of filters. Its click listener closes it only when the
                // llCloseBottomSheet view is tapped.
                val myView = ViewHolder(R.layout.dialog_rv_option)

                val fullScreenDialog =  DialogPlus.newDialog(act)
                    .setContentHolder(myView)
                    .setOnClickListener { dialogPlus, clickedView ->
                        if (clickedView.id == R.id.llCloseBottomSheet) dialogPlus.dismiss()
                    }
                    .create()

                // The view can only be looked up after create(). The cast throws if the layout has
                // no rv.
                val myRecyclerView = fullScreenDialog.findViewById(R.id.rv) as RecyclerView
                myRecyclerView.layoutManager = LinearLayoutManager(act)

                // The adapter receives the shared optionFilterList itself, not a copy made here.
                myRecyclerView.adapter =
                    OptionStrategyFilterAdapter(
                        act,
                        OptionStrategyActivity.optionFilterList
                    )

                val layout = fullScreenDialog.findViewById(R.id.llCloseBottomSheet) as LinearLayout
                // Making the close bar visible gives the user a target that the click listener
                // above treats as dismiss.
                layout.visibility = View.VISIBLE

                fullScreenDialog.show()
            }
            R.id.cardPnL -> {
                // Builds the P&L bottom sheet: inflates its layout, clears the window background
                // and gives rvPnLOptions a vertical layout manager.
                val dialog = BottomSheetDialog(act)
                // The parent is null because BottomSheetDialog supplies the container through
                // setContentView.
                val bottomView = layoutInflater.inflate(R.layout.dialog_bottom_strategy_chart, null)
                dialog.setContentView(bottomView)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                val rvPnLOptions = bottomView.findViewById<RecyclerView>(R.id.rvPnLOptions)
                rvPnLOptions.layoutManager = LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false)


                dialog.show()

            }
        }
    }

    override fun onDestroyView() {
        // Restores the host's own toolbar as action bar before super tears down the view that held
        // the fragment's toolbar.
        act.setSupportActionBar(act.findViewById(R.id.toolbar))
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The ad is released before super finishes destroying the fragment.
        adClass.destroyAd()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
    }

    override fun onPause() {
        // The ad is paused before super runs, mirroring onResume, which resumes it after super.
        adClass.pauseAd()
        super.onPause()
    }


    private fun drawChart() {

        // Lines are added in drawing order: options first, then Zero, then Combined. The marker's
        // data set index follows this order.
        val dataSets: ArrayList<LineDataSet> = ArrayList()

        // Only the strike of the last long option and the last short option seen in optionList is
        // kept.
        var strikePriceCEShort = ""
        var strikePriceCELong = ""
        var isCELongAvailable = false
        var isCEShortAvailable = false

        // The index grows for empty options too, so each line's color stays tied to its option's
        // position in optionList.
        var index = 0
        OptionStrategyActivity.optionList.forEach {

            if (it.arrayOption.size > 0) {
                // Trims one element from whichever is longer, the option's entries or the shared
                // xValues. The shared list stays trimmed for later options and the marker; for
                // example, 51 entries against 50 prices drops the 51st entry.
                if (it.arrayOption.size > OptionStrategyActivity.xValues.size) {
                    it.arrayOption.removeAt(it.arrayOption.lastIndex)
                } else if (OptionStrategyActivity.xValues.size > it.arrayOption.size) {
                    OptionStrategyActivity.xValues.removeAt(OptionStrategyActivity.xValues.lastIndex)
                }
                val lineDataSet = LineDataSet(it.arrayOption, it.optionTitle).apply {
                    color = ContextCompat.getColor(act, lineColors[index % lineColors.size])
                    setDrawValues(false)
                    setDrawCircles(false)
                    axisDependency = YAxis.AxisDependency.LEFT
                }
                dataSets.add(lineDataSet)

                // Positions are matched ignoring case, so "Long" and "LONG" both count.
                if (it.position.equals("long", true)) {
                    strikePriceCELong = it.strikePrice
                    isCELongAvailable = true
                }
                if (it.position.equals("short", true)) {
                    strikePriceCEShort = it.strikePrice
                    isCEShortAvailable = true
                }
            }

            index++
        }


        // A Zero line from chartEntries is added only when both a long and a short option exist
        // and their strikes are equal ignoring case. It uses the second-to-last color.
        if (isCEShortAvailable && isCELongAvailable) {
            if (strikePriceCEShort.equals(strikePriceCELong, true)) {
                val zeroSet = OptionStrategyActivity.chartEntries
                val zeroLineDataSet = LineDataSet(zeroSet, "Zero").apply {
                    color = ContextCompat.getColor(act, lineColors[lineColors.size - 2])
                    lineWidth = 1F
                    setDrawValues(false)
                    setDrawCircles(false)
                    axisDependency = YAxis.AxisDependency.LEFT
                }
                dataSets.add(zeroLineDataSet)
            }
        }



        try {
            // Builds the Combined line only when more than one option exists. For each x index of
            // the first option, it sums that index across all options. An option with fewer
            // entries throws IndexOutOfBoundsException, which is logged, and the Combined line is
            // left out.
            val combinedArrEntries = ArrayList<Entry>()
            val optionList = OptionStrategyActivity.optionList

            if (optionList.size > 1) {

                val firstOption = optionList[0]

                for (i in 0 until firstOption.arrayOption.size) {
                    var price = 0F
                    optionList.forEach {
                        price += it.arrayOption[i].`val`

                        // The running sum is rounded to two decimals after each addition; for
                        // example, 1.234 becomes 1.23, and adding 2.1 gives 3.33. Locale.ENGLISH
                        // keeps the decimal point so that toFloat can parse the text.
                        price = String.format(Locale.ENGLISH,"%.2f", price).toFloat()
                    }

                    // Entry takes the payoff value first and the x index second.
                    combinedArrEntries.add(Entry(price, i))
                }
                val lineDataSet = LineDataSet(combinedArrEntries, "Combined").apply {
                    color = ContextCompat.getColor(act, lineColors[lineColors.size - 1])
                    lineWidth = 3F
                    setDrawValues(false)
                    setDrawCircles(false)
                    axisDependency = YAxis.AxisDependency.LEFT
                }
                dataSets.add(lineDataSet)
            }
        } catch (exc: Exception) {
            Log.d("CombinedChartExc", exc.toString())
        }
        Log.d("ArrayPrices__Size", OptionStrategyActivity.xValues.size.toString())
        Log.d("ResultGraph", "--------------------------------------")
        try {
            // Pairs the shared price labels with every data set. Any failure while building or
            // binding shows a toast instead of a chart.
            val lineData = LineData(OptionStrategyActivity.xValues, dataSets)

            rootView.lineChart.xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM

            }

            rootView.lineChart.apply {
                setDescription("")
                data = lineData
                axisRight.isEnabled = false
                // Lets the left axis range follow the data, so negative payoffs stay visible
                // instead of the axis starting at zero.
                axisLeft.setStartAtZero(false)
                setMarkerView(CustomMarkerView(act, R.layout.dialog_custom_marker_view))
                // The lines grow vertically over 1000 ms.
                animateY(1000)
            }
        } catch (exc: Exception) {
            Log.d("ExcChartOptionStrategy", exc.toString())
            Toast.makeText(context, "Some error occurred", Toast.LENGTH_SHORT).show()
        }


    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Requested here because window features can only be set before the fragment gives the
        // dialog its content view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    inner class CustomMarkerView(context: Context, layoutResId: Int) : MarkerView(context, layoutResId) {

        private val textView: TextView = findViewById(R.id.textView)
        /**
         * Set in refreshContent and read by getYOffset to decide whether the marker sits above or
         * below the point.
         */
        var yValue = 0f

        var arrayYValues = FloatArray(4)

        override fun refreshContent(e: Entry, index: Int) {
            val chart = this@OptionChartDialogFragment.chart

            // Here, index is the data set index. The nullable cast yields null when chart or
            // lineData is null, and the text color is then left unchanged.
            val dataSet = (chart?.lineData?.getDataSetByIndex(index) as LineDataSet?)

            dataSet?.let {
                textView.setTextColor(it.color)
            }

            yValue = e.`val`

            // The entry's xIndex selects its price label from the shared xValues list.
            val xValue = OptionStrategyActivity.xValues[e.xIndex]
            val xDetail = "Price: $xValue"

            val dSetTitle = dataSet?.label?.trim()

            val text = "<b>$dSetTitle</b>" + "<br/>" +
                    xDetail + "<br/>" +
                    "PayOff: $yValue"

            // The legacy HTML mode renders the bold title and the br line breaks.
            textView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        override fun getXOffset(): Int {
            // Centers the marker horizontally on the point.
            return -(width / 2)
        }

        override fun getYOffset(): Int {
            // With height 60, a payoff of 5 gives -64, placing the marker above with a 4-pixel
            // gap. A payoff of -3 gives 30, placing it below.
            return if (yValue > 0) -height - 4 else height / 2
        }

        override fun draw(canvas: Canvas, posX: Float, posY: Float) {

            val point = Point()
            val windowManage = act.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManage.defaultDisplay


            display.getSize(point)

            // For example, with screen width 1080, marker width 200 and posX 800: 1080 − 800 − 200
            // = 80, which is less than 200, so the marker is drawn at x = 600.
            val screenWidth = point.x
            val viewWidth = this.width.toFloat()

            // Shift the marker to the left of the point when it would run off the screen
            val xPosition =
                if (screenWidth - posX - viewWidth < viewWidth)
                    posX - viewWidth
                else posX

            // The horizontal position comes from the screen check above rather than from
            // getXOffset.
            val yPosition = posY + getYOffset()

            // Translating back after drawing restores the canvas for the chart, which keeps
            // drawing on it.
            canvas.translate(xPosition, yPosition)
            draw(canvas)
            canvas.translate(-xPosition, -yPosition)
            Log.d("StocksOiFragment", "draw: posx=> ${-xPosition} || posy=> ${-yPosition}")
        }

    }

    companion object {
        /**
         * Takes no arguments, because the chart reads all its data from OptionStrategyActivity's
         * static lists.
         */
        fun newInstance(): DialogFragment = OptionChartDialogFragment()
    }
}
