/*
 * Presents a searchable checkbox list whose selection lives in a mutable set supplied by the
 * caller, so every add or remove here is seen by whoever holds that set. getFilter narrows
 * allItems into filteredItems by case-insensitive substring match on str, and publishResults swaps
 * that list in and redraws. Binding reads each box's state from the set, and the click listener
 * checks the selection count before changing it.
 */
package `in`.valririx.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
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
import `in`.valririx.model.SelectionModelDialog
import java.util.Locale

class OptionScreenerCheckBoxAdapter(
        private var allItems: List<SelectionModelDialog>,
        private var selectedItems: MutableSet<SelectionModelDialog>
) : RecyclerView.Adapter<OptionScreenerCheckBoxAdapter.ViewHolder>(), Filterable {

    /**
     * Rows index this list, not allItems. It starts as the full list and is replaced by each
     * filter result.
     */
    private var filteredItems: List<SelectionModelDialog> = allItems

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.filterName)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = filteredItems[position]

        // Reading the state from the set on every bind keeps a recycled box from showing another
        // row's check.
        holder.checkBox.isChecked = selectedItems.contains(item)
        holder.checkBox.text = item.str

        // Keeps between 1 and 12 items selected
        holder.checkBox.setOnClickListener {
            Log.i("countItem", selectedItems.size.toString())

            // By the time this runs the CheckBox has already flipped itself, so isChecked is the
            // new state. At 12 selected, unchecking removes the item and leaves 11.
            if (selectedItems.size >= 12 && !holder.checkBox.isChecked) {
                selectedItems.remove(item)
                holder.checkBox.isChecked = false
            } else if (selectedItems.size == 1) {
                if (holder.checkBox.isChecked) {
                    toggleSelection(item, holder.checkBox)
                } else {
                    holder.checkBox.isChecked = true
                    Toast.makeText(holder.itemView.context, "Select at least one item", Toast.LENGTH_SHORT).show()
                }
            } else if (selectedItems.size == 12) {
                holder.checkBox.isChecked = false
                Toast.makeText(holder.itemView.context, "You can select a maximum of 12 items", Toast.LENGTH_SHORT).show()
            } else {
                toggleSelection(item, holder.checkBox)
            }
            // Rebinds this row so its box matches the set again.
            notifyItemChanged(position)
        }
    }

    private fun toggleSelection(item: SelectionModelDialog, checkBox: CheckBox) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item)
        } else {
            selectedItems.add(item)
        }
        // The box is set from the set's contents, not from the click, so the two cannot disagree.
        checkBox.isChecked = selectedItems.contains(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = filteredItems.size

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filteredList = mutableListOf<SelectionModelDialog>()
                // A null or empty query restores every item.
                if (TextUtils.isEmpty(charSequence)) {
                    filteredList.addAll(allItems)
                } else {
                    // The query is trimmed, and both sides are lower-cased with Locale.ROOT, so
                    // "Ab " matches an item "xABc" whatever the device locale.
                    val filterPattern = charSequence.toString().trim().lowercase(Locale.ROOT)
                    for (item in allItems) {
                        if (item.str.lowercase(Locale.ROOT).contains(filterPattern)) {
                            filteredList.add(item)
                        }
                    }
                }
                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // Filtering can shift every position, so the whole list is redrawn.
                filteredItems = filterResults?.values as List<SelectionModelDialog>
                notifyDataSetChanged()
            }
        }
    }

}
