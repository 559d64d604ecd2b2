/*
 * Mirrors OrderDetail field for field, with the same eleven properties, types and JSON keys, so
 * one payload parses into either class.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Amounts are held as Double, subscription type as Int, and dates and times as unparsed strings.
 */
data class OrderDetailList(
    @SerializedName("end_date")
    val endDate: String,
    @SerializedName("feature_short_code")
    val featureShortCode: String,
    @SerializedName("is_active")
    val isActive: String,
    @SerializedName("is_invoice")
    val isInvoice: Boolean,
    @SerializedName("order_amount")
    val orderAmount: Double,
    @SerializedName("order_date_time")
    val orderDateTime: String,
    @SerializedName("order_id")
    val orderId: String,
    @SerializedName("plan_name")
    val planName: String,
    @SerializedName("start_date")
    val startDate: String,
    @SerializedName("subscription_type")
    val subscriptionType: Int,
    @SerializedName("txn_payment_id")
    val txnPaymentId: String
)
