/*
 * Keeps a SignalR connection to a live-price hub and exposes its connection id and incoming tick
 * data as LiveData. connectHubForSport checks gating flags from shared preferences and the loaded
 * user, then starts the hub on a background thread. When the start succeeds it publishes the
 * connection id, and it registers a handler that turns each tick into a WatchListCompanyModel.
 * callSportApi sends a symbol and a connection id in an HTTP subscribe request, guarded by nearly
 * the same checks. A failed start stops the hub and calls connectHubForSport again, counted in
 * retryCount; disconnectHub stops the hub and clears the published id.
 */
package `in`.valririx.repositories

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import com.rx2androidnetworking.Rx2AndroidNetworking
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.WatchListCompanyModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.doAsync

/**
 * The Activity is needed at construction to build the prefs helper and load the user, and later
 * its isFinishing state decides whether a failed start is retried.
 */
open class SpotPriceSignalRRepo(val compositeDisposable: CompositeDisposable, val act: Activity) {
    companion object
    private val sharedPrefs = GetSetSharedPrefs(act)
    /**
     * The user is loaded once here, so later changes to the stored user are not seen by the
     * connection checks.
     */
    private val userModel = UserDetails(act).loadUser()


    private var isSignalRActive: Boolean = false
    /**
     * Counts restarts after consecutive start failures; it goes back to 0 only when a start
     * publishes a new connection id.
     */
    private var retryCount = 0
    private var isDisconnected = false

    private val liveHub = HubConnectionBuilder.create("https://spot-live.example/opSignalRHub").build()

    private val v2Hub = HubConnectionBuilder.create("https://signalr-v2.example/opSignalRHub").build()

    /**
     * Holds null after disconnectHub; otherwise it holds the latest id the hub reported after a
     * successful start.
     */
    val connectionIdLiveData = MutableLiveData<String?>()
    val connectionIdLiveDataView: LiveData<String?>
        get() = connectionIdLiveData

    private val quoteLiveData = MutableLiveData<WatchListCompanyModel?>()

    val tickerLiveData = MutableLiveData<WatchListCompanyModel?>()
    val tickerLiveDataView: LiveData<WatchListCompanyModel?> = tickerLiveData


    private val statusLiveData: MutableLiveData<SSEEvent> =
        MutableLiveData<SSEEvent>()
    private val statusLiveDataView: LiveData<SSEEvent> = statusLiveData

    /**
     * Every check must pass: the stored flag is true, the user id is not blank, showAds is false
     * and CONNECTED_TO_BROKER is exactly 1. The flag is reread on each call and cached in
     * isSignalRActive.
     */
    private fun canConnect(): Boolean {
        isSignalRActive = sharedPrefs.getBoolean(Constants.signalrActiveKey)
        Log.e("SignalRDataRepo", "connectHub: isSignalRActive=> $isSignalRActive")
        if (!isSignalRActive) return false
        if (userModel.userId.trim().isEmpty()) return false
        if (userModel.showAds) return false
        val connectedToBroker = sharedPrefs.getInt("CONNECTED_TO_BROKER")
        return connectedToBroker == 1
    }


    fun callSportApi(stockTitle: String, connectionId: String) {
        isSignalRActive = sharedPrefs.getBoolean(Constants.signalrActiveKey)
        Log.e("SignalRDataRepo", "connectHub: isSignalRActive=> $isSignalRActive")
        if (!isSignalRActive) return
        if (userModel.userId.trim().isEmpty()) return
        if (userModel.showAds) return
        val connectedToBroker = sharedPrefs.getInt("CONNECTED_TO_BROKER")
        // Unlike canConnect, only 0 and 2 stop here, so any other value, such as 3, goes on to the
        // request.
        if (connectedToBroker == 0 || connectedToBroker == 2) return
        runCatching {
            val url =
                "https://spot-live.example/api/Stocks/SubscribeSymbol?symbols=$stockTitle&connectionId=$connectionId"
            val paramsMap = HashMap<String, Any>()
            paramsMap.put("connectionId", connectionId)
            paramsMap.put("symbols", stockTitle)

            Log.e(
                "SignalRDataRepo",
                "APIHit:" + Rx2AndroidNetworking.get(url).setTag("RxCall_")
                    .setPriority(Priority.HIGH)
                    .build().getJSONArrayObservable()
            )
            // The connection id and symbol travel in paramsMap. The response is only logged, and
            // anything thrown while building the call is caught by the surrounding runCatching and
            // printed.
            FastNetworkingCalls.subscribeToStringResult(

                FastNetworkingCalls.makeRxCallGet(
                    "https://spot-live.example/api/Stocks/SubscribeSymbol",
                    paramsMap
                ),
                compositeDisposable,
                getCallerLocation() + " sendSymbolAndConnectionId",
                object : FastNetworkingCalls.OnApiStrResult {
                    override fun onError(anError: ANError) {
                        Log.e(
                            "SignalRDataRepo",
                            "APIHit: Error connectionIdConfirmApi sport " + anError.errorBody
                        )
                    }

                    override fun onSuccess(response: String?) {
                        Log.e(
                            "SignalRDataRepo",
                            "APIHit: Response connectionIdConfirmApi for sport  ${stockTitle}       ${connectionId}      ${response}"
                        )
                    }
                })


        }.exceptionOrNull()?.printStackTrace()

    }

    fun connectHubForSport() {
        if (!canConnect()) return
        isDisconnected = false
        if (liveHub == null) return
        runCatching {
            // doAsync moves setup off the calling thread; the start itself is then subscribed and
            // observed on the io scheduler.
            doAsync {
                try {
                    compositeDisposable.add(liveHub.start().subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io()).doOnError {
                            Log.e("SignalRDataRepo", "New SignalR Exc " + it)
                        }.doOnComplete {
                            val connectionState = liveHub.connectionState
                            val connectionId = liveHub.connectionId
                            Log.e("SignalRDataRepo", "New SignalR doOnComplete $connectionState $connectionId")
                        }.subscribe({
                            val connectionId = liveHub.connectionId
                            // The id is posted only when it is non-empty and differs from the
                            // current value, so a restart that yields the same id does not notify
                            // observers again or reset retryCount.
                            if (!connectionId.isNullOrEmpty() && connectionIdLiveData.value != liveHub.connectionId) {
                                connectionIdLiveData.postValue(liveHub.connectionId)
                                retryCount = 0
                            }
                        }, {
                            // Reconnect after an error, at most 5 attempts in a row
                            if (it != null && retryCount < 5) {
                                // The hub is stopped before a new start; if the activity is
                                // finishing, no further attempt is made and the count is left as
                                // is.
                                disconnectHub()
                                if (!act.isFinishing) {
                                    connectHubForSport()
                                    retryCount += 1
                                }
                            }
                        }))
                } catch (e: Exception) {
                    Log.e("SignalRDataRepo", "connectHub: 1 " + e.localizedMessage)
                }
                // Server timeout of 15 * 1000 = 15000 ms.
                liveHub.setServerTimeout(15 * 1000L)
                try {
                    // Removing the handler before adding it stops repeated calls, such as each
                    // retry, from stacking duplicate handlers for the same event.
                    liveHub.remove("sendTickDataToAndroidAtSA")
                    liveHub.on(
                        "sendTickDataToAndroidAtSA",
                        { connectionId, symbol, data ->
                            Log.e(
                                "SignalRDataRepo.TAG",
                                "New SignalR ParticularSymbol connection $connectionId \n$symbol \n $data"
                            )
                            // A tick is dropped when it does not parse or its close equals the
                            // last posted close; for example, with a last close of 101.5, a tick
                            // at 101.5 is ignored and one at 101.6 is posted.
                            val tickerData = WatchListCompanyModel.getTickerData(symbol, data?.toString())
                            val lastTickerData = tickerLiveData.value
                            if (tickerData != null && (lastTickerData == null || lastTickerData.close != tickerData.close)) {
                                tickerLiveData.postValue(tickerData)
                            }
                        }, String::class.java, String::class.java, Any::class.java
                    )
                } catch (e: Exception) {
                    Log.e("SignalRDataRepo", "connectHub: 3 " + e.localizedMessage)
                }

            }
        }.onFailure {
            Log.i("ErrorForMessage", it.toString())
        }

    }

    /**
     * Stops the hub unless it is disconnected, and clears the published connection id. The repo is
     * marked disconnected even when stopping throws.
     */
    fun disconnectHub() {
        runCatching {
            try {
                if (liveHub.connectionState != HubConnectionState.DISCONNECTED) liveHub.stop()
                connectionIdLiveData.postValue(null)
            } catch (e: Exception) {
                Log.e("SignalRDataRepo", "SignalRDataRepo disconnectHub: " + e.localizedMessage)
            }
        }.onFailure {
            Log.e("SignalRDataRepo", "SignalRDataRepo onFailure: " + it.localizedMessage)
        }
        isDisconnected = true
    }

}
