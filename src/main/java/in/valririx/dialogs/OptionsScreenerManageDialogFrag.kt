/*
 * Lists the user's saved option screeners from the server and lets them apply, edit or delete one.
 * On apply, the screener's stored JSON becomes the filter map held in the shared view model. The
 * flow runs from onViewCreated through setupRecyclerView to loadScreeners. A tapped item goes
 * through applyEditedScreener, then loadExpiryDates, then applySavedScreener, and finally
 * parseSavedScreener, which pushes the map, asks the activity to reload symbols and dismisses. The
 * view model is scoped to the activity, so selScreenerModel, editScreenerModel and
 * optionsFilterMap outlive this dialog. Failed requests all route through runWhenConnected, which
 * offers a retry that repeats the same call.
 */
package `in`.valririx.dialogs

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.pnikosis.materialishprogress.ProgressWheel

import `in`.valririx.R
import `in`.valririx.activities.LiveAnalyticsActivity
import `in`.valririx.activities.OptionsScreenerActivity
import `in`.valririx.adapter.OptionsScreenerListAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyButtonRegular
import `in`.valririx.extension_funcs.observeOnce
import `in`.valririx.extension_funcs.showView
import `in`.valririx.extension_funcs.hideView
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.ExpiryDateModel
import `in`.valririx.model.ScreenerListModel
import `in`.valririx.repositories.FilterFormateModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.OptionsScreenerViewModel

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Must be hosted by OptionsScreenerActivity: onAttach casts the context to it, so any other host
 * throws ClassCastException before onCreate runs.
 */
class OptionsScreenerManageDialogFrag : DialogFragment() {
    /*Views*/
    private lateinit var mActivity: OptionsScreenerActivity
    /**
     * Assigned in onViewCreated; loadScreeners reads it to show and hide the spinner, so it must
     * not run before the view exists.
     */
    private lateinit var rootView: View
    private lateinit var offlineResponse: OfflineResponse

    companion object

    /**
     * Taken from requireActivity(), so its fields are shared with the hosting activity and survive
     * dismissal of this dialog.
     */
    private lateinit var viewModel: OptionsScreenerViewModel
    private lateinit var dialogMsg: DialogMsg
    private lateinit var adClass: AdClass
    private lateinit var userModel: UserModel
    private lateinit var errorOrNoData: InternetErrorOrNoData

    /*Recycler View Setup*/

    private lateinit var adapter: OptionsScreenerListAdapter

    private fun setupRecyclerView(view: View) {
        adapter = OptionsScreenerListAdapter(
            mActivity,
            // item click: apply the screener unless the plans dialog is shown
            { screenerModel ->
                if(!LiveAnalyticsActivity.showPlansDialog(requireActivity())) {
                    // Set before applyEditedScreener, which reads editScreenerModel.value right
                    // away and does nothing when it is null.
                    viewModel.editScreenerModel.value = screenerModel
                    applyEditedScreener()
                }
            },
            // edit click: the filter form reloads from selScreenerModel
            { screenerModel ->
                viewModel.selScreenerModel = screenerModel
                // Only view-model state is written on this path; nothing is parsed or applied
                // before the dialog closes.
                viewModel.editScreenerModel.value = screenerModel
                dialog?.dismiss()
            },
            // delete click: ask for confirmation first
            { screenerModel ->
                dialogMsg.showConfirmDialog(
                    "Delete Screener " + screenerModel.screenerTitle + "?",
                    View.OnClickListener {
                        deleteScreener(screenerModel)
                        dialogMsg.dismissIfShowing()
                    },
                    View.OnClickListener {
                        Toast.makeText(mActivity, "Close", Toast.LENGTH_SHORT).show()
                        dialogMsg.dismissIfShowing()
                    }
                )
            }
        )
        // Both lookups resolve the same RecyclerView; the layout manager is attached before the
        // adapter.
        view.findViewById<RecyclerView>(R.id.pi).layoutManager = LinearLayoutManager(mActivity)
        view.findViewById<RecyclerView>(R.id.pi).adapter = adapter

        // Created before loadScreeners so the empty-list and delete paths can show their message
        // through it.
        errorOrNoData = InternetErrorOrNoData(mActivity)
        loadScreeners()
    }

    private val onRefreshClick = View.OnClickListener { loadScreeners() }

    /**
     * Replaced wholesale by loadScreeners and shrunk in place by deleteScreener; the adapter is
     * handed this list again after each change.
     */
    private var screenerList = arrayListOf<ScreenerListModel>()

    private fun applySavedScreener() {
        // A null selection, a null JSON string or an empty one all skip parsing, so nothing is
        // applied and the dialog stays open.
        if (viewModel.selScreenerModel?.screenerJson?.isNotEmpty() == true) {
            parseSavedScreener()
        }
    }

    /**parse selected Screener Json*/
    private fun parseSavedScreener() {
        try {
            Log.v(
                "parseSavedScreener",
                "parseSavedScreener ${viewModel.selScreenerModel?.screenerJson}"
            )
            // Any failure from here on, including malformed JSON or a bad cast below, lands in the
            // catch, which only logs and toasts; the dialog stays open.
            val filterFormate = Gson().fromJson(
                viewModel.selScreenerModel?.screenerJson.toString(),
                FilterFormateModel::class.java
            )
            Log.i("FilterData", "$filterFormate")
            // Values are copied as they are, so fields missing from the JSON are stored as null
            // entries under their keys rather than omitted.
            val hashMapParam = hashMapOf<String, Any?>()
            hashMapParam["openinterest_increase"] = filterFormate.openinterestIncrease
            hashMapParam["openinterest_decrease"] = filterFormate.openinterestDecrease
            hashMapParam["ltp_increase"] = filterFormate.ltpIncrease
            hashMapParam["ltp_decrease"] = filterFormate.ltpDecrease
            hashMapParam["type_call"] = filterFormate.typeCall
            hashMapParam["type_put"] = filterFormate.typePut
            hashMapParam["series_current"] = filterFormate.seriesCurrent
            hashMapParam["series_farther"] = filterFormate.seriesFarther
            hashMapParam["price_open_high"] = filterFormate.priceOpenHigh
            hashMapParam["price_open_low"] = filterFormate.priceOpenLow
            hashMapParam["MWPLAbove80"] = filterFormate.mWPLAbove80
            hashMapParam["MWPL50_80"] = filterFormate.mWPL5080
            hashMapParam["MWPLbelow50"] = filterFormate.mWPLbelow50
            hashMapParam["lotsizeupto100"] = filterFormate.lotsizeupto100
            hashMapParam["lotsizeupto1000"] = filterFormate.lotsizeupto1000
            hashMapParam["lotsizeupto5000"] = filterFormate.lotsizeupto5000
            hashMapParam["lotsizeupto5000plus"] = filterFormate.lotsizeupto5000plus
            hashMapParam["Underlyingprice_Increase"] = filterFormate.underlyingpriceIncrease
            hashMapParam["Underlyingprice_decrease"] = filterFormate.underlyingpriceDecrease
            hashMapParam["FilterType"] = filterFormate.filterType
            // Symbol objects are reduced to their values; a null symbol list stores null, and null
            // entries stay null inside the list.
            hashMapParam["symbol"] = filterFormate.symbol?.map { it?.value }
            hashMapParam["include_oi"] = filterFormate.includeOi
            if (filterFormate.includeOiVal != null) {
                hashMapParam["include_oi_val"] = filterFormate.includeOiVal
            } else {
                hashMapParam["include_oi_val"] = null
            }
            if (filterFormate.includeVolumeVal != null) {
                hashMapParam["include_volume_val"] = filterFormate.includeVolumeVal
            } else {
                hashMapParam["include_volume_val"] = null
            }

            hashMapParam["adv_lot_price_value"] = filterFormate.lotPriceValue
            hashMapParam["adv_lot_price"] = filterFormate.adv_lot_price

            hashMapParam["include_volume"] = filterFormate.includeVolume
            hashMapParam["proximity"] = filterFormate.proximity
            if (filterFormate.proximityVal != null) {
                hashMapParam["proximity_val"] = filterFormate.proximityVal
            } else {
                hashMapParam["proximity_val"] = null
            }
            hashMapParam["weekly"] = filterFormate.weekly
            hashMapParam["include_Ltp"] = filterFormate.includeLtp
            hashMapParam["exclude_oi"] = filterFormate.excludeOi
            hashMapParam["exclude_volume"] = filterFormate.excludeVolume
            hashMapParam["expiry_m"] = filterFormate.expiryM

            // Unlike the fields above, this key is left out entirely when watchlistId is null.
            filterFormate.watchlistId?.let {
                hashMapParam["watchlist_id"] = it.toInt()
            }

            hashMapParam["Monthly"] = filterFormate.monthly
            // When no expiry was saved, neither filter_expiry key is written. For example, with
            // expiryDates ["02/25/2021", "03/25/2021"] and a saved "03/25/2021", the value is kept
            // and filter_expiry is true.
            if (filterFormate.filterExpiryValue != null) {
                val expiryValue = filterFormate.filterExpiryValue as String
                val selExpValue = expiryDates.firstOrNull {
                    it == expiryValue
                }
                // Dates in expiryDates are MM/dd/yyyy, so a saved value only matches when stored
                // in that form. A miss falls back to the first loaded date, or to "" when none has
                // loaded, with filter_expiry set to false.
                hashMapParam["filter_expiry_value"] = selExpValue ?: expiryDates.firstOrNull() ?: ""
                hashMapParam["filter_expiry"] = selExpValue != null
            }

            hashMapParam["ltp_less_avg_price"] = filterFormate.ltpLessAvgPrice
            hashMapParam["ltp_greater_avg_price"] = filterFormate.ltpGreaterAvgPrice

            // The map is stored and pushed before the activity's getSymbolsData is called and
            // before the dialog closes.
            viewModel.optionsFilterMap = hashMapParam
            viewModel.updateOptionsFilter(hashMapParam)

            mActivity.getSymbolsData()
            dialogMsg.dismissIfShowing()
            dialog?.dismiss()
            viewModel.hideDialog(true)
        } catch (exc: Throwable) {
            Log.e("parseSavedScreener", "parseSavedScreener Exc $exc")
            Toast.makeText(mActivity, "Unable to apply screener", Toast.LENGTH_SHORT).show()
        }
    }

    /**delete Screener*/
    private fun deleteScreener(screenerModel: ScreenerListModel) {
        // Closed again as the first step of the response observer, whatever the outcome.
        dialogMsg.showLoadingDialog()
        val hashMapParam = hashMapOf<String, Any>()
        hashMapParam["screener_id"] = screenerModel.screenerId
        viewModel.getOptionsScreenerDeleteObservable(
            requireActivity(),
            hashMapParam,
            userModel.token
        )
            .observeOnce(viewLifecycleOwner) { data ->
                Log.v("OptnScreenFilterM", "setDeleteScreenersObserver Response $data")
                dialogMsg.dismissIfShowing()
                if (data != null) {
                    try {
                        // Only a resultData of 1 counts as success. Any other value, a missing key
                        // or a thrown getInt all end in the same retry dialog.
                        val resultData = data.getInt("resultData")
                        if (resultData == 1) {
                            // Removal relies on ScreenerListModel equality; the adapter is then
                            // given the same, now shorter, list.
                            screenerList.remove(screenerModel)
                            adapter.setArrayModel(screenerList)
                            // After the last screener is deleted, the message's Back button
                            // dismisses the whole dialog.
                            if (screenerList.isEmpty()) {
                                errorOrNoData.showCustomMessage(
                                    View.OnClickListener { dialog?.dismiss() },
                                    "No Screener Found!",
                                    "Back",
                                )
                            }
                        } else {
                            runWhenConnected(
                                dialogRetry = { deleteScreener(screenerModel) }
                            )
                        }
                    } catch (exc: Throwable) {
                        runWhenConnected(
                            dialogRetry = { deleteScreener(screenerModel) }
                        )
                    }
                } else {
                    runWhenConnected(
                        dialogRetry = { deleteScreener(screenerModel) }
                    )
                }
            }
    }

    private fun applyEditedScreener() {
        if (viewModel.editScreenerModel.value != null) {
            // The clicked screener's JSON is copied onto the existing selScreenerModel, if any,
            // because parseSavedScreener reads only selScreenerModel; a null JSON becomes "".
            viewModel.selScreenerModel?.screenerJson =
                viewModel.editScreenerModel.value?.screenerJson ?: ""

            val filterFormate = Gson().fromJson(
                viewModel.selScreenerModel?.screenerJson.toString(),
                FilterFormateModel::class.java
            )
            // The symbols are needed first, because expiry dates are fetched per symbol before the
            // screener can be applied; a null list is passed through as null.
            loadExpiryDates(filterFormate.symbol?.map { it?.value })
        }
    }

    private fun loadScreeners() {
        // The spinner is hidden first thing in the observer, whether the request succeeded or not.
        rootView.findViewById<ProgressWheel>(R.id.Me).showView()
        val hashMapParam = hashMapOf<String, Any>()
        hashMapParam["filterType"] = "option"
        viewModel.getOptionsScreenerListObservable(requireActivity(), hashMapParam, userModel.token)
            .observeOnce(viewLifecycleOwner) { data ->
                Log.v("OptnScreenFilterM", "setScreenersListObserver Response $data")
                rootView.findViewById<ProgressWheel>(R.id.Me).hideView()
                if (data != null) {
                    // A null result from the parser is treated the same as a missing response and
                    // offers a retry.
                    val list = ScreenerListModel.getOptionsScreenerListFromJson(data)
                    if (list != null) {
                        Log.v("OptnScreenFilterM", "setScreenersListObserver Response $list")
                        screenerList = list
                        // An empty list shows the empty layout with a reload button and hides the
                        // RecyclerView; the adapter still receives the empty list below.
                        if (list.isEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.fa).visibility = View.VISIBLE
                            requireView().findViewById<MyButtonRegular>(R.id.B0)
                                .setOnClickListener {
                                    loadScreeners()
                                }
                            requireView().findViewById<RecyclerView>(R.id.pi).visibility = View.GONE
                            errorOrNoData.showCustomMessage(
                                View.OnClickListener { dialog?.dismiss() },
                                "No Screener Found!",
                                "Back",
                            )
                        }
                        adapter.setArrayModel(screenerList)
                    } else {
                        // The reload goes in the activityRetry slot; runCallbacks invokes it the
                        // same way as dialogRetry.
                        runWhenConnected(
                            activityRetry = { loadScreeners() },
                        )
                    }
                } else {
                    runWhenConnected(
                        activityRetry = { loadScreeners() },
                    )
                }
            }
    }

    /**shows the error dialog when online, the retry dialog otherwise; both run the given callbacks on click*/
    private fun runWhenConnected(activityRetry: (() -> Unit)? = null, dialogRetry: (() -> Unit)? = null) {
        // Any open dialog is closed first, so only the error or retry dialog is showing.
        dialogMsg.dismissIfShowing()
        // When the device is online the failure is treated as a server error; offline, a
        // retry-only dialog is shown. Both buttons run the given callbacks.
        if (ConnectionDetector.isNetworkAvailable(mActivity)) {
            dialogMsg.showErrorDialog(View.OnClickListener {
                runCallbacks(activityRetry, dialogRetry, it)
            })
        } else {
            dialogMsg.showRetryOnlyDialog(View.OnClickListener {
                runCallbacks(activityRetry, dialogRetry, it)
            })
        }
    }

    /**
     * Invokes onOk, then onRetry, skipping nulls. Every caller passes only one, so exactly one
     * retry runs per click.
     */
    private fun runCallbacks(onOk: (() -> Unit)?, onRetry: (() -> Unit)?, view: View) {
        onOk?.invoke()
        onRetry?.invoke()
    }

    /*Expiry Date For Filter*/
    private val expiryDates = arrayListOf<String>()

    /**
     * For example, "2021-02-25" becomes "02/25/2021", the form that parseSavedScreener compares
     * saved expiry values against.
     */
    private fun formatExpiryDate(expiryDate: String): String {
        //"2021-02-25"
        val format1 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date1 = format1.parse(expiryDate)
        return if (date1 != null) {
            val format2 = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
            format2.format(date1)
        } else {
            ""
        }
    }

    private fun loadExpiryDates(symbols: List<String?>?) {
        // For example, ["NIFTY", "BANKNIFTY"] gives "NIFTY,BANKNIFTY" and a null list gives
        // "NIFTY", while an empty list gives "".
        val symbol = symbols?.joinToString(",") ?: "NIFTY"
        // Uses observe rather than observeOnce, so every emission while the view lives refills the
        // dates and applies the screener again.
        viewModel.getExpiryDate(requireContext(), userModel.token, symbol)
            .observe(viewLifecycleOwner) {
                if (it != null) {
                    val expiryDateModel =
                        Gson().fromJson(it.toString(), ExpiryDateModel::class.java)
                    // Cleared so dates from earlier emissions don't pile up. applySavedScreener
                    // runs only after the list is complete, so the expiry match sees current
                    // dates.
                    expiryDates.clear()
                    expiryDateModel.resultData.forEach {
                        // formatExpiryDate throws ParseException for text not in yyyy-MM-dd, and
                        // that propagates out of this observer.
                        expiryDates.add(formatExpiryDate(it))
                    }
                    applySavedScreener()
                }
            }
    }

    /*Lifecycle*/
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreate, which needs mActivity for DialogMsg, OfflineResponse,
        // AdClass and UserDetails.
        mActivity = context as OptionsScreenerActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which is why it is set here and not
        // in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
        viewModel =
            ViewModelProvider(requireActivity(), MyViewModelFactory(null)).get(OptionsScreenerViewModel::class.java)
        dialogMsg = DialogMsg(mActivity)
        offlineResponse = OfflineResponse(mActivity)
        adClass = AdClass(mActivity)
        adClass.showAd()
        // The user is loaded once, and its token is reused by every list, delete and expiry
        // request.
        userModel = UserDetails(mActivity).loadUser()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching, since the DialogFragment places the view in its own window.
        return inflater.inflate(R.layout.optns_scrnr_jdf, container, false)
    }

    override fun onDestroy() {
        adClass.destroyAd()
        errorOrNoData.hide()
        super.onDestroy()
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        MyFirebaseAnalytics(activity as Activity).trackScreen("Options Screener Filter Manage", OptionsScreenerManageDialogFrag::class.java)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then; this makes it fill the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        view.findViewById<Toolbar>(R.id.Ji)
            .setNavigationIcon(
                MyUtils.getTintedDrawable(
                    mActivity,
                    R.drawable.ic_action_close,
                    R.color.text_color_3
                )
            )
        view.findViewById<Toolbar>(R.id.Ji).setNavigationOnClickListener {
            dialog?.dismiss()
        }
        // Back and outside taps no longer close the dialog. Only the toolbar close, edit, an
        // empty-list Back and a successful apply dismiss it.
        dialog?.setCancelable(false)
        // Called after rootView is assigned, because loadScreeners, reached from here, reads
        // rootView.
        setupRecyclerView(rootView)

        MyFirebaseAppIndexing(activity as Activity).indexPage("Options Screener Filter Manage", "options_screener_filter_manage")
    }
}
