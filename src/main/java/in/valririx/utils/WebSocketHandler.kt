/*
 * Streams live equity quotes over a Socket.IO websocket and republishes each batch as LiveData for
 * observers. connect() must run first, on the main thread, because it loads the user and
 * preferences that isMarketHours() reads. It then disconnects any earlier socket, sets a
 * placeholder value, and opens a new socket only when the eligibility check passes. Tick events go
 * to one of two handlers, chosen by the tick type; both parse the payload with Gson and post it to
 * the same LiveData, and disconnect() stops the stream.
 */
package `in`.valririx.utils

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import `in`.valririx.activities.HomeActivity
import `in`.valririx.model.GptSocketDataItem
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URISyntaxException
import java.net.URLEncoder
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray

class WebSocketHandler(
    act: Activity
) {

    /**
     * Assigned in connect(), so reading it before the first connect() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: GetSetSharedPrefs
    private lateinit var userModel: UserModel
    private val activity = act
    private var socket: Socket? = null
    private val mutableItems = MutableLiveData<Array<GptSocketDataItem>>()
    /**
     * Read-only view of mutableItems: observers first get the placeholder set in connect() and
     * then each parsed batch.
     */
    val items: LiveData<Array<GptSocketDataItem>> = mutableItems

    private fun isMarketHours(): Boolean {
        val calendar = Calendar.getInstance()
        // An English day name keeps the Saturday and Sunday comparisons below working whatever the
        // device language is.
        val dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH)
        val current = Calendar.getInstance()

        // Both bounds are today's date at the given hour in the device time zone, and both
        // comparisons are strict, so 12:30 on a Wednesday passes the time test while 08:59 or
        // 16:00 does not.
        val afternoonCalendar = Calendar.getInstance()
        afternoonCalendar[Calendar.HOUR_OF_DAY] = 16
        afternoonCalendar[Calendar.MINUTE] = 0
        afternoonCalendar[Calendar.SECOND] = 0

        val morningCalendar = Calendar.getInstance()
        morningCalendar[Calendar.HOUR_OF_DAY] = 9
        morningCalendar[Calendar.MINUTE] = 0
        morningCalendar[Calendar.SECOND] = 0

        // Weekdays between 09:00 and 16:00 only, when live data is enabled
        val eligible = if (dayOfWeek != "Saturday"
            && dayOfWeek != "Sunday"
            && !userModel.showAds
            && afternoonCalendar.compareTo(current) > 0
            && morningCalendar.compareTo(current) < 0
            && HomeActivity.getActiveTab() != 0
            && prefs.getBoolean(Constants.signalrActiveKey)
        ) {
            true
        } else {
            false
        }
        // True only when every condition holds: a weekday inside the window, showAds false, an
        // active tab other than 0, and the stored flag set.
        return eligible
    }

    /**
     * Only logs the id of the socket that just connected; it is registered for the connect event.
     */
    val logConnected: (Array<Any>) -> Unit = { values ->
        Log.i(
            "socket Connected:", "${socket?.id()}"
        )
    }

    /**
     * Handles allTickData. The first event argument must be a JSONArray, and anything else throws
     * ClassCastException on the socket's thread. postValue is used because socket events do not
     * arrive on the main thread.
     */
    val handleAllStockResponse = { values: Array<Any> ->
        Log.i("allStockResponse", values.toString())
        val dataArray = values[0] as JSONArray
        val json = Gson().fromJson(
            dataArray.toString(),
            Array<GptSocketDataItem>::class.java
        )
        mutableItems.postValue(json)
    }


    /**
     * Parses exactly like handleAllStockResponse but is registered for watchlistTickData, so both
     * tick types feed the same LiveData.
     */
    private val handleWatchlistResponse = { values: Array<Any> ->
        Log.i("watchlistData", values.toString())
        val jsonArray =
            values[0] as JSONArray
        val json = Gson().fromJson(
            jsonArray.toString(),
            Array<GptSocketDataItem>::class.java
        )
        mutableItems.postValue(json)
    }

    /**
     * Does nothing if connect() never created a socket.
     */
    fun disconnect() {
        socket?.disconnect()
    }

    fun connect(
        symbolsList: List<String>,
        activeStatus: String
    ) {
        // Both must be set before isMarketHours() runs, since it reads them.
        userModel = UserDetails(activity).loadUser()
        prefs = GetSetSharedPrefs(activity)
        // Stops a previous stream so the old socket no longer posts into mutableItems.
        socket?.disconnect()
        // setValue requires the main thread. The single empty item is what observers keep if the
        // market check below returns early.
        mutableItems.value = arrayOf(GptSocketDataItem())
        try {
            if (!isMarketHours()) {
                return
            }
            val opts = IO.Options().apply {
                transports = arrayOf("websocket")
                // Each symbol is encoded before joining, so ["A&B", "C"] becomes symbols=A%26B,C
                // and the comma stays a separator.
                query =
                    "symbols=${symbolsList.joinToString(",") { URLEncoder.encode(it, "UTF-8") }}&tickType=$activeStatus&requestFor=EQ&EIO=4"
            }
            socket = IO.socket(
                "https://live-quotes.example",
                opts
            )
            socket?.on(
                io.socket.client.Socket.EVENT_CONNECT,
                logConnected
            )
            // "all" listens for allTickData; any other value listens for watchlistTickData.
            if(activeStatus == "all") {
                socket?.on("allTickData", handleAllStockResponse)
            }else{
                socket?.on("watchlistTickData", handleWatchlistResponse)
            }
            socket?.connect()
        } catch (e: URISyntaxException) {
            // IO.socket throws this for a malformed URI; no new socket is assigned, and the
            // placeholder stays in place.
            Log.e("Socket issue :", ": $e")
        }
    }
}
