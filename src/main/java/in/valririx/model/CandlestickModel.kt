/*
 * Holds a titled candlestick pattern: three independent Boolean flags and a list of
 * CandleInnerModel entries, each defaulting to empty or false.
 */
package `in`.valririx.model

import java.util.ArrayList

data class CandlestickModel (var title : String = "",
                             var isGapUpOrBullish : Boolean = false,
                             var isGapDownOrBearish : Boolean = false,
                             var isIndecisive : Boolean = false,
                             var arrayCandleInnerModel : ArrayList<CandleInnerModel> = arrayListOf()
)
