/*
 * Builds the technical-indicator page of an advanced stock screener as a fragment with two tab
 * headers, each switching between a momentum container and a volatility container, and eight
 * collapsible option lists (CCI, RSI, MACD, MFI, ADX, Supertrend, Bollinger, ATR). When the view
 * is created, setupViews reads a JSONObject of saved flags from Constants.getJsonData(), then
 * loadFilters builds each group's items from those flags, expands every group that has a set item,
 * and attaches an AdvScreenerFilterRadiosListAdapter to each list. Item clicks come back through
 * the adapter's OnItemClick, which writes isSelected into the group list and calls
 * updateSelectedCount. That method keeps one 0-or-1 counter per group and shows their sum in a
 * TextView found in the host activity. Header clicks go through companion functions that receive
 * the fragment and flip its per-group expanded flags, the same flags loadFilters sets.
 */
package `in`.valririx.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.adapter.AdvScreenerFilterRadiosListAdapter
import `in`.valririx.model.AdvanceStockScreenerFilterItemModel
import `in`.valririx.utils.Constants
import org.json.JSONObject

/**
 * Shared state is kept per instance: the item lists, counters and expanded flags all live on the
 * fragment, and the companion toggles reach the private flags through the fragment reference
 * passed to them.
 */
class TechnicalIndicatorsFragmentAdvSc : Fragment() {

    /**
     * Public, insertion-ordered map from any key to any value; inside this class it is only
     * emptied, through clearSelections when the view is destroyed.
     */
    var selectionsMap = linkedMapOf<Any, Any>()
    private lateinit var rootView: View
    /**
     * One counter per indicator group, each either 0 or 1 rather than a count of items, so a group
     * with three set items still adds 1 to the total.
     */
    private var cciCount = 0;
    private var rsiCount = 0;
    private var macdCount = 0;
    private var mfiCount = 0;
    private var adxCount = 0;
    private var supertrendCount = 0;
    private var bollingerCount = 0;
    private var atrCount = 0;
    /**
     * Sum of the eight group counters, so it always falls between 0 and 8; it is recomputed in
     * full each time, never incremented.
     */
    private var totalCount = 0;

    /**
     * Mirrors whether each group's RecyclerView is shown. A toggle reads the flag, not the view's
     * visibility, so the flag and the view must change together or one tap will appear to do
     * nothing.
     */
    private var cciExpanded: Boolean = false
    private var rsiExpanded: Boolean = false
    private var macdExpanded: Boolean = false
    private var mfiExpanded: Boolean = false
    private var adxExpanded: Boolean = false
    private var supertrendExpanded: Boolean = false
    private var bollingerExpanded: Boolean = false
    private var atrExpanded: Boolean = false

    /**
     * Looked up in the host activity, not in the fragment's own layout, so the count badge can sit
     * outside this fragment; setupViews assigns it before any count is written.
     */
    lateinit var technicalIndicatorCountTxt: TextView

    /**
     * Set in onAttach; the `as` cast throws ClassCastException if the host is not an
     * AppCompatActivity.
     */
    private lateinit var activity: AppCompatActivity

    companion object {
        /**
         * Creates the fragment with no arguments Bundle; everything it shows comes from
         * Constants.getJsonData() once the view is built.
         */
        fun newInstance(): TechnicalIndicatorsFragmentAdvSc {
            return TechnicalIndicatorsFragmentAdvSc()
        }

        /**
         * Makes the momentum container visible, hides the volatility container and moves the tab
         * marker to the momentum header.
         */
        private fun showMomentumSection(rootView: View, mTechAdvSecondClick: View) {
            rootView.findViewById<LinearLayout>(R.id.momentumIndicatorsContainer).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.volatilityIndicatorsContainer).visibility = View.GONE
            val mViewOptionOrderV1 = rootView.findViewById<TextView>(R.id.momentumIndicators)
            // The arrow background is the only visual sign of which tab is active.
            mViewOptionOrderV1.setBackgroundResource(R.drawable.ic_tech_adv_left_arrow)
            val mViewStrategyV1 = rootView.findViewById<TextView>(R.id.volatilityIndicators)
            // Resource id 0 removes the background, which clears the marker from the other tab.
            mViewStrategyV1.setBackgroundResource(0)
        }

        /**
         * Mirror of showMomentumSection: the volatility container becomes visible, the momentum
         * container is hidden and the arrow background moves to the volatility header.
         */
        private fun showVolatilitySection(rootView: View, mTechAdvSecondClick: View) {
            rootView.findViewById<LinearLayout>(R.id.momentumIndicatorsContainer).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.volatilityIndicatorsContainer).visibility = View.VISIBLE
            val mViewOptionOrderV1 = rootView.findViewById<TextView>(R.id.volatilityIndicators)
            mViewOptionOrderV1.setBackgroundResource(R.drawable.ic_tech_adv_left_arrow)
            val mViewStrategyV1 = rootView.findViewById<TextView>(R.id.momentumIndicators)
            mViewStrategyV1.setBackgroundResource(0)
        }

        /**
         * Flips the CCI list between VISIBLE and GONE based on cciExpanded. Trace: after
         * loadFilters with no CCI item set, the flag is false, so the first tap shows the list and
         * sets it true, and the second tap hides it. If a CCI item was set, loadFilters already
         * made the list visible with the flag true, so the first tap hides it.
         */
        private fun toggleCciList(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, clickedView: View) {
            // Toggle the expanded state
            if (!fragment.cciExpanded) {
                // GONE rather than INVISIBLE on the other branch frees the list's space, so the
                // header rows below it move up when it collapses.
                rootView.findViewById<RecyclerView>(R.id.cciRecyclerView).visibility = View.VISIBLE
                fragment.cciExpanded = true
            } else {
                rootView.findViewById<RecyclerView>(R.id.cciRecyclerView).visibility = View.GONE
                fragment.cciExpanded = false
            }
        }


        /**
         * Same show/hide logic as the CCI toggle, driven by rsiExpanded and the rsiRecyclerView.
         */
        private fun toggleRsiList(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, clickedView: View) {
            // Toggle the expanded state
            if (!fragment.rsiExpanded) {
                rootView.findViewById<RecyclerView>(R.id.rsiRecyclerView).visibility = View.VISIBLE
                fragment.rsiExpanded = true
            } else {
                rootView.findViewById<RecyclerView>(R.id.rsiRecyclerView).visibility = View.GONE
                fragment.rsiExpanded = false
            }
        }
        /**
         * Same show/hide logic, driven by macdExpanded and the macdRecyclerView.
         */
        private fun toggleMacdList(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, clickedView: View) {
            // Toggle the expanded state
            if (!fragment.macdExpanded) {
                rootView.findViewById<RecyclerView>(R.id.macdRecyclerView).visibility = View.VISIBLE
                fragment.macdExpanded = true
            } else {
                rootView.findViewById<RecyclerView>(R.id.macdRecyclerView).visibility = View.GONE
                fragment.macdExpanded = false
            }
        }
        /**
         * Same show/hide logic, driven by mfiExpanded and the mfiRecyclerView.
         */
        private fun toggleMfiList(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, clickedView: View) {
            // Toggle the expanded state
            if (!fragment.mfiExpanded) {
                rootView.findViewById<RecyclerView>(R.id.mfiRecyclerView).visibility = View.VISIBLE
                fragment.mfiExpanded = true
            } else {
                rootView.findViewById<RecyclerView>(R.id.mfiRecyclerView).visibility = View.GONE
                fragment.mfiExpanded = false
            }
        }

        /**
         * Same show/hide logic, driven by adxExpanded and the adxRecyclerView.
         */
        private fun toggleAdxList(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, clickedView: View) {
            // Toggle the expanded state
            if (!fragment.adxExpanded) {
                rootView.findViewById<RecyclerView>(R.id.adxRecyclerView).visibility = View.VISIBLE
                fragment.adxExpanded = true
            } else {
                rootView.findViewById<RecyclerView>(R.id.adxRecyclerView).visibility = View.GONE
                fragment.adxExpanded = false
            }
        }
        /**
         * Same show/hide logic, driven by supertrendExpanded and the supertrendRecyclerView.
         */
        private fun toggleSupertrendList(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, clickedView: View) {
            // Toggle the expanded state
            if (!fragment.supertrendExpanded) {
                rootView.findViewById<RecyclerView>(R.id.supertrendRecyclerView).visibility = View.VISIBLE
                fragment.supertrendExpanded = true
            } else {
                rootView.findViewById<RecyclerView>(R.id.supertrendRecyclerView).visibility = View.GONE
                fragment.supertrendExpanded = false
            }
        }
        /**
         * Same show/hide logic, driven by bollingerExpanded and the bollingerRecyclerView.
         */
        private fun toggleBollingerList(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, clickedView: View) {
            // Toggle the expanded state
            if (!fragment.bollingerExpanded) {
                rootView.findViewById<RecyclerView>(R.id.bollingerRecyclerView).visibility = View.VISIBLE
                fragment.bollingerExpanded = true
            } else {
                rootView.findViewById<RecyclerView>(R.id.bollingerRecyclerView).visibility = View.GONE
                fragment.bollingerExpanded = false
            }
        }

        /**
         * Same show/hide logic, driven by atrExpanded and the atrRecyclerView.
         */
        private fun toggleAtrList(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, clickedView: View) {
            // Toggle the expanded state
            if (!fragment.atrExpanded) {
                rootView.findViewById<RecyclerView>(R.id.atrRecyclerView).visibility = View.VISIBLE
                fragment.atrExpanded = true
            } else {
                rootView.findViewById<RecyclerView>(R.id.atrRecyclerView).visibility = View.GONE
                fragment.atrExpanded = false
            }
        }



        /**
         * Public entry points used by the listeners in setupViews; each one only forwards to its
         * private toggle or tab function.
         */
        fun onMomentumClick(rootView: View, mTechAdvSecondClickView: View) {
            showMomentumSection(rootView, mTechAdvSecondClickView)
        }
        /**
         * The fragment argument is needed because the companion has no instance of its own;
         * passing a different fragment would flip that fragment's flag while changing visibility
         * in the given rootView.
         */
        fun onCciClick(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, mTechAdvSecondClickView: View) {
            toggleCciList(fragment, rootView, mTechAdvSecondClickView)
        }
        fun onRsiClick(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, mTechAdvSecondClickView: View) {
            toggleRsiList(fragment, rootView, mTechAdvSecondClickView)
        }
        fun onMacdClick(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, mTechAdvSecondClickView: View) {
            toggleMacdList(fragment, rootView, mTechAdvSecondClickView)
        }
        fun onMfiClick(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, mTechAdvSecondClickView: View) {
            toggleMfiList(fragment, rootView, mTechAdvSecondClickView)
        }
        fun onAdxClick(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, mTechAdvSecondClickView: View) {
            toggleAdxList(fragment, rootView, mTechAdvSecondClickView)
        }
        fun onSupertrendClick(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, mTechAdvSecondClickView: View) {
            toggleSupertrendList(fragment, rootView, mTechAdvSecondClickView)
        }
        fun onBollingerClick(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, mTechAdvSecondClickView: View) {
            toggleBollingerList(fragment, rootView, mTechAdvSecondClickView)
        }
        fun onAtrClick(fragment: TechnicalIndicatorsFragmentAdvSc,rootView: View, mTechAdvSecondClickView: View) {
            toggleAtrList(fragment, rootView, mTechAdvSecondClickView)
        }
        /**
         * Entry point for the volatility header; it takes no fragment because switching tabs
         * touches only views, not the expanded flags.
         */
        fun onVolatilityClick(rootView: View, mTechAdvSecondClickView: View) {
            showVolatilitySection(rootView, mTechAdvSecondClickView)
        }

    }
    /**
     * Order matters here: rootView is stored first because loadFilters reads it, and filterJson is
     * loaded before loadFilters because every item's initial selection comes from it.
     */
    private fun setupViews(view: View) {
        rootView = view
        // Uses the activity captured in onAttach, so the host layout must already contain
        // technicalIndicatorsCountTxt when this fragment's view is created.
        technicalIndicatorCountTxt = activity.findViewById(R.id.technicalIndicatorsCountTxt)
        // Each listener passes the inflated root so the companion functions look up containers
        // inside this fragment's view; `it` is the tapped header.
        view.findViewById<TextView>(R.id.momentumIndicators).setOnClickListener { onMomentumClick(view, it) }
        view.findViewById<TextView>(R.id.volatilityIndicators).setOnClickListener { onVolatilityClick(view, it) }

        // `this` is the fragment, passed so the toggle can change this instance's expanded flag.
        view.findViewById<TextView>(R.id.cciTitleTxt).setOnClickListener { onCciClick(this, view, it) }
        view.findViewById<TextView>(R.id.rsiTitleTxt).setOnClickListener { onRsiClick(this, view, it) }
        view.findViewById<TextView>(R.id.macdTitleTxt).setOnClickListener { onMacdClick(this, view, it) }
        view.findViewById<TextView>(R.id.mfiTitleTxt).setOnClickListener { onMfiClick(this, view, it) }
        view.findViewById<TextView>(R.id.adxTitleTxt).setOnClickListener { onAdxClick(this, view, it) }
        view.findViewById<TextView>(R.id.supertrendTitleTxt).setOnClickListener { onSupertrendClick(this, view, it) }
        view.findViewById<TextView>(R.id.bollingerTitleTxt).setOnClickListener { onBollingerClick(this, view, it) }
        view.findViewById<TextView>(R.id.atrTitleTxt).setOnClickListener { onAtrClick(this, view, it) }
        // Replaces the empty default so that each view creation picks up whatever
        // Constants.getJsonData() returns at that moment.
        filterJson=Constants.getJsonData()
        Log.e("TechnicalIndiFrag","init: ${filterJson}")
        // Runs last, after the listeners are attached, and sets the initial count text through the
        // badge assigned above.
        loadFilters()
    }
    /**
     * Public lists rebuilt by every loadFilters call. Adapter clicks write isSelected into them,
     * so they hold the live selections while the view exists.
     */
    val cciItems=ArrayList<AdvanceStockScreenerFilterItemModel>()
    val rsiItems=ArrayList<AdvanceStockScreenerFilterItemModel>()
    val macdItems=ArrayList<AdvanceStockScreenerFilterItemModel>()
    val mfiItems=ArrayList<AdvanceStockScreenerFilterItemModel>()
    val adxItems=ArrayList<AdvanceStockScreenerFilterItemModel>()
    val supertrendItems=ArrayList<AdvanceStockScreenerFilterItemModel>()
    val bollingerItems=ArrayList<AdvanceStockScreenerFilterItemModel>()
    val atrItems=ArrayList<AdvanceStockScreenerFilterItemModel>()
    /**
     * Defaults to an empty object, so optBoolean returns false for every key until setupViews
     * replaces it.
     */
    private var filterJson: JSONObject = JSONObject()

    // Position of the first selected item, or -10 when nothing is selected
    fun indexOfSelected(array:ArrayList<AdvanceStockScreenerFilterItemModel>):Int{
        // Returns on the first item whose isSelected equals true. Example: flags [false, true,
        // true] give 1, which is then passed to the adapter as the selected position.
        array.forEachIndexed { index, advanceStockScreenerFilterItemModel ->
            if(advanceStockScreenerFilterItemModel.isSelected== true){
                return index
            }
        }
        return -10
    }
    /**
     * Rebuilds all eight groups from filterJson in a fixed order: reset the counters, fill the
     * list, expand and count the group if anything is set, then attach a layout manager and an
     * adapter. The total is written once at the end.
     */
    private fun loadFilters(){
        // Counters start at 0 so that only groups with a set flag in filterJson count again below.
        cciCount=0; rsiCount=0; macdCount=0; mfiCount=0; adxCount=0; supertrendCount=0; bollingerCount=0; atrCount=0
        // Flags are set to false for every group; only the groups with a selection are set back to
        // true below, matching the lists made VISIBLE there.
        cciExpanded=false; rsiExpanded=false; macdExpanded=false; mfiExpanded=false; adxExpanded=false; supertrendExpanded=false; bollingerExpanded=false; atrExpanded=false
        // Clearing first keeps repeated view creations from appending a second copy of each
        // option.
        cciItems.clear()
        // Arguments are the filter key, display label, icon drawable and initial selection.
        // optBoolean yields false when the key is missing or cannot be read as a boolean, so an
        // absent key means not selected.
        cciItems.add(AdvanceStockScreenerFilterItemModel(
            "cci_100_above","CCI Above 100",R.drawable.ic_baseline_arrow_drop_up_24,
            filterJson.optBoolean("cci_100_above")
        ))
        cciItems.add(AdvanceStockScreenerFilterItemModel(
            "cci_100_below","CCI Below -100",R.drawable.ic_baseline_arrow_drop_down_24,
            filterJson.optBoolean("cci_100_below")
        ))
        cciItems.add(AdvanceStockScreenerFilterItemModel(
            "cci_200_above","CCI Above 200",R.drawable.ic_baseline_arrow_drop_up_twice,
            filterJson.optBoolean("cci_200_above")
        ))
        cciItems.add(AdvanceStockScreenerFilterItemModel(
            "cci_200_below","CCI Below -200",R.drawable.ic_baseline_arrow_drop_down_twice,
            filterJson.optBoolean("cci_200_below")
        ))
        cciItems.add(AdvanceStockScreenerFilterItemModel(
            "cci_cross_100_above","CCI Crossed Above 100",R.drawable.bg_arrow_roun_up,
            filterJson.optBoolean("cci_cross_100_above")
        ))
        cciItems.add(AdvanceStockScreenerFilterItemModel(
            "cci_cross_100_below","CCI Crossed Below 100",R.drawable.bg_arrow_roun_down,
            filterJson.optBoolean("cci_cross_100_below")
        ))
        cciItems.add(AdvanceStockScreenerFilterItemModel(
            "cci_cross_neg_100_above","CCI Crossed Above -100",R.drawable.bg_arrow_roun_up_down,
            filterJson.optBoolean("cci_cross_neg_100_above")
        ))
        cciItems.add(AdvanceStockScreenerFilterItemModel(
            "cci_cross_neg_100_below","CCI Crossed Below -100",R.drawable.bg_arrow_roun_down_up,
            filterJson.optBoolean("cci_cross_neg_100_below")
        ))
        // Any set CCI option counts the group once and opens its list, so saved selections are
        // visible straight away.
        if(hasSelection(cciItems)){
            cciCount=1;
            rootView.findViewById<RecyclerView>(R.id.cciRecyclerView).visibility = View.VISIBLE
            cciExpanded = true
        }
        // Each RecyclerView needs its own LinearLayoutManager instance; one manager cannot be
        // shared between lists.
        val linearLayoutManager = LinearLayoutManager(activity) // Use activity context
        rootView.findViewById<RecyclerView>(R.id.cciRecyclerView).layoutManager = linearLayoutManager
        // Passes the list by reference along with whether the group has a selection and the first
        // selected position (-10 when none).
        val adapter=AdvScreenerFilterRadiosListAdapter(
            activity,
            arrayModel = cciItems, hasSelection(cciItems),
            itemClickListener = object : AdvScreenerFilterRadiosListAdapter.OnItemClick {
                override fun onItemClick(position: Int, isChecked: Boolean) {
                    Log.d("TechnicalIndiFrag", "click:")
                    // The list is updated before the count so the model matches the click; id 1
                    // selects the CCI counter in updateSelectedCount.
                    cciItems[position].isSelected=isChecked
                    updateSelectedCount(isChecked,1)
                }
            }
        ,indexOfSelected(cciItems))
        // Setting the adapter last means the list is drawn with the selections already read from
        // filterJson.
        rootView.findViewById<RecyclerView>(R.id.cciRecyclerView).adapter=adapter



        // RSI group; its click listener reports id 2 to updateSelectedCount.
        rsiItems.clear()
        rsiItems.add(AdvanceStockScreenerFilterItemModel(
            "rsi_cross_30_below","RSI Crossed Below 30",
            R.drawable.ic_filter_rsi_cross_above_30,
            filterJson.optBoolean("rsi_cross_30_below")
        ))
        rsiItems.add(AdvanceStockScreenerFilterItemModel(
            "rsi_cross_70_above","RSI Crossed Above 70",
            R.drawable.ic_filter_rsi_cross_above_70,
            filterJson.optBoolean("rsi_cross_70_above")
        ))
        rsiItems.add(AdvanceStockScreenerFilterItemModel(
            "rsi_cross_20_below","RSI Crossed Below 20",
            R.drawable.ic_filter_rsi_cross_below_20,
            filterJson.optBoolean("rsi_cross_20_below")
        ))
        rsiItems.add(AdvanceStockScreenerFilterItemModel(
            "rsi_cross_80_above","RSI Crossed Above 80",
            R.drawable.ic_filter_rsi_cross_above_80,
            filterJson.optBoolean("rsi_cross_80_above")
        ))
        rsiItems.add(AdvanceStockScreenerFilterItemModel(
            "rsi_2_70_above","RSI Above 70 (2 or more days)",
            R.drawable.ic_filter_rsi_70,
            filterJson.optBoolean("rsi_2_70_above")
        ))
        rsiItems.add(AdvanceStockScreenerFilterItemModel(
            "rsi_2_70_below","RSI Below 30 (2 or more days)",
            R.drawable.ic_filter_rsi_70_below,
            filterJson.optBoolean("rsi_2_70_below")
        ))
        // Same rule as CCI: any set RSI option opens the list, sets rsiExpanded and adds 1 to the
        // total.
        if(hasSelection(rsiItems)){
            rsiCount=1;
            rootView.findViewById<RecyclerView>(R.id.rsiRecyclerView).visibility = View.VISIBLE
            rsiExpanded = true
        }
        val linearLayoutManager2 = LinearLayoutManager(activity) // Use activity context
        rootView.findViewById<RecyclerView>(R.id.rsiRecyclerView).layoutManager = linearLayoutManager2
        var adapter2=AdvScreenerFilterRadiosListAdapter(
            activity,
            arrayModel = rsiItems, hasSelection(rsiItems),
            itemClickListener = object : AdvScreenerFilterRadiosListAdapter.OnItemClick {
                override fun onItemClick(position: Int, isChecked: Boolean) {
                    Log.d("TechnicalIndiFrag", "click:")
                    rsiItems[position].isSelected=isChecked
                    // When isChecked is false, rsiCount is set to 0 even if another RSI item in
                    // the list is still selected.
                    updateSelectedCount(isChecked,2)
                }
            }
            ,indexOfSelected(rsiItems))
        rootView.findViewById<RecyclerView>(R.id.rsiRecyclerView).adapter=adapter2


        // MACD group, four options; its clicks report id 3.
        macdItems.clear()
        macdItems.add(AdvanceStockScreenerFilterItemModel(
            "macd_cross_below","MACD Crossing Signal Line From Below",R.drawable.ic_tech_ind_five_second,
            filterJson.optBoolean("macd_cross_below")
        ))
        macdItems.add(AdvanceStockScreenerFilterItemModel(
            "macd_cross_above","MACD Crossing Signal Line From Above",R.drawable.ic_tech_ind_five_one,
            filterJson.optBoolean("macd_cross_above")
        ))
        macdItems.add(AdvanceStockScreenerFilterItemModel(
            "macd_cross_above_zero","MACD Moving Above Zero",R.drawable.ic_arrow_above_zero,
            filterJson.optBoolean("macd_cross_above_zero")
        ))
        macdItems.add(AdvanceStockScreenerFilterItemModel(
            "macd_cross_below_zero","MACD Moving Below Zero",R.drawable.ic_arrow_below_zero,
            filterJson.optBoolean("macd_cross_below_zero")
        ))
        // Opens the MACD list and counts it once if any saved flag is set.
        if(hasSelection(macdItems)){
            macdCount=1;
            rootView.findViewById<RecyclerView>(R.id.macdRecyclerView).visibility = View.VISIBLE
            macdExpanded = true
        }
        val linearLayoutManager3 = LinearLayoutManager(activity) // Use activity context
        rootView.findViewById<RecyclerView>(R.id.macdRecyclerView).layoutManager = linearLayoutManager3
        var adapter3=AdvScreenerFilterRadiosListAdapter(
            activity,
            arrayModel = macdItems, hasSelection(macdItems),
            itemClickListener = object : AdvScreenerFilterRadiosListAdapter.OnItemClick {
                override fun onItemClick(position: Int, isChecked: Boolean) {
                    Log.d("TechnicalIndiFrag", "click:")
                    macdItems[position].isSelected=isChecked
                    updateSelectedCount(isChecked,3)
                }
            }
           ,indexOfSelected(macdItems))
        rootView.findViewById<RecyclerView>(R.id.macdRecyclerView).adapter=adapter3

        // MFI group, four options; its clicks report id 4.
        mfiItems.clear()
        mfiItems.add(AdvanceStockScreenerFilterItemModel(
            "mfi_above_80","MFI Above 80",R.drawable.ic_mfi_above_80,
            filterJson.optBoolean("mfi_above_80")
        ))
        mfiItems.add(AdvanceStockScreenerFilterItemModel(
            "mfi_below_20","MFI Below 20",R.drawable.ic_mfi_below_20,
            filterJson.optBoolean("mfi_below_20")
        ))
        mfiItems.add(AdvanceStockScreenerFilterItemModel(
            "mfi_above_90","MFI Above 90",R.drawable.ic_mfi_above_90,
            filterJson.optBoolean("mfi_above_90")
        ))
        mfiItems.add(AdvanceStockScreenerFilterItemModel(
            "mfi_below_10","MFI Below 10",R.drawable.ic_mfi_below_10,
            filterJson.optBoolean("mfi_below_10")
        ))
        // Opens the MFI list and counts it once if any saved flag is set.
        if(hasSelection(mfiItems)){
            mfiCount=1;
            rootView.findViewById<RecyclerView>(R.id.mfiRecyclerView).visibility = View.VISIBLE
            mfiExpanded = true
        }
        val linearLayoutManager4 = LinearLayoutManager(activity) // Use activity context
        rootView.findViewById<RecyclerView>(R.id.mfiRecyclerView).layoutManager = linearLayoutManager4
        var adapter4=AdvScreenerFilterRadiosListAdapter(
            activity,
            arrayModel = mfiItems, hasSelection(mfiItems),
            itemClickListener = object : AdvScreenerFilterRadiosListAdapter.OnItemClick {
                override fun onItemClick(position: Int, isChecked: Boolean) {
                    Log.d("TechnicalIndiFrag", "click:")
                    mfiItems[position].isSelected=isChecked
                    updateSelectedCount(isChecked,4)
                }
            }
           ,indexOfSelected(mfiItems))
        rootView.findViewById<RecyclerView>(R.id.mfiRecyclerView).adapter=adapter4

        // ADX group, five options; its clicks report id 5. Each key is the string looked up in
        // filterJson and stored on the model.
        adxItems.clear()
        adxItems.add(AdvanceStockScreenerFilterItemModel(
            "up_adx_between_25_50","Strong Uptrend: ADX Between 25 & 50 (with DI+ above DI-)",R.drawable.ic_adx_between_25_50,
            filterJson.optBoolean("up_adx_between_25_50")
            ))
        adxItems.add(AdvanceStockScreenerFilterItemModel(
            "strong_up_adx_above_50","Very Strong Uptrend: ADX Above 50 (with DI+ above DI-)",R.drawable.ic_adx_above_50_10,
            filterJson.optBoolean("strong_up_adx_above_50")
           ))
        adxItems.add(AdvanceStockScreenerFilterItemModel(
            "down_adx_between_25_50","Strong Downtrend: ADX Between 25 & 50 (with DI+ below DI-)",R.drawable.ic_adx_between_50,
            filterJson.optBoolean("down_adx_between_25_50")
           ))
        adxItems.add(AdvanceStockScreenerFilterItemModel(
            "strong_down_adx_above_50","Very Strong Downtrend: ADX Above 50 (with DI+ below DI-)",R.drawable.ic_adx_above_50_10,
            filterJson.optBoolean("strong_down_adx_above_50")
          ))
        adxItems.add(AdvanceStockScreenerFilterItemModel(
            "adx_below_50","Weak or No Trend: ADX Below 25",R.drawable.ic_adx_below_50,
            filterJson.optBoolean("adx_below_50")
           ))
        // Opens the ADX list and counts it once if any saved flag is set.
        if(hasSelection(adxItems)){
            adxCount=1;
            rootView.findViewById<RecyclerView>(R.id.adxRecyclerView).visibility = View.VISIBLE
            adxExpanded = true
        }
        val linearLayoutManager5 = LinearLayoutManager(activity) // Use activity context
        rootView.findViewById<RecyclerView>(R.id.adxRecyclerView).layoutManager = linearLayoutManager5
        var adapter5=AdvScreenerFilterRadiosListAdapter(
            activity,
            arrayModel = adxItems, hasSelection(adxItems),
            itemClickListener = object : AdvScreenerFilterRadiosListAdapter.OnItemClick {
                override fun onItemClick(position: Int, isChecked: Boolean) {
                    Log.d("TechnicalIndiFrag", "click:")
                    adxItems[position].isSelected=isChecked
                    updateSelectedCount(isChecked,5)
                }
            }
            ,indexOfSelected(adxItems))
        rootView.findViewById<RecyclerView>(R.id.adxRecyclerView).adapter=adapter5

        // Supertrend group, two options; its clicks report id 6.
        supertrendItems.clear()
        supertrendItems.add(AdvanceStockScreenerFilterItemModel(
            "supr_buy","Super Trend Signal Changed to Buy",R.drawable.super_trend_changed_to_bull,
            filterJson.optBoolean("supr_buy")
            ))
        supertrendItems.add(AdvanceStockScreenerFilterItemModel(
            "supr_sell","Super Trend Signal Changed to Sell",R.drawable.super_trend_changed_to_bear,
            filterJson.optBoolean("supr_sell")
                ))

        // Opens the Supertrend list and counts it once if either saved flag is set.
        if(hasSelection(supertrendItems)){
            supertrendCount=1;
            rootView.findViewById<RecyclerView>(R.id.supertrendRecyclerView).visibility = View.VISIBLE
            supertrendExpanded = true
        }
        val linearLayoutManager6 = LinearLayoutManager(activity) // Use activity context
        rootView.findViewById<RecyclerView>(R.id.supertrendRecyclerView).layoutManager = linearLayoutManager6
        var adapter6=AdvScreenerFilterRadiosListAdapter(
            activity,
            arrayModel = supertrendItems, hasSelection(supertrendItems),
            itemClickListener = object : AdvScreenerFilterRadiosListAdapter.OnItemClick {
                override fun onItemClick(position: Int, isChecked: Boolean) {
                    Log.d("TechnicalIndiFrag", "click:")
                    supertrendItems[position].isSelected=isChecked
                    updateSelectedCount(isChecked,6)
                }
            }
            ,indexOfSelected(supertrendItems))
        rootView.findViewById<RecyclerView>(R.id.supertrendRecyclerView).adapter=adapter6


        // Bollinger group, four options; its clicks report id 7.
        bollingerItems.clear()
        bollingerItems.add(AdvanceStockScreenerFilterItemModel(
            "upper_bb_below","Close Crossing Upper Bolinger Band from Below",R.drawable.ic_bb_cr_up_above,
            filterJson.optBoolean("upper_bb_below")
            ))
        bollingerItems.add(AdvanceStockScreenerFilterItemModel(
            "upper_bb_above","Close Crossing Upper Bolinger Band from Above",R.drawable.ic_bb_cr_up_below,
            filterJson.optBoolean("upper_bb_above")
            ))
        bollingerItems.add(AdvanceStockScreenerFilterItemModel(
            "lower_bb_below","Close Crossing Lower Bolinger Band from Below",R.drawable.ic_bb_cr_dn_above,
            filterJson.optBoolean("lower_bb_below")
            ))
        bollingerItems.add(AdvanceStockScreenerFilterItemModel(
            "lower_bb_above","Close Crossing Lower Bolinger Band from Above",R.drawable.ic_bb_cr_dn_below,
            filterJson.optBoolean("lower_bb_above")
            ))
       // Opens the Bollinger list and counts it once if any saved flag is set.
       if(hasSelection(bollingerItems)){
            bollingerCount=1;
            rootView.findViewById<RecyclerView>(R.id.bollingerRecyclerView).visibility = View.VISIBLE
            bollingerExpanded = true
        }
        val linearLayoutManager7 = LinearLayoutManager(activity) // Use activity context
        rootView.findViewById<RecyclerView>(R.id.bollingerRecyclerView).layoutManager = linearLayoutManager7
        var adapter7=AdvScreenerFilterRadiosListAdapter(
            activity,
            arrayModel = bollingerItems, hasSelection(bollingerItems),
            itemClickListener = object : AdvScreenerFilterRadiosListAdapter.OnItemClick {
                override fun onItemClick(position: Int, isChecked: Boolean) {
                    Log.d("TechnicalIndiFrag", "click:")
                    bollingerItems[position].isSelected=isChecked
                    updateSelectedCount(isChecked,7)
                }
            }
            ,indexOfSelected(bollingerItems))
        rootView.findViewById<RecyclerView>(R.id.bollingerRecyclerView).adapter=adapter7


        // ATR group, four options; its clicks report id 8.
        atrItems.clear()
        atrItems.add(AdvanceStockScreenerFilterItemModel(
            "atr_inc_3","ATR Increasing for 3 Days",R.drawable.bg_increase_3,
            filterJson.optBoolean("atr_inc_3")
            ))
        atrItems.add(AdvanceStockScreenerFilterItemModel(
            "atr_dec_3","ATR Decreasing for 3 Days",R.drawable.ic_adx_max_dec_3,
            filterJson.optBoolean("atr_dec_3")
            ))
        atrItems.add(AdvanceStockScreenerFilterItemModel(
            "atr_inc_5","ATR Increasing for 5 Days",R.drawable.bg_increase_5,
            filterJson.optBoolean("atr_inc_5")
            ))
        atrItems.add(AdvanceStockScreenerFilterItemModel(
            "atr_dec_5","ATR Decreasing for 5 Days",R.drawable.ic_adx_max_dec_5,
            filterJson.optBoolean("atr_dec_5")
            ))

        // Opens the ATR list and counts it once if any saved flag is set.
        if(hasSelection(atrItems)){
            atrCount=1;
            rootView.findViewById<RecyclerView>(R.id.atrRecyclerView).visibility = View.VISIBLE
            atrExpanded = true
        }
        val linearLayoutManager8 = LinearLayoutManager(activity) // Use activity context
        rootView.findViewById<RecyclerView>(R.id.atrRecyclerView).layoutManager = linearLayoutManager8
        var adapter8=AdvScreenerFilterRadiosListAdapter(
            activity,
            arrayModel = atrItems, hasSelection(atrItems),
            itemClickListener = object : AdvScreenerFilterRadiosListAdapter.OnItemClick {
                override fun onItemClick(position: Int, isChecked: Boolean) {
                    Log.d("TechnicalIndiFrag", "click:")
                    atrItems[position].isSelected=isChecked
                    updateSelectedCount(isChecked,8)
                }
            }
            ,indexOfSelected(atrItems))
        rootView.findViewById<RecyclerView>(R.id.atrRecyclerView).adapter=adapter8

        // Example: saved flags set in CCI and ADX only give 1+0+0+0+1+0+0+0 = 2.
        totalCount=cciCount+rsiCount+macdCount+mfiCount+adxCount+supertrendCount+bollingerCount+atrCount
        // The badge shows groups with a selection, not individual options.
        technicalIndicatorCountTxt.text = "${totalCount}"
        Log.d("TechIndFrag", "addSubtractCount: ${totalCount}")
    }

    /**
     * Maps a group id from 1 to 8, fixed by the listeners in loadFilters, to that group's counter.
     * A check sets it to 1 and an uncheck sets it to 0, then the total is recomputed. Any other id
     * changes no counter, but the total is still recomputed and redrawn.
     */
    fun updateSelectedCount(select:Boolean,id:Int){

        // Setting the counter to 1 instead of adding to it means checking several options in one
        // group still counts that group once: two checks in MACD leave macdCount at 1.
        if(select){
            when(id){
                1-> cciCount=1
                2-> rsiCount=1
                3-> macdCount=1
                4-> mfiCount=1
                5-> adxCount=1
                6-> supertrendCount=1
                7-> bollingerCount=1
                8-> atrCount=1
            }
        }else{
            // Example: with CCI and RSI counted, an uncheck from CCI (id 1) sets cciCount to 0 and
            // the badge drops from 2 to 1.
            when(id){
                1-> cciCount=0
                2-> rsiCount=0
                3-> macdCount=0
                4-> mfiCount=0
                5-> adxCount=0
                6-> supertrendCount=0
                7-> bollingerCount=0
                8-> atrCount=0
            }
        }
            // The sum is computed from scratch on every call, so the total stays in step with the
            // eight counters no matter the order of clicks.
            totalCount=cciCount+rsiCount+macdCount+mfiCount+adxCount+supertrendCount+bollingerCount+atrCount
            technicalIndicatorCountTxt.text = "${totalCount}"
            Log.d("TechIndFrag", "addSubtractCount: ${totalCount}")
    }
    /**
     * Returns true on the first item whose isSelected equals true and false for an empty list.
     * loadFilters uses it both to expand a group and to pass a flag to the adapter.
     */
    fun hasSelection(array:ArrayList<AdvanceStockScreenerFilterItemModel>):Boolean{
        array.forEach {
            if (it.isSelected==true){
                return true
            }
        }
        return false
    }
    /**
     * Empties only selectionsMap; the item lists, counters and expanded flags are left for the
     * next loadFilters to reset.
     */
    fun clearSelections(){
        selectionsMap.clear()
    }

    /**
     * Runs before onCreateView, which makes the activity available to setupViews and to the layout
     * managers and adapters built in loadFilters.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as AppCompatActivity
    }
    /**
     * The returned view is also the rootView that the companion toggles and loadFilters search for
     * lists and containers.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_technical_indicators_advance_screener, container, false)
        setupViews(view)
        return view
    }

    /**
     * After this, rootView still refers to the old view until onCreateView builds a new one and
     * setupViews replaces it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearSelections()
    }




}
