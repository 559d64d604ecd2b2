/*
 * Wraps a user response for Gson: a result code, its message and the user data.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class NewUserDataModel(
    @SerializedName("result") val result: Int,
    @SerializedName("resultData") val resultData: NewUserResultData,
    @SerializedName("resultMessage") val resultMessage: String
)
