/*
 * Describes one order line for Gson, mapping each snake_case JSON key onto a camelCase property
 * through its SerializedName annotation.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * The flags differ in type: isActive stays a String while isInvoice is a Boolean, and orderId is
 * text here rather than a number.
 */
data class OrderDetail(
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
