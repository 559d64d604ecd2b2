/*
 * Holds one watchlist row as a Parcelable value and turns server JSON into such rows, either as a
 * bare symbol list, as full price lists, or as a single ticker snapshot. Prices are kept as the
 * raw strings from the response. Only the volume is reformatted, through getBigNumberVolume, and
 * the change percent is derived through getChagngePercent. Two rows are equal when their symbol
 * names match, whatever their prices, so lookups by a name-only row find the priced row. Parse
 * errors are logged rather than thrown, and give null, an empty list or a partly filled list.
 */
package `in`.valririx.model

import android.os.Parcelable
import android.util.Log
import `in`.valririx.R
import `in`.valririx.utils.MyUtils
import kotlinx.android.parcel.Parcelize
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * The "-" defaults are display placeholders for fields not yet loaded, and prevClose defaults to
 * an empty string instead. isUpdated, isSparkSet and isSelected are not read or written in this
 * file.
 */
@Parcelize
data class WatchListCompanyModel(var symbolName: String,
                                 var open: String = "-",
                                 var high: String = "-",
                                 var low: String = "-",
                                 var close: String = "-",
                                 var volume: String = "-",
                                 var prevClose: String = "", var changePercent: String = "-",
                                 // color resource id
                                 var lineClrRes: Int = R.color.grey,
                                 var isUpdated: Int = 0,
                                 var fnoDate: String? = null, var arrayOfChart: ArrayList<Float>? = null,
                                 var isSparkSet: Boolean = false, var isSelected: Boolean = false): Parcelable {
    override fun toString(): String {
        return symbolName
    }

    /**
     * Identity is the symbol name alone, and hashCode below hashes the same field so that
     * hash-based collections stay consistent with this rule. Any other kind of object falls back
     * to the reference comparison from Any, which is false here.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is WatchListCompanyModel){
            other.symbolName == symbolName
        }else{
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return symbolName.hashCode()
    }

    companion object {
        /**
         * Gives null when "result" is not 1 or when a JSONException is thrown. On success it puts
         * the three index rows ahead of the parsed symbols. Every row it builds carries only a
         * name and keeps the default placeholders.
         */
        fun getCompaniesFromJson(json: JSONObject): List<WatchListCompanyModel>? {
            try {
                if (json.getInt("result") == 1) {
                    val jsonResData = json.optJSONObject("resultData")
                    val jsonArr = jsonResData.getJSONArray("data")
                    val companyList = ArrayList<WatchListCompanyModel>()
                    companyList.add(WatchListCompanyModel("NIFTY 50"))
                    companyList.add(WatchListCompanyModel("NIFTY BANK"))
                    companyList.add(WatchListCompanyModel("SENSEX"))
                    for (index in 0 until jsonArr.length()) {
                        val jsonCompany = jsonArr.getJSONObject(index)
                        val companyName = jsonCompany.getString("symbol_name")
                        companyList.add(WatchListCompanyModel(companyName))
                    }
                    return companyList
                }
            } catch (e: JSONException) {
                Log.v("CompanyModel", "Parsing Exc " + Log.getStackTraceString(e))
            }
            return null
        }

        /**
         * A null array gives an empty list. A JSONException on any item stops the loop, and the
         * rows parsed before it are still returned.
         */
        fun getCompanyModelsFromJsonArr(
            jsonArray: JSONArray?
        ): ArrayList<WatchListCompanyModel> {
            val list = ArrayList<WatchListCompanyModel>()
            try {
                val totalCount = jsonArray?.length() ?: 0
                for (index in 0 until totalCount) {
                    val jsonObj = jsonArray!!.getJSONObject(index)
                    val symbolName = jsonObj.getString("symbol_name")
                    val open = jsonObj.getString("open")
                    val high = jsonObj.getString("high")
                    val low = jsonObj.getString("low")
                    val close = jsonObj.getString("close")
                    val volume = jsonObj.getString("volume")
                    val volumeFormatted = WatchListCompanyModel.getBigNumberVolume(volume)
                    // A missing prev_close becomes "0.0", which makes the change percent divide by
                    // zero. For example, close "10" gives Infinity, and getChagngePercent then
                    // returns "-".
                    val prevClose = jsonObj.optString("prev_close", "0.0")
                    val currClose = jsonObj.getString("close")
                    val pChange1 = jsonObj.optString("prev_close", "0.0")
                    val pChangeFormatted = WatchListCompanyModel.getChagngePercent(currClose, pChange1)

                    val companyData = WatchListCompanyModel(symbolName, open, high, low,
                        close, volumeFormatted, prevClose, pChangeFormatted)
                    list.add(companyData)
                }

            } catch (e: JSONException) {
                Log.v("NewMyE", "Exc $e")
            }

            return list
        }


        /**
         * Works like getCompanyModelsFromJsonArr, except that it reads the volume from the key
         * "valume" as spelled. It also stores the expiry in fnoDate.
         */
        fun getFNOCompanyModelsFromJsonArr(
            jsonArray: JSONArray?
        ): ArrayList<WatchListCompanyModel> {
            val list = ArrayList<WatchListCompanyModel>()
            try {
                val totalCount = jsonArray?.length() ?: 0

                for (index in 0 until totalCount) {
                    val jsonObj = jsonArray!!.getJSONObject(index)
                    val symbolName = jsonObj.getString("symbol_name")
                    val open = jsonObj.getString("open")
                    val high = jsonObj.getString("high")
                    val low = jsonObj.getString("low")
                    val close = jsonObj.getString("close")
                    val volume = jsonObj.getString("valume")
                    val volumeFormatted = WatchListCompanyModel.getBigNumberVolume(volume)
                    val prevClose = jsonObj.optString("prev_close", "0.0")
                    val currClose = jsonObj.getString("close")
                    val pChange1 = jsonObj.optString("prev_close", "0.0")
                    val pChangeFormatted =
                        WatchListCompanyModel.getChagngePercent(currClose, pChange1)

                    // optString gives an empty string when "expiry" is absent. The value is then
                    // converted from yyyy-MM-dd to the shorter dd MMM form.
                    val expiryDate = jsonObj.optString("expiry")
                    val fnoDate =
                        MyUtils.convertDateFormat(expiryDate, "yyyy-MM-dd", "dd MMM")

                    val companyData = WatchListCompanyModel(symbolName, open, high, low, close,
                        volumeFormatted, prevClose, pChangeFormatted, fnoDate = fnoDate)
                    list.add(companyData)
                }

            } catch (e: JSONException) {
                Log.v("NewMyE", "Exc $e")
            }

            return list
        }

        /**
         * In this response shape the "close" key holds the previous close and "lastPrice" holds
         * the current price. The row's close field therefore gets lastPrice, and its prevClose
         * field gets "close". Malformed JSON or a missing key is caught as a general Exception and
         * gives null.
         */
        fun getTickerData(
            symbol: String, dataResponse: String?
        ): WatchListCompanyModel? {
            if (dataResponse == null || dataResponse.isEmpty()) return null
            try {
                val jsonObj = JSONObject(dataResponse)
                val open = jsonObj.getString("open")
                val high = jsonObj.getString("high")
                val low = jsonObj.getString("low")
                val close = jsonObj.getString("lastPrice")
                val volume = jsonObj.getString("volume")
                val volumeFormatted = WatchListCompanyModel.getBigNumberVolume(volume)
                val pClose = jsonObj.getString("close")

                val currClose = jsonObj.getString("lastPrice")
                val prevClose = jsonObj.getString("close")
                val pChangeFormatted =
                    WatchListCompanyModel.getChagngePercent(currClose, prevClose)

                return WatchListCompanyModel(symbol, open, high, low, close, volumeFormatted,
                    pClose, pChangeFormatted)
            } catch (e: Exception) {
                Log.v("CompanyModel", "Ex $e")
            }

            return null
        }

        /**
         * An empty string or a non-numeric string gives an empty string, because the parse error
         * is swallowed.
         */
        fun getBigNumberVolume(volume: String): String {
            var formattedVol = ""

            if (volume.isNotEmpty()) {
                try {
                    val vol = volume.toFloat()
                    formattedVol = MyUtils.formatCompactNumber(vol)
                } catch (e: Exception) {
                }

            }

            return formattedVol
        }

        /**
         * The result is relative to prevClose and has two decimals. For example, close "105" and
         * prevClose "100" give 5.0, then "5.00", then "+5.00%". Close "95" gives "-5.00%".
         */
        fun getChagngePercent(close: String, prevClose: String): String {
            if (close.isEmpty() || prevClose.isEmpty()) {
                return ""
            }

            return try {
                val currCloseD = close.toDouble()
                val prevCloseD = prevClose.toDouble()
                var percentRes =
                    ((currCloseD - prevCloseD) / prevCloseD * 100)
                var res = String.format(Locale.ENGLISH, "%.2f", percentRes)

                // The minus sign already comes from formatting, so only a value with no minus sign
                // gets a "+".
                if (!res.contains("-")) {
                    res = "+$res"
                }

                // This check runs after formatting, so a division by zero replaces any text built
                // above with "-" and gets no percent sign.
                if (percentRes.isInfinite() || percentRes.isNaN()) {
                    res = "-"
                } else res =
                    "$res%"

                res
            } catch (e: Exception) {
                // Reached when either string is not a number. Empty input was already answered
                // above with an empty string.
                return "-"
            }

        }
    }
}
