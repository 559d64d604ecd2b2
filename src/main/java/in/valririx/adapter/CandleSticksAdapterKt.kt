package `in`.valririx.adapter

import androidx.recyclerview.widget.DiffUtil
import `in`.valririx.fragments.CandleSticksModel

/**
 * Rows are the same item when they show the same title and key; the contents also compare the
 * selection.
 */
class CandleSticksDiffCallback : DiffUtil.ItemCallback<CandleSticksModel>() {

    override fun areItemsTheSame(oldItem: CandleSticksModel, newItem: CandleSticksModel): Boolean =
        oldItem.isHeading == newItem.isHeading && oldItem.title == newItem.title && oldItem.value == newItem.value

    override fun areContentsTheSame(oldItem: CandleSticksModel, newItem: CandleSticksModel): Boolean =
        oldItem == newItem
}
