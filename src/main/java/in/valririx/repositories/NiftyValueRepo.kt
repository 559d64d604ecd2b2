/*
 * Fetches index quotes for Nifty, Bank Nifty, Fin Nifty and a mid-cap index from remote endpoints,
 * and caches each quote's value, high, low, open and previous close as strings in companion
 * fields. Each public method builds a GET through FastNetworkingCalls with the caller's token and
 * hands it the supplied CompositeDisposable. It then returns a new LiveData<Boolean> at once. The
 * response callback parses resultData, writes the companion fields and only then posts true, so
 * observers should read the fields after seeing true. Failures post false, and a 401 error also
 * shows the token-expired dialog.
 */
package `in`.valririx.repositories

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * The class holds no instance state; every result lands in the companion, so all instances share
 * the same cached quotes.
 */
class NiftyValueRepo {
    /**
     * Requests the Bank Nifty quote. The returned LiveData gets true once the companion bankNifty
     * fields are filled, and false on a network error or parse failure. It gets no value when the
     * response is well formed but fails the result or range checks.
     */
    fun getBankNiftyValuesObservable(
        context: Context,
        compositeDisposable: CompositeDisposable,
        token: String
    )
            : LiveData<Boolean> {
        // A fresh LiveData per call, so each caller observes only the outcome of its own request.
        val getBankList = MutableLiveData<Boolean>()
        val apiLink = "https://api.marketdata.example/api/NiftyAppAPI/m_banknifty_value/"
        // The context must be an Activity; the cast runs before the request is built, so any other
        // Context throws here.
        val msg = DialogMsg(context as Activity)
        val rxCall2 = FastNetworkingCalls.makeRxCallGet(
            apiLink,
            null,
            null,
            false,
            token
        )
        // The outcome reaches callers only through postValue in the callbacks below, never through
        // the return value.
        FastNetworkingCalls.subscribeToJsonResult(
            rxCall2,
            compositeDisposable,
            "${getCallerLocation(this)} getBankNiftyValuesObservable",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(json: JSONObject?) {
                    Log.v("BANK_NIFTY_VALUE", "onSuccess $json")
                    if (json != null) {
                        try {
                            // optJSONObject returns null when resultData is absent, and the getInt
                            // call on it then throws, which the catch below turns into false.
                            val resultObj = json.optJSONObject("resultData")
                            val result = resultObj.getInt("result")
                            // Any result other than 1 falls through without posting, leaving the
                            // LiveData without a value.
                            if (result == 1) {
                                if (resultObj.has("banknifty_value")) {
                                    // Thousands separators are stripped only for parsing:
                                    // "48,210.35" becomes "48210.35" and then 48210.35.
                                    val bank_nifty_value =
                                        resultObj.getString("banknifty_value").replace(",", "")
                                    val bn_nifty: Double =
                                        bank_nifty_value.toDouble()

                                    // Values of 1000 or less are skipped without posting, and the
                                    // companion keeps its previous quote.
                                    if (bn_nifty > 1000) {
                                        // The original string, commas included, is cached. Fields
                                        // are assigned one by one, so if a later key such as "low"
                                        // is absent, getString throws after value and high were
                                        // already overwritten, and the catch posts false.
                                        bankNiftyValue = resultObj.getString("banknifty_value")
                                        bankNiftyHigh = resultObj.getString("high")
                                        bankNiftyLow = resultObj.getString("low")
                                        bankNiftyPreviousClose =
                                            resultObj.getString("previous_close")
                                        bankNiftyOpen = resultObj.getString("open")
                                        // postValue may be called from any thread and delivers
                                        // true to observers on the main thread, after all five
                                        // fields above are set.
                                        getBankList.postValue(true)
                                    }
                                }

                            }
                        } catch (e: Exception) {
                            Log.d("BANK_NIFTY_VALUE", "$e")
                            getBankList.postValue(false)
                        }
                    } else
                        getBankList.postValue(false)
                }

                override fun onError(anError: ANError) {
                    Log.v("BANK_NIFTY_VALUE", "onError ${anError.errorBody}")
                    // A 401 shows the token-expired dialog through the Activity captured above;
                    // false is posted for every error code, 401 included.
                    if (anError.errorCode == 401) {
                        msg.showTokenExpiredDialog()
                    }
                    getBankList.postValue(false)
                }
            })
        return getBankList
    }

    /**
     * Same flow as the Bank Nifty request against the Fin Nifty endpoint, reading the
     * "nifty_value" key and filling the finNifty fields.
     */
    fun getFinNiftyValuesObservable(
        context: Context,
        compositeDisposable: CompositeDisposable,
        token: String
    )
            : LiveData<Boolean> {
        val getFinNiftyList = MutableLiveData<Boolean>()
        val apiLink = "https://api.marketdata.example/mobileapi/nifty/finniftyValue"
        val msg = DialogMsg(context as Activity)
        val rxCall2 = FastNetworkingCalls.makeRxCallGet(
            apiLink,
            null,
            null,
            false,
            token
        )
        FastNetworkingCalls.subscribeToJsonResult(
            rxCall2,
            compositeDisposable,
            "${getCallerLocation(this)} getFinNiftyValuesObservable",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(json: JSONObject?) {
                    Log.v("Fin_NIFTY_VALUE", "onSuccess $json")
                    if (json != null) {
                        try {
                            val resultObj = json.optJSONObject("resultData")
                            val result = resultObj.getInt("result")
                            if (result == 1) {
                                if (resultObj.has("nifty_value")) {
                                    val fin_nifty_value =
                                        resultObj.getString("nifty_value").replace(",", "")
                                    val fin_nifty: Double =
                                        fin_nifty_value.toDouble()

                                    if (fin_nifty > 1000) {
                                        finNiftyValue = resultObj.getString("nifty_value")
                                        finNiftyHigh = resultObj.getString("high")
                                        finNiftyLow = resultObj.getString("low")
                                        finNiftyPreviousClose =
                                            resultObj.getString("previous_close")
                                        finNiftyOpen = resultObj.getString("open")
                                        getFinNiftyList.postValue(true)
                                    }
                                }

                            }
                        } catch (e: Exception) {
                            Log.d("BANK_NIFTY_VALUE", "$e")
                            getFinNiftyList.postValue(false)
                        }
                    } else
                        getFinNiftyList.postValue(false)
                }

                override fun onError(anError: ANError) {
                    Log.v("BANK_NIFTY_VALUE", "onError ${anError.errorBody}")
                    if (anError.errorCode == 401) {
                        msg.showTokenExpiredDialog()
                    }
                    getFinNiftyList.postValue(false)
                }
            })
        return getFinNiftyList
    }
    // Mid-cap quotes are stored in the fin nifty fields of the companion
    fun getMidcpNiftyValuesObservable(
        context: Context,
        compositeDisposable: CompositeDisposable,
        token: String
    )
            : LiveData<Boolean> {
        // Result handling matches the Fin Nifty request, so whichever of the two responses is
        // parsed last decides what finNiftyValue and its siblings hold.
        val getFinNiftyList = MutableLiveData<Boolean>()
        val apiLink = "https://api.marketdata.example/mobileapi/Nifty/midcpNiftyValue"
        val msg = DialogMsg(context as Activity)
        val rxCall2 = FastNetworkingCalls.makeRxCallGet(
            apiLink,
            null,
            null,
            false,
            token
        )
        FastNetworkingCalls.subscribeToJsonResult(
            rxCall2,
            compositeDisposable,
            "${getCallerLocation(this)} getFinNiftyValuesObservable",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(json: JSONObject?) {
                    Log.v("mid_NIFTY_VALUE", "onSuccess $json")
                    if (json != null) {
                        try {
                            val resultObj = json.optJSONObject("resultData")
                            val result = resultObj.getInt("result")
                            if (result == 1) {
                                if (resultObj.has("nifty_value")) {
                                    val fin_nifty_value =
                                        resultObj.getString("nifty_value").replace(",", "")
                                    val fin_nifty: Double =
                                        fin_nifty_value.toDouble()

                                    // Same threshold as the other indices: "1,000" parses to
                                    // 1000.0 and is skipped because the check is strictly greater.
                                    if (fin_nifty > 1000) {
                                        finNiftyValue = resultObj.getString("nifty_value")
                                        finNiftyHigh = resultObj.getString("high")
                                        finNiftyLow = resultObj.getString("low")
                                        finNiftyPreviousClose =
                                            resultObj.getString("previous_close")
                                        finNiftyOpen = resultObj.getString("open")
                                        getFinNiftyList.postValue(true)
                                    }
                                }

                            }
                        } catch (e: Exception) {
                            Log.d("mid_NIFTY_VALUE", "$e")
                            getFinNiftyList.postValue(false)
                        }
                    } else
                        getFinNiftyList.postValue(false)
                }

                override fun onError(anError: ANError) {
                    Log.v("mid_NIFTY_VALUE", "onError ${anError.errorBody}")
                    if (anError.errorCode == 401) {
                        msg.showTokenExpiredDialog()
                    }
                    getFinNiftyList.postValue(false)
                }
            })
        return getFinNiftyList
    }

    /**
     * Requests the Nifty quote and fills the niftyValue group of companion fields, with the same
     * result code, key and range checks as the other requests.
     */
    fun getNiftyValuesObservable(
        context: Context,
        compositeDisposable: CompositeDisposable,
        token: String
    )
            : LiveData<Boolean> {
        val getNiftyList = MutableLiveData<Boolean>()
        val apiLink = "https://api.marketdata.example/api/NiftyAppAPI/m_niftyvalue/"
        val msg = DialogMsg(context as Activity)
        val rxCall2 = FastNetworkingCalls.makeRxCallGet(
            apiLink,
            null,
            null,
            false,
            token
        )
        FastNetworkingCalls.subscribeToJsonResult(
            rxCall2,
            compositeDisposable,
            "${getCallerLocation(this)} getNiftyValuesObservable",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(json: JSONObject?) {
                    Log.v("NIFTY_VALUE", "onSuccess $json")
                    if (json != null) {
                        try {
                            val resultObj = json.optJSONObject("resultData")
                            val result = resultObj.getInt("result")
                            if (result == 1) {
                                if (resultObj.has("nifty_value")) {
                                    val nifty_value =
                                        resultObj.getString("nifty_value").replace(",", "")
                                    val nifty = nifty_value.toDouble()

                                    if (nifty > 1000) {
                                        niftyValue = resultObj.getString("nifty_value")
                                        niftyHigh = resultObj.getString("high")
                                        niftyLow = resultObj.getString("low")
                                        niftyPreviousClose =
                                            resultObj.getString("previous_close")
                                        niftyOpen = resultObj.getString("open")
                                        getNiftyList.postValue(true)
                                    }
                                }

                            }
                        } catch (e: Exception) {
                            Log.d("NIFTY_VALUE", "$e")
                            getNiftyList.postValue(false)
                        }
                    } else
                        getNiftyList.postValue(false)
                }

                override fun onError(anError: ANError) {
                    Log.v("NIFTY_VALUE", "onError ${anError.errorBody}")
                    if (anError.errorCode == 401) {
                        msg.showTokenExpiredDialog()
                    }
                    getNiftyList.postValue(false)
                }
            })
        return getNiftyList
    }

    /**
     * Process-wide cache shared by every instance and caller. All fields start as empty strings
     * and stay empty until a response passes the checks; each group is written before its true is
     * posted.
     */
    companion object {
        var niftyValue = ""
        var niftyHigh = ""
        var niftyLow = ""
        var niftyOpen = ""
        var niftyPreviousClose = ""

        var bankNiftyValue = ""
        var bankNiftyHigh = ""
        var bankNiftyLow = ""
        var bankNiftyOpen = ""
        var bankNiftyPreviousClose = ""

        var finNiftyValue = ""
        var finNiftyHigh = ""
        var finNiftyLow = ""
        var finNiftyOpen = ""
        var finNiftyPreviousClose = ""
    }
}
