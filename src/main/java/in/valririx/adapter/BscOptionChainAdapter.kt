/*
 * Shows BseSettingsModel items as checkboxes, and ListAdapter diffs list updates with
 * BscOptionChainDiffCallback.
 */
package `in`.valririx.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.dialogs.BseSettingsModel

class BscOptionChainAdapter(
    private val onClick: OnBscItemClickListener
) : ListAdapter<BseSettingsModel, RecyclerView.ViewHolder>(BscOptionChainDiffCallback()) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BscOptionChainItemViewHolder) {
            val result = getItem(position)
            // The whole current list is passed along so the holder can count selections across
            // every item, not just its own.
            holder.bind(result, onClick, currentList)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BscOptionChainItemViewHolder.create(parent)
    }
}
