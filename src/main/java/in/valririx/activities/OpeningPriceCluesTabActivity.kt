package `in`.valririx.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import `in`.valririx.R
import `in`.valririx.adapter.ViewPagerFragmentAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.fragments.OpeningPriceCluesFragment
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.SetUpToolbar
import kotlinx.android.synthetic.main.activity_opening_price_clues_tab.*

/**
 * Opening-price clues as two tabs: "comingFrom" 1 shows open = low and open = high, 2 shows gap
 * up and gap down.
 */
class OpeningPriceCluesTabActivity : AppCompatActivity() {

    private lateinit var adClass: AdClass
    private var comingFrom = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_opening_price_clues_tab)
        comingFrom = intent.getIntExtra("comingFrom", 1)
        val title = getString(if (comingFrom == 2) R.string.title_gap_up_down else R.string.title_opening_clues)
        SetUpToolbar.setUpToolbarWithTitle(this, title, true)

        val adapter = ViewPagerFragmentAdapter(supportFragmentManager)
        if (comingFrom == 2) {
            adapter.addFragment(OpeningPriceCluesFragment.newInstance(OpeningPriceCluesFragment.TYPE_GAP_UP), "Gap Up")
            adapter.addFragment(OpeningPriceCluesFragment.newInstance(OpeningPriceCluesFragment.TYPE_GAP_DOWN), "Gap Down")
        } else {
            adapter.addFragment(OpeningPriceCluesFragment.newInstance(OpeningPriceCluesFragment.TYPE_OPEN_LOW), "Open = Low")
            adapter.addFragment(OpeningPriceCluesFragment.newInstance(OpeningPriceCluesFragment.TYPE_OPEN_HIGH), "Open = High")
        }
        cluesViewPager.adapter = adapter
        cluesTabLayout.setupWithViewPager(cluesViewPager)

        adClass = AdClass(this)
        adClass.showAd()
        MyFirebaseAppIndexing(this).indexPageNow(
            title, if (comingFrom == 2) "gap-ups-gap-downs" else "opening-price-clues"
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        MyFirebaseAnalytics(this).trackScreen(
            if (comingFrom == 2) "Gap Up Gap Down" else "Opening Price Clues",
            OpeningPriceCluesTabActivity::class.java
        )
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onDestroy() {
        adClass.destroyAd()
        super.onDestroy()
    }
}
