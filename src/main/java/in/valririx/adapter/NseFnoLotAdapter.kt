/*
 * Shows F&O lot rows: the underlying and the symbol, then up to three monthly values taken in
 * order from arrayNseMonthModel, with alternating row backgrounds.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.model.NseFnoLotModel
import kotlinx.android.extensions.LayoutContainer

/**
 * Elements must be NseFnoLotModel. The out variance lets a list typed with the model class be
 * passed in directly.
 */
class NseFnoLotAdapter(act: Activity, arrayModel: ArrayList<out Any>) :
    RecyclerView.Adapter<NseFnoLotAdapter.ViewHolder>() {

    private var activity = act
    private val items = arrayModel

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(items[position] as NseFnoLotModel)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.row_nse_fno_lot, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), LayoutContainer {
        override val containerView: View?
            get() = itemView

        fun bind(model: NseFnoLotModel) {
            val item = model
            itemView.findViewById<MyTextViewBold>(R.id.sr).text = item.strUnderlying
            itemView.findViewById<MyTextViewBold>(R.id.Jq).text = item.strSymbol
            // The three month cells are cleared first because holders are recycled. Without this,
            // a row with fewer months would show values left from an earlier row.
            itemView.findViewById<MyTextViewBold>(R.id.xr).text = ""
            itemView.findViewById<MyTextViewBold>(R.id.yr).text = ""
            itemView.findViewById<MyTextViewBold>(R.id.zr).text = ""
            // The cells fill in order, and the first missing index throws and ends the fill. A
            // list of two fills xr and yr and leaves zr blank.
            try {
                val ob1 = item.arrayNseMonthModel[0]
                itemView.findViewById<MyTextViewBold>(R.id.xr).text = ob1.strValue
                val ob2 = item.arrayNseMonthModel[1]
                itemView.findViewById<MyTextViewBold>(R.id.yr).text = ob2.strValue
                val ob3 = item.arrayNseMonthModel[2]
                itemView.findViewById<MyTextViewBold>(R.id.zr).text = ob3.strValue
            }catch (err: Exception){
                // fewer than three months: the remaining cells stay empty
            }

            // Positions 0, 2, 4 and so on get even_bg_color, and odd positions get white, which
            // gives striped rows.
            itemView.findViewById<LinearLayout>(R.id.Pa).setBackgroundResource(if (adapterPosition % 2 == 0) R.color.even_bg_color else
                android.R.color.white)

        }

    }

}
