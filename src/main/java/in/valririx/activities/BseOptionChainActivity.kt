package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import `in`.valririx.R
import `in`.valririx.adapter.BseOptionChainAdapter
import `in`.valririx.dialogs.BseOptionChainSettingsDialog
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.BseOptionChainNewModel
import `in`.valririx.model.BseOptionChianSettingsModel
import `in`.valririx.model.OpData
import `in`.valririx.model.OptionChainSpotModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GoToOptionChainGraphInterface
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.OptionChainStockViewModel
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_bse_option_chain.*

/**
 * BSE option chain: the strike table of a BSE index (SENSEX by default) for one expiry, with the
 * spot price, the totals sheet, the column/colour settings of BseOptionChainSettingsDialog and a
 * two-minute auto refresh. It mirrors OptionChainActivity for the "bse" exchange.
 */
class BseOptionChainActivity : AppCompatActivity(), GoToOptionChainGraphInterface {

    companion object {
        private const val TAG = "BseOptionChainActivity"

        @JvmStatic
        fun handleClick(activity: BseOptionChainActivity, view: View) {
            activity.onBackClick()
        }

        @JvmStatic
        fun onBseClick(activity: BseOptionChainActivity, view: View) {
            activity.showSymbolDialog()
        }

        @JvmStatic
        fun onExpiryTap(activity: BseOptionChainActivity, view: View) {
            activity.showExpiryDialog()
        }

        @JvmStatic
        fun onBseActionClick(activity: BseOptionChainActivity, view: View) {
            activity.showSettingsDialog()
        }

        @JvmStatic
        fun onStrikeTap(activity: BseOptionChainActivity, view: View) {
            activity.scrollToAtm()
        }

        @JvmStatic
        fun onRetryTap(activity: BseOptionChainActivity, view: View) {
            activity.findViewById<View>(R.id.ze).visibility = View.VISIBLE
            activity.handler.post(BseOptionChainRunnable(activity))
        }

        @JvmStatic
        fun onExpandClick(activity: BseOptionChainActivity, view: View) {
            activity.sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        @JvmStatic
        fun onSheetClick(sheetBehavior: BottomSheetBehavior<*>, view: View) {
            sheetBehavior.state = if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
                BottomSheetBehavior.STATE_COLLAPSED
            else
                BottomSheetBehavior.STATE_EXPANDED
        }

        @JvmStatic
        fun handleSheetClick(
            sheetBehavior: BottomSheetBehavior<*>,
            activity: BseOptionChainActivity,
            view: View
        ) {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            activity.bseSheetBody.visibility = View.GONE
        }

        @JvmStatic
        fun onMenuItemSelected(activity: BseOptionChainActivity, item: MenuItem): Boolean {
            return when (item.itemId) {
                android.R.id.home -> {
                    activity.onBackClick()
                    true
                }

                else -> false
            }
        }

        @JvmStatic
        fun refreshOptionChain(activity: BseOptionChainActivity) {
            activity.prepareRefresh()
            activity.loadOptionChain(activity.getSelectedExpiry())
            activity.swipeRefreshBse.isRefreshing = false
        }

        @JvmStatic
        fun loadOptionChain(activity: BseOptionChainActivity) {
            activity.loadOptionChain(activity.getSelectedExpiry())
        }
    }

    private val viewModel: OptionChainStockViewModel by lazy {
        ViewModelProvider(
            this,
            MyViewModelFactory(null)
        ).get(OptionChainStockViewModel::class.java)
    }
    private lateinit var userModel: UserModel
    private lateinit var dialogMsg: DialogMsg
    private lateinit var adapter: BseOptionChainAdapter
    private lateinit var sheetBehavior: BottomSheetBehavior<View>

    private val disposables = CompositeDisposable()
    private val handler = Handler(Looper.getMainLooper())
    private val optionChainList: ArrayList<OpData> = ArrayList()
    private val expiryDates: ArrayList<String> = ArrayList()

    private var symbol: String = "SENSEX"
    private var selectedExpiry: String = ""
    private var lastTradePrice = 0L
    private var settings = BseOptionChianSettingsModel()
    private var autoRefreshTimer: AutoRefreshTimer? = null

    fun getLogTag(): String = TAG

    fun getSelectedExpiry(): String = selectedExpiry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bse_option_chain)
        userModel = UserDetails(this).loadUser()
        dialogMsg = DialogMsg(this)

        symbol = intent.getStringExtra("TITLE") ?: "SENSEX"
        txtBseSymbol.text = symbol

        rvBseOptionChain.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = BseOptionChainAdapter(this, optionChainList, this)
        rvBseOptionChain.adapter = adapter

        sheetBehavior = BottomSheetBehavior.from(bseBottomSheet)
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                bseSheetBody.visibility =
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) View.GONE else View.VISIBLE
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        toolbarBse.setOnMenuItemClickListener(BseOptionChainMenuItemListener(this))
        imgBseBack.setOnClickListener(BseOptionChainClickListener2(this))
        txtBseSymbol.setOnClickListener(BseOptionChainClickListener5(this))
        txtBseExpiry.setOnClickListener(BseOptionChainClickListener4(this))
        imgBseSettings.setOnClickListener(BseOptionChainClickListener3(this))
        txtBseAtm.setOnClickListener(BseOptionChainThirdClickListener(this))
        txtBseRetry.setOnClickListener(BseOptionChainActionClickListener(this))
        imgBseExpand.setOnClickListener(BseOptionChainClickListener(this))
        bseSheetHeader.setOnClickListener(BseOptionChainSheetClickListener(sheetBehavior))
        imgBseSheetClose.setOnClickListener(BseOptionChainSheetClickListener2(sheetBehavior, this))
        swipeRefreshBse.setOnRefreshListener(BseOptionChainRefreshListener(this))

        observeViewModel()
    }

    private fun observeViewModel() {
        findViewById<View>(R.id.ze).visibility = View.VISIBLE
        loadSettings()
        viewModel.getExpDates(symbol, this, userModel.token)

        // The first date is taken unless the chosen one is still listed for the symbol.
        viewModel.expDates.observe(this, Observer { dateList ->
            expiryDates.clear()
            expiryDates.addAll(dateList)
            if (expiryDates.isEmpty()) {
                showRetry()
                return@Observer
            }
            if (selectedExpiry.isEmpty() || !expiryDates.contains(selectedExpiry)) {
                selectedExpiry = expiryDates[0]
            }
            txtBseExpiry.text = selectedExpiry
            handler.post(BseOptionChainRunnable2(this))
        })

        // Saving in the settings dialog raises updateData: the settings and the rows are loaded
        // again.
        viewModel.updateData.observe(this, Observer {
            if (it) {
                viewModel.updateData(false)
                loadSettings()
                loadOptionChain(selectedExpiry)
            }
        })
    }

    private fun loadSettings() {
        viewModel.getAppSettings(userModel.token).observe(this, Observer {
            try {
                val result = it?.optJSONObject("resultData")
                val settingData = result?.optString("bse_option_settings") ?: ""
                settings = if (settingData.isNotEmpty() && settingData != "null")
                    Gson().fromJson(settingData, BseOptionChianSettingsModel::class.java)
                else BseOptionChianSettingsModel()
            } catch (e: Exception) {
                Log.e(TAG, "settings: $e")
                settings = BseOptionChianSettingsModel()
            }
            viewModel.updateCol(settings)
            if (optionChainList.isNotEmpty()) computeHighestAndLowest(optionChainList)
            adapter.settings = settings
        })
    }

    fun prepareRefresh() {
        autoRefreshTimer?.cancel()
        txtBseRetry.visibility = View.GONE
    }

    /**
     * Loads the spot price first and then the rows of the expiry, limited to the strikes above and
     * below the ATM that the settings ask for (0 means all).
     */
    fun loadOptionChain(expiry: String) {
        if (expiry.isEmpty()) return
        findViewById<View>(R.id.ze).visibility = View.VISIBLE
        viewModel.bseOptionChainSpotPriceData(symbol).observe(this, Observer {
            if (it != null) {
                try {
                    val spot = Gson().fromJson(it.toString(), OptionChainSpotModel::class.java)
                    lastTradePrice = spot.resultData.lastTradePrice.toLong()
                    updateSpotPriceUi(
                        spot.resultData.changeValue,
                        spot.resultData.changePer,
                        spot.resultData.lastTradePrice
                    )
                } catch (e: Exception) {
                    Log.e(TAG, "spot: $e")
                }
            }
            viewModel.getBseOptionStockList(
                symbol, userModel.token, expiry, settings.belowATM, settings.aboveATM
            ).observe(this, Observer { response ->
                findViewById<View>(R.id.ze).visibility = View.GONE
                if (response == null) {
                    showRetry()
                    return@Observer
                }
                try {
                    val gson = GsonBuilder()
                        .registerTypeAdapter(Long::class.java, LongDeserializer())
                        .registerTypeAdapter(Double::class.java, DoubleDeserializer())
                        .create()
                    val result = gson.fromJson(response.toString(), BseOptionChainNewModel::class.java)
                    showRows(result.resultData.opDatas)
                    val totals = result.resultData.opTotals
                    txtBseTotalCallsOi.text = totals.totalCallsOi.toString()
                    txtBseTotalPutsOi.text = totals.totalPutsOi.toString()
                    txtBseTotalCallsChangeOi.text = totals.totalCallsChangeOi.toString()
                    txtBseTotalPutsChangeOi.text = totals.totalPutsChangeOi.toString()
                    txtBsePcr.text = if (totals.totalCallsOi != 0L)
                        String.format("%.4f", totals.totalPutsOi.toDouble() / totals.totalCallsOi)
                    else "0"
                } catch (e: Exception) {
                    Log.e(TAG, "option chain: $e")
                    showRetry()
                }
            })
        })
    }

    private fun showRows(rows: List<OpData>) {
        if (rows.isEmpty()) {
            showRetry()
            return
        }
        txtBseRetry.visibility = View.GONE
        rvBseOptionChain.visibility = View.VISIBLE
        optionChainList.clear()
        optionChainList.addAll(rows)
        computeHighestAndLowest(optionChainList)
        adapter.settings = settings
        scrollToAtm()
        startAutoRefresh()
    }

    private fun showRetry() {
        findViewById<View>(R.id.ze).visibility = View.GONE
        txtBseRetry.visibility = View.VISIBLE
        rvBseOptionChain.visibility = View.GONE
    }

    /**
     * Ranks the rows for the highlight colours: for each metric the rows with a non-zero value,
     * highest first, one row a distinct value.
     */
    private fun computeHighestAndLowest(rows: List<OpData>) {
        val callsOi = rows.filter { it.callsOi != 0L }.sortedWith(CallsOiComparator()).distinctBy { it.callsOi }
        val callsChangeOi = rows.filter { it.callsChangeOi != 0L }.sortedWith(CallsChangeOiComparator()).distinctBy { it.callsChangeOi }
        val callsVolume = rows.filter { it.callsVolume != 0L }.sortedWith(CallsVolumeComparator()).distinctBy { it.callsVolume }
        val putsOi = rows.filter { it.putsOi != 0L }.sortedWith(PutsOiComparator()).distinctBy { it.putsOi }
        val putsChangeOi = rows.filter { it.putsChangeOi != 0L }.sortedWith(PutsChangeOiComparator()).distinctBy { it.putsChangeOi }
        val putsVolume = rows.filter { it.putsVolume != 0L }.sortedWith(PutsVolumeComparator()).distinctBy { it.putsVolume }

        settings.apply {
            firstHighestCallsOi = callsOi.getOrNull(0)
            secondHighestCallsOi = callsOi.getOrNull(1)
            thirdHighestCallsOi = callsOi.getOrNull(2)
            firstLowestCallsOi = callsOi.lastOrNull()
            secondLowestCallsOi = callsOi.getOrNull(callsOi.size - 2)
            thirdLowestCallsOi = callsOi.getOrNull(callsOi.size - 3)

            firstHighestCallsChangeOi = callsChangeOi.getOrNull(0)
            secondHighestCallsChangeOi = callsChangeOi.getOrNull(1)
            thirdHighestCallsChangeOi = callsChangeOi.getOrNull(2)
            firstLowestCallsChangeOi = callsChangeOi.lastOrNull()
            secondLowestCallsChangeOi = callsChangeOi.getOrNull(callsChangeOi.size - 2)
            thirdLowestCallsChangeOi = callsChangeOi.getOrNull(callsChangeOi.size - 3)

            firstHighestCallsVolume = callsVolume.getOrNull(0)
            secondHighestCallsVolume = callsVolume.getOrNull(1)
            thirdHighestCallsVolume = callsVolume.getOrNull(2)
            firstLowestCallsVolume = callsVolume.lastOrNull()
            secondLowestCallsVolume = callsVolume.getOrNull(callsVolume.size - 2)
            thirdLowestCallsVolume = callsVolume.getOrNull(callsVolume.size - 3)

            firstHighestPutsOi = putsOi.getOrNull(0)
            secondHighestPutsOi = putsOi.getOrNull(1)
            thirdHighestPutsOi = putsOi.getOrNull(2)
            firstLowestPutsOi = putsOi.lastOrNull()
            secondLowestPutsOi = putsOi.getOrNull(putsOi.size - 2)
            thirdLowestPutsOi = putsOi.getOrNull(putsOi.size - 3)

            firstHighestPutsChangeOi = putsChangeOi.getOrNull(0)
            secondHighestPutsChangeOi = putsChangeOi.getOrNull(1)
            thirdHighestPutsChangeOi = putsChangeOi.getOrNull(2)
            firstLowestPutsChangeOi = putsChangeOi.lastOrNull()
            secondLowestPutsChangeOi = putsChangeOi.getOrNull(putsChangeOi.size - 2)
            thirdLowestPutsChangeOi = putsChangeOi.getOrNull(putsChangeOi.size - 3)

            firstHighestPutsVolume = putsVolume.getOrNull(0)
            secondHighestPutsVolume = putsVolume.getOrNull(1)
            thirdHighestPutsVolume = putsVolume.getOrNull(2)
            firstLowestPutsVolume = putsVolume.lastOrNull()
            secondLowestPutsVolume = putsVolume.getOrNull(putsVolume.size - 2)
            thirdLowestPutsVolume = putsVolume.getOrNull(putsVolume.size - 3)
        }
    }

    // Strike closest to the last traded price, shown in the ATM label; the list scrolls to it.
    private fun scrollToAtm() {
        val atm = optionChainList.minByOrNull { abs(it.strikePrice - lastTradePrice) } ?: return
        txtBseAtm.text = atm.strikePrice.toString()
        val index = optionChainList.indexOf(atm)
        rvBseOptionChain.scrollToPosition(if (index > 2) index - 2 else 0)
    }

    private fun updateSpotPriceUi(change: Double, changePercent: Double, lastPrice: Double) {
        val isUp = changePercent >= 0
        val color = ContextCompat.getColor(this, if (isUp) R.color.green else R.color.red)
        txtBseSpot.text = String.format("%.2f", lastPrice)
        txtBseChange.text =
            "${String.format("%.2f", change)} (${String.format("%.2f", changePercent)}%)"
        txtBseSpot.setTextColor(color)
        txtBseChange.setTextColor(color)
    }

    private fun showSymbolDialog() {
        dialogMsg.showNewSpinnerDialog(
            this, 4, "Select Symbol", mutableListOf("SENSEX"), false, null, {
                val picked = it?.toString() ?: return@showNewSpinnerDialog
                symbol = picked
                selectedExpiry = ""
                txtBseSymbol.text = symbol
                findViewById<View>(R.id.ze).visibility = View.VISIBLE
                viewModel.getExpDates(symbol, this, userModel.token)
            }, disposables, false, true
        )
    }

    private fun showExpiryDialog() {
        dialogMsg.showNewSpinnerDialog(
            this, 3, "Select Expiry Date", ArrayList(expiryDates), false, null, {
                val picked = it?.toString() ?: return@showNewSpinnerDialog
                selectedExpiry = picked
                txtBseExpiry.text = selectedExpiry
                prepareRefresh()
                loadOptionChain(selectedExpiry)
            }, disposables, false
        )
    }

    // The settings dialog needs a logged-in user; a guest is offered the login, which comes back here
    // (LoginActivity.bseOptionChainCode).
    private fun showSettingsDialog() {
        if (userModel.userId.trim().isNotEmpty()) {
            BseOptionChainSettingsDialog().show(supportFragmentManager, "settings_dialog_for_bse_option_chain")
        } else {
            dialogMsg.showYesNoDialog(
                "Please login to access Settings functionality.",
                {
                    dialogMsg.dismissIfShowing()
                    startActivity(
                        Intent(this, LoginActivity::class.java)
                            .putExtra("from_screen", LoginActivity.bseOptionChainCode)
                    )
                },
                { dialogMsg.dismissIfShowing() },
                "Login"
            )
        }
    }

    private fun onBackClick() {
        if (Constants.isFromNotification) {
            Constants.isFromNotification = false
            startActivity(Intent(this, HomeActivity::class.java))
            finishAffinity()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun isMarketOpen(): Boolean {
        val calendar = Calendar.getInstance()
        val currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
        return currentTime in (9 * 60 + 15)..(15 * 60 + 30)
    }

    // Logged-in users without ads get the two-minute refresh while the market is open.
    private fun startAutoRefresh() {
        autoRefreshTimer?.cancel()
        if (userModel.userId.trim().isNotEmpty() && !userModel.showAds && isMarketOpen()) {
            autoRefreshTimer = AutoRefreshTimer(this).also { it.start() }
        }
    }

    override fun openCallOptionGraph(
        prevSPrice: Double,
        SPrice: Long,
        nextSPrice: Double,
        preOPrice: Double,
        nextOPrice: Double,
        yTitle: String
    ) {
    }

    override fun openPutOptionGraph(
        prevSPrice: Double,
        SPrice: Long,
        nextSPrice: Double,
        preOPrice: Double,
        nextOPrice: Double,
        yTitle: String
    ) {
    }

    override fun openChartForSymbol(symbol: Long, title: String) {
    }

    override fun onResume() {
        super.onResume()
        if (optionChainList.isNotEmpty()) startAutoRefresh()
    }

    override fun onPause() {
        autoRefreshTimer?.cancel()
        super.onPause()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        autoRefreshTimer?.cancel()
        disposables.clear()
        super.onDestroy()
    }
}
