/*
 * Lets the user choose option-chain filters and copies each choice into both the shared
 * OptionChainFilterModel and saved AppPrefs keys. onCreate inflates the layout and calls init.
 * init loads the dropdown choices from AppPrefs.optionChainDdlData, restores every control and
 * model field from prefs, and only then attaches listeners. Toggles go through onCheckedChanged,
 * and the three dropdown views go through onClick and showSelectDialog. showAdDialogIfNeeded gates
 * toggles and Apply. The companion object holds the model and the applied/reset flags, so they
 * outlive this screen, and each init replaces the model.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.flyco.labelview.LabelView
import `in`.valririx.R
import `in`.valririx.custom_views.MyButtonRegular
import `in`.valririx.custom_views.MyCheckBox
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.MyDialog
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.model.OptionChainFilterModel
import `in`.valririx.model.OptionChainStockDdldata
import `in`.valririx.utils.AppPrefs
import org.jetbrains.anko.internals.AnkoInternals

class OptionChainFilterActivity : AppCompatActivity(), CompoundButton.OnCheckedChangeListener,
    View.OnClickListener {
    private val oiDefaults = arrayListOf<String>()
    private lateinit var mDialogMsg: DialogMsg
    private lateinit var userModel: UserModel
    lateinit var ddldata : OptionChainStockDdldata
    /**
     * Choices for the select dialogs. proximityList gets a leading "None" entry so the range can
     * be cleared. oiList and volumeList hold only what ddldata supplies.
     */
    val proximityList = arrayListOf<String>()
    val oiList = arrayListOf<String>()
    val volumeList = arrayListOf<String>()

    companion object {
        // These companion fields live for the process rather than for one activity instance. Clear
        // sets both flags true, and Apply sets applied true and reset false. Nothing in this class
        // ever sets isFilterApplied back to false.
        private var isFilterApplied = false
        private var resetRequested = false

        fun getIsFilterApplied(): Boolean = isFilterApplied

        fun isResetRequested(): Boolean = resetRequested
        fun setResetRequested(value: Boolean) {
            resetRequested = value
        }

        // init assigns a fresh instance here on every opening, so a reference taken earlier won't
        // see later edits. The private setter keeps assignments inside this class.
        var filterModel = OptionChainFilterModel()
            private set  // Allow external reading, prevent external modification
    }

    /**
     * Runs once from onCreate after setContentView, since every findViewById here needs the
     * inflated layout. userModel and mDialogMsg must be set here before updateLabelVisibility and
     * showSelectDialog use them.
     */
    private fun init() {
        // A missing ddl object or a failed cast is caught and logged, and the screen still opens.
        // A throw at any step leaves the later lists empty; for example, if the oi cast fails,
        // proximityList doesn't even get its "None" entry.
        try {
            ddldata = AppPrefs.optionChainDdlData
            Log.d("OptionChainFilterAct","ddl data=> $ddldata")
            oiList.addAll(ddldata.oi as ArrayList<String>)
            volumeList.addAll(ddldata.volume as ArrayList<String>)
            proximityList.add("None")
            proximityList.addAll(ddldata.proximity as ArrayList<String>)

        }catch (e:Throwable) {
            Log.e("OptionChainFilterAct", "exception: ${e.localizedMessage}")
        }

        filterModel = OptionChainFilterModel()
        userModel = UserDetails(this).loadUser()
        mDialogMsg = DialogMsg(this)

        // This default checks Calls, but the saved ocIsCall value applied further down overrides
        // it.
        findViewById<RadioButton>(R.id.isCallsRadio).isChecked = true
        filterModel.isCall = true

        // proximityRange takes ocProximityValue here, but the next apply block replaces it with
        // ocProximityRange, and that value is the one that stays.
        filterModel.apply {
            includeIfOI = AppPrefs.ocIncludeIfOI
            includeIfVolume = AppPrefs.ocIncludeIfVolume
            proximityRange = AppPrefs.ocProximityValue
        }

        findViewById<TextView>(R.id.oiSppinnerOptionChain).text=AppPrefs.ocIncludeIfOI
        findViewById<TextView>(R.id.volumeSpinnerOptionChain).text=AppPrefs.ocIncludeIfVolume
        // The proximity range is saved without the percent sign. For example, a saved "5" shows as
        // "5%", while "None" and "0" fail isValidValue and show as they are.
        findViewById<TextView>(R.id.proximitySpinnerOptionChain).text=
            if (isValidValue(AppPrefs.ocProximityRange)) "${AppPrefs.ocProximityRange}%" else AppPrefs.ocProximityRange

        // Every control is set before bindCheckListeners runs. Because of that order, restoring
        // saved state fires no onCheckedChanged, shows no ad dialog and writes nothing back to
        // prefs.
        findViewById<RadioButton>(R.id.isCallsRadio).isChecked = AppPrefs.ocIsCall
        findViewById<RadioButton>(R.id.isPutsRadio).isChecked = AppPrefs.ocIsPuts
        findViewById<CheckBox>(R.id.openIntInc).isChecked = AppPrefs.ocOpenIntIncrease
        findViewById<CheckBox>(R.id.openIntDec).isChecked = AppPrefs.ocOpenIntDecrease
        findViewById<CheckBox>(R.id.optionLtpInc).isChecked = AppPrefs.ocOptionLtpIncrease
        findViewById<CheckBox>(R.id.optionLtpDec).isChecked = AppPrefs.ocOptionLtpDecrease
        findViewById<CheckBox>(R.id.openIsEqualHigh).isChecked = AppPrefs.ocOpenEqualHigh
        findViewById<CheckBox>(R.id.openIsEqualLow).isChecked = AppPrefs.ocOpenEqualLow
        findViewById<MyCheckBox>(R.id.optionChainLtpCheckBox).isChecked = AppPrefs.ocLtpGreaterThanZero
        filterModel.apply {
            includeIfOI = AppPrefs.ocIncludeIfOI
            includeIfVolume = AppPrefs.ocIncludeIfVolume
            proximityRange = AppPrefs.ocProximityRange
            isCall=AppPrefs.ocIsCall
            isPuts=AppPrefs.ocIsPuts
            isOpenIntIncrease=AppPrefs.ocOpenIntIncrease
            isOpenIntDecrease=AppPrefs.ocOpenIntDecrease
            isOptionLtpIncrease=AppPrefs.ocOptionLtpIncrease
            isOptionLtpDecrease=AppPrefs.ocOptionLtpDecrease
            isOpenEqualHigh=AppPrefs.ocOpenEqualHigh
            isOpenEqualLow=AppPrefs.ocOpenEqualLow
            isLTPGreaterThanZero=AppPrefs.ocLtpGreaterThanZero
        }
        findViewById<MyCheckBox>(R.id.optionChainLtpCheckBox).isChecked = AppPrefs.ocLtpGreaterThanZero

        findViewById<CheckBox>(R.id.buyingChk).isChecked = AppPrefs.ocBuying
        findViewById<CheckBox>(R.id.writingChk).isChecked = AppPrefs.ocWriting
        findViewById<CheckBox>(R.id.shortCoveringChk).isChecked = AppPrefs.ocShortCoverage
        findViewById<CheckBox>(R.id.longCoveringChk).isChecked = AppPrefs.ocLongCoverage
        findViewById<CheckBox>(R.id.conclusionChk).isChecked = AppPrefs.ocConclusion

        findViewById<CheckBox>(R.id.percentChangeOcInc).isChecked = AppPrefs.ocPercentChangeInc
        findViewById<CheckBox>(R.id.percentChangeOcDec).isChecked = AppPrefs.ocPercentChangeDec
        filterModel.apply {
            is_buying=AppPrefs.ocBuying
            is_writing=AppPrefs.ocWriting
            is_short_coverage=AppPrefs.ocShortCoverage
            is_long_coverage=AppPrefs.ocLongCoverage
            is_conclusion=AppPrefs.ocConclusion
            isPercentChangeInc=AppPrefs.ocPercentChangeInc
            isPercentChangeDec=AppPrefs.ocPercentChangeDec
        }
        // These texts are set in code and replace whatever the layout gives these two views.
        findViewById<MyCheckBox>(R.id.optionChainLtpCheckBox).apply{
            text="LTP > 0"
        }
        findViewById<TextView>(R.id.optionChainLtpLabel).apply{
            text="<="
        }

        // Listeners are bound only after all state is restored. updateLabelVisibility relies on
        // userModel having been loaded above.
        bindCheckListeners()
        bindClickListeners()
        updateLabelVisibility()
    }

    /**
     * Registers this activity for all sixteen toggles. Each one has a matching branch in
     * onCheckedChanged, which keys on the view id.
     */
    private fun bindCheckListeners() {
        findViewById<RadioButton>(R.id.isCallsRadio).setOnCheckedChangeListener(this)
        findViewById<RadioButton>(R.id.isPutsRadio).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.openIntInc).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.openIntDec).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.optionLtpInc).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.optionLtpDec).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.openIsEqualHigh).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.openIsEqualLow).setOnCheckedChangeListener(this)
        findViewById<MyCheckBox>(R.id.optionChainLtpCheckBox).setOnCheckedChangeListener(this)

        findViewById<CheckBox>(R.id.buyingChk).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.writingChk).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.shortCoveringChk).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.longCoveringChk).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.conclusionChk).setOnCheckedChangeListener(this)

        findViewById<CheckBox>(R.id.percentChangeOcInc).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.percentChangeOcDec).setOnCheckedChangeListener(this)
    }

    /**
     * The three dropdown text views and Apply go to onClick. Clear and back use their own lambdas
     * instead.
     */
    private fun bindClickListeners() {
        findViewById<TextView>(R.id.oiSppinnerOptionChain).setOnClickListener(this)
        findViewById<TextView>(R.id.volumeSpinnerOptionChain).setOnClickListener(this)
        findViewById<TextView>(R.id.proximitySpinnerOptionChain).setOnClickListener(this)
        findViewById<MyButtonRegular>(R.id.btnApplyFilterOptionChain).setOnClickListener(this)
        // Clear writes its defaults straight into prefs. The five checkboxes below are cleared
        // instead by unchecking them, which fires onCheckedChanged; that updates their prefs and
        // model fields only when the ad check passes. The other on-screen controls and filterModel
        // are left as they are, and the next init reads the cleared prefs.
        findViewById<MyButtonRegular>(R.id.btnClearFilterOptionChain).setOnClickListener {
            // Reset the stored filter preferences
            AppPrefs.ocIsCall = true
            AppPrefs.ocIsPuts = false
            AppPrefs.ocOpenIntIncrease = false
            AppPrefs.ocOpenIntDecrease = false
            AppPrefs.ocOptionLtpIncrease = false
            AppPrefs.ocOptionLtpDecrease = false
            AppPrefs.ocOpenEqualHigh = false
            AppPrefs.ocOpenEqualLow = false

            // Clear range, OI, volume and LTP filters
            AppPrefs.ocProximityRange = "None"
            // "None" and "0" are both values that isValidValue rejects, so hasAnyFilter counts no
            // proximity, OI or volume filter after a clear.
            AppPrefs.ocProximityValue = "0"
            AppPrefs.ocIncludeIfOI = "0"
            AppPrefs.ocIncludeIfVolume = "0"
            AppPrefs.ocLtpGreaterThanZero = false

            // Clear percent change filters
            AppPrefs.ocPercentChangeInc = false
            AppPrefs.ocPercentChangeDec = false

            // Uncheck buying, writing, covering and conclusion checkboxes
            findViewById<CheckBox>(R.id.buyingChk).isChecked = false
            findViewById<CheckBox>(R.id.writingChk).isChecked = false
            findViewById<CheckBox>(R.id.shortCoveringChk).isChecked = false
            findViewById<CheckBox>(R.id.longCoveringChk).isChecked = false
            findViewById<CheckBox>(R.id.conclusionChk).isChecked = false

            // Mark the filter as applied
            isFilterApplied = true

            // Mark that all filters were reset
            resetRequested = true
            // Both flags are set before finish, so clearing also reports the filter as applied,
            // with resetRequested telling a reader that it was a reset.
            finish()
        }
        // Same logic as onBackPressed. In the else branch the flag is already false, so
        // onBackPressed falls through to the default back behavior.
        findViewById<ImageView>(R.id.backBtnOptionChainFilter).setOnClickListener{
            if (AppPrefs.openHomeOnBack) {
                AppPrefs.openHomeOnBack = false
                AnkoInternals.internalStartActivity(
                    this,
                    HomeActivity::class.java,
                    arrayOf()
                )
                finishAffinity()
            } else
                onBackPressed()
        }
    }

    /**
     * Shows the seven LabelViews only when the user has showAds, and hides them with GONE
     * otherwise. It reads the userModel loaded once in init.
     */
    private fun updateLabelVisibility() {
        val visibility = if (userModel.showAds) View.VISIBLE else View.GONE
        findViewById<LabelView>(R.id.buyingLabel).visibility = visibility
        findViewById<LabelView>(R.id.shortCoverLabel).visibility = visibility
        findViewById<LabelView>(R.id.writingLabel).visibility = visibility
        findViewById<LabelView>(R.id.longCoverLabel).visibility = visibility
        findViewById<LabelView>(R.id.percentChangeLabel).visibility = visibility
        findViewById<LabelView>(R.id.numberOfContLabel).visibility = visibility
        findViewById<LabelView>(R.id.conclusionLabel).visibility = visibility
    }

    /**
     * Every toggle is gated first. If showAdDialogIfNeeded shows its dialog, the control is forced
     * unchecked and nothing reaches filterModel or prefs. For example, a guest user, whose userId
     * is blank, can never turn on any filter here.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (showAdDialogIfNeeded()) {
            // The listener is removed during the revert so that setting isChecked to false doesn't
            // call back into this method and open a second dialog. It is then re-attached.
            buttonView?.setOnCheckedChangeListener(null)
            buttonView?.isChecked = false
            buttonView?.setOnCheckedChangeListener(this)
            return  // Exit early if the ad dialog was shown
        }

        // Each branch copies isChecked into one filterModel field and its matching pref, so after
        // any accepted toggle the prefs mirror the control. An unmatched or null id does nothing.
        when (buttonView?.id) {
            R.id.isCallsRadio -> {
                Log.d("isCallsRadio", isChecked.toString())
                filterModel.isCall = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocIsCall = true
                } else {
                    AppPrefs.ocIsCall = false
                }
            }
            R.id.isPutsRadio -> {
                Log.d("isPutsRadio", isChecked.toString())
                filterModel.isPuts = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocIsPuts = true
                } else {
                    AppPrefs.ocIsPuts = false
                }
            }
            R.id.openIntInc -> {
                Log.d("openIntInc", isChecked.toString())
                filterModel.isOpenIntIncrease = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocOpenIntIncrease = true
                } else {
                    AppPrefs.ocOpenIntIncrease = false
                }
            }
            R.id.openIntDec -> {
                Log.d("openIntDec", isChecked.toString())
                filterModel.isOpenIntDecrease = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocOpenIntDecrease = true
                } else {
                    AppPrefs.ocOpenIntDecrease = false
                }
            }
            R.id.optionLtpInc -> {
                Log.d("optionLtpInc", isChecked.toString())
                filterModel.isOptionLtpIncrease = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocOptionLtpIncrease = true
                } else {
                    AppPrefs.ocOptionLtpIncrease = false
                }
            }
            R.id.optionLtpDec -> {
                Log.d("optionLtpDec", isChecked.toString())
                filterModel.isOptionLtpDecrease = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocOptionLtpDecrease = true
                } else {
                    AppPrefs.ocOptionLtpDecrease = false
                }
            }
            R.id.openIsEqualHigh -> {
                Log.d("openIsEqualHigh", isChecked.toString())
                filterModel.isOpenEqualHigh = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocOpenEqualHigh = true
                } else {
                    AppPrefs.ocOpenEqualHigh = false
                }
            }
            R.id.openIsEqualLow -> {
                Log.d("openIsEqualLow", isChecked.toString())
                filterModel.isOpenEqualLow = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocOpenEqualLow = true
                } else {
                    AppPrefs.ocOpenEqualLow = false
                }
            }

            R.id.optionChainLtpCheckBox -> {
                Log.d("optionChainLtpCheckBox", isChecked.toString())
                filterModel.isLTPGreaterThanZero = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocLtpGreaterThanZero = true
                } else {
                    AppPrefs.ocLtpGreaterThanZero = false
                }
            }
            R.id.buyingChk -> {
                Log.d("buyingChkCheckBox", isChecked.toString())
                filterModel.is_buying = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocBuying = true
                } else {
                    AppPrefs.ocBuying = false
                }
            }

            R.id.writingChk -> {
                Log.d("writingChkCheckBox", isChecked.toString())
                filterModel.is_writing = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocWriting = true
                } else {
                    AppPrefs.ocWriting = false
                }
            }

            R.id.shortCoveringChk -> {
                Log.d("shortCoveringChkBok", isChecked.toString())
                filterModel.is_short_coverage = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocShortCoverage = true
                } else {
                    AppPrefs.ocShortCoverage = false
                }
            }

            R.id.longCoveringChk -> {
                Log.d("longCoveringChk", isChecked.toString())
                filterModel.is_long_coverage = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocLongCoverage = true
                } else {
                    AppPrefs.ocLongCoverage = false
                }
            }

            R.id.conclusionChk -> {
                Log.d("conclusionChk", isChecked.toString())
                filterModel.is_conclusion = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocConclusion = true
                } else {
                    AppPrefs.ocConclusion = false
                }

            }

            // Percent Change Filters
            R.id.percentChangeOcInc -> {
                Log.d("percentChangeInc", isChecked.toString())
                filterModel.isPercentChangeInc = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocPercentChangeInc = true
                } else {
                    AppPrefs.ocPercentChangeInc = false
                }
            }

            R.id.percentChangeOcDec -> {
                Log.d("percentChangeDec", isChecked.toString())
                filterModel.isPercentChangeDec = isChecked
                // Save to preferences
                if (isChecked) {
                    AppPrefs.ocPercentChangeDec = true
                } else {
                    AppPrefs.ocPercentChangeDec = false
                }
            }
        }
    }

    /**
     * The select type passed on is 1 for OI, 2 for proximity and 3 for volume. showSelectDialog's
     * else branch handles 3.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnApplyFilterOptionChain -> {
                applyFilters()
            }

            R.id.oiSppinnerOptionChain -> {
                oiDefaults.add("None")
                showSelectDialog(oiList, 1)
            }

            R.id.volumeSpinnerOptionChain -> {
                showSelectDialog(volumeList, 3)
            }

            R.id.proximitySpinnerOptionChain -> {
                showSelectDialog(proximityList, 2)
            }
        }
    }

    /**
     * Apply first needs at least one filter, otherwise only a message appears. If the ad dialog
     * shows, the screen stays open and both flags keep their values. Only when neither applies are
     * the flags set and the screen closed.
     */
    private fun applyFilters() {
        if (hasAnyFilter()) {
            if (!showAdDialogIfNeeded()) {
                // Mark the filter as applied
                isFilterApplied = true
                resetRequested = false // Filters applied, not reset

                finish()
            }
        } else {
            DialogMsg(this).showOkDialog("Please select at least one filter to continue")
        }
    }

    /**
     * The three strings "", "None" and "0" mean no choice; any other string counts. For example,
     * "5" or "1000" returns true, and "0" returns false.
     */
    fun isValidValue(value: String): Boolean {
        Log.d("OptionChainFilterAct", "values==> ${value}")
        if(value == "" || value == "None" || value == "0"){
            return false
        }
        return true
    }

    /**
     * Passes if any single flag is set or any of the three dropdown values is valid. The LTP > 0
     * box counts only through filterModel, which init() loads from prefs.
     */
    private fun hasAnyFilter(): Boolean {
        // Example: with every flag false, proximity "None", OI "0" and volume "0", this returns
        // false and Apply shows the message. Changing only volume to "1000" makes it true.
        return filterModel.run {
            isOptionLtpIncrease || isOptionLtpDecrease ||
                    isOpenIntIncrease || isOpenIntDecrease ||
                    isOpenEqualHigh || isOpenEqualLow || isLTPGreaterThanZero ||
                    isValidValue(proximityRange) || isValidValue(includeIfOI) || isValidValue(includeIfVolume) ||
                    is_buying || is_writing || is_short_coverage ||
                    is_long_coverage || is_conclusion || isPercentChangeInc||
                    isPercentChangeDec
        }
    }

    /**
     * Reloads the user on each call instead of using the userModel cached in init. It returns true
     * when userId is blank after trimming, or when it isn't blank and showAds is set. True means
     * callers must stop, because the ad dialog took over.
     */
    private fun showAdDialogIfNeeded(): Boolean {
        val user = UserDetails(applicationContext).loadUser()
        if (user.userId.trim().isEmpty() || (user.userId.trim().isNotEmpty() && user.showAds)){
            val alertDialog = MyDialog(this)
                .createDialog(R.layout.dialog_ad_remove_pop_up_first_time)
            val txtRemoveAds = alertDialog.findViewById<TextView>(R.id.txtRemoveAds)
            val txtLater = alertDialog.findViewById<TextView>(R.id.txtLater)

            // Remove Ads sends a guest to LoginActivity with optionChainCode as from_screen, and
            // sends a logged-in user who sees ads to PlansPagerActivity.
            txtRemoveAds.setOnClickListener {
                alertDialog.dismiss()
                if (user.userId.trim().isEmpty()) {
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.putExtra("from_screen", LoginActivity.optionChainCode)
                    startActivity(intent)
                } else if (user.userId.trim().isNotEmpty() && user.showAds) {
                    startActivity(Intent(this, PlansPagerActivity::class.java))
                }
            }

            txtLater.setOnClickListener {
                alertDialog.dismiss()
            }

            // When the activity is finishing the dialog isn't shown, but this still returns true,
            // so the caller still stops.
            if (!isFinishing)
                alertDialog.show()

            return true
        }

        return false
    }

    /**
     * The title is "Select Range" only for type 2. The callback writes the chosen value to the
     * visible text view, filterModel and prefs together, so all three agree until the next change.
     */
    private fun showSelectDialog(list: List<String>, selectType: Int) {
        mDialogMsg.showNewSpinnerDialog(
            this,
            selectType,
            if (selectType == 2) "Select Range" else "Select Value",
            list,
            callback = { value ->
                val selectedValue = value.toString()
                when (selectType) {
                    1 -> {
                        // ✅ Include if OI
                        findViewById<TextView>(R.id.oiSppinnerOptionChain).text = selectedValue
                        filterModel.includeIfOI = selectedValue
                        AppPrefs.ocIncludeIfOI = selectedValue
                    }

                    // Example: choosing "5" shows "5%" and stores "5" as the range and value.
                    // Choosing "None" shows "None", stores "None" as the range and "0" as the
                    // value, and both of these fail isValidValue.
                    2 -> {
                        // ✅ PROXIMITY RANGE (store without %)
                        findViewById<TextView>(R.id.proximitySpinnerOptionChain).text =
                            if (selectedValue == "None") "None" else "$selectedValue%"
                        filterModel.proximityRange =
                            if (selectedValue == "None") "None" else selectedValue
                        AppPrefs.ocProximityRange = if (selectedValue == "None") "None" else selectedValue
                        AppPrefs.ocProximityValue = if (selectedValue == "None") "0" else selectedValue
                    }

                    else -> {
                        // ✅ Include if Volume
                        findViewById<TextView>(R.id.volumeSpinnerOptionChain).text = selectedValue
                        filterModel.includeIfVolume = selectedValue
                        AppPrefs.ocIncludeIfVolume = selectedValue
                    }
                }
            }
        )
    }

    /**
     * The layout must be set before init, since init looks up every view by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_option_chain_filter)
        init()
    }

    /**
     * When openHomeOnBack is set, the flag is cleared first so it fires only once. HomeActivity is
     * then started and finishAffinity closes this task's activities. Otherwise the default back
     * behavior runs.
     */
    override fun onBackPressed() {
        if (AppPrefs.openHomeOnBack) {
            AppPrefs.openHomeOnBack = false
            AnkoInternals.internalStartActivity(
                this,
                HomeActivity::class.java,
                arrayOf()
            )
            finishAffinity()
        } else {
            super.onBackPressed()
        }
    }
}
