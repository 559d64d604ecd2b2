/*
 * Gson-mapped response envelope: a numeric result code, a list of per-client-type rows, and a
 * message.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class ParticipantWiseOiDataModel(
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: List<ParticipantWiseOiDataModelResultData>,
    @SerializedName("resultMessage")
    val resultMessage: String
)
