/*
 * Shows a week-period list of items for the title held in an activity-scoped TopGanViewModel, with
 * a search box that filters it. Each title emission shows a loading dialog, asks the view model
 * for week data and observes the result. A non-null result is parsed with Gson, bound to a new
 * adapter, and gets a fresh search watcher. A null result shows the empty layout instead. The
 * dialog is dismissed after each result and whenever the fragment pauses.
 */
package `in`.valririx.fragments.topganloserFragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.adapter.TopGanLoserItemAdapter
import `in`.valririx.custom_views.MyEditTextRegular
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.TopGanData
import `in`.valririx.model.TopGanLoserModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.viewmodels.TopGanViewModel
import java.util.Locale

class WeekFragment : Fragment() {

    /**
     * Created lazily from the hosting activity, so the view model and its title survive this
     * fragment's view being recreated.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(TopGanViewModel::class.java) }
    private var queryText = ""

    private lateinit var userModel: UserModel
    private lateinit var dialog: DialogMsg
    private lateinit var itemList: MutableList<TopGanData>
    private lateinit var adapter: TopGanLoserItemAdapter
    /**
     * Holds the installed watcher so it can be removed before a new one is added; otherwise every
     * data emission would stack another listener on the search box.
     */
    private var searchWatcher: TextWatcher? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The dialog is built here because onPause and the observers use it, and it must exist
        // before either runs.
        dialog = DialogMsg(requireActivity())
        return inflater.inflate(R.layout.fragment_top_gan_week, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on pause keeps a loading dialog from staying on screen after the fragment
        // leaves the foreground.
        dialog.dismissIfShowing()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userModel = UserDetails(requireContext()).loadUser()

        // Every new title starts a fresh week request, and the same title is handed to the
        // adapter.
        viewModel.title.observe(viewLifecycleOwner) {
            dialog.showLoadingDialog()
            val weekTopGan = viewModel.getWeekTopGan(requireContext(), userModel.token, it, "week")
            weekTopGan.observe(viewLifecycleOwner) { data ->
                if (data != null) {
                    requireView().findViewById<LinearLayout>(R.id.Jt).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.Kt).visibility = View.VISIBLE

                    // The result is turned back into a string and parsed into the model.
                    val tgModel = Gson().fromJson(data.toString(), TopGanLoserModel::class.java)
                    // itemList keeps the full unfiltered list, so every search filters from the
                    // complete data rather than from the last filtered result.
                    itemList = tgModel.resultData as MutableList<TopGanData>
                    adapter = TopGanLoserItemAdapter(it)
                    requireView().findViewById<RecyclerView>(R.id.Kt).adapter = adapter
                    adapter.setItems(tgModel.resultData)

                    // Filters the list by symbol name while the search text changes
                    val searchBox = requireView().findViewById<MyEditTextRegular>(R.id.Pl)
                    searchWatcher?.let { searchBox.removeTextChangedListener(it) }
                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

                        override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                            if (cs.isNotEmpty()) {
                                val filterItem = itemList.filter {
                                    // Only the query is uppercased, with Locale.ROOT, so matching
                                    // stays case-sensitive against symbol_name; typing "inf"
                                    // searches for "INF" and matches "INFY".
                                    it.symbol_name.contains(cs.toString().uppercase(Locale.ROOT))
                                }
                                adapter.setItems(filterItem)
                                // The empty layout and the list are toggled as a pair, so exactly
                                // one of them is visible.
                                requireView().findViewById<LinearLayout>(R.id.Jt).visibility =
                                    if (filterItem.isEmpty()) View.VISIBLE else View.GONE
                                requireView().findViewById<RecyclerView>(R.id.Kt).visibility =
                                    if (filterItem.isEmpty()) View.GONE else View.VISIBLE

                            } else {
                                // An empty query restores the full list.
                                adapter.setItems(itemList)
                                requireView().findViewById<LinearLayout>(R.id.Jt).visibility =
                                    if (itemList.isEmpty()) View.VISIBLE else View.GONE
                                requireView().findViewById<RecyclerView>(R.id.Kt).visibility =
                                    if (itemList.isEmpty()) View.GONE else View.VISIBLE
                            }
                        }

                        override fun afterTextChanged(s: Editable) { }
                    }
                    searchWatcher = watcher
                    searchBox.addTextChangedListener(watcher)

                } else {
                    // A null result shows the empty layout and hides the list.
                    requireView().findViewById<LinearLayout>(R.id.Jt).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.Kt).visibility = View.GONE
                }
                // Runs after either branch, so the loading dialog closes whether data arrived or
                // not.
                dialog.dismissIfShowing()
            }
        }



    }
}
