/*
 * A Serializable name/value pair, defaulting to empty strings, with a heading flag.
 */
package `in`.valririx.model

import java.io.Serializable

data class ColumnValueModel(
    var name: String = "", var value: String="", var isSingleHeading:Boolean =false
):  Serializable {
}
