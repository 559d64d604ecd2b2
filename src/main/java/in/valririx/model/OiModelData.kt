/*
 * Gson envelope for an open-interest response: a nullable result code, ResultDataOi payload and
 * message.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OiModelData(
    @SerializedName("result")
    val result: Int?,
    @SerializedName("resultData")
    val resultData: ResultDataOi?,
    @SerializedName("resultMessage")
    val resultMessage: String?
)
