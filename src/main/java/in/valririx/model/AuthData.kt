/*
 * Gson model of an authentication response carrying a token, broker details, icons and a partner
 * id.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * partnerId is a String while brokerId is an Int, so the JSON must match these types.
 */
data class AuthData(
    @SerializedName("auth_token")
    val authToken: String,
    @SerializedName("broker_fev_icon")
    val brokerFevIcon: String,
    @SerializedName("broker_fev_icon_app")
    val brokerFevIconApp: String,
    @SerializedName("broker_id")
    val brokerId: Int,
    @SerializedName("broker_name")
    val brokerName: String,
    @SerializedName("partner_id")
    val partnerId: String,
    @SerializedName("password")
    val password: String
)
