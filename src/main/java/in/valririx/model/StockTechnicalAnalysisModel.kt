/*
 * Holds one stock's price row together with derived indicators, fundamentals and display colors,
 * every field mutable and defaulted so an instance can start empty and be filled field by field.
 * Text fields default to empty strings except changePercent, which starts at "0". setStrDateFun
 * keeps the raw and formatted dates in step. The companion lookup finds a stock's position in a
 * list by its title.
 */
package `in`.valririx.model

import `in`.valririx.R
import `in`.valririx.utils.MyUtils
import java.util.Date

/**
 * As a data class, equals, hashCode and copy cover every constructor property, so changing any var
 * after putting an instance in a hash-based set or map changes its hash.
 */
data class StockTechnicalAnalysisModel(
    var strDate: String = "",
    var high: String = "",
    var low: String = "",
    var open: String = "",
    var close: String = "",
    var ltp: String = "",
    var volume: String = "",
    var deliveryPercent: String = "",
    var formattedDate: String = "",
    var date: Date? = null,
    var highColorRes: Int = R.color.blue700,
    var lowColorRes: Int = R.color.blue700,
    var openColorRes: Int = R.color.blue700,
    var closeColorRes: Int = R.color.blue700,
    var strStockTitle: String = "",
    var strHigh52Value: String = "",
    var strLow52Value: String = "",
    var prevClose: String = "",
    var prevHigh: String = "",
    var prevLow: String = "",
    var prevOpen: String = "",
    var gapUp: String = "",
    var gapDown: String = "",
    var changePercent: String = "0",
    var isGapUpFilled: Boolean = false,
    var isGapDownFilled: Boolean = false,
    var industry: String = "",
    var piotroskiScore: Int = 0,
    var avgVolume: String = "",
    var nr7: String = "",
    var gapUpGapDown: String = "",
    var todayRangeValue: String = "",
    var bearishValue: String = "",
    var nr7Yester: String = "",
    var gapUpGapDownYester: String = "",
    var isSameOpenHigh: Boolean = false,
    var isSameOpenLow: Boolean = false,
    var isSameOpenHighYester: Boolean = false,
    var isSameOpenLowYester: Boolean = false,
    var avgVolume50: String = "",

    var highDay20: Double = 0.0,
    var highDay50: Double = 0.0,
    var highDay200: Double = 0.0,
    var lowDay20: Double = 0.0,
    var lowDay50: Double = 0.0,
    var lowDay200: Double = 0.0,
    var highCloseDay20: Double = 0.0,
    var highCloseDay50: Double = 0.0,
    var highCloseDay200: Double = 0.0,
    var lowCloseDay20: Double = 0.0,
    var lowCloseDay50: Double = 0.0,
    var lowCloseDay200: Double = 0.0,
    var days: Byte = 0,
    var rangeOption: Byte = 0,
    var avgClose20: Double = 0.0,
    var avgClose50: Double = 0.0,
    var avgClose200: Double = 0.0,
    var dayBeforeAvgClose20: Double = 0.0,
    var dayBeforeAvgClose50: Double = 0.0,
    var dayBeforeAvgClose200: Double = 0.0,

    var category: String? = null,
    var nifty50: String? = null,
    var averagePrice: Double = 0.0,
    var finIndustry: String? = null,
    var todayHigh52: Double = 0.0,
    var todayLow52: Double = 0.0,
    var maxPain: Double = 0.0,
    var marketCap: Double = 0.0,
    var dividendYield: Double = 0.0,
    var roce: Double = 0.0,
    var roe: Double = 0.0,
    var salesGrowth: Double = 0.0,
    var stockPe: String = "",
    var current_price: Double = 0.0
) {

    // Sets the date string and refreshes formattedDate from it
    fun setStrDateFun(strDate: String) {
        this.strDate = strDate
        // formattedDate is computed from the argument, not from the field. Assigning strDate
        // directly skips this step and leaves formattedDate holding the old value.
        formattedDate = MyUtils.formatDayMonthYear(strDate)
    }

    companion object{
        /**
         * Gives the index of the first entry whose title matches, ignoring case. For example,
         * titles ["TCS", "Infy"] with "infy" give 1, and "ABC" gives -1. With duplicate titles,
         * the later entries are never found, and callers must check for -1 before indexing.
         */
        fun getIndexStock(arrayModel:ArrayList<StockTechnicalAnalysisModel>,stockTitle:String):Int{
            return arrayModel.indexOfFirst { it.strStockTitle.equals(stockTitle, true) }
        }
    }
}
