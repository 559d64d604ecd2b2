/*
 * Thin ViewModel that forwards watchlist add and remove requests to the repository and hands back
 * the repository's LiveData. Subscriptions made through the shared CompositeDisposable are cleared
 * when the ViewModel is cleared.
 */
package `in`.valririx.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import `in`.valririx.AnalyticsApplication
import `in`.valririx.repositories.AddRemoveWatchListRepo
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class AddRemoveWatchListVM : ViewModel() {

    private val addRemoveWatchListRepo = AddRemoveWatchListRepo()
    private lateinit var addRemoveWatchListLiveData: LiveData<JSONObject?>
    private val offlineResponse = OfflineResponse(AnalyticsApplication.appContext)
    private val compositeDisposable = CompositeDisposable()

    fun addRemoveWatchList(
        context : Context,
        userId : String,
        symbol: String,
        status: Int,
        token : String
    ): LiveData<JSONObject?> {
        // Each call replaces the stored LiveData, so callers must observe the instance returned
        // here rather than an earlier one.
        addRemoveWatchListLiveData =
            addRemoveWatchListRepo.addRemoveWatchList(context, compositeDisposable, offlineResponse ,userId, symbol, status, token)
        return addRemoveWatchListLiveData
    }

    override fun onCleared() {
        // clear() cancels pending requests but leaves the container able to accept new ones.
        compositeDisposable.clear()
        super.onCleared()
    }
}
