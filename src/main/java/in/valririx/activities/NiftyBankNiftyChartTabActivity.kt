/*
 * Shows a tabbed chart screen for one of four index groups, chosen by the integer "position" extra
 * in the launching intent. onCreate reads that position, sets the toolbar title and builds a
 * ViewPager with seven pages: four open-interest/PCR fragments, then max pain, candlestick and
 * interactive chart pages. The same position ranges (up to 6, 7..13, 14..21, above 21) pick the
 * group in onCreate, setupViewPager, the option-chain menu action and onResume. curIndexPos holds
 * the selected page index and is shared by the page listener, the YouTube item timer and the menu
 * click handler. The ad is created in onCreate and paused, resumed and destroyed with the
 * lifecycle.
 */
package `in`.valririx.activities

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import `in`.valririx.AnalyticsApplication
import `in`.valririx.R
import `in`.valririx.adapter.ViewPagerFragmentAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.extension_funcs.hideView
import `in`.valririx.extension_funcs.showView
import `in`.valririx.fragments.NiftyBankNiftyFragment
import `in`.valririx.fragments.StockCandlestickFragmentNew
import `in`.valririx.fragments.StockMaxPainChartFragment
import `in`.valririx.fragments.YahooChartFragment
import `in`.valririx.model.CompanyModel
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.Constants
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.SetUpToolbar

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_nifty_bank_nifty_chart_tab.*

import org.jetbrains.anko.startActivity

class NiftyBankNiftyChartTabActivity : AppCompatActivity() {

    /**
     * Stays null until onCreateOptionsMenu runs, which is why the timer checks it before use.
     */
    private var youtubeItem: MenuItem? = null
    private var optionChainItem: MenuItem? = null


    /**
     * Index within the seven adapter pages (0..6), not the raw intent position; the page listener
     * and the initial mapping in setupViewPager both write it.
     */
    private var curIndexPos = 0
    private lateinit var adClass:AdClass

    /**
     * Each string is used twice: as the first argument of its fragment and as its tab title. Array
     * order sets pages 0 to 3.
     */
    private var niftyTabTitles = arrayOf(
        "Open Interest Chart",
        "Change in Open Interest",
        "Put Call Ratio: Intraday Nifty PCR",
        "Put Call Ratio: Nifty PCR Volume"
    )
    private var bankNiftyTabTitles = arrayOf(
        "Open Interest Chart",
        "Change in Open Interest",
        "Put Call Ratio: Intraday Bank Nifty PCR",
        "Put Call Ratio: Bank Nifty PCR Volume"
    )
    private var finNiftyTabTitles = arrayOf(
        "Open Interest Chart",
        "Change in Open Interest",
        "Put Call Ratio: Intraday Fin Nifty PCR",
        "Put Call Ratio: Fin Nifty PCR Volume"
    )
    private var midcpNiftyTabTitles = arrayOf(
        "Open Interest Chart",
        "Change in Open Interest",
        "Put Call Ratio: Intraday MIDCPNIFTY PCR",
        "Put Call Ratio: MIDCPNIFTY PCR Volume"
    )

    /**
     * Raw "position" extra from the intent. Each index group covers a range of it, and
     * setupViewPager reduces it to a page index.
     */
    private var position = 0
    /**
     * These four are never assigned in this class, so the Nifty and Bank Nifty fragments get 0.0,
     * the same as the literal zeros passed for the other two groups.
     */
    private var dataMin = 0.0
    private var dataMax = 0.0
    private var dataAverage = 0.0
    private var dataLast = 0.0

    /**
     * Runs a single 500 ms countdown. When it finishes, the YouTube item is shown only if
     * curIndexPos is then 4 (max pain) or 5 (candlestick). Later page changes do not re-run this
     * check.
     */
    private fun startYoutubeItemTimer() {

        object : CountDownTimer(500, 500) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                try {
                    if (youtubeItem != null)
                        // Exceptions are only logged, so a failure here leaves the item's
                        // visibility unchanged.
                        youtubeItem!!.isVisible = curIndexPos == 4 || curIndexPos == 5
                } catch (e: Exception) {
                    Log.d("ItemYouTube", "" + e)
                }
            }
        }.start()
    }

    private fun initTabs() {


        setupViewPager()

    }

    /**
     * Fills the adapter in a fixed order: four group tabs, max pain, candlestick, interactive
     * chart. It then selects the start page and installs a listener that tracks the selection.
     */
    private fun setupViewPager() {
        Log.d("PositionRecd", "" + position)
        val adapter =
            ViewPagerFragmentAdapter(supportFragmentManager)

        // Picks the group from the raw position and returns its key, which the later pages reuse.
        // For example, position 10 falls in 7..13, adds the Bank Nifty fragments with the bank
        // flag true, and yields "BANKNIFTY".
        val mTypeStr = when {
            position <= 6 ->{
                niftyTabTitles.forEach {index->

                    adapter.addFragment(
                        NiftyBankNiftyFragment.newInstance(
                            "" + index, dataMin, dataMax, dataAverage, dataLast, false, false, "NIFTY"
                        ), "" + index
                    )
                }

                "NIFTY"
            }
            position in 7..13 ->{
                bankNiftyTabTitles.forEach {index->
                    adapter.addFragment(
                        NiftyBankNiftyFragment.newInstance(
                            "" + index,
                            dataMin,
                            dataMax,
                            dataAverage,
                            dataLast,
                            true,
                            false,
                            "BANKNIFTY"
                        ), "" + index
                    )
                }

                "BANKNIFTY"
            }
            // This range spans eight values (14 to 21), while the Nifty and Bank Nifty ranges span
            // seven.
            position in 14..21 ->{
                finNiftyTabTitles.forEach {index->
                    adapter.addFragment(
                        NiftyBankNiftyFragment.newInstance(
                            "" + index,
                            0.0,
                            0.0,
                            0.0,
                            0.0,
                            false,
                            false,
                            "FINNIFTY"
                        ), "" + index
                    )
                }

                "FINNIFTY"
            }
            else ->{
                midcpNiftyTabTitles.forEach {index->
                    adapter.addFragment(
                        NiftyBankNiftyFragment.newInstance(
                            "" + index,
                            0.0,
                            0.0,
                            0.0,
                            0.0,
                            false,
                            false,
                            "MIDCPNIFTY"
                        ), "" + index
                    )
                }

                "MIDCPNIFTY"
            }
        }


        val mComModel = CompanyModel()
        mComModel.name = mTypeStr

        // Page index 4, built from the same group key.
        adapter.addFragment(
            StockMaxPainChartFragment.newInstance(mTypeStr),
            "Options Max Pain"
        )

        // Page index 5. The group key is mapped to the index name this fragment receives.
        adapter.addFragment(
            StockCandlestickFragmentNew.newInstance(
                when(mTypeStr){
                    "NIFTY" ->{
                        "NIFTY 50"
                    }
                    "BANKNIFTY" ->{
                        "NIFTY BANK"
                    }
                    "FINNIFTY" ->{
                        "NIFTY FIN SERVICE"
                    }
                    "MIDCPNIFTY" ->{
                        "NIFTY MID SELECT"
                    }
                    else ->{
                        "NIFTY BANK"
                    }
                }
            ), "Candlestick",
        )

        // Page index 6 and the last page. The key is mapped to the symbol string passed to this
        // fragment.
        adapter.addFragment(
            YahooChartFragment.newInstance(
                when(mTypeStr){
                    "NIFTY" ->{
                        "%5ENSEI"
                    }
                    "BANKNIFTY" ->{
                        "%5ENSEBANK"
                    }
                    "FINNIFTY" ->{
                        "NIFTY_FIN_SERVICE"
                    }
                    "MIDCPNIFTY" ->{
                        "NIFTY_MID_SELECT"
                    }
                    else ->{
                        "%5ENSEBANK"
                    }
                }
            ), "Interactive Chart"
        )



        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)
        // Turns the raw position into a page index by removing the group's offset. For example, 17
        // gives 17 - 14 = 3 (the fourth tab), and 25 gives 3. Position 0 keeps the default of 0.
        if (position > 0) {
            var newPos = position
            newPos = when {
                newPos > 21 -> {
                    newPos - 22
                }
                newPos > 13 -> {
                    newPos - 14
                }
                newPos > 6 -> {
                    newPos - 7
                }
                else -> {
                    newPos
                }
            }

            curIndexPos = newPos

        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // The listener's position is the page index, which shadows the activity's raw position
            // field.
            override fun onPageSelected(position: Int) {

                curIndexPos = position

                // Swiping is turned off on the last page (the interactive chart), so leaving that
                // page needs a tab tap.
                val lastIndex = adapter.count - 1
                viewPager.setPagingEnabled(position != lastIndex)

                // In landscape, the candlestick page hides the app bar and tabs. Any other page
                // restores them if the action bar is hidden. Both paths also change paging through
                // setChromeVisible.
                if (position == 5) {
                    if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT){
                        setChromeVisible(false)
                    }

                } else {
                    if (supportActionBar != null) {
                        if (!supportActionBar!!.isShowing)
                            setChromeVisible(true)

                    }
                }

            }
        })

        // Applies the last-page paging rule and the selection to the starting page as well as to
        // pages chosen later through the listener.
        viewPager.setPagingEnabled(curIndexPos != adapter.count -1)
        viewPager.currentItem = curIndexPos

    }

    /**
     * Below Android O, the override is skipped when this activity's uiMode already matches the
     * application's.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (resources.configuration.uiMode == AnalyticsApplication.appContext.resources.configuration.uiMode) {
                // Same uiMode as the application, skip the override
                return
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onBackPressed() {
        // The shared flag is cleared before opening Home, so only one back press takes this path.
        if (Constants.shouldOpenHome()){
            Constants.setShouldOpenHome(false)
            startActivity<HomeActivity>()
            finish()
        }else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

// call the gc
// call the gc
        try {
            // Any exception from the collection request is ignored.
            System.gc()
        } catch (ignored: Exception) {

        }


        setContentView(R.layout.activity_nifty_bank_nifty_chart_tab)


        // Throws if the intent has no extras. If extras exist without the key, getInt returns 0,
        // which selects Nifty.
        position = intent.extras!!.getInt("position")
        Log.i("position", position.toString())
        // Stores the raw position in shared Constants state.
        Constants.setSelectedTabPosition(position)
        SetUpToolbar.setUpToolbarWithTitle(
            this@NiftyBankNiftyChartTabActivity,
            when {
                position <= 6 -> {
                   "Nifty OI & PCR"
                }
                position in 7..13 -> {
                    "Bank Nifty OI & PCR"
                }
                position in 14..21 -> {
                    "FinNifty OI & PCR"
                }
                else -> {
                    "MIDCPNIFTY OI & PCR"
                }
            },
            true
        )



        // The tabs are built before adClass is assigned. adClass is lateinit and must be set
        // before onPause, onResume and onDestroy use it.
        initTabs()
        adClass = AdClass(this@NiftyBankNiftyChartTabActivity)
        adClass.showAd()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_nifty_bank_nifty_chart_tab, menu)

        // Both items are looked up after inflation. findItem returns null if the menu lacks the
        // id, which the safe calls and null checks allow for.
        youtubeItem = menu.findItem(R.id.item_youtube)
        optionChainItem = menu.findItem(R.id.item_oc)
        optionChainItem?.isVisible = true

        // Visibility is decided 500 ms later from curIndexPos, not right away.
        startYoutubeItemTimer()

        return true
    }


    override fun onDestroy() {
        // compositeDisposable is lazy, and nothing else in this class uses it, so this call also
        // creates it before disposing.
        adClass.destroyAd()

        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId

        when (id) {
            R.id.item_youtube -> {

                // Page 4 opens the PCR video. Any other page, in practice page 5 where the item is
                // shown, opens the candlestick video.
                val url = if (curIndexPos == 4) R.string.yt_pcr_url else R.string.youtube_candlestick
                MyUtils.openVideoUrl(this@NiftyBankNiftyChartTabActivity, "" + getString(url))

            }
            R.id.item_oc -> {
                // Uses the same ranges as setupViewPager to pass the group key as TITLE, with
                // navigateFrom "1".
                val mTitle = when (position) {
                    in 0..6 -> {
                        "NIFTY"
                    }
                    in 7..13 -> {
                        "BANKNIFTY"

                    }
                    in 14..21 -> {
                        "FINNIFTY"
                    }
                    else -> {
                        "MIDCPNIFTY"
                    }
                }

                startActivity<OptionChainActivity>(
                    "TITLE" to mTitle,
                    "navigateFrom" to "1"
                )
            }
            // With the Home flag set, Home opens and finishAffinity closes this task's activities.
            // Otherwise the press is treated as back, which can also check the flag.
            android.R.id.home ->{
                if (Constants.shouldOpenHome()){
                    Constants.setShouldOpenHome(false)
                    startActivity<HomeActivity>()
                    finishAffinity()
                }else
                    onBackPressed()
            }

        }

        // Every id, including the ones handled above, is also passed to the superclass, and its
        // result is returned.
        return super.onOptionsItemSelected(item)
    }


    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Resumed after super.onResume. In onPause, the ad is paused before super.onPause.
        adClass.resumeAd()

        // send screen to google analytics
        MyFirebaseAnalytics(this@NiftyBankNiftyChartTabActivity).trackScreen(
            when {
                position <= 6 -> {
                    "Nifty OI & PCR"
                }
                position in 7..13 -> {
                    "Bank Nifty OI & PCR"
                }
                position in 14..21 -> {
                    "FinNifty OI & PCR"
                }
                else -> {
                    "MIDCPNIFTY OI & PCR"
                }
            },
            NiftyBankNiftyChartTabActivity::class.java
        )
    }

    override fun onStart() {
        super.onStart()
        // The navigation bar is hidden again here and whenever the window regains focus, since it
        // can reappear after other windows or system UI take focus.
        MyUtils.hideNavigationBar(this@NiftyBankNiftyChartTabActivity)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus)
            MyUtils.hideNavigationBar(this@NiftyBankNiftyChartTabActivity)
    }

    /**
     * Shows or hides the app bar and tab strip together and turns paging on or off to match. Any
     * Throwable is swallowed, so a failure leaves the views partly toggled.
     */
    fun setChromeVisible(flag:Boolean){
        try {
            if (flag){
                appbar.showView()

                tabLayout.showView()

                viewPager.setPagingEnabled(true)
            }else{
                appbar.hideView()

                tabLayout.hideView()

                viewPager.setPagingEnabled(false)
            }
        }catch (th:Throwable){

        }
    }

    /**
     * Created only on first access.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }

}
