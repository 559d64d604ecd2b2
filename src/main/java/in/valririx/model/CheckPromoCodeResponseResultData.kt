/*
 * Holds one promo-code check result as Gson reads it, binding each Kotlin property to a snake_case
 * JSON key through @SerializedName.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * The dates stay as raw strings, promocodePer is a Double so fractional values parse, and userId
 * is an Int here.
 */
data class CheckPromoCodeResponseResultData(
    @SerializedName("expiry_date")
    val expiryDate: String,
    @SerializedName("mail_days")
    val mailDays: Int,
    @SerializedName("promo_cron_id")
    val promoCronId: Int,
    @SerializedName("promo_flag")
    val promoFlag: Boolean,
    @SerializedName("promocode_name")
    val promocodeName: String,
    @SerializedName("promocode_per")
    val promocodePer: Double,
    @SerializedName("send_date")
    val sendDate: String,
    @SerializedName("user_id")
    val userId: Int
)
