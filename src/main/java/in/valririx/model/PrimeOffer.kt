/*
 * Holds one promotional offer as decoded by Gson, with each snake_case JSON key mapped to a
 * camelCase property by its @SerializedName.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * userId is typed Any?, so its JSON value may be null or of any shape, unlike the other typed
 * properties.
 */
data class PrimeOffer(
    @SerializedName("expiry_date")
    val expiryDate: String,
    @SerializedName("plan_id")
    val planId: String,
    @SerializedName("platform_type")
    val platformType: String,
    @SerializedName("promo_desc")
    val promoDesc: String,
    @SerializedName("promo_flag")
    val promoFlag: Int,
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
    val userId: Any?
)
