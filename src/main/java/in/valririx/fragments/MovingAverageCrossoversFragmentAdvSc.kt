/*
 * Shows an advanced stock screener's moving-average filters as eleven expandable lists of
 * selectable options. Their starting state is read from the filter JSON returned by
 * Constants.getAdvScreenerFilterJson(). onCreateView inflates the layout and calls bindViews.
 * bindViews wires the list headers and the two tab buttons to static helpers in the companion
 * object, then calls populateFilterItems, which builds every list, its adapter and its click
 * callback. The callbacks of the five crossover lists (group ids 1–5) and the five day-range lists
 * (ids 11–15) clear whichever other list of the same family was active, while the two-item
 * narrow-range list stands alone. Three 0-or-1 counters, one per family, are summed into a number
 * written to a TextView owned by the host activity.
 */
package `in`.valririx.fragments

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
import `in`.valririx.R
import `in`.valririx.adapter.AdvScreenerFilterRadiosListAdapter
import `in`.valririx.model.AdvanceStockScreenerFilterItemModel
import `in`.valririx.utils.Constants
import kotlinx.android.synthetic.main.fragment_moving_avarage_crossovers_adv_sc.*
import kotlinx.android.synthetic.main.fragment_moving_avarage_crossovers_adv_sc.view.*
import org.jetbrains.anko.backgroundResource
import org.json.JSONObject

@Suppress("NAME_SHADOWING")
class MovingAverageCrossoversFragmentAdvSc: Fragment() {

    /**
     * Sum of the three family counters, recomputed by updateSelectionCount, so it stays between 0
     * and 3.
     */
    private var totalSelectedCount = 0

    private var defaultSelectedCount = 0
    /**
     * Returned by findFirstSelectedIndex when a list has no selected item; used for all eleven
     * lists, not only the crossover ones.
     */
    private var defaultCrossoverIndex = -10

    /**
     * Holds crossoverGroup as it was just before a crossover click, so the callback can tell
     * whether the click moved to a different list. The -10 start value is overwritten before it is
     * first read.
     */
    var previousCrossoverGroup = -10
    /**
     * Same role as previousCrossoverGroup, but for the day-range family (ids 11–15).
     */
    var previousRangeGroup = -10

    /**
     * Set to 6 when the narrow-range list starts with a selection; no callback compares or clears
     * by this id.
     */
    private var narrowDaysGroup = -2
    /**
     * Id (1–5) of the crossover list that last received a click or started with a selection. -2
     * means none, and it matches no branch of clearCrossoverGroupSelection, so clearing it does
     * nothing.
     */
    var crossoverGroup = -2
    /**
     * Id (11–15) of the active day-range list. -2 means none and is ignored by
     * clearRangeGroupSelection.
     */
    var rangeGroup = -2

    /**
     * Each family counter is a 0/1 flag for "this family has a selection", not a number of
     * selected items; updateSelectionCount assigns rather than adds.
     */
    private var narrowSelectedCount = 0
    private var rangeSelectedCount = 0
    private var crossoverSelectedCount = 0


    /**
     * Each expanded flag mirrors whether its recycler is visible. The toggle helpers choose show
     * or hide from the flag alone, so a flag out of step with the view makes the next tap do the
     * opposite of what the user sees.
     */
    private var closeSmaExpanded = false
    private var closeEmaExpanded = false

    private var smaCrossExpanded = false
    private var emaCrossExpanded = false

    private var emaSmaExpanded = false

    private var narrowDaysExpanded = false

    private var fiveDaysExpanded = false
    private var twentyDaysExpanded = false
    private var fiftyDaysExpanded = false
    private var hundredDaysExpanded = false
    private var twoHundredDaysExpanded = false

    /**
     * The inflated fragment layout. It is assigned at the start of bindViews, before
     * populateFilterItems reads it.
     */
    private lateinit var rootView: View
    /**
     * Host activity, captured in onAttach. It is the context for adapters and layout managers and
     * the place where the count TextView is looked up.
     */
    private lateinit var activity: AppCompatActivity
    /**
     * Belongs to the activity's layout, not this fragment's, so every family shares one displayed
     * total.
     */
    lateinit var movingAverageCountTxt: TextView

    /**
     * The cast throws ClassCastException unless the host is an AppCompatActivity. onAttach runs
     * before onCreateView, so activity is ready when bindViews needs it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity  = context as AppCompatActivity
    }

    /**
     * Inflates without attaching to the container and binds inside apply, so all listeners and
     * adapters are in place before the view is returned to the framework.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_moving_avarage_crossovers_adv_sc,container,false).apply {


            bindViews(this)


        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Order matters here. rootView must be set before populateFilterItems touches the recyclers,
     * and filterJson must be loaded before the items read their flags from it.
     */
    private  fun bindViews(flowerView: View){

        rootView = flowerView
        // Looked up in the activity because the fragment's view is not attached to any parent yet
        // at this point.
        movingAverageCountTxt = activity.findViewById(R.id.movingAverageCountTxt)

        // Shows the counter before populateFilterItems runs; that counter is 0 then, and the text
        // is replaced at the end of populateFilterItems.
        movingAverageCountTxt.setText(crossoverSelectedCount.toString())

        // Crossover headers pass the inflated root to their helper; the range headers below pass
        // only the fragment and let the helper find the recycler itself.
        flowerView.closeCrossingSmaTxt.setOnClickListener { clickCloseSmaToggle(this , flowerView , it) }
        flowerView.closeCrossingEmaTxt.setOnClickListener { clickCloseEmaToggle(this , flowerView , it) }
        flowerView.smaCrossingSmaTxt.setOnClickListener { clickSmaCrossingSmaToggle(this , flowerView , it) }
        flowerView.emaCrossingEmaTxt.setOnClickListener { clickEmaCrossingEmaToggle(this , flowerView , it) }
        flowerView.emaCrossingSmaTxt.setOnClickListener { clickEmaSmaToggle(this , flowerView , it) }
        flowerView.narrowDaysRangeTxt.setOnClickListener { clickNarrowDaysToggle(this , it) }
        flowerView.fiveDaysRangeTxt.setOnClickListener { clickFiveDaysToggle(this , it) }
        flowerView.twentyDaysRangeTxt.setOnClickListener { clickTwentyDaysToggle(this , it) }
        flowerView.fiftyDaysRangeTxt.setOnClickListener { clickFiftyDaysToggle(this , it) }
        flowerView.hundredDaysRangeTxt.setOnClickListener { clickHundredDaysToggle(this , it) }
        flowerView.twoHundredDaysRangeTxt.setOnClickListener { clickTwoHundredDaysToggle(this , it) }
        // The two tab buttons switch between the crossover panel and the range-breakout panel.
        flowerView.crossOversBtn.setOnClickListener { clickShowCrossOvers(flowerView , it) }
        flowerView.rangeBreakoutsBtn.setOnClickListener { clickShowRangeBreakouts(flowerView , it) }

        // Reloaded each time the view is built, so a recreated view starts from whatever JSON
        // Constants returns at that moment.
        filterJson = Constants.getAdvScreenerFilterJson()
        populateFilterItems()


    }


    /**
     * The helpers take the fragment as a parameter and, being inside the same class, can read and
     * write its private flags and call its private methods.
     */
    companion object{
        /**
         * Creates the fragment without arguments; all of its state comes from the filter JSON in
         * bindViews.
         */
        fun newInstance () = MovingAverageCrossoversFragmentAdvSc()

        /**
         * Each click* function only forwards to a private helper below.
         */
        fun clickEmaSmaToggle(context: MovingAverageCrossoversFragmentAdvSc, rootView: View, it: View) {
            toggleEmaSmaList(
                context ,
                rootView ,
                it
            )
        }

        fun clickFiveDaysToggle(context: MovingAverageCrossoversFragmentAdvSc , it: View) {
            toggleFiveDaysList(context , it)
        }

        fun clickEmaCrossingEmaToggle(context: MovingAverageCrossoversFragmentAdvSc, rootView: View, it: View) {
            toggleEmaCrossingEmaList(
                context ,
                rootView ,
                it
            )
        }

        fun clickTwentyDaysToggle(context: MovingAverageCrossoversFragmentAdvSc , it: View) {
            toggleTwentyDaysList(context , it)
        }

        /**
         * Forwards a tab tap to showCrossOversPanel.
         */
        fun clickShowCrossOvers(rootView: View , it: View) {
            showCrossOversPanel(rootView , it)
        }

        fun clickCloseSmaToggle(context: MovingAverageCrossoversFragmentAdvSc, rootView: View, it: View) {
            toggleCloseSmaList(
                context ,
                rootView ,
                it
            )
        }

        fun clickSmaCrossingSmaToggle(context: MovingAverageCrossoversFragmentAdvSc, rootView: View, it: View) {

            toggleSmaCrossingSmaList(
                context ,
                rootView ,
                it
            )

        }

        fun clickNarrowDaysToggle(context: MovingAverageCrossoversFragmentAdvSc , it: View) {
            toggleNarrowDaysList(
                context ,
                it
            )
        }

        fun clickCloseEmaToggle(context: MovingAverageCrossoversFragmentAdvSc, rootView: View, it: View) {
            toggleCloseEmaList(
                context ,
                rootView ,
                it
            )
        }

        fun clickFiftyDaysToggle(context: MovingAverageCrossoversFragmentAdvSc , it: View) {
            toggleFiftyDaysList(context , it)
        }

        fun clickTwoHundredDaysToggle(context: MovingAverageCrossoversFragmentAdvSc , it: View) {
            toggleTwoHundredDaysList(context , it)
        }

        fun clickShowRangeBreakouts(rootView: View , it: View) {
            showRangeBreakoutsPanel(rootView , it)
        }

        fun clickHundredDaysToggle(context: MovingAverageCrossoversFragmentAdvSc , it: View) {
            toggleHundredDaysList(context , it)
        }

        /**
         * Public path to the private clearRangeGroupSelection, used by the range callbacks. An id
         * outside 11–15 does nothing.
         */
        fun resetRangeGroupSelection (context: MovingAverageCrossoversFragmentAdvSc , itemIndex: Int) {
            context.clearRangeGroupSelection(itemIndex)
        }


        /**
         * The two panels are exclusive: one is VISIBLE and the other GONE. Setting
         * backgroundResource to 0 removes the other tab's highlight background.
         */
        private fun showCrossOversPanel (rootView: View , it: View) {

            rootView.crossOversLayout.visibility = View.VISIBLE
            rootView.rangeBreakoutsLayout.visibility = View.GONE
            rootView.crossOversBtn.backgroundResource = R.drawable.bg_adv_tab_selected
            rootView.rangeBreakoutsBtn.backgroundResource = 0

        }

        /**
         * Mirror of showCrossOversPanel with the roles of the panels and buttons swapped.
         */
        private fun showRangeBreakoutsPanel (rootView: View , it: View) {

            rootView.crossOversLayout.visibility = View.GONE
            rootView.rangeBreakoutsLayout.visibility = View.VISIBLE
            rootView.rangeBreakoutsBtn.backgroundResource = R.drawable.bg_adv_tab_selected
            rootView.crossOversBtn.backgroundResource = 0

        }

        /**
         * The flag is read once into a local, then the visibility and the flag are flipped
         * together, so each tap alternates show and hide.
         */
        private fun toggleEmaSmaList(context: MovingAverageCrossoversFragmentAdvSc , rootView: View , it: View){
            var emaSmaExpanded = context.emaSmaExpanded
            if (!emaSmaExpanded) {
                context.emaSmaExpanded = true

                rootView.emaCrossingSmaRecycler.visibility = View.VISIBLE

            } else {

                rootView.emaCrossingSmaRecycler.visibility = View.GONE
                context.emaSmaExpanded = false

            }
        }

        /**
         * The range toggles reach their recycler through the fragment's synthetic property, which
         * resolves it in the fragment's current view. Clicks arrive after onCreateView has
         * returned, so this is the same view that populateFilterItems configured.
         */
        private fun toggleFiveDaysList ( context: MovingAverageCrossoversFragmentAdvSc , it: View) {
            if (!context.fiveDaysExpanded) {
                context.fiveDaysRangeRecycler.visibility = View.VISIBLE
                context.fiveDaysExpanded = true
            } else {

                context.fiveDaysRangeRecycler.visibility = View.GONE
                context.fiveDaysExpanded = false
            }
        }

        /**
         * Same flip as toggleEmaSmaList, for the twelve-item EMA-versus-EMA list.
         */
        private fun toggleEmaCrossingEmaList(context: MovingAverageCrossoversFragmentAdvSc , rootView: View , it: View){

            val emaCrossExpanded = context.emaCrossExpanded

            if (!emaCrossExpanded) {
                context.emaCrossExpanded = true
                rootView.emaCrossingEmaRecycler.visibility = View.VISIBLE

            } else {

                rootView.emaCrossingEmaRecycler.visibility = View.GONE
                context.emaCrossExpanded = false

            }
        }

        /**
         * Same flip as toggleFiveDaysList, for the twenty-day range list.
         */
        private fun toggleTwentyDaysList ( context: MovingAverageCrossoversFragmentAdvSc , it: View) {

            if (!context.twentyDaysExpanded) {
                context.twentyDaysRangeRecycler.visibility = View.VISIBLE
                context.twentyDaysExpanded = true
            } else {

                context.twentyDaysRangeRecycler.visibility = View.GONE
                context.twentyDaysExpanded = false
            }
        }

        /**
         * Reads the flag directly instead of copying it to a local; the effect is the same
         * show-or-hide flip.
         */
        private fun toggleCloseSmaList (context: MovingAverageCrossoversFragmentAdvSc , rootView: View , it: View) {

            if (!context.closeSmaExpanded) {

                rootView.closeCrossingSmaRecycler.visibility = View.VISIBLE
                context.closeSmaExpanded = true

            } else {

                rootView.closeCrossingSmaRecycler.visibility = View.GONE
                context.closeSmaExpanded = false

            }
        }

        /**
         * Same flip for the ten-item SMA-versus-SMA list.
         */
        private fun toggleSmaCrossingSmaList(context: MovingAverageCrossoversFragmentAdvSc , rootView: View , it: View){

            val smaCrossExpanded = context.smaCrossExpanded

            if (!smaCrossExpanded) {

                context.smaCrossExpanded = true
                rootView.smaCrossingSmaRecycler.visibility = View.VISIBLE

            } else {

                rootView.smaCrossingSmaRecycler.visibility = View.GONE
                context.smaCrossExpanded = false

            }

        }

        /**
         * Same flip for the two-item narrow-range list; it also uses the fragment's own synthetic
         * view lookup.
         */
        private fun toggleNarrowDaysList(context: MovingAverageCrossoversFragmentAdvSc , it: View){

            val narrowDaysExpanded = context.narrowDaysExpanded

            if (!narrowDaysExpanded) {

                context.narrowDaysRangeRecycler.visibility = View.VISIBLE
                context.narrowDaysExpanded = true

            } else {

                context.narrowDaysRangeRecycler.visibility = View.GONE
                context.narrowDaysExpanded = false

            }

        }

        /**
         * Here the flag is set before the view changes; the order makes no difference, since
         * nothing reads the flag in between.
         */
        private fun toggleCloseEmaList(context: MovingAverageCrossoversFragmentAdvSc , rootView: View , it: View) {

            val closeEmaExpanded = context.closeEmaExpanded

            if (!closeEmaExpanded) {

                context.closeEmaExpanded = true

                rootView.closeCrossingEmaRecycler.visibility = View.VISIBLE


            } else {

                rootView.closeCrossingEmaRecycler.visibility = View.GONE
                context.closeEmaExpanded = false

            }
        }

        /**
         * Same flip for the fifty-day range list.
         */
        private fun toggleFiftyDaysList ( context: MovingAverageCrossoversFragmentAdvSc , it: View) {
            if (!context.fiftyDaysExpanded) {
                context.fiftyDaysRangeRecycler.visibility = View.VISIBLE
                context.fiftyDaysExpanded = true
            } else {

                context.fiftyDaysRangeRecycler.visibility = View.GONE
                context.fiftyDaysExpanded = false
            }
        }

        /**
         * Same flip for the two-hundred-day range list.
         */
        private fun toggleTwoHundredDaysList ( context: MovingAverageCrossoversFragmentAdvSc , it: View) {
            if (!context.twoHundredDaysExpanded) {
                context.twoHundredDaysRangeRecycler.visibility = View.VISIBLE
                context.twoHundredDaysExpanded = true
            } else {

                context.twoHundredDaysRangeRecycler.visibility = View.GONE
                context.twoHundredDaysExpanded = false
            }
        }

        /**
         * Same flip for the hundred-day range list.
         */
        private fun toggleHundredDaysList ( context: MovingAverageCrossoversFragmentAdvSc , it: View) {
            if (!context.hundredDaysExpanded) {
                context.hundredDaysRangeRecycler.visibility = View.VISIBLE
                context.hundredDaysExpanded = true
            } else {

                context.hundredDaysRangeRecycler.visibility = View.GONE
                context.hundredDaysExpanded = false
            }
        }


    }


    /**
     * These adapters are assigned only in populateFilterItems. The clear methods call them, and
     * touching one before assignment throws UninitializedPropertyAccessException. The callbacks
     * that trigger clearing are created in that same method, so by then every adapter exists.
     */
    private lateinit var hundredDaysAdapter: AdvScreenerFilterRadiosListAdapter
    private lateinit var fiftyDaysAdapter: AdvScreenerFilterRadiosListAdapter
    private lateinit var twentyDaysAdapter: AdvScreenerFilterRadiosListAdapter
    private lateinit var fiveDaysAdapter: AdvScreenerFilterRadiosListAdapter

    private lateinit var narrowDaysAdapter: AdvScreenerFilterRadiosListAdapter

    private lateinit var emaSmaAdapter: AdvScreenerFilterRadiosListAdapter
    private lateinit var emaCrossAdapter: AdvScreenerFilterRadiosListAdapter
    private lateinit var smaCrossAdapter: AdvScreenerFilterRadiosListAdapter

    private lateinit var closeEmaAdapter: AdvScreenerFilterRadiosListAdapter
    private lateinit var closeSmaAdapter: AdvScreenerFilterRadiosListAdapter

    private lateinit var twoHundredDaysAdapter: AdvScreenerFilterRadiosListAdapter

    /**
     * Empty until bindViews replaces it; with this default, every optBoolean lookup would give
     * false.
     */
    private var filterJson =
        JSONObject()

    /**
     * Each list is created once and refilled in place by populateFilterItems. The same instance is
     * handed to its adapter and edited by the callbacks and clear methods, so all three see the
     * same selection flags.
     */
    val closeSmaItems =
        ArrayList<AdvanceStockScreenerFilterItemModel>()

    val closeEmaItems =
        ArrayList<AdvanceStockScreenerFilterItemModel>()

    val smaCrossItems =
        ArrayList<AdvanceStockScreenerFilterItemModel>()

    val emaCrossItems =
        ArrayList<AdvanceStockScreenerFilterItemModel>()

    val emaSmaItems =
        ArrayList<AdvanceStockScreenerFilterItemModel>()

    val narrowDaysItems =
        ArrayList<AdvanceStockScreenerFilterItemModel>()

    val fiveDaysItems =
        ArrayList<AdvanceStockScreenerFilterItemModel>()
    val twentyDaysItems =
        ArrayList<AdvanceStockScreenerFilterItemModel>()
    val fiftyDaysItems =
        ArrayList<AdvanceStockScreenerFilterItemModel>()
    val hundredDaysItems =
        ArrayList<AdvanceStockScreenerFilterItemModel>()
    val twoHundredDaysItems =
        ArrayList<AdvanceStockScreenerFilterItemModel>()


    /**
     * Does the same five steps for each of the eleven lists: clear the list, add items with flags
     * from filterJson, adopt an existing selection (group id, counter, expanded recycler), create
     * the adapter with its click callback, and attach it with a vertical LinearLayoutManager.
     * Finally it writes the summed count.
     */
    private fun populateFilterItems(){

        // Counters are reset so a second call does not keep stale totals. crossoverGroup and
        // rangeGroup are not reset; they change only when a list has a preselected item.
        narrowSelectedCount=0
        rangeSelectedCount=0
        crossoverSelectedCount=0

        closeSmaItems.clear()
        // Each item gets a key, a label, an icon and the flag read from filterJson under that same
        // key; a missing or non-boolean key reads as false. The order of the adds fixes the item
        // indexes that the adapter reports back.
        closeSmaItems.add(AdvanceStockScreenerFilterItemModel("_20_day_sma_below","Close Crossing 20 SMA from Below",R.drawable.ic_adv_20_day_sma_below,filterJson.optBoolean("_20_day_sma_below")))
        closeSmaItems.add(AdvanceStockScreenerFilterItemModel("_20_day_sma_above","Close Crossing 20 SMA from Above",R.drawable.ic_adv_20_day_sma_above,filterJson.optBoolean("_20_day_sma_above")))
        closeSmaItems.add(AdvanceStockScreenerFilterItemModel("_50_day_sma_below","Close Crossing 50 SMA from Below",R.drawable.ic_adv_50_day_sma_below,filterJson.optBoolean("_50_day_sma_below")))
        closeSmaItems.add(AdvanceStockScreenerFilterItemModel("_50_day_sma_above","Close Crossing 50 SMA from Above",R.drawable.ic_adv_50_day_sma_above,filterJson.optBoolean("_50_day_sma_above")))
        closeSmaItems.add(AdvanceStockScreenerFilterItemModel("_100_day_sma_below","Close Crossing 100 SMA from Below",R.drawable.ic_adv_100_day_sma_below,filterJson.optBoolean("_100_day_sma_below")))
        closeSmaItems.add(AdvanceStockScreenerFilterItemModel("_100_day_sma_above","Close Crossing 100 SMA from Above",R.drawable.ic_adv_100_day_sma_above,filterJson.optBoolean("_100_day_sma_above")))
        closeSmaItems.add(AdvanceStockScreenerFilterItemModel("_200_day_sma_below","Close Crossing 200 SMA from Below",R.drawable.ic_adv_200_day_sma_below,filterJson.optBoolean("_200_day_sma_below")))
        closeSmaItems.add(AdvanceStockScreenerFilterItemModel("_200_day_sma_above","Close Crossing 200 SMA from Above",R.drawable.ic_adv_200_day_sma_above,filterJson.optBoolean("_200_day_sma_above")))

        // A list with a preselected item becomes the active crossover group and starts expanded,
        // with the flag set so the first tap collapses it.
        if(hasAnySelected(closeSmaItems)) {
            crossoverGroup = 1
            crossoverSelectedCount=1

            rootView.closeCrossingSmaRecycler.visibility=View.VISIBLE
            closeSmaExpanded = true

        }

        // The adapter receives the activity, the list, whether any item is selected, the click
        // callback, and the index of the first selected item (-10 when none).
        closeSmaAdapter = AdvScreenerFilterRadiosListAdapter(activity , closeSmaItems,
            hasAnySelected(closeSmaItems), object : AdvScreenerFilterRadiosListAdapter.OnItemClick {

                override fun onItemClick(
                    item: Int,
                    isSelected: Boolean
                ) {
                    // Records the old group, claims id 1, clears the old list if it differs, then
                    // updates the counter and stores the new flag. Example: the first click in
                    // this list when nothing was preselected finds crossoverGroup at -2, calls
                    // clearCrossoverGroupSelection(-2), which matches no branch, then sets
                    // crossoverSelectedCount to 1.
                    Log.d("MovingAvgCrossFrag", "click:")

                    previousCrossoverGroup = crossoverGroup
                    crossoverGroup = 1

                    // Clearing the other list leaves crossoverSelectedCount alone; the count is
                    // then set by this click's own isSelected.
                    if (previousCrossoverGroup != crossoverGroup){
                        clearCrossoverGroupSelection(previousCrossoverGroup)
                    }

                    // Here the count is updated before the item flag is stored; the order has no
                    // effect, since updateSelectionCount never reads the lists.
                    updateSelectionCount(isSelected , 1)
                    closeSmaItems[item].isSelected = isSelected

                }

            }, findFirstSelectedIndex(closeSmaItems))

        // Every recycler gets its own vertical LinearLayoutManager before its adapter is attached.
        rootView.closeCrossingSmaRecycler.layoutManager = LinearLayoutManager(activity)
        rootView.closeCrossingSmaRecycler.adapter = closeSmaAdapter




        // Twelve close-versus-EMA items, built the same way as the close-versus-SMA list.
        closeEmaItems.clear()
        closeEmaItems.add(AdvanceStockScreenerFilterItemModel("_5_day_ema_below","Close Crossing 5 EMA from Below",R.drawable.ic_adv_5_day_ema_below,filterJson.optBoolean("_5_day_ema_below")))
        closeEmaItems.add(AdvanceStockScreenerFilterItemModel("_5_day_ema_above","Close Crossing 5 EMA from Above",R.drawable.ic_adv_5_day_ema_above,filterJson.optBoolean("_5_day_ema_above")))
        closeEmaItems.add(AdvanceStockScreenerFilterItemModel("_8_day_ema_below","Close Crossing 8 EMA from Below",R.drawable.ic_adv_8_day_ema_below,filterJson.optBoolean("_8_day_ema_below")))
        closeEmaItems.add(AdvanceStockScreenerFilterItemModel("_8_day_ema_above","Close Crossing 8 EMA from Above",R.drawable.ic_adv_8_day_ema_above,filterJson.optBoolean("_8_day_ema_above")))
        closeEmaItems.add(AdvanceStockScreenerFilterItemModel("_20_day_ema_below","Close Crossing 20 EMA from Below",R.drawable.ic_adv_20_day_ema_below,filterJson.optBoolean("_20_day_ema_below")))
        closeEmaItems.add(AdvanceStockScreenerFilterItemModel("_20_day_ema_above","Close Crossing 20 EMA from Above",R.drawable.ic_adv_20_day_ema_above,filterJson.optBoolean("_20_day_ema_above")))
        closeEmaItems.add(AdvanceStockScreenerFilterItemModel("_26_day_ema_below","Close Crossing 26 EMA from Below",R.drawable.ic_adv_26_day_ema_below,filterJson.optBoolean("_26_day_ema_below")))
        closeEmaItems.add(AdvanceStockScreenerFilterItemModel("_26_day_ema_above","Close Crossing 26 EMA from Above",R.drawable.ic_adv_26_day_ema_above,filterJson.optBoolean("_26_day_ema_above")))
        closeEmaItems.add(AdvanceStockScreenerFilterItemModel("_50_day_ema_below","Close Crossing 50 EMA from Below",R.drawable.ic_adv_50_day_ema_below,filterJson.optBoolean("_50_day_ema_below")))
        closeEmaItems.add(AdvanceStockScreenerFilterItemModel("_50_day_ema_above","Close Crossing 50 EMA from Above",R.drawable.ic_adv_50_day_ema_above,filterJson.optBoolean("_50_day_ema_above")))
        closeEmaItems.add(AdvanceStockScreenerFilterItemModel("_200_day_ema_below","Close Crossing 200 EMA from Below",R.drawable.ic_adv_200_day_ema_below,filterJson.optBoolean("_200_day_ema_below")))
        closeEmaItems.add(AdvanceStockScreenerFilterItemModel("_200_day_ema_above","Close Crossing 200 EMA from Above",R.drawable.ic_adv_200_day_ema_above,filterJson.optBoolean("_200_day_ema_above")))

        // Checked after the close-versus-SMA list, so if both start with a selection
        // crossoverGroup ends as 2 and list 1 is not cleared until the next crossover click.
        if(hasAnySelected(closeEmaItems)) {
            crossoverGroup = 2
            crossoverSelectedCount=1

            rootView.closeCrossingEmaRecycler.visibility=View.VISIBLE
            closeEmaExpanded = true

        }


        // Same construction as the close-versus-SMA adapter, reporting group id 2.
        closeEmaAdapter = AdvScreenerFilterRadiosListAdapter(activity , closeEmaItems,
            hasAnySelected(closeEmaItems), object : AdvScreenerFilterRadiosListAdapter.OnItemClick {

                override fun onItemClick(
                    item: Int,
                    isSelected: Boolean
                ) {
                    Log.d("MovingAvgCrossFrag", "click:")
                    Log.d("MovingAvgCrossFrag", "isSelected: $isSelected")


                    // Claims id 2 and clears the previously active crossover list if it was a
                    // different one.
                    previousCrossoverGroup = crossoverGroup
                    crossoverGroup = 2


                    if (previousCrossoverGroup != crossoverGroup){
                        clearCrossoverGroupSelection(previousCrossoverGroup)
                    }
                    // The flag is stored in the shared list before the count is updated.
                    closeEmaItems[item].isSelected = isSelected

                    updateSelectionCount(isSelected , 1)

                }

            }, findFirstSelectedIndex(closeEmaItems))

        rootView.closeCrossingEmaRecycler.layoutManager = LinearLayoutManager(activity)
        rootView.closeCrossingEmaRecycler.adapter = closeEmaAdapter




        // Ten SMA-versus-SMA items.
        smaCrossItems.clear()
        smaCrossItems.add(AdvanceStockScreenerFilterItemModel("_5_20_sma_crossover_below","5 SMA Crossing 20 SMA from Below",R.drawable.ic_adv_5_20_sma_crossover_below,filterJson.optBoolean("_5_20_sma_crossover_below")))
        smaCrossItems.add(AdvanceStockScreenerFilterItemModel("_5_20_sma_crossover_above","5 SMA Crossing 20 SMA from Above",R.drawable.ic_adv_5_20_sma_crossover_above,filterJson.optBoolean("_5_20_sma_crossover_above")))
        smaCrossItems.add(AdvanceStockScreenerFilterItemModel("_20_50_sma_crossover_below","20 SMA Crossing 50 SMA from Below",R.drawable.ic_adv_20_50_sma_crossover_below,filterJson.optBoolean("_20_50_sma_crossover_below")))
        smaCrossItems.add(AdvanceStockScreenerFilterItemModel("_20_50_sma_crossover_above","20 SMA Crossing 50 SMA from Above",R.drawable.ic_adv_20_50_sma_crossover_above,filterJson.optBoolean("_20_50_sma_crossover_above")))
        smaCrossItems.add(AdvanceStockScreenerFilterItemModel("_20_100_sma_crossover_below","20 SMA Crossing 100 SMA from Below",R.drawable.ic_adv_20_100_sma_crossover_below,filterJson.optBoolean("_20_100_sma_crossover_below")))
        smaCrossItems.add(AdvanceStockScreenerFilterItemModel("_20_100_sma_crossover_above","20 SMA Crossing 100 SMA from Above",R.drawable.ic_adv_20_100_sma_crossover_above,filterJson.optBoolean("_20_100_sma_crossover_above")))
        smaCrossItems.add(AdvanceStockScreenerFilterItemModel("_50_100_sma_crossover_below","50 SMA Crossing 100 SMA from Below",R.drawable.ic_adv_50_100_sma_crossover_below,filterJson.optBoolean("_50_100_sma_crossover_below")))
        smaCrossItems.add(AdvanceStockScreenerFilterItemModel("_50_100_sma_crossover_above","50 SMA Crossing 100 SMA from Above",R.drawable.ic_adv_50_cross_100_sma_above,filterJson.optBoolean("_50_100_sma_crossover_above")))
        smaCrossItems.add(AdvanceStockScreenerFilterItemModel("_50_200_sma_crossover_below","50 SMA Crossing 200 SMA from Below",R.drawable.ic_adv_50_200_sma_crossover_below,filterJson.optBoolean("_50_200_sma_crossover_below")))
        smaCrossItems.add(AdvanceStockScreenerFilterItemModel("_50_200_sma_crossover_above","50 SMA Crossing 200 SMA from Above",R.drawable.ic_adv_50_200_sma_crossover_above,filterJson.optBoolean("_50_200_sma_crossover_above")))


        // Preselection checks run in id order, so the last preselected crossover list wins.
        // Example: JSON with _20_day_sma_below and _5_20_sma_crossover_below both true leaves
        // crossoverGroup at 3, with both lists expanded and the counter at 1.
        if(hasAnySelected(smaCrossItems)) {
            crossoverGroup = 3
            crossoverSelectedCount=1

            rootView.smaCrossingSmaRecycler.visibility=View.VISIBLE
            smaCrossExpanded = true

        }


        // Same construction, reporting group id 3.
        smaCrossAdapter = AdvScreenerFilterRadiosListAdapter(activity , smaCrossItems,
            hasAnySelected(smaCrossItems), object : AdvScreenerFilterRadiosListAdapter.OnItemClick {

                override fun onItemClick(
                    item: Int,
                    isSelected: Boolean
                ) {
                    Log.d("MovingAvgCrossFrag", "click:")

                    // Claims id 3 for the crossover family.
                    previousCrossoverGroup = crossoverGroup
                    crossoverGroup = 3


                    if (previousCrossoverGroup != crossoverGroup){
                        clearCrossoverGroupSelection(previousCrossoverGroup)
                    }

                    smaCrossItems[item].isSelected = isSelected
                    updateSelectionCount(isSelected , 1)
                }

            }, findFirstSelectedIndex(smaCrossItems))

        rootView.smaCrossingSmaRecycler.layoutManager = LinearLayoutManager(activity)
        rootView.smaCrossingSmaRecycler.adapter = smaCrossAdapter




        // Twelve EMA-versus-EMA items.
        emaCrossItems.clear()
        emaCrossItems.add(AdvanceStockScreenerFilterItemModel("_5_20_ema_crossover_below","5 EMA Crossing 20 EMA from Below",R.drawable.ic_adv_5_20_ema_crossover_below,filterJson.optBoolean("_5_20_ema_crossover_below")))
        emaCrossItems.add(AdvanceStockScreenerFilterItemModel("_5_20_ema_crossover_above","5 EMA Crossing 20 EMA from Above",R.drawable.ic_adv_5_20_ema_crossover_above,filterJson.optBoolean("_5_20_ema_crossover_above")))
        emaCrossItems.add(AdvanceStockScreenerFilterItemModel("_8_20_ema_crossover_below","8 EMA Crossing 20 EMA from Below",R.drawable.ic_adv_8_20_ema_crossover_below,filterJson.optBoolean("_8_20_ema_crossover_below")))
        emaCrossItems.add(AdvanceStockScreenerFilterItemModel("_8_20_ema_crossover_above","8 EMA Crossing 20 EMA from Above",R.drawable.ic_adv_8_20_ema_crossover_above,filterJson.optBoolean("_8_20_ema_crossover_above")))
        emaCrossItems.add(AdvanceStockScreenerFilterItemModel("_12_26_ema_crossover_below","12 EMA Crossing 26 EMA from Below",R.drawable.ic_adv_12_26_ema_crossover_below,filterJson.optBoolean("_12_26_ema_crossover_below")))
        emaCrossItems.add(AdvanceStockScreenerFilterItemModel("_12_26_ema_crossover_above","12 EMA Crossing 26 EMA from Above",R.drawable.ic_adv_12_26_ema_crossover_above,filterJson.optBoolean("_12_26_ema_crossover_above")))
        emaCrossItems.add(AdvanceStockScreenerFilterItemModel("_9_30_ema_crossover_below","9 EMA Crossing 30 EMA from Below",R.drawable.ic_adv_9_30_ema_crossover_below,filterJson.optBoolean("_9_30_ema_crossover_below")))
        emaCrossItems.add(AdvanceStockScreenerFilterItemModel("_9_30_ema_crossover_above","9 EMA Crossing 30 EMA from Above",R.drawable.ic_adv_9_30_ema_crossover_above,filterJson.optBoolean("_9_30_ema_crossover_above")))
        emaCrossItems.add(AdvanceStockScreenerFilterItemModel("_20_50_ema_crossover_below","20 EMA Crossing 50 EMA from Below",R.drawable.ic_adv_20_50_ema_crossover_below,filterJson.optBoolean("_20_50_ema_crossover_below")))
        emaCrossItems.add(AdvanceStockScreenerFilterItemModel("_20_50_ema_crossover_above","20 EMA Crossing 50 EMA from Above",R.drawable.ic_adv_20_50_ema_crossover_above,filterJson.optBoolean("_20_50_ema_crossover_above")))
        emaCrossItems.add(AdvanceStockScreenerFilterItemModel("_50_200_ema_crossover_below","50 EMA Crossing 200 EMA from Below",R.drawable.ic_adv_50_200_ema_crossover_below,filterJson.optBoolean("_50_200_ema_crossover_below")))
        emaCrossItems.add(AdvanceStockScreenerFilterItemModel("_50_200_ema_crossover_above","50 EMA Crossing 200 EMA from Above",R.drawable.ic_adv_50_200_ema_crossover_above,filterJson.optBoolean("_50_200_ema_crossover_above")))


        // Overrides any earlier preselected crossover id with 4.
        if(hasAnySelected(emaCrossItems)) {
            crossoverGroup = 4
            crossoverSelectedCount=1

            rootView.emaCrossingEmaRecycler.visibility=View.VISIBLE
            emaCrossExpanded = true

        }


        // Same construction, reporting group id 4.
        emaCrossAdapter = AdvScreenerFilterRadiosListAdapter(activity , emaCrossItems,
            hasAnySelected(emaCrossItems), object : AdvScreenerFilterRadiosListAdapter.OnItemClick {

                override fun onItemClick(item: Int, isSelected: Boolean) {
                    Log.d("MovingAvgCrossFrag", "click:")

                    // Claims id 4 and clears the previous crossover list when it differs.
                    previousCrossoverGroup = crossoverGroup
                    crossoverGroup = 4


                    if (previousCrossoverGroup != crossoverGroup){
                        clearCrossoverGroupSelection(previousCrossoverGroup)
                    }

                    emaCrossItems[item].isSelected = isSelected
                    updateSelectionCount(isSelected, 1)
                }

            }, findFirstSelectedIndex(emaCrossItems))

        rootView.emaCrossingEmaRecycler.layoutManager = LinearLayoutManager(activity)
        rootView.emaCrossingEmaRecycler.adapter = emaCrossAdapter




        // Six EMA-versus-SMA items.
        emaSmaItems.clear()
        emaSmaItems.add(AdvanceStockScreenerFilterItemModel("ema5_sma20_cross_below","5 EMA Crossing 20 SMA from Below",R.drawable.ic_adv_ema5_sma20_cross_below,filterJson.optBoolean("ema5_sma20_cross_below")))
        emaSmaItems.add(AdvanceStockScreenerFilterItemModel("ema5_sma20_cross_above","5 EMA Crossing 20 SMA from Above",R.drawable.ic_adv_ema5_sma20_cross_above,filterJson.optBoolean("ema5_sma20_cross_above")))
        emaSmaItems.add(AdvanceStockScreenerFilterItemModel("ema20_sma50_cross_below","20 EMA Crossing 50 SMA from Below",R.drawable.ic_adv_ema20_sma50_cross_below,filterJson.optBoolean("ema20_sma50_cross_below")))
        emaSmaItems.add(AdvanceStockScreenerFilterItemModel("ema20_sma50_cross_above","20 EMA Crossing 50 SMA from Above",R.drawable.ic_adv_ema20_sma50_cross_above,filterJson.optBoolean("ema20_sma50_cross_above")))
        emaSmaItems.add(AdvanceStockScreenerFilterItemModel("ema50_sma100_cross_below","50 EMA Crossing 100 SMA from Below",R.drawable.ic_adv_ema50_sma100_cross_below,filterJson.optBoolean("ema50_sma100_cross_below")))
        emaSmaItems.add(AdvanceStockScreenerFilterItemModel("ema50_sma100_cross_above","50 EMA Crossing 100 SMA from Above",R.drawable.ic_adv_50_cross_100_sma_above,filterJson.optBoolean("ema50_sma100_cross_above")))

        // Last crossover check, so a preselection here always leaves crossoverGroup at 5.
        if(hasAnySelected(emaSmaItems)) {
            crossoverGroup = 5
            crossoverSelectedCount=1

            rootView.emaCrossingSmaRecycler.visibility=View.VISIBLE
            emaSmaExpanded = true

        }


        // Same construction, reporting group id 5.
        emaSmaAdapter = AdvScreenerFilterRadiosListAdapter(activity , emaSmaItems,
            hasAnySelected(emaSmaItems), object : AdvScreenerFilterRadiosListAdapter.OnItemClick {

                override fun onItemClick(item: Int, isSelected: Boolean) {
                    Log.d("MovingAvgCrossFrag", "click:")

                    // Claims id 5; clicking a list that is already active skips clearing.
                    previousCrossoverGroup = crossoverGroup
                    crossoverGroup = 5


                    if (previousCrossoverGroup != crossoverGroup){
                        clearCrossoverGroupSelection(previousCrossoverGroup)
                    }

                    emaSmaItems[item].isSelected = isSelected
                    updateSelectionCount(isSelected, 1)


                }

            }, findFirstSelectedIndex(emaSmaItems))

        rootView.emaCrossingSmaRecycler.layoutManager = LinearLayoutManager(activity)
        rootView.emaCrossingSmaRecycler.adapter = emaSmaAdapter





        // Two narrow-range items.
        narrowDaysItems.clear()
        narrowDaysItems.add(AdvanceStockScreenerFilterItemModel("nr4","NR4 Day",R.drawable.ic_adv_nr4,filterJson.optBoolean("nr4")))
        narrowDaysItems.add(AdvanceStockScreenerFilterItemModel("nr7","NR7 Day",R.drawable.ic_adv_nr7,filterJson.optBoolean("nr7")))

        // Sets the narrow family's counter and expands its list when either item starts selected.
        if(hasAnySelected(narrowDaysItems)) {
            narrowDaysGroup = 6
            narrowSelectedCount=1

            rootView.narrowDaysRangeRecycler.visibility=View.VISIBLE
            narrowDaysExpanded = true

        }

        // This callback clears no other list; it only stores the flag and updates the narrow
        // counter.
        narrowDaysAdapter = AdvScreenerFilterRadiosListAdapter(activity , narrowDaysItems,
            hasAnySelected(narrowDaysItems), object : AdvScreenerFilterRadiosListAdapter.OnItemClick {

                override fun onItemClick(item: Int, isSelected: Boolean) {
                    Log.d("MovingAvgCrossFrag", "click:")

                    narrowDaysItems[item].isSelected = isSelected
                    // Group type 2 drives narrowSelectedCount.
                    updateSelectionCount(isSelected, 2)



                }

            }, findFirstSelectedIndex(narrowDaysItems))

        rootView.narrowDaysRangeRecycler.layoutManager = LinearLayoutManager(activity)
        rootView.narrowDaysRangeRecycler.adapter = narrowDaysAdapter






        // Six five-day range items, the first of the range-breakout family.
        fiveDaysItems.clear()
        fiveDaysItems.add(AdvanceStockScreenerFilterItemModel("_5_days_high_above","Close Above 5 Day Range",R.drawable.ic_adv_5_days_high_above,filterJson.optBoolean("_5_days_high_above")))
        fiveDaysItems.add(AdvanceStockScreenerFilterItemModel("_5_days_high_below","Close Below 5 Day Range",R.drawable.ic_adv_5_days_high_below,filterJson.optBoolean("_5_days_high_below")))
        fiveDaysItems.add(AdvanceStockScreenerFilterItemModel("_5_days_high_2_above","Close Above 5 Day Range for Last 2 Days",R.drawable.ic_adv_5_days_high_2_above,filterJson.optBoolean("_5_days_high_2_above")))
        fiveDaysItems.add(AdvanceStockScreenerFilterItemModel("_5_days_high_2_below","Close Below 5 Day Range for Last 2 Days",R.drawable.ic_adv_5_days_high_2_below,filterJson.optBoolean("_5_days_high_2_below")))
        fiveDaysItems.add(AdvanceStockScreenerFilterItemModel("new_5_days_high_above","Close New High Above 5 Day Range",R.drawable.ic_adv_new_5_days_high_above,filterJson.optBoolean("new_5_days_high_above")))
        fiveDaysItems.add(AdvanceStockScreenerFilterItemModel("new_5_days_low_below","Close New Low Below 5 Day Range",R.drawable.ic_adv_new_5_days_low_below,filterJson.optBoolean("new_5_days_low_below")))


        // Range ids run 11–15 and are checked in order, so a later preselected range list replaces
        // this id.
        if(hasAnySelected(fiveDaysItems)) {
            rangeGroup = 11
            rangeSelectedCount=1

            rootView.fiveDaysRangeRecycler.visibility=View.VISIBLE
            fiveDaysExpanded = true

        }

        // Same construction as the crossover adapters, but the callback clears through the
        // companion's resetRangeGroupSelection.
        fiveDaysAdapter = AdvScreenerFilterRadiosListAdapter(activity , fiveDaysItems,
            hasAnySelected(fiveDaysItems), object : AdvScreenerFilterRadiosListAdapter.OnItemClick {

                override fun onItemClick(item: Int, isSelected: Boolean) {
                    Log.d("MovingAvgCrossFrag", "click:")


                    // Records the old range id and claims 11.
                    previousRangeGroup = rangeGroup
                    rangeGroup = 11

                    if (previousRangeGroup != rangeGroup){

                        // this@ names the fragment, because inside the anonymous listener a plain
                        // this would be the listener object.
                        resetRangeGroupSelection(
                            this@MovingAverageCrossoversFragmentAdvSc ,
                            previousRangeGroup
                        )
                    }


                    fiveDaysItems[item].isSelected = isSelected
                    // Group type 3 drives rangeSelectedCount, shared by all five range lists.
                    updateSelectionCount(isSelected, 3)


                }

            }, findFirstSelectedIndex(fiveDaysItems))

        rootView.fiveDaysRangeRecycler.layoutManager = LinearLayoutManager(activity)
        rootView.fiveDaysRangeRecycler.adapter = fiveDaysAdapter






        // Six twenty-day range items.
        twentyDaysItems.clear()
        twentyDaysItems.add(AdvanceStockScreenerFilterItemModel("_20_days_high_above","Close Above 20 Day Range",R.drawable.ic_adv_20_days_high_above,filterJson.optBoolean("_20_days_high_above")))
        twentyDaysItems.add(AdvanceStockScreenerFilterItemModel("_20_days_high_below","Close Below 20 Day Range",R.drawable.ic_adv_20_days_high_below,filterJson.optBoolean("_20_days_high_below")))
        twentyDaysItems.add(AdvanceStockScreenerFilterItemModel("_20_days_high_2_above","Close Above 20 Day Range for Last 2 Days",R.drawable.ic_adv_days_range_2_above,filterJson.optBoolean("_20_days_high_2_above")))
        twentyDaysItems.add(AdvanceStockScreenerFilterItemModel("_20_days_high_2_below","Close Below 20 Day Range for Last 2 Days",R.drawable.ic_adv_days_range_2_below,filterJson.optBoolean("_20_days_high_2_below")))
        twentyDaysItems.add(AdvanceStockScreenerFilterItemModel("new_20_days_high_above","Close New High Above 20 Day Range",R.drawable.ic_adv_new_20_days_high_above,filterJson.optBoolean("new_20_days_high_above")))
        twentyDaysItems.add(AdvanceStockScreenerFilterItemModel("new_20_days_low_below","Close New Low Below 20 Day Range",R.drawable.ic_adv_new_20_days_low_below,filterJson.optBoolean("new_20_days_low_below")))


        // Range id 12 overrides 11 if both lists start with a selection.
        if(hasAnySelected(twentyDaysItems)) {
            rangeGroup = 12
            rangeSelectedCount=1

            rootView.twentyDaysRangeRecycler.visibility=View.VISIBLE
            twentyDaysExpanded = true

        }

        // Same construction, reporting range id 12.
        twentyDaysAdapter = AdvScreenerFilterRadiosListAdapter(activity , twentyDaysItems,
            hasAnySelected(twentyDaysItems), object : AdvScreenerFilterRadiosListAdapter.OnItemClick {

                override fun onItemClick(item: Int, isSelected: Boolean) {
                    Log.d("MovingAvgCrossFrag", "click:")



                    // Claims id 12 and clears the old range list when it differs.
                    previousRangeGroup = rangeGroup
                    rangeGroup = 12


                    if (previousRangeGroup != rangeGroup){
                        resetRangeGroupSelection(
                            this@MovingAverageCrossoversFragmentAdvSc ,
                            previousRangeGroup
                        )

                    }

                    twentyDaysItems[item].isSelected = isSelected
                    updateSelectionCount(isSelected, 3)

                }

            }, findFirstSelectedIndex(twentyDaysItems))

        rootView.twentyDaysRangeRecycler.layoutManager = LinearLayoutManager(activity)
        rootView.twentyDaysRangeRecycler.adapter = twentyDaysAdapter



        // Six fifty-day range items.
        fiftyDaysItems.clear()
        fiftyDaysItems.add(AdvanceStockScreenerFilterItemModel("_50_days_high_above","Close Above 50 Day Range",R.drawable.ic_adv_50_days_high_above,filterJson.optBoolean("_50_days_high_above")))
        fiftyDaysItems.add(AdvanceStockScreenerFilterItemModel("_50_days_high_below","Close Below 50 Day Range",R.drawable.ic_adv_50_days_high_below,filterJson.optBoolean("_50_days_high_below")))
        fiftyDaysItems.add(AdvanceStockScreenerFilterItemModel("_50_days_high_2_above","Close Above 50 Day Range for Last 2 Days",R.drawable.ic_adv_days_range_2_above,filterJson.optBoolean("_50_days_high_2_above")))
        fiftyDaysItems.add(AdvanceStockScreenerFilterItemModel("_50_days_high_2_below","Close Below 50 Day Range for Last 2 Days",R.drawable.ic_adv_days_range_2_below,filterJson.optBoolean("_50_days_high_2_below")))
        fiftyDaysItems.add(AdvanceStockScreenerFilterItemModel("new_50_days_high_above","Close New High Above 50 Day Range",R.drawable.ic_adv_new_50_days_high_above,filterJson.optBoolean("new_50_days_high_above")))
        fiftyDaysItems.add(AdvanceStockScreenerFilterItemModel("new_50_days_low_below","Close New Low Below 50 Day Range",R.drawable.ic_adv_new_50_days_low_below,filterJson.optBoolean("new_50_days_low_below")))


        // Range id 13.
        if(hasAnySelected(fiftyDaysItems)) {
            rangeGroup = 13
            rangeSelectedCount=1

            rootView.fiftyDaysRangeRecycler.visibility=View.VISIBLE
            fiftyDaysExpanded = true

        }

        // Same construction, reporting range id 13.
        fiftyDaysAdapter = AdvScreenerFilterRadiosListAdapter(activity , fiftyDaysItems,
            hasAnySelected(fiftyDaysItems), object : AdvScreenerFilterRadiosListAdapter.OnItemClick {

                override fun onItemClick(item: Int, isSelected: Boolean) {
                    Log.d("MovingAvgCrossFrag", "click:")



                    // Claims id 13.
                    previousRangeGroup = rangeGroup
                    rangeGroup = 13


                    if (previousRangeGroup != rangeGroup){
                        resetRangeGroupSelection(
                            this@MovingAverageCrossoversFragmentAdvSc ,
                            previousRangeGroup
                        )

                    }


                    fiftyDaysItems[item].isSelected = isSelected
                    updateSelectionCount(isSelected, 3)

                }

            }, findFirstSelectedIndex(fiftyDaysItems))

        rootView.fiftyDaysRangeRecycler.layoutManager = LinearLayoutManager(activity)
        rootView.fiftyDaysRangeRecycler.adapter = fiftyDaysAdapter




        // Six hundred-day range items.
        hundredDaysItems.clear()
        hundredDaysItems.add(AdvanceStockScreenerFilterItemModel("_100_days_high_above","Close Above 100 Day Range",R.drawable.ic_adv_100_days_high_above,filterJson.optBoolean("_100_days_high_above")))
        hundredDaysItems.add(AdvanceStockScreenerFilterItemModel("_100_days_high_below","Close Below 100 Day Range",R.drawable.ic_adv_100_days_high_below,filterJson.optBoolean("_100_days_high_below")))
        hundredDaysItems.add(AdvanceStockScreenerFilterItemModel("_100_days_high_2_above","Close Above 100 Day Range for Last 2 Days",R.drawable.ic_adv_100_days_high_2_above,filterJson.optBoolean("_100_days_high_2_above")))
        hundredDaysItems.add(AdvanceStockScreenerFilterItemModel("_100_days_high_2_below","Close Below 100 Day Range for Last 2 Days",R.drawable.ic_adv_100_days_high_2_below,filterJson.optBoolean("_100_days_high_2_below")))
        hundredDaysItems.add(AdvanceStockScreenerFilterItemModel("new_100_days_high_above","Close New High Above 100 Day Range",R.drawable.ic_adv_new_100_days_high_above,filterJson.optBoolean("new_100_days_high_above")))
        hundredDaysItems.add(AdvanceStockScreenerFilterItemModel("new_100_days_low_below","Close New Low Below 100 Day Range",R.drawable.ic_adv_new_100_days_low_below,filterJson.optBoolean("new_100_days_low_below")))


        // Range id 14.
        if(hasAnySelected(hundredDaysItems)) {
            rangeGroup = 14
            rangeSelectedCount=1

            rootView.hundredDaysRangeRecycler.visibility=View.VISIBLE
            hundredDaysExpanded = true

        }

        // Same construction, reporting range id 14.
        hundredDaysAdapter = AdvScreenerFilterRadiosListAdapter(activity , hundredDaysItems,
            hasAnySelected(hundredDaysItems), object : AdvScreenerFilterRadiosListAdapter.OnItemClick {

                override fun onItemClick(item: Int, isSelected: Boolean) {
                    Log.d("MovingAvgCrossFrag", "click:")


                    // Claims id 14 and clears the previous range list when it differs.
                    previousRangeGroup = rangeGroup
                    rangeGroup = 14

                    if (previousRangeGroup != rangeGroup){
                        resetRangeGroupSelection(
                            this@MovingAverageCrossoversFragmentAdvSc ,
                            previousRangeGroup
                        )
                    }

                    hundredDaysItems[item].isSelected = isSelected
                    updateSelectionCount(isSelected, 3)

                }

            }, findFirstSelectedIndex(hundredDaysItems))

        rootView.hundredDaysRangeRecycler.layoutManager = LinearLayoutManager(activity)
        rootView.hundredDaysRangeRecycler.adapter = hundredDaysAdapter





        // Six two-hundred-day range items.
        twoHundredDaysItems.clear()
        twoHundredDaysItems.add(AdvanceStockScreenerFilterItemModel("_200_days_high_above","Close Above 200 Day Range",R.drawable.ic_adv_200_days_range_above,filterJson.optBoolean("_200_days_high_above")))
        twoHundredDaysItems.add(AdvanceStockScreenerFilterItemModel("_200_days_high_below","Close Below 200 Day Range",R.drawable.ic_adv_200_days_range_below,filterJson.optBoolean("_200_days_high_below")))
        twoHundredDaysItems.add(AdvanceStockScreenerFilterItemModel("_200_days_high_2_above","Close Above 200 Day Range for Last 2 Days",R.drawable.ic_adv_200_days_high_2_above,filterJson.optBoolean("_200_days_high_2_above")))
        twoHundredDaysItems.add(AdvanceStockScreenerFilterItemModel("_200_days_high_2_below","Close Below 200 Day Range for Last 2 Days",R.drawable.ic_adv_200_days_high_2_below,filterJson.optBoolean("_200_days_high_2_below")))
        twoHundredDaysItems.add(AdvanceStockScreenerFilterItemModel("new_200_days_high_above","Close New High Above 200 Day Range",R.drawable.ic_adv_200_days_range_above,filterJson.optBoolean("new_200_days_high_above")))
        twoHundredDaysItems.add(AdvanceStockScreenerFilterItemModel("new_200_days_low_below","Close New Low Below 200 Day Range",R.drawable.ic_adv_200_days_range_below,filterJson.optBoolean("new_200_days_low_below")))


        // Last range check, so a preselection here always leaves rangeGroup at 15.
        if(hasAnySelected(twoHundredDaysItems)) {
            rangeGroup = 15
            rangeSelectedCount=1

            rootView.twoHundredDaysRangeRecycler.visibility=View.VISIBLE
            twoHundredDaysExpanded = true

        }

        // Same construction, reporting range id 15.
        twoHundredDaysAdapter = AdvScreenerFilterRadiosListAdapter(activity , twoHundredDaysItems,
            hasAnySelected(twoHundredDaysItems), object : AdvScreenerFilterRadiosListAdapter.OnItemClick {

                override fun onItemClick(item: Int, isSelected: Boolean) {
                    Log.d("MovingAvgCrossFrag", "click:")



                    // Claims id 15.
                    previousRangeGroup = rangeGroup
                    rangeGroup = 15


                    if (previousRangeGroup != rangeGroup){
                        resetRangeGroupSelection(
                            this@MovingAverageCrossoversFragmentAdvSc ,
                            previousRangeGroup
                        )

                    }

                    twoHundredDaysItems[item].isSelected = isSelected
                    updateSelectionCount(isSelected, 3)

                }

            }, findFirstSelectedIndex(twoHundredDaysItems))

        rootView.twoHundredDaysRangeRecycler.layoutManager = LinearLayoutManager(activity)
        rootView.twoHundredDaysRangeRecycler.adapter = twoHundredDaysAdapter





        Log.d("MovingAvgFrag" , "totalSelectedWhileDefault: $defaultSelectedCount +=1 ")
        // Each counter is 0 or 1, so the text is between "0" and "3". Example: a preselected
        // close-versus-EMA item plus nr7 gives "2".
        movingAverageCountTxt.text = "${(rangeSelectedCount + narrowSelectedCount + crossoverSelectedCount)}"

    }




    /**
     * Deselects every item of crossover list 1–5 and refreshes its adapter; any other id matches
     * no branch and does nothing. It leaves the counters and crossoverGroup untouched; callers set
     * those.
     */
    fun clearCrossoverGroupSelection(itemIndex: Int){

        when (itemIndex) {

            1 -> {
                // Flags are changed in the shared list, so the adapter sees them once it is told
                // to redraw.
                for (item in closeSmaItems) if (item.isSelected) item.isSelected = false

                // The same list instance is handed back before notifyDataSetChanged forces a full
                // redraw.
                closeSmaAdapter.setItems(closeSmaItems)

                closeSmaAdapter.notifyDataSetChanged()
            }

            // Clears the close-versus-EMA list.
            2 -> {
                for (item in closeEmaItems) if (item.isSelected) item.isSelected = false
                closeEmaAdapter.setItems(closeEmaItems)

                closeEmaAdapter.notifyDataSetChanged()

            }

            // Clears the SMA-versus-SMA list.
            3 -> {
                for (item in smaCrossItems) if (item.isSelected) item.isSelected = false
                smaCrossAdapter.setItems(smaCrossItems)

                smaCrossAdapter.notifyDataSetChanged()

            }

            // Clears the EMA-versus-EMA list.
            4 -> {
                for (item in emaCrossItems) if (item.isSelected) item.isSelected = false
                emaCrossAdapter.setItems(emaCrossItems)

                emaCrossAdapter.notifyDataSetChanged()

            }

            // Clears the EMA-versus-SMA list.
            5 -> {
                for (item in emaSmaItems) if (item.isSelected) item.isSelected = false
                emaSmaAdapter.setItems(emaSmaItems)

                emaSmaAdapter.notifyDataSetChanged()

            }

        }

    }


    /**
     * Range counterpart of clearCrossoverGroupSelection for ids 11–15; it is reached from the
     * callbacks only through resetRangeGroupSelection.
     */
    private fun clearRangeGroupSelection(itemIndex: Int){

        when (itemIndex) {

            // Clears the five-day list.
            11 -> {
                for (item in fiveDaysItems) if (item.isSelected) item.isSelected = false
                fiveDaysAdapter.setItems(fiveDaysItems)

                fiveDaysAdapter.notifyDataSetChanged()
            }

            // Clears the twenty-day list.
            12 -> {
                for (item in twentyDaysItems) if (item.isSelected) item.isSelected = false
                twentyDaysAdapter.setItems(twentyDaysItems)

                twentyDaysAdapter.notifyDataSetChanged()
            }
            // Clears the fifty-day list.
            13 -> {
                for (item in fiftyDaysItems) if (item.isSelected) item.isSelected = false
                fiftyDaysAdapter.setItems(fiftyDaysItems)

                fiftyDaysAdapter.notifyDataSetChanged()
            }
            // Clears the hundred-day list.
            14 -> {
                for (item in hundredDaysItems) if (item.isSelected) item.isSelected = false
                hundredDaysAdapter.setItems(hundredDaysItems)

                hundredDaysAdapter.notifyDataSetChanged()
            }
            // Clears the two-hundred-day list.
            15 -> {
                for (item in twoHundredDaysItems) if (item.isSelected) item.isSelected = false
                twoHundredDaysAdapter.setItems(twoHundredDaysItems)

                twoHundredDaysAdapter.notifyDataSetChanged()
            }

        }

    }


    /**
     * groupType 1, 2 or 3 picks the crossover, narrow or range counter, which is set to 1 on
     * select and 0 on deselect. Example: select a close-versus-SMA item (total 1), then select an
     * EMA-versus-EMA item; list 1 is cleared and the crossover counter is set to 1 again, so the
     * total stays 1. Deselecting that item then drops the total to 0. Any other groupType changes
     * no counter but still rewrites the total.
     */
    fun updateSelectionCount(isSelected: Boolean , groupType: Int){

        if (isSelected) {
            when(groupType){
                1 -> crossoverSelectedCount=1
                2 -> narrowSelectedCount=1
                3 -> rangeSelectedCount=1
            }


        } else {

            when(groupType){
                1 -> crossoverSelectedCount=0
                2 -> narrowSelectedCount=0
                3 -> rangeSelectedCount=0
            }

        }

        // Recomputed from all three counters instead of being adjusted, so repeated selects in one
        // family cannot push it past 3.
        totalSelectedCount = crossoverSelectedCount + narrowSelectedCount + rangeSelectedCount

        // Writes to the activity-owned TextView found in bindViews.
        movingAverageCountTxt.text = "${totalSelectedCount}"
        Log.d("MovingAvgFrag" , "addSubtractCount: $totalSelectedCount")


    }


    /**
     * Linear scan that returns the index of the first selected item. An empty list, or one with
     * nothing selected, returns defaultCrossoverIndex (-10).
     */
    fun findFirstSelectedIndex (array: ArrayList<AdvanceStockScreenerFilterItemModel>): Int{

        for((i , o) in array.withIndex()){
            if(o.isSelected) return i

        }

        return defaultCrossoverIndex

    }

    /**
     * Stops at the first selected item; an empty list returns false.
     */
    fun hasAnySelected(array: ArrayList<AdvanceStockScreenerFilterItemModel>): Boolean {

        for(a in array){

            if(a.isSelected) return true

        }

        return false

    }

}
