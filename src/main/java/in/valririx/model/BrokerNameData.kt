/*
 * Immutable bundle of broker details, user details, orders, a token and a default watchlist id.
 */
package `in`.valririx.model

data class BrokerNameData(
        val broker_details: BrokerDetails,
        val default_watchlist_id: Int,
        val order_data: List<OrderDataBrokerName>,
        val token: String,
        val user_details: UserDetails
)
