/*
 * Holds one order's subscription record, with property names matching snake_case JSON keys, so
 * name-based mapping needs no annotations.
 */
package `in`.valririx.model

data class OrderDataBrokerName(
    val end_date: String,
    val feature_short_code: String,
    val is_active: String,
    val is_invoice: Boolean,
    val order_amount: Double,
    val order_date_time: String,
    val order_id: String,
    val plan_name: String,
    val start_date: String,
    val subscription_type: Int,
    val txn_payment_id: String
)
