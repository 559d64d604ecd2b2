/*
 * Shows one watch list, passed in the fragment arguments, as a read-only grid in a dialog.
 * onCreate reads the parcelable model and dismisses when it is absent. onViewCreated fills the
 * title and toolbar. setupViews then builds a two-column grid, and updateListVisibility switches
 * between that grid and an empty-state layout. The watchListModel field is read with !! during
 * view setup, so it must be set in onCreate before the view exists. Tapping a company opens its
 * stock detail page, and the button labelled Edit closes the dialog.
 */
package `in`.valririx.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.adapter.EditWatchListAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyTextViewBoldGoogle
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.WatchListCompanyModel
import `in`.valririx.model.WatchListModel
import `in`.valririx.utils.GridSpacingItemDecoration
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.WatchListViewModel
import org.jetbrains.anko.backgroundColor

class ViewWatchListDialogFrag : DialogFragment() {

    private lateinit var mContext: Context
    private lateinit var rootView: View
    /**
     * Initial empty list handed to the adapter. The displayed items are supplied later through
     * setCompanyModels.
     */
    private var watchListCompanies = ArrayList<WatchListCompanyModel>()
    /**
     * Null until onCreate reads the arguments, and set back to null in onDestroyView. onCreate is
     * the only place that assigns it.
     */
    private var watchListModel: WatchListModel? = null
    private lateinit var adapter: EditWatchListAdapter
    private lateinit var offlineResponse: OfflineResponse
    private var viewModelInitialized = false
    private lateinit var viewModel: WatchListViewModel
    private lateinit var internetErrorOrNoData: InternetErrorOrNoData


    companion object {}
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored here because onAttach runs before onCreate, which needs the context for
        // OfflineResponse and later for tinted drawables and colors.
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val modelFactory = MyViewModelFactory(null)

        viewModel =
            ViewModelProvider(this, modelFactory).get(WatchListViewModel::class.java)
        viewModelInitialized = true

        offlineResponse = OfflineResponse(mContext)

        // The key must match the one the caller used when building the arguments. Missing
        // arguments or a missing key leave the field null.
        arguments?.let { watchListModel = it.getParcelable("watchListModel") }

        // Nothing to show without a watch list
        if (watchListModel == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the dialog places the returned view itself.
        return inflater.inflate(R.layout.dialog_edit_watch_list, container, false)
    }

    override fun onDestroyView() {
        // Drops the model reference before the superclass tears down the view.
        watchListModel = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(activity as Activity).trackScreen(
            "View Watch List",
            ViewWatchListDialogFrag::class.java
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view

        internetErrorOrNoData = InternetErrorOrNoData(activity as AppCompatActivity, view)

        val closeButton = view.findViewById<ImageButton>(R.id.N4)
        closeButton.setImageDrawable(
            MyUtils.getTintedDrawable(
                mContext,
                R.drawable.ic_close_filled, R.color.black
            )
        )
        view.findViewById<MyTextViewBoldGoogle>(R.id.R4)
            .text = watchListModel!!.watchListName
        // The navigation icon is tinted white, unlike the black close button above, and tapping it
        // dismisses the dialog.
        view.findViewById<Toolbar>(R.id.Q4)
            .setNavigationIcon(
                MyUtils.getTintedDrawable(
                    mContext, R.drawable.ic_close_filled, R.color.white
                )
            )
        view.findViewById<Toolbar>(R.id.Q4)
            .setNavigationOnClickListener { dialog?.dismiss() }
        // Must come after rootView is assigned, because setupViews and updateListVisibility look
        // up every view through rootView.
        setupViews()

        MyFirebaseAppIndexing(activity as Activity).indexPage("View Watch List", "view_watch_list")
    }

    private fun setupViews() {

        // These two sections of the shared layout are hidden in this dialog.
        rootView.findViewById<LinearLayout>(R.id.P4)
            .visibility = View.GONE
        rootView.findViewById<LinearLayout>(R.id.L4)
            .visibility = View.GONE

        rootView.findViewById<Button>(R.id.M4).backgroundColor = ContextCompat.getColor(mContext, R.color.colorAccent)

        rootView.findViewById<Button>(R.id.M4).text = "Edit"


        // The grid uses two columns. The span count passed to the spacing decoration below must
        // match it, or the spacing is computed for the wrong column count.
        rootView.findViewById<RecyclerView>(R.id.qg).layoutManager =
            GridLayoutManager(mContext, 2)
        rootView.findViewById<RecyclerView>(R.id.qg)
            .addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    resources.getDimensionPixelSize(R.dimen.grid_dashboard_space), true
                )
            )

        // Starts with the empty watchListCompanies list. The adapter must exist before
        // updateListVisibility calls setCompanyModels on it.
        adapter =
            EditWatchListAdapter(watchListCompanies, ArrayList(), false)
        rootView.findViewById<RecyclerView>(R.id.qg).adapter = adapter
        adapter.setOnCompanyClickListener(object : EditWatchListAdapter.OnCompanyClickListener {
            override fun onCompanyClick(adapterPosition: Int, companyModel: WatchListCompanyModel) {
                // Takes the fragment's activity, because inside the anonymous listener plain this
                // refers to the listener object.
                val activity = this@ViewWatchListDialogFrag.activity
                MyUtils.goToStockDetailPage(
                    activity as Activity, companyModel.symbolName, false, false
                )
            }
        })

        rootView.findViewById<Button>(R.id.M4).setOnClickListener { dismiss() }

        // Runs last so the adapter and layout manager are already in place.
        updateListVisibility()

    }

    private fun updateListVisibility() {
        // Any item count above zero shows the grid. For example, 3 items fill two rows of the
        // two-column grid. A count of 0 hides the grid and shows the Ra layout with the empty
        // message.
        if(watchListModel!!.watchListItems.size > 0){
            rootView.findViewById<LinearLayout>(R.id.Ra)
                .visibility = View.GONE
            rootView.findViewById<RecyclerView>(R.id.qg)
                .visibility = View.VISIBLE

            // Replaces the adapter's initial empty list with the model's items.
            adapter.setCompanyModels(watchListModel!!.watchListItems)
        } else {
            rootView.findViewById<RecyclerView>(R.id.qg)
                .visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.Ra)
                .visibility = View.VISIBLE

            val emptyTv = rootView.findViewById<MyTextViewRegular>(R.id.Ko)
            emptyTv.text = "Empty Watch List!"
        }
    }
}
