/*
 * Backs the splash screen's startup checks. Most methods forward to UserAuthRepo or NiftyValueRepo
 * with one shared CompositeDisposable, keep the returned LiveData in a lateinit field, and return
 * it for the caller to observe. getDeepLinkObservable works differently: it builds a
 * coroutine-backed LiveData that reads pending dynamic-link data through FirebaseDeepLinkRepo on
 * the IO dispatcher. onCleared disposes the shared CompositeDisposable.
 */
package `in`.valririx.viewmodels

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import `in`.valririx.AnalyticsApplication
import `in`.valririx.MyExceptionHandler
import `in`.valririx.repositories.FirebaseDeepLinkRepo
import `in`.valririx.repositories.NiftyValueRepo
import `in`.valririx.repositories.UserAuthRepo
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class SplashViewModel(private val args: Bundle?) : ViewModel() {
    /**
     * Passed into every Rx-based repository call here except fetchFcmToken, and disposed in
     * onCleared.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private val offlineResponse = OfflineResponse(AnalyticsApplication.appContext)
    private lateinit var userAuthCheck: LiveData<JSONObject>
    private lateinit var refreshUserData: LiveData<Boolean>
    private lateinit var fcmTokenUpdateResponse: LiveData<JSONObject>
    private lateinit var unregUsersCallLiveData: LiveData<Boolean>

    private lateinit var fcmTokLiveData: LiveData<String>
    private val userAuthRepo: UserAuthRepo = UserAuthRepo()
    private val niftyValueRepo: NiftyValueRepo = NiftyValueRepo()
    /**
     * Internal visibility lets other code in the same module call the deep-link repository
     * directly, without going through this ViewModel.
     */
    internal val deepLinkRepo: FirebaseDeepLinkRepo = FirebaseDeepLinkRepo()
    private lateinit var getReferredFriendsData: LiveData<JSONObject>
    private lateinit var getWalletTransaciontsData: LiveData<JSONObject>
    private lateinit var getConfigurationData: LiveData<JSONObject>
    private lateinit var niftyValuesLiveData: LiveData<Boolean>
    private lateinit var bankNiftyValuesLiveData: LiveData<Boolean>
    private lateinit var transactionStatLiveData: LiveData<Boolean>
    private lateinit var brokerNameData: LiveData<JSONObject>
    private lateinit var userPrimeData: LiveData<JSONObject>


    fun checkUserPrimeOrNot(context: Context, token: String): LiveData<JSONObject> {
        this.userPrimeData = userAuthRepo.checkUserPrime(context, compositeDisposable, token)
        return userPrimeData
    }

    fun getBrokerName(context: Context, token: String): LiveData<JSONObject> {
        this.brokerNameData = userAuthRepo.getUserSubscription(context, compositeDisposable, token)
        return brokerNameData
    }

    fun getTransactionStatObservable(context: Context, token: String): LiveData<Boolean> {
        this.transactionStatLiveData =
                userAuthRepo.checkTransactionStatus(context, compositeDisposable, token)
        return transactionStatLiveData
    }

    fun getBankNiftyValuesObservable(context: Context, token: String): LiveData<Boolean> {
        this.bankNiftyValuesLiveData =
                niftyValueRepo.getBankNiftyValuesObservable(context, compositeDisposable, token)
        return bankNiftyValuesLiveData
    }


    /**
     * The result is returned directly and not kept in a field, unlike the sibling methods.
     */
    fun generateTokenForGuestUser(context: Context, token: String): LiveData<JSONObject> {
        return userAuthRepo.generateTokenForGuestUser(context, token, compositeDisposable)
    }

    fun getNiftyValuesObservable(context: Context, token: String): LiveData<Boolean> {
        this.niftyValuesLiveData =
                niftyValueRepo.getNiftyValuesObservable(context, compositeDisposable, token)
        return niftyValuesLiveData
    }

    /**
     * Shares its storage field with getWalletTransacionsHistory, so that field always holds
     * whichever of the two was called last.
     */
    fun getGlobalIndices(context: Context, token: String): LiveData<JSONObject> {
        this.getWalletTransaciontsData =
                userAuthRepo.getGlobalIndices(context, compositeDisposable, token)
        return getWalletTransaciontsData
    }

    fun getWalletTransacionsHistory(context: Context, token: String): LiveData<JSONObject> {
        this.getWalletTransaciontsData =
                userAuthRepo.getWalletTransactions(context, compositeDisposable, token)
        return getWalletTransaciontsData
    }

    fun getReferredFriends(context: Context, token: String): LiveData<JSONObject> {
        this.getReferredFriendsData =
                userAuthRepo.getReferredUsers(context, compositeDisposable, token)
        return getReferredFriendsData
    }

    /**
     * The configuration request is the only repository call here that takes no token.
     */
    fun getConfigurationData(context: Context): LiveData<JSONObject> {
        this.getConfigurationData =
                userAuthRepo.getConfigData(context, compositeDisposable)
        return getConfigurationData
    }

    /**
     * The liveData builder starts its block when an observer becomes active. It runs in
     * viewModelScope's context, which is cancelled when the ViewModel is cleared, moved onto
     * Dispatchers.IO, with MyExceptionHandler catching uncaught exceptions. It emits a single
     * value, which may be null.
     */
    fun getDeepLinkObservable(intent: Intent): LiveData<PendingDynamicLinkData?> = liveData(
            viewModelScope.coroutineContext +
                    Dispatchers.IO + MyExceptionHandler.exceptionHandler
    ) {
        // Logs both the intent's data Uri and its string form at error level, whether or not they
        // are null.
        Log.e("SplashVM", "getDeepLinkObservable: intent=> ${intent.data}")
        Log.e("SplashVM", "getDeepLinkObservable: intent=> ${intent.dataString}")
        val getDynamicLinksData = deepLinkRepo.getSplashScreenDeepLinks(intent)
        this.emit(getDynamicLinksData)
    }

    /**
     * No CompositeDisposable is passed here, so disposing in onCleared does not affect this call.
     */
    fun getFcmTokenObservable(): LiveData<String> {
        this.fcmTokLiveData = userAuthRepo.fetchFcmToken(offlineResponse)
        return fcmTokLiveData
    }

    /**
     * The params map is handed to the repository as the same object, without copying.
     */
    fun getUnRegisteredUserCallObservable(
            context: Context, params: HashMap<String, Any>,
            token: String
    ): LiveData<Boolean> {
        this.unregUsersCallLiveData = userAuthRepo.getUnregisteredUsers(
                context,
                compositeDisposable,
                params,
                token
        )
        return unregUsersCallLiveData
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    fun userAuthCheck(context: Context, token: String): LiveData<JSONObject> {
        this.userAuthCheck = userAuthRepo.checkUserAuthorization(context, compositeDisposable, token)
        return userAuthCheck
    }

    fun refreshUserData(context: Context, token: String): LiveData<Boolean> {
        this.refreshUserData = userAuthRepo.getCurrentUserUpdate(context, compositeDisposable, token)
        return refreshUserData
    }

    /**
     * loginActivity is only used as a Context. The FCM token and the registered user's token are
     * forwarded in that order.
     */
    fun updateFcmToken(loginActivity: Context, fcmToken: String, tokenOfRegisteredUser: String): LiveData<JSONObject> {
        this.fcmTokenUpdateResponse = userAuthRepo.updateFcmToken(
                loginActivity,
                compositeDisposable,
                fcmToken,
                tokenOfRegisteredUser
        )
        return fcmTokenUpdateResponse
    }

}
