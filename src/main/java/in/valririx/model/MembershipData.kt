/*
 * Describes one purchased plan for a user as parsed from JSON by Gson. It holds plan and order
 * identifiers, the amount, payment status and method, and the subscription's start and end dates.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Dates are kept as unparsed strings, and the order payment and transaction payloads are kept as
 * raw JSON text, so callers must parse them. isActive is typed Any?, so it accepts any JSON value
 * or null.
 */
data class MembershipData(
    @SerializedName("end_date")
    val endDate: String,
    @SerializedName("feature_short_code")
    val featureShortCode: String,
    @SerializedName("is_active")
    val isActive: Any?,
    @SerializedName("is_invoice")
    val isInvoice: Boolean,
    @SerializedName("order_amount")
    val orderAmount: Double,
    @SerializedName("order_date_time")
    val orderDateTime: String,
    @SerializedName("order_id")
    val orderId: String,
    @SerializedName("order_payment_json")
    val orderPaymentJson: String,
    @SerializedName("order_txn_json")
    val orderTxnJson: String,
    @SerializedName("payment_method")
    val paymentMethod: Int,
    @SerializedName("plan_id")
    val planId: Int,
    @SerializedName("plan_name")
    val planName: String,
    @SerializedName("platform_type")
    val platformType: String,
    @SerializedName("start_date")
    val startDate: String,
    @SerializedName("subscription_type")
    val subscriptionType: Int,
    @SerializedName("txn_payment_id")
    val txnPaymentId: String,
    @SerializedName("txn_payment_status")
    val txnPaymentStatus: Int,
    @SerializedName("user_id")
    val userId: Int
)
