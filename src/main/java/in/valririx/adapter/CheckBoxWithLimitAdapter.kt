/*
 * Shows a searchable checkbox list of BseSettingsModel items and keeps between one and twelve of
 * them selected. Selection lives only in the selectedItems set, which is seeded from
 * defaultSelectedItems, and each bind reads its box state from that set. getFilter swaps
 * filteredList for the rows whose title matches a query. Because the set is separate from the
 * shown list, picks survive filtering.
 */
package `in`.valririx.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.dialogs.BseSettingsModel
import java.util.Locale

class CheckBoxWithLimitAdapter(
    private val dataList: List<BseSettingsModel>,
    private val defaultSelectedItems: List<BseSettingsModel>
) :

    RecyclerView.Adapter<CheckBoxWithLimitAdapter.ViewHolder>(), Filterable {

    val selectedItems = mutableSetOf<BseSettingsModel>()
    /**
     * This starts as the full dataList and is replaced by publishResults, and every position in
     * bind and getItemCount refers to it.
     */
    private var filteredList = dataList

    init {
        selectedItems.addAll(defaultSelectedItems)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bse, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = filteredList[position]
        holder.checkBox.isChecked = selectedItems.contains(item)
        holder.checkBox.text = item.title

        // The listener is set again on each bind, so it captures this row's item and its bind-time
        // position.
        holder.checkBox.setOnClickListener {
            // Check for max allowed selection


            Log.i("countItem", selectedItems.size.toString())
            // isChecked is already the toggled state. For example, with twelve selected,
            // unchecking one lands here and leaves eleven, while checking a thirteenth goes to the
            // last branch and is undone.
            if (selectedItems.size >= 12 && !holder.checkBox.isChecked) {
                selectedItems.remove(item) // Remove if not checked but limit exceeded
                holder.checkBox.isChecked = false // Ensure it's unchecked
            } else {
                // Handle minimum selection
                if (selectedItems.size == 1) {
                    if (holder.checkBox.isChecked) {
                        toggleSelection(item,holder.checkBox)
                    } else {
                        holder.checkBox.isChecked = true // Reset to checked if minimum not met
                        Toast.makeText(holder.itemView.context, "Select at least one item", Toast.LENGTH_SHORT).show()
                    }
                } else if (selectedItems.size != 12) {
                    toggleSelection(item,holder.checkBox)
                } else {
                    holder.checkBox.isChecked = false // Keep unchecked if max reached
                    Toast.makeText(holder.itemView.context, "You can select a maximum of 12 items", Toast.LENGTH_SHORT).show()
                }
            }
            // The row is rebound from selectedItems so its box shows set membership whatever
            // branch ran.
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int {
        return filteredList.size
    }

    /**
     * Membership in the set is flipped, then the box is set from the set, so the view cannot drift
     * from the selection.
     */
    private fun toggleSelection(item: BseSettingsModel,checkButton : CheckBox) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item)
        } else {
            selectedItems.add(item)
        }

        checkButton.isChecked = selectedItems.contains(item)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.filterName)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filteredResults = mutableListOf<BseSettingsModel>()
                // A null or empty query restores every item.
                if (constraint.isNullOrEmpty()) {
                    filteredResults.addAll(dataList)
                } else {
                    // The query is trimmed and both sides are lowercased with Locale.ROOT, so
                    // matching is a case-insensitive substring test unaffected by the device
                    // locale.
                    val query = constraint.toString().trim().lowercase(Locale.ROOT)
                    for (item in dataList) {
                        if (item.title.lowercase(Locale.ROOT).contains(query)) {
                            filteredResults.add(item)
                        }
                    }
                }
                val results = FilterResults()
                results.values = filteredResults
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread, so the list is swapped and redrawn only on the UI thread.
                filteredList = results?.values as List<BseSettingsModel>
                notifyDataSetChanged()
            }
        }
    }
}
