/*
 * A full-screen dialog for choosing companies for a new or existing watch list and naming that
 * list. onCreate reads the arguments and, when the host is ViewWatchListActivity, disconnects its
 * hub until onDismiss reconnects it. onViewCreated calls setupViews, which builds the two-column
 * grid and calls loadCompanies. loadCompanies either observes the view model or parses the cached
 * JSON, and both paths fill `companies`. Debounced search text narrows that list into
 * filteredCompanies, while the adapter keeps the selection. The save button builds a
 * WatchListModel and hands it to the host activity's addWatchList or editWatchList before
 * dismissing.
 */
package `in`.valririx.dialogs

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.widget.RxTextView
import com.pnikosis.materialishprogress.ProgressWheel

import `in`.valririx.R
import `in`.valririx.activities.HomeActivity
import `in`.valririx.activities.ViewWatchListActivity
import `in`.valririx.adapter.EditWatchListAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyTextViewBoldGoogle
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.WatchListCompanyModel
import `in`.valririx.model.WatchListModel
import `in`.valririx.repositories.StockListingRepo
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.GridSpacingItemDecoration
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.WatchListViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.Locale
import java.util.concurrent.TimeUnit

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter

import org.json.JSONObject

class EditWatchListDialogFrag : DialogFragment() {
    /**
     * Set in onAttach by casting the context, so a host that is not an AppCompatActivity fails
     * with a ClassCastException.
     */
    private lateinit var act: AppCompatActivity
    private lateinit var rootView: View
    private lateinit var viewModel: WatchListViewModel
    private lateinit var adapter: EditWatchListAdapter
    private lateinit var offlineResponse: OfflineResponse
    /**
     * Set to true in onCreate. updateCompanyList only hides the progress wheel and pushes data
     * into the adapter while this flag is true.
     */
    private var loading = false
    private lateinit var errorOrNoData: InternetErrorOrNoData
    /**
     * The list being edited, taken from the arguments. The save button replaces it with a freshly
     * built model, and onDestroyView clears it.
     */
    private var watchListModel: WatchListModel? = null
    /**
     * Holds the argument model itself. After save swaps watchListModel for a new object, this
     * still refers to the pre-edit list handed to editWatchList.
     */
    private var initialWatchList: WatchListModel? = null
    private lateinit var slideUp: Animation

    // search vars
    private var companies = ArrayList<WatchListCompanyModel>()
    private var filteredCompanies = ArrayList<WatchListCompanyModel>()
    private val selectedCompanies = ArrayList<WatchListCompanyModel>()
    /**
     * Shared retry action for the offline error screens; it reruns the whole load path.
     */
    private val retryClickListener = View.OnClickListener {
        loadCompanies()
    }


    /**
     * Holds the debounced search subscription, which is disposed in onDestroyView.
     */
    private val disposables = CompositeDisposable()


    /**
     * Edit mode is entered only when the arguments pass newWatchList = false. The default name is
     * replaced in setupViews unless an existing model is being edited.
     */
    private var newWatchList = true
    private var watchListName = "My Watch List"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style and the MATCH_PARENT window layout set in onStart together make the dialog
        // cover the screen.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        viewModel = ViewModelProvider(this, MyViewModelFactory(null))[WatchListViewModel::class.java]
        loading = true
        // The hub stays disconnected for as long as the dialog is shown, and onDismiss reconnects
        // it for the same host type.
        if (act is ViewWatchListActivity) {
            (act as ViewWatchListActivity).disconnectHub()
        }
        offlineResponse = OfflineResponse(act)
        // retrieving data sent from activity
        arguments?.let {
            newWatchList = it.getBoolean("newWatchList", true)
            watchListName = it.getString("watchListName", watchListName)

            watchListModel = it.getParcelable("watchListModel")
            // Keeps a reference to the original model so an edit can report both the old and the
            // new versions.
            if (watchListModel != null) {
                initialWatchList = watchListModel
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.dialog_edit_watch_list,
            container, false
        )
    }

    override fun onDestroyView() {
        // Stops pending debounced search events from touching views after they are gone.
        disposables.dispose()
        watchListModel = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(activity as Activity).trackScreen(
            "Edit Watch List",
            EditWatchListDialogFrag::class.java
        )
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (act is ViewWatchListActivity) {
            (act as ViewWatchListActivity).connectHub()
        }
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.rootView = view

        // Wraps the root view so the error, empty and retry states can be shown over the list.
        errorOrNoData = InternetErrorOrNoData(activity as AppCompatActivity, view)

        // tinting the clear search and toolbar icons
        view.findViewById<ImageButton>(R.id.N4).setImageDrawable(MyUtils.getTintedDrawable(act, R.drawable.ic_close_filled, R.color.black))
        view.findViewById<Toolbar>(R.id.Q4).navigationIcon = MyUtils.getTintedDrawable(act, R.drawable.ic_close_filled, R.color.white)

        // event handling
        view.findViewById<Toolbar>(R.id.Q4).setNavigationOnClickListener { dialog?.dismiss() }

        // Loaded once and replayed when the name panel is first revealed after a company click.
        slideUp = AnimationUtils.loadAnimation(act, R.anim.slide_up)

        // setupViews runs first because it creates the adapter, which the search callbacks
        // registered in bindListeners go on to use.
        setupViews()
        bindListeners()

        // setting app indexing
        val firebaseIndexing = MyFirebaseAppIndexing(activity as Activity)

        // Indexes this screen under its title and path on the UI thread.
        requireActivity().runOnUiThread {
            firebaseIndexing.indexPage("Edit Watch List", "edit_watch_list")
        }
    }

    private fun fetchCompanyList() {
        // The wheel stays visible until updateCompanyList hides it.
        rootView.findViewById<ProgressWheel>(R.id.Ae).visibility = View.VISIBLE
        val userDetails = UserDetails(act)
        // The fragment itself is the lifecycle owner here, and each emitted list goes to the
        // companion updateCompanyList.
        viewModel.getCompanyListObservable(act, userDetails.loadUser().token).observe(this) {
            updateCompanyList(this, it)
        }
    }

    /**
     * method which hides soft keyboard
     */
    private fun hideKeyboard() {
        val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            rootView.findViewById<EditText>(R.id.O4).windowToken, 0
        )
    }

    // before executing we need to setup various views
    private fun setupViews() {

        // set title and bind to edit name

        // setting initial watch list name if user wants to update
        if (!newWatchList && watchListModel != null) {
            // In edit mode the name panel is shown at once. In new mode it appears only on the
            // first company click, when the click handler finds it GONE.
            rootView.findViewById<LinearLayout>(R.id.L4).visibility = View.VISIBLE
        } else {
            // Any other case takes its name from WatchListModel.getWatchListName using the offline
            // cache, which overwrites a name passed in the arguments.
            watchListName = WatchListModel.getWatchListName(offlineResponse)
        }
        rootView.findViewById<EditText>(R.id.K4).setText(watchListName)

        // Select Next
        rootView.findViewById<Button>(R.id.M4).isEnabled = false
        rootView.findViewById<Button>(R.id.M4).alpha = 0.4F


        val layoutManager1 = GridLayoutManager(act, 2)
        // Each index row spans both columns and every other row spans one. For example, "NIFTY
        // BANK" returns 2 and fills a row, while two stocks return 1 each and share a row.
        // Positions out of range or any exception fall back to 1.
        layoutManager1.setSpanSizeLookup(object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                try {
                    if (position >= 0 && position < adapter.itemCount) {
                        val model = adapter.getCompanyModel(position)

                        // index entries take the full row
                        return if (model.symbolName == "NIFTY 50" ||
                            model.symbolName == "NIFTY BANK" ||
                            model.symbolName == "SENSEX") {
                            2
                        } else 1
                    }
                }catch (e: Exception) {
                    Log.e("EditWatchList","Err Grid $e")
                }
                return 1
            }
        })

        val preferences = GetSetSharedPrefs(requireContext())

        rootView.findViewById<RecyclerView>(R.id.qg).layoutManager = layoutManager1
        rootView.findViewById<RecyclerView>(R.id.qg).addItemDecoration(GridSpacingItemDecoration(2, resources.getDimensionPixelSize(R.dimen.grid_dashboard_space), true))

        // The selection limit read from preferences goes to the adapter, which enforces it.
        val maxSelection = preferences.getInt(Constants.maxWatchlistSymbolKey)
        // The adapter receives the `companies` list object and selectedCompanies. Later
        // setCompanyModels calls swap in the full list or the filtered list.
        adapter = EditWatchListAdapter(companies, selectedCompanies, true, false, maxSelection)


        // The scale-in wrapper only animates items; the click listener is still attached to the
        // inner adapter.
        val scaleAdapter = ScaleInAnimationAdapter(adapter)
        rootView.findViewById<RecyclerView>(R.id.qg).adapter = scaleAdapter

        adapter.setOnCompanyClickListener(object: EditWatchListAdapter.OnCompanyClickListener {
            // Runs after each selection change. With 3 companies selected, save is enabled and the
            // title reads "Select Companies (3)". With none selected, save is disabled again and
            // the plain title returns.
            override fun onCompanyClick(position: Int, companyModel: WatchListCompanyModel) {
                if (adapter.getSelectedCompanies().isNotEmpty()) {
                    if (!rootView.findViewById<Button>(R.id.M4).isEnabled) {
                        rootView.findViewById<Button>(R.id.M4).isEnabled = true
                        rootView.findViewById<Button>(R.id.M4).alpha = 1F
                    }
                    rootView.findViewById<MyTextViewBoldGoogle>(R.id.R4).text = "Select Companies (${adapter.getSelectedCompanies().size})"
                } else {
                    if (rootView.findViewById<Button>(R.id.M4).isEnabled) {
                        rootView.findViewById<Button>(R.id.M4).isEnabled = false
                        rootView.findViewById<Button>(R.id.M4).alpha = 0.4F
                    }
                    rootView.findViewById<MyTextViewBoldGoogle>(R.id.R4).text = "Select Companies"
                }
                if (rootView.findViewById<LinearLayout>(R.id.L4).visibility == View.GONE) {
                    rootView.findViewById<EditText>(R.id.K4).setText(watchListName)

                    rootView.findViewById<LinearLayout>(R.id.L4).startAnimation(slideUp)
                    rootView.findViewById<LinearLayout>(R.id.L4).visibility = View.VISIBLE

                }
            }
        })

        rootView.findViewById<Button>(R.id.M4).setOnClickListener {
            // Names are trimmed before the empty check, so a name of only spaces triggers the
            // "Enter Name!" toast instead of a save.
            if(rootView.findViewById<EditText>(R.id.K4).text.toString().trim().isNotEmpty()) {
                if(newWatchList) {
                    // Only new lists are checked for a name clash, so an edited list can keep its
                    // current name.
                    if(!WatchListModel.isWachListNameAvaileble(offlineResponse, rootView.findViewById<EditText>(R.id.K4).text.toString())){
                        Toast.makeText(requireActivity(), "Watch list name already exist!", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener

                    }
                }

                val list = adapter.getSelectedCompanies()

                // Passing 0 as watchListId as we have to get new one
                watchListModel = if (watchListModel != null) WatchListModel(watchListModel!!.watchListId, rootView.findViewById<EditText>(R.id.K4).text.toString().trim(), list)
                else WatchListModel(0, rootView.findViewById<EditText>(R.id.K4).text.toString().trim(), list)


                if(newWatchList) {
                    // if user activity is home activity then only this applies
                    val currActivity = act

                    // A new list is handed only to HomeActivity. On any other host the dialog
                    // simply dismisses.
                    if(currActivity is HomeActivity) {
                        currActivity.addWatchList(watchListModel!!)
                    }

                } else {
                    // We have to just update watchlist so it is an existing one
                    val currActivity = act
                    if (currActivity is HomeActivity) {
                        // Both host types receive the new model together with the pre-edit one
                        // kept in initialWatchList.
                        currActivity.editWatchList(watchListModel!!, initialWatchList!!)
                    } else if (currActivity is ViewWatchListActivity) {
                        currActivity.editWatchList(watchListModel!!, initialWatchList!!)
                    }
                }
                dialog?.dismiss()

            } else {
                Toast.makeText(requireActivity(), "Enter Name!", Toast.LENGTH_SHORT).show()
            }
        }

        Log.v("WatchList", "prev Sel ${watchListModel?.watchListItems?.size}")

        // Companies already in the edited list are preselected, and the title shows their count.
        if (watchListModel != null) {
            if (watchListModel!!.watchListItems.isNotEmpty()) {
                adapter.setSelectedCompanies(watchListModel!!.watchListItems)
                rootView.findViewById<MyTextViewBoldGoogle>(R.id.R4).text = "Select Companies (${watchListModel?.watchListItems?.size})"
            }
        }

        // The company load starts from here, after the adapter has been created above.
        loadCompanies()

    }

    /**
     * method called on query change
     */
    private fun onSearchQueryChanged(query: String) {
        // An empty or whitespace-only query restores the full list and hides the clear button.
        if(query.trim().isNotEmpty()) {
            rootView.findViewById<ImageButton>(R.id.N4).visibility = View.VISIBLE

            filterCompanies(query.trim())

        } else {
            // hiding clear button
            rootView.findViewById<ImageButton>(R.id.N4).visibility = View.GONE
            showAllCompanies()
        }
    }

    /**
     * loads companies from network, or from the offline cache when there is no connection
     */
    private fun loadCompanies() {
        // Any earlier error or empty screen is hidden before the new attempt.
        errorOrNoData.hide()
        val context = act.applicationContext
        // With a network connection the view model path is used; without one the last cached
        // company JSON is tried.
        if (ConnectionDetector.isNetworkAvailable(context)) {
            fetchCompanyList()
        } else {
            // try from cache
            val offlineResJson = offlineResponse.getCompanyList()

            // if cache contains offline string show company list
            if (offlineResJson.trim().isNotEmpty()) {
                try {
                    // A malformed cache string throws here and lands in the catch, which shows the
                    // empty screen with a retry.
                    val companyJsonArray = JSONObject(offlineResJson)
                    StockListingRepo.parseCompanyList(companyJsonArray)
                    // Search is enabled here because a company list is now available.
                    if (!rootView.findViewById<ImageButton>(R.id.N4).isEnabled) {
                        rootView.findViewById<ImageButton>(R.id.N4).isEnabled = true
                        rootView.findViewById<EditText>(R.id.O4).isEnabled = true
                    }
                    companies.clear()
                    // A null result makes the `!!` throw, which the surrounding catch handles the
                    // same way as bad JSON.
                    companies.addAll(WatchListCompanyModel.getCompaniesFromJson(JSONObject(offlineResJson))!!)
                    adapter.setCompanyModels(companies)
                } catch (ex: Exception) {
                    errorOrNoData.showEmptyListWithListener(retryClickListener)
                }
            } else {
                errorOrNoData.showEmptyListWithListener(retryClickListener)
            }
        }
    }

    /**
     * method used to display all results original
     */
    private fun showAllCompanies() {
        // Hides the no-results panel so the restored full list is visible again.
        rootView.findViewById<LinearLayout>(R.id.Ra).visibility = View.GONE
        rootView.findViewById<RecyclerView>(R.id.qg).visibility = View.VISIBLE
        adapter.setCompanyModels(companies)
    }

    /**
     * filters the loaded company list by symbol name and displays the matches
     */
    private fun filterCompanies(query: String) {
        // Matching is a case-insensitive substring test on symbolName using Locale.ROOT. For
        // example, the query "bank" matches "NIFTY BANK".
        filteredCompanies.clear()
        companies.forEach {
            if(it.symbolName.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))) {
                filteredCompanies.add(it)
            }
        }
        showFilteredResults(query)
    }

    /**
     * after filtering regular company list we use this function to display in card view
     * if user query is not found a no results message is shown instead of the list
     */
    private fun showFilteredResults(query: String) {
        // With matches, the grid shows them. With none, the grid is hidden and the quoted query
        // appears in the no-results panel.
        if (filteredCompanies.count() > 0) {
            rootView.findViewById<LinearLayout>(R.id.Ra).visibility = View.GONE
            rootView.findViewById<RecyclerView>(R.id.qg).visibility = View.VISIBLE
            adapter.setCompanyModels(filteredCompanies)
        }
        else {
            rootView.findViewById<RecyclerView>(R.id.qg).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.Ra).visibility = View.VISIBLE
            rootView.findViewById<MyTextViewRegular>(R.id.Ko).text = "No search results found for \"$query\""
        }
    }

    private fun bindListeners() {
        // Search stays disabled until a company list has loaded, and loadCompanies or
        // updateCompanyList turns it back on.
        rootView.findViewById<ImageButton>(R.id.N4).isEnabled = false
        rootView.findViewById<EditText>(R.id.O4).isEnabled = false

        // search input debounced by 300ms
        disposables.add(RxTextView.textChangeEvents(rootView.findViewById<EditText>(R.id.O4))
            .skip(1)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { }
            .subscribe {
                onSearchQueryChanged(it.text().toString().trim())
            }
        )

        // binding action done from edit text
        rootView.findViewById<EditText>(R.id.O4).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchQueryChanged(rootView.findViewById<EditText>(R.id.O4).text.toString().trim())
                hideKeyboard()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // clear search
        rootView.findViewById<ImageButton>(R.id.N4).setOnClickListener {
            rootView.findViewById<EditText>(R.id.O4).setText("")
            showAllCompanies()
            rootView.findViewById<ImageButton>(R.id.N4).visibility = View.GONE
        }

        rootView.findViewById<EditText>(R.id.K4).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // In edit mode, a name change alone can enable save. The new name must differ
            // case-insensitively from the model's name and at least one company must be selected.
            // For example, renaming "Tech" to "tech" does nothing, while "Tech 2" enables save.
            // This watcher never disables the button.
            override fun afterTextChanged(s: Editable?) {
                if (!newWatchList) {
                    if (watchListModel != null) {
                        if (s.toString().trim().isNotEmpty()) {
                            if (watchListModel!!.watchListName.lowercase(Locale.ROOT) != s.toString().trim().lowercase(Locale.ROOT)) {
                                if (!rootView.findViewById<Button>(R.id.M4).isEnabled) {
                                    if (adapter.getSelectedCompanies().isNotEmpty()) {
                                        rootView.findViewById<Button>(R.id.M4).isEnabled = true
                                        rootView.findViewById<Button>(R.id.M4).alpha = 1F
                                    }
                                }
                            }
                        }
                    }
                }
            }

        })
    }

    companion object {
        /**
         * The fragment is passed in explicitly. A null or empty list shows the server error with a
         * retry. A non-empty list replaces `companies`, enables search and, while loading is true,
         * is pushed into the adapter.
         */
        private fun updateCompanyList(frag: EditWatchListDialogFrag, list: List<WatchListCompanyModel>?) {
            if (frag.loading) {
                frag.rootView.findViewById<ProgressWheel>(R.id.Ae).visibility = View.GONE
            }
            // on failure show the error screen with a retry option
            if (list.isNullOrEmpty()) {
                frag.errorOrNoData.showServerErrorWithListener(
                    View.OnClickListener {
                        frag.loadCompanies()
                    }
                )
            } else {
                frag.companies.clear()
                frag.companies.addAll(list)
                if (!frag.rootView.findViewById<ImageButton>(R.id.N4).isEnabled) {
                    frag.rootView.findViewById<ImageButton>(R.id.N4).isEnabled = true
                    frag.rootView.findViewById<EditText>(R.id.O4).isEnabled = true
                }

                if (frag.loading) {
                    frag.adapter.setCompanyModels(frag.companies)
                }
            }
        }
    }

}
