/*
 * Backs the stock-alert screen. It holds UI state in private MutableLiveData fields that are
 * exposed as read-only LiveData, and it provides two fixed option lists for the alert checkboxes.
 * Each request method calls a repository with the shared CompositeDisposable, and for some calls
 * also the OfflineResponse. It stores the returned LiveData in a lateinit field and hands that
 * same object back for the caller to observe. onCleared disposes the CompositeDisposable, which
 * ends whatever subscriptions the repositories put into it.
 */
package `in`.valririx.viewmodels

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import `in`.valririx.AnalyticsApplication
import `in`.valririx.fragments.CheckBoxModel
import `in`.valririx.fragments.ShowBarData
import `in`.valririx.model.CompanyModel
import `in`.valririx.repositories.AddStockAlertRepo
import `in`.valririx.repositories.StockListingRepo
import `in`.valririx.repositories.UserAuthRepo
import `in`.valririx.repositories.UserProfileRepo
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap
import org.json.JSONObject

class SaveStockAlertVM : ViewModel() {

    private val userProfileRepo: UserProfileRepo = UserProfileRepo()
    private val userAuthRepo: UserAuthRepo = UserAuthRepo()
    /**
     * Ids 0–14 match list positions. Rows 0, 5 and 10 set the second argument true, repeat their
     * label as the key and carry a count of 0. The other rows pair a key ("DayRangeHigh",
     * "DayRangeLow" or "DayCloseHigh") with a day count of 5, 20, 50 or 100. The last flag is true
     * on the DayRangeHigh and DayCloseHigh rows and false on every DayRangeLow row.
     */
    val listOfRangeBreakout: List<CheckBoxModel> = listOf(
            CheckBoxModel(0, true, "Breakout", false, "Breakout", 0, false),
            CheckBoxModel(1, false, "5 Day Range Breakout", false, "DayRangeHigh", 5, true),
            CheckBoxModel(2, false, "20 Day Range Breakout", false, "DayRangeHigh", 20, true),
            CheckBoxModel(3, false, "50 Day Range Breakout", false, "DayRangeHigh", 50, true),
            CheckBoxModel(4, false, "100 Day Range Breakout", false, "DayRangeHigh", 100, true),
            CheckBoxModel(5, true, "Breakdown", false, "Breakdown", 0, false),
            CheckBoxModel(6, false, "5 Day Range Breakdown", false, "DayRangeLow", 5, false),
            CheckBoxModel(7, false, "20 Day Range Breakdown", false, "DayRangeLow", 20, false),
            CheckBoxModel(8, false, "50 Day Range Breakdown", false, "DayRangeLow", 50, false),
            CheckBoxModel(9, false, "100 Day Range Breakdown", false, "DayRangeLow", 100, false),
            CheckBoxModel(10, true, "Closing Basis", false, "Closing Basis", 0, false),
            CheckBoxModel(11, false, "5 Day Range Closing Basis", false, "DayCloseHigh", 5, true),
            CheckBoxModel(12, false, "20 Day Range Closing Basis", false, "DayCloseHigh", 20, true),
            CheckBoxModel(13, false, "50 Day Range Closing Basis", false, "DayCloseHigh", 50, true),
            CheckBoxModel(14, false, "100 Day Range Closing Basis", false, "DayCloseHigh", 100, true)
    )

    /**
     * Ids 0–5 match list positions. Rows 0 and 3 set the second argument true and repeat their
     * label as the key. Every row has a count of 0, and the last flag is true only on the two
     * "from Above" rows (2 and 5).
     */
    val listOfMovingAverage: List<CheckBoxModel> = listOf(
            CheckBoxModel(0, true, "EMA Crossing EMA", false, "EMA Crossing EMA", 0, false),
            CheckBoxModel(1, false, "5 EMA Crossing 20 EMA from Below", false, "520EmaCrossoverBelow", 0, false),
            CheckBoxModel(2, false, "5 EMA Crossing 20 EMA from Above", false, "520EmaCrossoverAbove", 0, true),
            CheckBoxModel(3, true, "Close Crossing EMA", false, "Close Crossing EMA", 0, false),
            CheckBoxModel(4, false, "Close Crossing 5 EMA from Below", false, "5DayEmaBelow", 0, false),
            CheckBoxModel(5, false, "Close Crossing 5 EMA from Above", false, "5DayEmaAbove", 0, true)
    )

    /**
     * This single repository instance serves the save, single-alert, all-alerts, delete and
     * close-price calls.
     */
    private val saveStoclAlerttRepo: AddStockAlertRepo = AddStockAlertRepo()
    private val stockListingRepo: StockListingRepo = StockListingRepo()
    /**
     * Every repository call in this class adds to this container, so disposing it in onCleared
     * cancels all of them together.
     */
    private val compositeDisposable = CompositeDisposable()
    private val _changeTitle = MutableLiveData<Boolean>()
    val changeTitle: LiveData<Boolean>
        get() = _changeTitle

    /**
     * Assigning value requires the main thread; from a background thread, postValue would be
     * needed instead.
     */
    fun changeTitle(changed: Boolean) {
        _changeTitle.value = changed
    }

    private val _selectedItem = MutableLiveData<String>()
    val selectedItem: LiveData<String>
        get() = _selectedItem

    fun updateSelectedSymbol(symbol: String) {
        this._selectedItem.value = symbol
    }

    /**
     * Starts at ShowBarData(false, ""), so an observer gets this value as soon as it subscribes,
     * before showBar is ever called.
     */
    private val _showBar = MutableLiveData(ShowBarData(false, ""))
    val showBar: LiveData<ShowBarData>
        get() = _showBar

    fun showBar(data: ShowBarData) {
        this._showBar.value = data
    }


    /**
     * Each lateinit field is assigned only inside its matching method and read immediately after,
     * within that same method, so it is never read before initialization.
     */
    private lateinit var companyListLiveData: LiveData<List<CompanyModel>?>
    private lateinit var sendOtpApiResponse: LiveData<JSONObject>
    private lateinit var verifyOtpResponse: LiveData<JSONObject>
    private lateinit var refreshUserData: LiveData<Boolean>
    private lateinit var saveStockAlertLiveData: LiveData<JSONObject>
    private lateinit var getStockAlertLiveData: LiveData<JSONObject>
    private lateinit var allStockAlertLiveData: LiveData<JSONObject>
    private lateinit var optionChainDropDownLiveData: LiveData<JSONObject>
    private lateinit var fastPriceData: LiveData<JSONObject>

    /**
     * Built once from the application context when the ViewModel is created. It is shared by the
     * company-list, save and single-alert calls.
     */
    private val offlineResponse = OfflineResponse(AnalyticsApplication.appContext)

    /**
     * Starts false, so observers see false until saveAlert is called.
     */
    private val _saveFilter = MutableLiveData(false)
    val saveFilter: LiveData<Boolean>
        get() = _saveFilter

    fun saveAlert(saved: Boolean) {
        this._saveFilter.value = saved
    }

    fun refreshUserData(context: Context, token: String): LiveData<Boolean> {
        this.refreshUserData = userAuthRepo.getCurrentUserUpdate(context, compositeDisposable, token)
        return refreshUserData
    }


    fun sendOtp(context: Context, token: String, phoneNumber: String): LiveData<JSONObject> {
        sendOtpApiResponse = userProfileRepo.sendOtp(context, compositeDisposable, phoneNumber, token)
        return sendOtpApiResponse
    }

    fun verifyOtp(userProfileActivity: Activity, otp: String, token: String): LiveData<JSONObject> {
        verifyOtpResponse = userProfileRepo.verifyOtp(userProfileActivity, compositeDisposable, otp, token)
        return verifyOtpResponse
    }


    fun getCompanyListObservable(context: Context, token: String): LiveData<List<CompanyModel>?> {
        this.companyListLiveData = stockListingRepo.loadCompanyList(context, compositeDisposable, offlineResponse, token)
        return companyListLiveData
    }

    /**
     * The lstchild map is forwarded unchanged. Any change made to it after this call is visible to
     * the repository if it still holds the reference.
     */
    fun saveStockAlert(
            context: Context,
            userId: String,
            symbol: String,
            masterId: String,
            alertType: Int,
            isRange: Boolean, lstchild: HashMap<String, Any>,
            token: String,
            isNotify: Boolean,
            isEmail: Boolean,
            isSms: Boolean
    ): LiveData<JSONObject> {
        this.saveStockAlertLiveData = saveStoclAlerttRepo.addStockAlert(context, compositeDisposable, offlineResponse, userId, symbol, masterId, alertType, isRange, lstchild, token, isNotify, isSms, isEmail)
        return saveStockAlertLiveData
    }

    fun getStockAlert(
            context: Context, symbol: String,
            token: String
    ): LiveData<JSONObject> {
        this.getStockAlertLiveData = saveStoclAlerttRepo.getParticularStockAlert(context, compositeDisposable, offlineResponse, symbol, token)
        return getStockAlertLiveData
    }

    fun getAllStockAlert(context: Context, token: String): LiveData<JSONObject> {
        this.allStockAlertLiveData = saveStoclAlerttRepo.getAllCreatedAlert(context, compositeDisposable, token)
        return allStockAlertLiveData
    }

    fun deleteAlert(context: Context, masterId: String, token: String): LiveData<JSONObject> {
        // Writes into the same field as getAllStockAlert, so after a delete that field holds the
        // delete response, not the list.
        this.allStockAlertLiveData = saveStoclAlerttRepo.deleteCreatedAlert(context, compositeDisposable, masterId, token)
        return allStockAlertLiveData
    }

    /**
     * Unlike the other calls, this one passes neither a Context nor the OfflineResponse to the
     * repository.
     */
    fun getFastViewClosePrice(stockTitle: String,token: String):LiveData<JSONObject>{
        this.fastPriceData =
                saveStoclAlerttRepo.fastViewClosePrice(compositeDisposable, stockTitle, token)
        return fastPriceData
    }

    /**
     * Disposal happens before the superclass cleanup; after this point, the returned LiveData
     * objects receive nothing further from the disposed subscriptions.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
