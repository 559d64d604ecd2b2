/*
 * Holds one set of filter choices as an immutable record that Gson reads from or writes to JSON,
 * with each property tied to a fixed key by its annotation. Most properties are Boolean toggles,
 * while a few nullable Int, Any, String and list properties carry the values or symbols that go
 * with them. Keys are matched by exact spelling and case, such as "FilterType" beside
 * "filter_expiry", so a Kotlin property can be renamed freely but editing an annotation string
 * changes the JSON contract.
 */
package `in`.valririx.repositories

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equals, hashCode and copy cover every constructor property, so two filters
 * are equal only when all toggles, values and the Symbol list match, the list compared element by
 * element. Because filterExpiryValue is typed Any?, Gson fills it with whatever JSON type arrives:
 * a number 7 becomes the Double 7.0, and an object becomes a map.
 */
data class FilterFormateModel(
    @SerializedName("exclude_oi")
    val excludeOi: Boolean,
    @SerializedName("exclude_volume")
    val excludeVolume: Boolean,
    @SerializedName("expiry_m")
    val expiryM: Boolean,
    @SerializedName("filter_expiry")
    val filterExpiry: Boolean,
    @SerializedName("filter_expiry_value")
    val filterExpiryValue: Any?,
    @SerializedName("FilterType")
    val filterType: Boolean,
    @SerializedName("include_Ltp")
    val includeLtp: Boolean,
    @SerializedName("include_oi")
    val includeOi: Boolean,
    @SerializedName("include_oi_val")
    val includeOiVal: Int?,
    @SerializedName("include_volume")
    val includeVolume: Boolean,
    @SerializedName("include_volume_val")
    val includeVolumeVal: Int?,
    @SerializedName("lotsizeupto100")
    val lotsizeupto100: Boolean,
    @SerializedName("lotsizeupto1000")
    val lotsizeupto1000: Boolean,
    @SerializedName("lotsizeupto5000")
    val lotsizeupto5000: Boolean,
    @SerializedName("lotsizeupto5000plus")
    val lotsizeupto5000plus: Boolean,
    @SerializedName("ltp_decrease")
    val ltpDecrease: Boolean,
    @SerializedName("ltp_greater_avg_price")
    val ltpGreaterAvgPrice: Boolean,
    @SerializedName("ltp_increase")
    val ltpIncrease: Boolean,
    @SerializedName("ltp_less_avg_price")
    val ltpLessAvgPrice: Boolean,
    @SerializedName("MWPL50_80")
    val mWPL5080: Boolean,
    @SerializedName("MWPLAbove80")
    val mWPLAbove80: Boolean,
    @SerializedName("MWPLbelow50")
    val mWPLbelow50: Boolean,
    @SerializedName("Monthly")
    val monthly: Boolean,
    @SerializedName("openinterest_decrease")
    val openinterestDecrease: Boolean,
    @SerializedName("openinterest_increase")
    val openinterestIncrease: Boolean,
    @SerializedName("price_open_high")
    val priceOpenHigh: Boolean,
    @SerializedName("price_open_low")
    val priceOpenLow: Boolean,
    @SerializedName("proximity")
    val proximity: Boolean,
    @SerializedName("proximity_val")
    val proximityVal: Int?,
    @SerializedName("series_current")
    val seriesCurrent: Boolean,
    @SerializedName("series_farther")
    val seriesFarther: Boolean,
    @SerializedName("symbol")
    val symbol: List<Symbol>?,
    @SerializedName("type_call")
    val typeCall: Boolean,
    @SerializedName("type_put")
    val typePut: Boolean,
    @SerializedName("Underlyingprice_decrease")
    val underlyingpriceDecrease: Boolean,
    @SerializedName("Underlyingprice_Increase")
    val underlyingpriceIncrease: Boolean,
    @SerializedName("watchlist_id")
    val watchlistId: Int?,
    @SerializedName("weekly")
    val weekly: Boolean,
    @SerializedName("adv_lot_price_value")
    val lotPriceValue: String,
    @SerializedName("adv_lot_price")
    val adv_lot_price: String
)
