/*
 * Describes one news article within NewsDataModel.resultData; Gson fills each field from its
 * SerializedName key, and every field, publishDate included, stays a String, so no date parsing
 * happens here.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class NewsResultData(
        @SerializedName("description")
        val description: String,
        @SerializedName("imageUrl")
        val imageUrl: String,
        @SerializedName("lanType")
        val lanType: String,
        @SerializedName("publishDate")
        val publishDate: String,
        @SerializedName("source")
        val source: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("url")
        val url: String
)
