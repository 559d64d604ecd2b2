/*
 * Shows each CandleInnerModel as a row with its title and a check icon, and acts as a
 * single-choice list. Tapping a row sets that row's isChecked flag, clears every other row's flag,
 * then redraws the whole list. The flags are written into the candleModels list that was passed
 * in, so its owner sees the selection without any callback.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.model.CandleInnerModel
import kotlinx.android.extensions.LayoutContainer

class CandlestickFilterInnerAdapter(private val activity: Activity, private val candleModels: ArrayList<CandleInnerModel>):
    RecyclerView.Adapter<CandlestickFilterInnerAdapter.ViewHolder>(){

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(candleModels[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_candlestick_filter_inner, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return candleModels.size
    }

    inner class ViewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView),View.OnClickListener,LayoutContainer{

        init {
            // The listener is attached once per holder, so onClick reads adapterPosition at click
            // time instead of relying on the position from the last bind.
            containerView.findViewById<LinearLayout>(R.id.ca).setOnClickListener(this)
        }

        fun bind(model: CandleInnerModel){
            containerView.findViewById<MyTextViewRegular>(R.id.Qm).text = model.title
            // Unchecked rows get a transparent color resource in place of the icon, so a recycled
            // row never keeps a stale check mark.
            containerView.findViewById<ImageView>(R.id.H7).setImageResource(if (model.isChecked) R.drawable.ic_candle_checked else android.R.color.transparent)
        }

        override fun onClick(v: View) {
            val k = adapterPosition
            // A holder that is being removed or laid out reports NO_POSITION, and returning here
            // avoids indexing the list with -1.
            if (k == RecyclerView.NO_POSITION) return
            val model = candleModels[k]
            when(v.id){

                R.id.ca -> {
                    // Only the clicked row stays checked
                    for ((i, model) in candleModels.withIndex()){
                        // For example, with three rows where row 0 is checked, a tap on row 1
                        // leaves the flags false, true, false.
                        if (k == i){
                            model.isChecked = true
                            candleModels[i] = model
                        }
                        else{
                            model.isChecked = false
                            candleModels[i] = model
                        }
                    }
                    // The previously checked row can be anywhere in the list, so every row is
                    // rebound instead of only the tapped one.
                    notifyDataSetChanged()
                }
            }
        }

    }

}
