/*
 * Shows IPO data in a three-tab pager whose mode comes from the FlagPage intent extra. Value 1
 * builds IpoFragment tabs for upcoming, current and past IPOs. Value 2 builds IpoDetailFragment
 * tabs for the IpoModel passed as a serializable extra. onCreate must read the extras before
 * setupViewPager runs, because the pager reads flagPage, ipoModel and indexPos. An AdClass is
 * created in onCreate, then paused, resumed and destroyed along with the activity, and onResume
 * reports a screen name built from the same mode.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import `in`.valririx.R
import `in`.valririx.adapter.ViewPagerFragmentAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.fragments.IpoDetailFragment
import `in`.valririx.fragments.IpoFragment
import `in`.valririx.model.IpoModel
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.SetUpToolbar
import kotlinx.android.synthetic.main.activity_history_new.*

class IpoActivity : AppCompatActivity() {

    private lateinit var adClass: AdClass
    private var flagPage: Int = 1
    // Tab to open first; only values above 0 move the pager off its first page.
    private var indexPos: Int = 0
    private var ipoModel: IpoModel? = null

    //1 For Main Listing, 2 For Detail

    private fun setupViewPager() {
        //Setup Pager Adapter
        val viewPagerAdapter = ViewPagerFragmentAdapter(supportFragmentManager)
        if (flagPage == 1) {

            viewPagerAdapter.addFragment(IpoFragment.newInstance("Upcoming"), "Upcoming")
            viewPagerAdapter.addFragment(IpoFragment.newInstance("Active"), "Current")
            viewPagerAdapter.addFragment(IpoFragment.newInstance("Past"), "Past")

        } else {

            // Each detail tab gets the same IPO title plus a section number of 1, 2 or 3.
            viewPagerAdapter.addFragment(
                IpoDetailFragment.newInstance(ipoModel!!.title, 1), "IPO Details"
            )
            viewPagerAdapter.addFragment(
                IpoDetailFragment.newInstance(ipoModel!!.title, 2), "Subscriptions"
            )
            viewPagerAdapter.addFragment(
                IpoDetailFragment.newInstance(ipoModel!!.title, 3), "Financial Details"
            )

        }

        ipoViewPager.adapter = viewPagerAdapter

        // Linking after the adapter is set lets the tab layout build its tabs from that adapter's
        // pages.
        tlHistory.setupWithViewPager(ipoViewPager)
        if (indexPos > 0) {
            ipoViewPager.currentItem = indexPos
        }
        // With only three pages, a limit of 3 keeps every tab fragment loaded while the user
        // swipes.
        ipoViewPager.offscreenPageLimit = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_new)
        SetUpToolbar.setUpToolbarWithTitle(this, getString(R.string.title_ipo), true)

        // A missing extras Bundle makes this !! throw, outside the try below.
        flagPage = intent.extras!!.getInt("FlagPage")

        try {

            if (flagPage == 2) {

                ipoModel = intent.extras!!.getSerializable("IpoModel") as IpoModel?
                ipoModel?.apply {

                    // Replaces the generic IPO toolbar title with this IPO's title, trimmed of any
                    // leading and trailing characters at or below a space.
                    SetUpToolbar.setUpToolbarWithTitle(this@IpoActivity, title.trim { it <= ' ' }, true)
                }
            }

            // getInt gives 0 when IndexPos is absent, which leaves the first tab selected.
            indexPos = intent.extras!!.getInt("IndexPos")
        } catch (e: Exception) {
            // Ignore bad extras
        }


        setupViewPager()
        adClass = AdClass(this)
        adClass.showAd()
        // Only the listing mode is registered with app indexing.
        if (flagPage == 1) {

            MyFirebaseAppIndexing(this).indexPageNow("IPO", "ipo-listing")
        }
    }

    override fun onDestroy() {
        adClass.destroyAd()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // The toolbar's Up arrow acts like Back, and the call still falls through to super.
            android.R.id.home -> {

                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        // The screen name follows the mode, and in detail mode it includes the IPO title.
        val page = if (flagPage == 1) {

            "IPO Listing Page"
        } else {

            "IPO Detail - ${ipoModel!!.title}"
        }

        MyFirebaseAnalytics(this)
            .trackScreen(page, IpoActivity::class.java)
    }


}
