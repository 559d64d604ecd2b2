/*
 * Turns a JSON response holding a "data" array into a flat list of parcelable option rows, one per
 * market side. Each array element can yield a calls entry and a puts entry, each built on its own
 * from prefixed keys and told apart by isCalls. A side is added only when its open interest parses
 * as a number above zero. A parse failure on one side drops just that side, while a missing array
 * or a non-object element makes the whole call return null.
 */
package `in`.valririx.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

/**
 * Parcelize generates the Parcelable code from the constructor properties, so rows can travel in
 * Bundles and Intents.
 */
@Parcelize
data class OptionsScreenerModel(
        var instType: String?,
        var oi: String?,
        var changeInOi: String?,
        var ltp: String?,
        var changeInLtp: String?,
        var open: String?,
        var high: String?,
        var low: String?,
        var volume: String?,
        var isCalls: Boolean
) : Parcelable {

    companion object {
        /**
         * Returns null on null input or any outer failure; otherwise a list, possibly empty,
         * ordered by array position with calls before puts within each element.
         */
        fun getModelsFromJsonArr(obj: JSONObject?): List<OptionsScreenerModel>? {
            try {
                obj?:return null
                val dataArr = obj.getJSONArray("data")
                val dataList = arrayListOf<OptionsScreenerModel>()
                for (i in 0 until dataArr.length()) {
                    // This read sits outside the inner try blocks, so a non-object element aborts
                    // the loop and reaches the outer catch.
                    val eachData = dataArr.getJSONObject(i)

                    try {
                        // Non-numeric text throws and is caught below; "0.00" gives 0.0, so no
                        // calls entry is added.
                        if (eachData.getString("calls_oi").toDouble() > 0) {

                            val instType = eachData.getString("call_inst_type")
                            // Keeps the text before the first dot without rounding, so "12500.99"
                            // becomes "12500".
                            val oi = eachData.getString("calls_oi").split(".")[0]
                            val changeInOi = eachData.getString("calls_change_oi").split(".")[0]
                            // Prices and their changes keep their decimals as received.
                            val ltp = eachData.getString("calls_ltp")
                            val changeInLtp = eachData.getString("calls_change_ltp")
                            val open = eachData.getString("call_open")
                            val high = eachData.getString("call_high")
                            val low = eachData.getString("call_low")
                            val volume = eachData.getString("calls_volume").split(".")[0]

                            val omd = OptionsScreenerModel(instType = instType,
                                    oi = oi,
                                    changeInOi = changeInOi,
                                    ltp = ltp,
                                    changeInLtp = changeInLtp,
                                    open = open,
                                    high = high,
                                    low = low,
                                    volume = volume,
                                    isCalls = true)

                            // The calls entry is added before any puts key is read, so a bad puts
                            // field cannot remove it.
                            dataList.add(omd)

                        }
                    } catch (e: Throwable) {
                        // a row whose calls side cannot be parsed is skipped
                    }

                    try {

                        // Applies the same open-interest gate as the calls side, using puts_oi.
                        if (eachData.getString("puts_oi").toDouble() > 0) {
                            val instType = eachData.getString("put_inst_type")
                            val oi = eachData.getString("puts_oi").split(".")[0]
                            val changeInOi = eachData.getString("puts_change_oi").split(".")[0]
                            val ltp = eachData.getString("puts_ltp")
                            val changeInLtp = eachData.getString("puts_change_ltp")
                            val open = eachData.getString("put_open")
                            val high = eachData.getString("put_high")
                            val low = eachData.getString("put_low")
                            val volume = eachData.getString("puts_volume").split(".")[0]

                            val omd = OptionsScreenerModel(instType = instType,
                                    oi = oi,
                                    changeInOi = changeInOi,
                                    ltp = ltp,
                                    changeInLtp = changeInLtp,
                                    open = open,
                                    high = high,
                                    low = low,
                                    volume = volume,
                                    isCalls = false)
                            dataList.add(omd)

                        }

                    } catch (e: Throwable) {
                        // a row whose puts side cannot be parsed is skipped
                    }

                }

                return dataList

            } catch (e: Throwable) {
                // Rows already gathered are discarded here as well.
                return null
            }
        }
    }
}
