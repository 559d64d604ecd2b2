/*
 * Holds the state of a stock screener filter: many independent boolean flags grouped by metric,
 * plus text fields for the chosen screener, watchlist, group and industry. The class has no
 * methods, so callers read and assign the fields directly. Only isNr7Day is a primary-constructor
 * property, so the equals, hashCode, toString and copy that Kotlin generates for the data class
 * use only that flag. The body properties are neither compared nor carried over by copy. Nothing
 * stops several flags in the same group from being true together.
 */
package `in`.valririx.model

import java.util.ArrayList

/**
 * With no arguments every flag starts false. isNr7Day is the only flag that can be set at
 * construction; all others must be assigned afterwards.
 */
data class ScreenerFilterNewModel(
    var isNr7Day:Boolean = false
){
    var week52NewLow = false
    var week52NewHigh = false
    var piotroskiScore8To9 = false
    var piotroskiScore3To7 = false
    var piotroskiScore0To2 = false
    var piotroskiScoreFilter1 = false
    var piotroskiScoreFilter2 = false
    var piotroskiScoreFilter3 = false
    var salesGrowthNone = false
    var salesGrowthZeroToFive = false
    var salesGrowthFiveToTen = false
    var salesGrowthTenToFifteen = false
    var salesGrowthFifteenToTwenty = false
    var salesGrowthAboveTwenty = false
    var salesGrowthBelowZero = false
    var isRoeAboveFifty = false
    var isRoeTenToTwenty = false
    var isRoeTwentyToFifty = false
    var isRoeZeroToTen = false
    var isRoeBelowZero = false
    var isRoeNone = false
    var isRoceSeventyToHundrad = false
    var isRoceTwentyToFifty = false
    var isRoceFiftyToSeventy = false
    var isRoceTenToTwenty = false
    var isRoceFiveToTen = false
    var isRoceBelowFive = false
    var isRoceNone = false

    var isDividendYieldAboveFivePercent = false
    var isDividendYieldTwoTofivePercent = false
    var isDividendYieldOneToTwoPercent = false
    var isDividendYieldZeroToOnePercent = false
    var isDividendYieldNone = false

    var isStockPEAboveHundrad = false
    var isStockPEFiftyToHundrad = false
    var isStockPETwentyToFifty = false
    var isStockPETenToTwenty = false
    var isStockPEFiveToTen = false
    var isStockPEelowFive = false
    var isStockPENone = false

    var isMarketCapAboveFiftyTousanCr = false
    var isMarketCapFiveToTwentyThousandCr = false
    var isMarketCapTwentyToFiftyThousandCr = false
    var isMarketCapThousantToFiveThousanCr = false
    var isMarketCapBelowThousand = false
    var isMarketCapNone = false

    var industryFinancial = false
    var industryNonFinancial = false
    var nifty50Stocks = false
    var fnoStocks = false

    var is20DayUp = false
    var is20DayDown = false
    var is50DayUp = false
    var is50DayDown = false
    var is200DayUp = false
    var is200DayDown = false

    var isAbove20DaySma = false
    var isBelow20DaySma = false
    var isAbove50DaySma = false
    var isBelow50DaySma = false
    var isAbove200DaySma = false
    var isBelow200DaySma = false

    var isAbove20DaySmaYesterday = false
    var isBelow20DaySmaYesterday = false
    var isAbove50DaySmaYesterday = false
    var isBelow50DaySmaYesterday = false
    var isAbove200DaySmaYesterday = false
    var isBelow200DaySmaYesterday = false

    var pRange1to100 = false
    var pRange100to500 = false
    var pRange500to1000 = false
    var pRange1000to2000 = false
    var pRange2000Above = false

    var isHigherHighHigherLow = false
    var isLowerHighLowerLow = false
    var isInsideDay = false
    var isOutsideDay = false
    /**
     * Unlike isNr7Day, this is a body property, so two models that differ only here still compare
     * equal.
     */
    var isNr7DayYesterday = false
    var isBullishToday = false
    var isBearishToday = false
    var isBullishYesterday = false
    var isBearishYesterday = false
    var isNeutralToday = false
    var isNeutralYesterday = false

    var isLtpAboveMaxPain = false
    var isLtpBelowMaxPain = false
    var isFno = false
    var isNonFno = false

    var isAboveMaxPain = false
    var isBellowMaxPain = false
    var isGapUp = false
    var isGapDown = false
    var isGapUpYesterday = false
    var isGapDownYesterday = false
    var isSameOpenHigh = false
    var isSameOpenLow = false
    var isSameOpenHighYesterday = false
    var isSameOpenLowYesterday = false

    var isPrbScreenerBreakout = false
    var isPrbScreenerBreakdown = false
    var isHighVolumeToday = false

    var cprInside = false
    var cprAbove = false
    var cprBelow = false

    var vwapAbove = false
    var vwapBelow = false

    var isGainers = false
    var isLosers = false

    /**
     * Empty by default, so code reading it must handle the case where no screener id was assigned.
     */
    var screenerID:String = ""

    /**
     * Each instance starts with its own empty list. Assigning a list stores the reference, so
     * later changes made through the caller's list show up here too.
     */
    var selectedWatchlistStocks:ArrayList<String> = ArrayList()
    var selectedWatchlistID:String = ""
    var selectedWatchlistName:String = ""

    /**
     * This is a String default, not a number, so a check against this default has to compare with
     * the text "0".
     */
    var selectedGroupName:String = "0"

    var selectedGroupItemNames:String = ""

    /**
     * Unlike the other text fields, this does not start empty; it starts with the text "Select".
     */
    var industryName:String = "Select"

}
