/*
 * Hands out the company list LiveData from StockListingRepo, built with a shared
 * CompositeDisposable and an application-context OfflineResponse, and clears those subscriptions
 * in onCleared.
 */
package `in`.valririx.viewmodels

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import `in`.valririx.AnalyticsApplication
import `in`.valririx.model.CompanyModel
import `in`.valririx.repositories.StockListingRepo
import `in`.valririx.utils.OfflineResponse

import io.reactivex.disposables.CompositeDisposable

class HeatMapGridViewModel(private val args: Bundle?) : ViewModel() {

    private lateinit var companyListLiveData: LiveData<List<CompanyModel>?>
    private val stockListingRepo: StockListingRepo = StockListingRepo()
    private val compositeDisposable = CompositeDisposable()
    private val offlineResponse = OfflineResponse(AnalyticsApplication.appContext)

    /**
     * Each call starts a new load and overwrites the stored reference, so earlier returned
     * LiveData objects are no longer tracked here.
     */
    fun getCompanyListObservable(context: Context,token:String): LiveData<List<CompanyModel>?> {

        companyListLiveData = stockListingRepo
            .loadCompanyList(context, compositeDisposable, offlineResponse,token)

        return companyListLiveData
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }
}
