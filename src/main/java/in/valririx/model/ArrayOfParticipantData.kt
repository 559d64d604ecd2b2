/*
 * One row of long and short integer values for a client type; createdAt stays an unparsed string.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class ArrayOfParticipantData(
    @SerializedName("clientType")
    var clientType: String,
    @SerializedName("createdAt")
    var createdAt: String,
    @SerializedName("longValue")
    var longValue: Int,
    @SerializedName("shortValue")
    var shortValue: Int
)
