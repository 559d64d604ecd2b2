/*
 * Abstract base for a ticker list of CompanyModel rows that asks its subclass for more data
 * whenever the last row is bound. stockListModels can only be replaced from inside this class, so
 * other code fills it by changing its contents. Each row is coloured red or green depending on
 * whether its change text contains "-". Taps are passed to itemClickListener together with the
 * row's model.
 */
package `in`.valririx.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.CompanyModel

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_item_stock_ticker.*

abstract class StocksTickerAdapter :
    RecyclerView.Adapter<StocksTickerAdapter.CustomViewHolder>() {

    // Set from the parent each time a holder is created, and used here only to inflate rows.
    private var context: Context? = null

    // Holds elements of type Any; each one is cast to CompanyModel on bind and on tap.
    var stockListModels = ArrayList<Any>()
        private set
    // Callers set it to react to a tapped row.
    var itemClickListener: OnItemClickListener?=null

    interface OnItemClickListener{
        fun onItemClick(position: Int,model: CompanyModel)
    }

    inner class CustomViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener, LayoutContainer {

        override val containerView: View?
            get() = itemView

        /**
         * The sign test works on the text: "-1.5%" contains "-", so it gets red and a down arrow,
         * while "2.0" or "0" get green and an up arrow. The three checks below all evaluate the
         * same condition.
         */
        fun bind(model: CompanyModel)
        {
            // Writes the name, change and price to the verbose log on every bind.
            Log.v("Tag!!!",model.name+" "+model.changePercent+" "+model.curCloseValue)
            companyName.text=model.name
            currentPrice.text=model.curCloseValue.toString()
            changePercent.text=model.changePercent
            changePercent.setTextColor(
                if (model.changePercent.contains("-")) ContextCompat.getColor(
                    itemView.context, R.color.colorRed)
                else ContextCompat.getColor(itemView.context, R.color.colorGreen))
            ivChange.setColorFilter(
                if (model.changePercent.contains("-")) ContextCompat.getColor(
                    itemView.context, R.color.colorRed)
                else ContextCompat.getColor(itemView.context, R.color.colorGreen))
            ivChange.setImageResource(
                if(model.changePercent.contains("-")) R.drawable.arrow_down
                else R.drawable.arrow_up
            )
        }

        init {
            // The lay view is the tap target for the whole row and is handled in onClick.
            lay.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            when(view?.id)
            {
                R.id.lay->
                {
                    // Taps are ignored while no listener is set or the row has no position.
                    if(itemClickListener!=null && adapterPosition != RecyclerView.NO_POSITION)
                        itemClickListener!!.onItemClick(adapterPosition,
                            stockListModels[adapterPosition] as CompanyModel)
                }
            }

        }
    }



    abstract fun loadMore()

    override fun onBindViewHolder(
        holder: CustomViewHolder,
        position: Int
    ) {
        // Calls loadMore before binding whenever the last position is bound; with 20 items that is
        // position 19. It fires again each time that row is rebound, for example when scrolling
        // back to it, so loadMore can be called repeatedly.
        if(position>=itemCount-1)
            loadMore()

        holder.bind(stockListModels[position] as CompanyModel)

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CustomViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.row_item_stock_ticker, null)
        return CustomViewHolder(view)
    }

    override fun getItemCount(): Int {
        return stockListModels.size
    }
}
