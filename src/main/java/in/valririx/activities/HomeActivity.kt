package `in`.valririx.activities

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import `in`.valririx.R
import `in`.valririx.adapter.HomePagerStocksAdapter
import `in`.valririx.adapter.HomeTileAdapter
import `in`.valririx.adapter.NewsFeedPagerAdapter
import `in`.valririx.adapter.SliderPagerAdapter
import `in`.valririx.adapter.StocksTickerAdapterNew
import `in`.valririx.adapter.WatchListsAdapter
import `in`.valririx.custom_views.ScrollDisabledRecyclerView
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.EditWatchListDialogFrag
import `in`.valririx.model.AuthToken
import `in`.valririx.model.CompanyModel
import `in`.valririx.model.HomePagerStocksModel
import `in`.valririx.model.HomeTileModel
import `in`.valririx.model.NewsModel
import `in`.valririx.model.NotificationModel
import `in`.valririx.model.WatchListModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.repositories.SignalRDataRepo
import `in`.valririx.repositories.StockListingRepo
import `in`.valririx.services.MyWorkManagerUtil
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.WrapContentViewPager
import `in`.valririx.viewmodels.BrokerConnectVM
import `in`.valririx.viewmodels.HomeViewModel
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.SplashViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import org.json.JSONObject
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The app's hub: the tiles grid, the index slider, the stocks ticker pages, global indices, top
 * brokers and the news pager, with the navigation drawer and the toolbar menu (prime, trading,
 * notifications). It also keeps the broker connection state that other screens read through the
 * companion, and opens the screen a notification asks for.
 */
class HomeActivity : AppCompatActivity() {

    companion object {
        private const val LOG_TAG = "HomeActivity"

        /** 1 while a broker account is connected, 0 otherwise. */
        @JvmStatic
        var brokerConnectStatus: Int = 0

        /** The connected broker's name, shown as "Connected with ...". */
        @get:JvmName("sessionKeyValue")
        @set:JvmName("sessionKeyValue")
        var sessionKey: String = ""

        @get:JvmName("pageIndexValue")
        @set:JvmName("pageIndexValue")
        var pageIndex: Int
            get() = brokerConnectStatus
            set(value) {
                brokerConnectStatus = value
            }

        @get:JvmName("maxWatchlistCountValue")
        val maxWatchlistCount: Int
            get() = brokerConnectStatus

        private var appRemoved = false
        private var homeAlive = false

        @JvmStatic
        fun getSessionKey(): String = sessionKey

        @JvmStatic
        fun setSelectedTitle(title: String) {
            sessionKey = title
        }

        @JvmStatic
        fun setPageIndex(index: Int) {
            pageIndex = index
        }

        @JvmStatic
        fun getMaxWatchlistCount(): Int = maxWatchlistCount

        @JvmStatic
        fun getBrokerConnectionState(): Int = brokerConnectStatus

        @JvmStatic
        fun setBrokerConnectionState(state: Int) {
            brokerConnectStatus = state
        }

        @JvmStatic
        fun currentState(): Int = brokerConnectStatus

        @JvmStatic
        fun getActiveTab(): Int = brokerConnectStatus

        /** Set when the app is swiped away from recents (MyService). */
        @JvmStatic
        fun setAppRemoved(removed: Boolean) {
            appRemoved = removed
        }

        /** A tap on a notification starts the splash when no home screen is running. */
        @JvmStatic
        fun shouldShowSplash(): Boolean = appRemoved || !homeAlive

        @JvmStatic
        fun isSignalRRunning(): Boolean = shouldShowSplash()

        @JvmStatic
        fun getLogTag(activity: HomeActivity): String = LOG_TAG

        @JvmStatic
        fun getDialogMsg(activity: HomeActivity): DialogMsg = activity.dialogMsg

        @JvmStatic
        fun getPrefs(activity: HomeActivity): GetSetSharedPrefs = activity.prefs

        @JvmStatic
        fun getUserModel(activity: HomeActivity): UserModel = activity.userModel

        @JvmStatic
        fun getBrokerMenuItem(activity: HomeActivity): MenuItem? = activity.menuItem8

        @JvmStatic
        fun getPrimeMenuItem(activity: HomeActivity): MenuItem? = activity.primeMenuItem

        @JvmStatic
        fun getTradingMenuItem(activity: HomeActivity): MenuItem? = activity.tradingMenuItem

        @JvmStatic
        fun isAdsVisible(activity: HomeActivity): Boolean = activity.adsVisible

        @JvmStatic
        fun getHomeTiles(activity: HomeActivity): ArrayList<HomeTileModel> = activity.homeTiles

        @JvmStatic
        fun getHomeTileAdapter(activity: HomeActivity): HomeTileAdapter? = activity.homeTileAdapter

        @JvmStatic
        fun setHomeTileAdapter(activity: HomeActivity, adapter: HomeTileAdapter) {
            activity.homeTileAdapter = adapter
        }

        @JvmStatic
        fun getSplashViewModel(activity: HomeActivity): SplashViewModel = activity.splashViewModel

        @JvmStatic
        fun getSignalRDataRepo(activity: HomeActivity): SignalRDataRepo = activity.signalRDataRepo

        @JvmStatic
        fun setConnectedBroker(activity: HomeActivity, brokerName: String) {
            sessionKey = brokerName
        }

        /** Drops the live index socket, so the next refresh subscribes with the new broker state. */
        @JvmStatic
        fun clearBrokerState(activity: HomeActivity) {
            activity.sliderPagerAdapter?.disconnectSocket()
        }

        /** Reloads the stored user from the server and applies its broker state to the menu. */
        @JvmStatic
        fun updateUserToken(activity: HomeActivity, userToken: String) {
            activity.splashViewModel.refreshUserData(activity, userToken)
                .observe(activity, Observer { BrokerConnectionObserver(activity).invoke(it == true) })
        }

        @JvmStatic
        fun refreshHomeData(activity: HomeActivity) {
            activity.loadHomeData()
        }

        // ---- handlers of the helper classes ----

        @JvmStatic
        fun handleNavigationItem(activity: HomeActivity, item: MenuItem): Boolean {
            activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            activity.onNavigationItem(item.itemId)
            return true
        }

        /** The drawer header: signed-in users see their profile, others the login screen. */
        @JvmStatic
        fun onNavClick(activity: HomeActivity, view: View) {
            activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            if (activity.userModel.userId.isNotEmpty())
                activity.startActivity(Intent(activity, UserProfileActivity::class.java))
            else
                activity.startActivity(Intent(activity, LoginActivity::class.java).putExtra("from_screen", LoginActivity.homeCode))
        }

        /** The update banner opens the app's store page. */
        @JvmStatic
        fun handleClick(activity: HomeActivity, view: View) {
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
                )
            } catch (e: Exception) {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName))
                )
            }
        }

        /** "View all" of the news card. */
        @JvmStatic
        fun handleHomeClick(activity: HomeActivity, view: View) {
            activity.openRedirect("28")
        }

        /** "View all" of the top brokers card. */
        @JvmStatic
        fun handleSecondClick(activity: HomeActivity, view: View) {
            activity.openRedirect("11")
        }

        /** The notification bell in the toolbar. */
        @JvmStatic
        fun menuItem4(activity: HomeActivity, view: View) {
            activity.startActivity(Intent(activity, NotificationsActivity::class.java))
        }

        /** Re-applies the badge once the toolbar menu has been laid out. */
        @JvmStatic
        fun menuItem11(activity: HomeActivity) {
            activity.refreshNotificationBadge()
        }

        /** Drawer links to web pages. */
        @JvmStatic
        fun onStringClick(activity: HomeActivity, value: String, view: View) {
            activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            activity.startActivity(Intent(activity, WebViewActivity::class.java).putExtra("URL", value))
        }

        /** Result of the notification permission request. */
        @JvmStatic
        fun handleActivityResult(activity: HomeActivity, granted: Boolean?) {
            Log.d(LOG_TAG, "notification permission granted: $granted")
        }

        @JvmStatic
        fun runDeferredSetup(activity: HomeActivity) {
            if (!activity.isFinishing) {
                FillMainHomeTilesTimer(activity).start()
                activity.showGuide(0)
            }
        }

        @JvmStatic
        fun runDeferredUpdate(activity: HomeActivity) {
            if (!activity.isFinishing) activity.checkForAppUpdate()
        }

        @JvmStatic
        fun refreshTitle(activity: HomeActivity) {
            activity.menuItem8?.title =
                if (maxWatchlistCount == 1) "Connected with $sessionKey" else "Connect with Brokers"
        }

        @JvmStatic
        fun loadDeferredContent(activity: HomeActivity) {
            if (!activity.isFinishing) activity.loadSecondaryContent()
        }

        @JvmStatic
        fun refreshHomeState(activity: HomeActivity) {
            if (!activity.isFinishing) activity.redirectIfNotified(activity.intent)
        }

        @JvmStatic
        fun onGuideDismissed(index: Int, activity: HomeActivity, view: View?) {
            activity.prefs.putBoolean("isIntroShown_Home_$index", true)
            activity.showGuide(index + 1)
        }

        @JvmStatic
        fun onAdsInitialized(status: InitializationStatus) {
            Log.d(LOG_TAG, "ads initialised: $status")
        }

        @JvmStatic
        fun onDialogCloseClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun handleDialogClick(dialog: Dialog, prefs: GetSetSharedPrefs, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onAdRemovalClick(dialog: Dialog, activity: HomeActivity, view: View) {
            dialog.dismiss()
            activity.openRemoveAdsScreen()
        }

        @JvmStatic
        fun onAdRemovalDismiss(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun compareItems(function: Function2<Any?, Any?, Int>, first: Any?, second: Any?): Int =
            function.invoke(first, second)

        @JvmStatic
        fun compareEntries(function: Function2<Any?, Any?, Int>, first: Any?, second: Any?): Int =
            function.invoke(first, second)

        @JvmStatic
        fun isDataLoaded(handler: Function1<Any?, Unit>, result: Any?) {
            handler.invoke(result)
        }

        @JvmStatic
        fun onHomeSubscriptionComplete(task: Task<*>) {
            Log.d("TopicSubscribed_", "subscribed all_users - ${task.isSuccessful}")
        }

        @JvmStatic
        fun handleTaskComplete(task: Task<*>) {
            Log.d("WorkId", "target check scheduled - ${task.isSuccessful}")
        }

        // FCM topic changes made by PremiumSubscriptionStatusCallback

        @JvmStatic
        fun onPremiumSubscribed(task: Task<*>) {
            Log.d("TopicSubscribed_", "subscribed premium_user_release - ${task.isSuccessful}")
        }

        @JvmStatic
        fun onNonPremiumUnsubscribed(task: Task<*>) {
            Log.d("TopicSubscribed_", "subscribed non_premium_user_release - ${task.isSuccessful}")
        }

        @JvmStatic
        fun onGiftAlertSubscribed(task: Task<*>) {
            if (task.isSuccessful) {
                Log.d("FCM", "Subscribed to gift_nifty_morning_alert")
            } else {
                Log.e("FCM", "Subscription failed", task.exception)
            }
        }

        @JvmStatic
        fun onGiftAlertSubscribedFallback(task: Task<*>) {
            if (task.isSuccessful) {
                Log.d("FCM", "Subscribed to gift_nifty_morning_alert")
            } else {
                Log.e("FCM", "Subscription failed", task.exception)
            }
        }

        @JvmStatic
        fun onPremiumUnsubscribed(task: Task<*>) {
            Log.d("TopicUnSubscribed_", "unsubscribed premium_user_release - ${task.isSuccessful}")
        }

        @JvmStatic
        fun onNonPremiumSubscribed(task: Task<*>) {
            Log.d("TopicUnSubscribed_", "unsubscribed non non_premium_user_release - ${task.isSuccessful}")
        }
    }

    lateinit var dialogMsg: DialogMsg
    lateinit var prefs: GetSetSharedPrefs
    lateinit var offlineResponse: OfflineResponse
    lateinit var userModel: UserModel
    lateinit var viewModel: HomeViewModel
    lateinit var splashViewModel: SplashViewModel
    lateinit var data: AuthToken
    private lateinit var brokerConnectVM: BrokerConnectVM

    private val compositeDisposable = CompositeDisposable()
    val signalRDataRepo: SignalRDataRepo by lazy { SignalRDataRepo(compositeDisposable, this) }

    var sliderPagerAdapter: SliderPagerAdapter? = null
    var homeTileAdapter: HomeTileAdapter? = null
    var newsPagerAdapter: NewsFeedPagerAdapter? = null
    var newsModels: ArrayList<NewsModel> = ArrayList()
    var watchLists: ArrayList<WatchListModel> = ArrayList()
    private val watchListsAdapter by lazy { WatchListsAdapter(ArrayList(watchLists), WatchListClickListener(this)) }
    var brokerType: String = ""
    var badgeCounts: Int = 0
    val homeTiles: ArrayList<HomeTileModel> = ArrayList()

    var menuItem8: MenuItem? = null
    var primeMenuItem: MenuItem? = null
    var tradingMenuItem: MenuItem? = null
    private var notificationMenuItem: MenuItem? = null
    var adsVisible = false

    private val handler = Handler(Looper.getMainLooper())
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    /** Flags of NotificationModel.notificationRedirects behind each tile, in tile order. */
    private val tileFlags = arrayOf("39", "19", "3", "45", "41", "43", "12", "50", "6", "11", "28")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        homeAlive = true
        appRemoved = false
        // notices the app being swiped away from recents (see setAppRemoved)
        startService(Intent(this, `in`.valririx.services.MyService::class.java))
        dialogMsg = DialogMsg(this)
        prefs = GetSetSharedPrefs(this)
        offlineResponse = OfflineResponse(this)
        userModel = UserDetails(this).loadUser()
        viewModel = ViewModelProvider(this, MyViewModelFactory(null)).get(HomeViewModel::class.java)
        splashViewModel = ViewModelProvider(this, MyViewModelFactory(null)).get(SplashViewModel::class.java)
        splashViewModel.getConfigurationData(this)
        brokerConnectVM = ViewModelProvider(this).get(BrokerConnectVM::class.java)
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            HomeActivityResultCallback(this) as ActivityResultCallback<Boolean>
        )

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name)
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(HomeNavigationItemListener(this))
        menuItem8 = navigationView.menu.findItem(R.id.nav_connect_broker)
        navigationView.menu.findItem(R.id.nav_logout).isVisible = userModel.userId.isNotEmpty()
        navigationView.menu.findItem(R.id.nav_change_password).isVisible = userModel.userId.isNotEmpty()
        val header = navigationView.getHeaderView(0)
        header?.findViewById<TextView>(R.id.navHeaderName)?.text =
            if (userModel.userId.isNotEmpty()) userModel.userName ?: "" else getString(R.string.home_login)
        header?.findViewById<TextView>(R.id.navHeaderEmail)?.text = userModel.userEmail
        header?.setOnClickListener(HomeClickListenerTwo(this))
        findViewById<TextView>(R.id.navPrivacyPolicy).setOnClickListener(
            HomeStringClickListener(this, "https://www.marketapp.example/app/privacy-policy")
        )

        fillHomeTiles()
        val tilesRecycler = findViewById<ScrollDisabledRecyclerView>(R.id.homeTilesRecyclerView)
        tilesRecycler.layoutManager = GridLayoutManager(this, 2).apply { spanSizeLookup = HomeSpanSizeLookup() }
        homeTileAdapter = HomeTileAdapter(this, homeTiles, userModel.showAds)
        tilesRecycler.adapter = homeTileAdapter

        // the user's watchlists: a tap opens one, a long press makes it the default
        findViewById<View>(R.id.watchListsLayout).visibility = if (userModel.userId.isNotEmpty()) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.watchListsRecyclerView).adapter = watchListsAdapter
        findViewById<TextView>(R.id.newWatchListTxt).setOnClickListener { showNewWatchListDialog() }

        findViewById<RecyclerView>(R.id.stocksTickerRecyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<LinearLayout>(R.id.updateAppLayout).setOnClickListener(HomeClickListener2(this))
        findViewById<TextView>(R.id.newsViewAllTxt).setOnClickListener(HomeClickListener3(this))
        findViewById<TextView>(R.id.topBrokersViewAllTxt).setOnClickListener(HomeSecondClickListener(this))
        findViewById<ViewPager>(R.id.newsFeedViewPager).addOnPageChangeListener(HomePageChangeListener())

        viewModel.newsDataList.observe(this, Observer { NewsFeedLoadedCallback(this).invoke(it) })

        observeFcmToken()
        if (userModel.userId.isNotEmpty()) {
            updateUserToken(this, userModel.token)
            viewModel.getSubscribedNotificationStatussForPremium(this, userModel.userId, userModel.token)
                .observe(this, Observer {
                    // FirebaseMessaging throws while no Firebase app is initialised (as in this host)
                    try { PremiumSubscriptionStatusCallback.invoke(it) } catch (e: IllegalStateException) { Log.d(LOG_TAG, "topics: $e") }
                })
            splashViewModel.userAuthCheck(this, userModel.token)
                .observe(this, Observer { LogoutHandler(this).invoke(it) })
            try {
                MyWorkManagerUtil.scheduleTargetCheck(this)
            } catch (e: Exception) {
                Log.d(LOG_TAG, "target check not scheduled: $e")
            }
        }
        // Ads and the remove-ads offer only for users whose plan shows ads.
        if (userModel.showAds) {
            adsVisible = true
            MobileAds.initialize(this, HomeAdsInitListener())
            RemoveAdPopUpTimer(this).start()
        }
        if (Build.VERSION.SDK_INT >= 33) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        handler.postDelayed(HomeActivitySecondRunnable(this), 300)
        handler.postDelayed(HomeDeferredRunnable(this), 500)
        handler.postDelayed(HomeActivityRunnable2(this), 1500)
        handler.post(HomeRunnable(this))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        redirectIfNotified(intent)
    }

    override fun onResume() {
        super.onResume()
        userModel = UserDetails(this).loadUser()
        lifecycleScope.launch { HomeResumeRefresher(this@HomeActivity).refresh() }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        sliderPagerAdapter?.disconnectSocket()
        compositeDisposable.dispose()
        homeAlive = false
        super.onDestroy()
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
        else super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        primeMenuItem = menu.findItem(R.id.action_prime)
        tradingMenuItem = menu.findItem(R.id.action_trading)
        notificationMenuItem = menu.findItem(R.id.action_notifications)
        notificationMenuItem?.actionView?.setOnClickListener(HomeClickListener(this))
        // PrimeUserCallback sets the trading item, so the prime status is asked once the menu exists
        if (userModel.userId.isNotEmpty()) checkPrimeUser()
        handler.post(HomeActivityRunnable(this))
        handler.post(HomeActivityThirdRunnable(this))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_prime -> {
                if (userModel.showAds) openRemoveAdsScreen()
                else startActivity(Intent(this, InviteFriendActivity::class.java))
                return true
            }
            R.id.action_trading -> {
                onNavigationItem(R.id.nav_connect_broker)
                return true
            }
            R.id.action_notifications -> {
                startActivity(Intent(this, NotificationsActivity::class.java))
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // ---- tiles ----

    private fun fillHomeTiles() {
        homeTiles.clear()
        homeTiles.add(HomeTileModel(getString(R.string.home_tile_option_chain), R.drawable.ic_home_up, R.color.colorPrimary))
        homeTiles.add(HomeTileModel(getString(R.string.home_tile_live_analytics), R.drawable.ic_up, R.color.colorGreen))
        homeTiles.add(HomeTileModel(getString(R.string.home_tile_index_analytics), R.drawable.ic_high, R.color.colorOrange))
        homeTiles.add(HomeTileModel(getString(R.string.home_tile_options_screener), R.drawable.ic_filter, R.color.colorPurple, isPremium = true))
        homeTiles.add(HomeTileModel(getString(R.string.home_tile_stock_screener), R.drawable.ic_filter_list, R.color.colorSkyBlue, isPremium = true))
        homeTiles.add(HomeTileModel(getString(R.string.home_tile_option_strategy), R.drawable.ic_tech_ind_five_one, R.color.colorRed))
        homeTiles.add(HomeTileModel(getString(R.string.home_tile_statistics), R.drawable.ic_day, R.color.colorAccent))
        homeTiles.add(HomeTileModel(getString(R.string.home_tile_trending_oi), R.drawable.ic_short_build, R.color.colorDarkSkyBlue))
        homeTiles.add(HomeTileModel(getString(R.string.home_tile_calculators), R.drawable.ic_calculator, R.color.colorDarkMediumPurple))
        homeTiles.add(HomeTileModel(getString(R.string.home_tile_brokers), R.drawable.logo_contact, R.color.colorAlizarinCrimson))
        homeTiles.add(HomeTileModel(getString(R.string.home_tile_news), R.drawable.ic_notification, R.color.colorOrange3))
    }

    fun animateHomeTiles(position: Int) {
        val recycler = findViewById<ScrollDisabledRecyclerView>(R.id.homeTilesRecyclerView)
        recycler.scrollToPosition(position)
        homeTileAdapter?.notifyDataSetChanged()
    }

    fun onTileClick(position: Int) {
        if (position < 0 || position >= tileFlags.size) return
        openRedirect(tileFlags[position])
    }

    /** The watchlist label of the first tile: the user's default watchlist, after a login; with none, a new one. */
    fun onWatchlistClick() {
        if (userModel.userId.isEmpty()) {
            startActivity(Intent(this, LoginActivity::class.java).putExtra("from_screen", LoginActivity.homeCode))
            return
        }
        val model = watchLists.firstOrNull { it.isDefault } ?: watchLists.firstOrNull() ?: return showNewWatchListDialog()
        val intent = Intent(this, ViewWatchListActivity::class.java)
        intent.putExtra("watchListModel", model.watchListName)
        intent.putExtra("watchListId", model.watchListId)
        startActivity(intent)
    }

    /** Starts the screen that NotificationModel routes the flag to, with the same checks. */
    private fun openRedirect(flag: String) {
        val model = NotificationModel(notifyFlag = flag)
        val intent = NotificationModel.notificationRedirects(model, this)
        if (intent.component != null) startActivity(intent)
    }

    // ---- drawer ----

    private fun onNavigationItem(itemId: Int) {
        when (itemId) {
            R.id.nav_profile -> onNavClick(this, findViewById(R.id.nav_view))
            R.id.nav_watchlist -> onWatchlistClick()
            R.id.nav_portfolio -> startActivity(Intent(this, MyPortfolioActivity::class.java))
            R.id.nav_connect_broker -> {
                if (userModel.userId.isEmpty()) {
                    startActivity(Intent(this, LoginActivity::class.java).putExtra("from_screen", LoginActivity.homeCode))
                } else if (maxWatchlistCount == 1) {
                    dialogMsg.showYesNoDialog(
                        "Do you want to disconnect with $sessionKey?",
                        View.OnClickListener {
                            dialogMsg.dismissIfShowing()
                            callApiZerodhaDisconnect()
                        },
                        View.OnClickListener { dialogMsg.dismissIfShowing() }
                    )
                } else {
                    showBrokerSelection()
                }
            }
            R.id.nav_alerts -> startActivity(Intent(this, MyAlertsActivity::class.java))
            R.id.nav_notifications -> startActivity(Intent(this, NotificationsActivity::class.java))
            R.id.nav_notification_settings -> startActivity(Intent(this, SettingsActivity::class.java))
            R.id.nav_plans -> openRedirect("42")
            R.id.nav_orders -> startActivity(Intent(this, OrderListingActivity::class.java))
            R.id.nav_invite -> startActivity(Intent(this, InviteFriendActivity::class.java))
            R.id.nav_gpt -> startActivity(Intent(this, Gpt::class.java))
            R.id.nav_learning -> startActivity(Intent(this, LearningActivity::class.java))
            R.id.nav_videos -> openRedirect("29")
            R.id.nav_terms -> openRedirect("30")
            R.id.nav_change_password -> startActivity(Intent(this, ChangePasswordActivity::class.java))
            R.id.nav_rate_us -> startActivity(Intent(this, RateUsActivity::class.java))
            R.id.nav_contact_us -> startActivity(Intent(this, ContactUsActivity::class.java))
            R.id.nav_about_us -> startActivity(Intent(this, AboutUsActivity::class.java))
            R.id.nav_share -> {
                val map = HashMap<String, String>()
                map["flag"] = "share"
                lifecycleScope.launch {
                    ShareLinkSender(this@HomeActivity, map, Intent(Intent.ACTION_SEND)).send(this)
                }
            }
            R.id.nav_logout -> logout()
        }
    }

    private fun logout() {
        offlineResponse.setWatchListData("[]")
        prefs.clearAll()
        userModel = UserModel()
        UserDetails(this).saveUser(UserModel())
        brokerConnectStatus = 0
        sessionKey = ""
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
    }

    // ---- broker ----

    private fun showBrokerSelection() {
        brokerConnectVM.getAuthTokens(userModel.token).observe(this, Observer {
            if (it == null) return@Observer
            AuthTokenHandler(this).invoke(it)
            dialogMsg.showBrokerIconDialog(
                data.resultData.map { model -> model.brokerFevIconApp }, true, BrokerSelectedCallback(this)
            )
        })
    }

    fun openBroker(brokerType: String) {
        val params = HashMap<String, Any>()
        params["broker_type"] = brokerType
        brokerConnectVM.checkIfBrokerAccessToken(this, params, userModel.token)
            .observe(this, Observer { BrokerAccessTokenCallback(this, brokerType).invoke(it) })
    }

    private fun callApiZerodhaDisconnect() {
        dialogMsg.showLoadingDialog()
        val params = HashMap<String, Any>()
        params["broker_type"] = brokerType
        params["broker_user_id"] = prefs.getString("broker_user_id")
        brokerConnectVM.disConnectWithZerodha(this, params, userModel.token)
            .observe(this, Observer { ZerodhaDisconnectCallback(this).invoke(it) })
    }

    // ---- data ----

    /** The index values, ticker, global indices, news, brokers and watchlists. */
    fun loadHomeData() {
        viewModel.getNiftyValuesObservable(this, userModel.token).observe(this, Observer {
            NiftyValueLogger.invoke(it == true)
            sliderPagerAdapter?.notifyDataSetChanged()
        })
        viewModel.getBankNiftyValuesObservable(this, userModel.token).observe(this, Observer {
            BankNiftyValueLogger.invoke(it == true)
            sliderPagerAdapter?.notifyDataSetChanged()
        })
        if (sliderPagerAdapter == null) {
            val stored = prefs.getString("Nifty")
            updateNiftyData(if (stored.isNotEmpty()) stored else JSONObject().put("result", 0).toString())
        }
        // The FII/DII page of the slider: FastFetchRefreshCallback stores the answer and rebuilds it.
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGetWithParams(
                "https://api.marketdata.example/api/NiftyAppAPI/m_fii_dii_summary/", token = userModel.token
            ),
            compositeDisposable, "HomeActivity fiiDiiSummary", FastFetchRefreshCallback(this, dialogMsg)
        )
        StockListingRepo().loadCompanyList(this, compositeDisposable, offlineResponse, userModel.token)
            .observe(this, Observer { StockTickerObserver(this).invoke(it) })
        splashViewModel.getGlobalIndices(this, userModel.token)
            .observe(this, Observer { GlobalIndicesCallback(this).invoke(it) })
        viewModel.getNewsData(this)
        if (userModel.userId.isNotEmpty()) {
            viewModel.getWatchListsLiveData(this, userModel.userId, userModel.token)
                .observe(this, Observer { list ->
                    if (list != null) watchLists = ArrayList(list)
                    WatchListObserver(this).invoke(list)
                })
        }
    }

    /** The top brokers card, loaded after the main content. */
    private fun loadSecondaryContent() {
        viewModel.getTopBrokers(this).observe(this, Observer { TopBrokersCallback(this).invoke(it) })
    }

    fun updateNiftyData(json: String) {
        val jsonObject = try {
            JSONObject(json)
        } catch (e: Exception) {
            JSONObject().put("result", 0)
        }
        sliderPagerAdapter?.disconnectSocket()
        sliderPagerAdapter = SliderPagerAdapter(
            compositeDisposable, this, this, jsonObject,
            NiftyLiveAnalyticsAction(this), BankNiftyLiveAnalyticsAction(this)
        )
        findViewById<ViewPager>(R.id.sliderViewPager).adapter = sliderPagerAdapter
        if (maxWatchlistCount == 1) sliderPagerAdapter?.subscribeWatchlist()
    }

    fun goToNiftyLiveAnalytics() {
        openRedirect("19")
    }

    fun goToBankNiftyLiveAnalytics() {
        openRedirect("34")
    }

    /** Gainers, losers and the two "same open" lists, from the company list of the day. */
    fun updateStockTicker(companies: List<CompanyModel>) {
        val tickerAdapter = StocksTickerAdapterNew(this, ArrayList(companies))
        tickerAdapter.setItemClickListener(HomeActivityTickerItemClickListener(this))
        findViewById<RecyclerView>(R.id.stocksTickerRecyclerView).adapter = tickerAdapter

        val gainers = companies.filter { CompanyModel.changePercentInDouble(it.changePercent) > 0 }
            .sortedWith(TickerChangeDescComparator()).take(10)
        val losers = companies.filter { CompanyModel.changePercentInDouble(it.changePercent) < 0 }
            .sortedWith(TickerChangeAscComparator()).take(10)
        val sameOpenLow = companies.filter { it.open != 0.0 && it.open == it.low }
        val sameOpenHigh = companies.filter { it.open != 0.0 && it.open == it.high }
        val pages = arrayListOf(
            HomePagerStocksModel("Top gainers", gainers),
            HomePagerStocksModel("Top losers", losers),
            HomePagerStocksModel("Same open & low", sameOpenLow),
            HomePagerStocksModel("Same open & high", sameOpenHigh)
        )
        findViewById<WrapContentViewPager>(R.id.stocksPagerViewPager).adapter = HomePagerStocksAdapter(
            this, pages, HomeActivityTickerItemClickListener(this), TickerSectionClickListener(this)
        )
    }

    /** "View all" of the two "same open" pages: the opening price clues. */
    fun openTickerPage(position: Int) {
        openRedirect("21")
    }

    fun formatPublishDate(date: String): String {
        val formats = arrayOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yyyy HH:mm:ss Z")
        for (format in formats) {
            try {
                val parsed = SimpleDateFormat(format, Locale.ENGLISH).parse(date) ?: continue
                return SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(parsed)
            } catch (e: Exception) {
            }
        }
        return date
    }

    // ---- notifications ----

    fun refreshNotificationBadge() {
        viewModel.getNotificationsObservable(this, userModel.token).observe(this, Observer { list ->
            BadgeCountUpdater(this, offlineResponse.getLastNotificationViewDate()).invoke(list ?: emptyList<Any>())
            val badge = notificationMenuItem?.actionView?.findViewById<TextView>(R.id.notificationBadgeTxt)
            badge?.text = badgeCounts.toString()
            badge?.visibility = if (badgeCounts > 0) View.VISIBLE else View.GONE
        })
    }

    /** The number of notifications sent after the last visit of the inbox. */
    fun buildBadgeCounts(key: String, list: List<*>): Int =
        list.count { it is NotificationModel && it.sentDate > key }

    /** Opens the screen of a notification or deep link that started this screen. */
    fun redirectIfNotified(intent: Intent?) {
        val model = intent?.getParcelableExtra<NotificationModel>("NotificationModel") ?: return
        intent.removeExtra("NotificationModel")
        if (model.notifyFlag == "47") {
            onWatchlistClick()
            return
        }
        val redirect = NotificationModel.notificationRedirects(model, this)
        if (redirect.component != null) NotificationRedirectTimer(model, this, redirect).start()
    }

    private fun observeFcmToken() {
        viewModel.userAuthRepo.fetchFcmToken(offlineResponse).observe(this, Observer { token ->
            if (token.isNullOrEmpty() || token == userModel.userFcmToken) return@Observer
            FcmTokenUpdater(this).invoke(token)
            if (userModel.userId.isNotEmpty()) {
                viewModel.userAuthRepo.updateFcmToken(this, compositeDisposable, token, userModel.token)
                    .observe(this, Observer { FcmTokenRefreshObserver(this).invoke(it) })
            }
        })
    }

    // ---- plan ----

    private fun checkPrimeUser() {
        splashViewModel.checkUserPrimeOrNot(this, userModel.token)
            .observe(this, Observer { PrimeUserCallback(this).invoke(it) })
    }

    fun openRemoveAdsScreen() {
        openRedirect("42")
    }

    fun checkForAppUpdate() {
        try {
            AppUpdateManagerFactory.create(this).appUpdateInfo
                .addOnSuccessListener(HomeSuccessListener(UpdateInfoCallback(this)) as OnSuccessListener<AppUpdateInfo>)
        } catch (e: Exception) {
            Log.d(LOG_TAG, "update check: $e")
        }
    }

    // ---- guide ----

    fun showGuide(index: Int) {
        if (index > 0 || prefs.getBoolean("isIntroShown_Home_$index")) return
        val target = findViewById<View>(R.id.homeTilesRecyclerView)
        GuideView.Builder(this)
            .setTitle(getString(R.string.home_tile_option_chain))
            .setContentText(getString(R.string.home_guide_tiles))
            .setTargetView(target)
            .setTitleTextSize(16)
            .setContentTextSize(14)
            .setDismissType(DismissType.anywhere)
            .setGuideListener(HomeGuideListener(index, this))
            .build()
            .show()
    }

    // ---- watchlists ----

    fun refreshWatchList() {
        WatchListModel.saveWatchLists(offlineResponse, watchLists)
        watchListsAdapter.updateList(ArrayList(watchLists))
    }

    fun refreshWatchLists() {
        watchLists = WatchListModel.getOfflineWatchLists(offlineResponse)
        watchListsAdapter.updateList(ArrayList(watchLists))
    }

    /** EditWatchListDialogFrag for a new list; saving it calls addWatchList. */
    fun showNewWatchListDialog() {
        EditWatchListDialogFrag().show(supportFragmentManager, "New Watch List")
    }

    fun refreshWatchListData() {
        viewModel.getWatchListsLiveData(this, userModel.userId, userModel.token)
            .observe(this, Observer { list ->
                if (list != null) watchLists = ArrayList(list)
                WatchListObserver(this).invoke(list)
            })
    }

    fun addWatchList(model: WatchListModel) {
        viewModel.getAddWatchListLiveData(this, model, userModel.userId, userModel.token)
            .observe(this, Observer { if (it?.optInt("result") == 1) refreshWatchListData() })
    }

    fun editWatchList(editedWatchList: WatchListModel, watchListModelToRemove: WatchListModel) {
        viewModel.getEditWatchListLiveData(this, editedWatchList, userModel.token)
            .observe(this, Observer {
                EditExistingWatchListCallback(this, watchListModelToRemove, editedWatchList).invoke(it)
            })
    }
}
