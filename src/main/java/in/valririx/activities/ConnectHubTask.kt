/*
 * Starts the activity's SignalR hub connection and routes pushed tick data into the watch list
 * adapters. The start Completable runs on the io scheduler and reports on the main thread. Its
 * subscription is kept in the activity's compositeDisposable. On success the first non-empty
 * connection id is saved on the activity and confirmConnection is called. A handler for
 * "sendTickDataToAndroid" rebuilds each matching row from the tick and passes it to the stock or
 * index adapter.
 */
package `in`.valririx.activities

import android.util.Log
import `in`.valririx.model.StockWatchListCompanyModel
import `in`.valririx.model.WatchListCompanyModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.AnkoAsyncContext

/**
 * Runs as the body of an Anko async block. Every value it reads or writes (hubConnection,
 * compositeDisposable, connectionId, allCompanies, both adapters) belongs to the given activity.
 */
internal class ConnectHubTask(
    private val context: ViewWatchListActivity
) : Function1<AnkoAsyncContext<ViewWatchListActivity>, kotlin.Unit> {
    override fun invoke(p1: AnkoAsyncContext<ViewWatchListActivity>) {
        connectHubAsync(p1)
    }

    private fun connectHubAsync(asyncContext: AnkoAsyncContext<ViewWatchListActivity>) {
        // Keeping the start subscription in the activity's compositeDisposable means disposing or
        // clearing that container cancels it. A start error is logged twice: once by doOnError and
        // once by the subscribe error callback.
        context.compositeDisposable.add(
            context.hubConnection.start()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { ConnectHubErrorLogger1(it) }
                .doOnComplete {
                    // doOnComplete runs before the subscribe success callback, so a successful
                    // start writes two verbose log lines with the same state and id.
                    val connectionState = context.hubConnection.connectionState
                    val connectionId = context.hubConnection.connectionId
                    Log.v(
                        "ViewWatchListActivity",
                        "New SignalR Watchlist doOnComplete $connectionState $connectionId"
                    )
                }
                .subscribe({
                    val connectionState = context.hubConnection.connectionState
                    val connectionId = context.hubConnection.connectionId
                    Log.v(
                        "ViewWatchListActivity",
                        "New SignalR Watchlist subscribe $connectionState $connectionId"
                    )
                    // Only the first established connection id is stored and reported
                    if (!context.hubConnection.connectionId.isNullOrEmpty()) {
                        // DisconnectHubTask sets connectionId back to null. A later successful
                        // start therefore stores the new id and calls confirmConnection again.
                        if (context.connectionId.isNullOrEmpty()) {
                            context.connectionId = context.hubConnection.connectionId
                            // confirmConnection always runs on the UI thread, whichever thread
                            // delivers this callback.
                            context.runOnUiThread { context.confirmConnection() }
                        }
                    }
                }, { ConnectHubErrorLogger4(it) })
        )
        // Each tick pushed by the hub updates the matching watch list row
        context.hubConnection.remove("sendTickDataToAndroid")
        // The remove call just above clears any handler left by an earlier run on the same
        // connection. That leaves one handler, so each tick updates its rows only once.
        context.hubConnection.on("sendTickDataToAndroid", { _, p1, p2 ->
            val tickerData = WatchListCompanyModel.getTickerData(p1, p2?.toString())
            // Every row whose symbol matches is handled, so a symbol listed twice in allCompanies
            // causes two adapter calls for one tick.
            context.allCompanies.forEachIndexed { _, model ->
                if (model.symbolName == tickerData?.symbolName) {
                    // Tick values replace the quote fields. The existing arrayOfChart is carried
                    // over from the row, and isUpdated is set to 1; the adapters recompute it from
                    // the price change.
                    val updatedModel = WatchListCompanyModel(
                        symbolName = tickerData!!.symbolName,
                        open = tickerData.open,
                        close = tickerData.close,
                        high = tickerData.high,
                        volume = tickerData.volume,
                        prevClose = tickerData.prevClose,
                        low = tickerData.low,
                        fnoDate = tickerData.fnoDate,
                        changePercent = tickerData.changePercent,
                        isSparkSet = tickerData.isSparkSet,
                        arrayOfChart = model.arrayOfChart,
                        isUpdated = 1
                    )
                    // An adapter is touched only when checkIfContainsData returns true. Otherwise
                    // the tick changes nothing on screen.
                    if (context.checkIfContainsData(updatedModel)) {
                        // Indices are shown by their own adapter
                        if (tickerData.symbolName != "NIFTY 50" && tickerData.symbolName != "NIFTY BANK" && tickerData.symbolName != "SENSEX") {
                            // lineClrRes comes from updatedModel as built above, not from the
                            // existing row. The activity is passed along with the converted model.
                            context.adapter.updateStockItem(
                                StockWatchListCompanyModel(
                                    updatedModel.symbolName,
                                    updatedModel.open,
                                    updatedModel.high,
                                    updatedModel.low,
                                    updatedModel.close,
                                    updatedModel.volume,
                                    updatedModel.prevClose,
                                    updatedModel.changePercent,
                                    updatedModel.lineClrRes,
                                    updatedModel.isUpdated,
                                    updatedModel.fnoDate,
                                    updatedModel.arrayOfChart,
                                    updatedModel.isSparkSet
                                ),
                                context
                            )
                        } else {
                            // Index rows receive the raw tickerData, not updatedModel, so the
                            // carried-over arrayOfChart and isUpdated = 1 do not reach
                            // adapterNifty.
                            context.adapterNifty.updateCompany(tickerData, context)
                        }
                    }
                }
            }
        }, String::class.java, String::class.java, Any::class.java)
    }
}
