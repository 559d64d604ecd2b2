package `in`.valririx.adapter

import androidx.recyclerview.widget.DiffUtil
import `in`.valririx.dialogs.BseSettingsModel

/**
 * Items are the same setting when their titles match; their contents when the selection matches
 * too.
 */
class BscOptionChainDiffCallback : DiffUtil.ItemCallback<BseSettingsModel>() {
    override fun areItemsTheSame(oldItem: BseSettingsModel, newItem: BseSettingsModel): Boolean =
        oldItem.title == newItem.title

    override fun areContentsTheSame(oldItem: BseSettingsModel, newItem: BseSettingsModel): Boolean =
        oldItem == newItem
}
