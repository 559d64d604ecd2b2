/*
 * Lists predefined screener groups as checkboxes, where only rows whose name equals selectedValue
 * are checked. Changing selectedValue rebinds every row. onSelectedItem receives the checked group
 * or, after unchecking, an empty ResultDataFilter. reportedValue keeps a rebind from reporting the
 * same group twice.
 */
package `in`.valririx.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.ResultDataFilter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_single_pre_defined_filter_item.*

class PreDefinedFilterAdapter(
    private var arrayModel: ArrayList<ResultDataFilter>,
    val onSelectedItem: (ResultDataFilter) -> Unit
) : RecyclerView.Adapter<PreDefinedFilterAdapter.ViewHolder>() {

    // Setting this redraws every row so the previously checked box clears; the empty string means
    // nothing is selected.
    var selectedValue = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // Name of the row last passed to onSelectedItem, so a rebind does not report it again.
    private var reportedValue: String? = null


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayModel[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_single_pre_defined_filter_item, parent, false))
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }

    inner class ViewHolder(v: View)
        : RecyclerView.ViewHolder(v), LayoutContainer {
        override val containerView: View
            get() = itemView

        fun bind(model: ResultDataFilter) {
            cbox_pre_defined_filter.text = model.screenerGroupName
            // Rows sharing the same group name would all show as checked.
            cbox_pre_defined_filter.isChecked = selectedValue == model.screenerGroupName
            cbox_pre_defined_filter.setOnClickListener {
                if (cbox_pre_defined_filter.isChecked) {
                    // reportedValue is set before selectedValue, so the rebind the setter starts
                    // sees this row as already reported.
                    reportedValue = model.screenerGroupName
                    selectedValue = model.screenerGroupName
                    onSelectedItem(model)
                } else {
                    reportedValue = null
                    selectedValue = ""
                    // Unchecking reports a placeholder with id 0 and empty strings to signal that
                    // no filter is chosen.
                    onSelectedItem(ResultDataFilter(0, "", ""))
                }

            }
            // A checked row is reported on bind only if it has not already been reported.
            if (cbox_pre_defined_filter.isChecked && reportedValue != model.screenerGroupName) {
                reportedValue = model.screenerGroupName
                onSelectedItem(model)
            }
        }

    }
}
