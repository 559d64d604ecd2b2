/*
 * Holds mutable filter values as strings, plus an integer quantity that defaults to 75.
 */
package `in`.valririx.model

data class OptionStrategyFilterModel(
    var option: String = "",
    var unitPrice: String = "",
    var optionValue: String = "",
    var qty: Int = 75,
    var strUnitPriceView: String = ""
)
