/*
 * Fetches expiry dates, trending open-interest rows, spot price lists, stock lists and
 * option-chain spot prices through two repositories, and republishes each parsed result through a
 * read-only LiveData. Every fetch method follows the same path: call the repository with the
 * shared CompositeDisposable, observe the returned LiveData with the caller's LifecycleOwner, turn
 * each non-null emission into a string, parse it with Gson or JSONObject, then set the matching
 * private MutableLiveData. The methods do not depend on each other, so they can be called in any
 * order. Pending repository work tied to the shared disposable container is cleared when the
 * ViewModel is cleared.
 */
package `in`.valririx.viewmodels

import android.content.Context
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import `in`.valririx.AnalyticsApplication
import `in`.valririx.model.FinNiftyTrendingOiModel
import `in`.valririx.model.FinNiftyTrendingOiResultData
import `in`.valririx.model.OptionChainSpotModel
import `in`.valririx.model.StockEntityModel
import `in`.valririx.model.StockListResult
import `in`.valririx.repositories.FinNiftyTrendingOiRepo
import `in`.valririx.repositories.OptionChainStockRepo
import `in`.valririx.utils.OfflineResponse

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONObject

class FinNiftyTrendingOiViewModel  : ViewModel() {

    /**
     * Holds the resultData rows of the last trending open-interest response; it stays empty until
     * getFinNiftyTrendingOiData receives a non-null emission.
     */
    private val _finNiftyData = MutableLiveData<List<FinNiftyTrendingOiResultData>>()
    val finNiftyData: LiveData<List<FinNiftyTrendingOiResultData>> get() = _finNiftyData

    private val _sportData = MutableLiveData<OptionChainSpotModel>()
    val sportData: LiveData<OptionChainSpotModel> get() = _sportData

    /**
     * Expiry dates already reformatted to dd/MM/yyyy, exposed as dateList.
     */
    private val _datesList = MutableLiveData<List<String>>()

     /**
      * Maps each date string one-for-one, so the output keeps the input's length and order. A
      * year-month-day string such as the pattern yyyy-MM-dd comes back as dd/MM/yyyy.
      */
     private fun convertDateToFormat(dates: List<String>): List<String> {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) // Input format
        val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()) // Output format

        return dates.map { dateString ->
            val date = inputFormat.parse(dateString)
            if (date != null) {
                outputFormat.format(date)
            } else {
                "" // Empty string when no date was parsed
            }
        }
    }

    val dateList: LiveData<List<String>> get() = _datesList

    private val _sportPriceList = MutableLiveData<List<String>>()
    val sportPriceList: LiveData<List<String>> get() = _sportPriceList

    /**
     * Created on first use and shared by every repository call in this ViewModel.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }
    private val finNiftyTrendingOiRepo by lazy {
        FinNiftyTrendingOiRepo()
    }

    private val optionChainStockRepo by lazy {
        OptionChainStockRepo()
    }

    /**
     * Built eagerly from the application context rather than an Activity context, and passed only
     * to the spot-price request.
     */
    private val offlineResponse = OfflineResponse(AnalyticsApplication.appContext)

    private val _stockDataList = MutableLiveData<List<StockListResult>>()

    val stockDataList: LiveData<List<StockListResult>> get() = _stockDataList


    /**
     * The symbol and token are forwarded to the repository. The reply's resultData list becomes
     * the date list, and an absent or non-list resultData yields an empty list.
     */
    fun getExpiryDate(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        token: String,
        symbol: String
    ) {

        val observer =
            finNiftyTrendingOiRepo.getExpiryDates(compositeDisposable, context, symbol, token)

        // Each call adds another observer to the LiveData the repository returns, so repeated
        // calls each publish their own result.
        observer.observe(lifecycleOwner) { expiryData ->
            expiryData?.let {
                val gson = Gson()
                val expiryDataType = object : TypeToken<Map<String, Any>>() {}.type
                // Parsing into Map<String, Any> keeps resultData as a generic List, so the filter
                // below drops any element that is not a String.
                val expiryDatesMap = gson.fromJson<Map<String, Any>>(it.toString(), expiryDataType)

                // Check if resultData is a list
                val dates = when (val resultData = expiryDatesMap["resultData"]) {
                    is List<*> -> {
                        // Keep only the string elements
                        resultData.filterIsInstance<String>()
                    }

                    else -> {
                        // Handle unexpected type or null
                        emptyList()
                    }
                }

                _datesList.value = convertDateToFormat(dates)
            }
        }
    }


    /**
     * Passes the strike price, expiry, count and symbol through unchanged and publishes only the
     * resultData field of the parsed FinNiftyTrendingOiModel.
     */
    fun getFinNiftyTrendingOiData(
        lifecycleOwner: LifecycleOwner,
        strikePrice: String,
        expiryDate: String,
        count: Int,
        symbol: String
    ) {
        val observer = finNiftyTrendingOiRepo.getFinNiftyTrendingOiData(
            lifecycleOwner,
            compositeDisposable,
            strikePrice,
            expiryDate,
            count,
            symbol
        )
        observer.observe(lifecycleOwner) { data ->
            data?.let {
                val sportDataModel = Gson().fromJson(it.toString(), FinNiftyTrendingOiModel::class.java)
                Log.i("NewsDataFromApi", sportDataModel.toString())
               _finNiftyData.value = sportDataModel.resultData
            }
        }
    }


    /**
     * Parses the reply with org.json, not Gson, because resultData is a plain array of numbers.
     */
    fun getSportData(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        expiryDate: String
    ) {
        // Logic to fetch the data, e.g., API call
        val observer =
            finNiftyTrendingOiRepo.getSportList(context, compositeDisposable, expiryDate)

        observer.observe(lifecycleOwner) { data ->
            data?.let {
                val json=JSONObject(it.toString())
                val resultDataList = ArrayList<String>()
                // getJSONArray throws JSONException if resultData is missing or is not an array.
                val resultArray=json.getJSONArray("resultData")


                for (i in 0 until resultArray.length()){
                    // getInt truncates fractional values, so 19500.75 is published as "19500".
                    resultDataList.add(resultArray.getInt(i).toString())
                }
                _sportPriceList.value = resultDataList
            }
        }
    }

    /**
     * Publishes the resultData list of the parsed StockEntityModel, replacing the previous list.
     */
    fun getStockData(context: Context, lifecycleOwner: LifecycleOwner) {
        val observer = finNiftyTrendingOiRepo.getStockList(context, compositeDisposable)

        observer.observe(lifecycleOwner) { data ->
            data?.let {
                val stockModel = Gson().fromJson(it.toString(), StockEntityModel::class.java)
                _stockDataList.value = stockModel.resultData

            }
        }
    }

    fun optionChainSpotPriceData(
        symbol: String,
        lifecycleOwner: LifecycleOwner
    ) {
        // The exchange argument is always "nse" here; only the symbol varies.
        val getSpotPriceData = optionChainStockRepo.getSpotPriceData(
            compositeDisposable,
            offlineResponse,
            symbol,
            "nse"
        )

        getSpotPriceData.observe(lifecycleOwner) {
            it?.let { jObj ->
                val optionChainSpotModel = Gson().fromJson(
                    jObj.toString(),
                    OptionChainSpotModel::class.java
                )
                _sportData.value = optionChainSpotModel
            }
        }
    }

    /**
     * clear() disposes the current subscriptions but leaves the container usable, unlike
     * dispose().
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }


}
