/*
 * Gson-mapped put-call ratio sample. expiryDate is Any?, so Gson fills it with a generic type,
 * such as Double for numbers.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OiPcrData(
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("expiry_date")
    val expiryDate: Any?,
    @SerializedName("index_close")
    val indexClose: Double?,
    @SerializedName("pcr")
    val pcr: Double?,
    @SerializedName("time")
    val time: String?
)
