/*
 * Shows a live alert feed and two most-active-stock messages to users whose profile has ads turned
 * off and who have a user id; everyone else sees only a subscribe prompt that leads to login or
 * plans. On creation, watchlists are fetched from WatchListViewModel and copied into
 * Constants.arrayOfCompleteWatchlist. When a non-empty list arrives, setupSpinners wires the
 * watchlist and top-count spinners and opens the socket with the selected watchlist's symbols and
 * a "watchlist" or "all" filter. Each socket emission appends one time-stamped item to alertItems,
 * and the top-count spinner re-requests most-active data from GptViewModel, whose logos are
 * fetched as SVG on worker threads.
 */
package `in`.valririx.activities

import android.content.Intent
import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import `in`.valririx.R
import `in`.valririx.adapter.GptSocketAlertAdapter
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.GptSocketDataItem
import `in`.valririx.model.WatchListModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.utils.WebSocketHandler
import `in`.valririx.viewmodels.BrokerConnectVM
import `in`.valririx.viewmodels.GptViewModel
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.WatchListViewModel
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class Gpt : AppCompatActivity() {

    private lateinit var gptViewModel: GptViewModel
    private lateinit var watchListViewModel: WatchListViewModel
    /**
     * Currently chosen watchlist; it stays uninitialized until setupSpinners runs, so the switch
     * listener and onResume check isInitialized before reading it.
     */
    private lateinit var selectedWatchListId: WatchListModel
    /**
     * Backing list for the alert feed; the same instance is resubmitted to the adapter after each
     * append and cleared when the switch flips.
     */
    private val alertItems = ArrayList<GptSocketDataItem>()
    private lateinit var adapter: GptSocketAlertAdapter
    private lateinit var webSocket: WebSocketHandler
    private val watchListStocks: ArrayList<WatchListModel> = arrayListOf()
    private lateinit var userModel: UserModel
    private lateinit var dialogMsg: DialogMsg
    private lateinit var brokerConnectVM: BrokerConnectVM
    /**
     * Set to 1 in onStop and never reset afterwards.
     */
    private var wasStopped = 0
    /**
     * Number of most-active stocks requested; it starts at 5 and is replaced by the top spinner's
     * choice.
     */
    private var top = 5

    /**
     * The socket handler and user model are created before onClick runs, because onClick registers
     * an observer on webSocket.items and its listeners read userModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gpt)
        userModel = UserDetails(this).loadUser()
        webSocket = WebSocketHandler(this)
        dialogMsg = DialogMsg(this)

        brokerConnectVM = ViewModelProvider(this).get(BrokerConnectVM::class.java)
        val viewModelFactory = MyViewModelFactory(null)
        watchListViewModel = ViewModelProvider(this, viewModelFactory).get(WatchListViewModel::class.java)
        gptViewModel = ViewModelProvider(this).get(GptViewModel::class.java)
        // The watchlist spinner is enabled only while the switch is checked, and the switch
        // listener toggles it.
        findViewById<AppCompatSpinner>(R.id.watchlist_spinner).isEnabled = false

        adapter = GptSocketAlertAdapter()
        findViewById<RecyclerView>(R.id.alerts_recycler_view).adapter = adapter

        onClick()

        // Content is shown only when showAds is false and a user id is present. A guest with an
        // empty id, or any user with ads, falls through to the subscribe layout, and no data is
        // loaded.
        if (!userModel.showAds && userModel.userId.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.subscribe_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.content_layout).visibility = View.VISIBLE
            // The broker prompt is hidden whenever HomeActivity.brokerConnectStatus is anything
            // other than 0.
            findViewById<LinearLayout>(R.id.connect_broker_layout).visibility =
                if (HomeActivity.brokerConnectStatus != 0) View.GONE else View.VISIBLE
            loadInitialData()
        } else{
            findViewById<LinearLayout>(R.id.subscribe_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.content_layout).visibility = View.GONE
        }
    }

    /**
     * Setup all user interaction listeners
     */
    private fun onClick() {
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        // Guests with no user id go to login and everyone else goes to the plans pager; both
        // intents carry isRenew=true.
        findViewById<MaterialButton>(R.id.subscribe_button).setOnClickListener {
            val intent = if (userModel.userId.isEmpty())
                Intent(this, LoginActivity::class.java)
            else
                Intent(this, PlansPagerActivity::class.java)
            intent.putExtra("isRenew", true)
            startActivity(intent)
        }

        findViewById<MaterialButton>(R.id.connect_broker_button).setOnClickListener {}

        // Flipping the switch empties the feed and installs a fresh adapter so rows from the
        // previous filter disappear. It then reconnects with the new filter if a watchlist has
        // been chosen; before the watchlists load, only the UI changes.
        findViewById<SwitchMaterial>(R.id.watchlist_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            buttonView.text = if (isChecked) "Watchlist stock" else getString(R.string.all_stocks)
            findViewById<AppCompatSpinner>(R.id.watchlist_spinner).isEnabled = isChecked

            alertItems.clear()
            adapter = GptSocketAlertAdapter()
            findViewById<RecyclerView>(R.id.alerts_recycler_view).adapter = adapter
            adapter.submitList(alertItems)

            if (::selectedWatchListId.isInitialized) {
                val symbols =
                    selectedWatchListId.watchListItems.map { it.symbolName }
                val filter = if (isChecked) "watchlist" else "all"
                webSocket.connect(symbols, filter)
            }
        }

        // Only the first element of each emitted list is used, and items with an empty symbol name
        // are dropped. The receive time is stamped locally, and the view scrolls to the last
        // index; for example, size 8 scrolls to position 7.
        webSocket.items.observe(this) {
            val gptSocketDataItem = it[0]
            if (gptSocketDataItem.symbolName.isNotEmpty()) {
                gptSocketDataItem.currentDate = formatCurrentTime()
                alertItems.add(gptSocketDataItem)
                adapter.submitList(alertItems)
                findViewById<RecyclerView>(R.id.alerts_recycler_view).scrollToPosition(alertItems.size - 1)
            }
        }
    }

    /**
     * Load watchlists and most active stocks
     */
    private fun loadInitialData() {
        // Both requests start together. The socket is not opened here but later, when the
        // watchlist observer calls setupSpinners.
        getWatchList()
        getMostActiveStocks()
    }

    /**
     * Setup watchlist spinner and top count spinner
     */
    private fun setupSpinners() {
        // Runs on each non-empty delivery from the watchlist observer, so adapters and listeners
        // are rebuilt every time.
        val spnSymbol = findViewById<Spinner>(R.id.spnSymbol)
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, Constants.arrayOfCompleteWatchlist)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spnSymbol.adapter = adapter

        // Defaults to the first watchlist; the list is non-empty here because getWatchList calls
        // this only after an emptiness check.
        selectedWatchListId = Constants.arrayOfCompleteWatchlist[0]
        // Choosing a watchlist reconnects with its symbol names and the switch's current filter.
        // The spinner can also report its initial selection after layout, which reconnects again.
        spnSymbol.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                selectedWatchListId = Constants.arrayOfCompleteWatchlist[position]
                val symbols =
                    selectedWatchListId.watchListItems.map { it.symbolName }
                val filter = if (findViewById<SwitchMaterial>(R.id.watchlist_switch).isChecked)
                    "watchlist" else "all"
                webSocket.connect(symbols, filter)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        // Entries are parsed to Int on selection; for example, position 3 gives "30", so top
        // becomes 30 before the most-active data is requested again.
        val topList = listOf("5", "10", "15", "30", "60", "300")
        val adapter1 = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, topList)
        adapter1.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<AppCompatSpinner>(R.id.top_spinner).adapter = adapter1

        findViewById<AppCompatSpinner>(R.id.top_spinner).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                top = topList[position].toInt()
                getMostActiveStocks()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}

        }

        // Opens the socket right away with the default first watchlist, without waiting for a
        // spinner selection.
        val symbols =
            selectedWatchListId.watchListItems.map { it.symbolName }
        val filter = if (findViewById<SwitchMaterial>(R.id.watchlist_switch).isChecked)
            "watchlist" else "all"
        webSocket.connect(symbols, filter)
    }

    /**
     * Observe most active stocks from ViewModel
     */
    private fun getMostActiveStocks() {
        // The request uses the current top value and the user's token. Results arrive through
        // mostActiveStockList, and only its first two entries are displayed, each with its message
        // and logo.
        gptViewModel.getMostActiveStockData(this, top, userModel.token)
        gptViewModel.mostActiveStockList.observe(this) { data ->
            Log.i("infoData", data.toString())
            val s1 = data[0]
            val s2 = data[1]
            val tc = findViewById<MyTextViewRegular>(R.id.most_active_stock_message_1)
            tc.text = s1.message
            val tc1 = findViewById<MyTextViewRegular>(R.id.most_active_stock_message_2)
            tc1.text = s2.message
            loadSvgLogo(s1.logo, findViewById<ImageView>(R.id.most_active_stock_image_1))
            loadSvgLogo(s2.logo, findViewById<ImageView>(R.id.most_active_stock_image_2))
        }
    }

    /**
     * Observe watchlist stocks from ViewModel
     */
    private fun getWatchList() {
        // Fetched watchlists are copied into watchListStocks and into the shared
        // Constants.arrayOfCompleteWatchlist, which the spinners index by position. A null or
        // empty result leaves both lists and the spinners untouched.
        watchListViewModel.getWatchListsLiveData(this, userModel.userId, userModel.token).observe(this) {
            Log.d("AdvScreenerFilterAct", "it=> $it")
            if (!it.isNullOrEmpty()) {
                watchListStocks.clear()
                watchListStocks.addAll(it)
                Constants.arrayOfCompleteWatchlist.clear()
                Constants.arrayOfCompleteWatchlist.addAll(it)
                setupSpinners()
            }
        }
    }

    /**
     * Load SVG logo in background thread
     */
    private fun loadSvgLogo(url: String, imageView: ImageView) {
        // A new thread per logo keeps the network read and SVG parsing off the main thread.
        Thread(ImageLoadRunnable(url, imageView)).start()
    }

    /**
     * Fetch SVG from URL and convert to Drawable
     */
    private fun fetchSvgInBackground(url: String, imageView: ImageView) {
        try {
            // The nested finally blocks close the stream and then disconnect, even if connect or
            // parsing throws.
            val urlConnection = URL(url).openConnection() as HttpURLConnection
            val svg = try {
                urlConnection.connect()

                val inputStream = urlConnection.inputStream
                try {
                    SVG.getFromInputStream(inputStream)
                } finally {
                    inputStream.close()
                }
            } finally {
                urlConnection.disconnect()
            }

            // Rendering to a Picture happens on the worker thread; only setting the drawable is
            // posted to the view's thread, since views must be changed there.
            val pictureDrawable = PictureDrawable(svg.renderToPicture())
            imageView.post {
                setPictureDrawable(imageView, pictureDrawable)
            }
        } catch (e: SVGParseException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Set PictureDrawable to ImageView
     */
    private fun setPictureDrawable(imageView: ImageView, pictureDrawable: PictureDrawable) {
        imageView.setImageDrawable(pictureDrawable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nothing in onStop closes the socket; it stays open until this call.
        webSocket.disconnect()
    }

    override fun onResume() {
        super.onResume()
        // wasStopped stays 0 until the first onStop, so the onResume that follows onCreate skips
        // this. The first connection comes from setupSpinners once the watchlists arrive. Later
        // resumes reconnect with the current watchlist and filter, once one has been loaded (a user
        // who sees the subscribe layout has none).
        if (wasStopped != 0 && ::selectedWatchListId.isInitialized) {
            val symbols =
                selectedWatchListId.watchListItems.map { it.symbolName }
            val filter = if (findViewById<SwitchMaterial>(R.id.watchlist_switch).isChecked)
                "watchlist" else "all"
            webSocket.connect(symbols, filter)
        }
    }

    override fun onStop() {
        super.onStop()
        wasStopped = 1
    }

    /**
     * Format current time as "hh:mm:ss AM/PM" string
     */
    private fun formatCurrentTime(): String {
        // Uses a 12-hour clock in the default locale; for example, 14:05:09 becomes 02:05:09
        // followed by the locale's PM marker.
        val formatter = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
        return formatter.format(Date())
    }

    /**
     * Handle broker access token verification response
     */
    private inner class CallApiIfBrokerAccessToken1 : (JSONObject?) -> Unit {
        lateinit var activity: Gpt
        /**
         * Must be assigned before invoke runs, because reading an unset lateinit property throws.
         */
        lateinit var brokerType: String

        override fun invoke(resp: JSONObject?) {
            // Success needs a non-null response whose result field is 1; org.json's getInt throws
            // JSONException if the key is missing.
            if (resp!=null && resp.getInt("result")==1) {
                // The second argument maps brokerType codes "1" to "6" to display names and any
                // other code to a default name.
                dialogMsg.showStatusDialog(
                    "Broker connected successfully!",
                    when (brokerType) {
                        "1" -> "Nuvama"
                        "2" -> "Zerodha"
                        "3" -> "Alice Blue"
                        "4" -> "Angle One"
                        "5" -> "Dhan"
                        "6" -> "FYERS"
                        else -> "Upstox"
                    },
                    true,
                    {
                        // On confirmation, this marks the broker as connected in the shared status
                        // flag, hides the prompt and reconnects the socket with the current
                        // watchlist and filter.
                        findViewById<LinearLayout>(R.id.connect_broker_layout).visibility = View.GONE
                        HomeActivity.brokerConnectStatus = 1
                        val symbols =
                            selectedWatchListId.watchListItems.map { it.symbolName }
                        val filter = if (findViewById<SwitchMaterial>(R.id.watchlist_switch).isChecked)
                            "watchlist" else "all"
                        webSocket.connect(symbols, filter)
                        dialogMsg.dismissIfShowing()
                    }, false, {}
                )
            } else {
                // Any other response resets the shared status to 0 and opens BrokerConnectWebview
                // with the broker type as an extra.
                HomeActivity.brokerConnectStatus = 0
                startActivity<BrokerConnectWebview>("brokerType" to brokerType)
            }
        }
    }

    /**
     * Runnable to load SVG logo in background thread
     */
    private inner class ImageLoadRunnable(private val url: String, private val imageView: ImageView) : Runnable {
        /**
         * Being an inner class, it calls the outer activity's fetchSvgInBackground on the thread
         * that loadSvgLogo starts.
         */
        override fun run() {
            fetchSvgInBackground(url, imageView)
        }
    }
}
