/*
 * Pairs an integer id with a label and a selection flag that starts false.
 */
package `in`.valririx.model

data class SelectionModelDialog(
    var id: Int,
    var str: String,
    var isSelected : Boolean = false
) {
}
