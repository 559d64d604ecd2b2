/*
 * Gives a screen chart data for one symbol and strike price by passing the request to
 * OptionChainStockGraphRepo. The LiveData it returns is observed by the caller. Every request
 * shares one CompositeDisposable, which onCleared disposes.
 */
package `in`.valririx.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import `in`.valririx.AnalyticsApplication
import `in`.valririx.repositories.OptionChainStockGraphRepo
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class OptionChainStoclGraphViewModel : ViewModel() {

    private val optionChainStockGraphRepo = OptionChainStockGraphRepo()
    private val compositeDisposable = CompositeDisposable()
    private val offlineResponse = OfflineResponse(AnalyticsApplication.appContext)

    private lateinit var banListLiveData: LiveData<JSONObject?>
    /**
     * Each call replaces banListLiveData with a fresh LiveData from the repository and returns it.
     */
    fun  getGraphObservable(context: Context, symbol: String, strikePrice: String):LiveData<JSONObject?>{
        banListLiveData = optionChainStockGraphRepo.getGraphData(context,compositeDisposable,offlineResponse,symbol,strikePrice)

        return  banListLiveData
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }


}
