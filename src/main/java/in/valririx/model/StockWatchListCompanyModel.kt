/*
 * Holds one watch-list row's market values as display strings, plus a color resource id, update
 * flag and optional chart points.
 */
package `in`.valririx.model

import `in`.valririx.R

/**
 * Only symbolName is required; most price fields start as "-" and the line color as grey.
 */
data class StockWatchListCompanyModel(
    var symbolName: String,
    var open: String = "-",
    var high: String = "-",
    var low: String = "-",
    var close: String = "-",
    var volume: String = "-",
    var prevClose: String = "",
    var changePercent: String = "-",
    // Color resource id
    var lineClrRes: Int = R.color.grey,
    var isUpdated: Int = 0,
    var fnoDate: String? = null,
    var arrayOfChart: ArrayList<Float>? = null,
    var isSparkSet: Boolean = false
)
