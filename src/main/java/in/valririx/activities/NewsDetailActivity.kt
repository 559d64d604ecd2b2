/*
 * Shows a list of news items as a swipeable pager that opens at a chosen item. The list, start
 * position and a single-item flag come from intent extras written by newIntent. The toolbar title
 * follows the author of the visible item. An ad is created in onCreate and paused, resumed and
 * destroyed along with the activity lifecycle.
 */
package `in`.valririx.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import `in`.valririx.R
import `in`.valririx.adapter.NewsFeedDetailPagerAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.NewsModel
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.SetUpToolbar

class NewsDetailActivity : AppCompatActivity() {

    private var position = 0
    private var newsList: List<NewsModel> = ArrayList()
    private lateinit var dialogMsg: DialogMsg
    private var showOnlyOneItem = false
    private lateinit var adClass : AdClass

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)

        try {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        } catch (e1: Exception) {
        }

        SetUpToolbar.setUpToolbarWithTitle(this, getString(R.string.title_news), true)

        // The extra keys must match those written in newIntent; a missing extra falls back to 0,
        // an empty list or false.
        position = intent?.getIntExtra("News_Position", 0) ?: 0
        newsList = intent?.getParcelableArrayListExtra<NewsModel>("News_List")?: ArrayList()
        showOnlyOneItem = intent?.getBooleanExtra("News_Show_Only_One_Item", false)?: false
        // In single-item mode the start index is forced to the first entry.
        if (showOnlyOneItem)
            position = 0

        dialogMsg = DialogMsg(this)

        // An empty list closes the screen without building the pager; finish() does not return
        // early, so the button and ad setup below still run.
        if (newsList.isEmpty()) {
            finish()
        } else {
            setupPager()
        }


        val whatsAppShareBtn = findViewById<TextView>(R.id.btnWhatsappShare)
        whatsAppShareBtn.visibility = View.VISIBLE

        // Tapping the button opens the news tab screen as a new activity.
        whatsAppShareBtn.setOnClickListener { startActivity(Intent(this, NewsActivity::class.java)) }


        adClass = AdClass(this)
        adClass.showAd()
    }

    /**
     * Needs position to be a valid index into newsList, since the first title is read from it
     * directly.
     */
    private fun setupPager() {

        SetUpToolbar.setUpToolbarWithTitle(this, newsList[position].newsAuthor, true)

        Log.i("newsDes",newsList.toString())

        val pagerAdapter = NewsFeedDetailPagerAdapter(this, newsList)
        var ttViewPagerNews : ViewPager = findViewById(R.id.viewPagerNews)

        ttViewPagerNews.adapter = pagerAdapter
        // Keeps every article page loaded, so swiping between items never rebuilds a page.
        ttViewPagerNews.offscreenPageLimit = pagerAdapter.count
        // Passing false jumps straight to the start item without animating through the pages
        // before it.
        ttViewPagerNews.setCurrentItem(position, false)
        ttViewPagerNews.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
            // Here position is the newly selected page, which shadows the field, so the title
            // tracks swipes.
            override fun onPageSelected(position: Int) {
                var ttProfileTabs : Toolbar = findViewById(R.id.toolbar)
                ttProfileTabs.title = newsList[position].newsAuthor
            }
        })


    }


    override fun onDestroy() {

        // The ad is released before super.onDestroy(), while the activity is still valid.
        adClass.destroyAd()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> onBackPressed()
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
        MyFirebaseAnalytics(this).trackScreen("News Detail - Slider", NewsDetailActivity::class.java)
    }

    companion object
    {
        // Packs the arguments under the keys onCreate reads. The list is copied into an ArrayList
        // because the parcelable-list extra requires one.
        fun newIntent(context: Context, listNews: List<NewsModel>, position: Int, showOnlyOneItem: Boolean = false): Intent
        {
            val intent = Intent(context, NewsDetailActivity::class.java)
            intent.putParcelableArrayListExtra("News_List", ArrayList(listNews))
            intent.putExtra("News_Position", position)
            intent.putExtra("News_Show_Only_One_Item", showOnlyOneItem)

            return intent
        }
    }
}
