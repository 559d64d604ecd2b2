/*
 * Immutable broker connection record; its generated equality and toString include every field,
 * access_token among them.
 */
package `in`.valririx.model

data class BrokerDetails(
        val access_token: String,
        val broker_fev_icon: String,
        val broker_name: String,
        val broker_type: Int,
        val broker_user_id: String,
        val id: Int,
        val is_connect: Boolean,
        val portfolio_permission: Boolean,
        val request_token: String
)
