/*
 * Shows a two-level expandable list on the thoughtbot ExpandableRecyclerViewAdapter. Each group is
 * a ParentModel with a title and an icon, and its items are ChildModel rows with a title and a
 * value. The library calls the create and bind methods for group and child rows. ParentHolder
 * keeps the model it last bound so that its expand and collapse overrides can swap the plus and
 * minus icons, but only for expandable groups. ChildHolder shows its value as text, or as a green
 * tick or red cross for yes/no-like values.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import `in`.valririx.R
import `in`.valririx.model.ChildModel
import `in`.valririx.model.ParentModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_child_compare_broker.view.*
import kotlinx.android.synthetic.main.row_parent_compre_broker.view.*

class CompareBrokerAdapter(var activity : Activity, groups : List<ExpandableGroup<*>>) : ExpandableRecyclerViewAdapter<CompareBrokerAdapter.ParentHolder,
        CompareBrokerAdapter.ChildHolder>(groups) {

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): ParentHolder {
        val baseInflater = LayoutInflater.from(activity)
        val view = baseInflater.inflate(R.layout.row_parent_compre_broker,parent,false)
        return ParentHolder(view)
    }

    override fun onBindChildViewHolder(
        holder: ChildHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>,
        childIndex: Int
    ) {
        // Items are cast to ChildModel, so a group holding any other item type throws
        // ClassCastException here.
        val child = group.items[childIndex] as ChildModel
        holder.bind(child)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): ChildHolder {
        val baseInflater = LayoutInflater.from(activity)
        val view = baseInflater.inflate(R.layout.row_child_compare_broker,parent,false)
        return ChildHolder(view)
    }

    override fun onBindGroupViewHolder(
        holder: ParentHolder, flatPosition: Int,
        group: ExpandableGroup<*>
    ) {
        // The flat position is passed on so bind can ask isGroupExpanded which icon to show.
        holder.bind(group,flatPosition)
    }

    inner class ParentHolder(v : View) : GroupViewHolder(v),LayoutContainer{

        override val containerView: View
            get() = itemView

        /**
         * Set in bind and read by setExpandIcon; while it is still null, expand and collapse leave
         * the icon unchanged.
         */
        private var parentModel : ParentModel? = null
        private var position : Int = 0

        /**
         * super.expand() updates the library's expanded state, and the icon then switches to
         * minus.
         */
        override fun expand() {
            super.expand()
            setExpandIcon(R.drawable.baseline_remove_black_48)
        }

        override fun collapse() {
            super.collapse()
            setExpandIcon(R.drawable.baseline_add_black_48)
        }

        /**
         * Only expandable groups get the icon swap, so a non-expandable group keeps its own tinted
         * icon or empty image.
         */
        private fun setExpandIcon(res : Int){
            if(parentModel != null && parentModel!!.isExpandable){
                containerView.imgParentIcon.setImageResource(res)
            }
        }

        internal fun bind(model : ExpandableGroup<*>, position : Int){
            this.position = position
            containerView.txtParentTitle.text = model.title
            // A group that is not a ParentModel throws ClassCastException here; after this cast,
            // the !! on the next line cannot fail.
            parentModel = model as ParentModel?

            if(parentModel!!.isExpandable){
                containerView.imgParentIcon.clearColorFilter()
                // clearColorFilter first removes any tint left by a non-expandable group bound
                // earlier to this recycled holder; the icon is then minus when the group is
                // expanded and plus when it is not.
                containerView.imgParentIcon.setImageResource(if(isGroupExpanded(position)) R.drawable
                    .baseline_remove_black_48 else R.drawable.baseline_add_black_48)
            } else if((parentModel != null && parentModel!!.imgIconRes == 0) || (parentModel != null &&
                        parentModel!!.colorTint == 0)){
                // Clears both the image and its tint so that a recycled holder shows no icon from
                // an earlier group.
                containerView.imgParentIcon.setImageDrawable(null)
                containerView.imgParentIcon.clearColorFilter()
            } else {
                // Reached only when both imgIconRes and colorTint are non-zero; a zero in either
                // clears the image and its tint. colorTint goes to setColorFilter as a colour value,
                // not a resource ID.
                containerView.imgParentIcon.apply {
                    setImageResource(parentModel!!.imgIconRes)
                    setColorFilter(parentModel!!.colorTint)
                }
            }
        }
    }

    inner class ChildHolder(v : View) : ChildViewHolder(v),LayoutContainer{

        override val containerView: View
            get() = itemView

        /**
         * Each bind first resets the row to text mode, because recycled holders may still be in
         * tick or cross mode.
         */
        fun bind(model : ChildModel){
            containerView.txtChildTitle.text = model.strTitle
            containerView.txtChildValue.visibility = View.VISIBLE
            containerView.imgChildValue.visibility = View.GONE
            var str = model.strValue.trim()
            // A blank or whitespace-only value is shown as "N/A", which stays as text.
            str = if (str.isNotEmpty()) str else "N/A"
            containerView.txtChildValue.text = str

            // Matching is case-insensitive and done on the trimmed value, so " YES " gives a green
            // tick and hides the text.
            if(str.equals("yes",true) || str.equals("1",true) || str.equals("true",true)){
                containerView.txtChildValue.visibility = View.GONE
                containerView.imgChildValue.visibility = View.VISIBLE
                containerView.imgChildValue.setImageResource(R.drawable.baseline_done_black_48)
                containerView.imgChildValue.setColorFilter(ContextCompat.getColor(activity,R.color.valriRixGreen))

            } else if(str.equals("no",true) || str.equals("0",true) || str.equals("false",true)){
                // "no", "0" and "false" in any case give a red cross; any other value, for example
                // "5", stays as plain text.
                containerView.txtChildValue.visibility = View.GONE
                containerView.imgChildValue.visibility = View.VISIBLE
                containerView.imgChildValue.setImageResource(R.drawable.baseline_clear_black_48)
                containerView.imgChildValue.setColorFilter(ContextCompat.getColor(activity,R.color.red))
            }
        }
    }

}
