/*
 * Shows the page named by the "URL" intent extra in a WebView, with a loading dialog that closes
 * when a page finishes or when setup fails. onCreate sets the toolbar title and configures the
 * WebView. It then picks a page-specific title and indexing entry from the URL and installs a
 * client that keeps navigation inside the WebView and hands mailto links to sendEmail. Downloads
 * started by the page are queued with DownloadManager, back presses walk the WebView history
 * first, and onResume logs a screen view named after the URL.
 */
package `in`.valririx.activities

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.utils.SetUpToolbar

import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : AppCompatActivity() {


    // Opens a mail app through a VIEW intent on "mailto:" plus the address; if no activity can
    // handle it, a toast is shown instead of crashing.
    fun sendEmail(
        address: String
    ) {
        try {
            Log.e(
                "WebviewAct",
                "newEmailIntent: address=> " + address
            )

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("mailto:" + address)

            this@WebViewActivity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                applicationContext,
                "No email app found",
                Toast.LENGTH_LONG
            ).show()
        }

    }

    // Navigates back inside the WebView while it has history, and leaves the activity only when it
    // has none.
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {

            super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        val title = getString(R.string.app_name)
        SetUpToolbar.setUpToolbarWithTitle(
            this,
            title,
            true
        )

        // The same fixed user agent is sent with every request; JavaScript and DOM storage are
        // enabled so script-driven pages can run.
        webView.settings.userAgentString = "Chrome/56.0.0.0 Mobile"
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        val msg = DialogMsg(this)
        msg.showLoadingDialog()
        // The user can dismiss the dialog, since otherwise it stays up until onPageFinished or the
        // catch block closes it.
        msg.getDialog()!!.setCancelable(true)

        try {
            // Throws when the intent has no extras; the outer catch then only closes the dialog
            // and the WebView stays empty.
            val url = intent.extras!!.getString("URL")

            if (url != null) {
                // Branches are checked in order and only the first match retitles the toolbar and
                // indexes the page; other URLs keep the plain app-name title.
                if (url.contains("privacy-policy")) {
                    val title =
                        getString(R.string.app_name) + " - Privacy Policy"
                    SetUpToolbar.setUpToolbarWithTitle(
                        this,
                        title,
                        true
                    )

                    val appIndexing =
                        MyFirebaseAppIndexing(
                            this
                        )
                    appIndexing.indexPage("Privacy Policy", "privacy-policy")


                } else if (url.contains("terms-and-conditions")) {
                    val title =
                        getString(R.string.app_name) + " - Terms & Conditions"
                    SetUpToolbar.setUpToolbarWithTitle(
                        this,
                        title,
                        true
                    )

                    val appIndexing =
                        MyFirebaseAppIndexing(
                            this
                        )
                    appIndexing.indexPage("Terms & Conditions", "Terms & Conditions")
                } else if (url.contains("https://www.marketapp.example/app/refund-and-cancellation-policy")
                ) {
                    val title =
                        getString(R.string.app_name) + " - Refunds & Cancellation Policy"
                    SetUpToolbar.setUpToolbarWithTitle(
                        this,
                        title,
                        true
                    )

                    val appIndexing =
                        MyFirebaseAppIndexing(
                            this
                        )
                    appIndexing.indexPage("Refunds & Cancellation Policy", "refund-and-cancellation-policy")
                }
            }
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(
                    view: WebView,
                    url: String
                ) {
                    super.onPageFinished(view, url)
                    // Runs for each finished page, so the dialog shown above closes once the first
                    // load completes.
                    msg.dismissIfShowing()

                }

                override fun onPageStarted(
                    view: WebView,
                    url: String, favicon: Bitmap?
                ) {
                    super.onPageStarted(view, url, favicon)


                }

                // Returns true in both branches, so the system never opens the link itself: mailto
                // links go to sendEmail and the page reloads, while any other URL is loaded in
                // this WebView.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {
                    if (url != null && url.startsWith("mailto:")) {
                        val mailTo = MailTo.parse(url)
                        Log.e(
                            "WebviewAct",
                            "newEmailIntent: address=> " + mailTo.to
                        )

                        sendEmail(mailTo.to)

                        view?.reload()
                        return true
                    } else {
                        view?.loadUrl(url ?: "")
                    }

                    return true
                }
            }


            // Clearing cache and history before the load makes this URL the start of the back
            // stack, so onBackPressed leaves the activity from here.
            if (url != "") {
                webView.clearCache(true)
                webView.clearHistory()
                webView.loadUrl(url ?: "")
                webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
                    // Trigger Download Manager download
                    try {
                        val request = DownloadManager.Request(Uri.parse(url))
                        request.allowScanningByMediaScanner()
                        request.setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        ) //Notify client once download is completed!
                        // The file name is the text after the last slash, e.g. .../docs/report.pdf
                        // gives report.pdf; a URL that ends in a slash or has none keeps this
                        // default name.
                        var fileName = "file_nifty_ipo.zip"
                        if (url.contains("/") && !url.endsWith("/")) {
                            fileName = url.substring(url.lastIndexOf("/") + 1)
                        }
                        // The file goes under the public Downloads directory; any exception while
                        // building or enqueuing the request is logged and answered with a
                        // storage-permission toast.
                        request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS,
                            fileName
                        )
                        val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        dm.enqueue(request)
                        Toast.makeText(
                            applicationContext,
                            "Downloading File",
                            Toast.LENGTH_LONG
                        ).show()
                    } catch (e: Exception) {
                        Log.d("ExcDownloading", "" + e)
                        Toast.makeText(
                            applicationContext,
                            "Please allow storage permission",
                            Toast.LENGTH_LONG
                        ).show()

                    }
                }
            }

        } catch (e: Exception) {
            msg.dismissIfShowing()
        }

    }

    // The toolbar home button acts like back, and the item is then still passed to the superclass.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        try {
            // The URL is read again from the intent; a missing extra or URL throws and is only
            // logged, so no screen view is tracked.
            val url = intent.extras!!.getString("URL")

            //Analytics
            val myFirebaseAnalytics = MyFirebaseAnalytics(this)
            myFirebaseAnalytics.trackScreen(
                "Web View - ${url!!}",
                WebViewActivity::class.java
            )
            //Analytics
        } catch (e: Exception) {
            Log.d("Exc_Analytics", "" + e)
        }

    }
}
