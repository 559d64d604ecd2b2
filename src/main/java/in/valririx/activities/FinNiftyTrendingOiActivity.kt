/*
 * Shows trending open-interest rows for one of four index symbols and keeps them current through a
 * chain of view-model requests and observers. A spot-price request leads to an expiry-date
 * request, then a strike-list request, and then the data request whose list fills the
 * RecyclerView. The fields hold the state that this chain shares: spot price, expiry list, chosen
 * date, chosen strikes and the count value. A refresh, whether started by the two-minute timer or
 * by its caller, sets refreshRequested first, so the spot-price response skips the expiry and
 * strike steps and requests data straight away with the strikes and date already shown.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import `in`.valririx.R
import `in`.valririx.adapter.FinNiftyTrendingOiAdapter
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.dialogs.BseSettingsModel
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.fragments.isMarketOpen
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.viewmodels.FinNiftyTrendingOiViewModel
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FinNiftyTrendingOiActivity : AppCompatActivity() {
    private lateinit var viewModel: FinNiftyTrendingOiViewModel
    private lateinit var userModel: UserModel
    private lateinit var adapter: FinNiftyTrendingOiAdapter
    private lateinit var mDialogMsg: DialogMsg
    private var refreshTimer: Timer? = null
    /**
     * Set true in onCreate only for a signed-in user whose showAds is false; it decides whether
     * the auto-refresh switch starts checked.
     */
    private var autoRefresh = false
    private var spotPrice = 0
    /**
     * True only between refreshSpotPrice and the next spot-price response, which then goes
     * straight to the data request instead of fetching expiries again.
     */
    private var refreshRequested = false
    private val compositeDisposable = CompositeDisposable()
    /**
     * Strike options for the selection dialog, rebuilt on each strike-list response; isSelected
     * marks the strikes in the current request.
     */
    private var settingsArr: MutableList<BseSettingsModel> = ArrayList()
    /**
     * Expiry dates in dd/MM/yyyy form as the view model returns them; index 0 is the default when
     * no date has been chosen.
     */
    private val dateArr: MutableList<String> = ArrayList()
    /**
     * Passed as-is to every data request; the three buttons set it to 1, 3 or 5, and 5 matches the
     * startup value.
     */
    private var count = 5
    private var selectedSymbol = ""
    /**
     * Empty means no expiry chosen yet, so requests fall back to dateArr[0]; it is reset on every
     * symbol change.
     */
    private var selectedDate = ""
    private var selectedPriceList: MutableList<Int> = ArrayList()

    /**
     * Turns a dd/MM/yyyy string into yyyy-MM-dd for the data request; text that cannot be parsed
     * makes parse throw rather than yield an empty string.
     */
    private fun convertDate(date: String): String {
        val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val parsed = formatter.parse(date)
        return parsed?.let {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it)
        }.orEmpty()
    }

    // Six strikes around the spot price, spaced by the symbol's strike interval
    private fun buildStrikes(price: Int): List<Int> {
        // Integer division truncates to the lower hundred, so for nifty (step 50) a spot of 22437
        // gives 22400, base 22450 and strikes 22350, 22400, 22450, 22500, 22550, 22600.
        val roundedPrice = price / 100 * 100
        val step = when (selectedSymbol) {
            "banknifty" -> 100
            "midcpnifty" -> 25
            else -> 50
        }
        // Because rounding is always to hundreds, the result can be off-centre for the 25 step;
        // for example, 10180 gives a base of 10125.
        val base = roundedPrice + step

        val result = listOf(
            base - (2 * step),
            base - step,
            base,
            base + step,
            base + (2 * step),
            base + (3 * step)
        )

        Log.i("selectedPrice", result.toString())
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fin_nifty_trending_oi)

        // The user is loaded before the auto-refresh check below, which reads its userId and
        // showAds.
        userModel = UserDetails(this).loadUser()
        mDialogMsg = DialogMsg(this)
        viewModel = ViewModelProvider(this)[FinNiftyTrendingOiViewModel::class.java]

        selectedSymbol = intent.getStringExtra("symbol") ?: "nifty"
        Log.i("selectedsymbol", selectedSymbol)
        // Unknown or missing extras fall to the midcap view, and selectSymbol then maps that view
        // back to "midcpnifty".
        selectSymbol(
            when (selectedSymbol) {
                "nifty" -> findViewById(R.id.textViewNifty)
                "banknifty" -> findViewById(R.id.textViewBankNifty)
                "finnifty" -> findViewById(R.id.textViewFinNifty)
                else -> findViewById(R.id.textViewMidcapSelect)
            }
        )

        val clickListener = View.OnClickListener { selectSymbol(it) }
        arrayOf(
            findViewById<TextView>(R.id.textViewNifty),
            findViewById<TextView>(R.id.textViewBankNifty),
            findViewById<TextView>(R.id.textViewFinNifty),
            findViewById<TextView>(R.id.textViewMidcapSelect)
        ).forEach { it.setOnClickListener(clickListener) }


        // This listener is attached before the saved preference can check the switch, so checking
        // it below also runs this code.
        findViewById<SwitchMaterial>(R.id.switchAutoRefresh).setOnCheckedChangeListener { _, isChecked ->
            if (LiveAnalyticsActivity.isLoading(this)) {
                // While data is loading, the switch is forced back off, so no timer starts during
                // a load.
                findViewById<SwitchMaterial>(R.id.switchAutoRefresh).isChecked = false
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                // The timer is only started when the market is open; otherwise the switch stays on
                // but nothing reloads.
                if (isMarketOpen()) startRefreshTimer()
            } else {
                // Cancelling and clearing the timer means a later check creates a new one without
                // a second timer running alongside it.
                refreshTimer?.cancel()
                refreshTimer = null
            }
        }

        if (userModel.userId.trim().isNotEmpty()) {
            autoRefresh = !userModel.showAds
            if (autoRefresh) findViewById<SwitchMaterial>(R.id.switchAutoRefresh).isChecked = true
        }

        adapter = FinNiftyTrendingOiAdapter()
        mDialogMsg.showLoadingDialog()

        // Capture spot price and setup strikes
        viewModel.optionChainSpotPriceData(selectedSymbol,this)

        // First link of the chain, also reached on each refresh; the spot price stored here is
        // what buildStrikes uses later.
        viewModel.sportData.observe(this) { spot ->
            spotPrice = spot.resultData.lastTradePrice.toInt()
            findViewById<MaterialTextView>(R.id.txtSpotPrice).apply {
                text = "${spot.resultData.lastTradePrice}(${spot.resultData.changePer}%)"
                setTextColor(
                    ContextCompat.getColor(
                        this@FinNiftyTrendingOiActivity,
                        if (spot.resultData.changePer > 0) R.color.green else R.color.red
                    )
                )
            }

            // A refresh that arrives before any expiry is known would fail on dateArr[0], so it is
            // downgraded to the full expiry path.
            if (refreshRequested && selectedDate.isEmpty() && dateArr.isEmpty()) refreshRequested = false
            if (!refreshRequested) {
                viewModel.getExpiryDate(this, this, userModel.token, selectedSymbol)
            } else {
                // Refresh path: reuses the strike text already shown and the chosen or first
                // expiry, without rebuilding strikes.
                viewModel.getFinNiftyTrendingOiData(
                    this,
                    findViewById<MyTextViewRegular>(R.id.txtStrikes).text.toString(),
                    convertDate(
                        selectedDate.ifEmpty { dateArr[0] }
                    ),
                    count,
                    selectedSymbol
                )
                refreshRequested = false
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            }
        }

        // Final link: a null list is ignored; any non-null list closes the loading dialog and
        // hides the progress bar.
        viewModel.finNiftyData.observe(this) { list ->
            if (list != null) {
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                mDialogMsg.dismissIfShowing()
                // Scrolling in the commit callback runs after the new list is applied, so the view
                // lands on its first row.
                adapter.submitList(list) {
                    findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                }
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                val isEmpty = list.isEmpty()
                // An empty list swaps the RecyclerView for the no-data label.
                findViewById<MyTextViewBold>(R.id.txtNoData).visibility =
                    if (isEmpty) View.VISIBLE else View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility =
                    if (isEmpty) View.GONE else View.VISIBLE
            }
        }

        // Empty expiry lists stop the chain here, so no strike or data request follows.
        viewModel.dateList.observe(this) { list ->
            if (list.isNotEmpty()) {
                dateArr.clear()
                dateArr.addAll(list)

                // A date kept from an earlier choice stays shown; otherwise the first expiry is
                // shown and later read back by the button handlers.
                findViewById<MyTextViewRegular>(R.id.txtExpiryDate).text =
                    selectedDate.ifEmpty { dateArr[0] }

                viewModel.getSportData(this, this, selectedSymbol)
            }
        }


        // Strikes shown by default are derived from the spot price, not from the returned list;
        // the returned list only supplies the dialog options.
        viewModel.sportPriceList.observe(this) { strikes ->
            selectedPriceList.clear()
            settingsArr.clear()
            selectedPriceList.addAll(buildStrikes(spotPrice))
            findViewById<MaterialTextView>(R.id.txtSelectedStrikes).text =
                "Selected Strikes : ${selectedPriceList.joinToString(",")}"
            findViewById<MyTextViewRegular>(R.id.txtStrikes).text =
                selectedPriceList.joinToString(",")

            strikes.forEach {
                // An option is pre-selected when its integer value equals one of the six computed
                // strikes.
                settingsArr.add(BseSettingsModel(it, selectedPriceList.contains(it.toInt())))
            }

            viewModel.getFinNiftyTrendingOiData(
                this,
                selectedPriceList.joinToString(","),
                convertDate(
                    if (selectedDate.isEmpty()) dateArr[0]
                    else selectedDate
                ),
                count,
                selectedSymbol
            )
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }


        // The dialog returns the chosen models; sorting by numeric title orders "9800" before
        // "10000", which a text sort would not.
        findViewById<LinearLayout>(R.id.linSelectStrikes).setOnClickListener {
            mDialogMsg.showSelectionListDialog(this, settingsArr) { selected ->
                val sortedSelectedText = selected
                    .sortedBy { it.title.toInt() }
                    .joinToString(",") { it.title }

                findViewById<MyTextViewRegular>(R.id.txtStrikes).text = sortedSelectedText

                findViewById<MaterialTextView>(R.id.txtSelectedStrikes).text =
                    "Selected Strikes : $sortedSelectedText"

                viewModel.getFinNiftyTrendingOiData(
                    this, findViewById<MyTextViewRegular>(R.id.txtStrikes).text.toString(),
                    convertDate(
                        findViewById<MyTextViewRegular>(R.id.txtExpiryDate).text.toString()
                    ),
                    count, selectedSymbol
                )

                // Updated after the request so the next dialog opening shows the current choice.
                settingsArr.forEach { it.isSelected = selected.contains(it) }
            }
        }


        findViewById<LinearLayout>(R.id.linSelectExpiry).setOnClickListener {
            mDialogMsg.showNewSpinnerDialog(
                this,
                3,
                "Select expiry date",
                dateArr,
                false,
                null,
                {
                    // The chosen date is stored in selectedDate as well as shown, so later
                    // spot-price responses and symbol data keep using it.
                    mDialogMsg.showLoadingDialog()
                    findViewById<MyTextViewRegular>(R.id.txtExpiryDate).text = it.toString()
                    selectedDate = it.toString()
                    viewModel.getFinNiftyTrendingOiData(
                        this, findViewById<MyTextViewRegular>(R.id.txtStrikes).text.toString(),
                        convertDate(findViewById<MyTextViewRegular>(R.id.txtExpiryDate).text.toString()),
                        count, selectedSymbol
                    )
                },
                compositeDisposable
            )
        }

        // Each count button restyles itself, shows the loader and re-requests with the current
        // strikes and expiry text; unlike the other two, the count-5 button does not check
        // isLoading first.
        findViewById<MaterialButton>(R.id.materialButton6).setOnClickListener {
            if (LiveAnalyticsActivity.isLoading(this)) return@setOnClickListener
            highlightButton(findViewById(R.id.materialButton6))
            mDialogMsg.showLoadingDialog()
            count = 1
            viewModel.getFinNiftyTrendingOiData(
                this, findViewById<MyTextViewRegular>(R.id.txtStrikes).text.toString(),
                convertDate(findViewById<MyTextViewRegular>(R.id.txtExpiryDate).text.toString()),
                count, selectedSymbol
            )
        }

        findViewById<MaterialButton>(R.id.materialButton7).setOnClickListener {
            highlightButton(findViewById(R.id.materialButton7))
            mDialogMsg.showLoadingDialog()
            count = 5
            viewModel.getFinNiftyTrendingOiData(
                this, findViewById<MyTextViewRegular>(R.id.txtStrikes).text.toString(),
                convertDate(findViewById<MyTextViewRegular>(R.id.txtExpiryDate).text.toString()),
                count, selectedSymbol
            )
        }

        findViewById<MaterialButton>(R.id.materialButton5).setOnClickListener {
            if (LiveAnalyticsActivity.isLoading(this)) return@setOnClickListener
            highlightButton(findViewById(R.id.materialButton5))
            mDialogMsg.showLoadingDialog()
            count = 3
            viewModel.getFinNiftyTrendingOiData(
                this, findViewById<MyTextViewRegular>(R.id.txtStrikes).text.toString(),
                convertDate(findViewById<MyTextViewRegular>(R.id.txtExpiryDate).text.toString()),
                count, selectedSymbol
            )
        }
    }

    /**
     * Each symbol change restarts the full chain from the spot price, and the chosen expiry is
     * cleared because dates differ per symbol.
     */
    fun selectSymbol(view: View) {
        val selected = view as TextView

        selectedSymbol = when (selected.id) {
            R.id.textViewNifty -> "nifty"
            R.id.textViewBankNifty -> "banknifty"
            R.id.textViewFinNifty -> "finnifty"
            else -> "midcpnifty"
        }

        findViewById<MaterialToolbar>(R.id.toolbar).title = when (selected.id) {
            R.id.textViewNifty -> "Nifty Trending OI"
            R.id.textViewBankNifty -> "Bank Nifty Trending OI"
            R.id.textViewFinNifty -> "Fin Nifty Trending OI"
            else -> "Nifty Midcap select Trending oi"
        }

        selectedDate = ""
        // Clearing this makes sure the next spot-price response takes the expiry path even if a
        // timer refresh was pending.
        refreshRequested = false
        viewModel.optionChainSpotPriceData(selectedSymbol,this)

        arrayOf(
            findViewById<TextView>(R.id.textViewNifty),
            findViewById<TextView>(R.id.textViewBankNifty),
            findViewById<TextView>(R.id.textViewFinNifty),
            findViewById<TextView>(R.id.textViewMidcapSelect)
        ).forEach {
            // Runs once for each of the four views, so the loading dialog is requested four times
            // per symbol change.
            mDialogMsg.showLoadingDialog()
            it.setTextColor(
                resources.getColor(
                    if (it.id == selected.id)
                        android.R.color.holo_blue_light
                    else
                        android.R.color.black
                )
            )
        }
    }


    /**
     * All three count buttons return to the light style before highlightButton marks one of them.
     */
    private fun resetButtonColors() {
        listOf(findViewById<MaterialButton>(R.id.materialButton5),
            findViewById<MaterialButton>(R.id.materialButton6),
            findViewById<MaterialButton>(R.id.materialButton7))
            .forEach {
                it.setBackgroundColor(ContextCompat.getColor(this, R.color.appLightColor))
                it.setTextColor(ContextCompat.getColor(this, R.color.whiteColor))
            }
    }

    private fun highlightButton(btn: MaterialButton) {
        resetButtonColors()
        btn.setBackgroundColor(ContextCompat.getColor(this, R.color.appColor))
        btn.setTextColor(ContextCompat.getColor(this, R.color.appLightColor))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The Timer thread does not follow the lifecycle, so it is cancelled here; clearing the
        // disposables ends the spinner dialog's subscriptions.
        refreshTimer?.cancel()
        compositeDisposable.clear()
    }

    // Reloads the data every two minutes while auto refresh is on
    private fun startRefreshTimer() {
        // The first run comes two minutes after start and then every two minutes.
        refreshTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on a background thread, so view changes are moved to the main
                    // thread inside lifecycleScope, which is cancelled on destroy.
                    lifecycleScope.launch(Dispatchers.Main) {
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                        refreshSpotPrice()
                    }
                }
            }, 120000, 120000)
        }
    }
    /**
     * Sets the flag before requesting so that the response this call triggers is treated as a
     * refresh.
     */
    fun refreshSpotPrice() {
        refreshRequested = true
        viewModel.optionChainSpotPriceData(selectedSymbol,this)
    }

}
