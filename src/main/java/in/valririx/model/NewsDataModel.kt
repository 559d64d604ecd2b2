/*
 * Holds a Gson-parsed news response: a result code, a message, an untyped remark and the list of
 * NewsResultData articles.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class NewsDataModel(
        @SerializedName("remark")
        val remark: Any?,
        @SerializedName("result")
        val result: Int,
        @SerializedName("resultData")
        val resultData: List<NewsResultData>,
        @SerializedName("resultMessage")
        val resultMessage: String
)
