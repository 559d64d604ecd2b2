/*
 * Holds one promo code record as Gson reads it; each @SerializedName maps a snake_case JSON key
 * onto a camelCase property.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * All eleven properties are read-only and required by the constructor, and Gson matches them by
 * key name, not by declaration order.
 */
data class CheckPromoCodeData(
    @SerializedName("expiry_date")
    val expiryDate: String,
    @SerializedName("mail_days")
    val mailDays: Int,
    @SerializedName("promo_cron_id")
    val promoCronId: Int,
    @SerializedName("promo_desc")
    val promoDesc: String,
    @SerializedName("promo_flag")
    val promoFlag: Boolean,
    @SerializedName("promo_title")
    val promoTitle: String,
    @SerializedName("promo_type")
    val promoType: String,
    @SerializedName("promocode_name")
    val promocodeName: String,
    @SerializedName("promocode_per")
    val promocodePer: Double,
    @SerializedName("send_date")
    val sendDate: String,
    @SerializedName("user_id")
    val userId: Int
)
