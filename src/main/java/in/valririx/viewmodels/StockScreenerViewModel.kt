/*
 * Serves a stock screener list and a per-symbol financial overview to the UI as LiveData, each
 * built by one repository call that receives the shared CompositeDisposable. Each call replaces
 * the matching field with a fresh LiveData, so observers must attach to the returned object rather
 * than expect an earlier one to update.
 */
package `in`.valririx.viewmodels

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import `in`.valririx.AnalyticsApplication
import `in`.valririx.model.StockFinancialModel
import `in`.valririx.repositories.StockScreenerRepo
import `in`.valririx.utils.OfflineResponse

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

class StockScreenerViewModel(private val args: Bundle?) : ViewModel() {

    private val stockScreenerRepo: StockScreenerRepo = StockScreenerRepo()
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Built from the application-wide context rather than from any Context passed to the methods.
     */
    private val offlineResponse: OfflineResponse = OfflineResponse(AnalyticsApplication.appContext)

    private lateinit var screenerFinancialLiveData : LiveData<List<StockFinancialModel>?>
    private lateinit var financialOverviewLiveData : LiveData<JSONObject?>


    fun getFinancialOverviewData(context: Context, token: String, stockSymbol: String): LiveData<JSONObject?>  {
        financialOverviewLiveData = stockScreenerRepo.getFinancialOverview(context,compositeDisposable,token,stockSymbol)
        return financialOverviewLiveData
    }


    fun getScreenerListObservable(context: Context, token: String) : LiveData<List<StockFinancialModel>?> {
        screenerFinancialLiveData = stockScreenerRepo.getStockScreenerFinancial(context,compositeDisposable,token)
        return screenerFinancialLiveData
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }




}
