/*
 * Shows a flat list of CandleSticksModel as a mix of heading rows and selectable radio-button
 * rows, and diffs each submitted list with CandleSticksDiffCallback. getItemViewType reads
 * isHeading to choose one of two view-type codes. onCreateViewHolder maps that code to the
 * matching holder's create factory, and onBindViewHolder dispatches on the holder's class. A tap
 * on an item row flips isSelected on the model object itself and then calls the
 * CandleSticksClickListener. The caller therefore shares these mutable model objects with the
 * adapter.
 */
package `in`.valririx.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.fragments.CandleSticksModel

/**
 * Only the distinctness of these codes matters: getItemViewType returns them and
 * onCreateViewHolder matches them.
 */
private const val ITEM_VIEW_TYPE_HEADER = 1
private const val ITEM_VIEW_TYPE_ITEM = 2

class CandleSticksAdapter(
    private val clickListener: CandleSticksClickListener
) : ListAdapter<CandleSticksModel, RecyclerView.ViewHolder>(
    CandleSticksDiffCallback()
)  {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is CandleViewHolder -> {
                holder.bind(item, clickListener,currentList)
            }
            is CandleHeaderViewHolder -> {
                holder.bind(item)
            }
        }
    }

    /**
     * The private constructor forces creation through create, which inflates the row against the
     * parent so that its layout params apply.
     */
    class CandleViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val radioButton: RadioButton = itemView.findViewById(R.id.candlestickRadioButton)

        fun bind(item: CandleSticksModel, clickListener: CandleSticksClickListener,
                 currentList: MutableList<CandleSticksModel>) {
            // Holders are recycled across items, so the checked state must be restored from the
            // model; otherwise a reused button would keep the previous row's state.
            radioButton.isChecked=item.isSelected
            radioButton.text=item.title

            // The click lambda captures this local copy. Each bind installs a new listener, so the
            // flag always starts from the current item's selection.
            var isChecked=item.isSelected

            radioButton.setCompoundDrawablesWithIntrinsicBounds(item.icon,0,0,0)
            // A RadioButton on its own only turns checked when clicked. Flipping the captured flag
            // and setting it explicitly makes taps alternate: if the item starts unselected, the
            // first tap selects it and the second clears it.
            radioButton.setOnClickListener {
                isChecked=!isChecked
                radioButton.isChecked=isChecked
                // The new state is written into the list's own model object before the listener
                // receives that same object.
                item.isSelected=radioButton.isChecked
                clickListener.onItemClick(item)
            }
        }

        companion object {
            fun create(parent: ViewGroup): CandleViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(R.layout.rv_candle_stick_item, parent, false)

                return CandleViewHolder(
                    view
                )
            }
        }
    }

    class CandleHeaderViewHolder private constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val headerText: TextView = itemView.findViewById(R.id.candleStickHeader)

        fun bind(item: CandleSticksModel) {
            headerText.text = item.title
        }

        companion object {
            fun create(parent: ViewGroup): CandleHeaderViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(R.layout.rv_candle_stick_header, parent, false)
                return CandleHeaderViewHolder(view)
            }
        }
    }

    /**
     * Heading rows map to type 1 and all other rows to type 2.
     */
    override fun getItemViewType(position: Int) = when (getItem(position).isHeading) {
        true -> ITEM_VIEW_TYPE_HEADER
        false -> ITEM_VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any code other than the two constants throws instead of returning a holder.
        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> CandleHeaderViewHolder.create(parent)
            ITEM_VIEW_TYPE_ITEM -> CandleViewHolder.create(parent)
            else -> throw ClassNotFoundException("Unknown viewType $viewType")
        }
    }

}
