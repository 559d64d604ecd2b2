/*
 * Wraps a lambda so that a String selection can be passed around as a listener object.
 */
package `in`.valririx.adapter

class NewIndustryClickListener(private val clickListener: (item: String) -> Unit) {
    fun onClick(selectedItem: String) = clickListener(selectedItem)
}
