/*
 * Shows business news from several RSS providers as swipeable tabs, one list fragment per provider
 * the user has enabled. Choices are stored as boolean preferences keyed by provider name, plus a
 * "NewsPreferencesSaved" flag. On first launch the flag is unset, so a provider-choice dialog
 * opens before any tab exists. Otherwise the tabs are built straight from the stored choices.
 * Confirming the dialog writes the choices, empties the shared pager adapter and rebuilds the
 * tabs. The same dialog can be reopened from the options menu.
 */
package `in`.valririx.activities

import android.app.Dialog
import android.os.Bundle
import android.os.StrictMode
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.CheckBox
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import `in`.valririx.R
import `in`.valririx.adapter.ViewPagerFragmentAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.MyDialog
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.fragments.NewsListFragment
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.SetUpToolbar

class NewsActivity : AppCompatActivity() {

    /**
     * Created once in onCreate and shared by three methods: setupPages appends fragments to it,
     * the dialog reads its titles to pre-check boxes, and confirmProviderSelection clears it
     * before a rebuild.
     */
    private var pagerAdapter : ViewPagerFragmentAdapter? = null
    /**
     * Preference store for the provider flags; it is assigned in onCreate before setupPages or the
     * dialog can read it.
     */
    private lateinit var prefs: GetSetSharedPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)

        // An empty VmPolicy builder enables no VM checks, so this clears any VM policy set
        // earlier; a failure is swallowed so the screen still opens.
        try {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        }catch (e : Exception){

        }

        prefs = GetSetSharedPrefs(this)
        SetUpToolbar.setUpToolbarWithTitle(this, getString(R.string.title_news),true)

        pagerAdapter = ViewPagerFragmentAdapter(supportFragmentManager)


        MyFirebaseAppIndexing(this).indexPage(getString(R.string.title_news),"news-list-activity")

        // The first run has no saved choice, so the dialog builds the tabs only after the user
        // confirms; no tab exists until then.
        if (!prefs.getBoolean("NewsPreferencesSaved")){
            showNewsProviderDialog()
        } else {
            // All arguments are false, so only the saved preferences decide which tabs appear.
            setupPages(false,false,false,false,false,false)
        }
    }


    /**
     * Adds one tab for each provider whose saved flag or matching argument is true, so the result
     * is the union of both sources, in a fixed order. It then attaches the adapter to the pager
     * and links the tab strip. The adapter must be empty first, or the tabs are appended to
     * existing ones.
     */
    private fun setupPages(economicTimes: Boolean, businessStandard: Boolean, moneyControl: Boolean, bloombergQuint: Boolean, cnbc: Boolean, ndtvTopStories: Boolean) {



        val economicTimesSaved = prefs.getBoolean("Economic Times")
        val businessStandardSaved = prefs.getBoolean("Business Standard")
        val moneyControlSaved = prefs.getBoolean("Money Control")
        val bloombergQuintSaved = prefs.getBoolean("Bloomberg Quint")
        val cnbcSaved = prefs.getBoolean("CNBC")
        val ndtvTopStoriesSaved = prefs.getBoolean("NDTV Top Stories")

        // Counts the tabs added so the pager can keep every one of them alive.
        var offScreenLimit = 0

        //First News
        if (economicTimesSaved || economicTimes) {
            // The last argument is the tab title; the dialog matches these exact strings against
            // the adapter's titles.
            pagerAdapter?.addFragment(NewsListFragment.newInstance(
                "https://economictimes.indiatimes.com/rssfeedstopstories.cms",
                "The Economic Times"), "Economic Times")
            offScreenLimit++
        }

        //Second
        if (businessStandardSaved || businessStandard)
        {
            pagerAdapter?.addFragment(NewsListFragment.newInstance(
                "https://www.business-standard.com/rss/home_page_top_stories.rss",
                "Business Standard"),"Business Standard")
            offScreenLimit++
        }

        //Third

        if (moneyControlSaved || moneyControl)
        {
            pagerAdapter?.addFragment(NewsListFragment.newInstance(
                "https://www.moneycontrol.com/rss/business.xml",
                "Money Control"), "Money Control")
            offScreenLimit++
        }

        //Forth
        if (bloombergQuintSaved || bloombergQuint)
        {
            pagerAdapter?.addFragment(NewsListFragment.newInstance(
                "https://www.bloombergquint.com/stories.rss",
                "Bloomberg Quint"), "Bloomberg Quint")
            offScreenLimit++
        }

        //Fifth
         if (cnbcSaved || cnbc)
        {
            pagerAdapter?.addFragment(NewsListFragment.newInstance(
                "https://www.cnbc.com/id/10001147/device/rss/rss.html",
                "CNBC"), "CNBC")
        offScreenLimit++
        }

        if (ndtvTopStoriesSaved || ndtvTopStories) {

            pagerAdapter?.addFragment(NewsListFragment.newInstance(
                "https://feeds.feedburner.com/ndtvprofit-latest",
                "NDTV Top Stories"), "NDTV Top Stories")
            offScreenLimit++
        }



        val newsListViewPager = findViewById<ViewPager>(R.id.viewPagerNews)
        newsListViewPager.adapter = pagerAdapter
        // Equals the tab count, so every page stays loaded; for example, three chosen providers
        // give a limit of 3 and swiping never reloads a feed.
        newsListViewPager.offscreenPageLimit = offScreenLimit
        val newsTabs = findViewById<TabLayout>(R.id.tabsNews)
        // The tab strip takes its labels from the adapter's page titles, so it must be linked
        // after the fragments are added.
        newsTabs.setupWithViewPager(newsListViewPager)
    }


    //region show news providers dialog

    private fun showNewsProviderDialog()
    {
        // Lays out six checkboxes, one per provider. The last box maps to the "NDTV Top Stories"
        // key whatever its view id says.
        val dialog = MyDialog(this).createDialog(R.layout.dialog_news_prefs)

        val chkOptionEconomicTimes: CheckBox = dialog.findViewById(R.id.chkOptionEconomicTimes)
        val chkOptionBusinessStandard: CheckBox = dialog.findViewById(R.id.chkOptionBusinessStandard)
        val chkOptionMonetConstrol: CheckBox = dialog.findViewById(R.id.chkOptionMonetConstrol)
        val chkOptionBloomberg: CheckBox = dialog.findViewById(R.id.chkOptionBloomberg)
        val chkOptionCNBC: CheckBox = dialog.findViewById(R.id.chkOptionCNBC)
        val chkOptionFinancialExpres: CheckBox = dialog.findViewById(R.id.chkOptionFinancialExpres)
        val btnOkConfirm = dialog.findViewById<Button>(R.id.btnOkConfirm)

        val economicTimesSaved = prefs.getBoolean("Economic Times")
        val businessStandardSaved = prefs.getBoolean("Business Standard")
        val moneyControlSaved = prefs.getBoolean("Money Control")
        val bloombergQuintSaved = prefs.getBoolean("Bloomberg Quint")
        val cnbcSaved = prefs.getBoolean("CNBC")
        val ndtvTopStoriesSaved = prefs.getBoolean("NDTV Top Stories")

        // A box starts checked if its provider is saved or already shown as a tab.
        chkOptionEconomicTimes.isChecked = economicTimesSaved || (pagerAdapter?.titles?.contains("Economic Times") == true)
        chkOptionBusinessStandard.isChecked = businessStandardSaved || (pagerAdapter?.titles?.contains("Business Standard") == true)
        chkOptionMonetConstrol.isChecked = moneyControlSaved || (pagerAdapter?.titles?.contains("Money Control") == true)
        chkOptionBloomberg.isChecked = bloombergQuintSaved || (pagerAdapter?.titles?.contains("Bloomberg Quint") == true)
        chkOptionCNBC.isChecked = cnbcSaved || (pagerAdapter?.titles?.contains("CNBC") == true)
        chkOptionFinancialExpres.isChecked = ndtvTopStoriesSaved || (pagerAdapter?.titles?.contains("NDTV Top Stories") == true)

        val isSavedNewsPref = prefs.getBoolean("NewsPreferencesSaved")

        // On first run every provider is pre-selected, so confirming without changes enables all
        // six.
        if (!isSavedNewsPref){
            chkOptionEconomicTimes.isChecked = true
            chkOptionBusinessStandard.isChecked = true
            chkOptionMonetConstrol.isChecked = true
            chkOptionBloomberg.isChecked = true
            chkOptionCNBC.isChecked = true
            chkOptionFinancialExpres.isChecked = true
        }

        // The checkboxes and the dialog are passed in so the handler reads their state at click
        // time.
        btnOkConfirm.setOnClickListener { confirmProviderSelection(chkOptionEconomicTimes, chkOptionBusinessStandard, chkOptionMonetConstrol, chkOptionBloomberg, chkOptionCNBC, chkOptionFinancialExpres, dialog) }


        // The dialog cannot be dismissed with back or an outside tap, so on first run the only way
        // forward is a valid confirm.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Checks the selection, saves it and rebuilds the tabs. It runs only from the dialog's OK
     * button.
     */
    private fun confirmProviderSelection(
        chkOptionEconomicTimes: CheckBox,
        chkOptionBusinessStandard: CheckBox,
        chkOptionMonetConstrol: CheckBox,
        chkOptionBloomberg: CheckBox,
        chkOptionCNBC: CheckBox,
        chkOptionFinancialExpres: CheckBox,
        dialog: Dialog
    )
    {
        // If all boxes are unchecked, a toast is shown and the method returns; the dialog stays
        // open and nothing is saved.
        if (!chkOptionEconomicTimes.isChecked && !chkOptionBusinessStandard.isChecked && !chkOptionMonetConstrol.isChecked && !chkOptionBloomberg.isChecked && !chkOptionCNBC.isChecked && !chkOptionFinancialExpres.isChecked) {
            Toast.makeText(applicationContext, "Please choose at least one news provider to continue", Toast.LENGTH_SHORT).show()
            return
        }

        // Once set, later launches skip the dialog and build the tabs from the flags below.
        prefs.putBoolean("NewsPreferencesSaved", true)
        prefs.putBoolean("Economic Times",chkOptionEconomicTimes.isChecked)
        prefs.putBoolean("Business Standard",chkOptionBusinessStandard.isChecked)
        prefs.putBoolean("Money Control",chkOptionMonetConstrol.isChecked)
        prefs.putBoolean("Bloomberg Quint",chkOptionBloomberg.isChecked)
        prefs.putBoolean("CNBC",chkOptionCNBC.isChecked)
        prefs.putBoolean("NDTV Top Stories",chkOptionFinancialExpres.isChecked)


        // Emptying the adapter first makes the rebuild show only the new selection instead of
        // appending to the old tabs.
        pagerAdapter?.clearFragments()
        setupPages(chkOptionEconomicTimes.isChecked, chkOptionBusinessStandard.isChecked, chkOptionMonetConstrol.isChecked, chkOptionBloomberg.isChecked, chkOptionCNBC.isChecked, chkOptionFinancialExpres.isChecked)
        dialog.dismiss()
    }

    companion object {}
    //endregion

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_news_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
           // Home goes back, and the news_prefs item reopens the provider dialog, pre-checked with
           // the current choices.
           android.R.id.home -> onBackPressed()
            R.id.news_prefs -> showNewsProviderDialog()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()


    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning from another screen counts as a new view.
        MyFirebaseAnalytics(this).trackScreen("News Listing Screen", NewsActivity::class.java)
    }
}
