/*
 * Shows stock screener results as a list, one row per StockFinancialModel, copying the model's
 * text fields into the row's views and styling the change percentage by its sign. The list is held
 * as an untyped List, and each element is cast to StockFinancialModel on bind and on tap, so any
 * other element type throws a ClassCastException. setScreenerList swaps the whole list and redraws
 * every row. Tapping a row opens the stock detail page for that row's symbol.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.StockFinancialModel
import `in`.valririx.utils.MyUtils

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_item_stock_financial_list.*
import kotlinx.android.synthetic.main.row_item_stock_financial_list.view.*

class StockScreenerFinancialAdapter(private val act : Activity, private var arrayScreenerList : List<*>)
    : RecyclerView.Adapter<StockScreenerFinancialAdapter.ViewHolder>() {

    // Both colours are resolved once, when the adapter is built, and reused for every bound row.
    private val positiveColor = ContextCompat.getColor(act, R.color.greenNo)
    private val negativeColor = ContextCompat.getColor(act, R.color.redNo)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayScreenerList[position] as StockFinancialModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.row_item_stock_financial_list, parent, false)
        return ViewHolder(view)
    }

    // Stores the given list reference and calls notifyDataSetChanged, which rebinds every visible
    // row because no finer change information is given.
    fun setScreenerList(list : List<*>)
    {
        this.arrayScreenerList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return arrayScreenerList.size
    }

    inner class ViewHolder(v : View) : RecyclerView.ViewHolder(v), View.OnClickListener,LayoutContainer
    {

        // Taps on the row's layItem view go to onClick below.
        init {
            v.layItem.setOnClickListener(this)
        }

        override val containerView: View?
            get() = this.itemView

        fun bind(model : StockFinancialModel)
        {
            symbol.text=model.symbol
            marketCap.text=model.marketCap
            txtCurrentPrice.text=model.currentPrice
            netSales.text=model.salesGrowth
            stockPe.text=model.stockPe
            dividendYield.text=model.dividendYield
            bookValue.text=model.bookValue
            faceValue.text=model.faceValue
            roce.text=model.roce
            roe.text=model.roe
            // Double.toString gives no plus sign, so one is added: 2.5 becomes "+2.5" and is shown
            // as "(+2.5%)", while -1.2 already starts with "-" and is shown as "(-1.2%)".
            var changePercent= model.changePercent.toString()
            if(!changePercent.startsWith("-"))
                changePercent="+$changePercent"

            // A change of exactly 0.0 clears the text and arrow on changePercentTxt.
            if(model.changePercent!=0.0)
            {
                changePercentTxt.text="($changePercent%)"
                // Negative values get red text and a down arrow in the end drawable slot. The else
                // branch only sees positive values, because zero is handled below, so those get
                // green text and an up arrow.
                if(model.changePercent<0) {
                    changePercentTxt.setTextColor(negativeColor)
                    changePercentTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null
                        ,MyUtils.getTintedDrawable(itemView.context,
                            R.drawable.arrow_down,R.color.redNo),null)
                }
                else
                {
                    changePercentTxt.setTextColor(positiveColor)
                    changePercentTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null
                        ,MyUtils.getTintedDrawable(itemView.context,
                            R.drawable.arrow_up,R.color.greenNo),null)
                }
            }
            else
            {
                // Holders are recycled, so both the text and the drawable are cleared here;
                // otherwise a row with zero change would keep the previous row's value and arrow.
                changePercentTxt.text=""
                changePercentTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null)
            }
        }

        override fun onClick(view: View) {
            // adapterPosition is NO_POSITION while the row is being removed or is not laid out
            // yet; returning here keeps -1 from being used as a list index.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            when(view.id)
            {
                // The symbol is read from the current list when the tap happens, so after
                // setScreenerList the tap uses the new list. Both jump flags are passed as false.
                R.id.layItem->MyUtils.goToStockDetailPage(act,(arrayScreenerList[adapterPosition] as StockFinancialModel).symbol,goToMaxPain = false,goToCandleStick = false)
            }
        }
    }


}
