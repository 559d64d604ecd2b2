/*
 * Fetches the ban list through the repository and exposes the result as LiveData, tying the
 * repository's RxJava subscriptions to this ViewModel's lifetime.
 */
package `in`.valririx.viewmodels

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import `in`.valririx.AnalyticsApplication
import `in`.valririx.repositories.BanListRepo
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class BanListViewModel (private val args: Bundle?) : ViewModel() {

    private val banListRepo = BanListRepo()
    private lateinit var banListLiveData: LiveData<JSONObject?>
    private val offlineResponse = OfflineResponse(AnalyticsApplication.appContext)
    private val compositeDisposable = CompositeDisposable()

    fun getBanListObservable(
        context : Context,
        token: String
    ): LiveData<JSONObject?> {
        // A new LiveData comes back on every call; the field only keeps the latest one.
        banListLiveData = banListRepo.getBanList(context,compositeDisposable, offlineResponse, token)
        return banListLiveData
    }
    override fun onCleared() {
        super.onCleared()
        // Cancels every request still in flight once the ViewModel is discarded.
        compositeDisposable.clear()
    }
}
