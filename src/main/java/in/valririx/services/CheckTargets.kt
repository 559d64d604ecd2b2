/*
 * Checks active price targets against live prices and raises a notification for each target that
 * is hit. checkStocksAndUpdate runs on an IO coroutine. It reads the symbols that have active
 * targets, posts them in one comma-separated request, and compares every target of each returned
 * symbol with its price. A hit target is marked reached, stamped and saved, then handed to the
 * main thread, where showNotification logs an analytics event and posts a notification that opens
 * the home or splash screen.
 */
package `in`.valririx.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.androidnetworking.error.ANError

import `in`.valririx.AnalyticsApplication
import `in`.valririx.R
import `in`.valririx.activities.HomeActivity
import `in`.valririx.activities.SplashActivity
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.fcm_package.MyFirebaseMessagingService
import `in`.valririx.model.NotificationModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.room_database.MyDatabase
import `in`.valririx.room_database.MyStockTargetModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector

import io.reactivex.disposables.CompositeDisposable

import java.util.Date
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * The context serves the database, the stored user, resources and notifications.
 */
class CheckTargets(private val context: Context) {

    /**
     * Loaded once when the checker is built; its token goes with the price request, so a token
     * changed later is not seen by this instance.
     */
    private val userModel: UserModel = UserDetails(context).loadUser()

    /**
     * Returns at once, because the work runs in a GlobalScope coroutine that is not tied to the
     * caller; the disposable is handed to the network subscription so the caller can end it.
     */
    fun checkStocksAndUpdate(compositeDisposable: CompositeDisposable) {
        GlobalScope.launch(Dispatchers.IO) {
            Log.d("CheckingTargets", "Running")
            // Without a network the whole check is skipped and nothing is retried here.
            if (ConnectionDetector.isNetworkAvailable(context)) {
                val myDatabase: MyDatabase = AnalyticsApplication.getOrCreateDatabase(context)
                // Each symbol appears once, and only if it has at least one active target.
                val allUniqueStockSymbols = myDatabase.stockDao().getAllSymbols()
                if (allUniqueStockSymbols.isNotEmpty()) {
                    val sb = StringBuilder()
                    // Each symbol is prefixed with a comma, so [A, B] gives ",A,B".
                    allUniqueStockSymbols.forEach {
                        sb.append(",").append(it)
                    }

                    if (sb.toString().trim { it <= ' ' }.isEmpty()) {
                        return@launch
                    }

                    // substring(1) drops the leading comma, turning ",A,B" into "A,B".
                    val stocksCommaSeparated = sb.toString().substring(1)
                    val apiUrl = "https://api.example/api/StockPostAPI/m_all_stocks_ltp/"
                    Log.d("WorkerAPICall", apiUrl)
                    Log.d("WorkerCommaStocks", "" + stocksCommaSeparated)
                    val paramsMap = HashMap<String, String?>()
                    // All symbols go in one request under the key symbol.
                    paramsMap["symbol"] = stocksCommaSeparated
                    val apiObserver = FastNetworkingCalls.makeRxCallPostJsonMap(
                            apiUrl, paramsMap, null, false, userModel.token
                    )

                    // Prices arrive only through this callback, so this method has already
                    // finished before any target is compared.
                    FastNetworkingCalls.subscribeToJsonResult(
                            apiObserver,
                            compositeDisposable,
                            getCallerLocation() + " ",
                            object : FastNetworkingCalls.OnApiResult {
                                // A failed request is only logged; every target stays active and
                                // is checked again on the next run.
                                override fun onError(anError: ANError) {
                                    Log.d("Worker_API_Err", apiUrl)
                                    Log.d("Worker_API_Err", "" + anError.errorBody)
                                }

                                // Expects a resultData array of objects that hold symbol_name and
                                // close. A missing key, or a close value that is not a number,
                                // throws; the catch below then ends the whole loop, so items after
                                // the bad one are skipped while earlier updates stay saved.
                                override fun onSuccess(response: JSONObject?) {
                                    try {
                                        Log.d("WorkerJsonResponse", "" + response)
                                        // A null response, or one without resultData, is ignored.
                                        if (response != null && response.has("resultData")) {
                                            val resultDataArray = response.getJSONArray("resultData")
                                            if (resultDataArray.length() > 0) {
                                                for (i in 0 until resultDataArray.length()) {
                                                    val arrayItem = resultDataArray.getJSONObject(i)
                                                    val stockSymbol = arrayItem.getString("symbol_name")
                                                    val currentStockPrice = arrayItem.getString("close").toDouble()

                                                    Log.d("Worker_Stock", "$stockSymbol - $currentStockPrice")

                                                    //Compare with database targets

                                                    val allTargetsOfStock = myDatabase.stockDao().getTargetsBySymbol(stockSymbol)

                                                    if (allTargetsOfStock.isNotEmpty()) {
                                                        for (singleTargetItem in allTargetsOfStock) {
                                                            Log.d("WorkerUnreachedTarget", "" + singleTargetItem)
                                                            // A target fires only while it is active and the
                                                            // price has crossed it in its direction. With target
                                                            // 100, above (0) fires at 100 or more and below (1)
                                                            // at 100 or less, so a price of exactly 100 fires
                                                            // either way. An aboveBelow value other than 0 or 1
                                                            // never fires.
                                                            if (singleTargetItem.status == 0 && ((currentStockPrice >= singleTargetItem.target && singleTargetItem.aboveBelow == 0) || (currentStockPrice <= singleTargetItem.target && singleTargetItem.aboveBelow == 1))
                                                            ) {
                                                                // Marking and saving before notifying stops this
                                                                // target from firing again on the next run.
                                                                singleTargetItem.status = 1
                                                                singleTargetItem.notifiedAt = Date()
                                                                myDatabase.stockDao().updateTarget(singleTargetItem)
                                                                // The notification is queued to the main thread, so
                                                                // it may appear after this loop has moved on.
                                                                postTargetAlert(singleTargetItem)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // Parse and database errors are logged and swallowed, and
                                        // the rest of the response is not processed.
                                        Log.d("WorkerJsonExc", "" + e)
                                    }
                                }

                            })

                }
            }
        }
    }

    /**
     * Exposes the user loaded at construction.
     */
    val userModelGetter: UserModel
        get() = userModel

    /**
     * Each reached target gets its own Runnable, so several hits in one response give several
     * notifications.
     */
    private fun postTargetAlert(targetModel: MyStockTargetModel) {
        // The notification is shown from the main thread
        val mainThreadHandler = Handler(Looper.getMainLooper())
        mainThreadHandler.post(CheckTargetsRunnable(targetModel, this))
    }

    /**
     * Carries the target and the checker onto the main thread; the checker is used only for its
     * context.
     */
    internal class CheckTargetsRunnable(
            private val targetModel: MyStockTargetModel,
            private val checkTargetsActivity: CheckTargets,
    ) : Runnable {
        override fun run() {
            showNotification(targetModel, checkTargetsActivity)
        }

    }

    companion object {
        /**
         * Logs the hit to analytics, then builds and posts the notification. Analytics errors are
         * ignored so they never block the notification.
         */
        @JvmStatic
        fun showNotification(targetModel: MyStockTargetModel, checkTargetsActivity: CheckTargets) {
            try {
                //Log
                val firebaseAnalyticsBundle = Bundle()
                firebaseAnalyticsBundle.putString("Stock_Symbol", targetModel.stockSymbol)
                firebaseAnalyticsBundle.putString("Stock_Target", "" + targetModel.target)
                // buySell 0 is logged as Buy and any other value as Sell.
                firebaseAnalyticsBundle.putString("Stock_Buy_Sell", "" + if (targetModel.buySell == 0) "Buy" else "Sell")
                firebaseAnalyticsBundle.putString("Stock_Target_Notified", "" + targetModel.notifiedAt)
                firebaseAnalyticsBundle.putString("Stock_Desc", targetModel.desc)
                MyFirebaseAnalytics.logStockTargetReached(checkTargetsActivity.context, firebaseAnalyticsBundle)
            } catch (ignored: Exception) {
            }

            val notificationModel = NotificationModel()
            notificationModel.notifyFlag = "33"
            // A null symbol becomes an empty string; the trimmed symbol also seeds the request
            // code below.
            notificationModel.stockSymbol = targetModel.stockSymbol?.trim { it <= ' ' } ?: ""
            // The screen to open is chosen when the notification is built, not when it is tapped.
            val intent: Intent = if (HomeActivity.shouldShowSplash()) {
                Intent(checkTargetsActivity.context, SplashActivity::class.java)
            } else {
                Intent(checkTargetsActivity.context, HomeActivity::class.java)
            }
            intent.putExtra("NotificationModel", notificationModel)
            // NEW_TASK is needed to start an activity from a non-activity context; with CLEAR_TASK
            // the tap replaces any existing task with a fresh one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // The request code is the symbol's hash, so alerts for the same symbol share one
            // PendingIntent and UPDATE_CURRENT overwrites the older extras. Android 12 and later
            // require a mutability flag, which is FLAG_MUTABLE here; earlier versions get a
            // one-shot intent.
            val pendingIntent =
                    PendingIntent.getActivity(
                            checkTargetsActivity.context, notificationModel.stockSymbol.hashCode() /* Request code */, intent,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                    )

            val channelId = "ch3_live_analytics_alert"
            val notificationTitle = checkTargetsActivity.context.getString(R.string.app_name) + " - " + targetModel.stockSymbol
            // With symbol ABC, target 250.5 and aboveBelow 1 this reads "ABC has reached below
            // 250.5"; a non-blank desc is then trimmed and added on a new line.
            var notificationContent = targetModel.stockSymbol + " has reached " + (if (targetModel.aboveBelow == 0) "above" else "below") + " " + targetModel.target
            notificationContent += if (targetModel.desc?.trim { it <= ' ' }?.isEmpty() == false) {
                "\n" + targetModel.desc?.trim { it <= ' ' }
            } else {
                ""
            }

            val defaultSoundUri =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // setDefaults(-1) requests the default sound, vibration and lights, and priority 1 is
            // high priority for versions before channels existed.
            val notificationBuilder = NotificationCompat.Builder(checkTargetsActivity.context, channelId)
                    .setSmallIcon(MyFirebaseMessagingService.getNotificationIcon())
                    .setLargeIcon(
                            BitmapFactory.decodeResource(
                                    checkTargetsActivity.context.resources, R.drawable.ic_laucher
                            )
                    )
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationContent)
                    .setAutoCancel(true)
                    .setDefaults(-1)
                    .setPriority(1)
                    .setSound(
                            defaultSoundUri
                    )
                    .setChannelId(channelId)
                    .setContentIntent(pendingIntent)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setColor(
                        ContextCompat.getColor(checkTargetsActivity.context, R.color.blue_notification_bg)
                )
            }
            val notificationManager = NotificationManagerCompat.from(checkTargetsActivity.context)

            try {
                //Setting channel for >= Oreo
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Oreo and later the channel's importance takes the place of the builder
                    // priority, and HIGH lets the alert pop up on screen.
                    val importance = NotificationManager.IMPORTANCE_HIGH
                    val mChannel = NotificationChannel(channelId, notificationTitle, importance)
                    notificationManager.createNotificationChannel(mChannel)
                }
                // The expanded style shows the full multi-line content, including the note.
                val bigTextStyle = NotificationCompat.BigTextStyle().bigText(notificationContent)
                bigTextStyle
                        .setBigContentTitle(notificationTitle)
                notificationBuilder.setStyle(bigTextStyle)
                // The id is the current time in milliseconds cut to an Int, so alerts posted at
                // different milliseconds get different ids and do not replace each other.
                notificationManager.notify((System.currentTimeMillis()).toInt().toInt(), notificationBuilder.build())
            } catch (e: Exception) {
                // Failures while creating the channel or posting are only logged.
                Log.v("WorkerNotiException", "" + e)
            }
        }

    }
}
