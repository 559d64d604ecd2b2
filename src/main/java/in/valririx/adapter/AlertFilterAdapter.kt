/*
 * Shows a list of CheckBoxModel entries in which title entries appear as plain headers and all
 * others as checkboxes. getItemViewType maps isTitle to a view type, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder picks the bind call by holder class. A checkbox change
 * writes isSelected directly on the model object and then reports that object to
 * AlertClickListener. Checking a box first asks LiveAnalyticsActivity.showPlansDialog, which can
 * refuse the selection.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.activities.LiveAnalyticsActivity
import `in`.valririx.fragments.CheckBoxModel

/**
 * Items arrive through ListAdapter's list, and AlertDiffCallback decides which rows changed
 * between lists.
 */
class AlertFilterAdapter(private val clickListener: AlertClickListener): ListAdapter<CheckBoxModel, RecyclerView.ViewHolder>(
    AlertDiffCallback()
) {


    /**
     * The view types must match getItemViewType: 1 is a header and 2 is a checkbox. Any other
     * value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            1 -> AlertHeaderViewHolder.create(parent)
            2 -> AlertViewHolder.create(parent)
            else -> throw ClassNotFoundException("Unknown viewType $viewType")
        }
    }

    /**
     * For example, an item with isTitle true returns 1 and is drawn by AlertHeaderViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if(getItem(position).isTitle) {
            1
        }else {
            2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val alert = getItem(position)

        // The holder's class, not the item, picks the bind call, so a header holder only ever gets
        // its title set.
        if (holder is AlertViewHolder) {
            holder.bind(item = alert, clickListener = clickListener, currentList = currentList)
        }else if (holder is AlertHeaderViewHolder) {
            holder.bind(alert)
        }
    }


    class AlertHeaderViewHolder private constructor(view: View)
        : RecyclerView.ViewHolder(view) {

        private val titleView: TextView = view.findViewById(R.id.title_for_alert)

        fun bind(item: CheckBoxModel) {
            titleView.text = item.title
        }

        companion object {
            fun create(parent: ViewGroup): AlertHeaderViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(R.layout.item_alert_title, parent, false)
                return AlertHeaderViewHolder(view)
            }
        }

    }


    class AlertViewHolder private constructor(view: View): RecyclerView.ViewHolder(view) {
        private val checkBox: CheckBox = view.findViewById(R.id.filterName)

        fun bind(
            item: CheckBoxModel,
            clickListener: AlertClickListener,
            currentList: List<CheckBoxModel>
        ) {
            checkBox.text = item.title
            // The old listener is removed first so that setting isChecked on a recycled row does
            // not fire the previous item's listener and change that item.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = item.isSelected
            // The listener changes the model in place, so the selection state lives in the same
            // objects that the adapter's current list holds.
            checkBox.setOnCheckedChangeListener { button, isChecked ->
                if (isChecked) {
                    // itemView.context must be an Activity or this cast throws.
                    val showPlansDialog = LiveAnalyticsActivity.showPlansDialog(
                        itemView.context as Activity)

                    if (showPlansDialog) {
                        // Selection is refused: revert the box and skip notifying the listener
                        button.isChecked = false
                        return@setOnCheckedChangeListener
                    }else {
                        item.isSelected = true
                    }
                }else {
                    item.isSelected = false
                }

                // This runs after isSelected has been updated, both for an allowed check and for
                // an uncheck.
                clickListener.clickListener(item)
            }
        }

        companion object {
            fun create(parent: ViewGroup): AlertViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(R.layout.check_box_alert, parent, false)
                return AlertViewHolder(view)
            }
        }

    }

}
