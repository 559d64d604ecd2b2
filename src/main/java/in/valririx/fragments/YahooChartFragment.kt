/*
 * Shows a Yahoo Finance chart page for one stock symbol inside a web view. newInstance puts the
 * symbol into the arguments, and onAttach keeps the host activity. onCreateView inflates the
 * layout and configures the web view. onStart then builds the chart address from the symbol, shows
 * a progress wheel and loads the page, hiding the wheel once loading finishes. onStart and the
 * page callbacks find their views through rootView, which is set during view creation, so onStart
 * relies on onCreateView having run first.
 */
package `in`.valririx.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.pnikosis.materialishprogress.ProgressWheel

import `in`.valririx.R
import `in`.valririx.custom.LollipopFixedWebView
import `in`.valririx.utils.GetSetSharedPrefs

class YahooChartFragment : Fragment(), View.OnClickListener {


    private lateinit var act: AppCompatActivity
    private lateinit var prefs: GetSetSharedPrefs
    private lateinit var rootView: View
    private var url = ""
    private var stockSymbol:String? = ""
    private var retryCount = 1
    companion object{
        /**
         * The symbol is stored under the "StockSymbol" key, which onStart reads back while the
         * field is still blank.
         */
        fun newInstance(stockSymbol: String): Fragment {
            val yahooChartFragment = YahooChartFragment()
            val  bundle = Bundle()
            bundle.putString("StockSymbol", stockSymbol)
            yahooChartFragment.arguments  = bundle
            return yahooChartFragment;
        }
    }

    private fun runJsTest(){
        rootView.findViewById<LollipopFixedWebView>(R.id.Gt).loadUrl("javascript:(function f() {" +
                    "alert('test');})")
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun setupWebView(view: View) {
        rootView = view
        rootView.findViewById<LollipopFixedWebView>(R.id.Gt).settings.javaScriptEnabled = true
        rootView.findViewById<LollipopFixedWebView>(R.id.Gt).settings.pluginState = WebSettings.PluginState.ON
        rootView.findViewById<LollipopFixedWebView>(R.id.Gt).settings.javaScriptCanOpenWindowsAutomatically = true
        rootView.findViewById<LollipopFixedWebView>(R.id.Gt).settings.domStorageEnabled = true
        rootView.findViewById<LollipopFixedWebView>(R.id.Gt).settings.javaScriptCanOpenWindowsAutomatically = true
        CookieManager.getInstance().setAcceptThirdPartyCookies(rootView.findViewById<LollipopFixedWebView>(R.id.Gt),true)
        rootView.findViewById<LollipopFixedWebView>(R.id.Gt).setOnKeyListener { view, keyCode, keyEvent ->
            onWebKey(view, keyCode, keyEvent)
        }
        rootView.findViewById<View>(R.id.cl).setOnClickListener { logInit(it) }

        // act is assigned in onAttach, which runs before onCreateView, so it is already set when
        // the preferences helper is built here.
        prefs = GetSetSharedPrefs(act)

    }

    // The key event is read but never consumed
    private fun onWebKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        keyEvent.action
        return false;
    }

    private fun logInit(view: View) {
        Log.e("Yahoo Activity", "init: " )
    }

     override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        act = context as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_yahoo_chart, container, false)
        view.setOnClickListener(this)
        setupWebView(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The field starts as an empty string, so the first onStart takes the symbol from the
        // arguments, and later onStart calls reuse the value already read.
        if(stockSymbol!!.trim().isEmpty()){
            stockSymbol = requireArguments().getString("StockSymbol")
        }
        // Symbols containing NSEBANK or NSEI get no suffix and all others get ".NS", so "TCS"
        // becomes "TCS.NS" while "^NSEI" stays unchanged before it is appended to the chart
        // address.
        val url_extra = if(stockSymbol!!.contains("NSEBANK") || stockSymbol!!.contains("NSEI") ){ "" }else{ ".NS" }
            if(stockSymbol==null){}else{
                url = "https://finance.yahoo.com/chart/" + stockSymbol+url_extra
            }
        Log.d("URL_Construct",url)
        // The wheel is shown before loading and hidden in onPageFinished, so it stays visible
        // until the page has finished loading.
        rootView.findViewById<ProgressWheel>(R.id.Ae).visibility = View.VISIBLE
        // A new client is installed on every onStart, replacing the one set on the previous start.
        rootView.findViewById<LollipopFixedWebView>(R.id.Gt).webViewClient  = object : WebViewClient(){
                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        Log.d("Yahoo_Url", "" + url)
                        runJsTest()
                        rootView.findViewById<ProgressWheel>(R.id.Ae).visibility = View.GONE
                    }

                    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                    }

                }

        rootView.findViewById<LollipopFixedWebView>(R.id.Gt).loadUrl(url)

    }

    object AndroidJSInterface{
        @JavascriptInterface
        fun onClicked(){
            Log.d("HelpButton", "Help button clicked")
        }
    }

    override fun onClick(view: View) {
    }

}
