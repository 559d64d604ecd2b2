/*
 * Holds one screen of an advanced stock screener: six collapsible groups of price-action and
 * volume filters (close moves, open equal to high or low, higher/lower highs and lows, delivery,
 * pivot levels, opening gaps). Each group's filter items take their starting selection from the
 * JSON returned by Constants.getJsonData() and are shown in a RecyclerView through
 * AdvScreenerFilterRadiosListAdapter. When an item is clicked, the click callback writes the new
 * state back into the same list object and calls setSectionSelected. That method keeps one 0/1
 * flag per group and writes their sum into a counter TextView that lives in the host activity, not
 * in this fragment's layout. onAttach must run before onCreateView, because setup reads the host
 * activity from act.
 */
package `in`.valririx.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
 * Setup runs once for each created view, from onCreateView. The item lists and the count fields
 * stay alive across view recreations for as long as the fragment instance lives.
 */
class PriceActionAndVolumeFragmentAdvSc : Fragment() {

    /**
     * Each of these six fields is 0 or 1: it records whether its group counts as selected. It is
     * not the number of items selected. totalCount is their sum, so it ranges from 0 to 6.
     */
    private var closeCount = 0
    private var sameOpenCount = 0
    private var higherLowerCount = 0
    private var deliveryCount = 0
    private var pivotCount = 0
    private var gapCount = 0
    private var totalCount = 0
    /**
     * Set in onAttach. It is used as the Context for the layout managers and adapters, and to find
     * the counter view outside this fragment.
     */
    private lateinit var act: AppCompatActivity
    /**
     * Replaced in setUpRootView by Constants.getJsonData(). Only boolean flags keyed by each
     * filter item's id are read from it.
     */
    private var filterJson  = JSONObject()
    /**
     * Found through the activity, so the host layout must contain R.id.act_adv_Price_Volume_count.
     * It is updated after initial setup and on every selection change.
     */
    lateinit var priceActionVolumeCountTxt: TextView
    /**
     * These six lists are the same instances that are handed to the adapters. A click updates
     * isSelected here, so the lists always show the current selections for the visible groups.
     */
    val closeFilterItems = arrayListOf<AdvanceStockScreenerFilterItemModel>()
    val sameOpenFilterItems = arrayListOf<AdvanceStockScreenerFilterItemModel>()
    val higherLowerFilterItems = arrayListOf<AdvanceStockScreenerFilterItemModel>()
    val deliveryFilterItems = arrayListOf<AdvanceStockScreenerFilterItemModel>()
    val pivotFilterItems = arrayListOf<AdvanceStockScreenerFilterItemModel>()
    val gapFilterItems = arrayListOf<AdvanceStockScreenerFilterItemModel>()

    /**
     * Kept so the toggle methods, which run after setup, can look up each group's RecyclerView
     * again.
     */
    private lateinit var rootView : View
    /**
     * Each of these six flags tracks whether its group's RecyclerView is currently VISIBLE. The
     * matching toggle method flips it, and setup sets it to true when the group starts with a
     * selection.
     */
    private var closeExpanded = false
    private var sameOpenExpanded = false
    private var higherLowerExpanded = false
    private var deliveryExpanded = false
    private var pivotExpanded = false
    private var gapExpanded = false

    companion object{
        /**
         * Creates the fragment with no arguments Bundle. All starting state comes from
         * Constants.getJsonData() during view setup.
         */
        fun newInstance() = PriceActionAndVolumeFragmentAdvSc()
    }

    /**
     * Wires the whole view in a fixed order for each group: clear the list, add items with their
     * saved selection, expand the group if anything is selected, then attach the layout manager
     * and adapter. The total count is computed only after all six groups are built, so it reflects
     * every saved selection.
     */
    @SuppressLint("SetTextI18n")
    private fun setUpRootView(view: View){
        rootView = view
        // This depends on act, which is assigned in onAttach. The fragment lifecycle calls
        // onAttach before onCreateView, so it is set by this point.
        priceActionVolumeCountTxt = act.findViewById(R.id.act_adv_Price_Volume_count)
        // Each of these six click listeners toggles one group's RecyclerView. The pairs are: ie
        // with he, gd with hd, F1 with G1, bt with ct, Vd with Wd, and v6 with w6.
        view.findViewById<TextView>(R.id.ie).setOnClickListener {
            toggleCloseList()
        }
        view.findViewById<TextView>(R.id.gd).setOnClickListener {
            toggleSameOpenList()
        }
        view.findViewById<TextView>(R.id.F1).setOnClickListener {
            toggleHigherLowerList()
        }
        view.findViewById<TextView>(R.id.bt).setOnClickListener {
            toggleDeliveryList()
        }
        view.findViewById<TextView>(R.id.Vd).setOnClickListener {
            togglePivotList()
        }
        view.findViewById<TextView>(R.id.v6).setOnClickListener {
            toggleGapList()
        }
        // Read once per view setup. A key missing from this object makes optBoolean return false,
        // so that item starts unselected.
        filterJson = Constants.getJsonData()
        //Close List
        closeFilterItems.clear()
        // The arguments are, in order: filter key, display label, icon, and initial selection. The
        // same key is used to look up the saved flag. The clear() call above keeps the list at
        // exactly these four items even when the view is built again.
        closeFilterItems.add(AdvanceStockScreenerFilterItemModel("close_gainers","Gainers",R.drawable.ic_adv_close_gainers,filterJson.optBoolean("close_gainers")))
        closeFilterItems.add(AdvanceStockScreenerFilterItemModel("close_losers","Losers",R.drawable.ic_adv_close_losers,filterJson.optBoolean("close_losers")))
        closeFilterItems.add(AdvanceStockScreenerFilterItemModel("close_more_5_gain","More than 5% Gain",R.drawable.ic_adv_close_more_5_gain,filterJson.optBoolean("close_more_5_gain")))
        closeFilterItems.add(AdvanceStockScreenerFilterItemModel("close_more_5_down","More than 5% Down",R.drawable.ic_adv_close_more_5_down,filterJson.optBoolean("close_more_5_down")))
        // A group with at least one saved selection starts expanded and counted. For example, if
        // close_losers is true, closeCount becomes 1 and the he list becomes VISIBLE. If nothing
        // is selected, neither the visibility nor the count is changed here.
        if(hasAnySelected(closeFilterItems)){
            closeCount = 1
            view.findViewById<RecyclerView>(R.id.he).visibility = View.VISIBLE
            closeExpanded = true
        }
        view.findViewById<RecyclerView>(R.id.he).layoutManager = LinearLayoutManager(act)
        // The adapter receives the shared list, whether the group already has a selection, this
        // click callback, and the index of the first selected item. That index is -10 when nothing
        // is selected.
        view.findViewById<RecyclerView>(R.id.he).adapter= AdvScreenerFilterRadiosListAdapter(
            act,
            closeFilterItems,
            hasAnySelected(closeFilterItems),
            object : AdvScreenerFilterRadiosListAdapter.OnItemClick {
                override fun onItemClick(position: Int, selected: Boolean) {
                    Log.d("PAc&VolFragAdvSc", "click:")
                    // The position comes from the adapter and indexes into this same list. After
                    // the item is updated, the group's counter is set from the selected value that
                    // was passed in.
                    closeFilterItems[position].isSelected = selected
                    // The section numbers map to fields in setSectionSelected as follows: 1 close,
                    // 2 same open, 3 higher/lower, 4 delivery, 5 pivot, 6 gap.
                    setSectionSelected(selected,1)
                }
            },
            findFirstSelectedIndex(closeFilterItems)
        )

        //Same Open List
        sameOpenFilterItems.clear()
        sameOpenFilterItems.add(AdvanceStockScreenerFilterItemModel("same_open_high","Same Open & High",R.drawable.ic_adv_same_open_high,filterJson.optBoolean("same_open_high")))
        sameOpenFilterItems.add(AdvanceStockScreenerFilterItemModel("same_open_low","Same Open & Low",R.drawable.ic_adv_same_open_low,filterJson.optBoolean("same_open_low")))
        sameOpenFilterItems.add(AdvanceStockScreenerFilterItemModel("close_nearday_high","Close Near Day High",R.drawable.ic_adv_close_nearday_high,filterJson.optBoolean("close_nearday_high")))
        sameOpenFilterItems.add(AdvanceStockScreenerFilterItemModel("close_nearday_low","Close Near Day Low",R.drawable.ic_adv_close_nearday_low,filterJson.optBoolean("close_nearday_low")))
        sameOpenFilterItems.add(AdvanceStockScreenerFilterItemModel("close_near_open","Close Near Open",R.drawable.ic_adv_close_near_open,filterJson.optBoolean("close_near_open")))
        // The same rule as for the close group applies here. Any saved selection among these five
        // items marks the group as counted and makes hd VISIBLE.
        if(hasAnySelected(sameOpenFilterItems)){
            sameOpenCount = 1
            view.findViewById<RecyclerView>(R.id.hd).visibility = View.VISIBLE
            sameOpenExpanded = true
        }
        view.findViewById<RecyclerView>(R.id.hd).layoutManager = LinearLayoutManager(act)
        view.findViewById<RecyclerView>(R.id.hd).adapter= AdvScreenerFilterRadiosListAdapter(
            act,
            sameOpenFilterItems,
            hasAnySelected(sameOpenFilterItems),
            object : AdvScreenerFilterRadiosListAdapter.OnItemClick {
                override fun onItemClick(position: Int, selected: Boolean) {
                    Log.d("PAc&VolFragAdvSc", "click:")
                    sameOpenFilterItems[position].isSelected = selected
                    setSectionSelected(selected,2)
                }
            },
            findFirstSelectedIndex(sameOpenFilterItems)
        )

        //Higher Lower List
        higherLowerFilterItems.clear()
        // This group has eight items. Its expand/count check and its adapter wiring follow the
        // same pattern as the groups above.
        higherLowerFilterItems.add(AdvanceStockScreenerFilterItemModel("higher_high","Higher High",R.drawable.ic_adv_higher_high,filterJson.optBoolean("higher_high")))
        higherLowerFilterItems.add(AdvanceStockScreenerFilterItemModel("higher_low","Higher Low",R.drawable.ic_adv_higher_low,filterJson.optBoolean("higher_low")))
        higherLowerFilterItems.add(AdvanceStockScreenerFilterItemModel("higher_high_higher_low","Higher High Higher Low",R.drawable.ic_adv_higher_high_higher_low,filterJson.optBoolean("higher_high_higher_low")))
        higherLowerFilterItems.add(AdvanceStockScreenerFilterItemModel("lower_high","Lower High",R.drawable.ic_adv_lower_high,filterJson.optBoolean("lower_high")))
        higherLowerFilterItems.add(AdvanceStockScreenerFilterItemModel("lower_low","Lower Low",R.drawable.ic_adv_lower_low,filterJson.optBoolean("lower_low")))
        higherLowerFilterItems.add(AdvanceStockScreenerFilterItemModel("lower_high_lower_low","Lower High Lower Low",R.drawable.ic_adv_lower_high_lower_low,filterJson.optBoolean("lower_high_lower_low")))
        higherLowerFilterItems.add(AdvanceStockScreenerFilterItemModel("inside_day","Inside Day",R.drawable.ic_adv_inside_day,filterJson.optBoolean("inside_day")))
        higherLowerFilterItems.add(AdvanceStockScreenerFilterItemModel("outside_day","Outside Day",R.drawable.ic_adv_outside_day,filterJson.optBoolean("outside_day")))
        if(hasAnySelected(higherLowerFilterItems)){
            higherLowerCount = 1
            view.findViewById<RecyclerView>(R.id.G1).visibility = View.VISIBLE
            higherLowerExpanded = true
        }
        view.findViewById<RecyclerView>(R.id.G1).layoutManager = LinearLayoutManager(act)
        view.findViewById<RecyclerView>(R.id.G1).adapter= AdvScreenerFilterRadiosListAdapter(
            act,
            higherLowerFilterItems,
            hasAnySelected(higherLowerFilterItems),
            object : AdvScreenerFilterRadiosListAdapter.OnItemClick {
                override fun onItemClick(position: Int, selected: Boolean) {
                    Log.d("PAc&VolFragAdvSc", "click:")
                    higherLowerFilterItems[position].isSelected = selected
                    setSectionSelected(selected,3)
                }
            },
            findFirstSelectedIndex(higherLowerFilterItems)
        )

        //Delivery List
        deliveryFilterItems.clear()
        // The delivery group's four keys are read from filterJson in the same way as the other
        // groups.
        deliveryFilterItems.add(AdvanceStockScreenerFilterItemModel("high_delivery_age","High Delivery %age",R.drawable.ic_adv_high_delivery_age,filterJson.optBoolean("high_delivery_age")))
        deliveryFilterItems.add(AdvanceStockScreenerFilterItemModel("lower_high_delivery_qty","Lower High Delivery Quantity",R.drawable.ic_adv_lower_high_delivery_qty,filterJson.optBoolean("lower_high_delivery_qty")))
        deliveryFilterItems.add(AdvanceStockScreenerFilterItemModel("high_delivery_age_qty","High Delivery %age & Quantity",R.drawable.ic_adv_high_delivery_age_qty,filterJson.optBoolean("high_delivery_age_qty")))
        deliveryFilterItems.add(AdvanceStockScreenerFilterItemModel("high_trade_qty","High Trade Quantity",R.drawable.ic_adv_high_trade_qty,filterJson.optBoolean("high_trade_qty")))
        if(hasAnySelected(deliveryFilterItems)){
            deliveryCount = 1
            view.findViewById<RecyclerView>(R.id.ct).visibility = View.VISIBLE
            deliveryExpanded = true
        }
        view.findViewById<RecyclerView>(R.id.ct).layoutManager = LinearLayoutManager(act)
        view.findViewById<RecyclerView>(R.id.ct).adapter= AdvScreenerFilterRadiosListAdapter(
            act,
            deliveryFilterItems,
            hasAnySelected(deliveryFilterItems),
            object : AdvScreenerFilterRadiosListAdapter.OnItemClick {
                override fun onItemClick(position: Int, selected: Boolean) {
                    Log.d("PAc&VolFragAdvSc", "click:")
                    deliveryFilterItems[position].isSelected = selected
                    setSectionSelected(selected,4)
                }
            },
            findFirstSelectedIndex(deliveryFilterItems)
        )

        //Pivot List
        pivotFilterItems.clear()
        // The pivot group has six items. Its callback reports section 5.
        pivotFilterItems.add(AdvanceStockScreenerFilterItemModel("above_r2","Above R2 Resistance",R.drawable.ic_adv_above_r2,filterJson.optBoolean("above_r2")))
        pivotFilterItems.add(AdvanceStockScreenerFilterItemModel("between_r1_r2","Between R1 & R2",R.drawable.ic_adv_between_r1_r2,filterJson.optBoolean("between_r1_r2")))
        pivotFilterItems.add(AdvanceStockScreenerFilterItemModel("above_pivot","Above Pivot",R.drawable.ic_adv_above_pivot,filterJson.optBoolean("above_pivot")))
        pivotFilterItems.add(AdvanceStockScreenerFilterItemModel("below_pivot","Below Pivot",R.drawable.ic_adv_below_pivot,filterJson.optBoolean("below_pivot")))
        pivotFilterItems.add(AdvanceStockScreenerFilterItemModel("between_s2_s1","Between S2 & S1",R.drawable.ic_adv_between_s2_s1,filterJson.optBoolean("between_s2_s1")))
        pivotFilterItems.add(AdvanceStockScreenerFilterItemModel("s2_support","Below S2 Support",R.drawable.ic_adv_s2_support,filterJson.optBoolean("s2_support")))
        if(hasAnySelected(pivotFilterItems)){
            pivotCount = 1
            view.findViewById<RecyclerView>(R.id.Wd).visibility = View.VISIBLE
            pivotExpanded = true
        }
        view.findViewById<RecyclerView>(R.id.Wd).layoutManager = LinearLayoutManager(act)
        view.findViewById<RecyclerView>(R.id.Wd).adapter= AdvScreenerFilterRadiosListAdapter(
            act,
            pivotFilterItems,
            hasAnySelected(pivotFilterItems),
            object : AdvScreenerFilterRadiosListAdapter.OnItemClick {
                override fun onItemClick(position: Int, selected: Boolean) {
                    Log.d("PAc&VolFragAdvSc", "click:")
                    pivotFilterItems[position].isSelected = selected
                    setSectionSelected(selected,5)
                }
            },
            findFirstSelectedIndex(pivotFilterItems)
        )

        //Gap List
        gapFilterItems.clear()
        // The gap group has six items. Two pairs of them share icons: the filled variants use one
        // icon and the unfilled variants use another.
        gapFilterItems.add(AdvanceStockScreenerFilterItemModel("gap_up_opening","Gap Up Opening",R.drawable.ic_adv_gap_up_opening,filterJson.optBoolean("gap_up_opening")))
        gapFilterItems.add(AdvanceStockScreenerFilterItemModel("gap_up_opening_fill","Gap Up Opening (Gap Filled)",R.drawable.ic_adv_gap_opening_fill,filterJson.optBoolean("gap_up_opening_fill")))
        gapFilterItems.add(AdvanceStockScreenerFilterItemModel("gap_up_opening_unfill","Gap Up Opening (Gap Unfilled)",R.drawable.ic_adv_gap_opening_unfill,filterJson.optBoolean("gap_up_opening_unfill")))
        gapFilterItems.add(AdvanceStockScreenerFilterItemModel("gap_down_opening","Gap Down Opening",R.drawable.ic_adv_gap_down_opening,filterJson.optBoolean("gap_down_opening")))
        gapFilterItems.add(AdvanceStockScreenerFilterItemModel("gap_down_opening_fill","Gap Down Opening (Gap Filled)",R.drawable.ic_adv_gap_opening_fill,filterJson.optBoolean("gap_down_opening_fill")))
        gapFilterItems.add(AdvanceStockScreenerFilterItemModel("gap_down_opening_unfill","Gap Down Opening (Gap Unfilled)",R.drawable.ic_adv_gap_opening_unfill,filterJson.optBoolean("gap_down_opening_unfill")))
        if(hasAnySelected(gapFilterItems)){
            gapCount = 1
            view.findViewById<RecyclerView>(R.id.w6).visibility = View.VISIBLE
            gapExpanded = true
        }
        view.findViewById<RecyclerView>(R.id.w6).layoutManager = LinearLayoutManager(act)
        view.findViewById<RecyclerView>(R.id.w6).adapter= AdvScreenerFilterRadiosListAdapter(
            act,
            gapFilterItems,
            hasAnySelected(gapFilterItems),
            object : AdvScreenerFilterRadiosListAdapter.OnItemClick {
                override fun onItemClick(position: Int, selected: Boolean) {
                    Log.d("PAc&VolFragAdvSc", "click:")
                    gapFilterItems[position].isSelected = selected
                    setSectionSelected(selected,6)
                }
            },
            findFirstSelectedIndex(gapFilterItems)
        )
        // This is the number of groups, not items, that start with a selection. For example, saved
        // close_gainers and outside_day give 1 + 0 + 1 + 0 + 0 + 0 = 2.
        totalCount = closeCount + sameOpenCount + higherLowerCount + deliveryCount + pivotCount + gapCount
        priceActionVolumeCountTxt.text = totalCount.toString()
        Log.d("VolFragAdvSc", "addSubtractCount: $totalCount")

    }
    /**
     * Sets one group's flag from a single item's new state, then recomputes the total and displays
     * it. A section number outside 1..6 changes no flag, but the total is still recomputed and
     * shown.
     */
    @SuppressLint("SetTextI18n")
    fun setSectionSelected(selected : Boolean, section : Int){
        if(selected){
            when(section){
                // Several items in a group can report true, and the flag stays 1 either way. A
                // group's flag always equals the selected value from that group's latest click.
                1->closeCount = 1
                2->sameOpenCount = 1
                3->higherLowerCount = 1
                4->deliveryCount = 1
                5->pivotCount = 1
                6->gapCount = 1
            }
        }else{
            // A false from any item in a group clears that group's flag. This happens even if
            // other items in the list still have isSelected set to true.
            when(section){
                1->closeCount = 0
                2->sameOpenCount = 0
                3->higherLowerCount = 0
                4->deliveryCount = 0
                5->pivotCount = 0
                6->gapCount = 0
            }
        }
        // For example, with close and pivot flags at 1 and gap changing to 1, the total becomes 3
        // and the counter text shows "3".
        totalCount = closeCount + sameOpenCount + higherLowerCount + deliveryCount + pivotCount + gapCount
        priceActionVolumeCountTxt.text = totalCount.toString()
        Log.d("VolFragAdvSc", "addSubtractCount: $totalCount")
    }


    /**
     * Shows the gap list if the flag says it is hidden, and hides it otherwise. GONE also removes
     * the list's space from the layout. The flag is only correct if every visibility change for w6
     * goes through this method or through the expansion in setup.
     */
    fun toggleGapList(){
        if(!gapExpanded){
            rootView.findViewById<RecyclerView>(R.id.w6).visibility = View.VISIBLE
            gapExpanded = true
        }else{
            rootView.findViewById<RecyclerView>(R.id.w6).visibility = View.GONE
            gapExpanded = false
        }
    }

    /**
     * This has the same flag-driven show/hide behaviour as toggleGapList, but for the Wd list and
     * pivotExpanded.
     */
    fun togglePivotList(){
        if(!pivotExpanded){
            rootView.findViewById<RecyclerView>(R.id.Wd).visibility = View.VISIBLE
            pivotExpanded = true
        }else{
            rootView.findViewById<RecyclerView>(R.id.Wd).visibility = View.GONE
            pivotExpanded = false
        }
    }

    /**
     * This has the same flag-driven show/hide behaviour, for the ct list and deliveryExpanded.
     */
    fun toggleDeliveryList(){
        if(!deliveryExpanded){
            rootView.findViewById<RecyclerView>(R.id.ct).visibility = View.VISIBLE
            deliveryExpanded = true
        }else{
            rootView.findViewById<RecyclerView>(R.id.ct).visibility = View.GONE
            deliveryExpanded = false
        }
    }

    /**
     * This has the same flag-driven show/hide behaviour, for the G1 list and higherLowerExpanded.
     */
    fun toggleHigherLowerList(){
        if(!higherLowerExpanded){
            rootView.findViewById<RecyclerView>(R.id.G1).visibility = View.VISIBLE
            higherLowerExpanded = true
        }else{
            rootView.findViewById<RecyclerView>(R.id.G1).visibility = View.GONE
            higherLowerExpanded = false
        }
    }

    /**
     * This has the same flag-driven show/hide behaviour, for the hd list and sameOpenExpanded.
     */
    fun toggleSameOpenList(){
        if(!sameOpenExpanded){
            rootView.findViewById<RecyclerView>(R.id.hd).visibility = View.VISIBLE
            sameOpenExpanded = true
        }else{
            rootView.findViewById<RecyclerView>(R.id.hd).visibility = View.GONE
            sameOpenExpanded = false
        }
    }

    /**
     * This has the same flag-driven show/hide behaviour, for the he list and closeExpanded.
     */
    fun toggleCloseList(){
        if(!closeExpanded){
            rootView.findViewById<RecyclerView>(R.id.he).visibility = View.VISIBLE
            closeExpanded = true
        }else{
            rootView.findViewById<RecyclerView>(R.id.he).visibility = View.GONE
            closeExpanded = false
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is not an AppCompatActivity, so this
        // fragment can only be attached to one.
        act = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns true if at least one item in the list has isSelected set, and false for an empty
     * list. The result decides whether a group starts expanded and counted, and it is also passed
     * to the adapter.
     */
    fun hasAnySelected(array: ArrayList<AdvanceStockScreenerFilterItemModel>) : Boolean{
        var contains = false
        array.forEach {
            if(it.isSelected){
                contains = true
                return@forEach
            }
        }
        return contains
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_price_action_volume_adv_sc, container, false)
        // The view is fully wired, including the counter text in the activity, before it is
        // returned to the fragment manager.
        setUpRootView(view)
        return view
    }

    /**
     * Returns the position of the first selected item, or -10 if the list is empty or nothing is
     * selected. For example, selections [false, true, true] give 1.
     */
    fun findFirstSelectedIndex(array: ArrayList<AdvanceStockScreenerFilterItemModel>) : Int{
        var selectedIndex = -10
        array.forEachIndexed { index, volumeSelect ->
            if(volumeSelect.isSelected){
                selectedIndex = index
                // forEachIndexed is inline, so this return exits findFirstSelectedIndex itself on
                // the first match, and later selected items are never reached.
                return selectedIndex
            }
        }
        return selectedIndex
    }
}
