/*
 * Gson maps a chart response onto this class: an integer result code, a list of ResultDataChart
 * items and a message.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class FutcherChartData(
        @SerializedName("result") val result: Int,
        @SerializedName("resultData") val resultData: List<ResultDataChart>,
        @SerializedName("resultMessage") val resultMessage: String
)
