/*
 * Gson envelope for an alert response: a result code, one alert payload object rather than a list,
 * and a message.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class MyAlertModel(
    @SerializedName("result")
    var result: Int,
    @SerializedName("resultData")
    var resultData: MyAlertResultData,
    @SerializedName("resultMessage")
    var resultMessage: String
)
