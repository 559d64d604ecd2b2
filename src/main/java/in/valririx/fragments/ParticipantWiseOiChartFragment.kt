/*
 * Shows a grouped bar chart of net open interest (long minus short) for the Client, DII, FII and
 * Pro participant types, for one contract category at a time. On each resume the fragment first
 * checks the user's plan; if the plans dialog is not shown, it turns the category label from
 * Constants.getLastResponse() into an API key and calls loadChartData. Picking a category in the
 * symbol dialog does the same. loadChartData observes viewModel.getData, and onResponse parses the
 * JSON with Gson and passes it to renderChart. renderChart rebuilds the shared label and entry
 * lists, which CustomMarkerView later reads by x index to build its tooltip.
 */
package `in`.valririx.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.YAxisValueFormatter
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.activities.LoginActivity
import `in`.valririx.activities.ParticipantWiseOIActivity
import `in`.valririx.activities.PlansPagerActivity
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.MyDialog
import `in`.valririx.extension_funcs.setHtmlText
import `in`.valririx.model.ParticipantWiseOiDataModel
import `in`.valririx.model.ParticipantWiseOiDataModelResultData
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.utils.MyUtils
import `in`.valririx.viewmodels.ParticipantWiseOiDataVM
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class ParticipantWiseOiChartFragment : Fragment() {

    private lateinit var activity: AppCompatActivity
    private lateinit var rootView: View
    private lateinit var dialogMsg: DialogMsg
    /**
     * Category labels offered in the picker, filled by populateSymbols; showSymbolDialog and
     * onResume map each label to its API key.
     */
    private val symbols = ArrayList<String>()
    /**
     * Handed to the spinner dialog in showSymbolDialog and disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()
    lateinit var participantWiseOIActivity: ParticipantWiseOIActivity
    /**
     * Label of the last category that onResume loaded; stays empty until a non-empty label is
     * seen, so an empty label never suppresses a reload.
     */
    private var lastSymbol = ""

    /**
     * xLabels and the four entry lists below are cleared and refilled by each renderChart call and
     * read by CustomMarkerView.refreshContent through the entry's xIndex, so all five must come
     * from the same render.
     */
    val xLabels = ArrayList<String>()
    val clientEntries = ArrayList<BarEntry>()
    val diiEntries = ArrayList<BarEntry>()
    val fiiEntries = ArrayList<BarEntry>()
    val proEntries = ArrayList<BarEntry>()

    lateinit var viewModel: ParticipantWiseOiDataVM
    lateinit var userModel: UserModel

    private val tag = "ParticipantWiseOiChart"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity; every dialog, colour
        // lookup and marker uses this reference.
        activity = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        rootView =
            inflater.inflate(R.layout.fragment_participant_wise_oi_chart, container, false)
        // rootView must be assigned before this call, because setUpViews looks up txtSymbol inside
        // it.
        setUpViews()
        return rootView
    }


    private fun setUpViews() {
        // The user is read once per view creation; showPlansDialogIfNeeded uses this copy on every
        // resume.
        userModel = UserDetails(activity).loadUser()
        viewModel = ViewModelProvider(this).get(ParticipantWiseOiDataVM::class.java)
        dialogMsg = DialogMsg(activity)

        populateSymbols()

        rootView.findViewById<MyTextViewRegular>(R.id.txtSymbol)
            .setOnClickListener { onSymbolSelectorClick(it) }
    }

    fun onSymbolSelectorClick(view: View) {
        showSymbolDialog()
    }


    /**
     * Example: picking "Option Stock Put" writes that label to txtSymbol, stores it with
     * Constants.setSelectedText and loads "optionStockPut". A label outside the table gives an
     * empty key.
     */
    fun showSymbolDialog() {
        dialogMsg.showNewSpinnerDialog(activity,
            3,
            "Select Symbol",
            symbols,
            callback = { picked ->
                val symbol = picked.toString()
                rootView.findViewById<MyTextViewRegular>(R.id.txtSymbol).text = symbol
                Constants.setSelectedText(symbol)
                val apiKey = when (symbol) {
                    "Option Index Calls" -> "optionIndexCalls"
                    "Option Index Put" -> "optionIndexPut"
                    "Option Stock Calls" -> "optionStockCalls"
                    "Option Stock Put" -> "optionStockPut"
                    "Future Index" -> "futureIndex"
                    "Future Stock" -> "futureStock"
                    "Total Contracts" -> "totalContracts"
                    else -> ""
                }
                loadChartData(apiKey)
            },
            disposable = disposables)
    }

    override fun onResume() {
        super.onResume()
        participantWiseOIActivity = ParticipantWiseOIActivity()
        // Returns true when the plans dialog is shown. In that case the chart stays hidden behind
        // the pro-feature image and no data is requested.
        val plansDialogShown= showPlansDialogIfNeeded()
        if (!plansDialogShown) {
            rootView.findViewById<BarChart>(R.id.proBarChart).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.proFeatureImageView).visibility = View.GONE
            // Skips the request when the same non-empty label was already loaded. Example: with
            // lastSymbol "Future Stock" and the same label stored, resuming keeps the current
            // chart.
            if (lastSymbol != "" && lastSymbol == Constants.getLastResponse()){
                return
            }
            lastSymbol = Constants.getLastResponse()

            // An empty stored label falls back to "futureIndex", which matches the "Future Index"
            // text set just below.
            val apiKey = when (Constants.getLastResponse()) {
                "" -> "futureIndex"
                "Option Index Calls" -> "optionIndexCalls"
                "Option Index Put" -> "optionIndexPut"
                "Option Stock Calls" -> "optionStockCalls"
                "Option Stock Put" -> "optionStockPut"
                "Future Index" -> "futureIndex"
                "Future Stock" -> "futureStock"
                "Total Contracts" -> "totalContracts"
                else -> {
                    ""
                }
            }
            val symbolText = if (Constants.getLastResponse() != "") Constants.getLastResponse() else "Future Index"
            rootView.findViewById<MyTextViewRegular>(R.id.txtSymbol)
                .setText(symbolText)
            loadChartData(apiKey)
        } else {
            rootView.findViewById<BarChart>(R.id.proBarChart).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.proFeatureImageView).visibility = View.VISIBLE
        }
    }

    /**
     * Tooltip drawn for a touched bar. The offsets centre it horizontally on the touch point and
     * lift it by its full height.
     */
    inner class CustomMarkerView(context: Context, layoutResource: Int): MarkerView(context, layoutResource){
        private val tooltipText: TextView = findViewById(R.id.tooltipText)
        override fun getXOffset(): Int {
            return -(width / 2)
        }

        override fun getYOffset(): Int {
            return -height
        }

        /**
         * Flips the marker to the left of the touch point when less than one marker width would
         * remain before the screen's right edge. Example: screen 1080, marker 300, posX 900 gives
         * 1080 - 900 - 300 = -120, which is below 300, so posx becomes 600. The canvas is then
         * moved by posy / 2 vertically and moved back by the same halved amounts. The one-argument
         * draw is View's own drawing, not this override.
         */
        override fun draw(canvas: Canvas, posX: Float, posY: Float) {
            var posx = posX
            val posy = posY
            val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x


            if (width - posx - this.width < this.width) {
                posx -= this.width.toFloat()
            }
            canvas.translate(posx / 1, posy / 2)
            this.draw(canvas)
            val backX = -posx
            val backY = -posy
            canvas.translate(backX / 1, backY / 2)
            Log.d("StocksOiFragment", "draw: posx=> $backX || posy=> $backY")
        }

        /**
         * Looks up the date label and each type's value at the entry's xIndex; an index beyond a
         * list gives an empty string, so the tooltip still shows all four rows. Any exception is
         * logged, and the tooltip keeps its previous text.
         */
        override fun refreshContent(e: Entry, dataSetIndex: Int) {
            Log.i("xValues", xLabels.toString())
            try {
                val x =
                    if (xLabels.size > 0 && xLabels.size > e.xIndex) xLabels[e.xIndex] else ""
                val yClients =
                    if (clientEntries.size > 0 && clientEntries.size > e.xIndex) clientEntries[e.xIndex].`val` else ""
                val yDiis =
                    if (diiEntries.size > 0 && diiEntries.size > e.xIndex) diiEntries[e.xIndex].`val` else ""
                val yFiis =
                    if (fiiEntries.size > 0 && fiiEntries.size > e.xIndex) fiiEntries[e.xIndex].`val` else ""
                val yPros =
                    if (proEntries.size > 0 && proEntries.size > e.xIndex) proEntries[e.xIndex].`val` else ""
                val clientColor =
                    ContextCompat.getColor(activity, R.color.client); val diiColor = ContextCompat.getColor(
                    activity,
                    R.color.dii
                ); val fiiColor = ContextCompat.getColor(activity, R.color.fii); val proColor =
                    ContextCompat.getColor(activity, R.color.pro)
                val texts =
                    "$x<br /><font color=\"" + clientColor + "\">Client : " + yClients + "</font><br /><font color=\"" + diiColor + "\">DII : " + yDiis + "</font><br /><font color=\"" + fiiColor + "\">FII : " + yFiis + "</font><br /><font color=\"" + proColor + "\">PRO : " + yPros + "</font>"
                tooltipText.setHtmlText(texts)
            } catch (e: Exception) {
                Log.d("RefreshContentIndex", "" + e)
            }
        }

    }

    /**
     * Shows the progress bar and hides the chart; renderChart shows the chart again once data has
     * arrived.
     */
    private fun loadChartData(apiKey: String) {
        rootView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        rootView.findViewById<BarChart>(R.id.proBarChart).visibility = View.GONE

        val userDetails = UserDetails(activity)
        val user = userDetails.loadUser()

        // The user is reloaded here so the request carries the token currently stored.
        viewModel.getData(activity, user.token, apiKey).observe(viewLifecycleOwner) { onResponse(it) }
    }

    /**
     * A null response shows a toast and keeps the chart hidden. The progress bar is hidden in both
     * cases.
     */
    fun onResponse(response: JSONObject?) {
        if (response != null) {
            val pwoMap = Gson().fromJson<ParticipantWiseOiDataModel>(
                response.toString(),
                ParticipantWiseOiDataModel::class.java
            )
            // Sort by date ascending
            val pwoList = pwoMap.resultData.sortedBy { it.createdAt }

            renderChart(pwoList)
        } else {
            Toast.makeText(requireActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show()
        }
        rootView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    /**
     * Builds the four sets in the fixed order Client, DII, FII, PRO, using the same colour
     * resources as the tooltip rows, with value labels off and 10 percent bar spacing.
     */
    private fun buildBarDataSets(
        clientEntries: ArrayList<BarEntry>,
        diiEntries: ArrayList<BarEntry>,
        fiiEntries: ArrayList<BarEntry>,
        proEntries: ArrayList<BarEntry>
    ): List<BarDataSet> {
        val dataSets = ArrayList<BarDataSet>()
        val clientSet = BarDataSet(clientEntries, "Client")
        clientSet.setColor(ContextCompat.getColor(activity, R.color.client))
        clientSet.setDrawValues(false)
        clientSet.setBarSpacePercent(10f)
        val diiSet = BarDataSet(diiEntries, "DII")
        diiSet.setColor(ContextCompat.getColor(activity, R.color.dii))
        diiSet.setDrawValues(false)
        diiSet.setBarSpacePercent(10f)
        val fiiSet = BarDataSet(fiiEntries, "FII")
        fiiSet.setColor(ContextCompat.getColor(activity, R.color.fii))
        fiiSet.setDrawValues(false)
        fiiSet.setBarSpacePercent(10f)
        val proSet = BarDataSet(proEntries, "PRO")
        proSet.setColor(ContextCompat.getColor(activity, R.color.pro))
        proSet.setDrawValues(false)
        proSet.setBarSpacePercent(10f)
        dataSets.add(clientSet)
        dataSets.add(diiSet)
        dataSets.add(fiiSet)
        dataSets.add(proSet)
        return dataSets
    }

    /**
     * Only acts when the chart already holds data, so the first render skips it; failures are
     * logged and not rethrown.
     */
    private fun clearChartData() {
        try {
            val chart = rootView.findViewById<BarChart>(R.id.proBarChart)
            if (chart.data != null) {
                chart.data.clearValues()
                chart.clear()
                chart.invalidate()
                chart.refreshDrawableState()
            }
        } catch (e: Exception) {
            Log.d("ExcReset", "" + e)
        }
    }

    private fun populateSymbols() {
        symbols.add("Future Index");
        symbols.add("Future Stock");
        symbols.add("Option Index Calls");
        symbols.add("Option Index Put");
        symbols.add("Option Stock Calls");
        symbols.add("Option Stock Put");
        symbols.add("Total Contracts");
    }

    /**
     * Rebuilds the shared lists from records sorted oldest first. Walking backwards gives each
     * type its own counter, so index 0 is that type's newest record. Example: [Client d1, DII d1,
     * Client d2, DII d2] gives Client and DII entries at 0 for d2 and at 1 for d1, with dates [d2,
     * d2, d1, d1].
     */
    private fun renderChart(data: List<ParticipantWiseOiDataModelResultData>) {
        clearChartData()
        configureChart()
        xLabels.clear()
        // Separate lists for each client type
        clientEntries.clear();
        diiEntries.clear();
        fiiEntries.clear();
        proEntries.clear()
        val tempDates = ArrayList<String>()
        // Each client type keeps its own x index
        var diiIdx = 0
        var fiiIdx = 0
        var proIdx = 0
        var clientIdx = 0
        // Walk the list from newest to oldest
        for (i in (data.size - 1) downTo 0) {
            val item = data[i]
            // Net position: long 1200 and short 1500 give -300.
            val diff = (item.longValue - item.shortValue).toFloat()
            // Records whose clientType is not one of these four exact strings add no entry and no
            // date.
            when (item.clientType) {
                "Client" -> {
                    clientEntries.add(BarEntry(diff, clientIdx))
                    // Only the part before "T" is passed to MyUtils.formatDayMonth.
                    tempDates.add(MyUtils.formatDayMonth(item.createdAt.split("T")[0]))
                    clientIdx++
                }
                "DII" -> {
                    diiEntries.add(BarEntry(diff, diiIdx))
                    tempDates.add(MyUtils.formatDayMonth(item.createdAt.split("T")[0]))
                    diiIdx++
                }
                "FII" -> {
                    fiiEntries.add(BarEntry(diff, fiiIdx))
                    tempDates.add(MyUtils.formatDayMonth(item.createdAt.split("T")[0]))
                    fiiIdx++
                }
                "Pro" -> {
                    proEntries.add(BarEntry(diff, proIdx))
                    tempDates.add(MyUtils.formatDayMonth(item.createdAt.split("T")[0]))
                    proIdx++
                }
            }
        }
        // Distinct dates for X axis
        xLabels.addAll(tempDates.distinct())
        tempDates.clear()

        // Create BarDataSets for each client type
        val dataSets = buildBarDataSets(clientEntries, diiEntries, fiiEntries, proEntries)
        // Each x index groups one bar from each of the four sets; groupSpace sets the gap between
        // groups.
        val barData = BarData(xLabels, dataSets)
        barData.groupSpace = 1f
        val chart = rootView.findViewById<BarChart>(R.id.proBarChart)

        // Attach data
        chart.axisLeft.isEnabled = true
        chart.axisRight.isEnabled = false
        chart.xAxis.isEnabled = true
        chart.setDrawBarShadow(false)
        // The left axis labels go through MyUtils.formatCompactNumber.
        chart.axisLeft.valueFormatter = YAxisValueFormatter { v, axis -> formatYValue(v) }

        chart.data = barData
        // A new marker is made on each render; it reads the lists filled above.
        chart.setMarkerView(CustomMarkerView(activity, R.layout.custom_marker_view_layout))
        chart.xAxis.setAvoidFirstLastClipping(true)
        chart.setPinchZoom(false)
        chart.setDoubleTapToZoomEnabled(false)

        // Misc settings
        chart.setDrawValuesForWholeStack(true)
        chart.setDrawValueAboveBar(false)
        chart.setScaleEnabled(true)
        // Opens zoomed five times horizontally and not at all vertically, so about a fifth of the
        // dates are visible at first.
        chart.setScaleMinima(5f, 1f)
        // Bars grow vertically over 2000 ms before settling.
        chart.animateY(2000)
        chart.invalidate()
        chart.refreshDrawableState()
        rootView.findViewById<BarChart>(R.id.proBarChart).visibility = View.VISIBLE
    }

    private fun formatYValue(v: Float): String {
        return MyUtils.formatCompactNumber(v)
    }

    /**
     * Runs before data is attached. Neither axis is forced to start at zero, so negative net
     * values get their own range. Any exception is only logged.
     */
    private fun configureChart() {
        try {
            val chart = rootView.findViewById<BarChart>(R.id.proBarChart)
            chart.setDescription("")
            chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            chart.setDrawGridBackground(false)
            chart.axisLeft.setDrawGridLines(false)
            chart.setTouchEnabled(true)
            chart.legend.isEnabled = false

            chart.xAxis.setDrawGridLines(false); chart.axisLeft.setDrawAxisLine(true)
            chart.axisRight.setDrawGridLines(false); chart.axisRight.setDrawAxisLine(true)
            chart.axisRight.setStartAtZero(false)
            chart.axisLeft.setStartAtZero(false)
            chart.setExtraBottomOffset(10f)
            chart.setExtraLeftOffset(10f)
        } catch (e: Exception) {
            Log.d("proBarChartException", "" + e)
        }
    }

    /**
     * Returns false without a dialog only for a user with a non-blank id and showAds off. A blank
     * id, or showAds on, shows the plans dialog and returns true.
     */
    private fun showPlansDialogIfNeeded(): Boolean {
        // Back and Cancel both move this pager in the host activity to page 0 before closing the
        // dialog.
        val adsShowingPager = activity.findViewById<ViewPager>(R.id.adsShowingPager)
        if (userModel.userId.trim().isNotEmpty() && !userModel.showAds) {
            return false
        }
        val plansDialog = MyDialog(activity).createDialog(R.layout.layout_participant_wise_oi_plans)
        plansDialog.setOnKeyListener { dialogInterface, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Log.e(tag, "showAdRemovalPopUpIfNotPaidUser: back while dialog")
                adsShowingPager.currentItem = 0
                dialogInterface.dismiss()
                true
            } else {
                false
            }
        }
        val btDialogSubmit = plansDialog.findViewById<TextView>(R.id.buttonSubmit)
        val btDialogCancel = plansDialog.findViewById<TextView>(R.id.buttonCancel)
        // Touching outside does not close the dialog; only Back, Cancel or Submit do.
        plansDialog.setCanceledOnTouchOutside(false)
        btDialogCancel.visibility = View.VISIBLE
        btDialogCancel.setOnClickListener {
            adsShowingPager.currentItem = 0
            plansDialog.dismiss()
        }
        // Submit sends a user with a blank id to LoginActivity, tagged with homeCode, and a
        // logged-in user with showAds on to PlansPagerActivity.
        btDialogSubmit.setOnClickListener {
            plansDialog.dismiss()
            if (userModel.userId.trim().isEmpty()) {
                val intent = Intent(activity, LoginActivity::class.java)
                intent.putExtra("from_screen", LoginActivity.homeCode)
                startActivity(intent)
            } else if (userModel.userId.trim().isNotEmpty() && userModel.showAds) {
                startActivity(Intent(activity, PlansPagerActivity::class.java))
            }
        }
        plansDialog.show()
        return true
    }


    /**
     * The isInitialized check is needed because dialogMsg is set only in setUpViews, which runs
     * only when the view is created.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        if (this::dialogMsg.isInitialized) {
            dialogMsg.dismissIfShowing()
        }
    }

    /**
     * Closes any open dialog, such as the symbol picker, when the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (this::dialogMsg.isInitialized) {
            dialogMsg.dismissIfShowing()
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return ParticipantWiseOiChartFragment()
        }
    }
}
