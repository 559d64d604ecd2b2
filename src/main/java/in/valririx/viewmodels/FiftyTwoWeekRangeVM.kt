/*
 * Requests a symbol's 52-week range from the repository and exposes it as LiveData, with the
 * RxJava subscriptions tied to this ViewModel.
 */
package `in`.valririx.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import `in`.valririx.repositories.FiftyTwoWeekRangeRepo
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class FiftyTwoWeekRangeVM : ViewModel() {

    private lateinit var fiftyTwoWeekRangeLiveData : LiveData<JSONObject?>
    private val fiftyTwoWeekRangeRepo = FiftyTwoWeekRangeRepo()
    private val compositeDisposable = CompositeDisposable()

    fun get(
        context : Context,
        symbol :String,
        token : String
    ): LiveData<JSONObject?> {
        // Each call replaces the stored LiveData with the one the repository returns.
        fiftyTwoWeekRangeLiveData = fiftyTwoWeekRangeRepo.getFiftyTwoWeekRange(context, compositeDisposable, symbol, token)
        return fiftyTwoWeekRangeLiveData
    }

    override fun onCleared() {
        // Unlike clear(), dispose() also makes the container dispose at once anything added
        // afterwards.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
