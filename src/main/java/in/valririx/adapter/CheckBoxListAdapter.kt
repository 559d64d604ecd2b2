/*
 * Shows a checkbox list of BseSettingsModel items and lets the user keep at most three checked.
 * Each item's isSelected flag drives its box, while selectedItems holds the current picks. Both
 * are seeded from defaultItems when the adapter is built. Click listeners keep the flags and the
 * list in step, and resetToDefaults replaces both with three fixed titles.
 */
package `in`.valririx.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.dialogs.BseSettingsModel

class CheckBoxListAdapter(
        private val itemList: List<BseSettingsModel>,
        private val defaultItems: List<BseSettingsModel>
) : RecyclerView.Adapter<CheckBoxListAdapter.ViewHolder>() {

    /**
     * New picks are added as objects, but unchecked ones are removed by title, so this list and
     * the isSelected flags stay matched by title.
     */
    val selectedItems = ArrayList<BseSettingsModel>()

    init {
        selectedItems.addAll(defaultItems)
        for (item in itemList) {
            // This matches through BseSettingsModel's equals, so which rows start checked depends
            // on how that class defines equality.
            item.isSelected = selectedItems.contains(item)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.filterName)

        init {
            checkBox.setOnClickListener {

                val k = adapterPosition
                val model = itemList[k]

                Log.i("selectedItems", selectedItems.size.toString())

                // The CheckBox has already toggled when the listener runs, so isChecked is the new
                // state. With three items selected, checking a fourth is undone and a toast is
                // shown. Unchecking is always allowed.
                if (checkBox.isChecked && selectedItems.size >= 3) {
                    // Prevent checking more items
                    checkBox.isChecked = false
                    Toast.makeText(itemView.context, "Select only three items", Toast.LENGTH_SHORT).show()
                } else {
                    model.isSelected = checkBox.isChecked
                    if (checkBox.isChecked) {
                        selectedItems.add(model)
                    } else {
                        // Removing by title drops every entry with that title, including a default
                        // object that is not the same instance as the row's model.
                        selectedItems.removeIf {
                            it.title == model.title
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bse, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemList[position]
        holder.checkBox.text = item.title
        holder.checkBox.isChecked = item.isSelected
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    // Function to reset the adapter to default selections
    fun resetToDefaults() {
        selectedItems.clear()
        // The defaults are new objects rather than items from itemList, so row flags are matched
        // by title and later unchecks still find them by title.
        val newDefaultItems = listOf(
            BseSettingsModel("CHANGE IN OI", true),
            BseSettingsModel("PCR", true),
            BseSettingsModel("IV", true)
        )

        itemList.forEach { it.isSelected = newDefaultItems.map { it.title }.contains(it.title) }
        selectedItems.addAll(newDefaultItems)
        notifyDataSetChanged()
    }
}
