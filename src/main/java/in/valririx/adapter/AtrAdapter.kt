/*
 * Shows AtrModel rows as a trimmed title in each model's own colour, with a divider under every
 * row except the last. Views are inflated and colours resolved through the Activity given to the
 * constructor.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.model.AtrModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_atr_text.*

class AtrAdapter(private var act: Activity, private var arrayModel: ArrayList<AtrModel>):
    RecyclerView.Adapter<AtrAdapter.ViewHolder>() {


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.item_atr_text,parent,
            false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }


    inner class ViewHolder(v: View): RecyclerView.ViewHolder(v), LayoutContainer{
        override val containerView: View?
            get() = itemView


        fun bind(model: AtrModel) {
            (txtTitle as MyTextViewBold).text =
                model.strTitle.trim { it <= ' ' }
            (txtTitle as MyTextViewBold).setTextColor(ContextCompat.getColor(act,model.colorRes))

            // With three items, position 2 hides the divider and positions 0 and 1 show it.
            // Visibility is set both ways on each bind because holders are recycled.
            divider.visibility = if (adapterPosition == (arrayModel.size -1)) View.GONE else View.VISIBLE

        }

    }
}
