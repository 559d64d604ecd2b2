/*
 * Holds a title and a selected flag, starting empty and unselected.
 */
package `in`.valririx.model

data class TermsIndexModel(
    var strTitle: String = "",
    var isSelected: Boolean = false
)
