/*
 * Mutable title and checkbox pair, defaulting to an empty, unchecked entry.
 */
package `in`.valririx.model

data class CandleInnerModel(
    var title: String = "",

    var isChecked: Boolean = false,
)
