/*
 * Loads the user's notification list and sends notification settings through MyNotificationsRepo,
 * returning the LiveData each call gets back. An OfflineResponse built from the application
 * context and one CompositeDisposable are created with the ViewModel and handed to both repository
 * calls, and the disposable is cleared in onCleared. Each call replaces the matching LiveData
 * field and returns it.
 */
package `in`.valririx.viewmodels

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import `in`.valririx.AnalyticsApplication
import `in`.valririx.model.NotificationModel
import `in`.valririx.repositories.MyNotificationsRepo
import `in`.valririx.utils.OfflineResponse

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

class NotificationsViewModel(private val args: Bundle?) : ViewModel() {

    private val offlineResponse: OfflineResponse
    private val myNotificationsRepo: MyNotificationsRepo

    private val compositeDisposable = CompositeDisposable()

    private lateinit var notificationsLiveData: LiveData<List<NotificationModel>?>
    private lateinit var notifSettingLiveData: LiveData<JSONObject?>

    init {
        // Built from the application-wide context rather than the per-call Context, so it can live
        // as long as this ViewModel and be shared by both requests.
        offlineResponse = OfflineResponse(AnalyticsApplication.appContext)
        myNotificationsRepo = MyNotificationsRepo()
    }

    fun getNotificationsObservable(
        context: Context,
        token: String
    ): LiveData<List<NotificationModel>?> {
        notificationsLiveData =
            myNotificationsRepo.getMyNotificationsObservable(context, compositeDisposable, offlineResponse, token)
        return notificationsLiveData
    }

    fun getNotificationsSettingObservable(
        context: Context,
        userId: String,
        jsonObject: JSONObject,
        token: String
    ): LiveData<JSONObject?> {
        // The repository takes jsonObject before userId, the reverse of this method's parameter
        // order, so keep the two in step when changing either signature.
        notifSettingLiveData = myNotificationsRepo.getMyNotificationSettingObservable(context, compositeDisposable, offlineResponse, jsonObject, userId, token)
        return notifSettingLiveData
    }

    override fun onCleared() {
        super.onCleared()
        // Runs after the base cleanup and disposes whatever both repository calls added to the
        // shared container.
        compositeDisposable.dispose()
    }

}
