/*
 * Lists the day's top gainers or losers for the title held in an activity-scoped view model, and
 * lets the user filter them by symbol. Each title emission shows a loading dialog, requests the
 * day data with the stored user token and observes the result. A null result shows the empty view;
 * otherwise the JSON is parsed, a fresh adapter is bound and a search watcher is installed. The
 * watcher filters the full list kept in itemList, and the previous watcher is removed first so
 * that only the latest list is searched.
 */
package `in`.valririx.fragments.topganloserFragments

import android.annotation.SuppressLint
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

class DayFragment : Fragment() {

    private lateinit var dialog: DialogMsg
    /**
     * Scoped to the activity, so fragments in the same activity share this view model and its
     * title.
     */
    private val viewModel: TopGanViewModel by lazy { ViewModelProvider(requireActivity())[TopGanViewModel::class.java] }
    private var type = ""
    private lateinit var itemList: MutableList<TopGanData>
    private lateinit var adapter: TopGanLoserItemAdapter
    private lateinit var userModel: UserModel
    /**
     * Holds the watcher currently attached to the search box so it can be removed before the next
     * result adds a new one.
     */
    private var searchWatcher: TextWatcher? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog = DialogMsg(requireActivity())
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.top_gan_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded before observing so that its token is ready for every request.
        userModel = UserDetails(requireContext()).loadUser()
        viewModel.title.observe(viewLifecycleOwner,{
            type = it
            dialog.showLoadingDialog()
            // The last argument fixes the period to "day". The title value is passed as the type
            // and is also given to the adapter.
            viewModel.getDayTopGan(requireContext(),userModel.token,it,"day").observe(viewLifecycleOwner, {
                if(it==null){
                    requireView().findViewById<RecyclerView>(R.id.k4).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.j4).visibility = View.VISIBLE
                }else{
                    requireView().findViewById<RecyclerView>(R.id.k4).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.j4).visibility = View.GONE
                    // The response is turned into a string and parsed by Gson into
                    // TopGanLoserModel, whose resultData holds the rows.
                    val gLoseListModel = Gson().fromJson<TopGanLoserModel>(it.toString(),TopGanLoserModel::class.java)
                    if(gLoseListModel.resultData.isEmpty())
                        dialog.dismissIfShowing()
                    adapter = TopGanLoserItemAdapter(type)
                    requireView().findViewById<RecyclerView>(R.id.k4).adapter = adapter
                    // itemList keeps the unfiltered rows so that clearing the search box can
                    // restore them.
                    itemList = gLoseListModel.resultData as MutableList<TopGanData>
                    adapter.setItems(gLoseListModel.resultData)

                    val searchBox = requireView().findViewById<MyEditTextRegular>(R.id.Nl)
                    // Without this, every new result would add another watcher, and each keystroke
                    // would run all of them.
                    searchWatcher?.let { searchBox.removeTextChangedListener(it) }
                    val watcher = object : TextWatcher{
                        override fun beforeTextChanged(
                            charSequence: CharSequence,
                            p1: Int,
                            p2: Int,
                            p3: Int
                        ) {

                        }

                        override fun onTextChanged(chr: CharSequence, p1: Int, p2: Int, p3: Int) {
                            if(chr.isNotEmpty()){
                                // Only the query is upper-cased, so typing "inf" matches a
                                // symbol_name of "INFY" but not one stored in lower case.
                                val filteredList = itemList.filter { it.symbol_name.contains(chr.toString().toUpperCase(Locale.ROOT)) }
                                adapter.setItems(filteredList)
                                // An empty filtered list swaps the list for the empty view, and a
                                // non-empty one swaps it back.
                                requireView().findViewById<LinearLayout>(R.id.j4).visibility = if(filteredList.isEmpty()) View.VISIBLE else View.GONE
                                requireView().findViewById<RecyclerView>(R.id.k4).visibility = if(filteredList.isEmpty()) View.GONE else View.VISIBLE
                            }else{
                                adapter.setItems(itemList)
                                requireView().findViewById<LinearLayout>(R.id.j4).visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.k4).visibility = View.VISIBLE
                            }
                        }

                        override fun afterTextChanged(editable: Editable) {

                        }

                    }
                    searchWatcher = watcher
                    searchBox.addTextChangedListener(watcher)

                }
                // Runs for both null and non-null results, so the loading dialog closes either
                // way.
                dialog.dismissIfShowing()
            })
        })
    }

}
