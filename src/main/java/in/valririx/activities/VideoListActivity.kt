/*
 * Shows a scrolling list of videos in one of two modes, chosen by a boolean intent extra: a paged
 * feed fetched one token at a time, or a single list fetched with the stored user's token.
 * onCreate builds the toolbar, view model, error view and RecyclerView, and the end of
 * setupRecyclerView starts the first load. Results come back through LiveData observers to
 * onVideoListLoaded or onYoutubeVideosLoaded. Each of these hides the progress wheel and then
 * either shows a retry view or appends items to the adapter. The nextPageToken, isLoading and
 * isLastPage fields are shared by the scroll listener and these callbacks, and together they
 * decide whether another page may be requested.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import `in`.valririx.R
import `in`.valririx.adapter.VideoListingAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom.PaginationListener
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.VideoModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.VideoListViewModel
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import org.jetbrains.anko.startActivity
import kotlinx.android.synthetic.main.activity_video_list.*

class VideoListActivity : AppCompatActivity() {

    private lateinit var viewModel: VideoListViewModel

    private lateinit var errorOrNoData: InternetErrorOrNoData

    private lateinit var offlineResponse: OfflineResponse

    // Set from the "youtubeVideos" extra in onCreate; it picks token-based paging or the single
    // user-token request, and it is passed on to the adapter and to the detail screen.
    private var isYoutubeVideos = false

    private lateinit var adClass: AdClass

    // Null when a request asks for the first page; a null value after a response means there are
    // no more pages.
    private var nextPageToken:String? = null

    // The PaginationListener reads both flags; isLoading is set when a page request starts and
    // cleared once its items are shown.
    private var isLoading = false
    private var isLastPage = false

    // One listener serves both the offline view and the retry view, and each routes to
    // onRetryClick.
    private val retryListener = VideoListClickListener(this)

    private lateinit var adapter:VideoListingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_list)
        val extras = intent
        // A missing intent or a missing extra both give false, which selects the non-paged mode.
        isYoutubeVideos = when (extras) {
            null -> false
            else -> extras.getBooleanExtra("youtubeVideos",false)
        }
        SetUpToolbar.setUpToolbarWithTitle(this,if(isYoutubeVideos) "Weekly Videos" else "Video Tutorials",true)

        viewModel = ViewModelProvider(this,MyViewModelFactory(null))
            .get(VideoListViewModel::class.java)

        errorOrNoData = InternetErrorOrNoData(this)

        offlineResponse = OfflineResponse(this)

        setupRecyclerView()

        adClass = AdClass(this)
        adClass.showAd()

        val appInd = MyFirebaseAppIndexing(this)
        appInd.indexPage("Trading Video Tutorials","trading-video-tutorials")
    }

    override fun onDestroy() {
        adClass.destroyAd()
        System.gc()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> onBackPressed()
            // Only marks the chosen language item as checked; no reload happens here.
            item.itemId == R.id.itemVideosAll || item.itemId == R.id.itemVideosEnglish || item.itemId == R.id.itemVideosHindi -> item.isChecked = true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(this)
            .trackScreen("Video Listing",this.javaClass)
        adClass.resumeAd()
    }

    private fun setupRecyclerView(){
        val layoutManager = LinearLayoutManager(this)
        videoRecyclerView.layoutManager = layoutManager

        // The adapter starts empty and is kept in a field so the callbacks can append to it; the
        // RecyclerView gets the scale-in wrapper instead.
        val adapter0 = VideoListingAdapter(this,ArrayList(),isYoutubeVideos)
        adapter = adapter0
        val adapter1 = ScaleInAnimationAdapter(adapter0)
        videoRecyclerView.adapter = adapter1
        adapter0.setOnVideoClickListener(object : VideoListingAdapter.OnVideoClickListener{
            override fun onVideoClick(pos: Int) {
                startActivity<VideoDetailActivity>("VideoModel" to adapter0.getItem(pos), "isYoutubeVideo" to isYoutubeVideos)
            }
        })

        // Retry calls setupRecyclerView again, so clearing first stops each retry from stacking
        // another pagination listener that would issue duplicate page requests.
        videoRecyclerView.clearOnScrollListeners()
        videoRecyclerView.addOnScrollListener(object : PaginationListener(layoutManager){
            // Setting isLoading before fetching makes isLoading() report a request in flight until
            // showYoutubeVideos clears it.
            override fun loadMoreItems() {
                isLoading = true
                fetchYoutubeVideos()
            }

            override fun isLastPage(): Boolean {
                return this@VideoListActivity.isLastPage
            }

            override fun isLoading(): Boolean {
                return this@VideoListActivity.isLoading
            }

        })
        // Loading starts only after the adapter and scroll listener exist, because the callbacks
        // append to that adapter.
        loadVideos()
    }

    private fun loadVideos(){
        val isConnected = ConnectionDetector.isNetworkAvailable(this)
        if(isConnected){
            progressWheel.visibility = View.VISIBLE
            errorOrNoData.hide()
            videoRecyclerView.visibility = View.GONE
            if(isYoutubeVideos){
                // Resetting the token makes a retry fetch the first page again.
                nextPageToken = null
                fetchYoutubeVideos()
            }
            else{
                val userDetails = UserDetails(this)
                val user = userDetails.loadUser()
                // Each call attaches another observer, with this activity as the lifecycle owner.
                viewModel.getVideoListObservable(this,user.token)
                    .observe(this,VideoListListObserver(this))
            }
        }else{
            videoRecyclerView.visibility = View.GONE
            errorOrNoData.showEmptyListWithListener(retryListener)
        }
    }

    private fun fetchYoutubeVideos(){
        // Each page request observes a fresh LiveData, and its result reaches
        // onYoutubeVideosLoaded.
        viewModel.getYoutubeVideoListObservable(nextPageToken)
            .observe(this,VideoListMapObserver(this))
    }


    private fun showVideoList(videosList:List<VideoModel>){
        videoRecyclerView.visibility = View.VISIBLE
        val arrayList = ArrayList<VideoModel>()
            arrayList.addAll(videosList)
        adapter.addItems(arrayList)
        // The non-paged list arrives in a single response, so paging is marked finished.
        isLastPage = true
        isLoading = false
    }

    private fun showYoutubeVideos(mapObj: Map<String,Any>){
        videoRecyclerView.visibility = View.VISIBLE
        val videosList = mapObj["videos"] as ArrayList<VideoModel>
        // A non-null token here means the previous page added a loading footer, and it is removed
        // so new items go before it. Trace: the first response brings token "A", so a footer is
        // added; the fetch with "A" returns a null token, so the footer is removed, items are
        // appended and no footer follows.
        if(nextPageToken != null){
            adapter.removeLoadingFooter()
        }
        adapter.addItems(videosList)
        nextPageToken = mapObj["nextPageToken"] as String?
        if(nextPageToken != null){
            adapter.addLoadingFooter()
        }
        // The next page's token, or its absence, also decides the isLastPage value that the scroll
        // listener checks.
        isLastPage = nextPageToken == null
        isLoading = false
    }

    companion object {

        /**
         * These nested classes hold the activity and forward events to its public methods.
         */
        class VideoListClickListener(private val activity: VideoListActivity) : View.OnClickListener {
            override fun onClick(v: View?) {
                this.activity.onRetryClick()
            }
        }

        class VideoListMapObserver(private val activity: VideoListActivity) : Observer<Map<String,Any>?> {
            override fun onChanged(mapObj: Map<String,Any>?) {
                activity.onYoutubeVideosLoaded(mapObj)
            }
        }

        class VideoListListObserver(private val activity: VideoListActivity) : Observer<List<VideoModel>?> {
            override fun onChanged(videosList: List<VideoModel>?) {
                activity.onVideoListLoaded(videosList)
            }
        }
    }

    fun onVideoListLoaded(videosList: List<VideoModel>?){
        progressWheel.visibility = View.GONE
        // A null list and an empty list are both treated as a failure and show the retry view.
        if(videosList.isNullOrEmpty() || videosList == null){
            videoRecyclerView.visibility = View.GONE
            errorOrNoData.showRetryWithListener(retryListener)
        }else{
            showVideoList(videosList)
        }
    }


    fun onYoutubeVideosLoaded(mapObj: Map<String,Any>?){
        progressWheel.visibility = View.GONE
        // An empty map, or a map with no "videos" entry, also counts as a failure. Failure hides
        // the whole list, even when earlier pages had loaded.
        if(mapObj.isNullOrEmpty() || mapObj == null || mapObj["videos"] == null){
            videoRecyclerView.visibility = View.GONE
            errorOrNoData.showRetryWithListener(retryListener)
        }else{
            showYoutubeVideos(mapObj)
        }
    }

    // Rebuilding starts again from an empty adapter, so items that were already loaded are dropped
    // before loading restarts.
    fun onRetryClick(){
        setupRecyclerView()
    }


}
