/*
 * Pairs a display title with a value string, both defaulting to empty.
 */
package `in`.valririx.model

data class ScreenerFilterOptionsModel(
    var strTitle : String = "",
    var strValue : String = ""
) {
}
