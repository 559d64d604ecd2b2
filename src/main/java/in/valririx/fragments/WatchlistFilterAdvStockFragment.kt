/*
 * Lets the user pick one watchlist and one predefined screener group as advanced stock filters,
 * and keeps a counter TextView in the host activity showing how many are active ("0", "1" or "2").
 * onAttach stores the activity, then onCreateView inflates the layout and calls initialize, which
 * restores earlier choices from Constants.jsonData. After that, callApiGetWatchlists observes two
 * LiveData results from WatchListViewModel and fills two chip-style RecyclerViews. Both click
 * callbacks read and write selectedWatchlistId and selectedFilter so the counter stays consistent.
 * initialize must run after rootView is set, because the observers and setupWatchlistChips look up
 * views through it.
 */
package `in`.valririx.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.google.gson.Gson
import `in`.valririx.MyExceptionHandler
import `in`.valririx.R
import `in`.valririx.adapter.PreDefinedFilterAdvAdapter
import `in`.valririx.adapter.WatchListsAdvStkFilterAdapter
import `in`.valririx.model.PreDefinedFilter
import `in`.valririx.model.ResultDataFilter
import `in`.valririx.model.WatchListModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.WatchListViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

class WatchlistFilterAdvStockFragment : Fragment(), CoroutineScope {

    private var firstParam: String? = null
    private var secondParam: String? = null
    lateinit var rootView: View
    lateinit var act: AppCompatActivity
    lateinit var watchListViewModel: WatchListViewModel
    lateinit var userModel: UserModel
    /**
     * Parent job for every coroutine started from this scope.
     */
    private val job = Job()
    private lateinit var watchlistCountTxt: TextView
    val logTag = "WtchlstFltrAdvStkFrgmnt"

    /**
     * Coroutines run on the main thread, and uncaught failures go to the shared exception handler.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + MyExceptionHandler.exceptionHandler

    private var selectedJsonObject = JSONObject()

    private fun callApiGetWatchlists() {
        // Launching on Dispatchers.Main keeps the LiveData.observe calls on the main thread, which
        // observe requires.
        CoroutineScope(coroutineContext).launch {
            watchListViewModel.getWatchListsLiveData(
                act,
                userModel.userId, userModel.token
            ).observe(viewLifecycleOwner, Observer {
                Log.d("AdvStckWtchlstFiltr", "it=> $it")
                // A null or empty result leaves the previous list and chips unchanged.
                if (!it.isNullOrEmpty()) {
                    arrayWatchLists.clear()
                    // Constants.pendingItems is refilled with the same items, so it mirrors
                    // arrayWatchLists.
                    Constants.pendingItems.clear()
                    arrayWatchLists.addAll(it)
                    Constants.pendingItems.addAll(it)

                    setupWatchlistChips()
                }
            })

            val preDefinedFilter =
                watchListViewModel.getPreDefinedFilter(requireActivity(), userModel.token)
            preDefinedFilter.observe(viewLifecycleOwner, Observer {
                if (it == null) return@Observer

                val filterGrup = Gson().fromJson(
                    it.toString(),
                    PreDefinedFilter::class.java
                )

                if (filterGrup.resultData.isEmpty()) {
                    return@Observer
                }

                val filterGroupAdapter =
                    PreDefinedFilterAdvAdapter(
                        requireActivity(),
                        filterGrup.resultData as ArrayList<ResultDataFilter>
                    ) {
                        // Group id 0 means no group, so the counter does not change for it. For a
                        // real group, a counter of "0" becomes "1". Otherwise it becomes "2" only
                        // when a watchlist is selected, so with "-10" the count stays as it was.
                        selectedFilter = it
                        if (selectedFilter.screenerGroupId != 0) {

                            if (watchlistCountTxt.text == "0") {
                                watchlistCountTxt.text = "1"
                            } else {
                                if (selectedWatchlistId == "-10") return@PreDefinedFilterAdvAdapter
                                else
                                    watchlistCountTxt.text = "2"
                            }
                        }
                    }

                // Gives the adapter the restored group name so that chip can show as selected.
                filterGroupAdapter.selectedValue = selectedFilter.screenerGroupName

                // Applies the restored group to the counter when the list arrives. For example,
                // with watchlist 5 and group 3 restored, initialize set "1" and this step raises
                // it to "2".
                if (selectedFilter.screenerGroupId != 0) {

                    if (watchlistCountTxt.text == "0") {
                        watchlistCountTxt.text = "1"
                    } else if (selectedWatchlistId != "-10") {
                        watchlistCountTxt.text = "2"
                    }
                }
                Log.i("selectedItem", "$selectedFilter")

                // Non-scrolling chip layout with at most four group chips per row.
                val layoutManager = ChipsLayoutManager.newBuilder(act)
                    .setScrollingEnabled(false)
                    .setGravityResolver { 0 }
                    .setOrientation(1)
                    .setMaxViewsInRow(4)
                    .build()
                rootView.findViewById<RecyclerView>(R.id.recyclerFilterGroups).layoutManager = layoutManager
                rootView.findViewById<RecyclerView>(R.id.recyclerFilterGroups).adapter = filterGroupAdapter
            })

        }
    }

    private fun initialize() {
        userModel = UserDetails(act).loadUser()
        val factory = MyViewModelFactory(null)
        watchListViewModel =
            ViewModelProvider(act, factory).get(WatchListViewModel::class.java)
        // Holds the last saved filter selection and is read by the key lookups below.
        selectedJsonObject = Constants.jsonData
        watchlistCountTxt = act.findViewById<TextView>(R.id.watchlistCountTxt)

        try {
            // A watchlist counts as selected when "watchlist_id" exists and the "watchlist" entry
            // is not false. JSONObject.get throws if "watchlist" is missing, which sends control
            // to the catch block.
            selectedWatchlistId = if (selectedJsonObject.has("watchlist_id") &&
                selectedJsonObject["watchlist"] != false
            ) {
                watchlistCountTxt.text = "1"
                selectedJsonObject.getString("watchlist_id") ?: "-10"
            } else {
                watchlistCountTxt.text = "0"
                "-10"
            }

            // A group id of "0" means no group. A non-numeric id makes toInt throw, which is
            // caught below, and selectedFilter keeps its default.
            selectedFilter = if (selectedJsonObject.has("screener_group_id")
                && selectedJsonObject.getString("screener_group_id") != "0"
            ) {
                Log.i("SelectedFilter", selectedJsonObject.getString("screener_group_id"))
                val groupId = selectedJsonObject.getString("screener_group_id").toInt()
                val groupName = selectedJsonObject.getString("screener_group_name")
                ResultDataFilter(groupId, groupName, "")
            } else {
                ResultDataFilter(0, "", "")
            }
        } catch (e: Throwable) {
            // On any parse failure the watchlist state is reset to none. selectedFilter keeps
            // whatever value it held before.
            watchlistCountTxt.text = "0"
            selectedWatchlistId = "-10"
            Log.e(logTag, "init: ${e.localizedMessage}")
        }

        Log.e(logTag, "selectedWatchlistId: $selectedWatchlistId")

        // Runs last, so both observers see the restored selection state.
        callApiGetWatchlists()
    }

    // "-10" stands for no watchlist selected
    var selectedWatchlistId = "-10"
    /**
     * screenerGroupId 0 means no group is selected.
     */
    var selectedFilter: ResultDataFilter =
        ResultDataFilter(0, "", "")
    /**
     * Backing list handed to the watchlist adapter; it is cleared and refilled in place on each
     * non-empty result.
     */
    val arrayWatchLists = ArrayList<WatchListModel>()

    private fun setupWatchlistChips() {

        // An empty id falls back to "-10" so Integer.parseInt below does not throw on it.
        var selectedWatListId = selectedWatchlistId
        if (selectedWatchlistId.isEmpty())
            selectedWatListId = "-10"

        val layoutManager = ChipsLayoutManager.newBuilder(act)
            .setScrollingEnabled(false)
            .setGravityResolver { 0 }
            .setOrientation(1)
            .setMaxViewsInRow(1)
            .build()
        rootView.findViewById<RecyclerView>(R.id.recyclerWatchlists).layoutManager = layoutManager
        // The parsed id is passed as the watchlist to show as preselected. A non-numeric id would
        // make parseInt throw NumberFormatException here.
        rootView.findViewById<RecyclerView>(R.id.recyclerWatchlists).adapter = WatchListsAdvStkFilterAdapter(
            act,
            arrayWatchLists,
            object : WatchListsAdvStkFilterAdapter.OnClick {
                override fun onClick(position: Int) {
                    // The adapter reports -10 when the watchlist is deselected. Selecting one
                    // gives a count of "1", or "2" if a group is also set. Deselecting gives "1"
                    // if a group is set, else "0".
                    if (position != -10) {
                        val data = arrayWatchLists[position]
                        Log.e(logTag, "onWatchlistSelect: ${data.watchListId}")
                        selectedWatchlistId = data.watchListId.toString()

                        if (selectedFilter.screenerGroupId == 0) {
                            watchlistCountTxt.text = "1"
                        } else {
                            watchlistCountTxt.text = "2"
                        }

                    } else {
                        selectedWatchlistId = "-10"

                        if (selectedFilter.screenerGroupId != 0) {
                            watchlistCountTxt.text = "1"
                        } else {
                            watchlistCountTxt.text = "0"
                        }
                    }
                }

            },
            Integer.parseInt(selectedWatListId)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        act = context as AppCompatActivity

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            firstParam = it.getString("param1")
            secondParam = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(
            R.layout.fragment_watchlist_filter_adv_stock, container, false)

        // The counter view is looked up in the activity, not in rootView, so the host layout must
        // contain watchlistCountTxt.
        initialize()
        return rootView
    }

    companion object {
        /**
         * Creates the fragment without arguments, so firstParam and secondParam stay null.
         */
        fun newInstance() = WatchlistFilterAdvStockFragment()
    }
}
