/*
 * Holds one editable set of option chain filter settings as a data class, so copies, equality and
 * hashing cover every field; by default only calls are selected.
 */
package `in`.valririx.model

/**
 * The three String settings are non-null and default to the text "None"; every Boolean defaults to
 * false except isCall, which defaults to true.
 */
data class OptionChainFilterModel(var isCall:Boolean = true,var isPuts:Boolean = false,var isOpenIntIncrease:Boolean = false,var isOpenIntDecrease:Boolean = false,
                                    var isOptionLtpIncrease:Boolean = false,var isOptionLtpDecrease:Boolean = false,var isOpenEqualHigh:Boolean = false,
                                    var isOpenEqualLow:Boolean = false,var proximityRange:String = "None", var includeIfOI:String = "None",var
                                    includeIfVolume:String = "None",var isLTPGreaterThanZero:Boolean = false,var is_buying:Boolean = false,var
                                    is_writing:Boolean = false,var is_short_coverage:Boolean = false,var is_long_coverage:Boolean = false,var
                                    is_conclusion:Boolean = false,var isPercentChangeInc:Boolean = false,var isPercentChangeDec:Boolean = false,var isUpdated:Boolean = false,
                                    var isClear:Boolean = false,var isFilter:Boolean = false)
