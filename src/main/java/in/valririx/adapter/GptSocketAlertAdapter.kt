/*
 * Renders high/low alert lines from GptSocketDataItem entries. As a ListAdapter, it receives lists
 * through submitList and lets GptSocketDiffCallback decide which rows changed. Every row uses
 * GptSocketViewHolder, which can only be built through its create factory.
 */
package `in`.valririx.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.GptSocketDataItem

class GptSocketAlertAdapter : ListAdapter<GptSocketDataItem, RecyclerView.ViewHolder>(GptSocketDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = getItem(position)

        // onCreateViewHolder only ever returns GptSocketViewHolder, so this branch always matches.
        when (holder) {
            is GptSocketViewHolder -> holder.bind(currentItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return GptSocketViewHolder.create(parent)
    }

    class GptSocketViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

        private val textView: TextView = itemView.findViewById(R.id.gpt_alert_item)

        fun bind(item: GptSocketDataItem) {

            textView.setTextColor(ContextCompat.getColor(itemView.context, if (item.madeHigh) R.color.fullDarkGreen else R.color.fullRed))

            // madeHigh chooses the label and the value together. With madeHigh true, symbol ABC
            // and high 250.5, the line reads "<currentDate> ABC Make High 250.5"; when madeHigh is
            // false, it shows low instead.
            textView.text = item.currentDate + " " + item.symbolName + " " + (if (item.madeHigh) "Make High" else "Make Low") + " " + (if (item.madeHigh) "" + item.high else "" + item.low)
        }

        companion object {

            fun create(parent: ViewGroup): GptSocketViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_gpt_socket_data, parent, false)
                return GptSocketViewHolder(view)
            }
        }
    }
}
