/*
 * Shows a list of strings as a single-choice picker. The entry equal to selectedValue is drawn in
 * colorPrimary and every other entry in grey. A tap stores the value in selectedValue, whose
 * setter redraws every row, and then passes the value to onSelectedItem.
 */
package `in`.valririx.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.atm_item.*

class AtmAdapter( private var arrayModel: ArrayList<String>, val onSelectedItem: (value: String)-> Unit ) :
    RecyclerView.Adapter<AtmAdapter.ViewHolder>() {

    // Rows match this value by string equality, so two equal strings in the list are highlighted
    // together. Setting it from outside also redraws the whole list.
    var selectedValue: String = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dataModel = arrayModel[position]
        holder.bind(dataModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.atm_item,parent,
            false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }

    inner class ViewHolder(v: View): RecyclerView.ViewHolder(v), LayoutContainer{
        override val containerView: View
            get() = itemView

        fun bind(model: String) {

            (atm_item as MyTextViewBold).text = model
            (atm_item as MyTextViewBold).setTextColor(if(selectedValue == model) {
                itemView.resources.getColor(R.color.colorPrimary)
            }else {
                itemView.resources.getColor(R.color.md_grey_500)
            })
            (atm_item as MyTextViewBold).setOnClickListener {
                // The selection is stored and the list redrawn before the callback runs.
                selectedValue = model
                onSelectedItem(model)
            }
        }

    }
}
