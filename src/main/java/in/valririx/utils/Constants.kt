package `in`.valririx.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import `in`.valririx.MyExceptionHandler
import `in`.valririx.user_details.UserDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Constants {

    /**
     * These flags live in a process-wide object, so every caller shares one copy. They all start
     * false and return to false whenever the process is recreated.
     */
    var sessionActive = false
    var marketOpen = false
    var showSplash = false
    var isLoggedIn = false
    var bannerVisible = false
    var notifyEnabled = false
    var paidUser = false
    var pendingRefresh = false
    var alertsEnabled = false
    var darkTheme = false
    var firstLaunch = false
    var premium = false
    var hasWatchlist = false
    var chartLoaded = false
    var demoMode = false
    var walletLoaded = false
    var debugMode = false
    var tradeAllowed = false
    var offline = false
    var registered = false
    var updateAvailable = false
    var notified = false
    var locked = false
    var refreshing = false
    var subscribed = false
    var verified = false
    var loadingData = false
    var paused = false
    var visible = false
    var syncing = false
    var enabled = false
    var empty = false
    var active = false
    var collapsed = false
    var expanded = false
    var connected = false
    var retrying = false
    var ready = false
    var selected = false
    var dirty = false
    var saved = false
    var loggedOut = false
    var bound = false
    var shown = false
    var hidden = false
    var scrolled = false
    var flagged = false
    var muted = false
    var changed = false
    var fetched = false
    var favourite = false
    var cached = false
    var highlighted = false
    var found = false
    var ordered = false
    var checked = false
    var reset = false
    var sorted = false
    var filtered = false
    var animated = false
    var started = false
    var loaded = false
    var opened = false
    var closed = false
    var finished = false
    var pressed = false
    var dismissed = false
    var initialized = false
    var cancelled = false
    var attached = false
    var exported = false
    var skipped = false
    var available = false
    var requested = false
    var completed = false
    var enabledOnce = false
    var paginated = false
    var toggled = false
    var inProgress = false
    var swiped = false
    var paid = false
    var dragging = false
    var expiring = false
    var flashing = false
    var wrapped = false
    var dismissedOnce = false
    var hiddenBanner = false
    var valid = false
    var pending = false
    var sent = false
    var queued = false
    var selectedAll = false
    var verifiedEmail = false
    var updating = false
    var nightMode = false
    var connecting = false
    var resumed = false
    var rated = false
    var requiresLogin = false
    var reloading = false
    var loginPrompted = false
    var sharing = false
    var stale = false
    var tracked = false
    var resultsShown = false
    var rechecking = false
    var searching = false
    var fromCache = false
    var sharedOnce = false
    var timedOut = false
    var tappable = false
    var hasEntered = false
    var unlocked = false
    var fullscreen = false
    var refreshedOnce = false
    var mutedChannel = false
    var restored = false
    var hasSubscribed = false
    var enabledFlag = false
    var autoPlay = false
    var lastSeen = false
    var enteredText = false
    var exitOnly = false
    var collapsedAll = false
    var ok = false
    var bottomSheetOpen = false

    var selectedIndex = 0
    var counter = 0
    var retryLimit = 0
    var pageCount = 0
    var rowCount = 0
    private val pageSize = 10

    private val brokerName = "nuvama"
    val paymentType="paymentType"
    var inputText = ""
    var allowNotifications = true
    val giftNotificationKey="gift_nifty_notification"
    var defaultFilter = "None"
    /**
     * These counts are held as text. They start as "0", not as an empty string.
     */
    var minCount = "0"
    var maxCount = "0"
    var totalCount = "0"

    /**
     * Each value is the key string itself, so editing the text makes callers use a different key.
     */
    val maxWatchlistKey="max_watchlist"
    val maxWatchlistSymbolKey="max_watchlist_symbol"
    val referAmountKey="refer_amount"
    val referralAmountKey="referral_amount"
    val walletPercentKey="wallet_percent"

    val signalrActiveKey="signalr_active"

    val setPlanOfferEndDateGlobalKey="set_plan_offer_end_date_global"
    val planOfferEndDateKey="plan_offer_end_date"

    var selectedText = ""
    var selectedValue = ""
    var selectedCode = ""
    var selectedKey = ""
    var defaultSelection = "Select"

    /**
     * These collections are shared by every caller for the life of the process and are never
     * replaced.
     */
    val itemList = ArrayList<String>()
    val pendingItems = ArrayList<String>()
    var jsonData = org.json.JSONObject()
    var lastResponse = ""

    fun isPackageInstalled(packageName: String, context: Context) =
        try {
            // Flag 0 requests no extra package details. An absent package throws
            // NameNotFoundException, which becomes false.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
            false
        }

    fun copyToClipboard(context:Context,text:String,message:String){
        val simpleTextCopyBox:ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label describes the clip. Only the text is what gets pasted.
        val textToCopy = ClipData.newPlainText("Copied Text",text)
        simpleTextCopyBox.setPrimaryClip(textToCopy)
        Toast.makeText(context,message, Toast.LENGTH_SHORT).show()
    }

    // Builds a send intent for the chosen app, then attaches the referral link and starts it.
    fun shareReferral(context: Context,packageShare:String){
        val user= UserDetails(context).loadUser()
        // A missing referral code still sends an "invite" entry, with an empty value.
        val extraVal= hashMapOf("invite" to (user.myReferralCode?:""))
        val targetShareIntent= when(packageShare){
            "wtsp"-> Intent(Intent.ACTION_SEND).setPackage("com.whatsapp")
            "fb"-> {
                if (isPackageInstalled("com.facebook.katana",context)){
                    Intent(Intent.ACTION_SEND).setPackage("com.facebook.katana")
                }else{
                    Intent(Intent.ACTION_SEND,Uri.parse("https://www.facebook.com/"))
                }
            }
            "twitter"-> {
                if (isPackageInstalled("com.twitter.android",context)){
                    Intent(Intent.ACTION_SEND).setPackage("com.twitter.android")
                }else{
                    Intent(Intent.ACTION_SEND,Uri.parse("https://twitter.com/"))
                }
            }
            else-> Intent()
        }
        // This runs on the main thread because it ends in startActivity. If building the link
        // throws, the handler receives it and no activity starts.
        GlobalScope.launch(Dispatchers.Main+ MyExceptionHandler.exceptionHandler) {
            val shortLink= DynamicLinkRedirections.instance.getLocalDynamicLink(context,extraVal,coroutineContext,targetShareIntent)
            val text="Stay up to date with the latest stock market figures and statistics.\n" +
                    "Download the app now:\n$shortLink"
            // The text is attached only after the short link is resolved, so the message always
            // carries it.
            targetShareIntent.putExtra(Intent.EXTRA_TEXT,text)
            // Setting the type goes through setType, which clears any data URI given at
            // construction. The web fallbacks then keep only the action and text.
            targetShareIntent.type="text/plain"
            context.startActivity(targetShareIntent)
        }
    }
}
