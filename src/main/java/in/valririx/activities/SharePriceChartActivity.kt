/*
 * Displays a price chart in a WebView and lets the user switch symbols from a list that the view
 * model loads. onCreate configures the WebView, loads a default chart, wires the symbol picker and
 * back button, and requests the symbol list with the user's token. Each non-empty emission is
 * appended to symbolNames, which the picker reads on every tap. A one-second Handler timer counts
 * up to three minutes and checks the shared broker connection state when it ends; onPause stops it
 * and onResume restarts it. Back presses open HomeActivity when this is the task root and
 * otherwise finish.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.viewmodels.BrokerConnectVM
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.OptionChainStockViewModel
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale

class SharePriceChartActivity : AppCompatActivity() {

    /**
     * Created on first use in onCreate, with the factory given null.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            MyViewModelFactory(null)
        )[OptionChainStockViewModel::class.java]
    }
    /**
     * Filled only by the symbolList observer. The picker receives this same list, so it shows
     * whatever has arrived so far.
     */
    private val symbolNames = arrayListOf<String>()
    private lateinit var userModel: UserModel
    private lateinit var symbolDialog: DialogMsg
    private lateinit var connectDialog: DialogMsg
    private lateinit var prefs: GetSetSharedPrefs
    private var handler: Handler? = null
    private var timerRunnable: Runnable? = null
    /**
     * Never reset, so time counted before a pause carries over after resume.
     */
    private var elapsedMillis: Long = 0
    private var timerRunning: Boolean = false

    private lateinit var brokerConnectVM: BrokerConnectVM
    /**
     * Passed to the picker dialog and disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()
    private var selectedSymbol = ""

    /* ---------------- TIMER ---------------- */

    private fun onTimeout() {
        // No-op
    }

    /**
     * Each tick adds 1000 ms and re-posts itself. After 180 ticks elapsedMillis reaches 180000
     * (3*60*1000), and the timer stops instead of re-posting.
     */
    private fun startTimer() {
        val intervalMillis: Long = 1000
        timerRunning = true
        timerRunnable = object : Runnable {
            override fun run() {
                elapsedMillis += intervalMillis
                if (elapsedMillis >= 3 * 60 * 1000) {
                    // onTimeout is called only while the broker state is still 0; the timer stops
                    // either way.
                    if(HomeActivity.getBrokerConnectionState() == 0)
                        onTimeout()
                    stopTimer()
                } else {
                    println("Elapsed Time: ${elapsedMillis / 1000} seconds")
                    handler?.postDelayed(this, intervalMillis)
                }
            }
        }
        // Needs the handler set in onCreate; with a null handler nothing is posted.
        handler?.postDelayed(timerRunnable!!, intervalMillis)
    }

    private fun stopTimer() {
        timerRunning = false
        // Requires timerRunnable to have been set by an earlier startTimer.
        handler?.removeCallbacks(timerRunnable!!)
    }

    /* ---------------- WEBVIEW ---------------- */

    private fun loadChartUrl(url: String) {
        findViewById<WebView>(R.id.Et).loadUrl(url)
    }

    private fun setupClickListeners() {
        findViewById<MyTextViewRegular>(R.id.Qj)
            .setOnClickListener {
                symbolDialog.showNewSpinnerDialog(
                    this,
                    4,
                    "Select Symbol",
                    symbolNames,
                    false,
                    null,
                    { selected: Any? ->
                        val name = selected.toString()
                        // The four index names are matched case-insensitively and replaced by
                        // URL-encoded index names. Any other symbol is lowercased and used as the
                        // path segment.
                        val brokerSymbolName = when (name.lowercase(Locale.ROOT)) {
                            "nifty" -> "NIFTY%2050"
                            "banknifty" -> "NIFTY%20BANK"
                            "finnifty" -> "NIFTY%20FIN%20SERVICE"
                            "midcpnifty" -> "NIFTY%20MID%20SELECT"
                            else -> name.lowercase(Locale.ROOT)
                        }
                        val url = "https://charts.tradingapp.example/$brokerSymbolName"
                        Log.i("selectedSymbol", name.lowercase(Locale.ROOT))
                        // The label shows the name as picked, not lowercased.
                        findViewById<MyTextViewRegular>(R.id.Qj)
                            .text = name
                        loadChartUrl(url)
                    },
                    disposables,
                    true,
                    false
                )
            }

        findViewById<ImageButton>(R.id.N)
            .setOnClickListener {
                // Routes through the dispatcher, so the callback registered in onCreate decides
                // between opening HomeActivity and finishing.
                onBackPressedDispatcher.onBackPressed()
            }
    }

    private fun setupWebView() {
        val settings = findViewById<WebView>(R.id.Et).settings
        // JavaScript and DOM storage are turned on for the chart page. The default WebViewClient
        // keeps link navigation inside this WebView.
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.domStorageEnabled = true

        findViewById<WebView>(R.id.Et).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.Et).webViewClient = WebViewClient()
    }

    /* ---------------- LIFECYCLE ---------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_price_chart)
        userModel = UserDetails(this).loadUser()
        connectDialog = DialogMsg(this)
        prefs = GetSetSharedPrefs(this)
        symbolDialog = DialogMsg(this)
        brokerConnectVM = ViewModelProvider(this)[BrokerConnectVM::class.java]
        setupWebView()
        // Must exist before startTimer below and before onResume, which also calls startTimer.
        handler = Handler()
        loadChartUrl("https://charts.tradingapp.example/NIFTY%2050")
        setupClickListeners()

      viewModel.getOptionDropdownList(userModel.token, this)

        // Each non-empty emission is appended rather than replacing earlier entries, so a repeated
        // emission adds its names again.
        viewModel.symbolList.observe(this) { list ->
            if (list.isNotEmpty()){

                val symbolActual = ArrayList<String>()
                list.mapTo(symbolActual) {
                    it.symbolName
                }
                symbolNames.addAll(symbolActual)
            }
        }


        // When this starts the timer, the following onResume sees timerRunning as true and leaves
        // it alone. When the state is not 0, onResume starts the timer instead.
        if(HomeActivity.getBrokerConnectionState() == 0)
            startTimer()

        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // As task root, HomeActivity is started without finishing this activity.
                if (isTaskRoot) {
                    startActivity(Intent(this@SharePriceChartActivity, HomeActivity::class.java))
                } else {
                    finish()
                }
            }
        }
        onBackPressedDispatcher.addCallback(callback)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        // disposables is disposed before the timer's callbacks are removed.
        stopTimer()
    }

    override fun onPause() {
        super.onPause()
        if (timerRunning) stopTimer()
    }

    override fun onResume() {
        super.onResume()
        if (!timerRunning) startTimer()
    }

    /**
     * Writes the broker result into prefs and the shared HomeActivity state. Result 1 marks the
     * broker as connected; null or any other result marks it disconnected and, if
     * openBrokerWebview is set, opens BrokerConnectWebview with selectedSymbol as "brokerType".
     * activity must be assigned before invoke.
     */
    private class CallApiIfBrokerAccessTokenCallback: Function1<JSONObject?, Unit> {
        var openBrokerWebview = false
        lateinit var activity: SharePriceChartActivity
        override fun invoke(result: JSONObject?) {
            if (result != null && result.getInt("result") == 1) {
                activity.prefs.putInt("CONNECTED_TO_BROKER", 1)
                HomeActivity.setBrokerConnectionState(1)
            } else {
                activity.prefs.putInt("CONNECTED_TO_BROKER", 0)
                HomeActivity.setBrokerConnectionState(0)
                if (openBrokerWebview) {
                    activity.startActivity<BrokerConnectWebview>("brokerType" to activity.selectedSymbol)
                }
            }
        }

    }
}
