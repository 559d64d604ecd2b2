/*
 * Holds one order's dates, active flag, numeric id and plan JSON as text.
 */
package `in`.valririx.model

data class OrderDataNew(
    val end_date: String,
    val is_active: String,
    val order_date_time: String,
    val order_id: Int,
    val order_plans_json: String,
    val start_date: String
)
