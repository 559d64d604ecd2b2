/*
 * Mutable holder for a scale: limits and close default to zero, strings empty.
 */
package `in`.valririx.model

data class StockMovementScaleModel(
    var lowerLimit: Float = 0f,
    var upperLimit: Float = 0f,
    var closeValue: Float = 0f,
    var strTitle: String = "",
    var strValue: String = "",
    var strValueSma: String = "",
    var strPerformance: String = ""
)
