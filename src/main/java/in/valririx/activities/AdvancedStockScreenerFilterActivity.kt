/*
 * Collects stock screener filter choices from five tabbed fragments into one JSON object of
 * true/false flags. It then does one of three things with that object: hands it to the shared
 * Constants store and closes, saves it as a new named screener, or updates the saved screener that
 * NewAdvScreenSavedScreener is editing. Tapping a tab cell or swiping the ViewPager moves the page
 * and recolours the strip through highlightTab. Every filter action button goes through
 * applyFilter, which reads each fragment's item lists into the class-level filterMap, converts it
 * with Gson and dispatches on a mode code. The same screen drives an EOD alert switch whose state
 * comes from the profile view model and is stored only after the server confirms it.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.adapter.ViewPagerFragmentAdapter
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.MyDialog
import `in`.valririx.fragments.CandleSticksFragment
import `in`.valririx.fragments.MovingAverageCrossoversFragmentAdvSc
import `in`.valririx.fragments.PriceActionAndVolumeFragmentAdvSc
import `in`.valririx.fragments.TechnicalIndicatorsFragmentAdvSc
import `in`.valririx.fragments.WatchlistFilterAdvStockFragment
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.ValidationsListeners
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.NewAdvanceScreenerVM
import `in`.valririx.viewmodels.UserProfileViewModel
import kotlinx.android.synthetic.main.activity_advanced_stock_screener_filter.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONException
import org.json.JSONObject

/**
 * onCreate inflates the layout and wires listeners once. onResume rebuilds the pager each time the
 * screen returns and chooses between the create and update button sets.
 */
class AdvancedStockScreenerFilterActivity : AppCompatActivity() {
    /**
     * Supplies the LiveData for EOD toggling and for saving or updating screeners. It is set in
     * initViews, so it must not be used before onCreate.
     */
    lateinit var newAdvanceScreenerVM: NewAdvanceScreenerVM
    private val logTag: String = "AdvStockScFilterAct"
    /**
     * Each page fragment is created with the activity and kept in a field, and applyFilter reads
     * selections straight from these instances.
     */
    private var movingAverageFragment = MovingAverageCrossoversFragmentAdvSc.newInstance()
    private var technicalIndicatorsFragment = TechnicalIndicatorsFragmentAdvSc.newInstance()
    private var priceActionFragment = PriceActionAndVolumeFragmentAdvSc.newInstance()
    private var watchlistFragment = WatchlistFilterAdvStockFragment.newInstance()
    private var candleSticksFragment = CandleSticksFragment.newInstance()
    /**
     * Mode codes passed to applyFilter: 1 ends in applyFilters, 0 in updateScreener (name dialog,
     * then a new save) and 2 in saveOrUpdateSavedScreener. Any value other than 0 or 2 takes the
     * applyFilters path.
     */
    private var applyMode: Int = 1;
    private var updateMode: Int = 0;
    private var saveMode: Int = 2;
    /**
     * When true, applyFilter leaves the is_candle key out of the JSON. The two save paths set it
     * true, and the apply paths set it false.
     */
    private var candleWorkingFlag: Boolean = false
    /**
     * Loaded once in initViews; its userId and token are sent with every request this screen
     * makes.
     */
    lateinit var userModel: UserModel
    /**
     * Profile view model built with MyViewModelFactory(null); it is used only to read the EOD
     * alert state in observeProfile.
     */
    private lateinit var viewModel: UserProfileViewModel


    /**
     * Creates both view models, loads the stored user and binds every click target. The user must
     * be loaded before observeProfile runs, because that call sends its id and token. In the
     * bindings, id_save_btn starts a new named save, id_update_screener_btn overwrites the
     * screener being edited, id_advanced_screener_btn clears all filters and closes, and
     * id_reset_btn opens the saved screener list.
     */
    private fun initViews() {
        viewModel = ViewModelProvider(
            this,
            MyViewModelFactory(null)
        ).get(UserProfileViewModel::class.java)
        newAdvanceScreenerVM =
            ViewModelProvider(this).get(NewAdvanceScreenerVM::class.java)

        userModel = UserDetails(this).loadUser()

        layoutOne.setOnClickListener {
            onTabOneTapped()
        }

        layoutTwo.setOnClickListener {
            onTabTwoTapped()
        }

        layoutThree.setOnClickListener {
            onTabThreeTapped()
        }

        layoutFour.setOnClickListener {
            onTabFourTapped()
        }

        layoutFive.setOnClickListener {
            onTabFiveTapped()
        }

        id_close_iv.setOnClickListener {
            onCloseTapped()
        }

        // This text view and id_apply_btn run the same apply path, and both first check
        // LiveAnalyticsActivity.isRestricted.
        id_saved_screeners_tv.setOnClickListener {
            onLiveAnalyticsTap()
        }

        id_apply_btn.setOnClickListener {
            onLiveAnalyticsTapAlt()
        }
        id_save_btn.setOnClickListener {
            onSaveScreenerTapped()
        }

        id_advanced_screener_btn.setOnClickListener {
            resetFilters()
        }

        id_reset_btn.setOnClickListener {
            openSavedScreeners()
        }

        id_update_screener_btn.setOnClickListener {
            onSaveTapped()
        }

        // A Switch toggles itself before its click listener runs, so isChecked already holds the
        // state the user asked for.
        id_switch.setOnClickListener {
            onEodToggled()
        }

        observeProfile()
    }

    /**
     * Only a verified email lets the request go out; otherwise a toast explains why and the switch
     * is undone.
     */
    fun onEodToggled() {
        if (userModel.isEmailVerified) {
            callEodNotificationApi()
        } else {
            val message: String =
                "You need to verify your email In your\nprofile before you can enable EOD alerts."
            val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            toast.show()
            // Forces the switch off whichever way the tap set it; no request is sent.
            id_switch.isChecked = false
        }
    }

    /**
     * Sends the switch's new state only when showPlanDialogIfNeeded returns false. The response
     * handling is left to onEodNotificationResult.
     */
    private fun callEodNotificationApi() {
        if (!showPlanDialogIfNeeded()) {
            newAdvanceScreenerVM.onOffEOdNotification(
                this,
                userModel.userId,
                userModel.token,
                id_switch.isChecked
            )
                .observe(this,
                    Observer { response ->
                        onEodNotificationResult(response)
                    }
                )
        } else {
            // No request is sent while the plan dialog is up, so the switch is forced off rather
            // than left showing an unsaved on state.
            id_switch.isChecked = false
        }
    }

    fun onEodNotificationResult(response: JSONObject?) {
        Log.d(logTag, "callEodNotificationApi: $response")
        // The switch's current state is stored only when the server reports result 1; otherwise
        // the switch is set back and an error toast is shown.
        if (response == null || response.optInt("result") != 1) {
            id_switch.isChecked = !id_switch.isChecked
            Toast.makeText(this, "Unable to update EOD alert. Please try again.", Toast.LENGTH_SHORT).show()
            return
        }
        Constants.setEodAlertEnabled(id_switch.isChecked)
        val message: String = if (id_switch.isChecked) {
            "EOD alert enabled successfully."
        } else {
            "EOD alert disabled successfully."
        }

        val toastNew = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toastNew.show()
    }

    /**
     * Result handler for updateSavedScreener. A result of 1 shows a success dialog, any other
     * value shows the generic error dialog, and a null response shows nothing. Both dialogs
     * dismiss themselves from their button.
     */
    fun onUpdateScreenerResult(msgDialog: DialogMsg, response: JSONObject?) {
        Log.d(logTag, "updateScreener: $response")
        response?.let {
            val result: Int = it.getInt("result")
            if (result == 1) {
                val msg = "Your screener has been successfully updated"
                msgDialog.showMessageDialog(
                    msg,
                    "Success",
                    View.OnClickListener {
                        msgDialog.dismissIfShowing()
                    }
                )

            } else {
                msgDialog.showErrorDialog(
                    View.OnClickListener {
                        msgDialog.dismissIfShowing()
                    }
                )
            }
        }
    }

    /**
     * Seeds the EOD switch from the server profile. eod_alert is copied only when is_email_verify
     * is true; otherwise the switch keeps its layout default.
     */
    private fun observeProfile() {
        val myProfileObserver =
            viewModel.getMyProfileObservable(
                this,
                userModel.userId,
                userModel.token
            )

        myProfileObserver.observe(this,
            Observer { response ->
                response?.let {
                    if (it.is_email_verify) {
                        id_switch.isChecked = it.eod_alert
                    }
                }
            })
    }

    /**
     * Apply path. Clearing candleWorkingFlag makes applyFilter include is_candle, and mode 1 ends
     * in applyFilters. Nothing happens when LiveAnalyticsActivity.isRestricted reports true.
     */
    fun onLiveAnalyticsTap() {
        if (!LiveAnalyticsActivity.isRestricted(this)) {
            candleWorkingFlag = false
            applyFilter(applyMode)
        }
    }

    /**
     * Bound to id_save_btn. It sets candleWorkingFlag so the JSON omits is_candle, then mode 0
     * routes through updateScreener to the name dialog and a fresh save.
     */
    fun onSaveScreenerTapped() {
        candleWorkingFlag = true
        applyFilter(updateMode)
    }

    /**
     * Same steps as onLiveAnalyticsTap; bound to id_apply_btn.
     */
    fun onLiveAnalyticsTapAlt() {
        if (!LiveAnalyticsActivity.isRestricted(this)) {
            candleWorkingFlag = false
            applyFilter(applyMode)
        }
    }

    /**
     * Each tab handler jumps without animation to the page whose index matches its cell and
     * recolours the strip. Here that is page 4, the candlestick fragment.
     */
    fun onTabFiveTapped() {
        id_view_pager.setCurrentItem(4, false);
        highlightTab(4)
    }

    /**
     * Page 3 holds the watchlist fragment.
     */
    fun onTabFourTapped() {
        id_view_pager.setCurrentItem(3, false);
        highlightTab(3)
    }

    /**
     * Page 2 holds the price action and volume fragment.
     */
    fun onTabThreeTapped() {
        id_view_pager.setCurrentItem(2, false);
        highlightTab(2)
    }

    /**
     * Bound to id_update_screener_btn. It omits is_candle and, with mode 2, overwrites the
     * screener chosen in NewAdvScreenSavedScreener.
     */
    private fun onSaveTapped() {
        candleWorkingFlag = true
        applyFilter(saveMode)
    }

    /**
     * Opens the saved screener list with no extras; this activity is not finished, so it stays
     * beneath it.
     */
    private fun openSavedScreeners() {
        AnkoInternals.internalStartActivity(
            this,
            NewAdvScreenSavedScreener::class.java,
            emptyArray()
        )
    }

    /**
     * Page 1 holds the technical indicators fragment.
     */
    fun onTabTwoTapped() {
        id_view_pager.setCurrentItem(1, false);
        highlightTab(1)
    }

    /**
     * Page 0 holds the moving average fragment.
     */
    fun onTabOneTapped() {
        id_view_pager.setCurrentItem(0, false);
        highlightTab(0)
    }

    fun onCloseTapped() {
        finish()
    }

    /**
     * Clears the shared filter JSON and count, marks the visit cancelled rather than applied, and
     * closes. The companion flags outlive finish(), so they still describe this visit afterwards.
     */
    fun resetFilters() {
        Constants.setJsonData(JSONObject())
        cancelled = true
        applied = false
        Constants.setFilterCount(0)
        finish()
    }

    /**
     * super runs first and finishes the screen. The edit mode and pending flags that onResume and
     * setupViewPager read are cleared afterwards.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        NewAdvScreenSavedScreener.setEditMode(false)
        Constants.setFilterPending(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advanced_stock_screener_filter)

        initViews()
    }

    /**
     * Runs on every return to the screen. It rebuilds the pager, then shows the update button in
     * edit mode, or the save layout and create button otherwise.
     */
    override fun onResume() {
        super.onResume()
        setupViewPager()

        if (NewAdvScreenSavedScreener.isEditMode()) {
            id_save_layout.visibility = View.GONE
            id_create_btn.visibility = View.GONE
            id_update_screener_btn.visibility = View.VISIBLE
        } else {
            id_save_layout.visibility = View.VISIBLE
            id_create_btn.visibility = View.VISIBLE
            id_update_screener_btn.visibility = View.GONE
        }

        if (Constants.isFilterPending()) {
            candleWorkingFlag = false
        }
    }

    /**
     * Builds a fresh adapter with pages in a fixed order: 0 moving averages, 1 technical
     * indicators, 2 price action and volume, 3 watchlist, 4 candlesticks. The tab handlers and
     * highlightTab use these indexes.
     */
    private fun setupViewPager() {
        val adapter = ViewPagerFragmentAdapter(supportFragmentManager)
        adapter.addFragment(
            movingAverageFragment,
            "MovingAverageCrossoversFragmentAdvSc"
        )
        adapter.addFragment(
            technicalIndicatorsFragment,
            "TechnicalIndicatorsFragmentAdvSc"
        )
        adapter.addFragment(
            priceActionFragment,
            "PriceActionAndVolumeFragmentAdvSc"
        )
        adapter.addFragment(watchlistFragment, "WatchlistFragmentAdvSc")
        adapter.addFragment(candleSticksFragment, "CandleSticksFragment")

        id_view_pager.adapter = adapter
        // With five pages, a limit of 5 keeps all the other pages' fragments retained instead of
        // destroyed as the user moves between tabs.
        id_view_pager.offscreenPageLimit = 5
        // Highlights on every scroll callback so the strip follows a swipe. position is the
        // leftmost visible page, so while swiping from page 1 to 2 the strip stays on 1 until page
        // 2 settles.
        id_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                highlightTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {}
        })

        // When the pending flag is set, the current selections are applied at once in mode 1,
        // which may finish the screen. The flag is then cleared so the next resume does not apply
        // again.
        if (Constants.isFilterPending()) {
            candleWorkingFlag = false
            applyFilter(applyMode)
            Constants.setFilterPending(false)
        }
    }

    /**
     * Gives the selected cell dark_orange and the rest dark_grey, and shows only the selected
     * underline view. INVISIBLE, unlike GONE, keeps the hidden underlines' space, so the strip
     * does not shift. Positions 1 and 2 also scroll the strip fully left and right; positions
     * outside 0 to 4 change nothing.
     */
    fun highlightTab(position: Int) {
        when(position) {
            0 -> {
                layoutOne.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_orange
                )
                layoutTwo.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutThree.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutFour.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutFive.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )

                view_first.visibility = View.VISIBLE
                view_second.visibility = View.INVISIBLE
                view_third.visibility = View.INVISIBLE
                view_fourth.visibility = View.INVISIBLE
                view_fifth.visibility = View.INVISIBLE
            }
            1 -> {
                layoutOne.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutTwo.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_orange
                )
                layoutThree.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutFour.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutFive.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )

                view_first.visibility = View.INVISIBLE
                view_second.visibility = View.VISIBLE
                view_third.visibility = View.INVISIBLE
                view_fourth.visibility = View.INVISIBLE
                view_fifth.visibility = View.INVISIBLE

                id_horizontal_scrollview.isSmoothScrollingEnabled = true
                id_horizontal_scrollview.fullScroll(View.FOCUS_LEFT)
            }

            2 -> {
                layoutOne.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutTwo.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutThree.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_orange
                )
                layoutFour.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutFive.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )

                view_first.visibility = View.INVISIBLE
                view_second.visibility = View.INVISIBLE
                view_third.visibility = View.VISIBLE
                view_fourth.visibility = View.INVISIBLE
                view_fifth.visibility = View.INVISIBLE

                id_horizontal_scrollview.isSmoothScrollingEnabled = true
                id_horizontal_scrollview.fullScroll(View.FOCUS_RIGHT)
            }

            3 -> {
                layoutOne.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutTwo.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutThree.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutFour.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_orange
                )
                layoutFive.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey

                )

                view_first.visibility = View.INVISIBLE
                view_second.visibility = View.INVISIBLE
                view_third.visibility = View.INVISIBLE
                view_fourth.visibility = View.VISIBLE
                view_fifth.visibility = View.INVISIBLE
            }

            4 -> {
                layoutOne.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutTwo.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutThree.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutFour.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_grey
                )
                layoutFive.backgroundColor = ContextCompat.getColor(
                    this,
                    R.color.dark_orange
                )

                view_first.visibility = View.INVISIBLE
                view_second.visibility = View.INVISIBLE
                view_third.visibility = View.INVISIBLE
                view_fourth.visibility = View.INVISIBLE
                view_fifth.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Class-level state, so it outlives each activity instance. cancelled and applied record how
     * the last visit ended, filterMap is reused and cleared by every applyFilter call, and
     * lastJson keeps the most recent converted result.
     */
    companion object {
        var cancelled: Boolean = false;
        var applied: Boolean = false;
        val filterMap = HashMap<String?, Any?>()
        private var lastJson: JSONObject = JSONObject()
    }

    /**
     * Returns false, letting the caller go on, only for a user with a non-blank id and showAds
     * false. Otherwise it builds the plans dialog and returns true whether or not the dialog
     * appears, since a finishing activity skips show(). The user is reloaded from storage here
     * rather than taken from userModel.
     */
    private fun showPlanDialogIfNeeded(): Boolean {
        val userDetails: UserDetails =
            UserDetails(applicationContext)
        val user: UserModel = userDetails.loadUser()
        if (!user.userId.trim().isEmpty() && !user.showAds) {
            return false
        }
        val dialog = MyDialog(this).createDialog(R.layout.dialog_plans)
        val okBtn = dialog.findViewById<TextView>(R.id.id_ok_tv)
        val cancelBtn = dialog.findViewById<TextView>(R.id.id_cancel_tv)
        okBtn.setOnClickListener {
            dialog.dismiss()
            // OK with a blank id goes to login, tagged with the advanced screener origin; a
            // logged-in user with showAds true goes to the plans pager.
            if (user.userId.trim().isEmpty()) {
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("from_screen", LoginActivity.fromAdvancedScreener)
                startActivity(intent)
                return@setOnClickListener
            }
            if (user.userId.trim().length > 0 && user.showAds) {
                startActivity(Intent(this, PlansPagerActivity::class.java))
            }
        }
        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }
        if (!this.isFinishing) {
            dialog.show()
        }
        return true
    }

    /**
     * Asks for a name for a new screener. A blank or whitespace-only entry shows the error on the
     * input layout and keeps the dialog open; a valid name closes it and calls saveScreener with
     * the trimmed text.
     */
    private fun showScreenerNameDialog(json: JSONObject) {
        val dialog = MyDialog(this).createDialog(R.layout.dialog_screener_name)
        val inpScreenerName: TextInputLayout = dialog.findViewById(R.id.inpScreenerName)
        val etScreenerName: EditText = dialog.findViewById(R.id.etScreenerName)
        val validationsListeners = ValidationsListeners(this)
        etScreenerName.addTextChangedListener(validationsListeners.MyTextWatcherInputLayout(inpScreenerName))
        val submitButton = dialog.findViewById<View>(R.id.id_submit_btn) as Button
        submitButton.setOnClickListener {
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
            saveScreener(name, json)
        }
        dialog.show()
    }

    /**
     * Sends a create request with the name, JSON, user id and token, but only when a network is
     * available. Offline, nothing is sent and no message is shown.
     */
    fun saveScreener(name: String, json: JSONObject) {
        val msgDialog = DialogMsg(this)

        // Result 1 with resultData 2 shows the notice about a possibly used name, and result 1
        // with any other resultData shows success. Any other result shows nothing. A missing key
        // or a non-integer value falls into the catch and shows the error dialog.
        fun receivedResponse(response: JSONObject?) {
            Log.d(logTag, "fastSaveScreener: $response")
            response?.let {
                try {
                    val result: Int = it.getInt("result")
                    if (result == 1) {
                        if (it.getInt("resultData") == 2) {
                            msgDialog.showStatusDialog(
                                "Same screener name may be already used, Tap on 'View My Screeners' to select your saved screener.",
                                "Save Screener",
                                false,
                                View.OnClickListener {
                                    msgDialog.dismissIfShowing()
                                },
                                false,
                                View.OnClickListener {
                                    msgDialog.dismissIfShowing()
                                }
                            )
                        } else {
                            val msg: String = getString(R.string.screener_saved_msg)
                            msgDialog.showMessageDialog(
                                msg,
                                "Success",
                                View.OnClickListener {
                                    msgDialog.dismissIfShowing()
                                }
                            )
                        }
                    }
                } catch (e: Exception) {
                    Log.d("Exc__", "" + e)
                    msgDialog.showErrorDialog(View.OnClickListener {
                        msgDialog.dismissIfShowing()
                    })
                }
            }
        }

        if (ConnectionDetector.isNetworkAvailable(this)) {
            newAdvanceScreenerVM.saveCreateAdvanceScreenerFilter(this, name, json,userModel.userId,
                null, true, userModel.token)
                .observe(this,
                    Observer { response ->
                        receivedResponse(response)
                    })
        }
    }

    /**
     * Rebuilds filterMap from scratch on each call, converts it into lastJson and routes by mode.
     * Keys are the candle item values and the ids from every moving average, technical indicator
     * and price action list, each mapped to its isSelected flag, plus the watchlist and screener
     * group fields. Because it is a HashMap, a key written twice keeps the later list's value.
     */
    private fun applyFilter(mode: Int) {
        try {
            filterMap.clear()
            val selectedWatchlistItem = watchlistFragment.selectedWatchlistId
            val selectedFilter = watchlistFragment.selectedFilter

            // Copies the list so that removing heading rows leaves the fragment's own list
            // untouched; headings are dropped before any key is written.
            val selectedItemList = ArrayList(candleSticksFragment.candleSticksList)
            val iterator = selectedItemList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.isHeading) {
                    iterator.remove()
                }
            }
            Log.i("SelectedList", selectedItemList.toString())

            // On the apply paths, is_candle is true when at least one remaining candle item is
            // selected; for example, two selected patterns out of ten give true. The save paths
            // set candleWorkingFlag and leave the key out.
            if (!candleWorkingFlag) {
                val isCandleWorking =
                    selectedItemList.firstOrNull { it.isSelected }
                filterMap["is_candle"] = isCandleWorking != null

                candleWorkingFlag = false

                Log.i("isCandleWorking", "yes")
            }

            for (item in selectedItemList) {
                filterMap[item.value] = item.isSelected
            }

            // An empty id and "-10" both give watchlist false with an empty watchlist_id; any
            // other id gives watchlist true with that id.
            if (selectedWatchlistItem != "" && selectedWatchlistItem != "-10") {
                filterMap["watchlist"] = true
                filterMap["watchlist_id"] = selectedWatchlistItem
            } else {
                filterMap["watchlist"] = false
                filterMap["watchlist_id"] = ""
            }

            // screener_group is true for any group id other than 0; the id and name are written as
            // they are.
            val selectedInstrument = selectedFilter.screenerGroupId

            filterMap["screener_group_id"] = selectedFilter.screenerGroupId
            filterMap["screener_group_name"] = selectedFilter.screenerGroupName
            filterMap["screener_group"] = selectedInstrument != 0

            // Unselected items are written as false too, so the JSON lists every option of each
            // page, not just the chosen ones.
            val movingFilterList = movingAverageFragment.closeSmaItems
            for (item in movingFilterList) {
                filterMap[item.id] = item.isSelected
            }

            val movingFilterList2 = movingAverageFragment.closeEmaItems
            for (item in movingFilterList2) {
                filterMap[item.id] = item.isSelected
            }

            val movingFilterList3 = movingAverageFragment.smaCrossItems
            for (item in movingFilterList3) {
                filterMap[item.id] = item.isSelected
            }

            val movingFilterList4 = movingAverageFragment.emaCrossItems
            for (item in movingFilterList4) {
                filterMap[item.id] = item.isSelected
            }

            val movingFilterList5 = movingAverageFragment.emaSmaItems
            for (item in movingFilterList5) {
                filterMap[item.id] = item.isSelected
            }

            val movingFilterList6 = movingAverageFragment.narrowDaysItems
            for (item in movingFilterList6) {
                filterMap[item.id] = item.isSelected
            }

            val movingFilterList7 = movingAverageFragment.fiveDaysItems
            for (item in movingFilterList7) {
                filterMap[item.id] = item.isSelected
            }

            val movingFilterList8 = movingAverageFragment.twentyDaysItems
            for (item in movingFilterList8) {
                filterMap[item.id] = item.isSelected
            }

            val movingFilterList9 = movingAverageFragment.fiftyDaysItems
            for (item in movingFilterList9) {
                filterMap[item.id] = item.isSelected
            }

            val movingFilterList10 = movingAverageFragment.hundredDaysItems
            for (item in movingFilterList10) {
                filterMap[item.id] = item.isSelected
            }

            val movingFilterList11 = movingAverageFragment.twoHundredDaysItems
            for (item in movingFilterList11) {
                filterMap[item.id] = item.isSelected
            }

            // The technical indicator lists follow the same id to isSelected mapping.
            val technicalFilterList = technicalIndicatorsFragment.cciItems
            for (item in technicalFilterList) {
                filterMap[item.id] = item.isSelected
            }

            val technicalFilterList2 = technicalIndicatorsFragment.atrItems
            for (item in technicalFilterList2) {
                filterMap[item.id] = item.isSelected
            }

            val technicalFilterList3 = technicalIndicatorsFragment.bollingerItems
            for (item in technicalFilterList3) {
                filterMap[item.id] = item.isSelected
            }

            val technicalFilterList4 = technicalIndicatorsFragment.supertrendItems
            for (item in technicalFilterList4) {
                filterMap[item.id] = item.isSelected
            }

            val technicalFilterList5 = technicalIndicatorsFragment.adxItems
            for (item in technicalFilterList5) {
                filterMap[item.id] = item.isSelected
            }

            val technicalFilterList6 = technicalIndicatorsFragment.mfiItems
            for (item in technicalFilterList6) {
                filterMap[item.id] = item.isSelected
            }

            val technicalFilterList7 = technicalIndicatorsFragment.rsiItems
            for (item in technicalFilterList7) {
                filterMap[item.id] = item.isSelected
            }

            val technicalFilterList8 = technicalIndicatorsFragment.macdItems
            for (item in technicalFilterList8) {
                filterMap[item.id] = item.isSelected
            }

            // The price action and volume lists follow the same mapping and are the last ones
            // written.
            val priceActionFilterList = priceActionFragment.higherLowerFilterItems
            for (item in priceActionFilterList) {
                filterMap[item.id] = item.isSelected
            }

            val priceActionFilterList2 = priceActionFragment.gapFilterItems
            for (item in priceActionFilterList2) {
                filterMap[item.id] = item.isSelected
            }

            val priceActionFilterList3 = priceActionFragment.sameOpenFilterItems
            for (item in priceActionFilterList3) {
                filterMap[item.id] = item.isSelected
            }

            val priceActionFilterList4 = priceActionFragment.closeFilterItems
            for (item in priceActionFilterList4) {
                filterMap[item.id] = item.isSelected
            }

            val priceActionFilterList5 = priceActionFragment.pivotFilterItems
            for (item in priceActionFilterList5) {
                filterMap[item.id] = item.isSelected
            }

            val priceActionFilterList6 = priceActionFragment.deliveryFilterItems
            for (item in priceActionFilterList6) {
                filterMap[item.id] = item.isSelected
            }

            Log.d(logTag, "applyFilter: $filterMap")

            // Gson turns the map into a JSON string, which is parsed back into a JSONObject so the
            // handlers below can walk its keys and read typed values.
            val gson = Gson()
            lastJson = JSONObject(gson.toJson(filterMap))
            Log.d(logTag, "applyFilter: $lastJson")

            // updateMode (0) creates a new named screener, saveMode (2) overwrites the one being
            // edited, and every other mode applies the filter and closes.
            if (mode == updateMode) {
                updateScreener(json = lastJson)
            } else if (mode == saveMode) {
                saveOrUpdateSavedScreener(lastJson)
            } else {
                applyFilters(lastJson)
            }

        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Accepts the JSON when any top-level value is boolean true, which includes is_candle,
     * watchlist and screener_group as well as option flags; for example, choosing only a watchlist
     * sets watchlist true and passes. On success it stores the JSON in Constants, marks the visit
     * applied and closes; with nothing true it shows a toast and stays open.
     */
    private fun applyFilters(json: JSONObject) {
        // check whether any option is selected
        var isSelected: Boolean = false
        for (i in json.keys()) {
            try {
                val value = json.get(i)

                Log.d(logTag, "value: $i => $value")
                if (value == true) {
                    isSelected = true
                }
            } catch (e: JSONException) {
            }
        }
        if (isSelected) {
            Constants.setJsonData(json)
            applied = true
            cancelled = false
            finish()
        } else {
            val message: String = "Please select at least one option to update screener"
            val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * Uses the same any-true check as applyFilters; on success it asks for a name and saves a new
     * screener, and otherwise it shows the toast.
     */
    private fun updateScreener(json: JSONObject) {
        // check whether any option is selected
        var isSelected: Boolean = false
        for (i in json.keys()) {
            try {
                val value = json.get(i)

                Log.d(logTag, "value: $value")
                if (value == true) {
                    isSelected = true
                }
            } catch (e: JSONException) {
            }
        }
        if (isSelected) {
            showScreenerNameDialog(json)
        } else {
            val message: String = "Please select at least one option to update screener"
            val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * Accepts when any value is true or watchlist_id is not an empty string. The screener id and
     * name to overwrite come from NewAdvScreenSavedScreener.
     */
    private fun saveOrUpdateSavedScreener(json: JSONObject) {
        // check whether any option is selected
        var isSelected: Boolean = false
        for (i in json.keys()) {
            try {
                val value = json.get(i)

                Log.d(logTag, "value: $value")
                if (value == true) {
                    isSelected = true
                }
            } catch (e: JSONException) {
            }
        }
        if (isSelected || json.getString("watchlist_id") != "") {

            updateSavedScreener(
                json,
                NewAdvScreenSavedScreener.getScreenerId2(),
                NewAdvScreenSavedScreener.getScreenerName2()
            )

        } else {
            val message: String = "Please select at least one option to update screener"
            val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * Issues the update and observes its result. At once, before any response arrives, it ends
     * edit mode, sets the stored screener id and name to empty strings and restores the create
     * layout and buttons.
     */
    private fun updateSavedScreener(json: JSONObject, screenerId: String, screenerName: String) {
        val msgDialog = DialogMsg(this)
        newAdvanceScreenerVM.updateCreateAdvanceScreenerFilter(this,
            screenerName, json,userModel.userId,screenerId,userModel.token)
            .observe(this,
                Observer { response ->
                    onUpdateScreenerResult(msgDialog, response)
                })

        NewAdvScreenSavedScreener.setEditMode(false)
        NewAdvScreenSavedScreener.setScreenerId("")
        NewAdvScreenSavedScreener.setScreenerName("")

        id_save_layout.visibility = View.VISIBLE
        id_create_btn.visibility = View.VISIBLE
        id_update_screener_btn.visibility = View.GONE
    }
}
