package `in`.valririx.fragments

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.activities.LoginActivity
import `in`.valririx.activities.PlansPagerActivity
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.MyDialog
import `in`.valririx.model.OiModelData
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_nifty_bank_nifty.view.*
import org.json.JSONArray
import org.json.JSONObject

/**
 * One OI or PCR page of the index chart tabs. OI pages draw calls and puts OI (or change in OI)
 * per strike as bars; PCR pages draw the put call ratio over the day as a line. The page is
 * picked by its title and its index (subTitle: NIFTY, BANKNIFTY, FINNIFTY or MIDCPNIFTY). Auto
 * refresh reloads the page every two minutes through [NiftyBankNiftyAutoRefreshTimer].
 */
class NiftyBankNiftyFragment : Fragment() {

    val logTag = "NiftyBankNiftyFragment"

    lateinit var rootView: View
    private lateinit var act: AppCompatActivity

    private var title: String = ""
    private var subTitle: String = ""
    private var isBankNifty: Boolean = false
    private var autoStart: Boolean = false

    // Min, max, average and last PCR of the page; the arguments give their starting values.
    private var dataMin = 0.0
    private var dataMax = 0.0
    private var dataAverage = 0.0
    private var dataLast = 0.0

    /**
     * Parallel lists: on OI pages the strikes with their calls and puts entries, on PCR pages
     * the times with their PCR (callEntries) and index close (putEntries).
     */
    var strikePrices = ArrayList<String>()
    var callEntries = ArrayList<BarEntry>()
    var putEntries = ArrayList<BarEntry>()

    // The date (PCR pages) or expiry (FINNIFTY/MIDCPNIFTY OI pages) asked for; empty = latest.
    var selectedDate: String = ""
    private val availableDates = ArrayList<String>()

    var timerRunning: Boolean = false
    var isAutoRefreshOn: Boolean = false
    val timerCounter: NiftyBankNiftyAutoRefreshTimer by lazy { NiftyBankNiftyAutoRefreshTimer(this) }

    private var popupMenu: PopupMenu? = null
    private var allOiItem: MenuItem? = null
    private var callsOiItem: MenuItem? = null
    private var putsOiItem: MenuItem? = null
    private var changeOiItem: MenuItem? = null

    private lateinit var userModel: UserModel
    private lateinit var dialogMsg: DialogMsg
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    fun getTitle(): String = title

    fun getSubTitle(): String = subTitle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_nifty_bank_nifty, container, false)
        val args = requireArguments()
        title = args.getString("Title") ?: ""
        subTitle = args.getString("SubTitle") ?: "NIFTY"
        dataMin = args.getDouble("DataMin")
        dataMax = args.getDouble("DataMax")
        dataAverage = args.getDouble("DataAverage")
        dataLast = args.getDouble("DataLast")
        isBankNifty = args.getBoolean("IsBankNifty")
        autoStart = args.getBoolean("AutoStart")
        userModel = UserDetails(act).loadUser()
        dialogMsg = DialogMsg(act)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView.tvChartTitle.text = "$subTitle: $title"
        when {
            isPcrPage() -> switchChartViewFor(false, "PCR", subTitle)
            title.startsWith("Change") -> switchChartViewFor(true, "Calls OI Change", "Puts OI Change")
            else -> switchChartViewFor(true, "Calls OI", "Puts OI")
        }
        showPcrStats()

        popupMenu = PopupMenu(act, rootView.llChart)
        popupMenu?.gravity = Gravity.BOTTOM
        popupMenu?.inflate(R.menu.menu_graph)
        popupMenu?.setOnMenuItemClickListener(NiftyBankNiftyMenuItemClickListener(this))
        allOiItem = popupMenu?.menu?.findItem(R.id.allOi)
        callsOiItem = popupMenu?.menu?.findItem(R.id.callsOi)
        putsOiItem = popupMenu?.menu?.findItem(R.id.putsOi)
        changeOiItem = popupMenu?.menu?.findItem(R.id.changeOi)
        changeOiItem?.isEnabled = false
        rootView.ivFilter.setOnClickListener {
            if (!isPcrPage() && strikePrices.isNotEmpty()) popupMenu?.show()
        }
        // The date (or expiry) picker is offered where the server keeps more than one.
        rootView.tvSelectedDate.setOnClickListener { showRequiredFilterDialog() }

        val autoOn = autoStart || GetSetSharedPrefs(act).getBoolean(Constants.signalrActiveKey)
        rootView.autoRefreshSwitch.isChecked = autoOn && userModel.userId.trim().isNotEmpty() && !userModel.showAds
        isAutoRefreshOn = rootView.autoRefreshSwitch.isChecked && isMarketOpen()
        rootView.autoRefreshSwitch.setOnCheckedChangeListener(NiftyBankNiftyCheckedChangeListener(this))

        loadPage()
    }

    override fun onDestroy() {
        disposables.clear()
        timerCounter.cancel()
        super.onDestroy()
    }

    private fun isPcrPage(): Boolean = title.startsWith("Put Call Ratio")

    private fun isIntradayPcrPage(): Boolean = title.startsWith("Put Call Ratio: Intraday")

    /**
     * First load of the page. Intraday PCR pages first ask for the day's series together with
     * the dates the server holds; every other page loads as the auto refresh does.
     */
    private fun loadPage() {
        timerCounter.cancel()
        if (isIntradayPcrPage()) {
            val listKey = when (subTitle) {
                "BANKNIFTY" -> "bankniftypcr"
                "FINNIFTY" -> "finniftypcr"
                "MIDCPNIFTY" -> "midcpniftypcr"
                else -> "niftypcr"
            }
            val index = when (subTitle) {
                "BANKNIFTY" -> 7
                "FINNIFTY" -> 16
                "MIDCPNIFTY" -> 24
                else -> 3
            }
            fetchDatesFor("https://api.marketdata.example/mobileapi/chain/getOiPcrListData", index, listKey)
        } else {
            timerCounter.onFinish()
        }
    }

    /** Shows the bar chart (OI pages) or the line chart (PCR pages) with the two legends. */
    fun switchChartViewFor(isBar: Boolean, firstLabel: String, secondLabel: String) {
        rootView.barChart.visibility = if (isBar) View.VISIBLE else View.GONE
        rootView.lineChart.visibility = if (isBar) View.GONE else View.VISIBLE
        rootView.tvHeadCalls.text = firstLabel
        rootView.tvHeadPuts.text = secondLabel
    }

    /**
     * The picked date goes out as "date" on PCR pages and as "expiry_date" on OI pages; an empty
     * date falls back to the one picked on this page.
     */
    private fun buildParams(listKey: String, date: String): HashMap<String, String?> {
        val params = HashMap<String, String?>()
        params["symbol"] = subTitle
        if (listKey.isNotEmpty()) params["list"] = listKey
        val day = date.ifEmpty { selectedDate }
        if (day.isNotEmpty()) params[if (isPcrPage()) "date" else "expiry_date"] = day
        return params
    }

    /**
     * Loads an index chart. An empty suffix hands the reply to [handleChartResponse]; otherwise
     * the suffix (a list key or a date) is sent along and the reply goes to [renderChartFor].
     */
    fun fetchNiftyChartFor(url: String, index: Int, suffix: String) {
        rootView.progressBar.visibility = View.VISIBLE
        timerRunning = isPcrPage()
        val ref = Ref.ObjectRef<String>()
        ref.element = selectedDate
        // A suffix with dashes is a date (yyyy-MM-dd); any other is a list key.
        val params = when {
            suffix.isEmpty() -> null
            suffix.contains("-") -> buildParams("", suffix)
            else -> buildParams(suffix, selectedDate)
        }
        val request = FastNetworkingCalls.makeRxCallGetWithParams(url, params, isJsonParams = false, token = userModel.token)
        FastNetworkingCalls.subscribeToJsonResult(
            request, disposables, "$logTag fetchNiftyChartFor $index",
            FastFinChartsCallback(this, index, suffix, ref, url, dialogMsg)
        )
    }

    /** Loads the chart of this page's index from a list endpoint, for the given date or expiry. */
    fun requestChartData(url: String, index: Int, listKey: String, date: String) {
        rootView.progressBar.visibility = View.VISIBLE
        timerRunning = isPcrPage()
        val ref = Ref.ObjectRef<String>()
        ref.element = date
        val request = FastNetworkingCalls.makeRxCallGetWithParams(url, buildParams(listKey, date), isJsonParams = false, token = userModel.token)
        FastNetworkingCalls.subscribeToJsonResult(
            request, disposables, "$logTag requestChartData $index",
            FastFinChartsCallback(this, index, listKey, ref, url, dialogMsg)
        )
    }

    /** Asks for an intraday PCR series with the list of dates that can be picked. */
    private fun fetchDatesFor(url: String, index: Int, listKey: String) {
        rootView.progressBar.visibility = View.VISIBLE
        val request = FastNetworkingCalls.makeRxCallGetWithParams(url, buildParams(listKey, selectedDate), isJsonParams = false, token = userModel.token)
        val callback: FastNetworkingCalls.OnApiResult =
            if (subTitle == "NIFTY" || subTitle == "BANKNIFTY") FastNiftyChartCallback(index, this, url, dialogMsg)
            else FastNiftyChartCallbackAlt(index, this, url, dialogMsg)
        FastNetworkingCalls.subscribeToJsonResult(request, disposables, "$logTag fetchDatesFor $index", callback)
    }

    /** Reply of [fetchDatesFor]: keeps the dates, then draws the series. */
    fun onDatesResponse(response: String, index: Int) {
        try {
            val json = JSONObject(response)
            val dates = json.optJSONArray("dates") ?: JSONArray()
            availableDates.clear()
            for (i in 0 until dates.length()) availableDates.add(dates.getString(i))
            if (selectedDate.isEmpty() && availableDates.isNotEmpty()) selectedDate = availableDates[0]
            rootView.tvSelectedDate.text = selectedDate
        } catch (e: Exception) {
            Log.d(logTag, "onDatesResponse: $e")
        }
        parseChartReply(response, index)
        if (!isAutoRefreshOn) {
            rootView.postDelayed(
                if (subTitle == "NIFTY" || subTitle == "BANKNIFTY") NiftyBankNiftyFastNiftyChartRunnable(this)
                else NiftyBankNiftyFastNiftyChartRunnable2(this), 500
            )
        }
    }

    /** Reply of the NiftyAppAPI lists: rows of strikes (OI pages) or of PCR values. */
    fun handleChartResponse(response: String, index: Int, date: String) {
        parseChartReply(response, index)
        if (!isAutoRefreshOn) {
            rootView.postDelayed(NiftyBankNiftyFastChartRunnable(this), 500)
        }
    }

    /** Reply of the list endpoints, sent with a list key or a date. */
    fun renderChartFor(response: String, index: Int, suffix: String) {
        parseChartReply(response, index)
        if (!isAutoRefreshOn) {
            rootView.postDelayed(NiftyBankNiftyFastChartRunnable(this), 500)
        }
    }

    /**
     * Accepts "resultData" as an array of rows (strike rows with calls_oi/puts_oi and
     * calls_change_oi/puts_change_oi, or PCR rows with time and pcr) or as an object with
     * oiDatas and oiExpiryDates.
     */
    private fun parseChartReply(response: String, index: Int) {
        if (!isAdded) return
        try {
            val json = JSONObject(response)
            if (json.optInt("result") != 1) {
                showNoData()
                return
            }
            val isChange = title.startsWith("Change")
            val x = ArrayList<String>()
            val e1 = ArrayList<BarEntry>()
            val e2 = ArrayList<BarEntry>()
            val resultData = json.opt("resultData")
            if (resultData is JSONObject) {
                val model = Gson().fromJson(response, OiModelData::class.java)
                model.resultData?.oiDatas?.forEachIndexed { i, oi ->
                    x.add(oi.strikePrice.toString())
                    e1.add(BarEntry((if (isChange) oi.callsChangeOi else oi.callsOi).toFloat(), i))
                    e2.add(BarEntry((if (isChange) oi.putsChangeOi else oi.putsOi).toFloat(), i))
                }
                model.resultData?.oiExpiryDates?.let {
                    availableDates.clear()
                    availableDates.addAll(it)
                    if (selectedDate.isEmpty() && it.isNotEmpty()) selectedDate = it[0]
                    rootView.tvSelectedDate.text = selectedDate
                }
            } else if (resultData is JSONArray) {
                for (i in 0 until resultData.length()) {
                    val row = resultData.getJSONObject(i)
                    if (isPcrPage()) {
                        x.add(row.optString("time", row.optString("created_at")))
                        e1.add(BarEntry(row.optDouble("pcr", 0.0).toFloat(), i))
                        e2.add(BarEntry(row.optDouble("index_close", 0.0).toFloat(), i))
                    } else {
                        x.add(row.optString("strike_price"))
                        e1.add(BarEntry(row.optDouble(if (isChange) "calls_change_oi" else "calls_oi", 0.0).toFloat(), i))
                        e2.add(BarEntry(row.optDouble(if (isChange) "puts_change_oi" else "puts_oi", 0.0).toFloat(), i))
                    }
                }
            }
            if (x.isEmpty()) {
                showNoData()
                return
            }
            strikePrices = x
            callEntries = e1
            putEntries = e2
            rootView.tvNoData.visibility = View.GONE
            if (isPcrPage()) {
                val values = callEntries.map { it.getVal().toDouble() }
                dataMin = values.minOrNull() ?: 0.0
                dataMax = values.maxOrNull() ?: 0.0
                dataAverage = values.average()
                dataLast = values.last()
                showPcrStats()
                showBarChart(strikePrices, callEntries, putEntries, 1)
            } else {
                selectMenuItem(allOiItem)
            }
            Log.d(logTag, "chart $index: ${x.size} points")
        } catch (e: Exception) {
            Log.d(logTag, "parseChartReply $index: $e")
        }
    }

    private fun showNoData() {
        rootView.progressBar.visibility = View.GONE
        rootView.tvNoData.visibility = View.VISIBLE
    }

    private fun showPcrStats() {
        rootView.tvPcrStats.visibility = if (isPcrPage()) View.VISIBLE else View.GONE
        rootView.tvPcrStats.text = String.format(
            "Min %.2f   Max %.2f   Avg %.2f   Last %.2f", dataMin, dataMax, dataAverage, dataLast
        )
    }

    /**
     * Draws the page: chartType 0 draws calls and puts as bars over the strikes, 1 draws the PCR
     * line over the times, and 2 or 3 draw only calls or only puts.
     */
    fun showBarChart(
        strikes: ArrayList<String>,
        calls: ArrayList<BarEntry>,
        puts: ArrayList<BarEntry>,
        chartType: Int
    ) {
        if (!::rootView.isInitialized) return
        try {
            if (chartType == 1) {
                val chart = rootView.lineChart
                chart.clear()
                if (strikes.isEmpty()) return
                val entries = ArrayList<Entry>()
                calls.forEach { entries.add(Entry(it.getVal(), it.getXIndex())) }
                val set = LineDataSet(entries, "PCR")
                set.setColor(ContextCompat.getColor(act, R.color.colorPrimary))
                set.setDrawCircles(false)
                set.setDrawValues(false)
                chart.setData(LineData(strikes, set))
                chart.getAxisRight().setEnabled(false)
                chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM)
                chart.setDescription("")
                chart.invalidate()
                return
            }
            val chart = rootView.barChart
            chart.clear()
            if (strikes.isEmpty()) return
            val sets = ArrayList<BarDataSet>()
            if (chartType == 0 || chartType == 2) {
                val set = BarDataSet(calls, rootView.tvHeadCalls.text.toString())
                set.setColor(ContextCompat.getColor(act, R.color.cantext))
                set.setDrawValues(false)
                sets.add(set)
            }
            if (chartType == 0 || chartType == 3) {
                val set = BarDataSet(puts, rootView.tvHeadPuts.text.toString())
                set.setColor(ContextCompat.getColor(act, R.color.confuture))
                set.setDrawValues(false)
                sets.add(set)
            }
            chart.setData(BarData(strikes, sets))
            chart.getAxisRight().setEnabled(false)
            chart.getAxisLeft().setStartAtZero(!title.startsWith("Change"))
            chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM)
            chart.getLegend().setEnabled(false)
            chart.setDescription("")
            chart.animateY(1000)
            chart.invalidate()
        } catch (e: Exception) {
            Log.d(logTag, "showBarChart: $e")
        }
    }

    /** Calls only (flag 2) or puts only (flag 3); zero bars are dropped when asked. */
    private fun showOneSeries(flag: Int, hideZero: Boolean) {
        val x = ArrayList<String>()
        val calls = ArrayList<BarEntry>()
        val puts = ArrayList<BarEntry>()
        for (i in strikePrices.indices) {
            val source = if (flag == 2) callEntries else putEntries
            if (i >= source.size) break
            if (hideZero && source[i].getVal() == 0f) continue
            val entry = BarEntry(source[i].getVal(), x.size)
            if (flag == 2) calls.add(entry) else puts.add(entry)
            x.add(strikePrices[i])
        }
        showBarChart(x, calls, puts, flag)
    }

    private fun selectMenuItem(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.callsOi -> {
                changeOiItem?.isEnabled = true
                item?.isChecked = true
                showOneSeries(2, changeOiItem?.isChecked ?: false)
            }
            R.id.putsOi -> {
                changeOiItem?.isEnabled = true
                item?.isChecked = true
                showOneSeries(3, changeOiItem?.isChecked ?: false)
            }
            R.id.changeOi -> {
                val hideZero = !(changeOiItem?.isChecked ?: false)
                changeOiItem?.isChecked = hideZero
                showOneSeries(if (callsOiItem?.isChecked == true) 2 else 3, hideZero)
            }
            else -> {
                changeOiItem?.isChecked = false
                changeOiItem?.isEnabled = false
                item?.isChecked = true
                showBarChart(strikePrices, callEntries, putEntries, 0)
            }
        }
        return true
    }

    /**
     * Auto refresh needs a signed-in user with a plan (showAds off); others get the login or the
     * plans dialog and the switch goes back off.
     */
    private fun onAutoRefreshChanged(button: CompoundButton, checked: Boolean) {
        if (!checked) {
            isAutoRefreshOn = false
            timerCounter.cancel()
            return
        }
        if (userModel.userId.trim().isEmpty()) {
            button.isChecked = false
            showRequiredLoginDialog()
            return
        }
        if (userModel.showAds) {
            button.isChecked = false
            showPlansRequiredDialog()
            return
        }
        isAutoRefreshOn = isMarketOpen()
        if (isAutoRefreshOn) timerCounter.start()
    }

    private fun showRequiredLoginDialog() {
        dialogMsg.showYesNoDialog(
            "Please login to access auto refresh functionality.",
            NiftyBankNiftyFifthClickListener(this),
            NiftyBankNiftyClickListener(this),
            "Login"
        )
    }

    private fun openLogin() {
        dialogMsg.dismissIfShowing()
        // The chart screen's launch position of this page: the index's first position plus the
        // page (OI, change in OI, intraday PCR, PCR volume).
        val base = when (subTitle) {
            "BANKNIFTY" -> 7
            "FINNIFTY" -> 14
            "MIDCPNIFTY" -> 22
            else -> 0
        }
        val page = when {
            title.startsWith("Change") -> 1
            isIntradayPcrPage() -> 2
            isPcrPage() -> 3
            else -> 0
        }
        Constants.niftyBankPosition = base + page
        val intent = Intent(act, LoginActivity::class.java)
        intent.putExtra("from_screen", LoginActivity.niftyBankChartCode)
        startActivity(intent)
    }

    private fun showPlansRequiredDialog() {
        val dialog = MyDialog(act).createDialog(R.layout.dialog_nifty_plans_required)
        dialog.findViewById<View>(R.id.tvPlansLogin).visibility =
            if (userModel.userId.trim().isEmpty()) View.VISIBLE else View.GONE
        dialog.findViewById<View>(R.id.tvPlansLogin).setOnClickListener(NiftyBankNiftyThirdClickListener(dialog, this))
        dialog.findViewById<View>(R.id.tvPlansUpgrade).setOnClickListener(NiftyBankNiftyDialogClickListener(dialog, this))
        dialog.findViewById<View>(R.id.tvPlansNoThanks).setOnClickListener(NiftyBankNiftyDialogSecondClickListener(dialog))
        if (!act.isFinishing) dialog.show()
    }

    /** Picks the date (PCR pages) or the expiry (OI pages) from the ones the server sent. */
    private fun showRequiredFilterDialog() {
        if (availableDates.isEmpty()) return
        val dialog = MyDialog(act).createDialog(R.layout.dialog_nifty_date_filter)
        val spinner = dialog.findViewById<Spinner>(R.id.spinnerNiftyDates)
        spinner.adapter = ArrayAdapter(act, android.R.layout.simple_spinner_dropdown_item, availableDates)
        val current = availableDates.indexOf(selectedDate)
        if (current >= 0) spinner.setSelection(current)
        dialog.findViewById<View>(R.id.tvApplyDate).setOnClickListener(NiftyBankNiftyFourthClickListener(this, dialog))
        if (!act.isFinishing) dialog.show()
    }

    private fun applyDateFrom(dialog: Dialog) {
        val spinner = dialog.findViewById<Spinner>(R.id.spinnerNiftyDates)
        val picked = spinner.selectedItem?.toString() ?: ""
        dialog.dismiss()
        if (picked.isEmpty() || picked == selectedDate) return
        selectedDate = picked
        rootView.tvSelectedDate.text = selectedDate
        loadPage()
    }

    companion object {
        fun newInstance(
            title: String,
            dataMin: Double,
            dataMax: Double,
            dataAverage: Double,
            dataLast: Double,
            isBankNifty: Boolean,
            autoStart: Boolean,
            subTitle: String
        ): NiftyBankNiftyFragment {
            val fragment = NiftyBankNiftyFragment()
            val args = Bundle()
            args.putString("Title", title)
            args.putDouble("DataMin", dataMin)
            args.putDouble("DataMax", dataMax)
            args.putDouble("DataAverage", dataAverage)
            args.putDouble("DataLast", dataLast)
            args.putBoolean("IsBankNifty", isBankNifty)
            args.putBoolean("AutoStart", autoStart)
            args.putString("SubTitle", subTitle)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun onAutoRefreshSwitch(fragment: NiftyBankNiftyFragment, button: CompoundButton, checked: Boolean) {
            fragment.onAutoRefreshChanged(button, checked)
        }

        @JvmStatic
        fun onDismissMsgClickStatic(fragment: NiftyBankNiftyFragment, view: View) {
            fragment.dialogMsg.dismissIfShowing()
        }

        @JvmStatic
        fun onLoginRequiredClick(fragment: NiftyBankNiftyFragment, view: View) {
            fragment.openLogin()
        }

        @JvmStatic
        fun onPlansLoginClick(dialog: Dialog, fragment: NiftyBankNiftyFragment, view: View) {
            dialog.dismiss()
            fragment.openLogin()
        }

        @JvmStatic
        fun onPlansUpgradeClick(dialog: Dialog, fragment: NiftyBankNiftyFragment, view: View) {
            dialog.dismiss()
            if (fragment.userModel.userId.trim().isEmpty()) {
                fragment.openLogin()
            } else {
                fragment.startActivity(Intent(fragment.act, PlansPagerActivity::class.java))
            }
        }

        @JvmStatic
        fun onPlansDismissClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onDateFilterApply(fragment: NiftyBankNiftyFragment, dialog: Dialog, view: View) {
            fragment.applyDateFrom(dialog)
        }

        @JvmStatic
        fun onMenuItemClick(fragment: NiftyBankNiftyFragment, item: MenuItem): Boolean {
            return fragment.selectMenuItem(item)
        }
    }
}
