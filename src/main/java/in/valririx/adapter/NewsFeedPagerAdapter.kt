/*
 * Builds compact news cards for a ViewPager, one per NewsModel, showing title, short description,
 * time, a "By" author line and an optional image with a placeholder. Tapping a card goes through
 * the companion onItemClick, which opens NewsDetailActivity with the full list and the tapped
 * position. The adapter only fills and wires views and keeps no state beyond the list it was
 * given.
 */
package `in`.valririx.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import `in`.valririx.R
import `in`.valririx.activities.NewsDetailActivity
import `in`.valririx.model.NewsModel

class NewsFeedPagerAdapter(private val context: Context, private val newsList : List<NewsModel>): PagerAdapter() {

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return (view == any)
    }

    override fun getCount(): Int {
        return newsList.size
    }

    // Forces pages to be recreated when the data set changes
    override fun getItemPosition(any: Any): Int {
        return POSITION_NONE
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return newsList[position].newsTitle
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {

        val newsModel = newsList[position]

        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.news_feed_item, collection, false)

        val wizardPage = layout as ViewGroup

        wizardPage.findViewById<TextView>(R.id.txtNewsTitle).text = newsModel.newsTitle.trim()
        wizardPage.findViewById<TextView>(R.id.txtNewsDesc).text = newsModel.newsDesc.trim()
        wizardPage.findViewById<TextView>(R.id.txtNewsTime).text = newsModel.newsDateAgo.trim()
        wizardPage.findViewById<TextView>(R.id.txtNewsAuthor).text = "By "+newsModel.newsAuthor

        // clipToOutline makes the image clip to its view outline, such as a rounded background
        // shape.
        wizardPage.findViewById<ImageView>(R.id.imgNews).clipToOutline = true

        // The image is shown only when the trimmed URL is longer than five characters; for
        // example, a blank or four-character value hides it. The placeholder shows while Glide
        // loads.
        if(newsModel.newsImage.trim().length > 5){
            wizardPage.findViewById<ImageView>(R.id.imgNews).visibility = View.VISIBLE
            Log.d("NewsImage", "" + newsModel.newsImage)
            Glide.with(context).load(newsModel.newsImage).placeholder(R.drawable.news_banner_test_image).into(wizardPage.findViewById<ImageView>(R.id.imgNews))
        }else{
            wizardPage.findViewById<ImageView>(R.id.imgNews).visibility = View.GONE
        }

        // The listener captures this card's position, so the detail screen opens on the card that
        // was tapped.
        wizardPage.findViewById<LinearLayout>(R.id.linNewsItem).setOnClickListener {
            onItemClick(this, position, it)
        }
        collection.addView(wizardPage)

        return wizardPage
    }

    companion object {
        fun onItemClick(adapter: NewsFeedPagerAdapter, position: Int, view: View) {

            // Passing the whole list along with the index lets the detail pager start at the same
            // item and still page through the rest.
            adapter.context.startActivity(NewsDetailActivity.newIntent(adapter.context, adapter.newsList, position))

        }

    }


}
