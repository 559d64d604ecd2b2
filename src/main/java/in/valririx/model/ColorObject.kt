/*
 * Groups twelve mutable Long counters, all defaulting to zero, with a fixed color code and
 * show-or-hide flag, which are the only values a caller must supply.
 */
package `in`.valririx.model

data class ColorObject(
    var oi: Long = 0,
    var changeOi: Long = 0,
    var volume: Long = 0,
    var putsOi: Long = 0,
    var putsChangeOi: Long = 0,
    var putsVolume: Long = 0,
    var stickPriceOi:Long=0,
    var stickPriceChgOi:Long=0,
    var stickPriceVol:Long=0,
    var stickPriceOiPut:Long=0,
    var stickPriceChgOiPut:Long=0,
    var stickPriceVolPut:Long=0,
    val colorCode: String,
    val showOrHide: Boolean
)
