package `in`.valririx.viewmodels

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import `in`.valririx.AnalyticsApplication
import `in`.valririx.model.WatchListCompanyModel
import `in`.valririx.model.WatchListModel
import `in`.valririx.repositories.WatchListRepo
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * Watch lists, their companies and intraday data, the predefined stock groups and the industry
 * picked in ShowListDialogBox. Each server call returns a new LiveData for that request.
 */
class WatchListViewModel(private val args: Bundle? = null) : ViewModel() {

    private val watchListRepo = WatchListRepo()
    private val compositeDisposable = CompositeDisposable()
    private val offlineResponse = OfflineResponse(AnalyticsApplication.appContext)
    private val selectedIndustry = MutableLiveData<String>()

    fun getWatchListsLiveData(context: Context, userId: String, token: String): LiveData<List<WatchListModel>?> {
        return watchListRepo.getWatchLists(context, compositeDisposable, offlineResponse, userId, token)
    }

    fun getWatchListCompaniesLiveData(context: Context, watchListId: Int, token: String): LiveData<JSONObject?> {
        return watchListRepo.getWatchListCompanies(context, compositeDisposable, watchListId, token)
    }

    fun getWatchListStockIntradayDataLiveData(context: Context, symbols: String, token: String): LiveData<JSONObject?> {
        return watchListRepo.getWatchListStockIntradayData(context, compositeDisposable, symbols, token)
    }

    fun getdeleteWatchListLiveData(context: Context, watchListId: Int, token: String): LiveData<JSONObject?> {
        return watchListRepo.deleteWatchList(context, compositeDisposable, watchListId, token)
    }

    fun getEditWatchListLiveData(context: Context, watchListModel: WatchListModel, token: String): LiveData<JSONObject?> {
        return watchListRepo.editWatchList(context, compositeDisposable, watchListModel, token)
    }

    fun getPreDefinedFilter(context: Context, token: String): LiveData<JSONObject?> {
        return watchListRepo.getPreDefinedFilter(context, compositeDisposable, token)
    }

    fun getCompanyListObservable(context: Context, token: String): LiveData<List<WatchListCompanyModel>?> {
        return watchListRepo.getCompanyList(context, compositeDisposable, offlineResponse, token)
    }

    fun getSelectedIndustry(): LiveData<String> = selectedIndustry

    fun updateIndustry(industry: String) {
        selectedIndustry.postValue(industry)
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
