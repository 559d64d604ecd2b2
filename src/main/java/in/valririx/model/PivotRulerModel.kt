/*
 * Holds header and value text with a color resource for one entry, plus LTP text and a flag for
 * showing it.
 */
package `in`.valririx.model

import `in`.valririx.R

data class PivotRulerModel (var strHeader: String = "",
                            var strValue: String = "", var colorRes:Int = R.color.colorPrimaryDark,
                            var showLtp: Boolean = false,
                            var ltpValue: String = "") {

}
