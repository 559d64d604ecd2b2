/*
 * Shows futures figures for the stock title passed in the arguments bundle, refreshing them on a
 * two-minute timer. setupFragment creates the view model, loads the futures rows, sets the
 * auto-refresh state and wires the F listener. Each futures response refills stockFuturesList,
 * fills Fh and Gh from the first three rows, and then requests the chart data. The chart response
 * builds the bk list from stockFuturesList and the chart rows. Each timer finish reloads the
 * futures and restarts the timer only while autoRefresh is true.
 */
package `in`.valririx.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.activities.LiveAnalyticsActivity
import `in`.valririx.activities.LoginActivity
import `in`.valririx.adapter.StockFuturesAdapter
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.FutcherChartData
import `in`.valririx.model.StockFuturesData
import `in`.valririx.model.StockFuturesModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.viewmodels.StockForcastVM
import kotlinx.android.synthetic.main.fragment_stock_futures.*
import kotlinx.android.synthetic.main.fragment_stock_futures.view.*
import org.json.JSONObject
import java.text.DecimalFormat

/**
 * Bundle key written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "STOCK_TITLE"

class StockFuturesFragment : Fragment() {
    lateinit var rootView: View
    lateinit var act: AppCompatActivity
    lateinit var stockForcastVM: StockForcastVM
    private var userModel: UserModel? = null
    /**
     * Decides whether the timer restarts after each finish; set from F's listener and from the
     * result of isMarketOpen().
     */
    private var autoRefresh: Boolean = false
    /**
     * Assigned in createCountdownTimer before initAutoStart can start it.
     */
    private lateinit var timerCounter: CountDownTimer
    private lateinit var prefs: GetSetSharedPrefs
    private lateinit var dialogMsg: DialogMsg
    private var switchPressPending: Boolean = false
    /**
     * Up to two fraction digits and no grouping, e.g. 2.456 is shown as "2.46" and 2.0 as "2".
     */
    private val decimalFormat = DecimalFormat("#########.##")
    private var stockTitle: String = ""
    /**
     * The same list instance is cleared and refilled on every response and handed to
     * StockFuturesAdapter.
     */
    private var stockFuturesList = ArrayList<StockFuturesData>()
    private var fragmentTag = "StockFuturesFragment"


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        act = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            stockTitle = it.getString(ARG_PARAM1) ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_stock_futures, container, false)
        // rootView must be assigned first, because setupFragment reads its child views.
        setupFragment()
        return rootView
    }

    companion object {
        fun newInstance(param1: String) =
            StockFuturesFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }

    @SuppressLint("SetTextI18n")
    fun onFuturesResponse(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            val modelResult = Gson().fromJson(jsonObject.toString(), StockFuturesModel::class.java)
            stockFuturesList.clear()
            stockFuturesList.addAll(modelResult.resultData)
            // Fh and Gh need rows 0 to 2; with fewer rows K5 stays hidden, as loadFuturesData left
            // it.
            if (stockFuturesList.size > 2) {
                // For example, lastPrice 100 in row 0 and 102 in row 1 gives 2, then 2 / 100 * 100
                // = 2, shown as "2% (INR 2) ".
                val mUncVal =
                    stockFuturesList[1].lastPrice - stockFuturesList[0].lastPrice
                val mUnc100 = (mUncVal / stockFuturesList[0].lastPrice) * 100

                val mTotalOi = stockFuturesList[0].oi + stockFuturesList[1].oi + stockFuturesList[2].oi
                // Gh's value is the OI of rows 1 and 2 as a percentage of the OI of rows 0 to 2.
                val mNextExpOi = stockFuturesList[1].oi + stockFuturesList[2].oi

                val mOiPCR = (mNextExpOi / mTotalOi) * 100

                rootView.K5.visibility = View.VISIBLE
                rootView.Fh.text =
                    "${decimalFormat.format(mUnc100)}% (INR ${decimalFormat.format(mUncVal)}) "

                rootView.Gh.text = "${decimalFormat.format(mOiPCR)}%"

                // A zero denominator can yield NaN; when the formatted text contains NaN, it is
                // replaced with "0%".
                if (rootView.Fh.text.toString().contains("NaN"))
                    rootView.Fh.text = "0%"

                if (rootView.Gh.text.toString().contains("NaN"))
                    rootView.Gh.text = "0%"
            }
            Log.e(fragmentTag, "callFuturesApi: " + stockFuturesList.size)
            // The chart is requested only after a non-null futures response, so the adapter gets
            // the freshly filled list.
            loadChartData()
        }
    }

    private fun loadFuturesData() {
        // K5 stays hidden until a response with at least three rows fills its values.
        rootView.K5.visibility = View.GONE
        // Loads the user locally because the userModel field is not yet assigned on the first call
        // from setupFragment.
        val userModel = UserDetails(act).loadUser()
        stockForcastVM.getFuturesData(act, userModel.token, stockTitle)
            .observe(viewLifecycleOwner, { onFuturesResponse(it) })
    }

    private fun loadChartData() {
        val userModel = UserDetails(act).loadUser()
        stockForcastVM.getFuturesChatData(requireContext(), userModel.token, stockTitle)
            .observe(viewLifecycleOwner, {
                if (it != null) {
                    val modelResult: FutcherChartData =
                        Gson().fromJson(it.toString(), FutcherChartData::class.java)
                    // A result of 0 leaves bk, t6 and Ng unchanged.
                    if (modelResult.result != 0) {
                        rootView.bk.visibility = View.VISIBLE
                        rootView.t6.visibility = View.GONE
                        showChartAdapter(modelResult.resultData)
                    }
                }
            })
    }

    private fun setupFragment() {
        // The view model is scoped to this fragment.
        stockForcastVM = ViewModelProvider(this).get(StockForcastVM::class.java)
        loadFuturesData()
        userModel = UserDetails(act).loadUser()
        prefs = GetSetSharedPrefs(requireContext())
        dialogMsg = DialogMsg(requireActivity())

        val connectedToBroker: Boolean =
            prefs.getBoolean(Constants.signalrActiveKey)
        // The timer must exist before initAutoStart, which may start it.
        createCountdownTimer()
        initAutoStart(connectedToBroker)
        // The listener is registered after initAutoStart, so the checked states set there do not
        // reach it.
        rootView.F
            .setOnCheckedChangeListener { buttonView, isChecked ->
                Log.e("OnSwitchClick", "init: autoRefresh $isChecked")
                autoRefresh = isChecked
                // Enabling proceeds only on a press or pending press by a user with a non-blank
                // userId; programmatic checks fall through to the reset below.
                if (isChecked && (F.isPressed || switchPressPending) &&
                    userModel!!.userId.trim().isNotEmpty()
                ) {
                    // Unchecking here fires this listener again with isChecked false, which
                    // cancels the timer in the lower branch.
                    if (LiveAnalyticsActivity.showPlansDialog(requireActivity())) {
                        rootView.F.isChecked = false
                        return@setOnCheckedChangeListener
                    }
                    if (::timerCounter.isInitialized) {
                        // If the market check fails, F stays checked but the timer is cancelled.
                        autoRefresh = isMarketOpen()
                        if (autoRefresh)
                            timerCounter.start()
                        else
                            timerCounter.cancel()
                        Log.e("NifyBank", "init: timer started")
                    } else {
                        Log.e("NifyBank", "init: timer not started")
                    }
                    return@setOnCheckedChangeListener
                }

                // Unchecking also reaches this point, so F is always left off and the timer
                // cancelled; the login prompt appears only for a blank userId.
                if (userModel!!.userId.trim().isEmpty()) {
                    dialogMsg.showYesNoDialog(
                        "Please login to access auto refresh functionality.",
                        View.OnClickListener { openLogin(it) },
                        View.OnClickListener { dismissDialog(it) },
                        "Login"
                    )
                }
                F.isChecked = false
                if (::timerCounter.isInitialized)
                    timerCounter.cancel()
            }
    }

    private fun initAutoStart(connectedToBroker: Boolean) {
        Log.i("Connected to broker", userModel!!.userId)
        // An FCM token without a userId keeps F off; otherwise, when showAds is false, F is
        // checked and the timer starts if the market check passes.
        if (userModel!!.userFcmToken.length > 5 && userModel!!.userId.length == 0) {
            Log.e("TAG", "init: auto start started")
            Log.i("working12", "Yes")
            rootView.F.isChecked = false
        } else if (connectedToBroker && !userModel!!.showAds &&
            prefs.getInt("CONNECTED_TO_BROKER") >= 1
        ) {
            rootView.F.isChecked = true
            autoRefresh = isMarketOpen()

            Log.i("working2", "Yes")
            if (autoRefresh)
                timerCounter.start()

        } else if (!userModel!!.showAds) {
            autoRefresh = isMarketOpen()

            rootView.F.isChecked = true
            if (autoRefresh)
                timerCounter.start()

        } else {
            Log.e("TAG", "init: auto start not started")
        }
    }

    fun openLogin(dialogView: View) {
        dialogMsg.dismissIfShowing()
        val funSingIn = Intent(requireContext(), LoginActivity::class.java)
        // NIFTY and BANKNIFTY return to the chart screen; other titles return to stock analysis
        // with the title passed along.
        if (stockTitle == "NIFTY" || stockTitle == "BANKNIFTY") {
            funSingIn.putExtra("from_screen", LoginActivity.niftyBankChartCode)
        } else {
            funSingIn.putExtra("from_screen", LoginActivity.stockAnalysisCurrentPageCode)
            funSingIn.putExtra("StockTitle", stockTitle)
        }
        startActivity(funSingIn)
        // The host activity is finished, so returning from login does not come back to this
        // screen.
        requireActivity().finish()
    }

    fun dismissDialog(dialogView: View) {
        dialogMsg.dismissIfShowing()
    }


    private fun showChartAdapter(listResult: List<`in`.valririx.model.ResultDataChart>) {
        // Ng is shown by the timer's onFinish and hidden again once the chart list is rebuilt.
        rootView.Ng.visibility = View.GONE
        rootView.bk.layoutManager = LinearLayoutManager(act)
        rootView.bk.adapter = StockFuturesAdapter(act, stockFuturesList, listResult)
    }

    override fun onDestroyView() {
        // Stops further refreshes, since onFinish reads rootView and starts new requests.
        timerCounter.cancel()
        super.onDestroyView()
    }


    private fun createCountdownTimer() {
        try {
            //120sec(2 min) timer
            timerCounter = object : CountDownTimer(120000, 1000) {
                override fun onFinish() {
                    rootView.Ng.visibility = View.VISIBLE
                    loadFuturesData()
                    // autoRefresh is not recomputed here, so it keeps the last value set by the
                    // listener or initAutoStart.
                    if (autoRefresh) {
                        timerCounter.start()
                    } else {
                        timerCounter.cancel()
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    Log.e("TAG", "onTick: " + (millisUntilFinished / 1000).toString())
                }
            }
        } catch (th: Throwable) {
            // A failure here leaves timerCounter unassigned, and the listener checks isInitialized
            // before using it.
            Log.e("TAG", "on Timer exception=> " + th.localizedMessage)
        }
    }
}
