/*
 * Exposes the advanced stock screener operations to the UI by forwarding each request to one
 * NewAdvanceScreenerRepository and returning the LiveData that the repository builds. Every method
 * passes the same CompositeDisposable into the repository call, so anything the repository
 * registers there is disposed together in onCleared. Each call stores its LiveData in a field and
 * returns it, so a field only keeps the most recent result for its group of calls, and observers
 * must use the returned value.
 */
package `in`.valririx.viewmodels

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import `in`.valririx.repositories.NewAdvanceScreenerRepository

import io.reactivex.disposables.CompositeDisposable

import java.util.HashMap

import org.json.JSONObject

class NewAdvanceScreenerVM : ViewModel() {

  /**
   * Created once in init and reused for every request made through this ViewModel.
   */
  private val newAdvanceSreeberRepo: NewAdvanceScreenerRepository
  /**
   * Shared by all repository calls and disposed only in onCleared, so repository work registered
   * here outlives individual calls but not the ViewModel.
   */
  private val compositeDisposable = CompositeDisposable()

  /**
   * Lateinit fields are assigned just before they are returned and never read on their own, so no
   * method can hit an uninitialized field.
   */
  private lateinit var defaultAdvStockFilterLiveData: LiveData<JSONObject?>
  private lateinit var getAdvStockFilterLiveData: LiveData<JSONObject?>
  /**
   * Reused by the delete, saved-fetch, EOD toggle and save calls, so each of these replaces the
   * previous reference held here.
   */
  private lateinit var saveAdvStockFilterLiveData: LiveData<JSONObject?>
  private lateinit var updateAdvStockFilterLiveData: LiveData<JSONObject?>

  init {
    newAdvanceSreeberRepo = NewAdvanceScreenerRepository()
  }

  fun deleteSavedStockScreener(
      context: Context,
      screener_user_id: String,
      token: String
  ): LiveData<JSONObject?> {
    saveAdvStockFilterLiveData =
        newAdvanceSreeberRepo.deleteSavedCreateAdvanceScreenerFiltered(context, compositeDisposable, screener_user_id, token)
    return saveAdvStockFilterLiveData
  }

  fun getAdvanceScreener(
      context: Context,
      token: String
  ): LiveData<JSONObject?> {
    defaultAdvStockFilterLiveData = newAdvanceSreeberRepo.getAdvanceScreener(context, compositeDisposable, token)
    return defaultAdvStockFilterLiveData
  }

  fun getAdvanceScreenerFilter(
      context: Context,
      hashMap: HashMap<String, Any>,
      token: String
  ): LiveData<JSONObject?> {
    // The caller's map is copied into a new HashMap typed String to Any?, so the repository gets a
    // separate map with nullable values rather than the caller's instance.
    getAdvStockFilterLiveData =
        newAdvanceSreeberRepo.getAdvanceScreenerFiltered(context, compositeDisposable, HashMap<String, Any?>(hashMap), token)
    return getAdvStockFilterLiveData
  }

  fun getSavedCreateAdvanceScreenerFilter(
      context: Context,
      screener_user_id: String,
      token: String
  ): LiveData<JSONObject?> {
    saveAdvStockFilterLiveData =
        newAdvanceSreeberRepo.getSavedCreateAdvanceScreenerFiltered(context, compositeDisposable, screener_user_id, token)
    return saveAdvStockFilterLiveData
  }

  override fun onCleared() {
    super.onCleared()
    // Disposing here releases everything the repository calls added to the shared container once
    // the ViewModel is no longer used.
    compositeDisposable.dispose()
  }

  fun onOffEOdNotification(
      context: Context,
      screener_user_id: String,
      token: String,
      eod_alert: Boolean
  ): LiveData<JSONObject?> {
    saveAdvStockFilterLiveData =
        newAdvanceSreeberRepo.onOffEOdNotification(context, compositeDisposable, screener_user_id, token, eod_alert)
    return saveAdvStockFilterLiveData
  }

  fun saveCreateAdvanceScreenerFilter(
      context: Context,
      screener_name: String,
      screener_json: JSONObject,
      screener_user_id: String,
      screener_id: Int? = null,
      screener_type: Boolean,
      token: String
  ): LiveData<JSONObject?> {
    saveAdvStockFilterLiveData =
        newAdvanceSreeberRepo.saveCreateAdvanceScreenerFiltered(
            context,
            compositeDisposable,
            screener_name,
            screener_json,
            screener_user_id,
            screener_id,
            screener_type,
            token
        )
    return saveAdvStockFilterLiveData
  }

  fun updateCreateAdvanceScreenerFilter(
      context: Context,
      screener_name: String,
      screener_json: JSONObject,
      screener_user_id: String,
      screener_id: String,
      token: String
  ): LiveData<JSONObject?> {
    updateAdvStockFilterLiveData =
        newAdvanceSreeberRepo.udpateCreateAdvanceScreenerFiltered(
            context,
            compositeDisposable,
            screener_name,
            screener_json,
            screener_user_id,
            screener_id,
            token
        )
    return updateAdvStockFilterLiveData
  }
}
