/*
 * Holds app-wide state for the whole process in one Kotlin object: boolean flags, counters,
 * selection texts and ids, screener filter switches, shared lists, a JSON object and fixed key
 * strings. Because it is an object, every screen reads and writes the same instance, and values
 * return to their initial settings only when the process restarts. Several fields are @JvmField
 * and paired with hand-written get and set functions, and some setters write two fields at once,
 * so the value read back depends on which setter ran last. The helpers below check whether a
 * package is installed, copy text to the clipboard with a toast, and build a share intent whose
 * text and launch complete later in a coroutine on the main thread.
 */
package `in`.valririx.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import `in`.valririx.MyExceptionHandler
import `in`.valririx.model.WatchListModel
import `in`.valririx.user_details.UserDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Constants {

    /**
     * Every flag from here to bottomSheetOpen starts false, and apart from isLoggedIn nothing in
     * this object writes them, so each keeps whatever value its last writer in the process gave
     * it.
     */
    var sessionActive = false
    var marketOpen = false
    var showSplash = false
    @JvmField var isLoggedIn = false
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

    /**
     * Integer state that starts at 0; nothing in this object changes these values, so a reader
     * sees 0 until some caller assigns one.
     */
    var selectedIndex = 0
    var counter = 0
    var retryLimit = 0
    var pageCount = 0
    var rowCount = 0
    private val pageSize = 10

    private val brokerName = "nuvama"
    /**
     * The key's value equals its own name, so using the literal "paymentType" or this constant
     * reaches the same entry.
     */
    val paymentType="paymentType"
    /**
     * Also written by setInputText and clearSearch, which copy the same text into lastResponse at
     * the same time.
     */
    @JvmField var inputText = ""
    /**
     * The only flag in this object that starts true rather than false.
     */
    var allowNotifications = true
    val giftNotificationKey="gift_nifty_notification"
    var defaultFilter = "None"
    /**
     * Counts kept as text starting at "0", so a caller must parse them before doing arithmetic;
     * "0".toInt() gives 0.
     */
    var minCount = "0"
    var maxCount = "0"
    var totalCount = "0"

    /**
     * Fixed key strings declared with val, so the key text cannot change between the code that
     * writes an entry and the code that reads it.
     */
    val maxWatchlistKey="max_watchlist"
    val maxWatchlistSymbolKey="max_watchlist_symbol"
    val referAmountKey="refer_amount"
    val referralAmountKey="referral_amount"
    val walletPercentKey="wallet_percent"

    val signalrActiveKey="signalr_active"

    /**
     * Despite its name this only holds a key string and sets nothing; SetOfferPrice below holds
     * the same value.
     */
    val setPlanOfferEndDateGlobalKey="set_plan_offer_end_date_global"
    val planOfferEndDateKey="plan_offer_end_date"

    /**
     * Like inputText, this is mirrored into lastResponse, here by setSelectedText.
     */
    @JvmField var selectedText = ""
    var selectedValue = ""
    var selectedCode = ""
    var selectedKey = ""
    /**
     * Starts as the placeholder "Select", unlike the other selection texts above, which start
     * empty.
     */
    var defaultSelection = "Select"

    /**
     * val fixes only the list reference; any caller can add or clear items, and every other caller
     * sees the change at once.
     */
    val itemList = ArrayList<String>()
    @JvmField val pendingItems = ArrayList<WatchListModel>()
    /**
     * getJsonData and getAdvScreenerFilterJson both return this same object, so replacing it
     * through setJsonData changes what both return.
     */
    @JvmField var jsonData = org.json.JSONObject()
    /**
     * Holds the text from whichever of setInputText, setSelectedText or clearSearch ran last.
     */
    @JvmField var lastResponse = ""

    /**
     * Screen and screener state shared between screens for the life of the process. The flags start
     * false and the texts empty.
     */
    var goToCandleStick = false
    var goToMaxPain = false
    var isFromNotification = false
    /**
     * A separate field from isFromNotification; setting one leaves the other unchanged.
     */
    @JvmField var FromNotification = false
    var above200DaySma = false
    var above200DaySmaYesterday = false
    var above20DaySma = false
    var above20DaySmaYesterday = false
    var above50DaySma = false
    var above50DaySmaYesterday = false
    var aboveMaxPain = false
    var backToHome = false
    var bearishToday = false
    var bearishYesterday = false
    var below200DaySma = false
    var below200DaySmaYesterday = false
    var below20DaySma = false
    var below20DaySmaYesterday = false
    var below50DaySma = false
    var below50DaySmaYesterday = false
    var belowMaxPain = false
    var btnSet200dayDown = false
    var btnSet200dayRange = false
    var btnSet20dayDown = false
    var btnSet20dayRange = false
    var btnSet50dayDown = false
    var btnSet50dayRange = false
    var btnSet52weekHighRange = false
    var btnSet52weekLowRange = false
    var btnSetAbove = false
    var btnSetAbove200DaySmaYesterday = false
    var btnSetAbove200SMA = false
    var btnSetAbove20DaySmaYesterday = false
    var btnSetAbove20SMA = false
    var btnSetAbove50DaySmaYesterday = false
    var btnSetAbove50SMA = false
    var btnSetBelow = false
    var btnSetBelow200DaySmaYesterday = false
    var btnSetBelow200SMA = false
    var btnSetBelow20DaySmaYesterday = false
    var btnSetBelow20SMA = false
    var btnSetBelow50DaySmaYesterday = false
    var btnSetBelow50SMA = false
    var btnSetCprAbove = false
    var btnSetCprBelow = false
    var btnSetCprInside = false
    var btnSetDividendYield1To2Per = false
    var btnSetDividendYield2To5Per = false
    var btnSetDividendYieldAbove5 = false
    var btnSetDividendYieldbelow1Per = false
    var btnSetFinancial = false
    var btnSetFnoStocks = false
    var btnSetGapDown = false
    var btnSetGapDownYes = false
    var btnSetGapUp = false
    var btnSetGapUpYes = false
    var btnSetHigherHigh = false
    var btnSetHighestVolTodayDay = false
    var btnSetIndustry = false
    var btnSetInsideDay = false
    var btnSetLowerLow = false
    var btnSetLtpAboveMaxPain = false
    var btnSetLtpBelowMaxPain = false
    var btnSetNifty50 = false
    var btnSetNonFinancial = false
    var btnSetNr7Day = false
    var btnSetNr7YesDay = false
    var btnSetOpenHigh = false
    var btnSetOpenHighYes = false
    var btnSetOpenLow = false
    var btnSetOpenLowYes = false
    var btnSetOptMarketCap20000To50000 = false
    var btnSetOptMarketCap5000To20000 = false
    var btnSetOptMarketCapAbove = false
    var btnSetOptMarketCapThou = false
    var btnSetOptMarketCapThouTo5000 = false
    var btnSetOutsideDay = false
    var btnSetPiotroskiScore0To2 = false
    var btnSetPiotroskiScore3To7 = false
    var btnSetPiotroskiScore8To9 = false
    var btnSetPrice1000To2000 = false
    var btnSetPrice100To500 = false
    var btnSetPrice1To100 = false
    var btnSetPrice2000Above = false
    var btnSetPrice500To1000 = false
    var btnSetRoce10To20 = false
    var btnSetRoce20To50 = false
    var btnSetRoce50To70 = false
    var btnSetRoce5To10 = false
    var btnSetRoce70To100 = false
    var btnSetRoceBelow5 = false
    var btnSetRoe0To10 = false
    var btnSetRoe10To20 = false
    var btnSetRoe20To50 = false
    var btnSetRoeAbove50 = false
    var btnSetRoeBelow0 = false
    var btnSetSaleGro0To5 = false
    var btnSetSaleGro10To15 = false
    var btnSetSaleGro15To20 = false
    var btnSetSaleGro5To10 = false
    var btnSetSaleGroAbove20 = false
    var btnSetSaleGroBelow0 = false
    var btnSetScrStrGroup = false
    var btnSetStockPE10To20 = false
    var btnSetStockPE20To50 = false
    var btnSetStockPE50To100 = false
    var btnSetStockPE5To10 = false
    var btnSetStockPEAbove100 = false
    var btnSetStockPEbelow5 = false
    var btnSetVwapBelow = false
    var btnSetWaStrLis = false
    var btnSetYesAbove = false
    var btnSetYesBelow = false
    var btnSetbearishToday = false
    var btnSetbearishYes = false
    var btnSetbullishToday = false
    var btnSetbullishYes = false
    var btnSetbuttonSetAbove = false
    var btnSetbuttonSetBelow = false
    var btnSetneutralYes = false
    var btnSetnuetralToday = false
    var bullishToday = false
    var bullishYesterday = false
    var cameFromLogin = false
    var cprAbove = false
    var cprBelow = false
    var cprInside = false
    var dividendYieldAboveFive = false
    var dividendYieldNone = false
    var dividendYieldOneToTwo = false
    var dividendYieldTwoToFive = false
    var dividendYieldZeroToOne = false
    var fiftyDayDown = false
    var fiftyDayUp = false
    var fnoStocks = false
    var gainers = false
    var gapDown = false
    var gapDownYesterday = false
    var gapUp = false
    var gapUpYesterday = false
    var goToPlansIfNoInternet = false
    var highVolumeToday = false
    var higherHighHigherLow = false
    var industryFinancial = false
    var industryNonFinancial = false
    var insideDay = false
    var isGainer = false
    var isLosser = false
    var losers = false
    var lowerHighLowerLow = false
    var ltpAboveMaxPain = false
    var ltpBelowMaxPain = false
    var marketCapAboveFiftyThousand = false
    var marketCapBelowThousand = false
    var marketCapFiveToTwentyThousand = false
    var marketCapNone = false
    var marketCapThousandToFiveThousand = false
    var marketCapTwentyToFiftyThousand = false
    var neutralToday = false
    var neutralYesterday = false
    var nifty50Stocks = false
    var nr7Day = false
    var nr7DayYesterday = false
    var openHomeOnBack = false
    var outsideDay = false
    var piotroskiScore0To2 = false
    var piotroskiScore3To7 = false
    var piotroskiScore8To9 = false
    var prbScreenerBreakdown = false
    var prbScreenerBreakout = false
    var priceRange1000To2000 = false
    var priceRange100To500 = false
    var priceRange1To100 = false
    var priceRange2000Above = false
    var priceRange500To1000 = false
    var roceBelowFive = false
    var roceFiftyToSeventy = false
    var roceFiveToTen = false
    var roceNone = false
    var roceSeventyToHundred = false
    var roceTenToTwenty = false
    var roceTwentyToFifty = false
    var roeAboveFifty = false
    var roeBelowZero = false
    var roeNone = false
    var roeTenToTwenty = false
    var roeTwentyToFifty = false
    var roeZeroToTen = false
    var salesGrowthAboveTwenty = false
    var salesGrowthBelowZero = false
    var salesGrowthFifteenToTwenty = false
    var salesGrowthFiveToTen = false
    var salesGrowthNone = false
    var salesGrowthTenToFifteen = false
    var salesGrowthZeroToFive = false
    var sameOpenHigh = false
    var sameOpenHighYesterday = false
    var sameOpenLow = false
    var sameOpenLowYesterday = false
    var shouldOpenHomeOnBack = false
    var stockPeAboveHundred = false
    var stockPeBelowFive = false
    var stockPeFiftyToHundred = false
    var stockPeFiveToTen = false
    var stockPeNone = false
    var stockPeTenToTwenty = false
    var stockPeTwentyToFifty = false
    var twentyDayDown = false
    var twentyDayUp = false
    var twoHundredDayDown = false
    var twoHundredDayUp = false
    var vwapAbove = false
    var vwapBelow = false
    var week52NewHigh = false
    var week52NewLow = false
    var fno = false
    var nonFno = false

    var stockTitle = ""
    var industries = ""
    var screenerSymbols = ""
    var selectedGroupItemNames = ""
    var selectedGroupName = ""
    var selectedIndustry = ""
    @JvmField var selectedWatchlistId = 0
    @JvmField var selectedWatchlistName = ""
    /**
     * Watchlist and screener group ids are kept as strings here while selectedWatchlistId is an
     * Int, so the two need converting before they can be compared.
     */
    var btnSetScreenerGroupId = ""
    var btnSetScreenerGroupSpinnerPosition = 0
    var btnSetScreenerGroupSpinnerStatus = ""
    var btnSetWatchListId = ""
    var btnSetWatchListSpinnerStatus = ""
    var currentPage = 0
    var currentPageOfFragment = 0
    var niftyBankPosition = 0
    var maxPainExists = false
    var screenerResultCount = 0
    /**
     * Private fields get no generated accessors, so they are reached only through the is, set and
     * should functions below.
     */
    private var filterCount = 0
    private var radioFilterSelected = 0
    private var selectedTabPosition = 0
    private var eodAlertEnabled = false
    private var fromSavedScreener = false
    private var premiumNotificationEnabled = false
    private var filterPending = false
    private var returnHomeOnBack = false
    private var openHome = false

    /**
     * Each list is its own instance; filling watchLists leaves arrayOfCompleteWatchlist as it was,
     * and the reverse.
     */
    val screenerGroupList = ArrayList<String>()
    val selectedWatchlistStocks = ArrayList<String>()
    val watchLists = ArrayList<WatchListModel>()
    val arrayOfCompleteWatchlist = ArrayList<WatchListModel>()

    /**
     * Preference keys of the plan offer: whether an offer end date is set, and the date itself.
     */
    val SetOfferPrice = setPlanOfferEndDateGlobalKey
    /**
     * Holds the same string as planOfferEndDateKey, so either name reaches the same entry.
     */
    val PlanOfferEndValue = planOfferEndDateKey

    fun isLoggedIn() = isLoggedIn
    fun setLoggedIn(value: Boolean) { isLoggedIn = value }

    fun getJsonData() = jsonData
    /**
     * Replaces the reference: a caller still holding the previous object keeps editing that old
     * object, which this object no longer returns.
     */
    fun setJsonData(json: org.json.JSONObject) { jsonData = json }
    /**
     * Returns jsonData itself, the same object getJsonData returns, not a copy.
     */
    fun getAdvScreenerFilterJson() = jsonData

    /**
     * Returns the live shared list, so a caller's add or clear changes pendingItems for everyone.
     */
    fun getPendingItems() = pendingItems

    fun setSelectedWatchlistId(id: Int) { selectedWatchlistId = id }
    fun setSelectedWatchlistName(name: String) { selectedWatchlistName = name }

    /**
     * The symbol label last picked in the participant-wise OI screens. It is read back through
     * getLastResponse() when a screen resumes, and cleared when the screen is left.
     */
    fun setInputText(text: String) { inputText = text; lastResponse = text }
    /**
     * Writes selectedText and lastResponse together, so after setInputText("A") and then
     * setSelectedText("B"), getLastResponse() returns "B" while inputText still holds "A".
     */
    fun setSelectedText(text: String) { selectedText = text; lastResponse = text }
    fun getLastResponse() = lastResponse
    /**
     * Does exactly what setInputText does; clearSearch("") leaves both inputText and lastResponse
     * empty.
     */
    fun clearSearch(text: String) { inputText = text; lastResponse = text }

    fun isFilterPending() = filterPending
    fun setFilterPending(value: Boolean) { filterPending = value }
    fun setFilterCount(count: Int) { filterCount = count }
    fun setEodAlertEnabled(value: Boolean) { eodAlertEnabled = value }
    fun setFromSavedScreener(value: Boolean) { fromSavedScreener = value }
    fun setPremiumNotificationEnabled(value: Boolean) { premiumNotificationEnabled = value }
    fun setRadioFilterSelected(value: Int) { radioFilterSelected = value }
    fun setSelectedTabPosition(position: Int) { selectedTabPosition = position }

    fun isReturnHomeOnBack() = returnHomeOnBack
    fun setReturnHomeOnBack(value: Boolean) { returnHomeOnBack = value }
    /**
     * setShouldOpenHome and setHomeFlag both write openHome, so after setShouldOpenHome(true) and
     * then setHomeFlag(false), this returns false.
     */
    fun shouldOpenHome() = openHome
    fun setShouldOpenHome(value: Boolean) { openHome = value }
    fun setHomeFlag(value: Boolean) { openHome = value }

    // The jnsar switch when the stored jnsar choice is off: off, so a saved off stays off.
    fun defaultJnsarState() = false

    /**
     * getPackageInfo throws NameNotFoundException when no package has that name, so the try
     * expression gives false in that case and true otherwise; the flags value 0 asks for no extra
     * package details. On Android 11 and later, a package that is not visible to this app also
     * reads as not installed.
     */
    fun isPackageInstalled(packageName: String, context: Context) =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
            false
        }

    /**
     * Puts the text on the primary clip under the label "Copied Text", replacing whatever the
     * clipboard held, then shows message as a short toast.
     */
    fun copyToClipboard(context:Context,text:String,message:String){
        val simpleTextCopyBox:ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val textToCopy = ClipData.newPlainText("Copied Text",text)
        simpleTextCopyBox.setPrimaryClip(textToCopy)
        Toast.makeText(context,message, Toast.LENGTH_SHORT).show()
    }

    // Builds a send intent for the chosen app, then attaches the referral link and starts it.
    fun shareReferral(context: Context,packageShare:String){
        // A null referral code becomes an empty string, so the "invite" entry is always present in
        // the map passed on.
        val user= UserDetails(context).loadUser()
        val extraVal= hashMapOf("invite" to (user.myReferralCode?:""))
        // The key picks the target: "wtsp" sets its package directly, "fb" and "twitter" use the
        // installed app's package or else an intent that carries the site URI, and any other key
        // gives an empty Intent with no action set.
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
        // Runs on the main dispatcher with the shared exception handler, so shareReferral returns
        // at once and the link lookup and the send happen later.
        GlobalScope.launch(Dispatchers.Main+ MyExceptionHandler.exceptionHandler) {
            // The invite map, this coroutine's context and the chosen intent are passed in; the
            // returned value is put at the end of the share text.
            val shortLink= DynamicLinkRedirections.getLocalDynamicLink(context,extraVal,coroutineContext,targetShareIntent)
            val text="Stay up to date with the latest stock market figures and statistics.\n" +
                    "Download the app now:\n$shortLink"
            // Text and MIME type are set only once the link is ready, and then the activity is
            // started from the context the caller passed in.
            targetShareIntent.putExtra(Intent.EXTRA_TEXT,text)
            targetShareIntent.type="text/plain"
            context.startActivity(targetShareIntent)
        }
    }
}
