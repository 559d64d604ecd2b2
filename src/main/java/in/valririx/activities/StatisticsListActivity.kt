/*
 * Shows a statistics menu as three vertical lists of titles and sends a chosen title to the screen
 * that shows it. onCreate binds the three RecyclerViews and fills the stock title list from string
 * resources. It then gives each list an OptionIndexOiAdapter wrapped in a ScaleInAnimationAdapter.
 * openStatistic takes a title and maps it to an activity Intent with extras: exact matches on the
 * fixed titles when isStock is false, and case-insensitive matches on the resource titles and the
 * three IPO titles when it is true. The title strings are the shared key between the lists and the
 * routing, so a change to one must match the other.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.adapter.OptionIndexOiAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.SetUpToolbar
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter

class StatisticsListActivity : AppCompatActivity() {

    /**
     * Titles are both display text and routing keys: openStatistic compares against these same
     * values, so editing one changes both what is shown and what it matches.
     */
    companion object{

        private val fiiCashFnoTitle = "FII Activity In Cash, Futures and Options"
        private val fiiDiiMonthTitle = "FII DII Activity For Whole Month"
        private val nseFnoLotTitle = "NSE FnO Lot Size"

        private val nifty50Title = "Nifty 50 Contributors";
        private val niftyNext50Title = "Nifty Next 50 Contributors";
        private val bankNiftyTitle = "Bank Nifty Contributors";
        private val finNiftyTitle = "Fin Nifty Contributors";
        private val midCapNiftyTitle = "Mid Cp Nifty Contributors";

        private val topGainersTitle = "Top Gainer Stocks"
        private val topLosersTitle = "Top Loser Stocks"

        private val upcomingTitle = "Upcoming";
        private val currentTitle = "Current";
        private val pastTitle = "Past";



        /**
         * Only these three titles can be read outside the class; a caller that passes one back to
         * openStatistic with isStock false reaches FiiDiiActivity or NseFnoLotActivity.
         */
        fun getFiiCashFnoTitle(): String = fiiCashFnoTitle

        fun getFiiDiiMonthTitle(): String = fiiDiiMonthTitle

        fun getNseFnoLotTitle(): String = nseFnoLotTitle

    }

    private lateinit var recyclerView : RecyclerView
    private lateinit var recyclerViewStocks : RecyclerView
    private lateinit var recyclerViewIpo : RecyclerView

    /**
     * Stock titles come from string resources, so they can only be read once the activity has a
     * context; onCreate fills this list.
     */
    private val mainTitles = ArrayList<String>()

    /**
     * Must run before any of the setup adapter methods, since the three lateinit views are first
     * assigned here and reading them earlier throws.
     */
    private fun initRecyclerViews(){

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

        recyclerViewStocks = findViewById(R.id.recyclerViewStocks)
        recyclerViewStocks.layoutManager = LinearLayoutManager(this)

        recyclerViewIpo = findViewById(R.id.recyclerViewIpo)
        recyclerViewIpo.layoutManager = LinearLayoutManager(this)

    }

    /**
     * The order Upcoming, Current, Past here matches the IndexPos values 0, 1 and 2 that
     * openStatistic sends to IpoActivity.
     */
    private fun setupIpoAdapter(){

        val list : ArrayList<String> = ArrayList()

        list.add(upcomingTitle)
        list.add(currentTitle)
        list.add(pastTitle)

        val adapter = OptionIndexOiAdapter(this@StatisticsListActivity, list, false, true)
        val mAdapter = ScaleInAnimationAdapter(adapter)
        recyclerViewIpo.adapter = mAdapter

    }

    /**
     * Ten fixed titles, each matched by exact equality in the non-stock branch of openStatistic.
     */
    private fun setupMainAdapter(){

        val list : ArrayList<String> = ArrayList()

        list.add(fiiCashFnoTitle)
        list.add(fiiDiiMonthTitle)
        list.add(nseFnoLotTitle)

        list.add(nifty50Title)
        list.add(niftyNext50Title)

        list.add(bankNiftyTitle)
        list.add(finNiftyTitle)
        list.add(midCapNiftyTitle)

        list.add(topGainersTitle)
        list.add(topLosersTitle)

        val adapter = OptionIndexOiAdapter(this@StatisticsListActivity, list, false, false)
        val mAdapter = ScaleInAnimationAdapter(adapter)
        recyclerView.adapter = mAdapter

    }

    /**
     * Uses mainTitles, so it must be called after onCreate has filled that list.
     */
    private fun setupStocksAdapter(){

        val adapter = OptionIndexOiAdapter(this@StatisticsListActivity, mainTitles, false, true)
        val mAdapter = ScaleInAnimationAdapter(adapter)
        recyclerViewStocks.adapter = mAdapter

    }

    /**
     * position is not read; only title and isStock choose the target.
     */
    fun openStatistic(title: String, position: Int, isStock: Boolean){

        if (!isStock){

            if (title == fiiCashFnoTitle){

                // Launched with a local intent; the activity's own intent is left untouched
                val fiiIntent = Intent(this, FiiDiiActivity::class.java)
                fiiIntent.putExtra("Title", fiiCashFnoTitle)
                startActivity(fiiIntent)
                return

            } else if (title == fiiDiiMonthTitle){

                // From here on the branches assign to the activity's intent property rather than
                // to a local, so after the launch that property holds the Intent just started.
                intent = Intent(this, FiiDiiActivity::class.java)
                intent.putExtra("Title", fiiDiiMonthTitle)

            } else if (title == nseFnoLotTitle){

                intent = Intent(this, NseFnoLotActivity::class.java)

            } else if (title == nifty50Title){

                intent = Intent(this, Nifty50FreeFloatActivity::class.java)

            } else if (title == niftyNext50Title){

                intent = Intent(this, Nifty50FreeFloatActivity::class.java)
                // Nifty 50 sends no type extra, while the other contributor titles send 2 to 5, so
                // the receiving screen tells them apart by this value alone.
                intent.putExtra("type", 2)

            } else if (title == topGainersTitle){

                intent = Intent(this, TopGanAndLoserActivity::class.java)
                intent.putExtra("title", "gainers")

            } else if (title == topLosersTitle){

                intent = Intent(this, TopGanAndLoserActivity::class.java)
                intent.putExtra("title", "loosers")

            } else if (title == bankNiftyTitle){

                intent = Intent(this, Nifty50FreeFloatActivity::class.java)
                intent.putExtra("type", 3)
            } else if (title == finNiftyTitle){

                intent = Intent(this, Nifty50FreeFloatActivity::class.java)
                intent.putExtra("type", 4)
            } else if (title == midCapNiftyTitle){

                intent = Intent(this, Nifty50FreeFloatActivity::class.java)
                intent.putExtra("type", 5)
            } else {
                // An unknown title returns without starting anything.
                return
            }

            startActivity(intent)

        } else {

            val openingClues = getString(R.string.title_opening_clues)
            val gapUpDown = getString(R.string.title_gap_up_down)
            val bulkDeals = getString(R.string.title_bulk_deals)
            val intradayBreakout = getString(R.string.title_nse_intraday_breakout)
            val coveringUnwinding = getString(R.string.title_covering_unwinding)
            val banList = getString(R.string.title_ban_list)


            var intent = Intent()

            // Matching here ignores case, unlike the non-stock branch.
            if (title.equals(openingClues, true)
                || title.equals(gapUpDown, true)) {
                val isOpeningCluesPassed: Boolean = title.equals(openingClues, true)
                intent = Intent(this, OpeningPriceCluesTabActivity::class.java)
                // comingFrom is 1 for opening clues and 2 for gap up/down, which lets one tab
                // activity serve both titles.
                intent.putExtra("comingFrom",  if (isOpeningCluesPassed) 1 else 2)
            } else if (title.equals(bulkDeals, true)) {
                intent = Intent(this, BulkDealsActivity::class.java)
            } else if (title.equals(intradayBreakout, true)) {
                intent = Intent(this, NseIntradayActivity::class.java)
            } else if (title.equals(coveringUnwinding, true)) {
                intent = Intent(this, CoveringWindingBuildUpActivity::class.java)
            } else if (title.equals(banList, true)) {
                intent = Intent(this, BanListActivity::class.java)
            } else if (title.equals(upcomingTitle, true)
                || title.equals(currentTitle, true)
                || title.equals(pastTitle, true)) {
                var indexPos = 0
                intent = Intent(this, IpoActivity::class.java)
                // These inner checks are exact, so a title that differs only in case passes the
                // outer test but leaves indexPos at 0; for example "current" opens the Upcoming
                // position.
                if (title == upcomingTitle) {
                    indexPos = 0
                } else if (title == currentTitle) {
                    indexPos = 1
                } else if (title == pastTitle) {
                    indexPos = 2
                }
                intent.putExtra("FlagPage", 1)
                intent.putExtra("IndexPos", indexPos)
            }
                // If no title matched, the empty Intent from above is passed here; any exception
                // from the launch is logged under ErrStartingActivity and the user stays on this
                // screen.
                try {
                startActivity(intent)

            } catch (e: Exception) {
                Log.d("ErrStartingActivity", "" + e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statistics_list)

        SetUpToolbar.setUpToolbarWithTitle(this, getString(R.string.title_stats), true)

        initRecyclerViews()


        // Clearing first leaves exactly these six titles in the list.
        mainTitles.clear()
        mainTitles.add(getString(R.string.title_opening_clues))
        mainTitles.add(getString(R.string.title_gap_up_down))
        mainTitles.add(getString(R.string.title_bulk_deals))

        mainTitles.add(getString(R.string.title_nse_intraday_breakout))
        mainTitles.add(getString(R.string.title_covering_unwinding))
        mainTitles.add(getString(R.string.title_ban_list))

        // Views are bound and mainTitles is filled before these calls, which depend on both.
        setupMainAdapter()
        setupStocksAdapter()
        setupIpoAdapter()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Home triggers back navigation but still falls through to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from any opened statistic records this screen again.
        MyFirebaseAnalytics(this).trackScreen("Statistics Listing", StatisticsListActivity::class.java)
    }

    override fun onStart() {
        super.onStart()
        MyUtils.onActivityStart(this)
    }
}
