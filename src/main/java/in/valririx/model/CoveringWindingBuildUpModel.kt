/*
 * Mutable, Java-serializable row holding category, stock title, expiry text, and open-interest and
 * price values with their percent changes.
 */
package `in`.valririx.model

import java.io.Serializable

data class CoveringWindingBuildUpModel(
    var category:String = "",
    var stockTitle:String = "",
    var strExpiryDate:String = "",
    var oiCurValue:Double = 0.0,
    var oiPercentDiff:Double = 0.0,
    var pricePercentDiff:Double = 0.0,
    var priceCurValue:Double = 0.0
) : Serializable
