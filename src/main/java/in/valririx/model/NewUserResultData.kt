/*
 * Bundles optional broker details and order list with the required user details.
 */
package `in`.valririx.model

data class NewUserResultData(
    val broker_details: BrokerDetails?,
    val order_data: List<OrderData>?,
    val user_details: UserDetailsLatest
)
