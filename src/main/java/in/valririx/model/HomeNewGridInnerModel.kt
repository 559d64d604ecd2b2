/*
 * Mutable grid cell with a title plus integer colour and visit-count fields, defaulting to empty
 * or zero.
 */
package `in`.valririx.model

data class HomeNewGridInnerModel(
    var title: String = "",
    var colorRes: Int = 0,
    var noOfVisits: Int = 0
)
