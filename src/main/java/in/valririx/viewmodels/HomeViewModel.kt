/*
 * Backs the home screen by handing out LiveData streams from several repositories for market
 * indices, watchlists, notifications, news and top brokers. Each getter asks a repository for a
 * fresh LiveData, stores it in a lateinit field and returns it, so callers must observe the
 * returned object and call the getter again to reload. Every request is registered in one shared
 * CompositeDisposable, which is disposed when the ViewModel is cleared. News is handled
 * differently: the repository result is observed here, parsed and republished through
 * newsDataList.
 */
package `in`.valririx.viewmodels

import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson

import `in`.valririx.AnalyticsApplication
import `in`.valririx.model.NewsDataModel
import `in`.valririx.model.NewsResultData
import `in`.valririx.model.NotificationModel
import `in`.valririx.model.WatchListModel
import `in`.valririx.repositories.MarketNewsFeedRepo
import `in`.valririx.repositories.MyNotificationsRepo
import `in`.valririx.repositories.NiftyValueRepo
import `in`.valririx.repositories.TopBrokersRepo
import `in`.valririx.repositories.UserAuthRepo
import `in`.valririx.repositories.UserProfileRepo
import `in`.valririx.utils.OfflineResponse

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

class HomeViewModel(private val args: Bundle?) : ViewModel() {

    /**
     * Built eagerly from the application context and passed to the notification and watchlist
     * repositories, so this one instance serves both requests.
     */
    private val offlineResponse: OfflineResponse =
        OfflineResponse(AnalyticsApplication.appContext)
    /**
     * Every repository call receives this same container, so clearing the ViewModel cancels all
     * requests started by any getter.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    val userAuthRepo: UserAuthRepo by lazy {
        UserAuthRepo()
    }


    private val niftyValueRepo by lazy {
        NiftyValueRepo()
    }

    /**
     * These fields are assigned only inside their getters, so reading one before its getter has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var bankNiftyValuesLiveData: LiveData<Boolean>
    private lateinit var niftyValuesLiveData: LiveData<Boolean>
    private lateinit var watchListsLiveData: LiveData<List<WatchListModel>>
    private lateinit var notificationsLiveData: LiveData<List<NotificationModel>?>
    /**
     * Three methods write to this field: getAddWatchListLiveData,
     * getSubscribedNotificationStatussForPremium and updateDefaultBookmark. It therefore holds the
     * result of whichever of them ran last.
     */
    private lateinit var addWatchListLiveData: LiveData<JSONObject>
    private lateinit var editWatchListLiveData: LiveData<JSONObject>
    private lateinit var topBrokersLiveData: LiveData<JSONObject?>

    private val newsFeedRepo by lazy {
        MarketNewsFeedRepo()
    }
    private val myNotificationsRepo by lazy {
        MyNotificationsRepo()
    }

    private val userProfileRepo: UserProfileRepo by lazy {
        UserProfileRepo()
    }
    private val topBrokersRepo by lazy {
        TopBrokersRepo()
    }

    /**
     * Only getNewsData writes to this field, and UI code reads it through the read-only
     * newsDataList view.
     */
    private val _newsListData = MutableLiveData<List<NewsResultData>>()
    val newsDataList: LiveData<List<NewsResultData>> = _newsListData


    fun getAddWatchListLiveData(
        context: Context,
        watchListModel: WatchListModel, userId: String, token: String
    ): LiveData<JSONObject> {
        addWatchListLiveData =
            userProfileRepo.addNewWatchListObservable(
                context,
                compositeDisposable,
                userId,
                watchListModel, token
            )
        return addWatchListLiveData
    }


    fun getBankNiftyValuesObservable(context: Context, token: String): LiveData<Boolean> {
        bankNiftyValuesLiveData = niftyValueRepo.getBankNiftyValuesObservable(
            context,
            compositeDisposable, token
        )
        return bankNiftyValuesLiveData
    }


    fun getEditWatchListLiveData(
        context: Context,
        watchListModel: WatchListModel, token: String
    ): LiveData<JSONObject> {
        editWatchListLiveData =
            userProfileRepo.editWatchListObservable(
                context,
                compositeDisposable,
                watchListModel, token
            )
        return editWatchListLiveData
    }

    fun getNewsData(lifecycleOwner: LifecycleOwner) {

        // The repository result is observed with the caller's lifecycle, so updates stop once that
        // owner is destroyed. A null emission is ignored and leaves the last published list in
        // place.
        userProfileRepo.getNewsList(compositeDisposable).observe(lifecycleOwner) {
            if (it != null) {
                // The JSON is turned back into text and parsed with Gson into NewsDataModel; its
                // resultData list is what gets published.
                var modelClass = Gson().fromJson(it.toString(), NewsDataModel::class.java)
                Log.i("NewsDataFromApi", modelClass.toString())

                //After getting response, publish it to the LiveData object
                modelClass.resultData.let {

                    // An empty result is published as listOf(), so observers still get an update
                    // and can clear the list. It is assigned through value, which is allowed here
                    // because LiveData observers run on the main thread.
                    _newsListData.value = if (it.isEmpty())
                        listOf()
                    else
                        it
                }
            }
        }
    }

    fun getNiftyValuesObservable(context: Context, token: String): LiveData<Boolean> {
        niftyValuesLiveData = niftyValueRepo.getNiftyValuesObservable(
            context,
            compositeDisposable, token
        )
        return niftyValuesLiveData
    }


    fun getNotificationsObservable(context: Context, token: String): LiveData<List<NotificationModel>?> {

        notificationsLiveData =
            myNotificationsRepo.getMyNotificationsObservable(
                context,
                compositeDisposable,
                offlineResponse,
                token
            )
        return notificationsLiveData
    }

    fun getSubscribedNotificationStatussForPremium(
        context: Context,
        user_id: String, token: String
    ): LiveData<JSONObject> {
        addWatchListLiveData =
            userProfileRepo.getSubscribedNotificationStatussForPremium(
                context,
                compositeDisposable,
                user_id, token
            )
        return addWatchListLiveData
    }

    fun getTopBrokers(context: Context): LiveData<JSONObject?> {
        // Unlike the other getters, this call passes neither context nor a token to the
        // repository.
        topBrokersLiveData = topBrokersRepo.getTopBrokers(compositeDisposable)
        return topBrokersLiveData
    }

    fun getWatchListsLiveData(context: Context, userId: String, token: String): LiveData<List<WatchListModel>> {
        watchListsLiveData = userProfileRepo.getMyWatchListsObservable(
            context,
            compositeDisposable,
            userId,
            offlineResponse, token
        )
        return watchListsLiveData
    }

    override fun onCleared() {
        super.onCleared()
        // Any later getter call still adds work to this container, but RxJava's
        // CompositeDisposable disposes anything added after dispose straight away.
        compositeDisposable.dispose()
    }

    fun updateDefaultBookmark(context: Context, bookmarkId: Int): LiveData<JSONObject> {
        addWatchListLiveData =
            userProfileRepo.updateDefaultWatchlist(
                context,
                compositeDisposable,
                bookmarkId
            )

        return addWatchListLiveData
    }
}
