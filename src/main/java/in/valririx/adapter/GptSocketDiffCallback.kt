package `in`.valririx.adapter

import androidx.recyclerview.widget.DiffUtil
import `in`.valririx.model.GptSocketDataItem

class GptSocketDiffCallback : DiffUtil.ItemCallback<GptSocketDataItem>() {
    override fun areItemsTheSame(oldItem: GptSocketDataItem, newItem: GptSocketDataItem): Boolean {
        return oldItem.symbolName == newItem.symbolName && oldItem.currentDate == newItem.currentDate
    }

    override fun areContentsTheSame(oldItem: GptSocketDataItem, newItem: GptSocketDataItem): Boolean {
        return oldItem == newItem
    }
}
