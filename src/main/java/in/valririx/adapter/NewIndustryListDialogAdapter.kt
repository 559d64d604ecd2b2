/*
 * Lists plain strings in a selection dialog. ListAdapter diffs each submitted list using
 * NewIndustryDiffCallback. Each row shows its string and passes it to NewIndustryClickListener
 * when the name is tapped.
 */
package `in`.valririx.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R

class NewIndustryListDialogAdapter(private val clickListener: NewIndustryClickListener) :
    ListAdapter<String, RecyclerView.ViewHolder>(NewIndustryDiffCallback()) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // onCreateViewHolder only ever makes IndustryViewHolder, so this branch binds every row.
        when (holder) {
            is IndustryViewHolder -> {
                holder.bindItem(item, clickListener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return IndustryViewHolder.createViewHolder(parent)
    }


    /**
     * The private constructor makes createViewHolder the only way to build a holder, so the row
     * layout is always inflated the same way.
     */
    class IndustryViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {
        private val nameView: TextView = view.findViewById(R.id.txtName)
        private val checkBox: TextView = view.findViewById(R.id.chkBox)

        fun bindItem(item: String, clickListener: NewIndustryClickListener) {
            nameView.text = item
            // The shared dialog row layout includes a checkbox, which this list hides.
            checkBox.visibility = View.GONE

            // Only the name text reacts to taps.
            nameView.setOnClickListener {
                clickListener.onClick(item)
            }
        }

        companion object {
            fun createViewHolder(parent: ViewGroup): IndustryViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view =
                    layoutInflater.inflate(R.layout.item_selection_list_dialog, parent, false)
                return IndustryViewHolder(
                    view
                )
            }
        }

    }

}
