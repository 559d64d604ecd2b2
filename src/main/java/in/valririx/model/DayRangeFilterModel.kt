/*
 * Holds filter choices: a title, an NR7 flag, three day-selection flags, an integer comparison
 * option and a text value.
 */
package `in`.valririx.model

data class DayRangeFilterModel(
    var title:String = "",
    var isNr7:Boolean  =false,
    var isTodaySelected:Boolean = false,
    var isYesterdaySelected:Boolean = false,
    var isDayBeforeSelected:Boolean = false,
    var optionLessOrGreater:Int = 0,
    var value:String = "",
)
