/*
 * Describes one entry of a promo-code list response, which Gson fills by matching each
 * @SerializedName key.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Here userId is typed String, while the check-result class types it Int; expiryDate and sendDate
 * stay unparsed strings.
 */
data class PromoCodeListResponseResultData(
    @SerializedName("expiry_date")
    val expiryDate: String,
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
    val userId: String
)
