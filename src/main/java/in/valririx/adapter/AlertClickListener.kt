/*
 * Holds a single callback that takes any value, and adds no behaviour.
 */
package `in`.valririx.adapter

class AlertClickListener(val clickListener: (Any) -> Unit) {

}
