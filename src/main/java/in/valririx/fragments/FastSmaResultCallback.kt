/*
 * Handles the reply to an SMA request for StockTechnicalAnalysisFragment. Errors are logged, and a
 * 401 also opens the token-expired dialog. A successful JSON reply goes to
 * StockTechnicalAnalysisFastSmaRunnable on AsyncTask's shared background executor. handleResponse
 * parses the reply into ten numbers and passes them to the fragment's postTrendAndPatterns. Any
 * parse failure is caught and only logged, so in that case the fragment gets no update.
 */
package `in`.valririx.fragments

import android.os.AsyncTask
import android.util.Log
import com.androidnetworking.error.ANError
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.repositories.FastNetworkingCalls
import org.json.JSONObject

class FastSmaResultCallback(
    private val fragment: StockTechnicalAnalysisFragment,
    private val dialogMsg: DialogMsg
) : FastNetworkingCalls.OnApiResult {
    override fun onError(anError: ANError) {
        Log.d("Err_Stock_Movement", anError.errorCode.toString() + "\n" + anError.errorBody)
        // Only a 401 produces a dialog, and every other error code is only logged.
        if(anError.errorCode == 401) {
            dialogMsg.showTokenExpiredDialog()
        }
    }

    override fun onSuccess(result: JSONObject?) {
        // Parsing happens on a background thread, not on the caller's thread.
        AsyncTask.execute(
            StockTechnicalAnalysisFastSmaRunnable(result,fragment)
        )
    }

    companion object {
        fun  handleResponse(result: JSONObject?, fragment: StockTechnicalAnalysisFragment) {
            parseSmaResponse(result,fragment)
        }

        private fun parseSmaResponse(result: JSONObject?, fragment: StockTechnicalAnalysisFragment) {
            try {
                Log.d("Response_Stock_Movement", result.toString() + "")

                result?.let {
                    // A null result, or any "result" value other than 1, posts nothing and logs
                    // nothing beyond the raw response.
                    if (it.getInt("result") == 1) {
                        val resultData = it.getJSONObject("resultData")
                        val sma_20_days = resultData.getDouble("sma_20_days")
                        val sma_50_days = resultData.getDouble("sma_50_days")
                        // "day20", "day50" and "day200" each hold two values separated by '-'
                        val day20 = resultData.optString("day20", "0")
                        // Trailing empty pieces are dropped, so "12.5-" leaves one element and
                        // also fails at index 1.
                        val day20Array = day20.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        val d20_3 = day20Array[1].trim { it <= ' ' }.toDouble()
                        val d20_2 = day20Array[0].trim { it <= ' ' }.toDouble()
                        val day50 = resultData.optString("day50", "0")
                        val day50Array = day50.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        val d50_3 = day50Array[1].trim { it <= ' ' }.toDouble()
                        val d50_2 = day50Array[0].trim { it <= ' ' }.toDouble()
                        // Unlike day20 and day50, the 200-day values are optional and default to
                        // 0.0 when their keys are missing.
                        val sma_200_days: Double = if (resultData.has("sma_200_days")) {
                            resultData.getDouble("sma_200_days")
                        } else {
                            0.0
                        }
                        var d200_2 = 0.0
                        var d200_3 = 0.0
                        if (resultData.has("day200")) {
                            val day200 = resultData.getString("day200")
                            val day200Array = day200.split("-".toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray()
                            d200_2 = day200Array[0].trim { it <= ' ' }.toDouble()
                            d200_3 = day200Array[1].trim { it <= ' ' }.toDouble()
                        }
                        fragment.postTrendAndPatterns(
                            sma_20_days, sma_50_days,
                            d20_3, d20_2,
                            d50_3, d50_2,
                            resultData.getDouble("close"),
                            sma_200_days,
                            d200_2, d200_3
                        )

                    }
                }
            } catch (exc: Exception) {

                Log.d("Exc_StockMovement", "" + exc)
            }
        }
    }
}
