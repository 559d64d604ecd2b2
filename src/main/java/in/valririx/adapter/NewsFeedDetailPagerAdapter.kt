/*
 * Builds one full-article page per NewsModel for a ViewPager, with image, title, time, long
 * description, an optional read-more link and an overflow menu. instantiateItem inflates and fills
 * each page, then wires its clicks to companion functions. Those functions receive the adapter
 * explicitly and reach its private activity and shared dialogMsg. Sharing runs asynchronously in
 * steps: Glide loads the logo, a one-second timer elapses, and then the page header is captured as
 * a bitmap and handed with a text body to MyUtils.shareBitmap.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.makeramen.roundedimageview.RoundedImageView
import `in`.valririx.R
import `in`.valririx.activities.ContactUsActivity
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.NewsModel
import `in`.valririx.utils.MyUtils

class NewsFeedDetailPagerAdapter(private val activity: Activity, private val newsList : List<NewsModel>): PagerAdapter() {

    /**
     * One DialogMsg serves every page; the share flow shows its loading dialog and then passes the
     * same instance to shareBitmap.
     */
    private val dialogMsg = DialogMsg(activity)

    override fun isViewFromObject(view: View, any: Any): Boolean {
        // instantiateItem returns the inflated page itself as the key, so identity comparison is
        // enough to match a view to its key.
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

        val inflater = LayoutInflater.from(activity)
        val layout = inflater.inflate(R.layout.wizards_page, collection, false)

        val wizardPage = layout as ViewGroup
        Log.e("NewsFeedDetailsAdap", "instantiateItem: " + newsModel.newsImage )
        // The image view is shown and loaded only when newsImage is non-empty; otherwise it is set
        // to GONE so the layout collapses around it.
        if(newsModel.newsImage != ""){
            wizardPage.findViewById<RoundedImageView>(R.id.imgNews).visibility = View.VISIBLE
            Glide.with(activity).load(newsModel.newsImage).into(wizardPage.findViewById<RoundedImageView>(R.id.imgNews))
        }else{
            wizardPage.findViewById<RoundedImageView>(R.id.imgNews).visibility = View.GONE
        }

        wizardPage.findViewById<TextView>(R.id.txtNewsTitle).text = newsModel.newsTitle.trim()
        wizardPage.findViewById<TextView>(R.id.txtNewsTime).text = newsModel.newsDateAgo.trim()
        wizardPage.findViewById<TextView>(R.id.txtNewsDesc).text = newsModel.newsLongDesc.trim()
        Log.d("NewsUrlWeb", "" + newsModel.newsUrl)
        // Read more appears only for two author names, matched ignoring case, and only when the
        // trimmed URL is longer than five characters; for example, a three-character URL hides it.
        wizardPage.findViewById<TextView>(R.id.txtReadMore).visibility =
            if((newsModel.newsAuthor.equals("Business Standard", true) ||
                newsModel.newsAuthor.equals("Money Control", true)) && newsModel.newsUrl.trim().length > 5 ) {
                View.VISIBLE
            }else{
                View.GONE
            }

        // Each listener captures this page's layout and model, so the popup and link act on the
        // page that was tapped and not on the current position.
        wizardPage.findViewById<ImageView>(R.id.imgMore).setOnClickListener {
            onMoreClick(this, wizardPage, newsModel, it)
        }

        wizardPage.findViewById<TextView>(R.id.txtReadMore).setOnClickListener{
            openNewsUrl(newsModel, this, it)
        }

        // ViewPager expects instantiateItem to add the page to the container itself before
        // returning its key.
        collection.addView(wizardPage)

        return wizardPage
    }

    /**
     * The popup is anchored to the tapped view and hides the save entry of the support menu; the
     * page layout is passed through so the share action can find imgLogo and relHeader within this
     * page.
     */
    private fun showPopUpMenu(view: View, layout: ViewGroup, newsModel: NewsModel) {

        val popupMenu = PopupMenu(activity, view)
        popupMenu.menuInflater.inflate(R.menu.menu_support, popupMenu.menu)
        popupMenu.menu.findItem(R.id.menu_save_bitmap_chart).isVisible = false
        popupMenu.setOnMenuItemClickListener { item -> onPopupMenuItemSelected(this, layout, newsModel, item) }
        popupMenu.show()
    }

    companion object {

        fun onMoreClick(adapter: NewsFeedDetailPagerAdapter, layout: ViewGroup, newsModel: NewsModel, view: View){
            adapter.showPopUpMenu(view, layout, newsModel)
        }

        fun openNewsUrl(newsModel: NewsModel, adapter: NewsFeedDetailPagerAdapter, it: View?) {
            // URLs containing this host substring go straight to an ACTION_VIEW intent, and any
            // exception, such as no app being able to handle it, becomes a toast; all other URLs
            // go through MyUtils.openUrl.
            if(newsModel.newsUrl.contains("bloombergquint.com") ){
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data = Uri.parse(newsModel.newsUrl)
                try {
                    adapter.activity.startActivity(browserIntent)
                }catch (ex : Exception){
                    Toast.makeText(adapter.activity, "Browser not found", Toast.LENGTH_SHORT).show()
                }
            }else{
                MyUtils.openUrl(adapter.activity, newsModel.newsUrl)
            }
        }

        /**
         * Always returns true, so the menu click counts as handled whether or not the id matched
         * either branch.
         */
        fun onPopupMenuItemSelected(adapter: NewsFeedDetailPagerAdapter, it: View, newsModel: NewsModel, item: MenuItem): Boolean {
            val id = item.itemId
            if(id == R.id.menu_share_bitmap_chart){
                adapter.dialogMsg.showLoadingDialog()
                // The logo is made visible before capture so that it appears inside the shared
                // header bitmap.
                it.findViewById<ImageView>(R.id.imgLogo).visibility = View.VISIBLE
                val logoIconDrawable = Glide.with(adapter.activity).load(R.drawable.nt_logo_full)
                // The logo is requested at 250x77 pixels, and all remaining share work runs only
                // after Glide delivers the drawable.
                logoIconDrawable.override(250, 77).into(object : SimpleTarget<GlideDrawable>() {
                    override fun onResourceReady(resource: GlideDrawable, glideAnimation: GlideAnimation<in GlideDrawable>) {
                        it.findViewById<ImageView>(R.id.imgLogo).setImageDrawable(resource)
                        val myUtils = MyUtils()

                        // Captures and shares the header after a one-second delay
                        object : CountDownTimer(1000, 1000) {
                            // The tick interval equals the total time, so the timer serves purely
                            // as a one-second delay before onFinish.
                            override fun onTick(timeInt: Long) {}

                            override fun onFinish() {
                                try {

                                    // The header is looked up in this page's layout and rendered
                                    // to a bitmap; the text body is then built around it.
                                    val wizardPage = it.findViewById<RelativeLayout>(R.id.relHeader)
                                    val bitmap = myUtils.viewToBitmap(wizardPage)

                                    val title = newsModel.newsTitle
                                    // Long descriptions are cut to their first 80 characters; for
                                    // example, 120 characters become 80 plus "..." for 83 in
                                    // total, while a short description is kept whole but still
                                    // gets "...".
                                    val desc = if(newsModel.newsDesc.length > 80)
                                        newsModel.newsDesc.substring(0, 80)  else newsModel.newsDesc
                                    val desc100 = desc + "..."
                                    // Despite its name, time holds the author name, which becomes
                                    // the third line of the shared text.
                                    val time = newsModel.newsAuthor
                                    val url = newsModel.newsUrl

                                    val shareBodyText = "$title\n" +
                                            "$desc100\n" +
                                            "$time\n\n" +
                                            "Read more : $url\n\n" +
                                            "Stay up to date with all the latest stock market insights and details. Download the app now:\n" +
                                            "https://play.google.com/store/apps/details?id=com.example.marketnews"

                                    myUtils.shareBitmap(adapter.activity, bitmap, shareBodyText,
                                        it.findViewById<ImageView>(R.id.imgLogo), adapter.dialogMsg)
                                } catch (th: Throwable) {
                                    // Any failure during capture or sharing is only logged, so the
                                    // timer callback does not propagate it.
                                    Log.e("NewsFeedDetailAdapter", "onFinish exce: ${th.localizedMessage}")
                                }

                            }
                        }.start()
                    }
                })

            }else if(id == R.id.menu_contact_us_main){

                // The whole model is sent under the key "NewsModel", which requires NewsModel to
                // be Serializable or Parcelable for putExtra to accept it.
                val intent = Intent(adapter.activity, ContactUsActivity::class.java)
                intent.putExtra("NewsModel", newsModel)
                adapter.activity.startActivity(intent)
            }
            return true
        }

    }

}
