/*
 * Runs two SignalR hub connections for an Activity and exposes their connection ids and incoming
 * tick data as LiveData. Each connect method first checks preferences and the loaded user. It then
 * starts its connection on a doAsync background thread, adds the start subscription to the shared
 * CompositeDisposable, sets a server timeout and registers one handler for its hub method.
 * hubConnection feeds connectionIdLive and watchListLive, while latestHubConnection feeds
 * latestConnectionIdLive and optionChainLive. Failed starts retry through disconnect and
 * reconnect, bounded by one counter shared by all connect methods, and sendSymbolAndConnectionId
 * posts a symbol with a connection id to a REST endpoint under a similar check.
 */
package `in`.valririx.repositories

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import com.rx2androidnetworking.Rx2AndroidNetworking
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.OptionChainSignalRModel
import `in`.valririx.model.WatchListCompanyModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.doAsync

/**
 * The Activity supplies preferences, the user and the isFinishing check used by retries;
 * compositeDisposable receives every start subscription and the SubscribeSymbol request, so
 * disposing it cancels them.
 */
class SignalRDataRepo(
    val compositeDisposable: CompositeDisposable,
    val act: Activity
) {

    /**
     * Preferences are read again on every check, so a change to the SignalR flag or the broker
     * state takes effect on the next connect call.
     */
    private var prefs = GetSetSharedPrefs(act)
    /**
     * Loaded once at construction, so the connect checks see the user id and showAds as they were
     * when this repo was built.
     */
    private var userModel: UserModel = UserDetails(act).loadUser()

    /**
     * Cache of the last preference read; the gate methods overwrite it before use, so its initial
     * false matters only before the first call.
     */
    private var signalRActive = false

    /**
     * Receives hubConnection's id after a successful start and null from either disconnect of that
     * connection, so observers must handle null between connections.
     */
    val connectionIdLive =
        MutableLiveData<String?>()

    /**
     * Same role as connectionIdLive, but for latestHubConnection.
     */
    val latestConnectionIdLive =
        MutableLiveData<String?>()

    /**
     * Updated from sendTickDataToAndroidAtSA messages, only when the close differs from the
     * current value.
     */
    val watchListLive = MutableLiveData<WatchListCompanyModel>()
    /**
     * Updated from every parseable sendOpTickerData message, with no change filter.
     */
    val optionChainLive = MutableLiveData<OptionChainSignalRModel>()


    /**
     * Shared by connectHub and connectHubForParticularSymbol, which both start it and register the
     * same handler; disconnectHub and disconnectParticularHub both stop it.
     */
    private val hubConnection: HubConnection = HubConnectionBuilder.create(
        "https://hub.example/opSignalRHub"
    ).build()


    /**
     * A separate connection to the same endpoint, so it gets its own connection id and its own
     * handler for sendOpTickerData.
     */
    private val latestHubConnection: HubConnection = HubConnectionBuilder.create(
        "https://hub.example/opSignalRHub"
    ).build()

    /**
     * One counter for all three connect methods: a success on either connection resets it, so
     * failures on one hub can use up retries that a success on the other restores.
     */
    private var retryCount = 0


    /**
     * Each flag is cleared by its connect method before starting and set by its disconnect method
     * after stop is attempted, even when stop threw.
     */
    private var hubStopped = false
    private var latestStopped = false
    private var particularSymbolStopped = false

    /**
     * All four conditions must hold: the SignalR preference is true, the user id is non-blank,
     * showAds is false and CONNECTED_TO_BROKER is exactly 1. For example, a broker value of 0 or 2
     * blocks every connect call.
     */
    private fun canConnectHub():Boolean{
        signalRActive = prefs.getBoolean(Constants.signalrActiveKey)
        Log.e(
            "SignalRDataRepo",
            "connectHub: isSignalRActive=> $signalRActive"
        )

        return signalRActive && userModel.userId.trim().isNotEmpty()
                && !userModel.showAds && prefs.getInt("CONNECTED_TO_BROKER") == 1
    }

    /**
     * Returns as soon as the work is scheduled; the start, the timeout and the handler
     * registration all run later on the doAsync thread.
     */
    fun connectHub() {
        if (!canConnectHub()) return
        hubStopped = false

        if (hubConnection == null) return

        //To add new connection
        try {
            // The outer catch covers only the scheduling of this block; failures inside it are
            // caught by the inner try blocks, which log them and let the remaining steps run.
            doAsync {

                try {
                    // Adding the start subscription to compositeDisposable lets the owner cancel a
                    // pending start by disposing it.
                    compositeDisposable.add(
                        hubConnection
                            .start()
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .doOnError {
                                Log.e(
                                    "SignalRDataRepo",
                                    "New SignalR Exc $it"
                                )
                            }
                            .doOnComplete {
                                Log.e(
                                    "SignalRDataRepo",
                                    "New SignalR doOnComplete ${hubConnection.connectionState} ${hubConnection.connectionId}"
                                )
                            }
                            .subscribe(
                                {
                                    // Posts only a non-empty id that differs from the current
                                    // value, so a repeated success with the same id neither
                                    // notifies observers again nor resets the retry count.
                                    if (!hubConnection.connectionId.isNullOrEmpty()
                                        && connectionIdLive.value != hubConnection.connectionId
                                    ) {
                                        connectionIdLive.postValue(hubConnection.connectionId)
                                        synchronized(this@SignalRDataRepo) { retryCount = 0 }
                                    }
                                },
                                {
                                    // Under the repo lock, the connection is stopped and a fresh
                                    // connectHub is scheduled while the Activity is alive. With
                                    // retryCount at 0, five failures in a row raise it to 5, and a
                                    // sixth failure only disconnects. The count rises after the
                                    // call, which is fine because connectHub returns before its
                                    // start finishes.
                                    if (it != null) synchronized(this@SignalRDataRepo) {
                                        if (retryCount < 5) {
                                            disconnectHub()
                                            if (!act.isFinishing) {
                                                connectHub()
                                                retryCount += 1
                                            }
                                        }
                                    }
                                }
                            )
                    )

                } catch (e: Exception) {
                    Log.e(
                        "SignalRDataRepo",
                        "connectHub: 1 ${e.localizedMessage}"
                    )
                }

                // 15 * 1000 milliseconds, that is 15 seconds, of server silence allowed on this
                // connection.
                hubConnection?.setServerTimeout(15 * 1000)


                try {
                    // Removing before registering keeps a single handler for this method, so
                    // calling connectHub again, including from the retry path, does not deliver
                    // each tick twice.
                    hubConnection?.remove("sendTickDataToAndroidAtSA")
                    hubConnection?.on("sendTickDataToAndroidAtSA", { connectionId, topic, tickData ->
                        Log.e(
                            "SignalRDataRepo",
                            "New SignalR $connectionId \n$topic \n $tickData"
                        )

                        // The payload arrives as Any and is parsed from its string form; a null
                        // result is dropped. For example, if the current model and the tick both
                        // have close 101.5, nothing is posted, while a tick with 102.0 is posted.
                        // The value read is the last one applied, not one still pending from
                        // postValue.
                        val tickerData = WatchListCompanyModel.getTickerData(topic, tickData?.toString())
                        val model = watchListLive.value
                        if (tickerData != null && (model == null || model.close != tickerData.close)) {
                            watchListLive.postValue(tickerData)
                        }

                    }, String::class.java, String::class.java, Any::class.java)
                } catch (e: Exception) {
                    Log.e(
                        "SignalRDataRepo",
                        "connectHub: 3 ${e.localizedMessage}"
                    )
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as connectHub, but for latestHubConnection, feeding latestConnectionIdLive and
     * optionChainLive.
     */
    fun connectHubForLatest() {
        if (!canConnectHub()) return
        if (latestHubConnection == null) return

        latestStopped = false

        //To add new connection
        try {
            doAsync {

                try {
                    compositeDisposable.add(
                        latestHubConnection
                            .start()
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .doOnError {
                                Log.e(
                                    "SignalRDataRepo",
                                    "Latest SignalR Exc $it"
                                )
                            }
                            .doOnComplete {
                                Log.e(
                                    "SignalRDataRepo",
                                    "Latest SignalR doOnComplete ${latestHubConnection.connectionState} ${latestHubConnection.connectionId}"
                                )
                            }
                            .subscribe(
                                {
                                    Log.e(
                                        "SignalRDataRepo",
                                        "Latest connectHubForLatest: Subscribed"
                                    )
                                    if (!latestHubConnection.connectionId.isNullOrEmpty()
                                        && latestConnectionIdLive.value != latestHubConnection.connectionId
                                    ) {
                                        latestConnectionIdLive.postValue(latestHubConnection.connectionId)
                                        synchronized(this@SignalRDataRepo) { retryCount = 0 }
                                    }
                                },
                                {
                                    // Logs the failure, then follows the same bounded retry as
                                    // connectHub, sharing retryCount with it.
                                    Log.e(
                                        "SignalRDataRepo",
                                        "Latest SignalR Exc $it"
                                    )
                                    if (it != null) synchronized(this@SignalRDataRepo) {
                                        if (retryCount < 5) {
                                            disconnectLatestHub()
                                            if (!act.isFinishing) {
                                                connectHubForLatest()
                                                retryCount += 1
                                            }
                                        }
                                    }
                                }
                            )
                    )

                } catch (e: Exception) {
                    Log.e(
                        "SignalRDataRepo",
                        "Latest OptionChain 1: ${e.localizedMessage}"
                    )
                }

                latestHubConnection?.setServerTimeout(15 * 1000)


                try {
                    latestHubConnection?.remove("sendOpTickerData")
                    // All three arguments go to the parser, and every non-null result is posted,
                    // even if it equals the current value.
                    latestHubConnection?.on(
                        "sendOpTickerData",
                        { connectionId, topic, tickData ->
                            val tickerData = OptionChainSignalRModel.getTickerData(
                                connectionId,
                                topic,
                                tickData?.toString()
                            )
                            if (tickerData != null) {
                                optionChainLive.postValue(tickerData)
                            }
                        },
                        String::class.java,
                        String::class.java,
                        Any::class.java
                    )
                } catch (e: Exception) {
                    Log.e(
                        "SignalRDataRepo",
                        "Latest connectHubForLatest 3: ${e.localizedMessage}"
                    )
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Drives the same hubConnection and handler as connectHub, but clears particularSymbolStopped
     * and retries through itself; because the handler is removed before it is added, using both
     * methods still leaves a single handler.
     */
    fun connectHubForParticularSymbol() {
        if (!canConnectHub()) return
        if (hubConnection == null) return

        particularSymbolStopped = false

        //To add new connection
        try {
            doAsync {

                try {
                    compositeDisposable.add(
                        hubConnection
                            .start()
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .doOnError {
                                Log.e(
                                    "SignalRDataRepo",
                                    "New SignalR Exc ParticularSymbol $it"
                                )
                            }
                            .doOnComplete {
                                Log.e(
                                    "SignalRDataRepo",
                                    "New SignalR doOnComplete ParticularSymbol ${hubConnection.connectionState} ${hubConnection.connectionId}"
                                )
                            }
                            .subscribe(
                                {
                                    if (!hubConnection.connectionId.isNullOrEmpty()
                                        && connectionIdLive.value != hubConnection.connectionId
                                    ) {
                                        connectionIdLive.postValue(hubConnection.connectionId)
                                        synchronized(this@SignalRDataRepo) { retryCount = 0 }
                                    }
                                },
                                {
                                    // Retries through disconnectHub, which also sets hubStopped,
                                    // then calls this method again while the Activity is alive,
                                    // under the shared limit of five.
                                    if (it != null) synchronized(this@SignalRDataRepo) {
                                        if (retryCount < 5) {
                                            disconnectHub()
                                            if (!act.isFinishing) {
                                                connectHubForParticularSymbol()
                                                retryCount += 1
                                            }
                                        }
                                    }
                                }
                            )
                    )

                } catch (e: Exception) {
                    Log.e(
                        "SignalRDataRepo",
                        "connectHubForParticularSymbol 1: ${e.localizedMessage}"
                    )
                }

                hubConnection?.setServerTimeout(15 * 1000)


                try {
                    hubConnection?.remove("sendTickDataToAndroidAtSA")
                    hubConnection?.on("sendTickDataToAndroidAtSA", { connectionId, topic, tickData ->
                        Log.e(
                            "SignalRDataRepo",
                            "New SignalR ParticularSymbol connection $connectionId \n$topic \n $tickData"
                        )

                        val tickerData = WatchListCompanyModel.getTickerData(topic, tickData?.toString())
                        val model = watchListLive.value
                        if (tickerData != null && (model == null || model.close != tickerData.close)) {
                            watchListLive.postValue(tickerData)
                        }

                    }, String::class.java, String::class.java, Any::class.java)
                } catch (e: Exception) {
                    Log.e(
                        "SignalRDataRepo",
                        "connectHubForParticularSymbol 3: ${e.localizedMessage}"
                    )
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Clears connectionIdLive and stops hubConnection; errors from stop are logged, not thrown,
     * and hubStopped is set either way.
     */
    fun disconnectHub() {
        try {
            try {
                // stop is issued unless already disconnected, so a connection still connecting is
                // stopped too. The id is cleared first, as stop throws before negotiation ends.
                connectionIdLive.postValue(null)
                if (hubConnection.connectionState != HubConnectionState.DISCONNECTED) {
                    hubConnection.stop()
                }
            } catch (e: Exception) {
                Log.e(
                    "SignalRDataRepo",
                    "SignalRDataRepo disconnectHub: ${e.localizedMessage}"
                )
            }
        } catch (e: Throwable) {
            Log.e(
                "SignalRDataRepo",
                "SignalRDataRepo onFailure: ${e.localizedMessage}"
            )
        }

        hubStopped = true
    }

    /**
     * Counterpart of disconnectHub for latestHubConnection and latestConnectionIdLive;
     * latestStopped is set even when stop threw.
     */
    fun disconnectLatestHub() {
        try {
            try {
                latestConnectionIdLive.postValue(null)
                if (latestHubConnection.connectionState != HubConnectionState.DISCONNECTED) {
                    latestHubConnection.stop()
                    Log.e(
                        "SignalRDataRepo",
                        "disconnectLatestHub"
                    )
                }
            } catch (e: Exception) {
                Log.e(
                    "SignalRDataRepo",
                    "SignalRDataRepo disconnectParticularHub: ${e.localizedMessage}"
                )
            }
        } catch (e: Throwable) {
            Log.e(
                "SignalRDataRepo",
                "SignalRDataRepo disconnectParticularHub onFailure: ${e.localizedMessage}"
            )
        }

        latestStopped = true
    }

    /**
     * Performs the same stop on hubConnection as disconnectHub and differs only in the flag it
     * sets, so it also ends the connection used by connectHub.
     */
    fun disconnectParticularHub() {
        try {
            try {
                connectionIdLive.postValue(null)
                if (hubConnection.connectionState != HubConnectionState.DISCONNECTED) {
                    hubConnection.stop()
                }
            } catch (e: Exception) {
                Log.e(
                    "SignalRDataRepo",
                    "SignalRDataRepo disconnectParticularHub: ${e.localizedMessage}"
                )
            }
        } catch (e: Throwable) {
            Log.e(
                "SignalRDataRepo",
                "SignalRDataRepo disconnectParticularHub onFailure: ${e.localizedMessage}"
            )
        }

        particularSymbolStopped = true
    }


    /**
     * The user id and showAds checks match canConnectHub, but the broker check returns only for 0
     * or 2, so a stored 1, or any other value such as 3, lets the request through.
     */
    fun sendSymbolAndConnectionId(
        stockTitle: String, connectionId: String,
    ) {

        signalRActive = prefs.getBoolean(Constants.signalrActiveKey)
        Log.e(
            "SignalRDataRepo",
            "connectHub: isSignalRActive=> $signalRActive"
        )

        if (!signalRActive || userModel.userId.trim().isEmpty()
            || userModel.showAds ||
            prefs.getInt(
                "CONNECTED_TO_BROKER"
            ) == 0 ||
            prefs.getInt(
                "CONNECTED_TO_BROKER"
            ) == 2
        ) return

        try {
            val url =
                "https://api.example/api/Stocks/SubscribeSymbol?symbols=${stockTitle}&connectionId=${connectionId}"

            // Both values are passed as a map to FastNetworkingCalls.makeRxCallPostMapRaw for the
            // SubscribeSymbol endpoint without a query string.
            val paramMap = HashMap<String, String>()
            paramMap["symbols"] = stockTitle
            paramMap["connectionId"] = connectionId


            Log.e(
                "SignalRDataRepo",
                "APIHit:" + Rx2AndroidNetworking.get(url).setTag("RxCall_").setPriority(Priority.HIGH).build().getJSONArrayObservable()
            )
            // The request's subscription joins compositeDisposable, and the label from
            // getCallerLocation identifies the caller. Both callbacks only log, so a failed
            // request is neither retried nor reported to callers.
            FastNetworkingCalls.subscribeToStringResult(
                FastNetworkingCalls.makeRxCallPostMapRaw(
                    "https://api.example/api/Stocks/SubscribeSymbol",
                    paramMap
                ), compositeDisposable, "${getCallerLocation(this)} sendSymbolAndConnectionId",
                object : FastNetworkingCalls.OnApiStrResult {
                    override fun onError(anError: ANError) {
                        Log.e(
                            "SignalRDataRepo",
                            "APIHit: Error connectionIdConfirmApi  " + anError.errorBody
                        )
                    }

                    override fun onSuccess(response: String?) {
                        Log.e(
                            "SignalRDataRepo",
                            "APIHit: Response connectionIdConfirmApi  $stockTitle       $connectionId      $response"
                        )
                    }
                })
        } catch (e: Throwable) {
            // Only exceptions thrown while building or subscribing the request land here; failures
            // of the request itself go to onError.
            e.printStackTrace()
        }

    }

    companion object{

    }

}
