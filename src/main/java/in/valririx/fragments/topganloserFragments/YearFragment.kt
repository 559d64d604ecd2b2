/*
 * Shows a year-period gainer/loser list for the type published by the activity-scoped
 * TopGanViewModel, with a text filter over symbol names. After the view is created the user is
 * loaded, then after a 250 ms delay the fragment observes the title. Each title shows a loading
 * dialog, requests the year data, parses the JSON with Gson into a new adapter and rebinds the
 * search watcher. The unfiltered list is kept so clearing the search restores it.
 */
package `in`.valririx.fragments.topganloserFragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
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

class YearFragment : Fragment() {
    /**
     * Scoped to the activity, so a title set through the same activity's ViewModel reaches this
     * fragment.
     */
    private val viewModel: TopGanViewModel by lazy { ViewModelProvider(requireActivity()).get(
        TopGanViewModel::class.java) }
    private var selectedType = ""
    /**
     * Set in onViewCreated before subscribeTitle runs, since the request reads its token.
     */
    private lateinit var userModel: UserModel
    /**
     * Unfiltered result of the last response; the watcher filters against it and restores it when
     * the box is emptied.
     */
    private lateinit var itemList: List<TopGanData>
    private lateinit var adapter: TopGanLoserItemAdapter
    private lateinit var dialog: DialogMsg
    /**
     * Kept so the previous watcher can be removed before a new one is added, leaving one listener
     * on the search box per response.
     */
    private var searchWatcher: TextWatcher? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
         // Created here so onStop and the response observer can dismiss it.
         dialog = DialogMsg(requireActivity())
        return inflater.inflate(R.layout.fragment_day, container, false)
    }

    override fun onStop() {
        super.onStop()
        dialog.dismissIfShowing()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userDetails = UserDetails(requireContext())
        userModel = userDetails.loadUser()

        val owner = viewLifecycleOwner
        // The subscription waits 250 ms on the main thread; the lifecycle owner is captured first
        // so the check uses the view lifecycle current when this was posted.
        Handler(Looper.getMainLooper()).postDelayed({
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) subscribeTitle()
        }, 250)
    }

    fun subscribeTitle() {
        viewModel.title.observe(viewLifecycleOwner) {
            type ->
            selectedType = type

            dialog.showLoadingDialog()
            viewModel.getYearTopGan(requireContext(),userModel.token, type, "year").observe(viewLifecycleOwner) {
                    json ->
                if (json != null) {

                    val model = Gson().fromJson(json.toString(), TopGanLoserModel::class.java)
                    itemList = model.resultData as MutableList<TopGanData>
                    adapter = TopGanLoserItemAdapter(type)
                    requireView().findViewById<RecyclerView>(R.id.Pt).adapter = adapter
                    adapter.setItems(model.resultData)

                    val searchBox = requireView().findViewById<MyEditTextRegular>(R.id.Ql)
                    searchWatcher?.let { searchBox.removeTextChangedListener(it) }
                    val watcher = object: TextWatcher{
                        override fun afterTextChanged(p0: Editable) {}

                        override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}

                        override fun onTextChanged(text: CharSequence, p1: Int, p2: Int, p3: Int) {
                            if (text.isNotEmpty()){
                                // Only the query is uppercased with Locale.ROOT, so typing "abc"
                                // matches a symbol name containing "ABC", while symbol names are
                                // compared as stored.
                                val filteredList = itemList.filter { it.symbol_name.contains(text.toString().uppercase(Locale.ROOT)) }
                                adapter.setItems(filteredList)
                                // The LinearLayout and RecyclerView are toggled opposite each
                                // other: no match shows the LinearLayout and hides the list.
                                requireView().findViewById<LinearLayout>(R.id.Ot).visibility = if (filteredList.isEmpty()) View.VISIBLE else View.GONE
                                requireView().findViewById<RecyclerView>(R.id.Pt).visibility = if (filteredList.isEmpty()) View.GONE else View.VISIBLE
                            }else{
                                adapter.setItems(itemList)
                                requireView().findViewById<LinearLayout>(R.id.Ot).visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.Pt).visibility = View.VISIBLE
                            }
                        }

                    }
                    searchWatcher = watcher
                    searchBox.addTextChangedListener(watcher)

                } else {
                    // A null response shows the LinearLayout and hides the list, leaving the
                    // previous adapter and watcher in place.
                    requireView().findViewById<LinearLayout>(R.id.Ot).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.Pt).visibility = View.GONE

                }
                // Runs in both branches so the loading dialog shown for this title closes.
                dialog.dismissIfShowing()
            }
        }
    }
}
