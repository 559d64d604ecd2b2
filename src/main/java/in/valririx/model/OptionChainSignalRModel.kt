/*
 * Holds one option-chain tick for a given strike and type. It is built from a JSON string by
 * getTickerData and can be passed between Android components as a Parcelable. Identity rests on
 * the strike price alone: equals and hashCode both use only strikePrice, so two ticks for the same
 * strike but a different type or price count as equal in sets and maps.
 */
package `in`.valririx.model

import android.os.Parcelable
import android.util.Log
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

/**
 * Parcelize generates the Parcelable code from the primary constructor properties, so adding or
 * reordering one changes the parcel layout; properties declared in the body would not be
 * parcelled.
 */
@Parcelize
data class OptionChainSignalRModel(
    var type: String,
    var strikePrice: String,
    var instrumentToken: String,
    var tradable: Boolean,
    var lastPrice: String,
    var lastQuantity: String,
    var averagePrice: String,
    var volume: String,
    var buyQuantity: String,
    var sellQuantity: String,
    var open: String,
    var high: String,
    var low: String,
    var close: String,
    var change: String,
    var oi: String,
    var oiDayHigh: String,
    var oiDayLow: String
) : Parcelable {
    /**
     * Two models are equal when their strikePrice strings match; type, token and prices are
     * ignored. Any other kind of object falls back to Any's reference check, which is false
     * because that object cannot be this one.
     */
    override fun equals(other: Any?): Boolean {
        if (other is OptionChainSignalRModel) {
            return other.strikePrice == this.strikePrice
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + strikePrice.hashCode()
        result = 31 * result + instrumentToken.hashCode()
        result = 31 * result + (if (tradable) 1 else 0)
        result = 31 * result + lastPrice.hashCode()
        result = 31 * result + lastQuantity.hashCode()
        result = 31 * result + averagePrice.hashCode()
        result = 31 * result + volume.hashCode()
        result = 31 * result + buyQuantity.hashCode()
        result = 31 * result + sellQuantity.hashCode()
        result = 31 * result + open.hashCode()
        result = 31 * result + high.hashCode()
        result = 31 * result + low.hashCode()
        result = 31 * result + close.hashCode()
        result = 31 * result + change.hashCode()
        result = 31 * result + oi.hashCode()
        result = 31 * result + oiDayHigh.hashCode()
        result = 31 * result + oiDayLow.hashCode()
        // Returning the strike price's hash keeps hashCode consistent with equals: models with the
        // same strikePrice always land in the same hash bucket.
        return strikePrice.hashCode()
    }

    companion object {
        /**
         * Takes strikePrice and type from the caller rather than the payload and reads the rest
         * from scriptList. Returns null for a null or empty string, and for any parse failure such
         * as bad JSON or a missing key, because every exception is caught and only logged.
         */
        fun getTickerData(
            strikePrice: String,
            type: String,
            scriptList: String?
        ): OptionChainSignalRModel? {
            try {
                if (scriptList != null && scriptList.isNotEmpty()) {

                    val json = JSONObject(scriptList)
                    Log.e("SingnalROptionChain","strikePrice: "+strikePrice)
                    if (strikePrice=="17200") {
                        Log.e("OptionChainSignalR","getTickerData: "+strikePrice+" "+type+" "+json)
                    }
                    // getString coerces numbers to text, so a lastPrice of 101.5 is stored as
                    // "101.5"; getBoolean also accepts the strings "true" and "false".
                    val instrumentToken = json.getString("instrumentToken")
                    val tradable = json.getBoolean("tradable")
                    val lastPrice = json.getString("lastPrice")
                    val lastQuantity = json.getString("lastQuantity")
                    val averagePrice = json.getString("averagePrice")
                    val volume = json.getString("volume")
                    val buyQuantity = json.getString("buyQuantity")
                    val sellQuantity = json.getString("sellQuantity")
                    val open = json.getString("open")
                    val high = json.getString("high")
                    val low = json.getString("low")
                    val close = json.getString("close")
                    val change = json.getString("change")
                    val oi = json.getString("oi")
                    val oiDayHigh = json.getString("oiDayHigh")
                    val oiDayLow = json.getString("oiDayLow")

                    return OptionChainSignalRModel(
                        type,
                        strikePrice,
                        instrumentToken,
                        tradable,
                        lastPrice,
                        lastQuantity,
                        averagePrice,
                        volume,
                        buyQuantity,
                        sellQuantity,
                        open,
                        high,
                        low,
                        close,
                        change,
                        oi,
                        oiDayHigh,
                        oiDayLow
                    )

                }
            } catch (e: Exception) {
                Log.e("OptionChainSignalRModel", "Latest Ex $e")
            }
            return null
        }
    }

    /**
     * Yields only the strike price, so string conversion or logging of a model shows no prices.
     */
    override fun toString(): String {
        return strikePrice
    }


}
