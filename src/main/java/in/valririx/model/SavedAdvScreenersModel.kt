/*
 * Wraps a saved-screener response: an Int result code, a message, an untyped remark and the
 * SavedAdvScreenersModelResultData list.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class SavedAdvScreenersModel(
    @SerializedName("remark")
    val remark: Any,
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: List<SavedAdvScreenersModelResultData>,
    @SerializedName("resultMessage")
    val resultMessage: String
)
