package `in`.valririx.model

/**
 * One tile of the home grid (title, icon drawable, colour resource, premium ribbon) and, in the IPO
 * detail table, one header/title/value row with an optional document URL.
 */
data class HomeTileModel(
    val title: String = "",
    val icon: Int = 0,
    val bgColor: Int = 0,
    val isPremium: Boolean = false,
    val titleHeader: String = "",
    val value: String = "",
    val fileUrl: String = ""
)
