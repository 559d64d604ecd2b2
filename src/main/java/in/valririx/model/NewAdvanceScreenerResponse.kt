/*
 * Gson envelope for an advance-screener response: a result code, a message, a list of entries and
 * an untyped remark.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class NewAdvanceScreenerResponse (
    @SerializedName("remark") val remark: Any,
    @SerializedName("result") val result: Int,
    @SerializedName("resultData") val resultData: List<NewAdvanceScreenerResponseResultData>,
    @SerializedName("resultMessage") val resultMessage: String
        )
