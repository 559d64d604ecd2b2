package `in`.valririx.model

import `in`.valririx.R

/**
 * Both fields have defaults, so a no-argument constructor also exists.
 */
data class AtrModel(
    var strTitle: String = "",
    // Default color resource id
    var colorRes: Int = R.color.black
)
