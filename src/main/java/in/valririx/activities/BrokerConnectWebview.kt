/*
 * Hosts a WebView that loads a broker connection page, built from a broker code passed in the
 * intent and the stored user token, and then reads a cookie to report whether the connection
 * succeeded. onCreate loads the user, creates the view model and dialog helper, maps the code to a
 * display label and calls initConnection, which builds the URL and configures and loads the
 * WebView. The WebView client reveals the page and checks cookies once a load reports full
 * progress, and it intercepts two profile-tab addresses to check cookies instead of navigating to
 * them. userModel, progressDialog and brokerName must be set before initConnection runs.
 */
package `in`.valririx.activities

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import `in`.valririx.R
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.viewmodels.BrokerConnectVM

@Suppress("DEPRECATION")
class BrokerConnectWebview() : AppCompatActivity() {


    /**
     * Holds views already found by id, so repeated findCachedViewById calls for the same id skip
     * the view lookup.
     */
    @JvmField
    var findViewCache: MutableMap<Int, View> = mutableMapOf()

    private lateinit var userModel: UserModel

    lateinit var viewModel: BrokerConnectVM
    lateinit var progressDialog: DialogMsg
    private lateinit var url: String
    private lateinit var brokerName: String
    private lateinit var brokerDisplayName: String
    private val TAG = "BrokerConnectWebview"

    /**
     * Turns the broker code into the label used in dialog titles. Any code outside "1" to "6",
     * including the string "null" stored when the extra is absent, gets the default label.
     */
    private fun mapBrokerName(brokerName: String): String {
        return when (brokerName) {
            "1" -> "Nuvama"
            "2" -> "Zerodha"
            "3" -> "Alice Blue"
            "4" -> "Angel One"
            "5" -> "Dhan"
            "6" -> "FYERS"
            else -> "Upstox"
        }
    }

    /**
     * Turns on JavaScript, DOM storage and cookie acceptance, installs the client that watches
     * page loads, clears the cache and history, and loads the current url.
     */
    private fun setupWebView() {
        (findCachedViewById(R.id.Ft) as WebView).settings.userAgentString = "Chrome/56.0.0.0 Mobile"
        (findCachedViewById(R.id.Ft) as WebView).settings.javaScriptEnabled = true
        (findCachedViewById(R.id.Ft) as WebView).settings.domStorageEnabled = true
        (findCachedViewById(R.id.Ft) as WebView).settings.userAgentString = System.getProperty("http.agent")

        // Enable cookies for WebView
        android.webkit.CookieManager.getInstance().setAcceptCookie(true)

        progressDialog.showLoadingDialog()
        // The loading dialog is made cancelable, so the user can dismiss it while the page is
        // still loading.
        progressDialog.getDialog()!!.setCancelable(true)
        (findCachedViewById(R.id.Ft) as WebView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // onPageFinished can fire before a load is complete, so the WebView is shown and
                // cookies are read only when progress has reached 100.
                if (view.progress == 100) {
                    (findCachedViewById(R.id.Ft) as WebView).visibility = View.VISIBLE
                    checkCookies(url)
                    progressDialog.dismissIfShowing()
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressDialog.dismissIfShowing()
            }

            // Returning true for the two exact profile-tab addresses stops the WebView from
            // navigating there and inspects the cookies set for that address instead. Every other
            // URL returns false and loads normally.
            override fun shouldOverrideUrlLoading(view: WebView, requestUrl: String): Boolean {
                if (requestUrl == "https://www.valririx.in/?tab=brokers" ||
                    requestUrl == "https://www.valririx.in/my-profile?tab=brokers") {
                    Log.i("UrlRequest", requestUrl)
                    checkCookies(requestUrl)
                    return true
                }
                return false
            }
        }

        (findCachedViewById(R.id.Ft) as WebView).clearCache(true)
        (findCachedViewById(R.id.Ft) as WebView).clearHistory()
        (findCachedViewById(R.id.Ft) as WebView).loadUrl(url)
    }


    /**
     * Chooses a base URL from the broker code and appends the user's token as-is. For example,
     * code "2" yields the second base ending in "token=" followed by the token. Code "5" and any
     * unknown code fall to the else base.
     */
    private fun buildConnectUrl(brokerName: String?): String {
        val tokenUrl = userModel.token
        val baseUrl = when (brokerName) {
            "1" -> "https://www.valririx.in/connect-broker/redirection-broker/?broker_name=nuvama&token="
            "2" -> "https://www.valririx.in/connect-broker/redirection-broker/?broker_name=Zerodha&token="
            "3" -> "https://www.valririx.in/connect-broker/redirection-broker/?broker_name=AliceBlue&token="
            "4" -> "https://www.valririx.in/connect-broker/redirection-broker/?broker_name=AngelOne&token="
            "6" -> "https://www.valririx.in/connect-broker/redirection-broker/?broker_name=Fyers&token="
            "7" -> "https://www.valririx.in/connect-broker/redirection-broker/?broker_name=Upstox&token="
            else -> "https://www.valririx.in/connect-broker/redirection-broker/?broker_name=Dhan&token="
        }
        return "$baseUrl${tokenUrl}"
    }

    fun initConnection() {
        progressDialog.showLoadingDialog()
        url = buildConnectUrl(brokerName)
        loadWebView()
    }

    private fun loadWebView() {
        setupWebView()
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_broker_connect_webview)

        userModel =  UserDetails(this).loadUser()
        viewModel = ViewModelProvider(this).get(BrokerConnectVM::class.java)
        progressDialog = DialogMsg(this)
        // getStringExtra returns null when the extra is missing, and toString() turns that into
        // the text "null", so the lateinit field is always assigned.
        brokerName = intent.getStringExtra("brokerType").toString()
        brokerDisplayName = mapBrokerName(brokerName)

        initConnection()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns the cached view if there is one, otherwise looks the id up. Only non-null results
     * are cached, so an id that is not found is looked up again on the next call.
     */
    fun findCachedViewById(i: Int): View? {
        val viewMap = findViewCache
        var view = viewMap[i]
        if (view == null) {
            val findViewById = findViewById<View?>(i)
            if (findViewById == null) {
                return null
            }
            viewMap[i] = findViewById
            return findViewById
        }
        return view
    }

    /**
     * Extract cookie value by key from cookie string
     */
    private fun getCookieValue(cookies: String, key: String): String? {
        // Parses a header such as "a=1; b=2" by splitting on "; " and then on "=". For key "b"
        // this returns "2", and it returns null when no pair has a matching name.
        val cookieArray = cookies.split("; ")
        for (cookie in cookieArray) {
            val parts = cookie.split("=")
            if (parts[0] == key) {
                return parts[1]
            }
        }
        return null
    }

    /**
     * Check cookies from URL and handle broker connection status
     */
    private fun checkCookies(url: String) {
        // getCookie gives null when the URL has no cookies, and then no dialog is shown.
        val cookies = android.webkit.CookieManager.getInstance().getCookie(url)
        if (cookies != null) {
            // A dialog appears only when a _brokerError cookie exists. Its value is compared in
            // URL-encoded form, and every other value goes to the not-connected branch.
            getCookieValue(cookies, "_brokerError")?.let { brokerError ->
                when (brokerError) {
                    "Broker%20Connected%20Sucessfully!" -> {
                        // The dialog is posted to the main looper after 100 ms instead of being
                        // shown directly inside the WebView callback.
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                // The first action clears form data and the page's local and
                                // session storage, dismisses the dialog and leaves the screen
                                // through onBackPressed. The second action only dismisses the
                                // dialog.
                                progressDialog.showStatusDialog("Broker Connected Successfully!", "$brokerDisplayName Connectivity", true, {
                                    (findCachedViewById(R.id.Ft) as WebView).clearFormData()
                                    (findCachedViewById(R.id.Ft) as WebView).evaluateJavascript("localStorage.clear(); sessionStorage.clear();", null)
                                    progressDialog.dismissIfShowing()
                                    onBackPressed()
                                }, false, {
                                    progressDialog.dismissIfShowing()
                                })
                            },
                            100
                        )
                    }
                    else -> {
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                // Uses the same actions as the success branch, with a failure
                                // message and the third argument set to false.
                                progressDialog.showStatusDialog("Broker Not Connected!", "$brokerDisplayName Connectivity", false, {
                                    (findCachedViewById(R.id.Ft) as WebView).clearFormData()
                                    (findCachedViewById(R.id.Ft) as WebView).evaluateJavascript("localStorage.clear(); sessionStorage.clear();", null)
                                    progressDialog.dismissIfShowing()
                                    onBackPressed()
                                }, false, {
                                    progressDialog.dismissIfShowing()
                                })
                            },
                            100
                        )
                    }
                }
            }
        }
    }
}
