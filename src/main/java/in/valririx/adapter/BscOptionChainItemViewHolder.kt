/*
 * Binds one BseSettingsModel to a checkbox and keeps no more than three items selected across the
 * list. Each change updates the model first, then counts the selections; if a check would go over
 * the limit, it is undone.
 */
package `in`.valririx.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.dialogs.BseSettingsModel

class BscOptionChainItemViewHolder private constructor(
    private val rootView: View
) : RecyclerView.ViewHolder(rootView) {

    private val checkBox: CheckBox = itemView.findViewById(R.id.filterName)

    fun bind(
        item: BseSettingsModel,
        onClick: OnBscItemClickListener,
        currentList: List<BseSettingsModel>
    ) {
        checkBox.text = item.title
        // The old listener is cleared first, so setting the state of a recycled checkbox does not
        // fire a listener still tied to the item it showed before.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = item.isSelected
        checkBox.setOnCheckedChangeListener { compoundButton, checked ->
            item.isSelected = checked
            // The count is taken after this item has been updated, so it includes this change.
            // With three already selected, checking a fourth gives 4 and trips the limit.
            val selectedItems = currentList.count {
                it.isSelected
            }
            // At most three items may be selected at once
            if (selectedItems >= 4) {
                if (checked) {
                    Toast.makeText(compoundButton.context, "Select Only 3 items", Toast.LENGTH_SHORT)
                        .show()
                    // Unchecking here calls this listener again with checked false. That pass
                    // clears the item, counts 3, and reaches onItemSelected with the item
                    // deselected.
                    checkBox.isChecked = false
                    item.isSelected = false
                }

            } else {
                // This is called for both checking and unchecking, so the listener must read
                // item.isSelected to tell which one happened.
                onClick.onItemSelected(item)
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): BscOptionChainItemViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bse, parent, false)
            return BscOptionChainItemViewHolder(itemView)
        }
    }
}
