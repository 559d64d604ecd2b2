/*
 * Lists price rows for a stock, showing date, open, high, low and close from
 * StockTechnicalAnalysisModel entries. Each price is coloured by a colour resource that the model
 * supplies. Rows alternate between two backgrounds by position, and the last row hides its
 * divider. The list is fixed at construction, and each element is cast to
 * StockTechnicalAnalysisModel when bound.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.StockTechnicalAnalysisModel

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_item_stock_technical_analysis.*

class StockTechnicalAnalysisAdapter(val act: Activity, private val arrayModel: ArrayList<*>) :
        RecyclerView.Adapter<StockTechnicalAnalysisAdapter.ViewHolder>(){
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayModel[position] as StockTechnicalAnalysisModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view=LayoutInflater.from(act).inflate(R.layout.row_item_stock_technical_analysis,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
       return arrayModel.size
    }

    inner class ViewHolder(v : View) : RecyclerView.ViewHolder(v),LayoutContainer{

        override val containerView: View?
            get() = itemView

        fun bind(model : StockTechnicalAnalysisModel)
        {
            date.text=model.formattedDate
            open.text=model.open
            high.text=model.high
            low.text=model.low
            close.text=model.close
            // Only the last row hides its divider: with 5 items, position 4 gets GONE and
            // positions 0 to 3 get VISIBLE. Setting VISIBLE explicitly resets recycled holders
            // that were last used for the final row.
            divider.visibility = if(adapterPosition==arrayModel.size-1)
                View.GONE
            else
                View.VISIBLE

            // The model holds colour resource ids, not colour values, so each one is resolved
            // through the activity on every bind.
            open.setTextColor(ContextCompat.getColor(act,model.openColorRes))
            high.setTextColor(ContextCompat.getColor(act,model.highColorRes))
            low.setTextColor(ContextCompat.getColor(act,model.lowColorRes))
            close.setTextColor(ContextCompat.getColor(act,model.closeColorRes))
            // Even positions get white and odd positions get appBackground, so positions 0 and 2
            // are white and 1 and 3 are tinted. Both branches are set so that recycled rows never
            // keep the wrong shade.
            layBackground.setBackgroundResource(if(adapterPosition%2==0)
                android.R.color.white else R.color.appBackground)
        }

    }

}
