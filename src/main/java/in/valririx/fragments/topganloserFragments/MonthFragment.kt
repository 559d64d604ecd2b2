/*
 * Shows a monthly list of top gainers or losers for whichever title the shared view model holds,
 * with a search box that filters that list by symbol. Each new title shows a loading dialog,
 * requests the month data with the stored user token, and parses the JSON result into items behind
 * a fresh adapter. The search watcher is rebuilt on each result and reads the fragment's itemList
 * and adapter fields, so it filters the newest data. The dialog is created in onCreateView because
 * onViewCreated and onStop both use it.
 */
package `in`.valririx.fragments.topganloserFragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.adapter.TopGanLoserItemAdapter
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.TopGanData
import `in`.valririx.model.TopGanLoserModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.viewmodels.TopGanViewModel
import kotlinx.android.synthetic.main.screen_gaingrid.*
import java.util.Locale

class MonthFragment : Fragment() {

    // Shared with the hosting activity so all period tabs see the same title selection
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(TopGanViewModel::class.java)
    }

    private var selectedType = ""

    /**
     * Unfiltered items from the latest response; search always filters this full list, so each
     * keystroke starts again from all items.
     */
    private lateinit var itemList: MutableList<TopGanData>

    private lateinit var adapter: TopGanLoserItemAdapter

    private lateinit var userModel: UserModel
    private lateinit var dialog: DialogMsg
    /**
     * Kept so the previous watcher can be removed before a new one is added; otherwise each
     * response would leave one more listener on the search box.
     */
    private var searchWatcher: TextWatcher? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog = DialogMsg(requireActivity())
        return inflater.inflate(R.layout.screen_gaingrid, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // Closes a loading dialog that is still open when the fragment stops.
        dialog.dismissIfShowing()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The user is loaded before observing because every request needs its token.
        userModel = UserDetails(requireContext()).loadUser()

        viewModel.title.observe(viewLifecycleOwner) {
            dialog.showLoadingDialog()
            // The title is held here because the inner lambda's it is the response; the adapter
            // receives this title.
            val typ = it
            // Each title emission starts a new month request, observed for the life of the view.
            viewModel.getMonthTopGan(requireContext(), userModel.token, it, "month")
                .observe(viewLifecycleOwner) {
                    if (it != null) {
                        noDataLayout.visibility = View.GONE
                        itemsRecyclerView.visibility = View.VISIBLE
                        // The response is turned into text and parsed by Gson into the model.
                        val model = Gson().fromJson(it.toString(), TopGanLoserModel::class.java)
                        this.itemList = model.resultData as MutableList<TopGanData>
                        adapter = TopGanLoserItemAdapter(typ)
                        itemsRecyclerView.adapter = adapter
                        adapter.setItems(model.resultData)
                        // Drops the watcher from the previous response before attaching one bound
                        // to the new data.
                        searchWatcher?.let { searchEditText.removeTextChangedListener(it) }
                        val watcher = object : TextWatcher {
                            override fun beforeTextChanged(
                                s: CharSequence,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {

                            }

                            override fun onTextChanged(
                                s: CharSequence,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                                if (s.isNotEmpty()) {
                                    // Typed "tcs" becomes "TCS" before the case-sensitive contains
                                    // check on symbol_name.
                                    val text = s.toString().uppercase(Locale.ROOT)

                                    val filteredList = itemList.filter { i ->
                                        i.symbol_name.contains(text)
                                    }
                                    adapter.setItems(filteredList)
                                    // A search with no matches swaps the list for the no-data
                                    // layout.
                                    noDataLayout.visibility =
                                        if (filteredList.isEmpty()) View.VISIBLE else View.GONE

                                    itemsRecyclerView.visibility =
                                        if (filteredList.isEmpty()) View.GONE else View.VISIBLE
                                } else {
                                    // Cleared text restores the full list and the list view.
                                    adapter.setItems(itemList)
                                    noDataLayout.visibility = View.GONE
                                    itemsRecyclerView.visibility = View.VISIBLE
                                }
                            }

                            override fun afterTextChanged(s: Editable) {

                            }

                        }
                        searchWatcher = watcher
                        searchEditText.addTextChangedListener(watcher)
                    } else {
                        // A null response shows only the no-data layout.
                        noDataLayout.visibility = View.VISIBLE
                        itemsRecyclerView.visibility = View.GONE
                    }
                    // Runs on both branches, so the dialog closes whether or not data arrived.
                    dialog.dismissIfShowing()
                }
        }


    }

}
