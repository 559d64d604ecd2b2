/*
 * Holds the state of an options screener screen, turns it into repository requests and returns
 * each reply as LiveData. getOptionsScreenerDataObservable copies the filter in optionsFilterMap
 * and reshapes it into the request body. getCompanyListObservable parses symbol lists into
 * selection items and publishes them to stocksList. One CompositeDisposable is handed to the
 * repository at construction and disposed in onCleared.
 */
package `in`.valririx.viewmodels

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.google.gson.Gson

import `in`.valririx.AnalyticsApplication
import `in`.valririx.dialogs.OptionsScreenerFilterDialogFrag
import `in`.valririx.model.ScreenerListModel
import `in`.valririx.model.SelectionModelDialog
import `in`.valririx.model.StockListModel
import `in`.valririx.repositories.OptionsScreenerRepo
import `in`.valririx.utils.OfflineResponse

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat

import org.json.JSONArray
import org.json.JSONObject

class OptionsScreenerViewModel(private val args: Bundle?) : ViewModel() {
    /**
     * When this is null, getOptionsScreenerDataObservable falls back to the dialog's
     * defaultFilterMap.
     */
    var optionsFilterMap: HashMap<String,Any?>? = null
    private lateinit var screenerDataLiveData: LiveData<JSONObject?>
    var selScreenerModel: ScreenerListModel? = null
    private val compositeDisposable = CompositeDisposable()
    private val repo = OptionsScreenerRepo(compositeDisposable)

    var companyListLiveData: LiveData<JSONObject?> = MutableLiveData()

    private val offlineResponse = OfflineResponse(AnalyticsApplication.appContext)

    /**
     * Seeded with a copy of defaultFilterMap and changed only through updateOptionsFilter; it is
     * separate from optionsFilterMap, so setting one leaves the other unchanged.
     */
    private val _optionsFilterMap = MutableLiveData(HashMap(OptionsScreenerFilterDialogFrag.defaultFilterMap))
    val ot: LiveData<HashMap<String, Any?>> = _optionsFilterMap

    fun updateOptionsFilter(value: HashMap<String, Any?>) {
        _optionsFilterMap.value = value
    }

    fun convertDateFormat(dateStr: String): String {
        // The pattern may appear anywhere in the string, but parse reads from the start, so
        // "03/15/2024" becomes "2024-03-15" while "on 03/15/2024" fails to parse and is returned
        // unchanged.
        return if (dateStr.contains(Regex("\\d{2}/\\d{2}/\\d{4}"))) {
            try {
                // Define the format of the input string
                val inputFormat = SimpleDateFormat("MM/dd/yyyy")
                // Parse the input string to a Date object
                val date = inputFormat.parse(dateStr)
                // Define the desired output format
                val outputFormat = SimpleDateFormat("yyyy-MM-dd")
                // Format the Date object to the desired output format
                outputFormat.format(date)
            } catch (e: Exception) {
                println("Error: ${e.message}")
                dateStr  // Keep the original string in case of parsing failure
            }
        } else {
            dateStr
        }
    }

    /**
     * Replaced by a new LiveData on every getExpiryDate call, so observers of an earlier instance
     * get no later replies.
     */
    var _expiryDate : LiveData<JSONObject?> = MutableLiveData()

    val editScreenerModel = MutableLiveData<ScreenerListModel>()
    /**
     * Each call observes a new repository LiveData with the given owner; non-null replies are
     * decoded with Gson and published to stocksList, and null replies are skipped.
     */
    fun getCompanyListObservable(context: Context,lifecycleOwner: LifecycleOwner,token:String) {
        val data = repo.getSymbolsList(context,token )
        data.observe(lifecycleOwner, Observer { jsonObject ->
            if (jsonObject != null) {
                val gson = Gson()
                val stockListModel = gson.fromJson(jsonObject.toString(), StockListModel::class.java)


                if (stockListModel.resultData.isEmpty()) {
                    _stocksList.value =(emptyList())
                } else {
                    val responseData = stockListModel.resultData
                    // Ids are list positions, so the third symbol gets id 2.
                    val modelList = responseData.mapIndexed { index, data ->
                        SelectionModelDialog(
                            id = index,
                            str = data.symbolName
                        )
                    }
                    _stocksList.value = (modelList)
                }
            }
        })
    }

    fun getExpiryDate(context: Context, token: String, list: String): LiveData<JSONObject?> {
        _expiryDate = repo.getExpiryDates(context,list,token )
        return _expiryDate

    }

    fun getOptionsScreenerDataObservable(context: Context,token: String) : LiveData<JSONObject?> {
        // Works on a copy, so the stored filter map keeps its keys.
        val mFilter = HashMap<String, Any?>(this.optionsFilterMap ?: OptionsScreenerFilterDialogFrag.defaultFilterMap)
        try {
            // The symbol value is rebuilt as a JSONArray from its string form; if this or the
            // later String cast throws, the remaining steps are skipped and, for example, the
            // expiry keys stay in the request.
            mFilter["symbol"] = JSONArray("${(this.optionsFilterMap ?: OptionsScreenerFilterDialogFrag.defaultFilterMap)["symbol"]}")
            mFilter.remove("expiry_monthly")
            mFilter.remove("expiry_weekly")
            mFilter.remove("filter_expiry_value")
            // Read only from optionsFilterMap, so without a stored map the request sends a null
            // expiry even if the defaults hold one.
            mFilter["filter_expiry_value"] =  if(optionsFilterMap?.get("filter_expiry_value") != null) {
                convertDateFormat(optionsFilterMap?.get("filter_expiry_value") as String)
            } else {
                null
            }
        } catch (e: Throwable) {
            // Errors while reshaping the filter are ignored; the request uses what was built so far
        }
            screenerDataLiveData = repo.getScreenerData(context, mFilter,token)
            return screenerDataLiveData



    }

    private val _hideDialog = MutableLiveData(false)
    val hideDialog: LiveData<Boolean> = _hideDialog
    fun hideDialog(value: Boolean) {
        _hideDialog.value = value
    }

    /**
     * These four calls pass their arguments straight to the repository and return its LiveData
     * unchanged.
     */
    fun getOptionsScreenerSaveObservable(context: Context, param: HashMap<String, Any>,token: String) :  LiveData<JSONObject?>{
        return repo.saveScreener(context, param,token)
    }
    fun getOptionsScreenerDeleteObservable(context: Context, param: HashMap<String, Any>,token: String) :  LiveData<JSONObject?>{
        return repo.deleteScreener(context, param,token)
    }
    fun getOptionsScreenerListObservable(context: Context, param: HashMap<String, Any>,token: String) :  LiveData<JSONObject?>{
        return repo.getScreenersList(context, param,token)
    }
    fun getSavedOptionsScreenerObservable(context: Context, param: HashMap<String, Any>,token: String) :  LiveData<JSONObject?>{
        return repo.getSavedScreeners(context, param,token)
    }

    private val _stocksList = MutableLiveData<List<SelectionModelDialog>>()
    val stocksList: LiveData<List<SelectionModelDialog>> = _stocksList



    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
