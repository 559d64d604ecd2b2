/*
 * Shows CompanyModel entries as ticker cards with the company name, the price to two decimals and
 * the change text. Red or green styling is chosen by whether the change text contains "-". The
 * activity and list come in through the constructor; stockListModels is a public var of any
 * element type and is cast to CompanyModel on bind and tap. Taps go to an OnItemClickListener,
 * which can only be set through setItemClickListener because the property's setter is private.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.CompanyModel

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_item_stock_ticker_new.*

class StocksTickerAdapterNew(private val act: Activity, var stockListModels: ArrayList<*>) :
        RecyclerView.Adapter<StocksTickerAdapterNew.CustomViewHolder>() {

    // The colour resources are resolved once through the application context when the adapter is
    // built, and the results are reused for every card.
    private val negativeColorRes=R.color.red
    private val positiveColorRes=R.color.green
    private val negativeColor = ContextCompat.getColor(act.applicationContext,negativeColorRes)
    private val positiveColor = ContextCompat.getColor(act.applicationContext,positiveColorRes)

    // This is the only way to set the listener from outside, and it takes a non-null value, so
    // once a listener is set it cannot be cleared.
    fun setItemClickListener(itemClickListener: OnItemClickListener)
    {
        this.itemClickListener=itemClickListener
    }


    interface OnItemClickListener {
        fun onItemClick(position: Int, model: CompanyModel)
    }

    inner class CustomViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView),
            View.OnClickListener, LayoutContainer {

        override val containerView: View?
            get() = itemView

        fun bind(model: CompanyModel)
        {
            companyName.text=model.name
            // The price is converted to Float and formatted with two decimals, so 1234.5 becomes
            // "1234.50". String.format uses the default locale, so the decimal separator can be a
            // comma.
            currentPrice.text=String.format("%.2f",model.curCloseValue.toFloat())
            changePercent.text=model.changePercent

            // Both branches set every styled view, including the text, arrow, divider and border
            // background, so a recycled card never keeps the other sign's styling.
            if (model.changePercent.contains("-"))
            {
                changePercent.setTextColor(negativeColor)
                ivChange.setColorFilter(negativeColor)
                ivChange.setImageResource(R.drawable.arrow_down)
                divider.setBackgroundColor(negativeColor)
                viewChangePercent.setBackgroundResource(R.drawable.app_blue_bg_lighter_left_border_red)
            }
            else
            {
                changePercent.setTextColor(positiveColor)
                ivChange.setColorFilter(positiveColor)
                ivChange.setImageResource(R.drawable.arrow_up)
                divider.setBackgroundColor(positiveColor)
                viewChangePercent.setBackgroundResource(R.drawable.app_blue_bg_lighter_left_border_green)
            }
        }

        init {
            // The whole card, layMain, is the tap target.
            layMain.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            when(view?.id)
            {
                R.id.layMain->
                {
                    // Taps are ignored until setItemClickListener has been called, and while the
                    // row has no position.
                    if(itemClickListener!=null && adapterPosition != RecyclerView.NO_POSITION)
                        itemClickListener!!.onItemClick(adapterPosition,
                                stockListModels[adapterPosition] as CompanyModel)
                }
            }

        }
    }

    override fun onBindViewHolder(
            holder: CustomViewHolder,
            position: Int
    ) {
        if(position>=itemCount-1)
        {
        }

        holder.bind(stockListModels[position] as CompanyModel)

    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): CustomViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.row_item_stock_ticker_new, parent,false)
        return CustomViewHolder(view)
    }

    override fun getItemCount(): Int {
        return stockListModels.size
    }


    // The listener is read when a tap happens, so one set after rows already exist still takes
    // effect for those rows.
    var itemClickListener: OnItemClickListener? = null
        private set
}
