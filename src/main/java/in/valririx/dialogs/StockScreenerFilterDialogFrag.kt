/*
 * Shows a full-screen dialog for picking six screener filters, each held by a radio grid group,
 * and exchanges the chosen option ids with the host ScreenerFinancialActivity. bindViews loads the
 * activity's current ids into the groups and then attaches listeners. Each change runs
 * updateApplyButton and enables Reset. Apply writes the ids back, sets filtersApplied and asks the
 * activity to re-filter. Reset only returns the groups to their default options.
 */
package `in`.valririx.dialogs

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import `in`.valririx.R
import `in`.valririx.activities.ScreenerFinancialActivity
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyRadioGridGroup
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import kotlinx.android.synthetic.main.dialog_frag_screener_filter.view.*

class StockScreenerFilterDialogFrag : DialogFragment(),
    MyRadioGridGroup.OnCheckedChangeListener {

    private lateinit var mContext: Context
    // Acts as both the source and the destination of the six filter ids. The cast in onAttach
    // throws ClassCastException if the host is any other activity type.
    private lateinit var mActivity: ScreenerFinancialActivity
    // Assigned in onViewCreated before bindViews runs, so the group listeners and button handlers
    // that read it always find it set.
    private lateinit var rootView: View

    private lateinit var offlineResponse: OfflineResponse

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = activity as ScreenerFinancialActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialogStyle)

        offlineResponse = OfflineResponse(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.dialog_frag_screener_filter, container, false)
        return view
    }

    // Any change in a group makes the reset button usable again
    override fun onCheckedChanged2(group: MyRadioGridGroup, checkedId: Int) {
        updateApplyButton()
        if(!rootView.btnReset.isEnabled){
            rootView.btnReset.isEnabled = true
            rootView.btnReset.alpha = 1.0f
        }
    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(activity as Activity)
            .trackScreen(
                "Screener Filter Dialog",
                StockScreenerFilterDialogFrag::class.java
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
       view.toolbar.run {
            navigationIcon = MyUtils.getTintedDrawable(
                mContext,
                R.drawable.ic_clear_black,
                R.color.md_black_1000
            )
            setNavigationOnClickListener { dismissDialog() }
        }

        bindViews()

        val myFirebaseAppIndexing = MyFirebaseAppIndexing(activity as Activity)
        myFirebaseAppIndexing.indexPage("Screener Filter Dialog", "screener_filter_dialog")
    }

    override fun onStart() {
        super.onStart()
        // The window is sized here because a dialog's window exists once it has started.
        // MATCH_PARENT in both directions makes the dialog fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
    }

    // The groups are checked from the activity's values before the listeners are attached, so
    // restoring them does not count as a user change. Reset starts disabled because nothing has
    // been changed yet.
    private fun bindViews(){
        rootView.run {
            rgOverall.check(mActivity.marketCapFilter)
            rgIndustry.check(mActivity.peFilter)
            rgFinancial.check(mActivity.yieldFilter)
            rgUnderbought.check(mActivity.roceFilter)
            rgOverBought.check(mActivity.roeFilter)
            rgCompanyName.check(mActivity.growthFilter)
            updateApplyButton()

            btnReset.isEnabled = false
            btnReset.alpha = 0.4f//disabled
            rgOverall.setOnCheckedChangeListener(this@StockScreenerFilterDialogFrag)
            rgIndustry.setOnCheckedChangeListener(this@StockScreenerFilterDialogFrag)
            rgFinancial.setOnCheckedChangeListener(this@StockScreenerFilterDialogFrag)
            rgUnderbought.setOnCheckedChangeListener(this@StockScreenerFilterDialogFrag)
            rgOverBought.setOnCheckedChangeListener(this@StockScreenerFilterDialogFrag)
            rgCompanyName.setOnCheckedChangeListener(this@StockScreenerFilterDialogFrag)

            btnApply.setOnClickListener { applyFilters() }
            btnReset.setOnClickListener { resetFilters() }
        }
    }

    // Each group's id goes back to the field it was loaded from in bindViews, so these pairings
    // must stay in step. filtersApplied is set to true just before the activity re-filters.
    fun applyFilters(){
        rootView.run {
            mActivity.marketCapFilter = rgOverall.getCheckedId()
            mActivity.peFilter = rgIndustry.getCheckedId()
            mActivity.yieldFilter = rgFinancial.getCheckedId()
            mActivity.roceFilter = rgUnderbought.getCheckedId()
            mActivity.roeFilter = rgOverBought.getCheckedId()
            mActivity.growthFilter = rgCompanyName.getCheckedId()
            mActivity.filtersApplied = true
            mActivity.applyFilters()//apply filters
            dialog?.dismiss()
        }
    }

    // Only the groups return to their defaults. The activity's stored filter ids stay unchanged
    // until Apply is pressed. Reset is disabled after resetRadioGroups, so any change callbacks
    // fired by those check calls cannot leave it enabled.
    fun resetFilters(){
        mActivity.filtersApplied = false
        resetRadioGroups()
        rootView.btnReset.let {
            it.isEnabled = false
            it.alpha = 0.4f//disabled
        }
    }

    private fun resetRadioGroups(){
        rootView.run {
            rgOverall.check(R.id.asFltarItemCap)
            rgIndustry.check(R.id.asFltarItemPe)
            rgFinancial.check(R.id.asFltarItemYield)
            rgUnderbought.check(R.id.asFltarItemRoce)
            rgOverBought.check(R.id.asFltarItemRoe)
            rgCompanyName.check(R.id.asFltarItemProfit)
            mActivity.filtersApplied = false
        }
    }

    // Apply button is disabled while every group is on its default option
    private fun updateApplyButton(){
        mActivity.filtersApplied = false
        val radioGroupAllDefault = rootView.run {
            rgOverall.getCheckedId() == R.id.asFltarItemCap
                    &&
                    rgIndustry.getCheckedId() == R.id.asFltarItemPe
                    &&
                    rgFinancial.getCheckedId() == R.id.asFltarItemYield
                    &&
                    rgUnderbought.getCheckedId() == R.id.asFltarItemRoce
                    &&
                    rgOverBought.getCheckedId() == R.id.asFltarItemRoe
                    &&
                    rgCompanyName.getCheckedId() == R.id.asFltarItemProfit
        }

        if (radioGroupAllDefault){
            rootView.btnApply.let {
                it.isEnabled = false
                it.alpha = 0.4f//disabled
            }
        }else{
            rootView.btnApply.let {
                it.isEnabled = true
                it.alpha = 1.0f//enabled
            }
        }
    }
    
    // The safe call does nothing and returns null when the fragment has no dialog.
    fun dismissDialog() = dialog?.dismiss()

}
