/*
 * Mutable holder for a moving-average setting whose properties all have defaults.
 */
package `in`.valririx.model

data class MovingAverageModel(
    var title: String = "",
    var option: Int = 0,
    var arrayDays: ArrayList<String> = ArrayList(),
    var spinnerSelectionPos: Int = 0)
