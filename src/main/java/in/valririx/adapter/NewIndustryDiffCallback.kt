package `in`.valririx.adapter

import androidx.recyclerview.widget.DiffUtil

/** Industry names: an item is its text. */
class NewIndustryDiffCallback : DiffUtil.ItemCallback<String>() {

    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
}
