/*
 * Holds one option quote: prices, open interest, change figures and volume, with greeks in the
 * g_-prefixed fields.
 */
package `in`.valririx.model

/**
 * g_ltp is typed Any, so callers must check its runtime type before using it as a number.
 */
data class OptionData(
    val bid_price: Double,
    val changeOi: Int,
    val change_oi_value: Double,
    val changeltp: Double,
    val expiry_date: String,
    val g_delta: Double,
    val g_gamma: Double,
    val g_iv: Double,
    val g_ltp: Any,
    val g_rho: Double,
    val g_theta: Double,
    val g_vega: Double,
    val highval: Double,
    val instType: String,
    val lowVal: Double,
    val ltp: Double,
    val offer_price: Double,
    val oi: Int,
    val oi_value: Double,
    val openVal: Double,
    val prevInstType: String,
    val volume: Int
)
