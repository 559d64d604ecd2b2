/*
 * Shows a dialog that lists the comma-separated entries of Constants.selectedText, with "Select"
 * placed first, in a RecyclerView backed by NewIndustryListDialogAdapter. Tapping an entry passes
 * it to the activity-scoped WatchListViewModel through updateIndustry and closes the dialog. The
 * K7 image view closes the dialog too, applying "Select".
 */
package `in`.valririx.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.adapter.NewIndustryClickListener
import `in`.valririx.adapter.NewIndustryListDialogAdapter
import `in`.valririx.utils.Constants
import `in`.valririx.viewmodels.WatchListViewModel

class ShowListDialogBox : DialogFragment() {

    /**
     * Taken from the activity's provider, so the update lands in the view model instance shared
     * with the activity rather than in a dialog-only one.
     */
    private val viewModel: WatchListViewModel by lazy {
        ViewModelProvider(requireActivity()).get(WatchListViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_msg_selection_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, "A,B" gives ["Select", "A", "B"]; an empty selectedText still gives
        // ["Select", ""], because splitting an empty string yields one empty entry.
        val data = Constants.selectedText.split(",").toMutableList()
        data.add(0, "Select")

        // Any tapped entry, including "Select", is sent before the dialog is dismissed.
        val newIndustryClickListener = NewIndustryClickListener {
            viewModel.updateIndustry(it)
            dismiss()
        }

        val adapter = NewIndustryListDialogAdapter(newIndustryClickListener)

        requireView().findViewById<ImageView>(R.id.K7).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.K7).setOnClickListener { onIndustryClick(data, it, this) }

        requireView().findViewById<RecyclerView>(R.id.ei).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.ei).adapter = adapter

        adapter.submitList(data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object{
        // Close button: applies the first entry ("Select") and closes the dialog.
        @JvmStatic
        fun onIndustryClick(list:List<String>, view: View, fragment: ShowListDialogBox){
            // Here list[0] is "Select", since onViewCreated inserts it at index 0 before wiring
            // this handler.
            fragment.viewModel.updateIndustry(list[0])
            fragment.dismiss()
        }
    }
}
