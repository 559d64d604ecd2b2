/*
 * Groups the promo offers; both fields are nullable, so either may be null.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class PromoCodeResult(
    @SerializedName("other_offers")
    val otherOffers: Any?,
    @SerializedName("prime_offers")
    val primeOffers: List<PrimeOffer>?
)
