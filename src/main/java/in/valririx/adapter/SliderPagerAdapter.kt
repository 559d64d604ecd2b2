/*
 * Runs a two-page ViewPager slider for market data. Page 0 shows the "NIFTY 50" and "NIFTY BANK"
 * quotes: it first computes each change from the string values in NiftyValueRepo, then, 400 ms
 * later, observes the live ticks from WebSocketHandler, rewrites the figures and flashes an
 * indicator whenever a price moves. Page 1 shows FII and DII net values read from the JSON object
 * passed in. The niftyNegative and bankNiftyNegative flags are set by the two update methods and
 * read back by bindPage and the animation listeners to pick colours, while subscribePending makes
 * sure the socket is connected only once per disconnect cycle.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import `in`.valririx.R
import `in`.valririx.activities.FiiDiiActivity
import `in`.valririx.activities.StatisticsListActivity
import `in`.valririx.extension_funcs.hide
import `in`.valririx.extension_funcs.roundToDecimals
import `in`.valririx.extension_funcs.show
import `in`.valririx.repositories.NiftyValueRepo
import `in`.valririx.repositories.SpotPriceSignalRRepo
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.WebSocketHandler
import io.reactivex.disposables.CompositeDisposable
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.slider_fii_dii_layout.view.*
import kotlinx.android.synthetic.main.slider_table_layout.view.*
import org.json.JSONObject

/**
 * The activity supplies the inflater, colours, animations and socket handler, and starts the next
 * screen. The json argument feeds page 1 only and must hold "result" and "resultData" with
 * "fii_data" and "dii_data" objects.
 */
class SliderPagerAdapter(
    private val compositeDisposable: CompositeDisposable,
    private var lifeCycleOwner: LifecycleOwner,
    private var act: Activity,
    private var json: JSONObject,
    val onNiftyClick: () -> Unit,
    val onBankNiftyClick: () -> Unit
) : PagerAdapter() {

    private var inflater: LayoutInflater = act.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * One socket handler lives for the whole adapter. Its items LiveData drives keepObserving, and
     * it is opened by subscribeWatchlist and closed by disconnectSocket.
     */
    private var webSocketHandler = WebSocketHandler(act)
    private var spotPriceSignalRepo: SpotPriceSignalRRepo = SpotPriceSignalRRepo(compositeDisposable, act)

    private var lastWatchlistSymbol: String? = null
    /**
     * Stays true until subscribeWatchlist calls connect, and disconnectSocket sets it back to
     * true, so the next page-0 bind reconnects.
     */
    private var subscribePending = true

    private val negativeColor = ContextCompat.getColor(act, R.color.errorColor)
    private val positiveColor = ContextCompat.getColor(act, R.color.successColor)

    /**
     * Last tick price seen for each index. Null means no earlier tick since keepObserving last
     * ran, so the first tick only updates the text and never flashes.
     */
    private var niftyLastValue: Double? = null
    private var bankNiftyLastValue: Double? = null

    /**
     * Starts true, so before any update the index counts as falling. Both update methods set it,
     * and bindPage and onAnimationEnd read it to choose the text colour and card background.
     */
    private var niftyNegative = true
    private var bankNiftyNegative = true
    /**
     * One Animation per index is reused for every flash. Its listener is replaced on each
     * keepObserving call, so it always refers to the most recently bound view.
     */
    private var niftyAnimation: Animation = AnimationUtils.loadAnimation(act, R.anim.animation)
    private var bankNiftyAnimation: Animation = AnimationUtils.loadAnimation(act, R.anim.animation)
    private val downArrowDrawable: Drawable? = MyUtils.getTintedDrawable(act, R.drawable.ic_arrow_downward_black_24, R.color.errorColor)
    private val upArrowDrawable: Drawable? = MyUtils.getTintedDrawable(act, R.drawable.ic_arrow_upward_black_24, R.color.successColor)
    /**
     * Groups thousands and keeps at most two fraction digits, dropping trailing zeros: 1234.5
     * becomes "1,234.5" and 0.906 becomes "0.91".
     */
    private val priceFormat = DecimalFormat("#,###.##")



    /**
     * Page 0 wires clicks, static quotes and live updates, and every other position is bound as
     * the FII/DII page. The outer try logs any failure and leaves the page partly filled.
     */
    private fun bindPage(view: View, position: Int) {
        try {
            Log.d("SignalR_Home","InitAndSet: $position")
            if (position == 0){
                view.linNifty.setOnClickListener {
                    onNiftyClick()
                }

                view.linBankNifty.setOnClickListener {
                    onBankNiftyClick()
                }

                // Repo values are strings with thousands separators, so the commas are stripped
                // before parsing: "22,150.35" becomes 22150.35. A value that still fails to parse
                // throws, and only this index's block is skipped.
                try {
                    updateIndexCloseAndChange(
                        nifty50Value = view.txtChangePercentNifty,
                        nifty50Close = view.txtNiftyCloseValue,
                        niftyArrow = view.imgChangeNifty,
                        latestNiftyValue = NiftyValueRepo.niftyValue.replace(",", "").toDouble(),
                        niftyCloseValue = NiftyValueRepo.niftyPreviousClose.replace(",", "").toDouble(),
                        closeValue = true)

                    // niftyNegative has just been set by the call above (closeValue = true), so
                    // the colour and background match the computed change.
                    if (niftyNegative) {
                        view.txtNiftyCloseValue.setTextColor(negativeColor)
                        view.relNifty.setBackgroundResource(R.drawable.nifty_bank_nifty_error_selector)
                    } else {
                        view.txtNiftyCloseValue.setTextColor(positiveColor)
                        view.relNifty.setBackgroundResource(R.drawable.nifty_bank_nifty_bg)
                    }
                } catch (e: Exception) {
                    Log.d("Exc_NiftyNumber", "" + e)
                }

                try {
                    // Passing closeValue = false sends the sign to bankNiftyNegative instead of
                    // niftyNegative.
                    updateIndexCloseAndChange(
                        nifty50Value = view.txtChangePercentBankNifty,
                        nifty50Close = view.txtBankNiftyCloseValue,
                        niftyArrow = view.imgChangeBankNifty,
                        latestNiftyValue = NiftyValueRepo.bankNiftyValue.replace(",", "").toDouble(),
                        niftyCloseValue = NiftyValueRepo.bankNiftyPreviousClose.replace(",", "").toDouble(),
                        closeValue = false)

                    if (bankNiftyNegative) {
                        view.txtBankNiftyCloseValue.setTextColor(negativeColor)
                        view.relBankNifty.setBackgroundResource(R.drawable.nifty_bank_nifty_error_selector)
                    } else {
                        view.txtBankNiftyCloseValue.setTextColor(positiveColor)
                        view.relBankNifty.setBackgroundResource(R.drawable.nifty_bank_nifty_bg)
                    }
                } catch (e: Exception) {
                    Log.d("Exc_BnNiftyNumber", "" + e)
                }

                // Earlier binds' observers are removed first, so each rebind keeps one of each.
                spotPriceSignalRepo.tickerLiveDataView.removeObservers(lifeCycleOwner)
                spotPriceSignalRepo.tickerLiveDataView.observe(lifeCycleOwner, Observer { })
                spotPriceSignalRepo.connectionIdLiveDataView.removeObservers(lifeCycleOwner)
                spotPriceSignalRepo.connectionIdLiveDataView.observe(lifeCycleOwner, Observer { })

                // start observing live ticks after a short delay
                val pageHandler = Handler(Looper.myLooper()!!)
                // keepObserving starts 400 ms later, and any exception it throws is swallowed
                // here.
                pageHandler.postDelayed({
                    try {
                        keepObserving(view)
                    } catch (e: Exception) {
                    }
                }, 400)

                // Only the first bind connects, or the first one after disconnectSocket.
                // subscribeWatchlist checks the same flag again.
                if (subscribePending) {
                    subscribeWatchlist()
                }

            }else{
                // Any other result leaves page 1 as inflated, with no values and no click handler.
                if (json.getInt("result") == 1) {
                    val resultData = json.getJSONObject("resultData")
                    val fiiData = resultData.getJSONObject("fii_data")
                    val fiiNetValue = fiiData.getString("net_value")
                    val fii = "${MyUtils.formatPrice(fiiNetValue)} Cr"
                    // The sign comes only from a leading "-" in the raw string. "1200.5" gets a
                    // "+" prefix, while "-800" keeps its own minus, and both end in " Cr".
                    view.txtFiiNetValue.text = if (!fiiNetValue.startsWith("-")) "+$fii" else fii

                    view.txtFiiDate.text = MyUtils.formatDayMonthYear(fiiData.getString("created_at") )
                    // Colour follows the same leading-minus test: red for outflows, success colour
                    // otherwise.
                    view.txtFiiNetValue.setTextColor(
                        ContextCompat.getColor(
                            act,
                            if (fiiNetValue.startsWith("-")) R.color.colorRed else R.color.successColor
                        )
                    )

                    val diiData = resultData.getJSONObject("dii_data")
                    val diiNetValue = diiData.getString("net_value")
                    val dii = "${MyUtils.formatPrice(diiNetValue)} Cr"
                    view.txtDiiNetValue.text = if (!diiNetValue.startsWith("-")) "+$dii" else dii

                    view.txtDiiDate.text = MyUtils.formatDayMonthYear(diiData.getString("created_at"))
                    view.txtDiiNetValue.setTextColor(
                        ContextCompat.getColor(
                            act,
                            if (diiNetValue.startsWith("-")) R.color.colorRed else R.color.successColor
                        )
                    )

                    // Set only when result is 1, so a failed payload gives a page that does
                    // nothing when tapped.
                    view.linFiiDii.setOnClickListener {
                        openFiiDiiActivity()
                    }
                }
            }

        } catch (e: Exception) {
            Log.d("JsonPagerException", "" + e)
        }
    }

    /**
     * Clears both last values so that re-observing never compares against a stale price. It then
     * reattaches the animation listeners and the tick observer, all bound to the given view.
     */
    fun keepObserving(view: View) {
        Log.d("SignalR_Home","========KeepObserving=========")
        niftyLastValue = null
        bankNiftyLastValue = null

        niftyAnimation.setAnimationListener(object :Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {  }
            // When the flash ends the indicator is hidden and the normal colours are restored from
            // the flag. updateIndexChange runs right after startAnimation, so the flag already
            // reflects the newest tick.
            override fun onAnimationEnd(animation: Animation?) {
                view.viewHighLowIndicatorNifty.hide()

                if (niftyNegative) {
                    view.txtNiftyCloseValue.setTextColor(negativeColor)
                    view.relNifty.setBackgroundResource(R.drawable.nifty_bank_nifty_error_selector)
                } else {
                    view.txtNiftyCloseValue.setTextColor(positiveColor)
                    view.relNifty.setBackgroundResource(R.drawable.nifty_bank_nifty_bg)
                }
            }

            // The close value stays white while the coloured indicator is showing.
            override fun onAnimationStart(animation: Animation?) {
                view.txtNiftyCloseValue.setTextColor(Color.WHITE)
                view.viewHighLowIndicatorNifty.show()
            }

        })

        bankNiftyAnimation.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {  }
            override fun onAnimationEnd(animation: Animation?) {
                view.viewHighLowIndicatorBankNifty.hide()

                if (bankNiftyNegative) {
                    view.txtBankNiftyCloseValue.setTextColor(negativeColor)
                    view.relBankNifty.setBackgroundResource(R.drawable.nifty_bank_nifty_error_selector)
                } else {
                    view.txtBankNiftyCloseValue.setTextColor(positiveColor)
                    view.relBankNifty.setBackgroundResource(R.drawable.nifty_bank_nifty_bg)
                }
            }

            override fun onAnimationStart(animation: Animation?) {
                view.txtBankNiftyCloseValue.setTextColor(Color.WHITE)
                view.viewHighLowIndicatorBankNifty.show() }

        })

        // Earlier observers are removed and a new one is registered each time this runs. Only ticks for
        // "NIFTY 50" and "NIFTY BANK" are handled, and null items are skipped.
        val data = webSocketHandler.items

        data.removeObservers(lifeCycleOwner)
        // Each emission is the whole list. Items are handled in order, so several ticks for one
        // symbol in a single list are each compared with the one before.
        data.observe(lifeCycleOwner, Observer { list ->
            list.forEach { item ->
                if (item != null && (item.symbolName == "NIFTY 50" || item.symbolName == "NIFTY BANK")){

                    when (item.symbolName) {
                        "NIFTY 50" -> {
                            Log.d("SignalR_Home","Observed_Nifty: Old: $niftyLastValue")
                            val latestNiftyValue = item.lastTradePrice
                            Log.d("SignalR_Home","Observed_Nifty: Current: $list Close: $latestNiftyValue")
                            try {
                                // Compares prices rounded to two decimals. For example, previous
                                // 22150.35 and new 22151.10 gives up (true). With no previous
                                // value, a changePercent whose text does not start with "-" counts
                                // as up.
                                val isUp = niftyLastValue?.let {
                                    item.lastTradePrice.roundToDecimals(2) >= it.roundToDecimals(2)
                                } ?: !item.changePercent.toString().startsWith("-")
                                val layoutResId = if (isUp) {
                                    R.drawable.nifty_green_bg
                                } else {
                                    R.drawable.nifty_red_bg
                                }
                                // Flashes only when there is a previous price and the rounded
                                // prices differ: 22150.354 against 22150.349 both round to
                                // 22150.35, so nothing flashes. Any running flash is cleared and
                                // the background reset first, so the animation restarts cleanly.
                                if (niftyLastValue?.roundToDecimals(2) != item.lastTradePrice.roundToDecimals(2)
                                    && niftyLastValue != null){
                                    view.viewHighLowIndicatorNifty.hide()
                                    view.viewHighLowIndicatorNifty.clearAnimation()
                                    view.viewHighLowIndicatorNifty.background = null
                                    view.txtNiftyCloseValue.setTextColor(Color.WHITE)
                                    view.viewHighLowIndicatorNifty.setBackgroundResource(layoutResId)
                                    view.viewHighLowIndicatorNifty.startAnimation(niftyAnimation)
                                }
                            }catch (e: Exception) {
                                Log.d("SignalR_Home","ExcAnimation: NiftyAnimation: $e")
                            }

                            try {
                                // Stored before the text update, so the next tick compares against
                                // this price even if updateIndexChange throws.
                                niftyLastValue = item.lastTradePrice
                                updateIndexChange(
                                    view.txtChangePercentNifty, view.txtNiftyCloseValue, view.imgChangeNifty,
                                    item.lastTradePrice, item.change, item.changePercent, true
                                )
                            }catch (e: Exception) {
                                Log.d("SignalR_Home","Exc:Nifty: $e")
                            }

                        }

                        "NIFTY BANK" -> {
                            // Same rules as the NIFTY 50 branch, using the bank fields,
                            // bankNiftyLastValue and bankNiftyAnimation.
                            Log.d("SignalR_Home","Observed_Bank_Nifty: Old: $bankNiftyLastValue")
                            try {
                                val isUp = bankNiftyLastValue?.let {
                                    item.lastTradePrice.roundToDecimals(2) >= it.roundToDecimals(2)
                                } ?: !item.changePercent.toString().startsWith("-")
                                val layoutResId = if (isUp) {
                                    R.drawable.nifty_green_bg
                                } else {
                                    R.drawable.nifty_red_bg
                                }
                                if (bankNiftyLastValue?.roundToDecimals(2) != item.lastTradePrice.roundToDecimals(2)
                                    && bankNiftyLastValue != null){
                                    view.viewHighLowIndicatorBankNifty.hide()
                                    view.viewHighLowIndicatorBankNifty.clearAnimation()
                                    view.viewHighLowIndicatorBankNifty.background = null
                                    view.txtBankNiftyCloseValue.setTextColor(Color.WHITE)
                                    view.viewHighLowIndicatorBankNifty.setBackgroundResource(layoutResId)
                                    view.viewHighLowIndicatorBankNifty.startAnimation(bankNiftyAnimation)
                                }
                            }catch (e: Exception) {
                                Log.d("SignalR_Home","ExcAnimation: BankNiftyAnimation: $e")
                            }

                            try {
                                // closeValue = false makes updateIndexChange write
                                // bankNiftyNegative.
                                bankNiftyLastValue = item.lastTradePrice
                                updateIndexChange(
                                    view.txtChangePercentBankNifty, view.txtBankNiftyCloseValue, view.imgChangeBankNifty,
                                    item.lastTradePrice, item.change, item.changePercent, false
                                )
                            }catch (e: Exception) {
                                Log.d("SignalR_Home","Exc: BankNifty: $e")
                            }

                        }
                    }
                }
            }
        })
    }

    /**
     * Derives change and percent from the previous close. With latest 22200 and close 22000,
     * change is 200 and percent is 0.909..., giving "+200.00 (+0.91%)" and an up arrow. A close of
     * 0 gives Infinity or NaN rather than throwing, and NaN fails the >= 0 test.
     */
    private fun updateIndexCloseAndChange(
        nifty50Value: TextView,
        nifty50Close: TextView,
        niftyArrow: ImageView,
        latestNiftyValue: Double,
        niftyCloseValue: Double,
        closeValue: Boolean
    ) {
        try {

            Log.e("SliderAdapter", "setValuesAndChangesUi: closeValue=> $closeValue $latestNiftyValue")
            val change = latestNiftyValue - niftyCloseValue
            val changePercentage = (change / niftyCloseValue) * 100
            // A change of exactly zero counts as positive, so it clears the negative flag and
            // shows a "+" sign.
            if (changePercentage >= 0) {
                if (closeValue)  niftyNegative = false else bankNiftyNegative = false

                nifty50Value.text =
                    "+" + String.format("%.2f", change) + " (+" + priceFormat.format(changePercentage) + "%)"
                niftyArrow.setImageResource(R.drawable.ic_arrow_upward_black_24)
                nifty50Value.setTextColor(positiveColor)
                nifty50Value.setTextColor(positiveColor)

                niftyArrow.setColorFilter(positiveColor)
            } else {
                if (closeValue) niftyNegative = true else bankNiftyNegative = true

                // Here the change already carries its minus sign: -150.5 on a close of 22000 shows
                // "-150.50 (-0.68%)". "%.2f" uses the default locale's decimal separator.
                nifty50Value.text =
                    String.format("%.2f", change) + " (" + priceFormat.format(changePercentage) + "%)"
                niftyArrow.setImageResource(R.drawable.ic_arrow_downward_black_24)
                nifty50Value.setTextColor(negativeColor)
                nifty50Value.setTextColor(negativeColor)
                niftyArrow.setColorFilter(negativeColor)
            }

            // The close text uses two fixed decimals and no grouping, unlike the percent, which
            // uses priceFormat.
            nifty50Close.text = "" + String.format("%.2f", latestNiftyValue)
        } catch (e: Exception) {
            Log.d("ExcUi_Nifty_BankN", "" + e)
        }
    }

    /**
     * Same display as updateIndexCloseAndChange, but change and percent come straight from the
     * tick. Only changePercentage picks the branch, so change 12.3 with percent 0.06 shows "+12.30
     * (+0.06%)".
     */
    private fun updateIndexChange(
        nifty50Value: TextView,
        nifty50Close: TextView,
        niftyArrow: ImageView,
        latestNiftyValue: Double,
        change: Double,
        changePercentage: Double,
        closeValue: Boolean
    ) {
        try {

            Log.e("SliderAdapter", "setValuesAndChangesUi: closeValue=> $closeValue $latestNiftyValue")
            if (changePercentage >= 0) {
                if (closeValue)  niftyNegative = false else bankNiftyNegative = false

                nifty50Value.text =
                    "+" + String.format("%.2f", change) + " (+" + priceFormat.format(changePercentage) + "%)"
                niftyArrow.setImageResource(R.drawable.ic_arrow_upward_black_24)
                nifty50Value.setTextColor(positiveColor)
                nifty50Value.setTextColor(positiveColor)

                niftyArrow.setColorFilter(positiveColor)
            } else {
                // closeValue picks which flag is written, so the caller must pass true for NIFTY
                // 50 and false for NIFTY BANK.
                if (closeValue) niftyNegative = true else bankNiftyNegative = true

                nifty50Value.text =
                    String.format("%.2f", change) + " (" + priceFormat.format(changePercentage) + "%)"
                niftyArrow.setImageResource(R.drawable.ic_arrow_downward_black_24)
                nifty50Value.setTextColor(negativeColor)
                nifty50Value.setTextColor(negativeColor)
                niftyArrow.setColorFilter(negativeColor)
            }

            nifty50Close.text = "" + String.format("%.2f", latestNiftyValue)
        } catch (e: Exception) {
            Log.d("ExcUi_Nifty_BankN", "" + e)
        }
    }

    /**
     * Passes the "Title" extra taken from StatisticsListActivity.getFiiDiiMonthTitle(), and starts
     * the screen from the adapter's activity.
     */
    fun openFiiDiiActivity() {
        val intent = Intent(act, FiiDiiActivity::class.java)
        intent.putExtra("Title", StatisticsListActivity.getFiiDiiMonthTitle())
        act.startActivity(intent)
    }

    /**
     * Subscribes to both index symbols under "watchlist". The flag is cleared only after connect
     * returns, so a throwing connect leaves the subscription pending.
     */
    fun subscribeWatchlist() {
        if (subscribePending) {
            webSocketHandler.connect(
                listOf("NIFTY 50", "NIFTY BANK"),
                "watchlist"
            )
            subscribePending = false
        }
    }


    /**
     * The flags are reset only after disconnect returns. If disconnect throws, subscribePending
     * stays false and later binds will not reconnect.
     */
    fun disconnectSocket() {
        try {
            webSocketHandler.disconnect()
            subscribePending = true
            lastWatchlistSymbol = null
        }catch (e: Exception) {
            Log.d("ExcDisconnect", "" + e)
        }
    }

    /**
     * The slider always has exactly two pages: quotes and FII/DII.
     */
    override fun getCount(): Int {
        return 2
    }

    /**
     * instantiateItem returns the inflated view itself as the page key, so identity comparison is
     * enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Position 0 uses the table layout and position 1 the FII/DII layout, and any other position
     * falls back to the table. The view is bound before it is added to the container.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutId =
            if (position == 0) R.layout.slider_table_layout else if (position == 1) R.layout.slider_fii_dii_layout else R.layout.slider_table_layout
        val view = inflater.inflate(layoutId, container, false)

        bindPage(view, position)

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Expects the root of both layouts to be a CardView. Any other root type makes this cast
        // throw.
        container.removeView(`object` as CardView)
    }

    /**
     * POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
     * which re-runs bindPage, re-registering observers and reconnecting if a subscription is
     * pending.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
