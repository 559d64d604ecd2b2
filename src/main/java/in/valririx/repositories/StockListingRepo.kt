/*
 * Fetches the company list with an authenticated GET, converts it to CompanyModel objects and
 * hands them to observers through LiveData. loadCompanyList subscribes the request under the
 * caller's CompositeDisposable and returns the LiveData at once; the callback later posts the
 * parsed list or null, and on success also passes the raw JSON string to OfflineResponse. Parsing
 * sits in the companion object, so it needs no repository instance.
 */
package `in`.valririx.repositories

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import `in`.valririx.R
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.CompanyModel
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class StockListingRepo {

    fun loadCompanyList(
        context: Context,
        compositeDisposable: CompositeDisposable,
        offlineResponse: OfflineResponse,
        token:String
    ) : LiveData<List<CompanyModel>?> {
        val companiesListData = MutableLiveData<List<CompanyModel>?>()
        // Throws ClassCastException unless the context is an Activity.
        val dialogMsg = DialogMsg(context as Activity)

        val observable = FastNetworkingCalls.makeRxCallGet("https://api.markets.example/api/NiftyAppAPI/m_stocks_list/", null, null, false,token)
        FastNetworkingCalls.subscribeToJsonResult(
            observable,
            compositeDisposable,
            "companiesGridCompanyListObservable",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("CompanyProfile", "onError " + anError.errorBody)
                    if (anError.errorCode == 401){
                        dialogMsg.showTokenExpiredDialog()
                    }
                    companiesListData.postValue(null)
                }

                override fun onSuccess(jsonObj: JSONObject?) {
                    Log.v("CompanyProfile", "onSuccess $jsonObj")
                    if (jsonObj != null){
                        // The parsed list is posted before the raw JSON is stored, and the raw
                        // JSON is stored even when parsing yields null.
                        companiesListData.postValue(parseCompanyList(jsonObj))
                        offlineResponse.setCompanyList(jsonObj.toString())
                    }
                    else
                        companiesListData.postValue(null)
                }
            }
        )

        return companiesListData
    }


    companion object {
        /**
         * Returns null when result is not 1 or a JSONException escapes, for example a missing
         * result, resultData or data key, or an entry without symbol_name; one such entry drops
         * the whole list.
         */
        fun parseCompanyList(jsonObject: JSONObject): List<CompanyModel>? {
            try {
                if (jsonObject.getInt("result") == 1) {

                    val companiesListArr =
                        jsonObject.getJSONObject("resultData").getJSONArray("data")
                    val companiesList = ArrayList<CompanyModel>()
                    companiesListArr?.let { jsonArr ->
                    for (i in 0 until jsonArr.length()) {

                        val singleCompObj = jsonArr.getJSONObject(i)


                            val singleComp = CompanyModel()
                            singleComp.name = singleCompObj.getString("symbol_name")
                            // Failures here only affect this entry: it is still added, keeps any
                            // fields set before the throw, and gets colorPrimary.
                            try {
                                singleComp.curCloseValue = singleCompObj.getString("today_close").toDouble()
                                singleComp.prevCloseValue = singleCompObj.getString("prev_close").toDouble()
                                // Percent change from the previous close, e.g. today 105 and
                                // previous 100 give (105-100)/100*100 = 5.0.
                                val changePercentStr = ((singleComp.curCloseValue - singleComp.prevCloseValue)/singleComp.prevCloseValue)*100
                                var priceChange = String.format(Locale.ENGLISH, "%.2f", changePercentStr)
                                // Only non-negative results get a plus sign, so 5.0 becomes
                                // "+5.00%" and -2.5 stays "-2.50%".
                                if (!priceChange.contains("-"))
                                    priceChange = "+$priceChange"
                                singleComp.changePercent = priceChange + "%"
                                // The ranges share endpoints and when takes the first match, so
                                // 5.0 is green, 3.0 light_green, 1.0 light_green_color, -1.0
                                // yellow, -3.0 orange and -5.0 red; NaN, as from 0/0 when both
                                // closes are zero, matches none and falls to colorPrimary.
                                when {
                                    changePercentStr in 5.0..Double.POSITIVE_INFINITY -> singleComp.colorRes = R.color.green
                                    changePercentStr in 3.0..5.0 -> singleComp.colorRes = R.color.light_green
                                    changePercentStr in 1.0..3.0 -> singleComp.colorRes = R.color.light_green_color
                                    changePercentStr in -1.0..1.0 -> singleComp.colorRes = R.color.yellow
                                    changePercentStr in -3.0..-1.0 -> singleComp.colorRes = R.color.orange
                                    changePercentStr in -5.0..-3.0 -> singleComp.colorRes = R.color.red
                                    changePercentStr in Double.NEGATIVE_INFINITY..-5.0 -> singleComp.colorRes = R.color.red_color
                                    else -> singleComp.colorRes = R.color.colorPrimary
                                }
                                // A missing key reads as "0.0", so these default to zero; a
                                // present value that is not numeric throws into the catch below.
                                singleComp.open = singleCompObj.optString("today_open","0.0").toDouble()
                                singleComp.high = singleCompObj.optString("today_high","0.0").toDouble()
                                singleComp.low = singleCompObj.optString("today_low","0.0").toDouble()
                                singleComp.prevOpen = singleCompObj.optString("prev_open","0.0").toDouble()
                                singleComp.prevHigh = singleCompObj.optString("prev_high","0.0").toDouble()
                                singleComp.prevLow = singleCompObj.optString("prev_low","0.0").toDouble()

                            }catch (e: Exception){
                                Log.e("CompanyModel", "Parsing Exc 1 $e")
                                singleComp.colorRes = R.color.colorPrimary
                            }


                            companiesList.add(singleComp)


                    }
                }

                return companiesList
            }

        } catch (e: JSONException) {
            Log.v("CompanyModel", "Parsing Exc " + Log.getStackTraceString(e))
        }
        return null
    }

}
}
