/*
 * Shows the user's broker portfolio: stored preferences decide whether to show a connect prompt, a
 * permission prompt, or to request portfolio data through BrokerConnectVM. Every view-model call
 * returns something the activity observes with itself as lifecycle owner, and the callbacks chain:
 * a token check leads to refreshUserDetails, which re-runs refreshScreen, which fetches the
 * portfolio, whose result fills the holding and position lists, the totals and a new adapter.
 * setDetails must run in onCreate before any handler fires, because every handler uses the
 * lateinit fields it sets. pendingRefresh carries state across the trip to the broker login web
 * view, so the next onResume rechecks the token instead of just redrawing.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.adapter.BrokerPortfolioAdapter
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.AuthToken
import `in`.valririx.model.BrokerData
import `in`.valririx.model.BrokerPortfolioModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.viewmodels.BrokerConnectVM
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.SplashViewModel
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class MyPortfolioActivity : AppCompatActivity() {
    private lateinit var dialogMsg: DialogMsg
    private lateinit var prefs: GetSetSharedPrefs
    private lateinit var brokerConnectVM: BrokerConnectVM
    private lateinit var userModel: UserModel
    private lateinit var splashViewModel: SplashViewModel
    /**
     * Numeric broker id kept as a string; set from HomeActivity.sessionKey in setDetails and
     * replaced by the icon-dialog choice, and checkPortfolioPermission calls toInt on it, so it
     * must hold only digits.
     */
    private lateinit var brokerType: String
    /**
     * Copied from the "CONNECTED_TO_BROKER" preference on each refreshScreen; only 1 counts as
     * connected.
     */
    private var connectedState: Int = 0
    private var permissionGranted: Boolean = false
    private lateinit var authToken: AuthToken
    /**
     * Set just before the broker web view is launched and cleared by the first onResume that sees
     * it, so it triggers exactly one token recheck.
     */
    private var pendingRefresh: Boolean = false

    /**
     * All rows from the last response whose result was 1; holdingList and positionList are its
     * subsets by portfolio_type, and rows of any other type count only toward the totals.
     */
    private var brokerDataList: ArrayList<BrokerData> = ArrayList()
    private var holdingList: ArrayList<BrokerData> = ArrayList()
    private var positionList: ArrayList<BrokerData> = ArrayList()
    private lateinit var adapterPortfolio: BrokerPortfolioAdapter
    /**
     * DecimalFormat groups by the interval after the last separator, so this groups in threes with
     * at most two decimals and no trailing zeros: 1234567.891 gives "1,234,567.89" and 1500.5
     * gives "1,500.5".
     */
    private val amountFormat = DecimalFormat("#,##,###.##")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_portfolio)

        // Loads the auth tokens and offers each result's brokerFevIconApp in the icon dialog; a
        // callback value of 8 only closes the dialog, any other becomes brokerType and triggers a
        // token check that opens the login web view if that broker is not connected.
        findViewById<TextView>(R.id.H3).setOnClickListener(View.OnClickListener {
            brokerConnectVM.getAuthTokens(userModel.token)
                .observe(this, {
                    authToken = Gson().fromJson(it.toString(), AuthToken::class.java)
                    dialogMsg.showBrokerIconDialog(ArrayList<String>().apply {
                        authToken.resultData.forEach {
                            add(it.brokerFevIconApp)
                        }
                    }) {
                        if (it != 8) {
                            brokerType = it.toString()
                            dialogMsg.dismissIfShowing()
                            checkBrokerAccessToken(true)
                        } else {
                            dialogMsg.dismissIfShowing()
                        }
                    }
                })
        })

        // Confirming the import dialog requests portfolio permission for the current brokerType;
        // cancelling only closes it.
        findViewById<TextView>(R.id.P9).setOnClickListener(View.OnClickListener {
            dialogMsg.showBrokerImportDialog({
                dialogMsg.dismissIfShowing()
                checkPortfolioPermission()
            }, {
                dialogMsg.dismissIfShowing()
            }, brokerType)
        })

        // adapterPortfolio is assigned only in setUpPortfolioData, which runs in the same pass of
        // onPortfolioLoaded that makes qs visible.
        findViewById<LinearLayout>(R.id.qs).setOnClickListener {
            adapterPortfolio.cycleMode()
        }
        // isPressed separates a user touch from a programmatic change; a touch that leaves the
        // switch checked shows positions, unchecked shows holdings, and anything else changes
        // nothing.
        findViewById<Switch>(R.id.Gk).setOnClickListener {
            when {
                findViewById<Switch>(R.id.Gk).isPressed &&  findViewById<Switch>(R.id.Gk).isChecked  -> {
                    updateListVisibility(positionList)
                    adapterPortfolio.setPortfolioList(positionList)
                }
                findViewById<Switch>(R.id.Gk).isPressed -> {
                    updateListVisibility(holdingList)
                    adapterPortfolio.setPortfolioList(holdingList)
                }
                else -> {}
            }
        }
        // Hides the refresh icon and shows both spinners; onPortfolioLoaded reverses this once a
        // non-null response arrives.
        findViewById<ImageView>(R.id.G8).setOnClickListener(View.OnClickListener {
            findViewById<ImageView>(R.id.G8).visibility = View.GONE
            findViewById<ProgressBar>(R.id.Be).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.Ge).visibility = View.VISIBLE
            checkBrokerAccessToken(true)
        })

        findViewById<ImageView>(R.id.y7).setOnClickListener(View.OnClickListener { onBackPressed() })

        // Assigning this.intent calls setIntent, so after this click the activity's own intent is
        // the heat-map intent with "open_search" set to "1".
        findViewById<TextView>(R.id.Pi).setOnClickListener(View.OnClickListener {
            this.intent = Intent(this@MyPortfolioActivity, HeatMapGridActivity::class.java)
            this.intent.putExtra("open_search", "1")
            startActivity(this.intent)
        })

        // Reloads with get_portfolio true, going straight to fetchPortfolio without a token check.
        findViewById<TextView>(R.id.Og).setOnClickListener {
            findViewById<ProgressBar>(R.id.Ge).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.G8).visibility = View.GONE
            findViewById<ProgressBar>(R.id.Be).visibility = View.VISIBLE
            fetchPortfolio(true)
        }

        findViewById<MaterialButton>(R.id.y4).setOnClickListener(View.OnClickListener {
            confirmDisconnect(brokerType)
        })

        setDetails()
        // z4 shows only when maxWatchlistCount is exactly 1; a successful token check reapplies
        // the same rule.
        findViewById<LinearLayout>(R.id.z4).visibility =
            if (HomeActivity.maxWatchlistCount == 1) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter mode lives on the adapter class, not this instance. Resetting it here makes
        // the next screen start in MODE_FIRST.
        BrokerPortfolioAdapter.currentMode = BrokerPortfolioAdapter.MODE_FIRST
    }

    /**
     * After the web view returns, the token is rechecked with open_webview false so a
     * still-missing connection does not reopen it; otherwise the screen is redrawn from the stored
     * flags.
     */
    override fun onResume() {
        super.onResume()

        if (pendingRefresh) {
            pendingRefresh = false
            checkBrokerAccessToken(false)
        } else {
            refreshScreen(true)
        }
    }

    /**
     * Picks one of three states from the stored flags: connected but no permission shows the
     * permission prompt (b5 shown, H3 hidden); connected with permission fetches the portfolio,
     * sending callPortFolioApi as get_portfolio; any other connected value shows the connect
     * prompt with H3 visible.
     */
    private fun refreshScreen(callPortFolioApi: Boolean) {
        connectedState = prefs.getInt("CONNECTED_TO_BROKER")
        permissionGranted = prefs.getBoolean("PORTFOLIO_PERMISSION")
        when {
            connectedState == 1 && !permissionGranted -> {
                findViewById<LinearLayout>(R.id.f5).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.Ib).visibility = View.GONE
                findViewById<ImageView>(R.id.G8).visibility = View.GONE
                findViewById<TextView>(R.id.e5).text = "Nothing to show right now!"
                findViewById<TextView>(R.id.d5).text =
                    "We need your permission before fetching your holdings from " + HomeActivity.sessionKey + "."
                findViewById<LinearLayout>(R.id.b5).visibility = View.VISIBLE
                findViewById<TextView>(R.id.H3).visibility = View.GONE
                Glide.with(this).load(R.drawable.portfolio_scrip_permission_bg).into(findViewById<ImageView>(R.id.c5))
            }

            connectedState == 1 && permissionGranted -> {
                findViewById<ProgressBar>(R.id.Ge).visibility = View.VISIBLE
                fetchPortfolio(callPortFolioApi)

            }

            else -> {
                findViewById<LinearLayout>(R.id.f5).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.Ib).visibility = View.GONE
                findViewById<ImageView>(R.id.G8).visibility = View.GONE
                findViewById<TextView>(R.id.e5).text = "Nothing to show right now!"
                findViewById<TextView>(R.id.d5).text =
                    "No broking account connected.\nLogin with your broker to see your holdings here"
                findViewById<LinearLayout>(R.id.b5).visibility = View.GONE
                findViewById<TextView>(R.id.H3).visibility = View.VISIBLE
                Glide.with(this).load(R.drawable.portfolio_scrip_connected_bg).into(findViewById<ImageView>(R.id.c5))
            }
        }
    }

    /**
     * lastUpdated is today's date in the device zone, taken when the request is made rather than
     * from the response, and appears only in the empty-state text.
     */
    private fun fetchPortfolio(refreshData: Boolean) {
        val lastUpdated =
            SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(Date())
        Log.e("MyPortfolioActivity", "callApiGetPortfolio: $lastUpdated")

        val input = hashMapOf<String, Any>(
            "broker_type" to brokerType,
            "get_portfolio" to refreshData
        )
        brokerConnectVM.getPortfolioDetails(this, input, userModel.token)
            .observe(this, { it1 ->
                onPortfolioLoaded(lastUpdated, it1)
            })
    }

    /**
     * A null response counts the same as a status other than 1. When connected, refreshUserDetails
     * leads back to refreshScreen and so to a fetch; when not, the stored flag and pageIndex drop
     * to 0 and the login web view opens only if open_webview is true.
     */
    private fun checkBrokerAccessToken(open_webview: Boolean) {
        val input = hashMapOf<String, Any>(
            "broker_type" to brokerType
        )
        brokerConnectVM.checkIfBrokerAccessToken(this, input, userModel.token)
            .observe(this, { it ->
                Log.e("MyPortfolioActivity", "callApiIfBrokerAccessToken: $it")
                val connected = it != null && it.getInt("status") == 1
                when {
                    connected -> {
                        refreshUserDetails()
                        prefs.putInt("CONNECTED_TO_BROKER", 1)
                        HomeActivity.pageIndex = 1
                        findViewById<LinearLayout>(R.id.z4).visibility =
                            if (HomeActivity.maxWatchlistCount == 1) View.VISIBLE else View.GONE
                    }

                    else -> {
                        prefs.putInt("CONNECTED_TO_BROKER", 0)
                        HomeActivity.pageIndex = 0
                        if (open_webview) {
                            pendingRefresh = true
                            startActivity<BrokerConnectWebview>("brokerType" to brokerType)
                        }
                    }
                }
            })
    }

    /**
     * Any non-null response toasts its resultMessage, but only result 1 proceeds; the loading
     * dialog shown there is dismissed by onPortfolioLoaded when a non-null portfolio response
     * arrives.
     */
    private fun checkPortfolioPermission() {
        brokerConnectVM.getPortfolioDetailsPermisison(
            this,
            userModel.token,
            brokerType.toInt(),
            true
        )
            .observe(this, { it ->
                when {
                    it != null -> {
                        val msg = it.getString("resultMessage")
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                        when (it.getInt("result")) {
                            1 -> {
                                dialogMsg.showLoadingDialog()
                                findViewById<LinearLayout>(R.id.f5).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.Ib).visibility =
                                    View.GONE
                                findViewById<ImageView>(R.id.G8).visibility = View.GONE
                                // refreshUserDetails re-runs refreshScreen, which fetches again if
                                // the stored flags now read connected and permitted.
                                refreshUserDetails()
                                fetchPortfolio(true)
                            }
                        }
                    }
                }
            })
    }

    /**
     * The refreshed user data is only logged; refreshScreen(true) runs on every emission whatever
     * it holds.
     */
    private fun refreshUserDetails() {
        splashViewModel.refreshUserData(this, userModel.token)
            .observe(this, { it ->
                Log.e("HomeActivity", "refreshUserDetails: $it")
                refreshScreen(true)
            })
    }

    /**
     * Confirming closes the dialog before disconnecting; cancelling only closes it.
     */
    private fun confirmDisconnect(brokerType: String) {
        dialogMsg.showYesNoDialog(
            "Do you want to disconnect with " + HomeActivity.sessionKey + "?",
            View.OnClickListener {
                dialogMsg.dismissIfShowing()
                disconnectZerodha(brokerType)
            },
            View.OnClickListener {
                dialogMsg.dismissIfShowing()
            }
        )
    }

    /**
     * Sends the stored broker_user_id together with the given broker type.
     */
    private fun disconnectZerodha(brokerType: String) {
        dialogMsg.showLoadingDialog()
        val input = hashMapOf<String, Any>(
            "broker_type" to brokerType,
            "broker_user_id" to prefs.getString("broker_user_id")
        )

        brokerConnectVM.disConnectWithZerodha(this, input, userModel.token)
            .observe(this, { it ->
                dialogMsg.dismissIfShowing()
                when {
                    it != null -> {
                        when (it.getInt("status")) {
                            // On status 1 the stored flag becomes 0 before refreshUserDetails, so
                            // the following refreshScreen shows the connect prompt.
                            1 -> {
                                HomeActivity.pageIndex = 1
                                prefs.putInt("CONNECTED_TO_BROKER", 0)
                                refreshUserDetails()
                            }
                        }
                    }
                }

                // z4 is hidden whatever the outcome; the status dialog shows the response's result
                // text, or an empty string for null, and marks success only when status is 1.
                findViewById<LinearLayout>(R.id.z4).visibility = View.GONE

                dialogMsg.showStatusDialog(
                    it?.getString("result") ?: "",
                    HomeActivity.sessionKey,
                    it != null && it.getInt("status") == 1,
                    View.OnClickListener {
                        dialogMsg.dismissIfShowing()
                    },
                    false,
                    View.OnClickListener { }
                )
            })
    }

    /**
     * Creates the helpers, loads the user and obtains both view models; userModel.token is read by
     * every request in this activity.
     */
    private fun setDetails() {
        dialogMsg = DialogMsg(this)
        prefs = GetSetSharedPrefs(this)
        userModel = UserDetails(this).loadUser()
        brokerConnectVM = ViewModelProvider(this).get(BrokerConnectVM::class.java)
        splashViewModel = ViewModelProvider(this, MyViewModelFactory(null)).get(SplashViewModel::class.java)
        // Broker type id sent to the API for the connected broker
        brokerType = when (HomeActivity.sessionKey) {
            "Upstox" -> "7"
            "Zerodha" -> "2"
            "Alice Blue" -> "3"
            "Angel One" -> "4"
            "Nuvama" -> "1"
            "FYERS" -> "6"
            else -> "5"
        }
    }

    /**
     * A null response changes nothing, so spinners and any loading dialog stay up. A non-null one
     * hides the spinners and restores the refresh icon before result is checked.
     */
    fun onPortfolioLoaded(lastUpdated: String, it: JSONObject?) {
        when {
            it != null -> {
                dialogMsg.dismissIfShowing()
                findViewById<ProgressBar>(R.id.Ge).visibility =
                    View.GONE
                findViewById<ImageView>(R.id.G8).visibility =
                    View.VISIBLE
                findViewById<ProgressBar>(R.id.Be).visibility =
                    View.GONE
                val portfolioModel = Gson().fromJson(
                    it.toString(),
                    BrokerPortfolioModel::class.java
                )
                when (portfolioModel.result) {
                    1 -> {
                        // The three lists are cleared only for result 1; for any other result they
                        // keep the previous rows while the list area is hidden.
                        brokerDataList.clear()
                        holdingList.clear()
                        positionList.clear()
                        if (portfolioModel.resultData.isNotEmpty()) {
                            brokerDataList.addAll(portfolioModel.resultData)
                        }
                        holdingList.addAll(brokerDataList.filter { it.portfolio_type == "holding" })
                        positionList.addAll(brokerDataList.filter { it.portfolio_type == "position" })

                        when {
                            brokerDataList.isNotEmpty() -> {
                                findViewById<LinearLayout>(R.id.Ib).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.f5).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.qs).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.Yd)
                                    .visibility = View.VISIBLE
                                // created_at of the first row is read as GMT with milliseconds and
                                // shown in the device zone, so 10:30:00.000 GMT shows as 04:00 PM
                                // on a device five and a half hours ahead; a value in another
                                // format makes parse throw.
                                val sdf = SimpleDateFormat(
                                    "yyyy-MM-dd'T'HH:mm:ss.SSS",
                                    Locale.ENGLISH
                                )
                                sdf.timeZone = TimeZone.getTimeZone("GMT")
                                val gmt = sdf.parse(brokerDataList[0].created_at)
                                val sfd = SimpleDateFormat(
                                    "dd MMM yyyy | hh:mm a",
                                    Locale.ENGLISH
                                )
                                sfd.timeZone = TimeZone.getDefault()
                                val text = sfd.format(gmt)
                                findViewById<TextView>(R.id.H9).text =
                                    "Last updated on $text"
                            }

                            else -> {
                                findViewById<LinearLayout>(R.id.Ib).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.f5).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.b5).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.H3).visibility =
                                    View.GONE
                                findViewById<TextView>(R.id.e5).text = "Nothing to show right now!"
                                findViewById<TextView>(R.id.d5).text =
                                    "Your portfolio is lonely. Search stocks to get started.\nLast Updated $lastUpdated"
                                findViewById<TextView>(R.id.Og).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.P9).visibility =
                                    View.GONE
                            }
                        }
                        // Runs for empty results too, so the totals drop to zero and the adapter
                        // is rebuilt with empty lists.
                        updateTotals()
                        setUpPortfolioData()
                    }

                    else -> {
                        findViewById<LinearLayout>(R.id.Ib).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.f5).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.e5).text = "Nothing to show right now!"
                        findViewById<LinearLayout>(R.id.b5).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.H3).visibility = View.GONE
                        findViewById<TextView>(R.id.d5).text =
                            "Your portfolio is lonely. Search stocks to get started.\nLast Updated $lastUpdated"
                        findViewById<TextView>(R.id.Og).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.P9).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Builds a new adapter on every load, starting from the list that matches the switch; its mode
     * callback sets the Ws column header, blank for any unknown mode.
     */
    private fun setUpPortfolioData() {
        updateListVisibility(if (findViewById<Switch>(R.id.Gk).isChecked) positionList else holdingList)

        findViewById<RecyclerView>(R.id.Yd)
            .layoutManager = LinearLayoutManager(this)
        adapterPortfolio = BrokerPortfolioAdapter(
            this,
            if (findViewById<Switch>(R.id.Gk).isChecked) positionList else holdingList,
            object : BrokerPortfolioAdapter.Click{
                override fun onModeChanged(mode: Int) {
                    findViewById<TextView>(R.id.Ws).text =
                        when(mode) {
                            BrokerPortfolioAdapter.MODE_FIRST -> { "Current Price" }
                            BrokerPortfolioAdapter.MODE_SECOND -> { "Invested Price" }
                            BrokerPortfolioAdapter.MODE_THIRD -> { "Average Buy Price" }
                            else -> ""
                        }
                }
            }
        )
        findViewById<RecyclerView>(R.id.Yd).adapter = adapterPortfolio
    }

    /**
     * A null or empty list hides the Ri row area and shows the Ic message; any rows reverse this.
     */
    private fun updateListVisibility(portfolioList: ArrayList<BrokerData>?){
        if (portfolioList.isNullOrEmpty())
        {
            findViewById<LinearLayout>(R.id.Ri).visibility = View.GONE
            findViewById<TextView>(R.id.Ic).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.Ri).visibility = View.VISIBLE
            findViewById<TextView>(R.id.Ic).visibility = View.GONE
        }
    }

    /**
     * Sums over every row, holdings and positions alike, multiplying invested_amount and net_worth
     * by the "Quantity" in symbol_data. optInt returns 0 when the key is missing, so that row adds
     * nothing, while symbol_data that is not valid JSON makes the JSONObject constructor throw.
     */
    private fun updateTotals() {
        var totalVal = 0.0
        var totalInvestedVal = 0.0
        var pl: Double
        brokerDataList.forEach {
            totalInvestedVal += it.invested_amount * JSONObject(it.symbol_data).optInt("Quantity")
            totalVal += it.net_worth * JSONObject(it.symbol_data).optInt("Quantity")
        }
        // For invested_amount 100, net_worth 120 and Quantity 5, invested is 500, value 600, pl
        // 100, and the text reads "100(20%)"; the percentage is 0 when nothing is invested.
        pl = totalVal - totalInvestedVal
        findViewById<TextView>(R.id.w9).text = "\u20B9" + amountFormat.format(totalInvestedVal)
        findViewById<TextView>(R.id.xc).text = "\u20B9" + amountFormat.format(totalVal)
        findViewById<TextView>(R.id.ud).text =
            amountFormat.format(pl) + "(" + amountFormat.format(if (totalInvestedVal != 0.0) (pl / totalInvestedVal) * 100 else 0.0) + "%)"
        // The colour comes from a minus sign in the text of pl, so 0.0 is green and -0.0, whose
        // text is "-0.0", is red.
        findViewById<TextView>(R.id.ud).setTextColor(
            ContextCompat.getColor(
                this,
                if (pl.toString().contains("-")) R.color.red else R.color.green
            )
        )
    }
}
