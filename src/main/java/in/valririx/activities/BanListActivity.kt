/*
 * Shows a ban list in a RecyclerView. It loads the data through BanListViewModel when the network
 * is available, and from the cached string in OfflineResponse when it is not. Each successful load
 * keeps the whole response in originalJson. Later views are rebuilt from that JSON by
 * BanListItem.getBanListActivityData using the current listType, so switching tabs, flipping order
 * and searching never fetch again. A debounced toolbar search field filters the same JSON, and the
 * search menu item shows only once data is present. onCreate must create viewModel,
 * offlineResponse and errorOrNoData before initViews, because initViews starts loadData.
 */
package `in`.valririx.activities

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.widget.RxTextView
import com.pnikosis.materialishprogress.ProgressWheel

import `in`.valririx.R
import `in`.valririx.adapter.BanListAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom.CustomFont
import `in`.valririx.custom_views.MyEditTextRegular
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.BanListItem
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar
import `in`.valririx.viewmodels.BanListViewModel
import `in`.valririx.viewmodels.MyViewModelFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter

import org.json.JSONObject

import java.util.concurrent.TimeUnit

/**
 * Acts as the click listener for the three header tabs and tells them apart by view id in onClick.
 */
class BanListActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Gates view and adapter updates in handleResponse. It is set in onCreate and onStart and
     * cleared in onStop.
     */
    private var isStarted = false
    private lateinit var viewModel: BanListViewModel

    private lateinit var adapter: BanListAdapter
    /**
     * Starts empty, so the adapter built in initViews has a list before any load finishes. Each
     * load replaces it.
     */
    private var banListItems: List<Any> = ArrayList()
    /**
     * Stays null until a load parses successfully. showSearchBar and selectTab return early while
     * it is null, and the load helpers reached through selectTab rely on that check for their !!.
     */
    private var originalJson : JSONObject? = null
    private val retryListener = View.OnClickListener { view -> retryOnClick(view) }
    private var refreshItem: MenuItem? = null
    private var searchItem: MenuItem? = null
    /**
     * Every rebuild of the list reads this value, so a reload or search keeps the view the user
     * picked. The default 5 matches the current-mwpl entry in the table below.
     */
    private var listType = 5

    private lateinit var adClass: AdClass
    private lateinit var offlineResponse: OfflineResponse
    private lateinit var errorOrNoData: InternetErrorOrNoData

    private val disposables = CompositeDisposable()
    // [mwpl(symbol)=1, mwpl(symbol)=2, mwpl(previous)=3, mwpl(previous)=4, mwpl(current)=5, mwpl(current)=6]


    private fun showImageHighlight(highlightedImage : ImageView,
                                   normalImage1 : ImageView, normalImage2 : ImageView) {
        // GONE rather than INVISIBLE, so the hidden header images take no space and only the
        // highlighted one shows.
        normalImage1.visibility = View.GONE
        normalImage2.visibility = View.GONE
        highlightedImage.visibility = View.VISIBLE
    }

    private fun highlightTextTab(highlightedTab : TextView,
                                 normalTab1 : TextView, normalTab2 : TextView) {

        // selectTab reads isSelected later to tell a first tap on a tab from a repeat tap.
        val typefaceSelected1 = CustomFont.loadRubikMedium(assets)
        highlightedTab.typeface = typefaceSelected1
        highlightedTab.isSelected = true

        val typefaceNormal = CustomFont.loadRubikRegular2(assets)
        normalTab1.typeface = typefaceNormal
        normalTab1.isSelected = false

        normalTab2.typeface = CustomFont.loadRubikRegular2(assets)
        normalTab2.isSelected = false

    }

    private fun showSearchBar() {
        if(originalJson == null) {
            return
        }
        findViewById<MyEditTextRegular>(R.id.searchEditText).visibility = View.VISIBLE
        // Scales X from 0 to full width with the pivot at the right edge, so the field grows
        // leftward over 500 ms while its height stays fixed.
        val anim: Animation = ScaleAnimation(0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 1f,  // pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f
        ) // pivot point of Y scaling
        anim.duration = 500
        findViewById<MyEditTextRegular>(R.id.searchEditText).startAnimation(anim)
        findViewById<MyEditTextRegular>(R.id.searchEditText).requestFocus()
        // Hidden while the bar is open. clearSearch shows it again.
        searchItem?.isVisible = false
        showKeyboard()
    }

    private fun showKeyboard() {
        val inputMethodManager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(findViewById<MyEditTextRegular>(R.id.searchEditText),InputMethodManager.SHOW_IMPLICIT)
    }

    private fun loadCurrentMwpl(isReloading : Boolean) {
        // A first tap on the tab gives type 5 and a repeat tap gives 6.
        listType = if(isReloading) 6 else 5
        val items = BanListItem.getBanListActivityData(originalJson!!, listType)
        adapter.setItems(items)
    }

    private fun loadSymbolMwpl(isReloading : Boolean) {
        listType = if(isReloading) 2 else 1
        val items = BanListItem.getBanListActivityData(originalJson!!, listType)
        adapter.setItems(items)
    }

    private fun loadPrevMwpl(isReloading: Boolean) {
        listType = if(isReloading) 4 else 3
        val items = BanListItem.getBanListActivityData(originalJson!!, listType)
        adapter.setItems(items)
    }

    private fun setupSearchListener() {
        // textChangeEvents emits the current text when subscribed, and skip(1) drops that event.
        // debounce waits for a 300 ms pause in typing. It delivers off the main thread, so
        // observeOn is needed before the views are touched. The filter drops changes made while
        // the field is hidden.
        disposables.add(RxTextView.textChangeEvents(findViewById<Toolbar>(R.id.toolbar)
                .findViewById(R.id.searchEditText))
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter { findViewById<MyEditTextRegular>(R.id.searchEditText).visibility == View.VISIBLE }
                .doOnError{}
                .subscribe {
                    val query = it.text()
                    val searchQuery = query.toString().trim()
                    performSearch(searchQuery)
                }
        )

        // The keyboard search key runs the query at once without waiting for the debounce, then
        // closes the keyboard. Returning true consumes only that action.
        findViewById<MyEditTextRegular>(R.id.searchEditText).setOnEditorActionListener { textView, id, ev ->
            if(id == EditorInfo.IME_ACTION_SEARCH) {
                val searchQuery = findViewById<MyEditTextRegular>(R.id.searchEditText).text.toString().trim()
                performSearch(searchQuery)
                hideKeyboard()
                true
            }
            else
                false
        }

    }

    private fun performSearch(query : String) {
        // A blank query such as "   " restores the list through selectTab(0) instead of filtering.
        if(query.trim().isNotEmpty()) {
            filterBanList(query.trim())
        } else {
            selectTab(0)
        }
    }

    private fun initViews() {
        findViewById<TextView>(R.id.symbolHead).setOnClickListener(this)
        findViewById<TextView>(R.id.prevMwplHead).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.currMwplLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.currMwplLayout).isSelected = true
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = BanListAdapter(this, banListItems)
        // Wraps the list adapter so rows scale in as they appear. Items are still set on the inner
        // adapter.
        val animationAdapter = ScaleInAnimationAdapter(this.adapter)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = animationAdapter
        // Runs before the search listener is attached, and depends on errorOrNoData and
        // offlineResponse already being created in onCreate.
        loadData()
        setupSearchListener()
    }

    private fun loadData() {

        errorOrNoData.hide()
        if (ConnectionDetector.isNetworkAvailable(this)) {
            loadBanList()
        }
        else {
            val response = offlineResponse.getBanListData()
            // An empty or whitespace-only cache shows the empty state with a retry button, and no
            // JSON parse is attempted.
            if(response.trim { it <= ' ' }.isEmpty()) { // if empty then show empty early return
                errorOrNoData.showEmptyListWithListener(retryListener)
                return
            }
            try {
                originalJson = JSONObject(response)
                banListItems = BanListItem.getBanListActivityData(JSONObject(response), listType)
                adapter.setItems(banListItems)
                searchItem?.isVisible = true
            } catch (e : Exception) {
                errorOrNoData.showEmptyListWithListener(retryListener)

            }
        }
    }

    private fun retryLoad(view : View) {
        loadData()
    }

    private fun retryOnClick(view : View) {
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ban_list)

        val title = getString(R.string.title_ban_list)

        SetUpToolbar.initToolbar(this, title, true, findViewById<Toolbar>(R.id.toolbar))

        // initialize viewModel
        val factory = MyViewModelFactory(null)
        // The factory gets null, and the activity serves as the ViewModelStoreOwner.
        viewModel = ViewModelProvider(this, factory).get(BanListViewModel::class.java)
        // Set here as well because onStart has not run yet when initViews starts loading.
        isStarted = true
        offlineResponse = OfflineResponse(this)
        errorOrNoData = InternetErrorOrNoData(this)
        adClass = AdClass(this)
        adClass.showAd()

        initViews()

        MyFirebaseAppIndexing(this).indexPage(getString(R.string.title_ban_list),
            "ban-list-analysis")
    }

    private fun loadBanList() {
        findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.VISIBLE
        val token = UserDetails(this).loadUser().token
        // The activity acts as the LifecycleOwner, so handleResponse is only called while the
        // activity is at least started.
        viewModel.getBanListObservable(this, token)
                .observe(this, Observer { handleResponse(it) })
    }

    private fun handleResponse(response : JSONObject?) {
        if(isStarted) {
            findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.GONE
        }

        // A null response is treated as a server error, and the retry loads again from the start.
        if (response == null) {
            errorOrNoData.showServerErrorWithListener(View.OnClickListener { retryLoad(it) })
        } else {
            // The JSON and the item list are kept even when the activity is stopped. Only the
            // adapter and menu updates wait on isStarted.
            originalJson = response
            banListItems = BanListItem.getBanListActivityData(response, listType)

            if(isStarted) {
                adapter.setItems(banListItems)
                searchItem?.isVisible = true
            }
        }
    }

    private fun clearSearch() {
        // Clearing the text emits a change event, which is dropped because the bar is hidden by
        // the time the 300 ms debounce ends.
        findViewById<MyEditTextRegular>(R.id.searchEditText).setText("")
        findViewById<MyEditTextRegular>(R.id.searchEditText).visibility = View.GONE
        searchItem?.isVisible = true
        hideKeyboard()
    }

    private fun hideKeyboard() {

        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<MyEditTextRegular>(R.id.searchEditText).windowToken, 0)
    }

    override fun onBackPressed() {
        // While the search bar is open, Back closes it and rebuilds the list through selectTab(0)
        // instead of leaving the screen.
        if (findViewById<MyEditTextRegular>(R.id.searchEditText).visibility == View.VISIBLE) {
            clearSearch()
            selectTab(0)
        } else {
            super.onBackPressed()
        }
    }

    private fun filterBanList(query : String) {
        // Filters with the current listType, so search results keep the order of the active tab.
        // Nothing happens before data exists.
        originalJson?.let {
            val items = BanListItem.getBanListActivityData(it, listType, query)
            adapter.setItems(items)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.main_search_menu, menu)
        searchItem = menu.findItem(R.id.searchMainItem)
        refreshItem = menu.findItem(R.id.refreshItem)

        // All three items start hidden, and only the search item is shown again once data loads.
        searchItem?.isVisible = false
        refreshItem?.isVisible = false
        menu.findItem(R.id.sortItem).isVisible = false

        return true
    }

    // a tap on an already selected tab reloads its list in the other order and deselects it
    private fun selectTab(tabPosition : Int) {
        if(originalJson == null) {
            return
        }
        // Positions map as 0 for symbol, 1 for previous mwpl and 2 for current mwpl.
        when(tabPosition) {
            0 -> {
                if (!findViewById<TextView>(R.id.symbolHead).isSelected) {

                    // highlight tab
                    highlightTextTab(findViewById(R.id.symbolHead), findViewById(R.id.prevMwplHead),
                            findViewById(R.id.currMwplHead))

                    showImageHighlight(findViewById(R.id.symbolHeadImg), findViewById(R.id.prevMwplHeadImg),
                            findViewById(R.id.currMwplHeadImg))

                    loadSymbolMwpl(false)
                }
                else {
                    // A repeat tap clears isSelected, so the next tap counts as a first tap again.
                    // The symbol tab cycles 1, 2, 1, 2, and its highlight stays because only
                    // isSelected changes.
                    loadSymbolMwpl(true)
                    findViewById<TextView>(R.id.symbolHead).isSelected = false
                }
            }

            1 -> {
                if (!findViewById<TextView>(R.id.prevMwplHead).isSelected) {

                    // highlight tab
                    highlightTextTab(findViewById(R.id.prevMwplHead), findViewById(R.id.symbolHead),
                            findViewById(R.id.currMwplHead))

                    showImageHighlight(findViewById(R.id.prevMwplHeadImg), findViewById(R.id.symbolHeadImg),
                            findViewById(R.id.currMwplHeadImg))

                    loadPrevMwpl(false)
                }

                else {
                    loadPrevMwpl(true)
                    findViewById<TextView>(R.id.prevMwplHead).isSelected = false
                }


            }

            2 -> {
                if (!findViewById<TextView>(R.id.currMwplHead).isSelected) {

                    // highlight tab
                    highlightTextTab(findViewById(R.id.currMwplHead), findViewById(R.id.symbolHead),
                            findViewById(R.id.prevMwplHead))

                    showImageHighlight(findViewById(R.id.currMwplHeadImg), findViewById(R.id.symbolHeadImg),
                            findViewById(R.id.prevMwplHeadImg))

                    loadCurrentMwpl(false)

                }

                else {
                    loadCurrentMwpl(true)
                    findViewById<TextView>(R.id.currMwplHead).isSelected = false
                }


            }
        }
    }

    override fun onClick(view: View?) {
        // The current-mwpl tab listens on its surrounding layout instead of on its header text.
        when (view?.id) {
            R.id.symbolHead -> {
                selectTab(0)
            }

            R.id.prevMwplHead -> {
                selectTab(1)
            }

            R.id.currMwplLayout -> {
                selectTab(2)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.searchMainItem -> showSearchBar()
            android.R.id.home -> onBackPressed()
        }
        // Returning the superclass result lets the default menu handling run after the cases
        // above.
        return super.onOptionsItemSelected(item)
    }

    fun openSymbolAt(position : Int) {
        // A position with no item yields an empty symbol, which is still passed on to the detail
        // page.
        val symbol = adapter.getItemAt(position)?.symbolName ?: ""
        MyUtils.goToStockDetailPage(this, symbol, false, false)
    }

    override fun onDestroy() {
        adClass.destroyAd()
        // Clears the search subscription so the text watcher stops emitting once the activity is
        // gone.
        disposables.clear()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        MyFirebaseAnalytics(this).trackScreen("Ban List", BanListActivity::class.java)
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
        MyUtils.hideNavigationBar(this)
    }

    override fun onStop() {
        // From here on, handleResponse only stores the data and leaves the adapter untouched.
        isStarted = false
        super.onStop()
    }

}
