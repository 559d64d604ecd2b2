/*
 * Wraps a list of order entries in one immutable record.
 */
package `in`.valririx.model

data class UserOrdersNew(
    val order_data: List<OrderDataNew>
)
