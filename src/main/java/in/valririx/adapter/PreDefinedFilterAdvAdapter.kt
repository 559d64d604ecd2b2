/*
 * Shows predefined screener groups as radio buttons, checking only rows whose name equals
 * selectedValue. A click stores that name in selectedValue, whose setter redraws all rows so the
 * previous choice clears. It then passes the clicked group to onSelectedItem.
 */
package `in`.valririx.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.ResultDataFilter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_single_pre_defined_filter_adv_stock.*

class PreDefinedFilterAdvAdapter(
    private val activity: FragmentActivity,
    private var arrayModel: ArrayList<ResultDataFilter>,
    val onSelectedItem: (ResultDataFilter) -> Unit
) : RecyclerView.Adapter<PreDefinedFilterAdvAdapter.ViewHolder>() {

    var selectedValue = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayModel[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_single_pre_defined_filter_adv_stock, parent, false))
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }

    inner class ViewHolder(v: View)
        : RecyclerView.ViewHolder(v), LayoutContainer {
        override val containerView: View
            get() = itemView

        fun bind(model: ResultDataFilter) {
            rb_pre_defined_filter.text = model.screenerGroupName
            // This is recomputed on each bind because a recycled view would otherwise keep the
            // checked state of the row it last showed.
            rb_pre_defined_filter.isChecked = selectedValue == model.screenerGroupName
            rb_pre_defined_filter.setOnClickListener {
                // There is no deselect path: clicking the checked row again keeps it selected and
                // reports it again.
                selectedValue = model.screenerGroupName
                onSelectedItem(model)
            }
        }

    }
}
