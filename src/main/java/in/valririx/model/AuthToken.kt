/*
 * Gson maps a response into this holder: a numeric result, a message, an untyped remark and a list
 * of AuthData entries.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class AuthToken(
    @SerializedName("remark")
    val remark: Any?,
    @SerializedName("result")
    val result: Int?,
    @SerializedName("resultData")
    val resultData: List<AuthData>,
    @SerializedName("resultMessage")
    val resultMessage: String?
)
