/*
 * Shows four tabs, each holding a CoveringWindingFragment built with its own title and an index
 * from 0 to 3. A fragment can rename its tab later through updateTabTitle. isActive is true from
 * creation and start until stop. On destroy, every key in savedCategories is set to an empty
 * string in shared preferences.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import `in`.valririx.R
import `in`.valririx.adapter.ViewPagerFragmentAdapter
import `in`.valririx.fragments.CoveringWindingFragment
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.SetUpToolbar
import kotlinx.android.synthetic.main.activity_code_winding_buildup.*

class CoveringWindingBuildUpActivity : AppCompatActivity() {

    // Stays null until setupViewPager runs; the safe calls in updateTabTitle make earlier calls do
    // nothing.
    private var pagerAdapter: ViewPagerFragmentAdapter? = null
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private var isActive = false

    private fun initErrorHandler() {
        errorOrNoData = InternetErrorOrNoData(this)
    }

    // errorOrNoData is lateinit, so initErrorHandler must run first, or hide() throws.
    private fun setupViewPager() {
        viewPager.visibility = View.VISIBLE
        errorOrNoData.hide()

        pagerAdapter = ViewPagerFragmentAdapter(supportFragmentManager)
        val pAdapter = pagerAdapter!!
        // The index passed to each fragment equals its tab position, which is the position
        // updateTabTitle expects.
        pAdapter.addFragment(CoveringWindingFragment.newInstance("Long Build Up", 0), "Long Build Up")
        pAdapter.addFragment(CoveringWindingFragment.newInstance("Long Unwinding", 1), "Long Unwinding")
        pAdapter.addFragment(CoveringWindingFragment.newInstance("Short Build Up", 2), "Short Build Up")
        pAdapter.addFragment(CoveringWindingFragment.newInstance("Short Covering", 3), "Short Covering")
        viewPager.adapter = pAdapter

        tabLayout.setupWithViewPager(viewPager)
    }


    // notifyDataSetChanged makes the TabLayout set up with this pager read the new title, so the
    // tab label changes.
    fun updateTabTitle(strTitle: String, position: Int) {
            pagerAdapter?.setTitle(position, strTitle)
            pagerAdapter?.notifyDataSetChanged()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code_winding_buildup)

        SetUpToolbar.setUpToolbarWithTitle(this, getString(R.string.title_covering_unwinding), true)

        initErrorHandler()
        isActive = true

        setupViewPager()
    }


    private val titles = arrayListOf<String>()

    private val savedCategories = arrayListOf<String>()
    private val pendingCategories = arrayListOf<String>()


    // Each key is overwritten with "" rather than removed, so later reads get an empty string, not
    // a missing value.
    override fun onDestroy() {
        // Clear the saved value of every category
        val getSetShared = GetSetSharedPrefs(applicationContext)

        savedCategories.forEach {
            getSetShared.putString(it, "")
        }

        super.onDestroy()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        isActive = true
    }

    // Cleared before super.onStop(), so isActive is false from the start of the stop step.
    override fun onStop() {
        isActive = false
        super.onStop()
    }

}
