package `in`.valririx.activities

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import com.github.mikephil.charting.data.Entry
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.adapter.OptionStrategyAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.OptionChartDialogFragment
import `in`.valririx.model.ExpiryDateModel
import `in`.valririx.model.OptionStrategyFilterModel
import `in`.valririx.model.OptionStrategyModel
import `in`.valririx.model.StockListModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.repositories.OptionsScreenerRepo
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.SetUpToolbar
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import java.util.Collections
import java.util.Locale

/**
 * Option strategy builder: pick a symbol, add call/put legs (and, under the second header, future
 * legs), choose each leg's expiry and strike, and see the payoff at expiry in
 * OptionChartDialogFragment, which reads the legs and the chart series from the companion.
 * "SelectedHeader" (1 or 2) picks the header the screen opens on.
 */
class OptionStrategyActivity : AppCompatActivity(), OptionStrategyAdapter.ItemRemoveListener {

    private lateinit var userModel: UserModel
    private lateinit var dialogMsg: DialogMsg
    private lateinit var adapter: OptionStrategyAdapter
    private lateinit var txtSymbol: TextView
    private lateinit var txtSpotPrice: TextView
    private lateinit var txtHeaderOptions: TextView
    private lateinit var txtHeaderFutures: TextView
    private lateinit var btnAddFuture: Button

    private val compositeDisposable = CompositeDisposable()
    private val repo by lazy { OptionsScreenerRepo(compositeDisposable) }

    /** The rows of the adapter: the same objects as optionList. */
    private val legs = ArrayList<Any>()
    private val symbols = ArrayList<String>()
    private var selectedSymbol = "NIFTY"
    private var pendingSymbol = ""
    private var pendingExpiry = ""
    private var selectedHeader = 1
    private var spotPrice = 0.0
    private var lotSize = 75

    /** Strike -> call and put premium of the expiry each leg uses, keyed by expiry. */
    private val strikesByExpiry = HashMap<String, List<StrikeRow>>()

    private data class StrikeRow(val strike: Double, val callPrice: Double, val putPrice: Double)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_option_strategy)
        SetUpToolbar.setUpToolbarWithTitle(this, "Option Strategy", true)

        userModel = UserDetails(this).loadUser()
        dialogMsg = DialogMsg(this)
        selectedHeader = intent.getIntExtra("SelectedHeader", 1)

        txtSymbol = findViewById(R.id.txtStrategySymbol)
        txtSpotPrice = findViewById(R.id.txtStrategySpot)
        txtHeaderOptions = findViewById(R.id.txtStrategyHeaderOptions)
        txtHeaderFutures = findViewById(R.id.txtStrategyHeaderFutures)
        btnAddFuture = findViewById(R.id.btnStrategyAddFuture)

        txtSymbol.setOnClickListener(OptionStrategyClickListener(this))
        txtHeaderOptions.setOnClickListener { selectHeader(1) }
        txtHeaderFutures.setOnClickListener { selectHeader(2) }
        findViewById<Button>(R.id.btnStrategyAddLeg).setOnClickListener { addOptionLeg() }
        btnAddFuture.setOnClickListener { pickFutureExpiry() }
        findViewById<Button>(R.id.btnStrategyAnalyse).setOnClickListener { confirmAnalysis() }

        optionList.clear()
        adapter = OptionStrategyAdapter(this, legs, this)
        adapter.displayMode = 1
        val rvLegs = findViewById<RecyclerView>(R.id.rvStrategyLegs)
        rvLegs.layoutManager = LinearLayoutManager(this)
        rvLegs.adapter = adapter

        selectHeader(selectedHeader)
        txtSymbol.text = selectedSymbol
        addOptionLeg()
    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(this).trackScreen("Option Strategy", OptionStrategyActivity::class.java)
    }

    /** The items that OptionChartDialogFragment hides while the payoff shows. */
    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        menuInflater.inflate(R.menu.menu_option_strategy, menu)
        return true
    }

    override fun onDestroy() {
        observersList.clear()
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private fun selectHeader(header: Int) {
        selectedHeader = header
        txtHeaderOptions.setTextColor(
            ContextCompat.getColor(this, if (header == 1) R.color.colorAccent else R.color.black)
        )
        txtHeaderFutures.setTextColor(
            ContextCompat.getColor(this, if (header == 2) R.color.colorAccent else R.color.black)
        )
        btnAddFuture.visibility = if (header == 2) View.VISIBLE else View.GONE
    }

    private fun observe(data: LiveData<JSONObject?>, onResult: (JSONObject?) -> Unit) {
        val observer = Observer<JSONObject?> { onResult(it) }
        observersList.add(observer)
        data.observe(this, observer)
    }

    // ---- symbol ----

    /** Loads the symbol list once, sorted by name, then offers it in a list dialog. */
    fun fastViewStockSymbolList() {
        if (symbols.isNotEmpty()) {
            showSymbolDialog()
            return
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            dialogMsg.showRetryOnlyDialog { dialogMsg.dismissIfShowing() }
            return
        }
        dialogMsg.showLoadingDialog()
        observe(repo.getSymbolsList(this, userModel.token)) { json ->
            dialogMsg.dismissIfShowing()
            if (json == null) return@observe
            try {
                val model = Gson().fromJson(json.toString(), StockListModel::class.java)
                symbols.clear()
                model.resultData.forEach { symbols.add(it.symbolName) }
                Collections.sort(symbols, OptionStrategyStockSymbolComparator())
            } catch (e: Exception) {
                Log.e("OptionStrategy", "symbols: ${e.localizedMessage}")
            }
            if (symbols.isNotEmpty()) showSymbolDialog()
        }
    }

    private fun showSymbolDialog() {
        DialogMsg(this).showStockSpinnerDialog(
            this, 4, "Select Symbol", ArrayList(symbols),
            stockSpinnerCallback = { value -> onSymbolPicked(value.toString()) },
            disposable = compositeDisposable,
            isSearchView = true
        )
    }

    private fun onSymbolPicked(symbol: String) {
        if (symbol == selectedSymbol) return
        pendingSymbol = symbol
        // Legs priced for the old symbol are reset only after the user agrees.
        if (optionList.any { it.strikePrice.isNotEmpty() }) {
            val confirmDialog = DialogMsg(this)
            confirmDialog.showYesNoDialog(
                "Changing the symbol clears the strikes and expiries of all legs. Continue?",
                OptionStrategyDialogClickListener(confirmDialog, this),
                View.OnClickListener { confirmDialog.dismissIfShowing() }
            )
        } else {
            applyPendingSymbol()
        }
    }

    private fun applyPendingSymbol() {
        selectedSymbol = pendingSymbol
        txtSymbol.text = selectedSymbol
        txtSpotPrice.text = ""
        strikesByExpiry.clear()
        optionList.forEach {
            it.strikePrice = ""
            it.expiry = ""
            it.arrayOption.clear()
        }
        adapter.notifyDataSetChanged()
    }

    // ---- legs ----

    private fun addOptionLeg() {
        val leg = OptionStrategyModel(
            optionTitle = "Leg ${optionList.size + 1}",
            optionType = "Call",
            position = "Long",
            futureOptionType = 1,
            expiry = optionList.firstOrNull()?.expiry ?: ""
        )
        optionList.add(leg)
        legs.add(leg)
        adapter.notifyItemInserted(legs.size - 1)
    }

    private fun addFutureLeg(expiry: String) {
        val leg = OptionStrategyModel(
            optionTitle = "Future ${optionList.size + 1}",
            optionType = "Future",
            position = "Long",
            futureOptionType = 2,
            expiry = expiry
        )
        optionList.add(leg)
        legs.add(leg)
        adapter.notifyItemInserted(legs.size - 1)
    }

    override fun onItemRemove(pos: Int) {
        showDialogForReTransaction(pos)
    }

    private fun showDialogForReTransaction(position: Int) {
        val confirmDialog = DialogMsg(this)
        confirmDialog.showYesNoDialog(
            "Remove ${optionList[position].optionTitle} from the strategy?",
            OptionStrategyDialogClickListener3(confirmDialog, this, position),
            View.OnClickListener { confirmDialog.dismissIfShowing() }
        )
    }

    private fun removeLeg(position: Int) {
        if (position < 0 || position >= optionList.size) return
        optionList.removeAt(position)
        legs.removeAt(position)
        adapter.notifyDataSetChanged()
    }

    // ---- expiry ----

    private fun loadExpiries(onLoaded: (List<String>) -> Unit) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            dialogMsg.showRetryOnlyDialog { dialogMsg.dismissIfShowing() }
            return
        }
        dialogMsg.showLoadingDialog()
        observe(repo.getExpiryDates(this, selectedSymbol, userModel.token)) { json ->
            dialogMsg.dismissIfShowing()
            val dates = ArrayList<String>()
            if (json != null) {
                try {
                    dates.addAll(Gson().fromJson(json.toString(), ExpiryDateModel::class.java).resultData)
                } catch (e: Exception) {
                    Log.e("OptionStrategy", "expiries: ${e.localizedMessage}")
                }
            }
            if (dates.isEmpty()) {
                Toast.makeText(this, "No expiry found for $selectedSymbol", Toast.LENGTH_SHORT).show()
            } else {
                onLoaded(dates)
            }
        }
    }

    /** Called by the adapter when a leg's expiry is tapped. */
    fun refetchExpiryList(position: Int) {
        loadExpiries { dates ->
            DialogMsg(this).showStockSpinnerDialog(
                this, 4, "Select Expiry", ArrayList(dates),
                stockSpinnerCallback = { value -> onExpiryPicked(position, value.toString()) }
            )
        }
    }

    private fun onExpiryPicked(position: Int, expiry: String) {
        if (position >= optionList.size) return
        pendingExpiry = expiry
        // A leg that already has a strike keeps it only if the user agrees to reset it.
        if (optionList[position].strikePrice.isNotEmpty()) {
            val confirmDialog = DialogMsg(this)
            confirmDialog.showYesNoDialog(
                "The strike of this leg is cleared for the new expiry. Continue?",
                OptionStrategyDialogClickListenerTwo(confirmDialog, this, position),
                View.OnClickListener { confirmDialog.dismissIfShowing() }
            )
        } else {
            applyPendingExpiry(position)
        }
    }

    private fun applyPendingExpiry(position: Int) {
        if (position >= optionList.size) return
        val leg = optionList[position]
        leg.expiry = pendingExpiry
        leg.strikePrice = ""
        adapter.notifyItemChanged(position)
    }

    private fun pickFutureExpiry() {
        loadExpiries { dates ->
            DialogMsg(this).showStockSpinnerDialog(
                this, 4, "Select Future Expiry", ArrayList(dates),
                stockSpinnerCallback = { value ->
                    val label = value.toString()
                    val confirmDialog = DialogMsg(this)
                    confirmDialog.showYesNoDialog(
                        "Add a $selectedSymbol future expiring $label?",
                        OptionStrategyCodeClickListener(confirmDialog, this, label),
                        View.OnClickListener { confirmDialog.dismissIfShowing() }
                    )
                }
            )
        }
    }

    // ---- strike ----

    private fun loadStrikes(expiry: String, onLoaded: (List<StrikeRow>) -> Unit) {
        strikesByExpiry[expiry]?.let {
            onLoaded(it)
            return
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            dialogMsg.showRetryOnlyDialog { dialogMsg.dismissIfShowing() }
            return
        }
        val data = MutableLiveData<JSONObject?>()
        val params = HashMap<String, Any>()
        params["symbol"] = selectedSymbol
        params["expiry"] = expiry
        dialogMsg.showLoadingDialog()
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGetWithParams(
                "https://api.markets.example/mobileapi/Strategy/option-strategy-strikes",
                params,
                token = userModel.token
            ),
            compositeDisposable,
            "optionStrategyStrikes",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(error: ANError) {
                    if (error.errorCode == 401) dialogMsg.showTokenExpiredDialog()
                    data.postValue(null)
                }

                override fun onSuccess(json: JSONObject?) {
                    data.postValue(json)
                }
            })
        observe(data) { json ->
            dialogMsg.dismissIfShowing()
            val rows = ArrayList<StrikeRow>()
            val resultData = json?.optJSONObject("resultData")
            if (json != null && json.optInt("result") == 1 && resultData != null) {
                spotPrice = resultData.optDouble("spot_price", 0.0)
                lotSize = resultData.optInt("lot_size", lotSize)
                txtSpotPrice.text = "Spot: $spotPrice   Lot size: $lotSize"
                val arr = resultData.optJSONArray("strikes")
                for (i in 0 until (arr?.length() ?: 0)) {
                    val row = arr!!.getJSONObject(i)
                    rows.add(
                        StrikeRow(
                            row.optDouble("strike"),
                            row.optDouble("ce_ltp", 0.0),
                            row.optDouble("pe_ltp", 0.0)
                        )
                    )
                }
            }
            if (rows.isEmpty()) {
                Toast.makeText(this, "No strikes found for $selectedSymbol $expiry", Toast.LENGTH_SHORT).show()
            } else {
                strikesByExpiry[expiry] = rows
                onLoaded(rows)
            }
        }
    }

    /** Called by the adapter when a leg's strike is tapped; needs the leg's expiry first. */
    fun showStrikePicker(position: Int) {
        if (position >= optionList.size) return
        val model = optionList[position]
        val expiry = model.expiry ?: ""
        if (expiry.isEmpty()) {
            Toast.makeText(this, "Please select the expiry first", Toast.LENGTH_SHORT).show()
            return
        }
        loadStrikes(expiry) { rows ->
            val dialog = Dialog(this)
            val listView = ListView(this)
            listView.adapter = ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                rows.map { formatStrike(it.strike) }
            )
            listView.onItemClickListener = OptionStrategyItemClickListener(dialog, model, position, this)
            dialog.setTitle("Select Strike")
            dialog.setContentView(listView)
            dialog.show()
        }
    }

    private fun formatStrike(strike: Double): String =
        if (strike % 1.0 == 0.0) strike.toLong().toString() else String.format(Locale.ENGLISH, "%.2f", strike)

    private fun onStrikeSelected(dialog: Dialog, model: OptionStrategyModel, position: Int, index: Int) {
        val rows = strikesByExpiry[model.expiry ?: ""] ?: return
        if (index < 0 || index >= rows.size) return
        model.strikePrice = formatStrike(rows[index].strike)
        dialog.dismiss()
        adapter.notifyItemChanged(position)
    }

    // ---- analysis ----

    private fun confirmAnalysis() {
        val incomplete = optionList.count { it.strikePrice.trim().toDoubleOrNull() == null }
        if (incomplete == optionList.size) {
            Toast.makeText(this, "Please select the strike price of at least one leg", Toast.LENGTH_SHORT).show()
            return
        }
        if (incomplete > 0) {
            val confirmDialog = DialogMsg(this)
            confirmDialog.showYesNoDialog(
                "$incomplete leg(s) without a strike price are left out of the payoff. Continue?",
                OptionStrategyDialogClickListener2(confirmDialog, this),
                View.OnClickListener { confirmDialog.dismissIfShowing() }
            )
        } else {
            showPayoff()
        }
    }

    /** The premium a leg pays or receives: the option's last price, or the future's typed price. */
    private fun premiumOf(leg: OptionStrategyModel): Double {
        val strike = leg.strikePrice.trim().toDoubleOrNull() ?: return 0.0
        if (leg.futureOptionType == 2) return 0.0
        val row = strikesByExpiry[leg.expiry ?: ""]?.firstOrNull { it.strike == strike } ?: return 0.0
        return if (leg.optionType == "Put") row.putPrice else row.callPrice
    }

    /**
     * Payoff at expiry of every priced leg over a price range around the strikes, in the series
     * that OptionChartDialogFragment draws: xValues are the prices, each leg's arrayOption its
     * profit or loss at them, chartEntries the zero line.
     */
    private fun showPayoff() {
        val priced = optionList.filter { it.strikePrice.trim().toDoubleOrNull() != null }
        val strikes = priced.map { it.strikePrice.trim().toDouble() }
        val low = minOf(strikes.minOrNull() ?: 0.0, if (spotPrice > 0) spotPrice else Double.MAX_VALUE) * 0.9
        val high = maxOf(strikes.maxOrNull() ?: 0.0, spotPrice) * 1.1
        val steps = 40
        val step = (high - low) / steps

        xValues.clear()
        chartEntries.clear()
        for (i in 0..steps) {
            xValues.add(String.format(Locale.ENGLISH, "%.0f", low + step * i))
            chartEntries.add(Entry(0f, i))
        }

        optionFilterList.clear()
        optionList.forEach { it.arrayOption.clear() }
        priced.forEach { leg ->
            val strike = leg.strikePrice.trim().toDouble()
            val premium = premiumOf(leg)
            val qty = leg.noOfLots * lotSize
            val sign = if (leg.position == "Short") -1 else 1
            for (i in 0..steps) {
                val price = low + step * i
                val value = when {
                    leg.futureOptionType == 2 -> price - strike
                    leg.optionType == "Put" -> maxOf(strike - price, 0.0) - premium
                    else -> maxOf(price - strike, 0.0) - premium
                }
                leg.arrayOption.add(Entry((value * qty * sign).toFloat(), i))
            }
            optionFilterList.add(
                OptionStrategyFilterModel(
                    option = "${leg.position} ${leg.optionType}",
                    unitPrice = premium.toString(),
                    optionValue = leg.strikePrice,
                    qty = qty,
                    strUnitPriceView = String.format(Locale.ENGLISH, "%.2f", premium)
                )
            )
        }

        OptionChartDialogFragment().show(supportFragmentManager, "OptionChartDialogFragment")
    }

    companion object {
        /** The legs of the strategy on screen; OptionChartDialogFragment draws them. */
        val optionList = ArrayList<OptionStrategyModel>()

        /** One OptionStrategyFilterModel per priced leg, for the chart's legs table. */
        val optionFilterList = ArrayList<Any>()

        /** The underlying prices at which the payoff is drawn. */
        val xValues = ArrayList<String>()

        /** The zero line of the payoff chart. */
        val chartEntries = ArrayList<Entry>()

        /** Observers of this screen's server calls, dropped when the screen closes. */
        val observersList = ArrayList<Observer<JSONObject?>>()

        @JvmStatic
        fun compareStockNames(first: String, second: String): Int =
            first.compareTo(second, ignoreCase = true)

        @JvmStatic
        fun dispatchSpinnerClick(activity: OptionStrategyActivity, view: View) {
            activity.fastViewStockSymbolList()
        }

        @JvmStatic
        fun dispatchStockListConfirmed(dialog: DialogMsg, activity: OptionStrategyActivity, view: View) {
            dialog.dismissIfShowing()
            activity.applyPendingSymbol()
        }

        @JvmStatic
        fun dispatchExpiryConfirmed(dialog: DialogMsg, activity: OptionStrategyActivity, position: Int, view: View) {
            dialog.dismissIfShowing()
            activity.applyPendingExpiry(position)
        }

        @JvmStatic
        fun dispatchFutureExpiryConfirmed(dialog: DialogMsg, activity: OptionStrategyActivity, label: String, view: View) {
            dialog.dismissIfShowing()
            activity.addFutureLeg(label)
        }

        @JvmStatic
        fun dispatchStrikeConfirmed(dialog: DialogMsg, activity: OptionStrategyActivity, view: View) {
            dialog.dismissIfShowing()
            activity.showPayoff()
        }

        @JvmStatic
        fun dispatchStrikeItemSelected(
            dialog: Dialog,
            model: OptionStrategyModel,
            position: Int,
            activity: OptionStrategyActivity,
            parent: AdapterView<*>?,
            view: View?,
            index: Int,
            id: Long
        ) {
            activity.onStrikeSelected(dialog, model, position, index)
        }

        @JvmStatic
        fun dispatchReTransactionConfirmed(dialog: DialogMsg, activity: OptionStrategyActivity, position: Int, view: View) {
            dialog.dismissIfShowing()
            activity.removeLeg(position)
        }
    }
}
