/*
 * Turns a loaded news feed into the home activity's news pager. Each NewsResultData becomes a
 * NewsModel whose date has been formatted by formatPublishDate. The list is stored on the
 * activity, wrapped in a new NewsFeedPagerAdapter and set on newsFeedViewPager, and then the news
 * layout is made visible. An empty feed changes nothing, so any earlier adapter and layout
 * visibility stay as they were.
 */
package `in`.valririx.activities

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import `in`.valririx.R
import `in`.valririx.adapter.NewsFeedPagerAdapter
import `in`.valririx.model.NewsModel
import `in`.valririx.model.NewsResultData

/**
 * Fills the news pager once the news feed has been loaded.
 */
internal class NewsFeedLoadedCallback(private val activity: HomeActivity) : (List<NewsResultData>) -> Unit {

    override fun invoke(newsResult: List<NewsResultData>) {
        onNewsFeedLoaded(newsResult)
    }

    fun onNewsFeedLoaded(newsResult: List<NewsResultData>) {
        if (newsResult.isNotEmpty()) {
            // Sized to the input, because each item yields exactly one model.
            val newsModelList = ArrayList<NewsModel>(newsResult.size)
            for (element in newsResult) {
                val date = activity.formatPublishDate(element.publishDate)
                // The description goes in both the second and sixth arguments, and the third is
                // always empty.
                newsModelList.add(NewsModel(
                        element.title, element.description, "", element.source,
                        element.url, element.description, element.imageUrl, date))
            }
            activity.newsModels = newsModelList
            activity.newsPagerAdapter = NewsFeedPagerAdapter(activity, activity.newsModels)
            activity.findViewById<ViewPager>(R.id.newsFeedViewPager).adapter = activity.newsPagerAdapter
            if (activity.newsModels.size > 0) {
                activity.findViewById<LinearLayout>(R.id.newsFeedLayout).visibility = View.VISIBLE
            }
        }
    }
}
