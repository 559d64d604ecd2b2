/*
 * Shows a list of bulk deal records in a RecyclerView, one item_bulk_deals row per entry of the
 * list given at construction. The buy and sell colors are read from resources once, when the
 * adapter is built, and every bind reuses them. Each ViewHolder reaches its row's views through
 * synthetic LayoutContainer properties. bind copies the model's trimmed string fields onto those
 * views and picks the label and color from the buy/sell field.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.BulkDealsModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_bulk_deals.*

class BulkDealsAdapter(
    private val act: Activity,
    private val arrayModel: ArrayList<BulkDealsModel>
) : RecyclerView.Adapter<BulkDealsAdapter.ViewHolder>() {
    // The colors are resolved once here rather than on each bind, so rebinding a row while
    // scrolling only reuses two ints.
    private val sellColor=ContextCompat.getColor(act,R.color.sellColor)
    private val buyColor=ContextCompat.getColor(act,R.color.buyColor)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(act).inflate(
                R.layout.item_bulk_deals,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }


    // Returning itemView as containerView lets the synthetic properties such as tvSymbol look up
    // views inside this row only.
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), LayoutContainer {
        override val containerView: View?
            get() = itemView


        fun bind(model: BulkDealsModel) {
            val buyTxt="Bought"
            val sellTxt="Sold"
            // The predicate strips spaces and control characters at both ends, and the match
            // ignores case, so " BUY " counts as a buy; any other value, including an empty one,
            // shows "Sold" in the sell color.
            val isBuy=model.buySell.trim { it <= ' ' }.equals("buy",true)
            val color=if (isBuy)buyColor else sellColor
            tvBuySell.text=if (isBuy)buyTxt else sellTxt
            tvBuySell.setTextColor(color)

            tvSymbol.text=model.symbol.trim { it <= ' ' }
            tvClientName.text=model.clientName.trim { it <= ' ' }
            // Unlike the other text fields, the security name is shown untrimmed.
            tvSecurityName.text=model.securityName
            tvQty.text=model.qty.trim { it <= ' ' }
            tvPrice.text=model.price.trim { it <= ' ' }
            tvDate.text=model.date.trim { it <= ' ' }
        }


    }


}
