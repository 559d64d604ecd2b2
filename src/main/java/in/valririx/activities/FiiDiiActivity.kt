/*
 * Shows a two-tab pager, with an FII/DII fragment and an FII futures/options fragment, under a
 * toolbar, and picks the opening tab from the "Title" intent extra. onCreate stores that extra
 * before building the pager, because both setupViewPager and the analytics call in onResume test
 * it for "cash". An AdClass is created in onCreate and then paused, resumed and destroyed along
 * with the activity lifecycle.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import `in`.valririx.R
import `in`.valririx.adapter.ViewPagerFragmentAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.CustomTabLayout
import `in`.valririx.fragments.FiiDiiFragment
import `in`.valririx.fragments.FiiFuturesOptionsFragment
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.SetUpToolbar

class FiiDiiActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var adClass:AdClass
    // Title passed in through the intent extras; decides which tab opens first
    private var screenTitle:String? = ""
    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        MyFirebaseAnalytics(this)
            .trackScreen(if (screenTitle!!.lowercase().contains("cash")) "FII Futures Activity" else "FII DII Activity", FiiDiiActivity::class.java)
    }

    override fun onDestroy() {
        adClass.destroyAd()
        super.onDestroy()
    }


    private var started:Boolean = false

    override fun onStart() {
        super.onStart()
        started = true
        MyUtils.onActivityStart(this)

    }

    override fun onStop() {
        started = false
        super.onStop()
    }

    override fun onClick(view: View) {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow acts as back, and the item is still passed on to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the activity starts with no extras at all; a missing "Title" key leaves
        // screenTitle null, so the later !! checks throw instead.
        screenTitle = intent.extras!!.getString("Title")
        setContentView(R.layout.activity_fii_dii)

        SetUpToolbar.setUpToolbarWithTitle(this,"FII DII and Cash & FnO",true)

        initialize()
        started = true

        adClass = AdClass(this)
        adClass.showAd()

    }

    private fun initialize() {
        setupViewPager()
    }



    private fun setupViewPager() {
        val viewPager = findViewById<ViewPager>(R.id.Rs)
        val tabLayout = findViewById<CustomTabLayout>(R.id.Uk)
        val adapter =
            ViewPagerFragmentAdapter(
                supportFragmentManager
            )
        adapter.addFragment(FiiDiiFragment(), "Fii Dii Activity")
        // The cash check below relies on this tab being the second one added.
        adapter.addFragment(FiiFuturesOptionsFragment(), "Fii Futures/Options")
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)

        if (screenTitle!!.lowercase().contains("cash")){
            // Index 1 is the futures/options tab; any other title leaves the pager on its first
            // tab.
            viewPager.currentItem = 1
        }

    }
}
