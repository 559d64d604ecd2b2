package `in`.valririx.model

/**
 * Both fields have defaults, so a no-argument constructor also exists.
 */
data class AtrModel(
    var strTitle: String = "",
    // Default color resource id
    var colorRes: Int = 2131099765
)
