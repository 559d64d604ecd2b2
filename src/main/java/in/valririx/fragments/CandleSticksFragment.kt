/*
 * Shows a fixed list of bullish, bearish and trend candlestick patterns under three heading rows,
 * and shows the number of selected rows in a TextView owned by the host activity. onAttach stores
 * the activity. onViewCreated then finds the count view and the RecyclerView through it, loads
 * saved selections from Constants.jsonData and marks rows by their value key. It also wires an
 * adapter whose click callback writes the clicked row back into candleSticksList and recounts.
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
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.adapter.CandleSticksAdapter
import `in`.valririx.adapter.CandleSticksClickListener
import `in`.valririx.utils.Constants
import org.json.JSONObject

class CandleSticksFragment: Fragment() {

    companion object{

        fun newInstance(): CandleSticksFragment {
            val fragment = CandleSticksFragment()
            return fragment
        }


    }

    /**
     * Rows are matched by value everywhere, so each value must be unique. The three heading rows
     * use "1", "11" and "21" as values and can be marked selected like any other row if
     * savedFilters holds those keys.
     */
    internal val candleSticksList = mutableListOf<CandleSticksModel>(
        CandleSticksModel(true,"Bullish","1", 0,false),
        CandleSticksModel(false,"Doji","doji_bullish", R.drawable.doji_selector,false),
        CandleSticksModel(false,"Doji Star","doji_star_bullish", R.drawable.doji_star_selector,false),
        CandleSticksModel(false,"Gravestone Doji","grave_stone_doji_bullish", R.drawable.grave_stone_doji_selector,false),
        CandleSticksModel(false,"Dragonfly Doji","dragon_fly_doji_bullish", R.drawable.dragon_fly_doji_selector,false),
        CandleSticksModel(false,"Engulfing","engul_fing_bullish", R.drawable.engul_fing_selector,false),
        CandleSticksModel(false,"Harami","harami_bullish", R.drawable.harami_selector,false),
        CandleSticksModel(false,"Harami Cross","harami_cross_bullish", R.drawable.harami_cross_selector,false),
        CandleSticksModel(false,"Inverted Hammer","inverted_hammer_bullish", R.drawable.inverted_hammer_selector,false),
        CandleSticksModel(false,"Hammer","hammer_bullish", R.drawable.hammer_star_selector,false),
        CandleSticksModel(false,"Marubozu","marubozu_bullish", R.drawable.marubozu_selector,false),
        CandleSticksModel(true,"Bearish ","11", R.drawable.ic_close_filled,false),
        CandleSticksModel(false,"Doji","doji_bearish", R.drawable.doji_selector,false),
        CandleSticksModel(false,"Doji Star","doji_star_bearish", R.drawable.bearish_doji_star_selector,false),
        CandleSticksModel(false,"Gravestone Doji","grave_stone_doji_bearish", R.drawable.grave_stone_doji_selector,false),
        CandleSticksModel(false,"Dragonfly Doji","dragon_fly_doji_bearish", R.drawable.dragon_fly_doji_selector,false),
        CandleSticksModel(false,"Engulfing","engul_fing_bearish", R.drawable.bearish_engul_fing_selector,false),
        CandleSticksModel(false,"Harami","harami_bearish", R.drawable.bearish_harami_selector,false),
        CandleSticksModel(false,"Harami Cross","harami_cross_bearish", R.drawable.bearish_harami_cross_selector,false),
        CandleSticksModel(false,"Inverted Hammer","inverted_hammer_bearish", R.drawable.bearish_inverted_hammer_selector,false),
        CandleSticksModel(false,"Hammer","hammer_bearish", R.drawable.bearish_hammer_star_selector,false),
        CandleSticksModel(false,"Marubozu","marubozu_bearish", R.drawable.bearish_marubozu_selector,false),
        CandleSticksModel(true,"Trends","21", R.drawable.ic_close_filled,false),
        CandleSticksModel(false,"Upside Tasuki Gap","tasuki_gap_bullish", R.drawable.upside_tasuki_gap_selector,false),
        CandleSticksModel(false,"Downside Tasuki Gap","tasuki_gap_bearish", R.drawable.downside_tasuki_gap_selector,false),
        CandleSticksModel(false,"Bullish Piercing Line","piercing_line_bullish", R.drawable.ic_piercing_line,false),
        CandleSticksModel(false,"Bearish Piercing Line","piercing_line_bearish", R.drawable.ic_piercing_line,false),
        CandleSticksModel(false,"Morning Star","morning_star_bullish", R.drawable.morning_star_selector,false),
        CandleSticksModel(false,"Evening Star","evening_star_bearish", R.drawable.evening_star_selector,false),
        CandleSticksModel(false,"Three Black Crows","three_black_crows_bearish", R.drawable.three_black_crows_selector,false),
        CandleSticksModel(false,"Three White Soldiers","three_white_soldiers_bullish", R.drawable.three_white_soldiers_selector,false),
        CandleSticksModel(false,"Dark Cloud Cover","dark_cloud_cover_bearish", R.drawable.dark_cloud_cover_selector,false),

        )

    /**
     * Selection state keyed by row value; it starts empty and is replaced in onViewCreated before
     * its first use.
     */
    private var savedFilters = JSONObject()
    private lateinit var watchlistCountTxt: TextView
    lateinit var act: AppCompatActivity

    /**
     * Rebuilds every row's isSelected from savedFilters, then shows how many rows are selected.
     * optBoolean gives false for a missing key, so rows absent from savedFilters end up
     * unselected. Example: savedFilters {"doji_bullish":true,"hammer_bearish":true} marks those
     * two rows and the text shows 2.
     */
    private fun refreshWatchlistCount() {


        candleSticksList.forEach { model ->
            model.isSelected = savedFilters.optBoolean(model.value)
        }

        Log.i("UpdatedList", candleSticksList.toString())

        val watchlistCount = candleSticksList.count {
            it.isSelected
        }

        // watchlistCountTxt must already be initialised, so this can only run after onViewCreated
        // has looked it up.
        watchlistCountTxt.setText(watchlistCount.toString())

    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity; act must be set here
        // because onViewCreated looks up views through it.
        act = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_candle_sticks, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Looked up in the activity's layout, not the fragment's view, so the activity must
        // contain candleSticksCountTxt.
        watchlistCountTxt = (act.findViewById<TextView>(R.id.candleSticksCountTxt))
        savedFilters = Constants.jsonData
        refreshWatchlistCount()

        val adapter = CandleSticksAdapter(
            CandleSticksClickListener {
                // Replaces the stored row with the clicked model, matched by value; an unknown
                // value (-1) leaves the list unchanged, but the count is still recomputed.
                val selectedIndex =
                    candleSticksList.indexOfFirst { candleSticksModel: CandleSticksModel ->
                        candleSticksModel.value == it.value
                    }
                if (selectedIndex != -1) {
                    candleSticksList[selectedIndex] = it
                }


                Log.i("sampleList", candleSticksList.toString())

                // Recounts from candleSticksList only; a click does not update savedFilters or
                // Constants.jsonData.
                val watchlistCount = candleSticksList.count {
                    it.isSelected
                }
                watchlistCountTxt.setText(watchlistCount.toString())

            }
        )

        // The RecyclerView also lives in the activity layout; the adapter receives
        // candleSticksList itself, the same list the click callback edits.
        requireActivity().findViewById<RecyclerView>(R.id.candle_sticks_recycler).adapter = adapter
        adapter.submitList(candleSticksList)
    }
}
