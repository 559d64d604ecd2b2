/*
 * Gson fills orderDetails from the JSON key order_details.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OrderData(
    @SerializedName("order_details")
    val orderDetails: List<OrderDetailList>
)
