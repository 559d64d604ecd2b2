package `in`.valririx.adapter

import androidx.recyclerview.widget.DiffUtil
import `in`.valririx.fragments.CheckBoxModel

class AlertDiffCallback : DiffUtil.ItemCallback<CheckBoxModel>() {
    override fun areItemsTheSame(oldItem: CheckBoxModel, newItem: CheckBoxModel): Boolean {
        return oldItem.index == newItem.index && oldItem.isTitle == newItem.isTitle
    }

    override fun areContentsTheSame(oldItem: CheckBoxModel, newItem: CheckBoxModel): Boolean {
        return oldItem == newItem
    }
}
