/*
 * Runs a full-screen dialog that edits the options screener filter: a filter map is written into
 * checkboxes, radio groups and value labels, and readFilterMap reads the widgets back into a map.
 * The map is optionsFilterMap on the activity-scoped OptionsScreenerViewModel, or defaultFilterMap
 * when that is null. Apply stores the new map, sends it through updateOptionsFilter and asks the
 * activity to reload. Saved screener JSON is parsed into the same map shape, restored into the
 * form and can be saved back to the server. onViewCreated must set rootView before init runs,
 * because the helpers reach widgets through it.
 */
package `in`.valririx.dialogs

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.activities.AdvScreenerFilterActivity
import `in`.valririx.activities.LiveAnalyticsActivity
import `in`.valririx.activities.OptionsScreenerActivity
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyRadioGridGroup
import `in`.valririx.extension_funcs.hideView
import `in`.valririx.extension_funcs.observeOnce
import `in`.valririx.extension_funcs.setVisible
import `in`.valririx.extension_funcs.showView
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.Ddldata
import `in`.valririx.model.ExpiryDateModel
import `in`.valririx.model.ScreenerListModel
import `in`.valririx.model.SelectionModelDialog
import `in`.valririx.model.Symbol
import `in`.valririx.model.WatchListModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.ValidationsListeners
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.OptionsScreenerViewModel
import `in`.valririx.viewmodels.WatchListViewModel
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.options_screener_filter_dialog_frag.*
import kotlinx.android.synthetic.main.options_screener_filter_dialog_frag.view.*
import org.json.JSONArray
import org.json.JSONObject

/**
 * The optional Ddldata supplies the oi, proximity and volume choices for the value pickers. When
 * it is null, each of those pickers offers only the lotSize label, which readFilterMap reads as
 * unset. The fragment is its own MyRadioGridGroup listener, so onCheckedChanged2 reacts to filter
 * type changes; the CompoundButton callback it receives for the expiry checkboxes has an empty
 * body.
 */
class OptionsScreenerFilterDialogFrag(private var ddldata: Ddldata? = null) : DialogFragment(),
    MyRadioGridGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onAttach by casting the context, so the host must be an OptionsScreenerActivity or
     * attaching throws ClassCastException. Apply, and a save with showMessage, call its
     * getSymbolsData.
     */
    private lateinit var mActivity: OptionsScreenerActivity
    /**
     * Assigned in onViewCreated before init runs. restoreSavedScreener, parseSymbolsList,
     * onSpinnerClick and the pickers reach widgets through it, so calling them before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var rootView: View
    /**
     * filterMode is set to symbolMode when symbols are picked or a stored watchlist_id is 0, and
     * to watchlistMode when a watchlist is picked or restored.
     */
    private val symbolMode = 1
    private val watchlistMode = 2
    private var initialMode = 0
    private var filterMode: Int = initialMode
    private lateinit var watchListViewModel: WatchListViewModel
    /**
     * Filled by callWatchlistApi. showWatchlistDialog lists it and maps the picked id to a name,
     * and getExpiryList looks up the shown watchlist name in it.
     */
    private var watchlists = ArrayList<WatchListModel>()
    private var watchlistSymbols = ArrayList<String>()
    /**
     * Written as watchlist_id by readFilterMap whenever a watchlist name is shown. It is set from
     * a restored map, set from a pick (0 when the id matches no watchlist) and set to 0 by
     * resetScreenerForm.
     */
    private var watchlistId = 0
    private lateinit var offlineResponse: OfflineResponse
    internal lateinit var viewModel: OptionsScreenerViewModel
    private lateinit var mDialogMsg: DialogMsg
    private lateinit var adClass: AdClass
    private lateinit var userModel: UserModel
    private val disposables = CompositeDisposable()
    /**
     * Fixed index choices; entry 0, NIFTY, is the default pick in index mode. Their isSelected
     * flags are changed in place by the pickers and by parseSymbolsList.
     */
    private val indexSymbols = listOf(
        SelectionModelDialog(0, "NIFTY"),
        SelectionModelDialog(1, "BANKNIFTY"),
        SelectionModelDialog(2, "FINNIFTY"),
        SelectionModelDialog(3, "MIDCPNIFTY")
    )
    /**
     * Replaced whenever viewModel.stocksList emits and empty before that. Until then, stocks mode
     * has no default symbol and onSpinnerClick opens nothing.
     */
    private var stocksList: List<SelectionModelDialog> = ArrayList()
    /**
     * The current pick, shared by the symbol picker, filter type changes, getExpiryList and
     * readFilterMap. parseSymbolsList swaps in a new list; the other writers clear and refill it
     * in place.
     */
    private var selectedSymbols: MutableList<SelectionModelDialog> = ArrayList()
    /**
     * Dates from the last expiry response, already turned into MM/dd/yyyy by formatExpiryDate. Its
     * first entry is the fallback wherever a default expiry is needed.
     */
    private var expiryDates = ArrayList<String>()
    /**
     * Scratch list rebuilt each time a value picker opens. Entry 0 is always the lotSize label,
     * which means unset.
     */
    private var spinnerItems = ArrayList<String>()

    companion object {
        // Used wherever viewModel.optionsFilterMap is null. restoreFilterState and readFilterMap
        // copy it into a new HashMap before changing anything. Each key those methods read with as
        // Boolean must be present, because a missing key fails the cast and throws. symbol is held
        // as JSON array text, which parseSymbolsList parses with JSONArray. watchlist_id and
        // filter_expiry_value are not in it.
        val defaultFilterMap: HashMap<String, Any?> = hashMapOf(
            "FilterType" to true,
            "MWPL50_80" to false,
            "MWPLAbove80" to false,
            "MWPLbelow50" to false,
            "Monthly" to false,
            "Underlyingprice_Increase" to false,
            "Underlyingprice_decrease" to false,
            "exclude_oi" to true,
            "exclude_volume" to true,
            "expiry_m" to false,
            "filter_expiry" to false,
            "include_Ltp" to true,
            "include_oi" to true,
            "include_oi_val" to 100000,
            "include_volume" to true,
            "include_volume_val" to 100000,
            "adv_lot_price" to "none",
            "adv_lot_price_value" to "0",
            "lotsizeupto100" to false,
            "lotsizeupto1000" to false,
            "lotsizeupto5000" to false,
            "lotsizeupto5000plus" to false,
            "ltp_decrease" to false,
            "ltp_greater_avg_price" to false,
            "ltp_increase" to false,
            "ltp_less_avg_price" to false,
            "openinterest_decrease" to false,
            "openinterest_increase" to false,
            "price_open_high" to false,
            "price_open_low" to false,
            "proximity" to false,
            "proximity_val" to null,
            "series_current" to false,
            "series_farther" to false,
            "type_call" to true,
            "type_put" to true,
            "weekly" to false,
            "symbol" to JSONArray().apply { put("NIFTY") }.toString()
        )
    }

    /**
     * Writes a filter map into the widgets: the view model's map if set, else the defaults.
     * FilterType true selects index mode, hiding the underlying price card and the watchlist
     * controls. False selects stocks mode, showing them and checking both series boxes. Any
     * Boolean key read here that is missing from the map makes the cast throw, so optionsFilterMap
     * must hold all of them.
     */
    private fun restoreFilterState(view: View) {
        val filterMap = HashMap<String, Any?>(viewModel.optionsFilterMap ?: defaultFilterMap)
        Log.i("FilterItems1", filterMap.toString())
        if (filterMap["FilterType"] as Boolean) {
            view.cardUnderlyingPrice.hideView()
            view.rgFilterType.check(R.id.rbIndex)
            view.rootView.selectWatchlistLayout.visibility = View.GONE
            view.rootView.textOR.visibility = View.GONE
            view.rootView.txtStockSymbols.visibility = View.VISIBLE
            view.rootView.radioBtnStockSymbols.visibility = View.GONE
            view.txtSelectSymbol.isClickable = true
        } else {
            view.cardUnderlyingPrice.showView()
            view.rgFilterType.check(R.id.rbStocks)
            view.rootView.cardIndexFilters.visibility = View.GONE
            view.rootView.selectWatchlistLayout.visibility = View.VISIBLE
            view.rootView.txtStockSymbols.visibility = View.GONE
            view.rootView.radioBtnStockSymbols.visibility = View.VISIBLE
            view.rootView.radioBtnStockSymbols.isChecked = true
            view.rootView.textOR.visibility = View.VISIBLE
            view.txtSelectWatchlist.isClickable = true
            view.txtSelectSymbol.isClickable = false
            view.chkSeriesCurrent.isChecked = true
            view.chkSeriesFarther.isChecked = true
            // In stocks mode the saved watchlist decides the source. A non-zero id selects the
            // watchlist radio, locks symbol and expiry picking and shows the watchlist name. An id
            // of 0 selects stock symbols. With no key, the stock symbol radio checked above stays
            // checked.
            val watchlistIdValue = filterMap["watchlist_id"]
            if (watchlistIdValue != null) {
                if (watchlistIdValue != 0) {
                    // Names come from Constants.pendingItems, which callWatchlistApi fills, so a
                    // restore that runs before the watchlists have loaded shows Not Found.
                    val watchListModel = Constants.pendingItems.find {
                        watchlistIdValue is Int && it.watchListId == watchlistIdValue
                    }
                    Log.i("watchListName", watchListModel.toString())
                    view.txtSelectWatchlist.text = watchListModel?.watchListName ?: "Not Found"
                    view.radioBtnWatchlist.isChecked = true
                    view.radioBtnStockSymbols.isChecked = false
                    view.txtSelectSymbol.isClickable = false
                    view.txtSelectSymbol.text = requireContext().getString(R.string.select_symbol)
                    watchlistId = watchlistIdValue as Int
                    filterMode = watchlistMode
                    view.rootView.selectExpry.isClickable = false
                } else {
                    view.txtSelectWatchlist.text = requireContext().getString(R.string.watchlistinfo)
                    view.radioBtnWatchlist.isChecked = false
                    view.radioBtnStockSymbols.isChecked = true
                    view.txtSelectSymbol.isClickable = true
                    filterMode = symbolMode
                }
            }
        }
        view.chkOiIncrease.isChecked = filterMap["openinterest_increase"] as Boolean
        view.chkOiDecrease.isChecked = filterMap["openinterest_decrease"] as Boolean
        view.chkLtpGreaterAvg.isChecked = filterMap["ltp_greater_avg_price"] as Boolean
        view.chkLtpLessAvg.isChecked = filterMap["ltp_less_avg_price"] as Boolean
        view.chkLtpIncrease.isChecked = filterMap["ltp_increase"] as Boolean
        view.chkLtpDecrease.isChecked = filterMap["ltp_decrease"] as Boolean
        view.chkTypeCall.isChecked = filterMap["type_call"] as Boolean
        view.chkTypePut.isChecked = filterMap["type_put"] as Boolean
        view.chkPriceOpenHigh.isChecked = filterMap["price_open_high"] as Boolean
        view.chkPriceOpenLow.isChecked = filterMap["price_open_low"] as Boolean
        view.chkUnderlyingIncrease.isChecked = filterMap["Underlyingprice_Increase"] as Boolean
        view.chkUnderlyingDecrease.isChecked = filterMap["Underlyingprice_decrease"] as Boolean
        Log.d("OptnScreenerFilter", "symbol====> ${filterMap["symbol"]}")
        runCatching {
            // The value is shown as text, whether stored as a String or an Int. null, "" or "null"
            // fall back to the lotSize label.
            val oiValue = filterMap["include_oi_val"]?.toString() ?: ""
            view.txtOiValue.text =
                if (oiValue != "" && oiValue != "null") oiValue else requireContext().getString(R.string.lotSize)
        }.onFailure {
            view.txtOiValue.text = requireContext().getString(R.string.lotSize)
        }
        runCatching {
            // The value is shown as text, whether stored as an Int or a String. null, "" or "null"
            // fall back to the lotSize label.
            val volumeValue = filterMap["include_volume_val"]?.toString() ?: ""
            view.txtVolumeValue.text =
                if (volumeValue != "" && volumeValue != "null") volumeValue else requireContext().getString(R.string.lotSize)
        }.onFailure {
            view.txtVolumeValue.text = requireContext().getString(R.string.lotSize)
        }
        runCatching {
            // "", "0" and "null" mean unset, whether stored as a String or an Int. Any other value
            // gets a percent suffix, for example "2" shows as "2%".
            val proximityValue = filterMap["proximity_val"]?.toString() ?: ""
            view.txtProximityValue.text = when (proximityValue) {
                "", "0", "null" -> requireContext().getString(R.string.lotSize)
                else -> "$proximityValue%"
            }
        }.onFailure {
            view.txtProximityValue.text = requireContext().getString(R.string.lotSize)
        }
        view.chkIncludeLtp.isChecked = filterMap["include_Ltp"] as Boolean
        // -1 clears a group when no flag is set, so a check left by an earlier restore or pick
        // is not read back by readFilterMap.
        view.rgMwpl.check(when {
            // The first true flag wins. With MWPLAbove80 and MWPL50_80 both true, only
            // rbMwplAbove80 is checked.
            filterMap["MWPLAbove80"] as Boolean -> R.id.rbMwplAbove80
            filterMap["MWPL50_80"] as Boolean -> R.id.rbMwpl50To80
            filterMap["MWPLbelow50"] as Boolean -> R.id.rbMwplBelow50
            else -> -1
        })
        view.rgLotSize.check(when {
            filterMap["lotsizeupto100"] as Boolean -> R.id.rbLotUpto100
            filterMap["lotsizeupto1000"] as Boolean -> R.id.rbLotUpto1000
            filterMap["lotsizeupto5000"] as Boolean -> R.id.rbLotUpto5000
            filterMap["lotsizeupto5000plus"] as Boolean -> R.id.rbLotUpto5000Plus
            else -> -1
        })
    }

    /**
     * Validates the form and returns a copy of the current map with the widget values laid over
     * it, or returns null after showing an error dialog. Keys it never writes, such as include_oi,
     * exclude_oi and the series flags, keep the source map's values. Apply and the save dialog
     * both build their map here.
     */
    private fun readFilterMap(view: View): HashMap<String, Any?>? {
        val newMap = HashMap<String, Any?>(viewModel.optionsFilterMap ?: defaultFilterMap)

        // Validation compares the visible labels with literal placeholder texts. Each failed check
        // shows one message and stops.
        if (view.radioBtnStockSymbols.isChecked && view.txtSelectSymbol.text == "Select Symbol") {
            mDialogMsg.showErrorOkDialog("Please select atleast one symbol")
            return null
        }
        if (rbStocks.isChecked && !view.radioBtnWatchlist.isChecked && view.txtSelectSymbol.text == "Select Symbol") {
            mDialogMsg.showErrorOkDialog("Please select atleast one symbol")
            return null
        }
        if (view.radioBtnWatchlist.isChecked && view.txtSelectWatchlist.text == "Select Watchlist") {
            mDialogMsg.showErrorOkDialog("Please select a Watchlist!")
            return null
        }
        // Any watchlist label other than the literal Select Watchlist stores watchlistId and the
        // label. The placeholder removes both keys, so the copied map does not carry an earlier
        // watchlist.
        val sWatchlistName = view.txtSelectWatchlist.text.toString()
        if (sWatchlistName != "Select Watchlist") {
            newMap["watchlist_id"] = watchlistId
            newMap["watchlist_name"] = sWatchlistName
        }
        Log.i("IsItWorking", "fine")
        if (sWatchlistName == "Select Watchlist") {
            newMap.remove("watchlist_id")
            newMap.remove("watchlist_name")
        }

        newMap["openinterest_increase"] = view.chkOiIncrease.isChecked
        newMap["openinterest_decrease"] = view.chkOiDecrease.isChecked
        newMap["ltp_greater_avg_price"] = view.chkLtpGreaterAvg.isChecked
        newMap["ltp_less_avg_price"] = view.chkLtpLessAvg.isChecked
        newMap["ltp_increase"] = view.chkLtpIncrease.isChecked
        newMap["ltp_decrease"] = view.chkLtpDecrease.isChecked
        newMap["type_call"] = view.chkTypeCall.isChecked
        newMap["type_put"] = view.chkTypePut.isChecked
        newMap["price_open_high"] = view.chkPriceOpenHigh.isChecked
        newMap["price_open_low"] = view.chkPriceOpenLow.isChecked
        // Each radio button is read separately. A group cleared with check(-1) therefore writes
        // false for all of its keys.
        newMap["MWPLAbove80"] = view.rbMwplAbove80.isChecked
        newMap["MWPL50_80"] = view.rbMwpl50To80.isChecked
        newMap["MWPLbelow50"] = view.rbMwplBelow50.isChecked
        newMap["lotsizeupto100"] = view.rbLotUpto100.isChecked
        newMap["lotsizeupto1000"] = view.rbLotUpto1000.isChecked
        newMap["lotsizeupto5000"] = view.rbLotUpto5000.isChecked
        newMap["lotsizeupto5000plus"] = view.rbLotUpto5000Plus.isChecked
        newMap["Underlyingprice_Increase"] = view.chkUnderlyingIncrease.isChecked
        newMap["Underlyingprice_decrease"] = view.chkUnderlyingDecrease.isChecked
        // FilterType is true only when rbIndex is checked; any other state, including none, means
        // stocks.
        val filterTypeId = view.rgFilterType.getCheckedId()
        newMap["FilterType"] = filterTypeId == R.id.rbIndex
        newMap["include_Ltp"] = view.chkIncludeLtp.isChecked
        // The lotSize label stores null, and any other text is parsed with toInt. Every oi and
        // volume choice from Ddldata must therefore be an integer string, or Apply and Save throw
        // NumberFormatException.
        newMap["include_oi_val"] =
            if (view.txtOiValue.text.toString() == requireContext().getString(R.string.lotSize)) null
            else view.txtOiValue.text.toString().toInt()
        newMap["include_volume_val"] =
            if (view.txtVolumeValue.text.toString() == requireContext().getString(R.string.lotSize)) null
            else view.txtVolumeValue.text.toString().toInt()
        // include_volume follows whether a volume value is chosen. include_oi is not written here
        // and keeps its source value.
        newMap["include_volume"] =
            view.txtVolumeValue.text.toString() != requireContext().getString(R.string.lotSize)
        // The lot price label maps to two keys. 1000 to 5000 gives value 1000-5000 and kind
        // between. 1000 gives 1000 and below. Any label not listed, such as 20000, takes the else
        // branches and gives 20000 and above.
        val advPriceValue = view.txtLotPrice.text.toString()
        val advPrice = when (advPriceValue) {
            "None" -> "0"
            "1000" -> "1000"
            "1000 to 5000" -> "1000-5000"
            "5000 to 20000" -> "5000-20000"
            else -> "20000"
        }
        newMap["adv_lot_price_value"] = advPrice

        val advValue = view.txtLotPrice.text.toString()
        val advValuePrice = when (advValue) {
            "None" -> "none"
            "1000" -> "below"
            "1000 to 5000" -> "between"
            "5000 to 20000" -> "between"
            else -> "above"
        }
        newMap["adv_lot_price"] = advValuePrice
        // proximity_val drops the percent sign, so 2% is stored as 2, while the lotSize label or 0
        // stores null. The proximity flag is true for any label other than lotSize.
        newMap["proximity_val"] =
            if (view.txtProximityValue.text.toString() != requireContext().getString(R.string.lotSize) &&
                view.txtProximityValue.text.toString() != "0"
            ) view.txtProximityValue.text.toString().replace("%", "") else null
        newMap["proximity"] =
            view.txtProximityValue.text.toString() != requireContext().getString(R.string.lotSize)
        // The placeholder is replaced by the first loaded expiry, or by "" when none has loaded.
        val expiryDate = if (view.selectExpry.text.toString() == "Select Expiry date") expiryDates.firstOrNull() ?: ""
        else view.selectExpry.text.toString()
        newMap["filter_expiry_value"] = expiryDate.ifEmpty { "" }
        // filter_expiry is always true; the chosen date itself goes in filter_expiry_value.
        newMap["filter_expiry"] = true
        // An empty selection defaults to the first entry for the filter type; in stocks mode it
        // stays empty while stocksList has not loaded any stock.
        if (selectedSymbols.isEmpty()) {
            (if (view.rgFilterType.getCheckedId() == R.id.rbIndex) indexSymbols[0] else stocksList.firstOrNull())
                ?.let { selectedSymbols.add(it) }
        }
        // Each symbol becomes Symbol(str, str). Apply, and a save with showMessage, replace this
        // with plain strings before storing it as optionsFilterMap. The saved JSON keeps the
        // Symbol objects, and restoreSavedScreener expects each saved element to be an object with
        // a value field.
        newMap["symbol"] = selectedSymbols.map { Symbol(it.str, it.str) }
        return newMap
    }

    /**
     * Loads the user's watchlists into watchlists and mirrors them into Constants.pendingItems,
     * which the restore paths use for names. The fragment, not the view, is the lifecycle owner. A
     * null or empty result leaves both lists as they were.
     */
    private fun callWatchlistApi() {
        watchListViewModel.getWatchListsLiveData(requireActivity(), userModel.userId, userModel.token)
            .observe(this) { list ->
                Log.d("AdvScreenerFilterAct", "it=> $list")
                if (!list.isNullOrEmpty()) {
                    watchlists.clear()
                    watchlists.addAll(list)
                    Constants.pendingItems.clear()
                    Constants.pendingItems.addAll(list)
                }
            }
    }

    // yyyy-MM-dd -> MM/dd/yyyy
    private fun formatExpiryDate(dateString: String): String {
        // SimpleDateFormat.parse throws ParseException for text that does not start with a
        // yyyy-MM-dd date. The empty fallback therefore covers only a null result, and the
        // exception propagates out of getExpiryList's observer.
        val originalFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = originalFormat.parse(dateString)
        return date?.let {
            val targetFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
            targetFormat.format(it)
        } ?: ""
    }

    /**
     * Requests expiries for the picked symbols joined with commas, or for NIFTY when none are
     * picked. Each response rebuilds expiryDates and sets the expiry label. Each call attaches
     * another observer, owned by viewLifecycleOwner, to the returned LiveData.
     */
    private fun getExpiryList() {
        val symbolList = selectedSymbols.joinToString(",") { it.str }
        Log.i("symbolsList", symbolList)
        viewModel.getExpiryDate(requireContext(), userModel.token, symbolList.ifEmpty { "NIFTY" })
            .observe(viewLifecycleOwner) { json ->
                if (json != null) {
                    Log.i("dateList", json.toString())
                    // Gson parses the response into ExpiryDateModel, and each resultData entry is
                    // reformatted, so expiryDates holds only MM/dd/yyyy strings.
                    val dateList = Gson().fromJson(json.toString(), ExpiryDateModel::class.java)
                    Log.i("dateList2", dateList.toString())
                    expiryDates.clear()
                    dateList.resultData.forEach {
                        expiryDates.add(formatExpiryDate(it))
                        Log.i("dateList3", expiryDates.toString())
                    }

                    // A saved expiry is used once and then cleared to "", so later refetches, such
                    // as after a symbol change, default to the first date. If the saved date is
                    // not in the new list, the first date is used, or "" when the response holds
                    // no date.
                    val expDate = viewModel.optionsFilterMap?.get("filter_expiry_value")
                    if (expDate != null && expDate as String != "") {
                        selectExpry.text = expiryDates.find { it == expDate } ?: expiryDates.firstOrNull() ?: ""
                        viewModel.optionsFilterMap?.set("filter_expiry_value", "")
                    } else {
                        selectExpry.text = expiryDates.firstOrNull() ?: ""
                    }
                    // In watchlist mode with a stored non-zero id, expiry and symbol picking stay
                    // locked and the symbol label shows the placeholder. The stored id must be an
                    // Int, or the cast throws.
                    val wlId = viewModel.optionsFilterMap?.get("watchlist_id")
                    if (radioBtnWatchlist.isChecked && wlId != null && (wlId as Int) != 0) {
                        selectExpry.isClickable = false
                        txtSelectSymbol.isClickable = false
                        txtSelectSymbol.text = getString(R.string.select_symbol)
                    }
                    // In stocks mode the watchlist label is clickable only while the stock symbol
                    // radio is off. A non-empty label is replaced by the name in watchlists whose
                    // id equals the stored watchlist_id, or by an empty string when none matches.
                    // An empty label becomes watchlist not found.
                    if (!((viewModel.optionsFilterMap ?: defaultFilterMap)["FilterType"] as Boolean)) {
                        txtSelectWatchlist.isClickable = !radioBtnStockSymbols.isChecked
                        txtSelectWatchlist.text = if (txtSelectWatchlist.text.toString().isNotEmpty())
                            watchlists.find {
                                it.watchListId == viewModel.optionsFilterMap?.get("watchlist_id") as Int?
                            }?.watchListName ?: ""
                        else "watchlist not found"
                    }
                }
            }
    }

    /**
     * Re-parses the selected saved screener into the form; init and the editScreenerModel observer
     * call it.
     */
    internal fun reloadSavedScreener() {
        restoreSavedScreener()
    }

    /**
     * Wires the form. A saved screener being edited is restored first, which replaces
     * optionsFilterMap, and then restoreFilterState shows the resulting map. The listeners are
     * attached after that restore, so its programmatic checks reach no listener of this fragment.
     * Observers follow for the stock list, saved screener edits, close requests and maps pushed
     * through viewModel.ot.
     */
    private fun View.init() {
        // Both pickers start disabled; restoreFilterState enables the ones its mode allows.
        txtSelectSymbol.isClickable = false
        txtSelectWatchlist.isClickable = false
        // Pre-fill screener name if editing
        if (viewModel.selScreenerModel != null) {
            inpScreenerName.hideView()
            etScreenerName.setText(viewModel.selScreenerModel?.screenerTitle ?: "")
            etScreenerName.visibility = View.GONE
            reloadSavedScreener()
        }
        restoreFilterState(this)

        // Watchlists are fetched only if the device is online when the view is created. Offline,
        // the watchlist picker stays empty for this view.
        if (ConnectionDetector.isNetworkAvailable(requireActivity())) {
            callWatchlistApi()
        }

        val frag = this@OptionsScreenerFilterDialogFrag
        chkExpiryMonthly.setOnCheckedChangeListener(frag)
        chkExpiryWeekly.setOnCheckedChangeListener(frag)
        rgFilterType.setOnCheckedChangeListener(frag)
        rgMwpl.setOnCheckedChangeListener(frag)
        rgLotSize.setOnCheckedChangeListener(frag)
        // Apply does nothing while LiveAnalyticsActivity.showUpgradeDialogIfNeeded returns true.
        // Otherwise the symbol value of a valid map is swapped for plain strings, and the map is
        // stored as optionsFilterMap and sent through updateOptionsFilter. The activity then
        // reloads before the dialog closes.
        btnApply.setOnClickListener {
            if (!LiveAnalyticsActivity.showUpgradeDialogIfNeeded(requireActivity())) {
                val filterMap = readFilterMap(this)
                if (filterMap != null) {
                    val symbols = selectedSymbols.map { it.str }
                    filterMap.remove("symbol")
                    filterMap["symbol"] = symbols
                    viewModel.optionsFilterMap = filterMap
                    viewModel.updateOptionsFilter(filterMap)
                    mActivity.getSymbolsData()
                    dialog?.dismiss()
                }
            }
        }

        // Marks the first stock selected, if any, and then matches the stored symbols against the
        // loaded list.
        viewModel.stocksList.observe(viewLifecycleOwner) { list ->
            stocksList = list
            stocksList.firstOrNull()?.isSelected = true
            parseSymbolsList()
            // Once the stocks arrive, any dialog mDialogMsg is still showing is closed too.
            mDialogMsg.dismissIfShowing()
        }
        txtSelectSymbol.setOnClickListener { onSpinnerClick() }

        txtOiSign.text = "<="
        chkIncludeLtp.text = context.getString(R.string.includeltp)

        // The value pickers share spinnerItems and pass a code that showSpinnerDialog routes back
        // to a label: 1 oi, 2 proximity, 3 volume, 4 lot price.
        txtOiValue.setOnClickListener {
            spinnerItems.clear()
            spinnerItems.add(requireContext().getString(R.string.lotSize))
            ddldata?.oi?.let {
                spinnerItems.addAll(it)
            }
            showSpinnerDialog(spinnerItems, 1)
        }
        txtProximityValue.setOnClickListener {
            spinnerItems.clear()
            spinnerItems.add(requireContext().getString(R.string.lotSize))
            ddldata?.proximity?.let {
                spinnerItems.addAll(it)
            }
            showSpinnerDialog(spinnerItems, 2)
        }
        txtVolumeValue.setOnClickListener {
            spinnerItems.clear()
            spinnerItems.add(requireContext().getString(R.string.lotSize))
            ddldata?.volume?.let {
                spinnerItems.addAll(it)
            }
            showSpinnerDialog(spinnerItems, 3)
        }
        // These labels must match the strings readFilterMap maps to adv_lot_price and
        // adv_lot_price_value. The lotSize label at the top is not among them.
        txtLotPrice.setOnClickListener {
            spinnerItems.clear()
            spinnerItems.add(requireContext().getString(R.string.lotSize))
            spinnerItems.add("1000")
            spinnerItems.add("1000 to 5000")
            spinnerItems.add("5000 to 20000")
            spinnerItems.add("20000")
            showSpinnerDialog(spinnerItems, 4)
        }
        // Offers whatever expiryDates holds at click time, which is an empty list before the first
        // response.
        selectExpry.setOnClickListener {
            showSpinnerForDateDialog(expiryDates) { selectedDate ->
                selectExpry.text = selectedDate
            }
            Log.i("DateList", expiryDates.toString())
        }

        btnReset.setOnClickListener { resetScreenerForm() }
        btnSave.setOnClickListener { showSaveScreenerDialog() }
        btnSavedScreeners.setOnClickListener {
            OptionsScreenerManageDialogFrag().show(requireActivity().supportFragmentManager, "Screener_Manage")
        }
        txtSelectWatchlist.setOnClickListener { showWatchlistDialog() }

        // Re-runs the saved screener restore on every emission. resetScreenerForm nulls
        // selScreenerModel before its posted value arrives, so that emission finds no JSON and
        // changes nothing.
        viewModel.editScreenerModel.observe(viewLifecycleOwner) {
            reloadSavedScreener()
        }
        // A true value is reset to false before dismissing. This way the stored true is not
        // delivered again to a later observer, where it would close a new dialog at once.
        viewModel.hideDialog.observe(viewLifecycleOwner) {
            if (it) {
                viewModel.hideDialog(false)
                dialog?.dismiss()
            }
        }

        // Writes a map pushed through viewModel.ot into the form and refetches expiries. Unlike
        // restoreFilterState, oi and volume must be Int or null, so a String value shows the
        // lotSize label. A radio group whose flags are all false keeps its current check.
        viewModel.ot.observe(viewLifecycleOwner) { map ->
            Log.i("RequestData", map.toString())
            val advPrice = map["adv_lot_price_value"]
            getExpiryList()
            // An advPrice that is null, empty, the text null or 0 shows the lotSize label.
            // 1000-5000 shows 1000 to 5000, 5000-20000 shows 5000 to 20000, and any other value
            // shows 20000.
            rootView.txtLotPrice.text =
                if (advPrice != null && advPrice != "" && advPrice != "null" && advPrice != "0") when (advPrice) {
                    "0" -> "None"
                    "1000" -> "1000"
                    "1000-5000" -> "1000 to 5000"
                    "5000-20000" -> "5000 to 20000"
                    else -> "20000"
                } else requireContext().getString(R.string.lotSize)
            // 0 clears the prefix, 1000 uses the below text and either range uses ~. Anything
            // else, null included, uses the above text.
            rootView.txtLotPriceLabel.text = when {
                advPrice == "0" -> ""
                advPrice == "1000" -> getString(R.string.lotsizePriceBelow)
                advPrice == "1000-5000" || advPrice == "5000-20000" -> "~"
                else -> getString(R.string.lotsizePriceAbove)
            }

            if (map["FilterType"] as Boolean) {
                cardUnderlyingPrice.hideView()
                rgFilterType.check(R.id.rbIndex)
                rootView.selectWatchlistLayout.visibility = View.GONE
                rootView.textOR.visibility = View.GONE
                rootView.txtStockSymbols.visibility = View.VISIBLE
                rootView.radioBtnStockSymbols.visibility = View.GONE
                txtSelectSymbol.isClickable = true
            } else {
                cardUnderlyingPrice.showView()
                rgFilterType.check(R.id.rbStocks)
                rootView.cardIndexFilters.visibility = View.GONE
                rootView.selectWatchlistLayout.visibility = View.VISIBLE
                rootView.txtStockSymbols.visibility = View.GONE
                rootView.radioBtnStockSymbols.visibility = View.VISIBLE
                rootView.radioBtnStockSymbols.isChecked = true
                rootView.textOR.visibility = View.VISIBLE
                txtSelectWatchlist.isClickable = false
                txtSelectSymbol.isClickable = true
                chkSeriesCurrent.isChecked = true
                chkSeriesFarther.isChecked = true
                // Same watchlist rule as restoreFilterState, except that a name not found leaves
                // the label empty instead of showing Not Found.
                val watchlistIdValue = map["watchlist_id"]
                if (watchlistIdValue != null) {
                    if (watchlistIdValue != 0) {
                        val watchListModel = Constants.pendingItems.find {
                            watchlistIdValue is Int && it.watchListId == watchlistIdValue
                        }
                        Log.i("watchListName", watchListModel.toString())
                        txtSelectWatchlist.text = watchListModel?.watchListName
                        radioBtnWatchlist.isChecked = true
                        radioBtnStockSymbols.isChecked = false
                        txtSelectSymbol.isClickable = false
                        txtSelectSymbol.text = requireContext().getString(R.string.select_symbol)
                        watchlistId = watchlistIdValue as Int
                        filterMode = watchlistMode
                        rootView.selectExpry.isClickable = false
                    } else {
                        txtSelectWatchlist.text = requireContext().getString(R.string.watchlistinfo)
                        radioBtnWatchlist.isChecked = false
                        radioBtnStockSymbols.isChecked = true
                        txtSelectSymbol.isClickable = true
                        filterMode = symbolMode
                    }
                }
            }

            chkOiIncrease.isChecked = map["openinterest_increase"] as Boolean
            chkOiDecrease.isChecked = map["openinterest_decrease"] as Boolean
            chkLtpGreaterAvg.isChecked = map["ltp_greater_avg_price"] as Boolean
            chkLtpLessAvg.isChecked = map["ltp_less_avg_price"] as Boolean
            chkLtpIncrease.isChecked = map["ltp_increase"] as Boolean
            chkLtpDecrease.isChecked = map["ltp_decrease"] as Boolean
            chkTypeCall.isChecked = map["type_call"] as Boolean
            chkTypePut.isChecked = map["type_put"] as Boolean
            chkPriceOpenHigh.isChecked = map["price_open_high"] as Boolean
            chkPriceOpenLow.isChecked = map["price_open_low"] as Boolean
            chkUnderlyingIncrease.isChecked = map["Underlyingprice_Increase"] as Boolean
            chkUnderlyingDecrease.isChecked = map["Underlyingprice_decrease"] as Boolean
            runCatching {
                val oiValue = map["include_oi_val"] as Int?
                txtOiValue.text =
                    if (oiValue == null) requireContext().getString(R.string.lotSize) else oiValue.toString()
            }.onFailure {
                txtOiValue.text = requireContext().getString(R.string.lotSize)
            }
            // A saved non-empty expiry is shown now. The expiry request started above may replace
            // it later, when its response arrives.
            map["filter_expiry_value"]?.let { cDate ->
                if (cDate as String != "")
                    selectExpry.text = map["filter_expiry_value"] as String
            }

            runCatching {
                val volumeValue = map["include_volume_val"] as Int?
                txtVolumeValue.text =
                    if (volumeValue == null) requireContext().getString(R.string.lotSize) else volumeValue.toString()
            }.onFailure {
                txtVolumeValue.text = requireContext().getString(R.string.lotSize)
            }
            runCatching {
                val proximityValue = map["proximity_val"]?.toString() ?: ""
                txtProximityValue.text = when (proximityValue) {
                    "", "0", "null" -> requireContext().getString(R.string.lotSize)
                    else -> "$proximityValue%"
                }
            }.onFailure {
                txtProximityValue.text = requireContext().getString(R.string.lotSize)
            }

            chkIncludeLtp.isChecked = map["include_Ltp"] as Boolean
            if (map["MWPLAbove80"] as Boolean) rgMwpl.check(R.id.rbMwplAbove80)
            if (map["MWPL50_80"] as Boolean) rgMwpl.check(R.id.rbMwpl50To80)
            if (map["MWPLbelow50"] as Boolean) rgMwpl.check(R.id.rbMwplBelow50)
            if (map["lotsizeupto100"] as Boolean) rgLotSize.check(R.id.rbLotUpto100)
            if (map["lotsizeupto1000"] as Boolean) rgLotSize.check(R.id.rbLotUpto1000)
            if (map["lotsizeupto5000"] as Boolean) rgLotSize.check(R.id.rbLotUpto5000)
            if (map["lotsizeupto5000plus"] as Boolean) rgLotSize.check(R.id.rbLotUpto5000Plus)
        }
        // Switching to watchlist mode clears the symbols and pins the expiry to the first loaded
        // date, or to "" when none has loaded.
        radioBtnWatchlist.setOnClickListener {
            if (radioBtnWatchlist.isChecked) {
                rootView.txtSelectWatchlist.isClickable = true
                rootView.txtSelectSymbol.isClickable = false
                rootView.radioBtnStockSymbols.isChecked = false
                rootView.txtSelectSymbol.text = requireContext().getString(R.string.select_symbol)
                rootView.selectExpry.text = expiryDates.firstOrNull() ?: ""
                rootView.selectExpry.isClickable = false
                selectedSymbols.clear()
            }
        }
        // Switching back unlocks expiry picking and puts the watchlist label back to
        // watchlistinfo. The symbols cleared when the watchlist was chosen stay cleared.
        radioBtnStockSymbols.setOnClickListener {
            if (radioBtnStockSymbols.isChecked) {
                rootView.txtSelectWatchlist.isClickable = false
                rootView.txtSelectSymbol.isClickable = true
                rootView.radioBtnWatchlist.isChecked = false
                rootView.txtSelectWatchlist.text = requireContext().getString(R.string.watchlistinfo)
                rootView.selectExpry.isClickable = true
            }
        }
    }

    /**
     * Opens the multi-select symbol list for the current filter type, with each isSelected flag
     * synced to selectedSymbols. It does nothing while that list is empty.
     */
    private fun onSpinnerClick() {
        val selectedItems = if (rootView.rgFilterType.getCheckedId() == R.id.rbIndex) indexSymbols else stocksList
        if (selectedItems.isEmpty()) return

        val preselected = selectedItems.filter { selectedSymbols.contains(it) }
        preselected.forEach {
            it.isSelected = true
        }
        selectedItems.forEach {
            it.isSelected = selectedSymbols.contains(it)
        }
        mDialogMsg.showSelectionListDialog(
            requireActivity(),
            "Select Symbol",
            selectedItems,
            true,
            true,
            disposables,
            true
        ) { arraySelectedSymbols ->
            Log.v("SymbolSelect", "Symbol List $arraySelectedSymbols")
            // The pick replaces the selection. An empty pick only resets the label. A non-empty
            // pick switches to symbol mode, shows the symbols joined with commas, such as NIFTY,
            // BANKNIFTY, and refetches expiries for them.
            selectedSymbols.clear()
            selectedSymbols.addAll(arraySelectedSymbols as List<SelectionModelDialog>)
            if (selectedSymbols.isEmpty()) {
                rootView.txtSelectSymbol.text = requireContext().getString(R.string.select_symbol)
            } else {
                radioBtnStockSymbols.isChecked = true
                radioBtnWatchlist.isChecked = false
                filterMode = symbolMode
                rootView.txtSelectSymbol.text = selectedSymbols.map { it.str }.joinToString()
                if (selectedSymbols.isNotEmpty()) getExpiryList()
            }
        }
    }

    /**
     * Saved screener JSON is turned into a filter map. series_current and series_farther are
     * optional, watchlist_id defaults to 0, the three values that may be unset read as "", and
     * every other key is required.
     */
    private fun restoreSavedScreener() {
        Log.i("OptionFilterData", viewModel.optionsFilterMap.toString())
        // Nothing is parsed when no screener is selected or its JSON is empty.
        if (!viewModel.selScreenerModel?.screenerJson.isNullOrEmpty()) {
            try {
                Log.v("parseSavedScreener", "parseSavedScreener ${viewModel.selScreenerModel?.screenerJson}")

                // A malformed document or a missing required key throws, and the exception is
                // caught and logged below. optionsFilterMap and the form then stay as they were,
                // because the map is stored only after every key has parsed.
                val js = JSONObject(viewModel.selScreenerModel?.screenerJson ?: "")
                val showMap = HashMap<String, Any?>()

                showMap["openinterest_increase"] = js.getBoolean("openinterest_increase")
                showMap["openinterest_decrease"] = js.getBoolean("openinterest_decrease")
                showMap["ltp_increase"] = js.getBoolean("ltp_increase")
                showMap["ltp_decrease"] = js.getBoolean("ltp_decrease")
                showMap["type_call"] = js.getBoolean("type_call")
                showMap["type_put"] = js.getBoolean("type_put")
                if (js.has("series_current")) {
                    showMap["series_current"] = js.getBoolean("series_current")
                }
                if (js.has("series_farther")) {
                    showMap["series_farther"] = js.getBoolean("series_farther")
                }
                showMap["price_open_high"] = js.getBoolean("price_open_high")
                showMap["price_open_low"] = js.getBoolean("price_open_low")
                showMap["MWPLAbove80"] = js.getBoolean("MWPLAbove80")
                showMap["MWPL50_80"] = js.getBoolean("MWPL50_80")
                showMap["MWPLbelow50"] = js.getBoolean("MWPLbelow50")
                showMap["lotsizeupto100"] = js.getBoolean("lotsizeupto100")
                showMap["lotsizeupto1000"] = js.getBoolean("lotsizeupto1000")
                showMap["lotsizeupto5000"] = js.getBoolean("lotsizeupto5000")
                showMap["lotsizeupto5000plus"] = js.getBoolean("lotsizeupto5000plus")
                showMap["Underlyingprice_Increase"] = js.getBoolean("Underlyingprice_Increase")
                showMap["Underlyingprice_decrease"] = js.getBoolean("Underlyingprice_decrease")
                showMap["FilterType"] = js.getBoolean("FilterType")
                // Each saved symbol must be an object with a string value field. The list is
                // stored as plain strings, and parseSymbolsList later reads it back through its
                // toString form, such as [NIFTY, BANKNIFTY], which org.json accepts as an array of
                // unquoted strings.
                val symbolList = js.getJSONArray("symbol")
                val symbols = ArrayList<String>()
                for (i in 0 until symbolList.length()) {
                    val itemObject = symbolList.get(i) as JSONObject
                    symbols.add(itemObject.getString("value"))
                }

                showMap["symbol"] = symbols
                // These values are kept as strings, which restoreFilterState shows as text.
                // The save leaves them out when unset (Gson drops null
                // values), and "" reads as unset.
                showMap["include_oi_val"] = js.optString("include_oi_val")
                showMap["include_volume_val"] = js.optString("include_volume_val")
                showMap["proximity_val"] = js.optString("proximity_val")
                showMap["include_Ltp"] = js.getBoolean("include_Ltp")
                // A screener saved without a watchlist gets 0, which restoreFilterState treats as
                // stock symbol mode.
                showMap["watchlist_id"] = if (js.has("watchlist_id")) js.getInt("watchlist_id") else 0
                showMap["ltp_less_avg_price"] = js.getBoolean("ltp_less_avg_price")
                showMap["ltp_greater_avg_price"] = js.getBoolean("ltp_greater_avg_price")
                // getExpiryList applies this saved date once, if the next expiry response contains
                // it.
                showMap["filter_expiry_value"] = js.getString("filter_expiry_value")

                // Order matters here. The map is stored before restoreFilterState reads it, and
                // parseSymbolsList runs after the filter type radio is checked, because it chooses
                // between index and stock entries by that radio.
                viewModel.optionsFilterMap = showMap
                restoreFilterState(rootView)
                parseSymbolsList()
            } catch (e: Throwable) {
                Log.e("parseSavedScreener", "parseSavedScreener Exc $e")
            }
        }
    }

    /**
     * Turns the symbol value of optionsFilterMap into a selection from the list for the checked
     * filter type. Symbols not in that list, or found more than once by singleOrNull, are dropped.
     * In stocks mode before stocksList loads, the result is therefore empty and the label reads
     * Select Symbol. A parse failure is logged and keeps the old selection.
     */
    private fun parseSymbolsList() {
        try {
            Log.v("parseSymbolsList", "parseSymbolsList map ${viewModel.optionsFilterMap}")
            val symbolString = (viewModel.optionsFilterMap ?: defaultFilterMap)["symbol"].toString()
            val json = JSONArray(symbolString)
            Log.v("parseSymbolsList", "parseSymbolsList json $json")
            val selectedSymbolsCopy = ArrayList<SelectionModelDialog>()
            val from = if (rootView.rgFilterType.getCheckedId() == R.id.rbIndex) indexSymbols else stocksList

            for (i in 0 until json.length()) {
                from.singleOrNull {
                    it.str == json.getString(i)
                }?.let { mSelSymbol ->
                    mSelSymbol.isSelected = true
                    selectedSymbolsCopy.add(mSelSymbol)
                }
            }
            selectedSymbols = selectedSymbolsCopy
            rootView.txtSelectSymbol.text =
                if (selectedSymbols.isEmpty()) "Select Symbol" else selectedSymbols.map { it.str }.joinToString()
            Log.i("SelectedSymbols", selectedSymbols.toString())
        } catch (e: Throwable) {
            Log.e("parseSymbolsList", "parseSymbolsList Exc $e")
        }
    }

    /**
     * Leaves edit mode and rebuilds the form. The name field is hidden and emptied, both source
     * radios are unchecked and watchlistId becomes 0. restoreFilterState then reads
     * viewModel.optionsFilterMap, falling back to defaultFilterMap only when that is null.
     */
    fun resetScreenerForm() {
        viewModel.editScreenerModel.postValue(ScreenerListModel())
        viewModel.selScreenerModel = null

        rootView.inpScreenerName.hideView()
        rootView.etScreenerName.setText("")
        etScreenerName.visibility = View.GONE
        rootView.txtSelectWatchlist.text = requireContext().getString(R.string.watchlistinfo)
        rootView.radioBtnWatchlist.isChecked = false
        rootView.radioBtnStockSymbols.isChecked = false
        watchlistId = 0
        restoreFilterState(rootView)
        // The expiry label returns to the first loaded date; with none loaded it keeps its current
        // text.
        if (expiryDates.isNotEmpty()) {
            rootView.selectExpry.text = expiryDates[0]
        }
    }

    /**
     * Creates or updates a saved screener on the server, sending the filter map serialized by
     * Gson. A response with result 1 shows a success dialog. Any other result, a null response or
     * a failed read of result leads to showSaveError. With showMessage true, closing the success
     * dialog also applies the filter as Apply does; the save dialog and retries leave it false.
     */
    private fun saveScreener(
        name: String,
        filter: HashMap<String, Any?>,
        showMessage: Boolean = false,
        method: String
    ) {
        mDialogMsg.showLoadingDialog()

        val mmap = HashMap<String, Any>()
        mmap["screener_name"] = name
        mmap["requestType"] = method
        mmap["filterType"] = "option"
        mmap["screener_user_id"] = userModel.userId
        mmap["Source_App"] = true

        // screener_id is the selected screener's id, or empty when no screener is selected.
        val screenerId = viewModel.selScreenerModel?.screenerId
        mmap["screener_id"] = if (screenerId.isNullOrEmpty()) "" else screenerId

        mmap["screener_json"] = Gson().toJson(filter)
        Log.i("responseFilterW", mmap["screener_json"].toString())
        Log.i("responseFilterW", filter["filter_expiry_value"].toString())

        // observeOnce takes only the first response for this save.
        viewModel.getOptionsScreenerSaveObservable(requireActivity(), mmap, userModel.token)
            .observeOnce(viewLifecycleOwner, Observer { response ->
                mDialogMsg.dismissIfShowing()
                if (response != null) {
                    val result = runCatching {
                        if (response.getInt("result") == 1) {
                            mDialogMsg.showSuccessDialog(
                                "Screener $name ${method.lowercase()} Successfully.",
                                "Screener Saved."
                            ) {
                                mDialogMsg.dismissIfShowing()
                                if (showMessage) {
                                    val symbols = selectedSymbols.map { it.str }
                                    filter.remove("symbol")
                                    filter["symbol"] = symbols
                                    viewModel.optionsFilterMap = filter
                                    Log.i("finalData", viewModel.optionsFilterMap.toString())
                                    mActivity.getSymbolsData()
                                    dialog?.dismiss()
                                }
                            }
                        } else {
                            showSaveError(name, filter, method)
                        }
                    }
                    // Returning when the block ran without throwing keeps showSaveError from
                    // running a second time after a non-1 result, which already called it inside
                    // the block.
                    if (result.isSuccess) return@Observer
                }
                showSaveError(name, filter, method)
            })
    }

    // Offers a retry of the save, depending on the connection state
    private fun showSaveError(name: String, filter: HashMap<String, Any?>, method: String) {
        mDialogMsg.dismissIfShowing()
        if (ConnectionDetector.isNetworkAvailable(requireActivity())) {
            mDialogMsg.showDefaultErrorDialog {
                saveScreener(name, filter, method = method)
            }
        } else {
            mDialogMsg.showNoInternetDialog {
                saveScreener(name, filter, method = method)
            }
        }
    }

    /**
     * Reads and validates the form before opening the name dialog, so an invalid form shows only
     * its error. The map is captured at this point and saved as it is.
     */
    private fun showSaveScreenerDialog() {
        val map = readFilterMap(rootView) ?: return

        val dialog = MyDialog(requireActivity()).createDialog(R.layout.save_assign_screener_dialog)
        val inpScreenerName: TextInputLayout = dialog.findViewById(R.id.inpScreenerName)
        val etScreenerName: EditText = dialog.findViewById(R.id.etScreenerName)

        // When editing, the name is prefilled from the hidden etScreenerName, which init filled
        // with the screener title.
        if (viewModel.selScreenerModel != null) {
            etScreenerName.setText(
                rootView.etScreenerName.text ?: viewModel.selScreenerModel?.screenerTitle ?: ""
            )
        }

        etScreenerName.addTextChangedListener(
            ValidationsListeners(requireActivity()).MyTextWatcherInputLayout(inpScreenerName)
        )

        val btnSaveScreener = dialog.findViewById<View>(R.id.btnSaveScreener) as Button
        btnSaveScreener.setOnClickListener {
            val name = etScreenerName.text.toString().trim()
            if (name.isEmpty()) {
                ValidationsListeners.showError(
                    inpScreenerName,
                    etScreenerName,
                    "Please enter a name for your screener"
                )
                return@setOnClickListener
            }
            dialog.dismiss()
            // The method is update only when the button text is exactly UPDATE; any other text
            // sends create.
            saveScreener(name, map, method = if (btnSaveScreener.text == "UPDATE") "update" else "create")
        }

        // The button shows the update text when the selected screener has a non-empty title, and
        // the save text otherwise.
        btnSaveScreener.text = getString(
            if ((viewModel.selScreenerModel?.screenerTitle ?: "") == "") R.string.save
            else R.string.update
        )

        dialog.show()
    }

    /**
     * Code 4 reaches showSpinnerList as 3, while the when below still routes the pick by the
     * original code.
     */
    private fun showSpinnerDialog(list: List<String>, code: Int) {
        mDialogMsg.showSpinnerList(
            requireActivity(),
            if (code == 4) 3 else code,
            "Select Value",
            list,
            onItemClick = { value ->
                when (code) {
                    1 -> rootView.txtOiValue.text = value
                    2 -> rootView.txtProximityValue.text = value
                    3 -> rootView.txtVolumeValue.text = value
                    4 -> rootView.txtLotPrice.text = value
                }
            },
            disposables = disposables
        )
    }

    /**
     * Same list dialog with type 3, but the pick goes to onSelect instead of a fixed label.
     */
    private fun showSpinnerForDateDialog(list: List<String>, onSelect: (String) -> Unit) {
        mDialogMsg.showSpinnerList(
            requireActivity(),
            3,
            "Select Value",
            list,
            onItemClick = { onSelect(it) },
            disposables = disposables
        )
    }

    /**
     * The picker returns the chosen id as text, which is parsed with toInt. The pick is written to
     * this fragment, to Constants and to AdvScreenerFilterActivity.filterModel. An id not found in
     * watchlists leaves an empty name and watchlistId 0. Constants.itemList and the filterModel
     * stock list are cleared and refilled with the watchlist's symbols.
     */
    private fun showWatchlistDialog() {
        mDialogMsg.showWatchlistPicker(
            requireActivity(),
            "Select Watchlist",
            watchlists
        ) { onSelect ->
            val selectedId = onSelect.toInt()
            val watchlistData = watchlists.find { it.watchListId == selectedId }
            Log.d("AdvScreenerFilter", "watchlistData=> $watchlistData")
            Constants.setSelectedWatchlistId(selectedId)
            AdvScreenerFilterActivity.filterModel.selectedWatchlistID = selectedId.toString()
            rootView.radioBtnWatchlist.isChecked = true
            rootView.radioBtnStockSymbols.isChecked = false
            filterMode = watchlistMode
            rootView.txtSelectWatchlist.text = watchlistData?.watchListName ?: ""
            Constants.setSelectedWatchlistName(watchlistData?.watchListName ?: "")
            AdvScreenerFilterActivity.filterModel.selectedWatchlistName = watchlistData?.watchListName ?: ""
            watchlistId = watchlistData?.watchListId ?: 0
            Constants.itemList.clear()
            AdvScreenerFilterActivity.filterModel.selectedWatchlistStocks.clear()
            watchlistData?.watchListItems?.forEach {
                Constants.itemList.add(it.symbolName)
                AdvScreenerFilterActivity.filterModel.selectedWatchlistStocks.add(it.symbolName)
                watchlistSymbols.add(it.symbolName)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as OptionsScreenerActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the activity, so optionsFilterMap and its LiveData are
        // shared with anything else that gets OptionsScreenerViewModel from this activity, and
        // they outlive this dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NiftyAppTheme)
        viewModel = ViewModelProvider(requireActivity(), MyViewModelFactory(null))
            .get(OptionsScreenerViewModel::class.java)
        mDialogMsg = DialogMsg(requireActivity())
        offlineResponse = OfflineResponse(requireActivity())
        userModel = UserDetails(requireActivity()).loadUser()
        adClass = AdClass(requireActivity())
        adClass.showAd()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saved: Bundle?): View? {
        super.onCreateView(inflater, container, saved)
        return inflater.inflate(R.layout.options_screener_filter_dialog_frag, container, false)
    }

    /**
     * Disposes the picker subscriptions collected in disposables; a CompositeDisposable cannot be
     * reused after this.
     */
    override fun onDestroy() {
        adClass.destroyAd()
        disposables.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        MyFirebaseAnalytics(activity as Activity).trackScreen(
            "Options Screener Filter Dialog",
            OptionsScreenerFilterDialogFrag::class.java
        )
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is stretched to full screen each time the fragment starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i("OptionFilterData", viewModel.optionsFilterMap.toString())
        rootView = view
        view.toolbar.navigationIcon =
            MyUtils.getTintedDrawable(requireActivity(), R.drawable.ic_back, R.color.white)
        view.toolbar.setNavigationOnClickListener { dialog?.dismiss() }
        // Back presses and outside touches no longer close the dialog. The toolbar arrow, Apply, a
        // successful save with showMessage and a true hideDialog still close it.
        dialog?.setCancelable(false)
        // The watchlist view model is scoped to this fragment, unlike the screener view model.
        watchListViewModel = ViewModelProvider(this, MyViewModelFactory(null)).get(WatchListViewModel::class.java)
        rootView.init()
        MyFirebaseAppIndexing(activity as Activity).indexPage(
            "Options Screener Filter Dialog",
            "options_screener_filter_dialog"
        )
    }

    /**
     * Changing the filter type clears the symbols, selects the first entry of the new list (none
     * while stocksList is empty) and refetches the expiries.
     */
    override fun onCheckedChanged2(group: MyRadioGridGroup, checkedId: Int) {
        if (group.id == R.id.rgFilterType) {
            // Visibility follows the new type. Stocks shows the underlying price card, the
            // watchlist controls and the stock symbol radio; index shows the txtStockSymbols label
            // instead.
            rootView.cardUnderlyingPrice.setVisible(checkedId == R.id.rbStocks)
            rootView.selectWatchlistLayout.setVisible(checkedId == R.id.rbStocks)
            rootView.radioBtnStockSymbols.setVisible(checkedId == R.id.rbStocks)
            rootView.txtStockSymbols.setVisible(checkedId != R.id.rbStocks)
            rootView.textOR.setVisible(checkedId == R.id.rbStocks)

            selectedSymbols.clear()
            rootView.txtSelectSymbol.text = requireContext().getString(R.string.select_symbol)

            // Stocks mode resets every stock flag, selects the stock symbol radio and defaults to
            // the first stock. If stocksList is empty, the selection stays empty and getExpiryList
            // requests NIFTY.
            if (checkedId == R.id.rbStocks) {
                rootView.radioBtnStockSymbols.isChecked = true
                rootView.txtSelectSymbol.isClickable = true
                stocksList.forEach {
                    it.isSelected = false
                }
                txtSelectWatchlist.isClickable = false
                radioBtnWatchlist.isChecked = false
                stocksList.firstOrNull()?.let {
                    selectedSymbols.add(it)
                    rootView.txtSelectSymbol.text = it.str
                }
                rootView.txtSelectSymbol.isClickable = true
                getExpiryList()
            }
            // Index mode unlocks expiry picking, drops the watchlist choice and defaults to NIFTY
            // before refetching expiries.
            if (checkedId == R.id.rbIndex) {
                indexSymbols.forEach {
                    it.isSelected = false
                }
                rootView.selectExpry.isClickable = true
                rootView.radioBtnWatchlist.isChecked = false
                selectedSymbols.add(indexSymbols[0])
                rootView.txtSelectSymbol.isClickable = true
                rootView.txtSelectSymbol.text = indexSymbols[0].str
                rootView.txtSelectWatchlist.text = getString(R.string.watchlistinfo)
                getExpiryList()
            }
        }
    }

    override fun onCheckedChanged(group: CompoundButton, isChecked: Boolean) {
    }
}
