/*
 * Fetches and charts, for one stock passed in as a serialized model, the daily ratio of its
 * "oi_value" to its "mwpl_value" as a percentage line chart inside a dialog. onCreateView inflates
 * the layout and setupViews reads the model and builds the offline cache, error view and ad
 * helpers. onStart then calls fetchMwplDetails, which parses either the cached string when offline
 * or the network JSON. parseResponse fills the shared dates and entries lists and renderChart
 * binds them to the chart. The marker view reads the same dates list by index, so both lists must
 * stay aligned.
 */
package `in`.valririx.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.androidnetworking.error.ANError
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.pnikosis.materialishprogress.ProgressWheel

import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.StocksMwplModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar

import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

import org.json.JSONObject

class StockMwplDialogFragment : DialogFragment(), View.OnClickListener {
    override fun onClick(view: View) {

    }

    // Views looked up from the inflated root view
    private val rl_Parent: RelativeLayout?
        get() = rootView.findViewById(R.id.rl_Parent)
    /**
     * Each read runs findViewById again on rootView; callers use !!, so a layout without the id
     * throws a NullPointerException at the call site.
     */
    private val chart: LineChart?
        get() = rootView.findViewById(R.id.chart)

    private val pbNif50: ProgressWheel?
        get() = rootView.findViewById(R.id.pb_Nif50)
    private val toolbar: Toolbar?
        get() = rootView.findViewById(R.id.toolbar)

    private val headerRatio: MyTextViewRegular?
        get() = rootView.findViewById(R.id.headerRatio)

    private val headerDate: MyTextViewRegular?
        get() = rootView.findViewById(R.id.headerDate)

    /**
     * Assigned in onCreateView before setupViews runs; every view getter reads it, so touching any
     * of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View
    /**
     * Set in onAttach; the cast throws ClassCastException if the host is not an AppCompatActivity.
     */
    private lateinit var act: AppCompatActivity

    /**
     * True only between onStart and onStop; progressWheel checks it before touching the view.
     */
    private var resumed: Boolean = false
    /**
     * Parallel to entries: the entry with x index i is labelled by dates[i]. parseResponse clears
     * and refills both lists together.
     */
    private val dates = ArrayList<String>()
    private var stockModel: StocksMwplModel? = null
    private val entries = ArrayList<Entry>()
    /**
     * Created on first use; onDestroy disposes it, and RxJava disposes anything added to a
     * disposed CompositeDisposable straight away.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }

    private val retryListener: View.OnClickListener = StockMwplDialogClickListener()
    /**
     * These three are built in setupViews; onPause, onResume and onDestroy use adClass, so they
     * rely on the view having been created.
     */
    private lateinit var offlineResponse: OfflineResponse
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var adClass: AdClass

    /**
     * Results that arrive after onStop leave the wheel's visibility unchanged.
     */
    private fun progressWheel() {
        if (resumed) {
            pbNif50!!.visibility = View.GONE
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature has to be requested before the dialog's content is set, which
        // DialogFragment does later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment never gets onCreateOptionsMenu, and the search item from the
        // host menu would stay visible.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // findItem returns null when the menu has no such item, and isVisible would then throw.
        val searchItem = menu.findItem(R.id.action_search)
        searchItem.isVisible = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.layout_swipe_progress, container, false)
        // setOnClickListener also makes the root clickable, so taps on its blank areas are
        // consumed by it.
        rootView.setOnClickListener(this)
        setupViews(rootView)
        return rootView
    }

    override fun onDestroy() {
        // The ad is destroyed and pending subscriptions are disposed before the superclass tears
        // the fragment down.
        adClass.destroyAd()
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is the close indicator installed in setupToolbar; the superclass result is returned
        // in either case.
        if (item.itemId == android.R.id.home) {
            dismiss()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back from the background fetches again.
        resumed = true
        fetchMwplDetails()
    }

    override fun onStop() {
        resumed = false
        super.onStop()
    }

    private fun fetchMwplDetails() {

        val dialogMsg = DialogMsg(act)
        if (!ConnectionDetector.isNetworkAvailable(act)) {

            // A null model or symbol looks up the cache under the empty key.
            val offlineData =
                offlineResponse.getStockMwpl(stockModel?.strSymbol ?: "")
            // Characters up to a space are trimmed, and more than one must remain: "{}" is parsed,
            // while "" or a single character shows the empty-list view.
            if (offlineData.trim { it <= ' ' }.length > 1) {
                parseResponse(offlineData)
            } else {
                rl_Parent!!.visibility = View.GONE
                errorOrNoData.showEmptyListWithListener(retryListener)
            }
        } else {
            // While loading, only the wheel shows; chart and error view stay hidden until a
            // callback decides.
            pbNif50!!.visibility = View.VISIBLE
            rl_Parent!!.visibility = View.GONE
            errorOrNoData.hide()

            val params = HashMap<String, String?>()
            params["symbol"] = stockModel?.strSymbol

            FastNetworkingCalls.subscribeToJsonResult(FastNetworkingCalls.makeRxCallGet("https://api.marketdata.example/api/PostAPI/mwploidetaillist/", params)
                ,compositeDisposable,"${getCallerLocation(this)} ", object : FastNetworkingCalls.OnApiResult{
                    override fun onSuccess(result: JSONObject?) {
                        progressWheel()
                        Log.d("ResponseMwpl", result.toString())
                        // When result is null no branch runs: the wheel hides but neither chart
                        // nor error view is shown.
                        when {
                            result != null -> {
                                // The whole JSON text is searched, so a single null field in any
                                // row sends it to the no-data view, and it is neither cached nor
                                // parsed.
                                if (result.toString().contains("null", ignoreCase = true)) {
                                    rl_Parent!!.visibility = View.GONE
                                    errorOrNoData.showNoDataWithListener(retryListener)
                                } else {
                                    // Cached before parsing, so a body that later fails in
                                    // parseResponse is still stored and will be reused offline.
                                    offlineResponse.setStockMwpl(
                                        stockModel?.strSymbol ?: "",
                                        result.toString()
                                    )
                                    parseResponse(result.toString())
                                }
                            }
                        }
                    }

                    override fun onError(it: ANError) {
                        val errCodeConst = it.errorCode
                        val errDetail = it.errorDetail
                        Log.d("Volume_err", "$it\n$errCodeConst\n$errDetail")

                        progressWheel()
                        rl_Parent!!.visibility = View.GONE


                        // 401 opens the token-expired dialog from DialogMsg, error code 0 shows
                        // the server-error view, and every other code shows the internet-error
                        // view.
                        if (it.errorCode == 401) {
                            dialogMsg.showTokenExpiredDialog()
                        } else if (it.errorCode == 0) {
                            errorOrNoData.showServerErrorWithListener(retryListener)
                        } else {
                            errorOrNoData.showInternetErrorWithListener(retryListener)
                        }
                    }

                })
        }
    }

    private fun setupViews(view: View) {
        rootView = view
        // requireArguments throws IllegalStateException when the fragment was built without
        // arguments; a missing key gives a null model and the title "MWPL - null".
        stockModel = requireArguments().getSerializable("StockModel") as StocksMwplModel?
        toolbar!!.title = "MWPL - ${stockModel?.strSymbol}"

        rl_Parent!!.visibility = View.GONE
        offlineResponse = OfflineResponse(act)

        errorOrNoData = InternetErrorOrNoData(act, view)

        SetUpToolbar.applyToolbarFont(act, toolbar!!)
        setupToolbar()
        setHasOptionsMenu(true)

        adClass = AdClass(act, view)
        adClass.showAd()
    }

    /**
     * Needs "result" equal to 1 and a "data" array; any missing key, bad JSON or non-numeric value
     * lands in the catch with the no-data view. The lists may then be left partly filled.
     */
    private fun parseResponse(response: String) {
        try {
            Log.d("Response_Mwpl_" + stockModel?.strSymbol, response)
            val mainObject = JSONObject(response)
            val result = mainObject.getInt("result")
            if (result == 1) {
                dates.clear()
                entries.clear()
                val dataArr = mainObject.getJSONArray("data")
                for (i in 0 until dataArr.length()) {
                    val stockObject = dataArr.getJSONObject(i)
                    val strDate = stockObject.getString("created_at")
                    val niftyDate = MyUtils.formatDayMonthYear(strDate)

                    dates.add(niftyDate.toString())

                    val oiValue = stockObject.getString("oi_value").toDouble()
                    val mwplValue = stockObject.getString("mwpl_value").toDouble()

                    val oiRatio = String.format(Locale.ENGLISH, "%.2f", (oiValue * 100) / mwplValue)

                    // In this Entry constructor the first argument is the y value and the second
                    // is the x index that picks the dates label.
                    entries.add(Entry(oiRatio.toDouble().toFloat(), i))
                }
                renderChart()
            } else {
                rl_Parent!!.visibility = View.GONE
                errorOrNoData.showNoDataWithListener(retryListener)
            }

        } catch (e: Exception) {
            Log.d("Exception_json_fii", "$e")
            rl_Parent!!.visibility = View.GONE
            errorOrNoData.showNoDataWithListener(retryListener)
        }

    }

    private fun renderChart() {
        rl_Parent!!.visibility = View.VISIBLE
        errorOrNoData.hide()
        progressWheel()

        // The colour comes from the model, with red_n used when there is no model.
        val dataSet = LineDataSet(entries, "Ratio")
        dataSet.color =
            ContextCompat.getColor(act, stockModel?.bgColorRes ?: R.color.red_n)
        dataSet.setDrawValues(false)
        dataSet.setDrawCircles(true)

        // Plotted against the right axis because the left one is disabled below.
        dataSet.axisDependency = YAxis.AxisDependency.RIGHT

        // dates supplies the x-axis labels, one per entry index.
        val lineData = LineData(dates, dataSet)
        lineData.setValueFormatter { v -> v.toString().formatPercent() }
        chart!!.axisLeft.isEnabled = false
        chart!!.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart!!.data = lineData
        chart!!.legend.isEnabled = false
        // Right-axis labels get one decimal and a percent sign, for example 25.0 becomes "25.0%".
        chart!!.axisRight.setValueFormatter { v -> v.toString().formatAxisPercent() }
        chart!!.setDescription("")
        chart!!.animateY(1000)
        val mv = CustomMarkerView(act, R.layout.custom_marker_view)
        chart!!.setMarkerView(mv)
        chart!!.setGridBackgroundColor(ContextCompat.getColor(act, R.color.chart_bg))

        chart!!.invalidate()

        // One letter per line makes the axis title read vertically.
        headerRatio!!.text = "O\nP\nE\nN\nI\nN\nT\nE\nR\nE\nS\nT"
        headerDate!!.text = "Days"
    }

    private fun setupToolbar() {
        act.setSupportActionBar(toolbar)
        val bar = act.supportActionBar
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true)
            bar.setHomeButtonEnabled(true)
            bar.setHomeAsUpIndicator(R.drawable.ic_close_filled)
        }
    }

    /**
     * Marker shown for a selected point; refreshContent fills its text before the chart draws it.
     */
    inner class CustomMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {
        private val contentView: TextView = findViewById<TextView>(R.id.textMarker)
        var yValue: Float = 0.toFloat()

        /**
         * Example: screen width 1080, marker width 200, posx 750 gives 1080 − 750 − 200 = 130,
         * which is under 200, so xVal becomes 550. The y position used is half of posy.
         */
        override fun draw(canvas: Canvas, posx: Float, posy: Float) {
            var xVal = posx
            val wm = act.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            val width = size.x
            // Shift the marker left when it would run past the screen's right edge
            if (width - xVal - this.width.toFloat() < this.width.toFloat()) {
                xVal -= this.width.toFloat()
            }
            canvas.translate(
                xVal / 1f,
                posy / 2f
            )
            // This is the single-argument View.draw of the marker layout, drawn at the translated
            // origin.
            draw(canvas)
            // Undoes the translation so the chart's later drawing on the same canvas is not
            // shifted.
            canvas.translate(-xVal / 1f, -posy / 2f)

            Log.d("StocksOiFragment", "draw: posx=> ${-xVal} || posy=> ${-posy}")
        }


        override fun getXOffset(): Int {
            // Shifts the marker left by half its width so it centres on the point.
            return -(width / 2)
        }

        override fun getYOffset(): Int {
            // Positive values place the marker above the point by its height plus 4 px; zero or
            // negative values place it half its height lower.
            return if (yValue > 0)
                -height - 4
            else
                height / 2
        }

        /**
         * yValue is stored here for getYOffset. The date index is bounds-checked, so a shorter
         * dates list gives an empty date, for example "Date: \nRatio: 25.0%".
         */
        override fun refreshContent(e: Entry, dataSetIndex: Int) {
            yValue = e.`val`
            var text = "Date: "
            text += if (dates.size > 0 && dates.size > e.xIndex)
                dates[e.xIndex]
            else
                ""
            text += "\nRatio: $yValue%"
            contentView.text = text
        }
    }

    companion object {

        /**
         * Stores the model under "StockModel", the key setupViews reads back.
         */
        fun newInstance(stocksMwplModel: StocksMwplModel):DialogFragment{
            val stockMwplDialogFragment = StockMwplDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("StockModel", stocksMwplModel)
            stockMwplDialogFragment.arguments = bundle
            return stockMwplDialogFragment
        }

        // The retry tap of the error view does nothing here.
        @JvmStatic
        fun onMwplViewClick(view: View) {
        }

        private fun String.formatPercent(): String {
            // A string that does not parse as a float throws NumberFormatException; for example
            // 25.0 gives "25.0%".
            return String.format(Locale.ENGLISH, "%.1f", this.toFloat()) + "%"
        }

        private fun String.formatAxisPercent(): String {
            // Produces the same one-decimal percent text, for example 3.456 gives "3.5%".
            return String.format(Locale.ENGLISH, "%.1f", this.toFloat()) + "%"
        }
    }
}
