/*
 * One Gson-mapped row: a client type, its creation time kept as a raw string, and integer long and
 * short values.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class ParticipantWiseOiDataModelResultData(
    @SerializedName("client_type")
    val clientType: String,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("longValue")
    val longValue: Int,
    @SerializedName("shortValue")
    val shortValue: Int
)
