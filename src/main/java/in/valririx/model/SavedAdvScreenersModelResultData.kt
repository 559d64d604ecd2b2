/*
 * Describes one saved screener row. screenerJson is typed as a plain String, so Gson leaves its
 * contents unparsed, and sourceApp is read from the differently cased key source_App.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class SavedAdvScreenersModelResultData(
    @SerializedName("screener_created_at")
    val screenerCreatedAt: String,
    @SerializedName("screener_id")
    val screenerId: Int,
    @SerializedName("screener_json")
    val screenerJson: String,
    @SerializedName("screener_name")
    val screenerName: String,
    @SerializedName("screener_user_id")
    val screenerUserId: Int,
    @SerializedName("source_App")
    val sourceApp: Boolean
)
