/*
 * Shows a flat list of FundamentalStockModel entries, one row per model with its date and value
 * texts. Rows are inflated from item_fundamental_child using the given activity, and each bind
 * reads the model at the row's position from the list held by reference.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.FundamentalStockModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_fundamental_child.*

class FundamentalStockChildAdapter(
    private val act: Activity,private val arrayModel:ArrayList<FundamentalStockModel>
):RecyclerView.Adapter<FundamentalStockChildAdapter.ViewHolder>() {
    inner class ViewHolder(v:View):RecyclerView.ViewHolder(v),LayoutContainer{
        override val containerView: View?
            get() = itemView

        /**
         * Both strings are trimmed before display. Any exception while setting them is caught and
         * logged under the ChildAdapter tag, so a bad row stays unset instead of crashing the
         * list.
         */
        fun bind(model:FundamentalStockModel){
            try {
                txtDate.text = model.strDate.trim()
                txtValue.text = model.strValue.trim()
            }catch (e:Exception){
                Log.d("ChildAdapter", "" + e)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = arrayModel[position]
        holder.bind(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.item_fundamental_child,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayModel.size

    }
}
