/*
 * Shows a list of news items in a RecyclerView inside NewsActivity, built from the news data held
 * by HomeViewModel. onCreateView inflates the layout and gets the view model. onResume reads the
 * URL and Title arguments; on the first run, fetchNews observes newsDataList, maps each entry to a
 * NewsModel with a reformatted date, and fills the adapter only when the first item's author
 * equals the title. fillAdapter builds distinctNews, which the adapter callbacks and the popup
 * menu index by position. The share action shows a logo on the row, waits a second, then shares a
 * bitmap of the row with text.
 */
package `in`.valririx.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.pnikosis.materialishprogress.ProgressWheel

import `in`.valririx.MyExceptionHandler
import `in`.valririx.R
import `in`.valririx.activities.ContactUsActivity
import `in`.valririx.activities.NewsActivity
import `in`.valririx.activities.NewsDetailActivity
import `in`.valririx.adapter.NewsListAdapter
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.showProgress
import `in`.valririx.model.NewsModel
import `in`.valririx.model.NewsResultData
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.MyUtils
import `in`.valririx.viewmodels.HomeViewModel
import `in`.valririx.viewmodels.MyViewModelFactory

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Also a CoroutineScope whose lifetime is tied to job, so any coroutine started in this scope
 * stops when the fragment is destroyed.
 */
class NewsListFragment : Fragment(),View.OnClickListener,CoroutineScope {

    /**
     * Emptied by clearViewCache when the view is destroyed.
     */
    var viewCache = mutableMapOf<Any?,Any?>()

    private lateinit var rootView : View
    lateinit private var activity : Activity
    private var adapter: NewsListAdapter?=null
    private lateinit var dialogMsg : DialogMsg

    /**
     * The list the adapter shows; adapter positions from clicks index into this list, not into
     * allNews.
     */
    private var distinctNews = ArrayList<NewsModel>()
    private val job = Job()
    private lateinit var viewModel: HomeViewModel

    companion object {

        private const val ITEM_TAG = "item"
        private const val TITLE_TAG = "title"
        private const val LINK_TAG = "link"
        private const val PUB_DATE_TAG = "pubDate"
        private const val DESCRIPTION_TAG = "description"
        private const val IMAGE_TAG = "image"
        private const val CONTENT_ENCODED_TAG = "content:encoded"
        private const val ATOM_AUTHOR_TAG = "atom:author"
        private const val ATOM_NAME_TAG = "atom:name"
        private const val ARTICLE_BODY_TAG = "articleBody"

        fun getContentEncodedTagValue() = CONTENT_ENCODED_TAG
        fun getTitleTagValue() = TITLE_TAG
        fun getItemTagValue() = ITEM_TAG
        fun getLinkTagValue() = LINK_TAG
        fun getPubDateTagValue() = PUB_DATE_TAG
        fun getDescriptionTagValue() = DESCRIPTION_TAG
        fun getImageTagValue() = IMAGE_TAG
        fun getArticleBodyTagValue() = ARTICLE_BODY_TAG

        /**
         * Puts the feed address under "URL" and the expected author under "Title"; onResume reads
         * these keys back, so the key strings must stay in step.
         */
        fun newInstance(url : String, titleTag: String): Fragment {

            val mFragment = NewsListFragment()
            val mBundle = Bundle()
            mBundle.putString("URL",url)
            mBundle.putString("Title",titleTag)
            mFragment.arguments = mBundle
            return mFragment

        }

    }
    /**
     * Runs on the main thread, under job, and passes uncaught coroutine errors to the shared
     * handler.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job+ MyExceptionHandler.exceptionHandler

    private var url : String? = ""
    private var titleTag : String? = ""
    private var allNews = ArrayList<NewsModel>()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException unless the host is a NewsActivity.
        activity=context as NewsActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView=inflater.inflate(R.layout.fragment_list_news,container,false)
        rootView.setOnClickListener(this)
        setupRecyclerView(rootView)
        // The view model must exist before onResume, because fetchNews observes it and onResume
        // always runs after onCreateView.
        viewModel = ViewModelProvider(this, MyViewModelFactory(null)).get(
            HomeViewModel::class.java)
        viewModel.getNewsData(viewLifecycleOwner)
        return rootView
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
    override fun onResume() {
        super.onResume()
        url = requireArguments().getString("URL")
        titleTag = requireArguments().getString("Title")
        dialogMsg= DialogMsg(activity)
        // A null adapter means the list was never filled, so data is fetched. Otherwise the list
        // is only refilled when the RecyclerView has no adapter, which is the case for a freshly
        // created view.
        if (adapter==null){
            fetchNews()
        }else{
            if (allNews.size>0) {
                if (rootView.findViewById<RecyclerView>(R.id.recyclerNews).adapter==null)
                fillAdapter()
            }
        }
    }
    private fun fetchNews() {
        // With no network, the spinner is hidden and a toast is shown; nothing is observed, so a
        // later onResume with a null adapter tries again.
        if (ConnectionDetector.isNetworkAvailable(activity)) {
            rootView.findViewById<ProgressWheel>(R.id.progressNews).visibility = View.VISIBLE
            // Observed with the fragment as owner, so updates can keep arriving for as long as the
            // fragment lives. An empty list leaves the views as they are.
            viewModel.newsDataList.observe(this, Observer {
                if (it.isNotEmpty()){
                    val news = it.map {
                        val dateStr = formatDate(it.publishDate)
                        NewsModel(newsTitle = it.title,newsDesc = it.description,newsAuthor = it.source,newsUrl = it.url,newsLongDesc = it.description,newsImage = it.imageUrl,newsDate = dateStr)
                    }
                    allNews = news as ArrayList<NewsModel>
                    // Only the first item's author is compared with the Title argument; on a
                    // match, the whole mapped list is shown.
                    if (titleTag == allNews[0].newsAuthor) {
                        fillAdapter()
                    }else {
                        rootView.findViewById<TextView>(R.id.txtNoNews).visibility = View.VISIBLE
                        rootView.findViewById<ProgressWheel>(R.id.progressNews).visibility = View.GONE
                    }
                }
            })
        } else {
            rootView.findViewById<ProgressWheel>(R.id.progressNews).visibility = View.GONE
            Toast.makeText(activity, getString(R.string.cin_need_internet),Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Reformats a timestamp, so text with hour 14 and minute 07 becomes "2:07" with the locale's
     * PM marker, day first. parse throws ParseException if the text does not start with the input
     * pattern; text after the seconds is ignored.
     */
    private fun formatDate(dateTxt : String):String{
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale("IN"))
        val outputDate = SimpleDateFormat("dd-MM-yyyy h:mm a", Locale("IN")).format(inputFormat.parse(dateTxt))
        return outputDate
    }
    /**
     * Exceptions are only logged, so a failure leaves the spinner and the old adapter in place.
     */
    private fun fillAdapter() {
       try {
            if (!activity.isFinishing) {
                rootView.findViewById<ProgressWheel>(R.id.progressNews).visibility = View.GONE
                distinctNews.clear()
                // A copy, so removing blank descriptions below or clearing on a later fill leaves
                // allNews whole.
                distinctNews = ArrayList(allNews)

                // When the first item has an image, items whose description was already seen are
                // dropped, keeping the first of each. HashSet.add returns false for a repeat, so
                // descriptions "a","a","","b" become "a","","b"; the blank filter below then
                // leaves "a","b".
                if (distinctNews.size > 0 && allNews[0].newsImage != "") {
                    val seen = HashSet<String>()
                    distinctNews = allNews.filter { seen.add(it.newsDesc) } as ArrayList<NewsModel>

                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    distinctNews.removeIf {
                        it.newsDesc==""
                    }
                }else{
                    // walk backwards so removals do not shift the indices still to be checked
                    for (i in distinctNews.indices.reversed()){
                        if (distinctNews[i].newsDesc==""){
                            distinctNews.removeAt(i)
                        }
                    }
                }


                // Both callbacks ignore negative positions, which RecyclerView reports for a row
                // that is no longer bound.
                adapter = NewsListAdapter(activity, distinctNews, object: NewsListAdapter.OnNewsClickListener{
                    override fun onNewsClick(position: Int,url:String) {
                        if (position>=0) {
                            openNewsDetail(position)
                        }
                    }
                }, object : NewsListAdapter.OnMoreClickListener {
                    override fun onMoreClick(
                        position: Int,
                        view: View,
                        imgNiftyLogo: ImageView,
                        linItem: LinearLayout
                    ) {
                        if (position>=0) {
                            val newsModel = distinctNews[position]
                            showPopUpMenu(view, newsModel, imgNiftyLogo, linItem, position)
                        }
                    }

                })
                rootView.findViewById<RecyclerView>(R.id.recyclerNews).adapter = adapter
            }
        }catch (e : Exception){
            Log.d("MemoryExc_News",""+e)
        }

    }

    override fun onClick(view: View) {

    }
    /**
     * Passes only the items whose title matches the selected one, together with the position in
     * distinctNews.
     */
    private fun openNewsDetail(position: Int) {
        val selNewsModel = distinctNews[position]
        val filteredNewsList = distinctNews.filter {
            (it.newsTitle == selNewsModel.newsTitle)
        }
        val newList = ArrayList<NewsModel>(filteredNewsList)
        val intent = NewsDetailActivity.newIntent(activity,newList,position,true)
        startActivity(intent)
    }
    private fun setupRecyclerView(rootView: View) {
        // Sets rootView again, so this helper also works when called with a view other than the
        // one onCreateView stored.
        this.rootView= rootView
        this.rootView.findViewById<RecyclerView>(R.id.recyclerNews).layoutManager = LinearLayoutManager(this.activity)

    }


    private fun showPopUpMenu(
        view: View, newsModel: NewsModel,
        imgNiftyLogo: ImageView,
        linItem: LinearLayout, position: Int
    ) {


        // The menu is anchored to the tapped view, and each selection is sent to
        // onPopUpMenuItemSelected with the row's position and views.
        val popUpMenu = PopupMenu(activity, view)
        popUpMenu.menuInflater.inflate(R.menu.news_menu, popUpMenu.menu)
        popUpMenu.setOnMenuItemClickListener { item ->
            onPopUpMenuItemSelected(
                position, linItem, imgNiftyLogo, newsModel, item
            )
        }
        popUpMenu.show()
    }


    /**
     * Returns true for every item, so each click counts as handled.
     */
    fun onPopUpMenuItemSelected(position: Int,linItem: LinearLayout, imgNiftyLogo: ImageView,newsModel: NewsModel, item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.mnNewsContactUs -> {
                val mIntent = Intent(activity, ContactUsActivity::class.java)
                mIntent.putExtra("NewsModel",newsModel)
                startActivity(mIntent)
            }
            R.id.mnNewsDetail -> {
                openNewsDetail(position)
            }
            R.id.mnNewsShare -> {
                // The progress dialog is shown here; closing it is left to MyUtils.shareBitmap,
                // which receives dialogMsg.
                dialogMsg.showProgress()
                linItem.isDrawingCacheEnabled = true
                imgNiftyLogo.visibility = View.VISIBLE
                // Loads the share logo at 250 by 77 pixels; all later steps run only once it is
                // ready.
                Glide.with(activity).load(R.drawable.ic_share_logo).override(250,77)
                    .into(object : SimpleTarget<GlideDrawable>(){
                        override fun onResourceReady(
                            resource: GlideDrawable,
                            glideAnimation: GlideAnimation<in GlideDrawable>
                        ) {
                            imgNiftyLogo.setImageDrawable(resource)
                            val myUtils = MyUtils()
                            // The flag makes the adapter draw the logo on this row when it
                            // rebinds.
                            distinctNews[position].showNiftyLogo=true
                            adapter!!.notifyItemChanged(position)
                            // give the list row time to redraw with the logo before capturing it
                            object : CountDownTimer(1000, 1000){
                                override fun onTick(millisUntilFinished: Long) {
                                }

                                override fun onFinish() {
                                    try {
                                        var bitmap =  myUtils.viewToBitmap(linItem)
                                        // Keeps at most 80 characters of the description and
                                        // always adds "...": 100 characters become the first 80
                                        // plus "...", and 50 characters become all 50 plus "...".
                                        val newsDesc = if (newsModel.newsDesc.length>80) newsModel.newsDesc.substring(0,80) else newsModel.newsDesc
                                        val newText = "$newsDesc..."
                                        val shareText = newsModel.newsTitle + "\n" + newText + "\n" +
                                                newsModel.newsAuthor + "\n\nRead more : " + newsModel.newsUrl +
                                                "\n\nStay up to date with all the latest stock market insights and details. Download the app now:\n" +
                                                "https://play.google.com/store/apps/details?id=YOUR_APP_ID"
                                        myUtils.shareBitmap(activity,bitmap,shareText,imgNiftyLogo,dialogMsg)
                                        // Clears the flag and rebinds the row so the logo leaves
                                        // the list after the capture.
                                        distinctNews[position].showNiftyLogo=false
                                        adapter!!.notifyItemChanged(position)
                                    }catch ( e : Throwable){
                                        Log.e("NEWS_FRAGMENT","onFinish exce: ${e.localizedMessage}")
                                    }

                                }
                            }.start()
                        }

                    })

            }
        }
        return true
    }
    fun clearViewCache(){
        viewCache.clear()
    }
}
