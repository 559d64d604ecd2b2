/*
 * Exposes three stock forecast and futures fetches to the UI as LiveData of JSON objects, each
 * delegating to one repository and handing it the ViewModel's single CompositeDisposable. Futures
 * data and forecast results are also kept in fields that are overwritten on each call, while the
 * chat fetch is returned directly. Disposing the container in onCleared ends whatever the
 * repository registered there.
 */
package `in`.valririx.viewmodels

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import `in`.valririx.repositories.StockForcastRepo

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

class StockForcastVM : ViewModel() {

    private val stockForcastRepo: StockForcastRepo = StockForcastRepo()
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private lateinit var saveStockAlertLiveData: LiveData<JSONObject?>
    private lateinit var futuresLiveData : LiveData<JSONObject?>



    fun getFuturesChatData(act:Context, token: String, stockTitle: String) : LiveData<JSONObject?> {
        return stockForcastRepo.getFuturesChat(compositeDisposable,token, stockTitle)
    }


    fun getFuturesData(context: Context, token: String, symbol: String): LiveData<JSONObject?>  {
        // The repository takes symbol before token, the reverse of this method's parameter order.
        futuresLiveData = stockForcastRepo.getFuturesData(context,compositeDisposable,symbol,token)
        return futuresLiveData
    }


    fun getStockForcast(context: Context, token: String, symbol: String): LiveData<JSONObject?>  {
        saveStockAlertLiveData = stockForcastRepo.getStockForcastRepo(context, compositeDisposable,symbol,token)
        return saveStockAlertLiveData
    }

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }





}
