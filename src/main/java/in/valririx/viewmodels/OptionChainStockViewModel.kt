/*
 * Holds the option chain screen's state as read-only LiveData backed by private MutableLiveData,
 * and fetches its data through OptionChainStockRepo. Some fetch methods hand the repository's raw
 * LiveData<JSONObject?> back to the caller to observe. Others observe it themselves with the
 * caller's lifecycle owner, parse the JSON with Gson, and publish the typed result. Every
 * repository call shares one CompositeDisposable, which onCleared disposes. The remaining setters
 * push UI choices (greeks, ATM values, filters, column settings, refresh flags) so that observers
 * receive them.
 */
package `in`.valririx.viewmodels

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import `in`.valririx.AnalyticsApplication
import `in`.valririx.activities.AtmData
import `in`.valririx.activities.DoubleDeserializer
import `in`.valririx.activities.LongDeserializer
import `in`.valririx.model.BseOptionChianSettingsModel
import `in`.valririx.model.OptionChainFilterModel
import `in`.valririx.model.OptionChainSettings
import `in`.valririx.model.OptionChainSpotModel
import `in`.valririx.model.OptionChainStockNewModel
import `in`.valririx.model.OptionChainSummaryData
import `in`.valririx.model.OptionChainSummaryModel
import `in`.valririx.model.OptionChainSymbolData
import `in`.valririx.model.SymbolResultData
import `in`.valririx.repositories.OptionChainStockRepo
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class OptionChainStockViewModel(private val args: Bundle?) : ViewModel() {

    /**
     * Starts as a list holding only "DELTA", so an observer gets a greek selection at once, before
     * updateGreeks is ever called.
     */
    private val _selectedGreeks = MutableLiveData<ArrayList<String>>().apply {
        value = arrayListOf("DELTA")
    }
    val selectedGreeks: LiveData<ArrayList<String>> get() = _selectedGreeks

    private val _bseOptionChainSettings = MutableLiveData<BseOptionChianSettingsModel>()
    val bseOptionChainSettings: LiveData<BseOptionChianSettingsModel> get() = _bseOptionChainSettings

    private val _atmData = MutableLiveData<AtmData>()
    val atmData: LiveData<AtmData> get() = _atmData

    /**
     * Both flags start false and are changed only through updateData and changeSetting.
     */
    private val _updateData = MutableLiveData(false)
    val updateData: LiveData<Boolean> get() = _updateData

    private val _applySettings = MutableLiveData(false)
    val applySettings: LiveData<Boolean> get() = _applySettings

    private val optionChainStockRepo = OptionChainStockRepo()
    private val compositeDisposable = CompositeDisposable()
    private val offlineResponse = OfflineResponse(AnalyticsApplication.appContext)

    /**
     * Each of these holds the LiveData from the latest call to its fetch method and is replaced on
     * every call.
     */
    private lateinit var optionChainStockLiveData: LiveData<JSONObject?>
    private lateinit var optionChainSpotPriceData: LiveData<JSONObject?>
    private lateinit var optionChainDropDownLiveData: LiveData<JSONObject?>

    private val _optionChainStockData = MutableLiveData<OptionChainStockNewModel>()
    val optionChainStockData: LiveData<OptionChainStockNewModel> get() = _optionChainStockData

    private val _optionChainSummaryData = MutableLiveData<OptionChainSummaryData>()
    val optionChainSummaryData: LiveData<OptionChainSummaryData> get() = _optionChainSummaryData

    private val _expDates = MutableLiveData<List<String>>()
    val expDates : LiveData<List<String>> get() = _expDates

    private val _appSettings = MutableLiveData<OptionChainSettings>()
    val appSettings : LiveData<OptionChainSettings> get() = _appSettings

    private val _symbolList = MutableLiveData<List<SymbolResultData>>()
    val symbolList : LiveData<List<SymbolResultData>> get() = _symbolList


    private val _sportData = MutableLiveData<OptionChainSpotModel>()
    val sportData : LiveData<OptionChainSpotModel> get() = _sportData

    /**
     * Starts with a default OptionChainFilterModel, so filterObject always has a value to observe.
     */
    private val _filterObject = MutableLiveData(OptionChainFilterModel())
    val filterObject : LiveData<OptionChainFilterModel> get() = _filterObject

    /**
     * Same spot price request as optionChainSpotPriceData, but for the "bse" exchange, and the raw
     * JSON is returned for the caller to observe.
     */
    fun bseOptionChainSpotPriceData(symbol: String): LiveData<JSONObject?> {
        optionChainDropDownLiveData =
            optionChainStockRepo.getSpotPriceData(compositeDisposable, offlineResponse, symbol, "bse")
        return optionChainDropDownLiveData
    }

    fun changeSetting(settings: Boolean) {
        _applySettings.value = settings
    }

    fun getAppSettings(token: String): LiveData<JSONObject?> {
        // Passes this ViewModel to the repository together with the shared disposable.
        return optionChainStockRepo.getAppSettings(compositeDisposable, this, token)
    }

    /**
     * Uses observeForever, which has no lifecycle owner, so the observer stays attached for as
     * long as the returned LiveData is alive. Every response, including a null one, publishes some
     * OptionChainSettings: the parsed one, or a default instance when the data is absent or empty.
     */
    fun getAppSettingsNew(token: String) {
        val response =  optionChainStockRepo.getAppSettings(compositeDisposable, this, token)
        response.observeForever {
            val result = it?.getString("resultData") ?: "null"
            var  resultModel : OptionChainSettings? = null
            // A JSON null under "resultData" comes back from getString as the text "null", and a
            // failed call (null response) is read the same way. A missing key throws instead.
            if (result!="null") {
                // getString returns a nested object as its JSON text, so this re-parse works
                // whether "resultData" holds an object or a JSON string. "option_settings" is read
                // the same way and then mapped by Gson.
                val dataJson = JSONObject(result)
                val settingData = dataJson.getString("option_settings")
                if (settingData != "null" && settingData.isNotEmpty()) {
                    resultModel = Gson().fromJson(settingData, OptionChainSettings::class.java)
                    Log.i("settingData",resultModel.toString())
                    _appSettings.value = resultModel
                }
                else{
                    _appSettings.value = OptionChainSettings()
                }
            }
            else{
                _appSettings.value = OptionChainSettings()
            }
        }
    }

    /**
     * Each expiry entry is cut to its first 10 characters. For example, a timestamp in the form
     * "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD". An entry shorter than 10 characters makes
     * substring throw. A null response leaves expDates unchanged.
     */
    fun getExpDates(symbol: String, lifecycleOwner: LifecycleOwner, token: String) {
        val response = optionChainStockRepo.getExpiryDates(compositeDisposable, symbol, token)
        response.observe(lifecycleOwner){
            if(it!=null) {
                val result = it.getJSONArray("resultData")
                val list = arrayListOf<String>()
                for (i in 0 until result.length())list.add(result.getString(i))
                var newList = arrayListOf<String>()
                for(e in list){
                    newList.add(e.substring(0,10))
                }
                _expDates.value = newList
            }
        }
    }

    fun getIndiaVixValue(token: String): LiveData<JSONObject?> {
        return optionChainStockRepo.getIndiaVixSpotData(compositeDisposable, token)
    }

    /**
     * Any failure while parsing, including a null response, is only logged, and symbolList keeps
     * its previous value. A response with an empty resultData publishes an empty list.
     */
    fun getOptionDropdownList(token: String, lifecycleOwner: LifecycleOwner) {
        val response= optionChainStockRepo.getSymbolList(compositeDisposable, offlineResponse, token)

        response.observe(lifecycleOwner){ resultData->
            try {
                val result = Gson().fromJson(resultData.toString(),OptionChainSymbolData::class.java)
                val finalList = arrayListOf<SymbolResultData>()
                if (result.resultData.isNotEmpty()) {
                    finalList.addAll(result.resultData)
                }
                _symbolList.value = finalList
            }
            catch (e:Exception){
                Log.e("SymbolList",e.toString())
            }

        }
    }

    fun getOptionStockList(
        lifecycleOwner: LifecycleOwner,
        symbol: String,
        token: String,
        selectedDate: String
    ){
        // Always asks for the "nse" exchange, with 0 passed for both the from and strike
        // arguments.
        val response = optionChainStockRepo.getStockData(
            compositeDisposable,
            offlineResponse,
            symbol,
            token,
            selectedDate,
            "nse",
            0, 0
        )
        response.observe(lifecycleOwner) {
            if (it != null) {
                // LongDeserializer and DoubleDeserializer take over Gson's handling of every Long
                // and Double field in the model. A new Gson instance is built for each response.
                val gson = GsonBuilder()
                    .registerTypeAdapter(Long::class.java, LongDeserializer())
                    .registerTypeAdapter(Double::class.java, DoubleDeserializer())
                    .create()
                val result =
                    gson.fromJson(it.toString(), OptionChainStockNewModel::class.java)
                _optionChainStockData.value = result
            }
        }
    }

    /**
     * Works like getOptionStockList but publishes only the model's resultData. Parse errors are
     * caught and logged, leaving optionChainSummaryData unchanged.
     */
    fun getOptionSummaryData(
        lifecycleOwner: LifecycleOwner,
        symbol: String,
        token: String,
        selectedDate: String
    ){
        val response= optionChainStockRepo.getOptionChainSummaryData(
            compositeDisposable,
            offlineResponse,
            symbol,
            token,
            selectedDate,
            "nse",
            0, 0
        )
        response.observe(lifecycleOwner){
            if(it!=null) {
                try {
                    Log.i("responseForSummary",it.toString())
                    val gson = GsonBuilder()
                        .registerTypeAdapter(Long::class.java, LongDeserializer())
                        .registerTypeAdapter(Double::class.java, DoubleDeserializer())
                        .create()
                    val result =
                        gson.fromJson(it.toString(), OptionChainSummaryModel::class.java)
                    _optionChainSummaryData.value = result.resultData
                    Log.i("optionChainSummaryData", result.toString())
                }
                catch (e:Exception){
                    Log.i("summ",e.toString())
                }
            }
        }
    }

    /**
     * BSE counterpart of the stock list request. Unlike the NSE version, from and strike are
     * passed through from the caller, and the raw JSON LiveData is returned without parsing.
     */
    fun getBseOptionStockList(
        symbol: String,
        token: String,
        selectedDate: String,
        from: Int,
        strike: Int
    ): LiveData<JSONObject?> {
        optionChainStockLiveData =
            optionChainStockRepo.getOptionChainStockData(
                compositeDisposable,
                offlineResponse,
                symbol,
                token,
                selectedDate,
                "bse",
                from,
                strike
            )

        return optionChainStockLiveData
    }

    /**
     * NSE spot price, parsed into OptionChainSpotModel and published on sportData. Null responses
     * are ignored.
     */
    fun optionChainSpotPriceData(symbol: String,lifecycleOwner: LifecycleOwner){
        val response= optionChainStockRepo.getSpotPriceData(compositeDisposable, offlineResponse, symbol, "nse")
        response.observe(lifecycleOwner){
            if(it!=null){
                val result = Gson().fromJson(it.toString(),OptionChainSpotModel::class.java)
                _sportData.value = (result)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Disposing cancels every subscription the repository added for this ViewModel, so no
        // pending request survives it.
        compositeDisposable.dispose()
    }

    fun updateAtmValues(atmData: AtmData) {
        _atmData.value = atmData

    }

    fun updateCol(item: BseOptionChianSettingsModel) {
        _bseOptionChainSettings.value = item
    }

    fun updateData(update:Boolean){
        _updateData.value = update
    }

    fun updateFilterObject(obj: OptionChainFilterModel){
        _filterObject.value = obj
    }

    //add or remove greeks
    fun updateGreeks(item: List<String>) {
        // The argument must really be an ArrayList. Any other List implementation makes this cast
        // throw ClassCastException.
        _selectedGreeks.value = item as ArrayList<String>?
    }

    /**
     * Returns the repository's raw response. The repository receives token before updateSetting,
     * the reverse of this method's parameter order.
     */
    fun updateSettings(
        updateSetting: String,
        token: String,
        key: String,
        name: String
    ): LiveData<JSONObject?> {
        return optionChainStockRepo.updateAppData(compositeDisposable, token, updateSetting, key, name)
    }


}
