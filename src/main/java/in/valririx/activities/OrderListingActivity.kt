/*
 * Shows the signed-in user's subscription orders in three tabs (current, upcoming, expired), along
 * with their wallet balance. onCreate loads the user and calls setupViews, which wires the tab
 * headers, wallet and Buy Now buttons and then starts the fetch. fetchMySubscription requests the
 * orders through FastNetworkingCalls and passes a successful JSON body to changeDataFormat. That
 * method parses it off the main thread, splits the orders into the three list fields by status
 * code and opens tab 1. showOrders moves every tab change onto the UI thread, where
 * updateTabHighlight restyles the headers and setAdapter3 shows either the list or an empty
 * message with a Buy Now action.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidnetworking.error.ANError
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.adapter.OrderListingAdapter
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.OrderDetailList
import `in`.valririx.model.OrderDetailsX
import `in`.valririx.model.OrderModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_order_listing.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import java.text.DecimalFormat

class OrderListingActivity : AppCompatActivity() {

    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var offlineResponse: OfflineResponse
    private lateinit var userModel: UserModel
    /**
     * Tab number last passed to showOrders: 1 is current, 2 is upcoming and 3 is expired.
     */
    private var currentTab = 1

    private var subscriptionJson: String = ""

    private val tag = "OrderListingActivity"

    /**
     * Sent as the "isRenew" extra only by the empty-list Buy Now action in setAdapter3; the header
     * Buy Now button always sends true.
     */
    var isRenew = true


    lateinit var prefs: GetSetSharedPrefs

    private fun setupViews() {


        prefs = GetSetSharedPrefs(this@OrderListingActivity)

        rvOrderListing.layoutManager = LinearLayoutManager(applicationContext)
        pwOrderListing.visibility = View.GONE
        // "0.0" and the empty string both show "₹0". Any other amount goes through priceFormat, so
        // "1250.50" shows as "₹1250.5" and "99.999" rounds to "₹100".
        tvWalletAmt.text =
            if (userModel.myWalletAmt != "0.0" && userModel.myWalletAmt != "") {
                "₹${
                    priceFormat.format(
                        userModel.myWalletAmt?.toDouble()
                    )
                }"
            } else {
                "₹0"
            }
        ivBackToolbar.setOnClickListener {
            onBackPressed()
        }
        llAddMoney.setOnClickListener {
            startActivity<WalletActivity>()
        }

        offlineResponse = OfflineResponse(this)
        // Both helpers are created before loadOrderHistory runs below, because the network error
        // callback and setAdapter3 both call errorOrNoData.
        errorOrNoData = InternetErrorOrNoData(this)

        layoutOne.setOnClickListener {
            showOrders(currentOrders, 1)
        }
        layoutTwo.setOnClickListener {
            showOrders(upcomingOrders, 2)
        }
        layoutThree.setOnClickListener {
            showOrders(expiredOrders, 3)
        }
        btnBuyNow.setOnClickListener {
            val intPlans = Intent(this, PlansPagerActivity::class.java)
            intPlans.putExtra("isRenew", true)
            startActivity(intPlans)

        }

        loadOrderHistory()

    }


    private fun loadOrderHistory() {
        val user_order_history = prefs.getString("user_order_history")
        fetchMySubscription(user_order_history)
    }

    /**
     * Holds the request subscription made in fetchMySubscription. It is disposed in onDestroy, so
     * a response arriving after the screen closes is dropped rather than touching views.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }


    private fun fetchMySubscription(user_order_history: String) {
        val url = "https://api.example/appapi/Account/my-subscription"
        // Catches only exceptions thrown while building or subscribing to the request. These are
        // logged and nothing is shown, so the screen keeps whatever it already displays.
        try {
            val rxCallGet = FastNetworkingCalls.makeRxCallGet(url, null, token = userModel.token)
            // A null success body is ignored, and an error shows a message with a retry button. In
            // both cases the three lists keep their old contents.
            FastNetworkingCalls.subscribeToJsonResult(rxCallGet, compositeDisposable,
                getCallerLocation(this) + " fastViewScreenerListing", object : FastNetworkingCalls.OnApiResult {
                    override fun onSuccess(response: JSONObject?) {
                        if (response != null) {
                            val responseStr = response.toString()
                            changeDataFormat(responseStr)
                        }
                    }

                    override fun onError(anError: ANError) {
                        val errorCode = anError.errorCode
                        val errorBody = anError.errorBody
                        Log.d("ScreenerList_err", "" + anError + "\n" + errorCode + "\n" + errorBody)
                        runOnUiThread {
                            errorOrNoData.showCustomMessage(
                                { loadOrderHistory() },
                                "Could not load your orders. Please try again.",
                                "Retry"
                            )
                        }
                    }

                })


        } catch (e: Exception) {
            Log.e("JSON_Parse_exc", "" + e)
        }
    }

    /**
     * Each successful load replaces these lists instead of appending to them. A tab clicked before
     * the first load finishes shows an empty list, and therefore the empty-state message.
     */
    var currentOrders = ArrayList<OrderModel>()
    var upcomingOrders = ArrayList<OrderModel>()
    var expiredOrders = ArrayList<OrderModel>()


    /**
     * Copies each parsed order into an OrderModel with fixed "Starts"/"Ends" labels, then returns
     * the list in the reverse of the response order.
     */
    private fun toOrderModels(orderDetails: List<OrderDetailList>): List<OrderModel> {
        val orderModels = ArrayList<OrderModel>()
        for (orderDetail in orderDetails) {
            val orderModel = OrderModel(
                orderDetail.orderId,
                orderDetail.orderDateTime,
                orderDetail.isActive,
                orderDetail.txnPaymentId,
                orderDetail.planName,
                orderDetail.orderAmount.toString(),
                orderDetail.startDate.split("T")[0],
                orderDetail.endDate.split("T")[0],
                "Starts",
                "Ends"
            )
            orderModel.setOrderDateFun(orderDetail.orderDateTime)
            orderModels.add(orderModel)
        }
        return orderModels.reversed()
    }

    /**
     * Gson parsing and filtering run on an Anko background thread, so the three list fields are
     * reassigned off the main thread. showOrders then hands the view work back to the UI thread.
     */
    private fun changeDataFormat(orderJson: String) {
        doAsync {
            val orderDetailsX = Gson().fromJson(orderJson, OrderDetailsX::class.java)
            val orderModelList = toOrderModels(orderDetailsX.resultData.orderDetails)
            // Status "A" goes to current, "U" to upcoming and "P" to expired. An order with any
            // other status appears in no tab.
            currentOrders =
                orderModelList.filter { it.orderPaymentStatus == "A" } as ArrayList<OrderModel>

            upcomingOrders =
                orderModelList.filter { it.orderPaymentStatus == "U" } as ArrayList<OrderModel>

            expiredOrders =
                orderModelList.filter { it.orderPaymentStatus == "P" } as ArrayList<OrderModel>

            // Every completed load switches to tab 1, whichever tab was selected before.
            showOrders(currentOrders, 1)
        }
    }

    fun showOrders(orderList: ArrayList<OrderModel>, tabId: Int) {
        // changeDataFormat calls this from a background thread: views change on the UI thread only
        runOnUiThread { updateTabHighlight(tabId) }
        currentTab = tabId
        // Skips the list update once the activity is finishing, since a response or tab click can
        // arrive while the screen is closing.
        if (!isFinishing) {
            runOnUiThread {
                setAdapter3(orderList, tabId)
            }
        }
    }


    /**
     * Builds a new adapter on every call, so switching tabs rebuilds the list from the given
     * ArrayList. tabId is forwarded to the adapter as well as choosing the empty message.
     */
    private fun setAdapter3(orderList: ArrayList<OrderModel>, tabId: Int) {
        pwOrderListing.visibility = View.GONE
        if (orderList.size > 0) {

            rvOrderListing.visibility = View.VISIBLE

            rvOrderListing.adapter =
                OrderListingAdapter(this, orderList, object : OrderListingAdapter.TransactionCheckListener {
                    override fun onCheckTransactionStatus(
                        orderId: String,
                        screenerID: String,
                        comboID: String
                    ) {
                    }
                }, tabId)


            btnBuyNow.visibility = View.VISIBLE

            errorOrNoData.hide()

        } else {

            btnBuyNow.visibility = View.GONE

            rvOrderListing.visibility = View.GONE

            // Any tabId outside 1 to 3 falls back to the expired-tab wording.
            val emptyMessage = when (tabId) {
                1 -> {
                    "You don't have any current orders/subscriptions yet, click on 'Buy Now' to get one"
                }

                2 -> {
                    "You don't have any upcoming orders/subscriptions yet, click on 'Buy Now' to get one"
                }

                3 -> {
                    "You don't have any expired orders/subscriptions yet"
                }

                else -> "You don't have any expired orders/subscriptions yet"
            }

            // The action opens the plans screen with isRenew and then finishes this activity, so
            // going back from plans does not return to this list.
            errorOrNoData.showCustomMessage(
                {
                    val intPlans = Intent(this, PlansPagerActivity::class.java)
                    intPlans.putExtra("isRenew", isRenew)
                    startActivity(intPlans)
                    finish()
                },
                emptyMessage,
                "Buy Now"
            )

        }
    }

    /**
     * The selected header gets the viewPagerBlack background and a VISIBLE underline, and the
     * other two get base_bg_color and INVISIBLE underlines, which keep their layout space. A tabId
     * outside 1 to 3 changes nothing.
     */
    fun updateTabHighlight(tabId: Int) {

        when (tabId) {
            1 -> {
                layoutOne.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.viewPagerBlack
                    )
                )
                layoutTwo.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.base_bg_color
                    )
                )
                layoutThree.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.base_bg_color
                    )
                )
                UnderlineCurrentOrders.visibility = View.VISIBLE
                UnderlineUpcomingOrders.visibility = View.INVISIBLE
                UnderlineExpiredOrders.visibility = View.INVISIBLE
            }

            2 -> {
                layoutOne.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.base_bg_color
                    )
                )
                layoutTwo.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.viewPagerBlack
                    )
                )
                layoutThree.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.base_bg_color
                    )
                )
                UnderlineCurrentOrders.visibility = View.INVISIBLE
                UnderlineUpcomingOrders.visibility = View.VISIBLE
                UnderlineExpiredOrders.visibility = View.INVISIBLE
            }

            3 -> {
                layoutOne.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.base_bg_color
                    )
                )
                layoutTwo.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.base_bg_color
                    )
                )
                layoutThree.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.viewPagerBlack
                    )
                )
                UnderlineCurrentOrders.visibility = View.INVISIBLE
                UnderlineUpcomingOrders.visibility = View.INVISIBLE
                UnderlineExpiredOrders.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Prints up to two decimals with no grouping and no trailing zeros, for example 5.0 prints as
     * "5" and 12.345 as "12.34" under DecimalFormat's default half-even rounding.
     */
    private val priceFormat = DecimalFormat(
        "####.##"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_listing)
        SetUpToolbar.setUpToolbarWithTitle(
            this, getString(R.string.title_my_orders), true
        )
        // The user must be loaded before setupViews, because the wallet text and the request token
        // both read userModel.
        userModel = UserDetails(this).loadUser()
        setupViews()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button acts like back, but the call still falls through to the
            // superclass result.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }


}
