/*
 * Streams live option-chain rows for one symbol and expiry over a Socket.IO websocket and
 * republishes each batch as LiveData. connect() must be called first, on the main thread, because
 * it loads the user and preferences read by isMarketHours(). It then disconnects any earlier
 * socket, empties the data and opens a new socket only when the eligibility check passes. Every
 * optTickData event goes through handleTableResponse, which parses the payload with Gson and posts
 * it; disconnect() stops the stream.
 */
package `in`.valririx.utils

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import `in`.valririx.activities.HomeActivity
import `in`.valririx.model.SocketResponseForOpTab
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URISyntaxException
import java.net.URLEncoder
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray

class WebSocketHandlerWithOptionChain(
    act: Activity
) {

    private val activity = act
    /**
     * Assigned in connect(); isMarketHours() throws if it runs before that.
     */
    lateinit var prefs: GetSetSharedPrefs
    private lateinit var userModel: UserModel
    private var socket: Socket? = null

    private val mutableItems =
        MutableLiveData<Array<SocketResponseForOpTab>>()
    val items: LiveData<Array<SocketResponseForOpTab>> =
        mutableItems

    private fun isMarketHours(): Boolean {
        val calendar = Calendar.getInstance()
        // The English locale makes the Saturday and Sunday checks independent of the device
        // language.
        val dayOfWeek = calendar.getDisplayName(
            Calendar.DAY_OF_WEEK,
            Calendar.LONG,
            Locale.ENGLISH
        )
        val current = Calendar.getInstance()

        // The window uses today's date in the device time zone with strict comparisons, so 10:15
        // on a Monday qualifies while 09:00 sharp or 16:30 does not.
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
        return eligible
    }

    private val logConnected: (Array<Any>) -> Unit = { values: Array<Any> ->
        Log.i(
            "socket Connected:", "${socket?.id()}"
        )
    }

    /**
     * The first event argument must be a JSONArray or a ClassCastException is thrown on the
     * socket's thread. Gson maps it to an array of rows, and postValue delivers it because socket
     * callbacks run off the main thread.
     */
    val handleTableResponse: (Array<Any>) -> Unit = { values: Array<Any> ->
        Log.i("allStockResponse", values.toString())
        val dataArray = values[0] as JSONArray
        Log.i("responseForTable", "$dataArray")
        val json = Gson().fromJson(
            dataArray.toString(),
            Array<SocketResponseForOpTab>::class.java
        )
        mutableItems.postValue(json)
        Log.i("valueForTableData", "$json")
    }

    fun disconnect() {
        // Does nothing before the first successful connect().
        socket?.disconnect()
    }

    fun connect(symbol: String, expiryDate: String)
    {
        // Needed before isMarketHours(), which reads userModel and prefs.
        userModel = UserDetails(activity).loadUser()
        prefs = GetSetSharedPrefs(activity)
        // Disconnects the previous socket so a new symbol or expiry does not receive rows from the
        // old stream.
        socket?.disconnect()
        // setValue needs the main thread. Observers get an empty array, not null, when the check
        // below returns early.
        mutableItems.value = arrayOf()
        try {
            if (!isMarketHours()) {
                return
            }
            val opts = IO.Options().apply {
                transports = arrayOf("websocket")
                // Symbol and expiry are encoded separately, so a symbol "A B" is sent as
                // symbols=A+B.
                query = "symbols=${URLEncoder.encode(symbol, "UTF-8")}&requestFor=OPT&EIO=4&expiryDate=${URLEncoder.encode(expiryDate, "UTF-8")}"
            }
            socket = IO.socket(
                "https://live-oc.example",
                opts
            )
            socket?.on(
                io.socket.client.Socket.EVENT_CONNECT,
                logConnected
            )
            // Only this one tick event is registered, whatever the symbol or expiry.
            socket?.on(
                "optTickData",
                handleTableResponse
            )
            socket?.connect()
        } catch (e: URISyntaxException) {
            // Thrown by IO.socket for a malformed URI, in which case no new socket is assigned.
            Log.e("Socket issue :", ": $e")
        }
    }
}
