/*
 * Describes an alert record built by Gson, whose SerializedName annotations map each JSON key to a
 * property. Records can be sorted by the text of their creation time.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any take whatever JSON value Gson finds there. The four notify flags are
 * read-only, while every other property can be reassigned.
 */
data class AlertMaster(
    @SerializedName("bindmodel")
    var bindmodel: Any,
    @SerializedName("chang")
    var chang: Any,
    @SerializedName("company_name")
    var companyName: Any,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("deliver_method")
    var deliverMethod: Int,
    @SerializedName("is_Used")
    var isUsed: Any,
    @SerializedName("last_trade_price")
    var lastTradePrice: Any,
    @SerializedName("lstchild")
    var lstchild: Any,
    @SerializedName("master_id")
    var masterId: Int,
    @SerializedName("pers")
    var pers: Any,
    @SerializedName("result")
    var result: Any,
    @SerializedName("symbol")
    var symbol: String,
    @SerializedName("updated_at")
    var updatedAt: String,
    @SerializedName("user_Id")
    var userId: Int,

    @SerializedName("notify_desktop")
    val desktopAlert: Boolean,
    @SerializedName("notify_email")
    val emailAlert: Boolean,
    @SerializedName("notify_app")
    val appAlert: Boolean,
    @SerializedName("notify_whatsapp")
    val whatsAppAlert: Boolean
):Comparable<AlertMaster>{

    override fun compareTo(other: AlertMaster): Int {
        // This is a plain character-by-character String comparison, so it follows time order only
        // when every timestamp has the same fixed-width format. For example, "9:00" sorts after
        // "10:00" because '9' is greater than '1'.
        return createdAt.compareTo(other.createdAt)

    }
}
