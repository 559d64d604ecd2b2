/*
 * Fetches participant-wise open interest data for an index type through its repository and
 * disposes the CompositeDisposable it passes along when the ViewModel is cleared.
 */
package `in`.valririx.viewmodels

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import `in`.valririx.repositories.ParticipantWiseOiDataRepo

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

class ParticipantWiseOiDataVM : ViewModel() {
    private val participantWiseOiDataRepo = ParticipantWiseOiDataRepo()
    private val compositeDisposable = CompositeDisposable()

    private lateinit var saveStockAlertLiveData: LiveData<JSONObject?>

    /**
     * Each call stores the repository's new LiveData in place of the old one and returns it.
     */
    fun getData(context: Context,token: String,indexTyp : String): LiveData<JSONObject?> {
        saveStockAlertLiveData = participantWiseOiDataRepo.getParticipantWiseOi(context, compositeDisposable,indexTyp,token)

        return saveStockAlertLiveData
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

}
