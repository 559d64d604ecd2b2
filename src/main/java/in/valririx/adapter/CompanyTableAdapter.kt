/*
 * Adapts a list of CompanyTableModel rows to a RecyclerView, one row per model with a header and
 * seven value cells. onCreateViewHolder inflates the row layout through the activity.
 * onBindViewHolder fetches the model with getItem and hands it to ViewHolder.bind, which sets the
 * texts, then the per-cell colours, then the divider. The same activity is used both to inflate
 * rows and to resolve colour resources in setTextColorFromRes.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.CompanyTableModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_company_table.view.*

class CompanyTableAdapter(private var activity : Activity,
                          private var tableModels : ArrayList<CompanyTableModel>)
    : RecyclerView.Adapter<CompanyTableAdapter.ViewHolder>() {

    // Indexes the list directly, so a position outside 0 until getItemCount() throws
    // IndexOutOfBoundsException.
    fun getItem(position: Int) : CompanyTableModel{
        return tableModels[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_company_table,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = tableModels.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v),LayoutContainer{

        override val containerView: View
            get() = itemView

        fun bind(model: CompanyTableModel){

            containerView.txtHeader.text = model.header
            try{
                // With fewer than seven values, the fields past the last value are cleared on
                // this bind.
                containerView.txtValue1.text = model.values.getOrNull(0)
                containerView.txtValue2.text = model.values.getOrNull(1)
                containerView.txtValue3.text = model.values.getOrNull(2)
                containerView.txtValue4.text = model.values.getOrNull(3)
                containerView.txtValue5.text = model.values.getOrNull(4)
                containerView.txtValue6.text = model.values.getOrNull(5)
                containerView.txtValue7.text = model.values.getOrNull(6)
            }catch (e : Exception){
            }
            // Unlike the texts, colours are read with [], so a list shorter than seven throws at
            // the first missing index. The catch then leaves that cell and the later ones with
            // whatever colour the recycled view last had. For example, four colours set cells 1 to
            // 4, and cells 5 to 7 keep their old colours.
            try{
                containerView.txtValue1.setTextColorFromRes(model.textColorRes[0])
                containerView.txtValue2.setTextColorFromRes(model.textColorRes[1])
                containerView.txtValue3.setTextColorFromRes(model.textColorRes[2])
                containerView.txtValue4.setTextColorFromRes(model.textColorRes[3])
                containerView.txtValue5.setTextColorFromRes(model.textColorRes[4])
                containerView.txtValue6.setTextColorFromRes(model.textColorRes[5])
                containerView.txtValue7.setTextColorFromRes(model.textColorRes[6])
            }catch (e : Exception){
            }

            // the last row shows no divider
            containerView.viewDivider.visibility = if(adapterPosition == (itemCount-1)) View.INVISIBLE else View.VISIBLE
        }
    }

    // Resolves a colour resource ID through the activity before applying it, so res must be a
    // colour resource and not a raw colour value; an unknown ID throws, which bind catches.
    private fun TextView.setTextColorFromRes(res : Int){
        setTextColor(ContextCompat.getColor(activity, res))
    }

}
