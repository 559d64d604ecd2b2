/*
 * Gson-mapped payload of PaymentResponse: membership data plus the raw payment response string.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class PaymentResultData(
        @SerializedName("membership_data")
        val membershipData: MembershipData,
        @SerializedName("payment_response")
        val paymentResponse: String
)
