/*
 * Lists portfolio holdings with symbol, quantity, invested and current value, last price, average
 * price, and profit or loss with a percentage. Each BrokerData carries a JSON string in
 * symbol_data, which is parsed on every bind for quantity, last price and average price. A display
 * mode kept in the companion object is shared by all instances of the adapter. Tapping a row's
 * header control cycles the mode, tells the listener and redraws every row, so each row then shows
 * the header block, the invested value or the average price. setPortfolioList swaps in a whole new
 * list and redraws.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.BrokerData
import java.text.DecimalFormat
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_broker_portfolio_item.view.*
import org.json.JSONObject

class BrokerPortfolioAdapter(val activity: Activity,
                             private var portfolioList : ArrayList<BrokerData>,
                             private val listener : Click):
    RecyclerView.Adapter<BrokerPortfolioAdapter.ViewHolder>() {

    companion object {
        /**
         * The mode lives in the companion object, so it is shared by every adapter instance and
         * outlives any single adapter within the process.
         */
        var currentMode = 1


        val  MODE_FIRST = 1
        val  MODE_SECOND = 2
        val  MODE_THIRD = 3
    }

    /**
     * Shows at most two fraction digits. java.text.DecimalFormat applies only the last grouping
     * interval, so 1234567.891 formats as 1,234,567.89.
     */
    val priceFormat = DecimalFormat("#,##,###.##")

    fun cycleMode() {
        // The mode cycles 1 to 2 to 3 and back to 1; any other value also resets to MODE_FIRST.
        currentMode = when (currentMode) {
            MODE_FIRST -> MODE_SECOND
            MODE_SECOND -> MODE_THIRD
            else -> MODE_FIRST
        }
        listener.onModeChanged(currentMode)
        // A full redraw is needed because the layout of every visible row depends on the mode.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_broker_portfolio_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(portfolioList[position])
    }

    fun setPortfolioList(portfolioList: ArrayList<BrokerData>) {
        // The list reference itself is replaced; nothing is copied into the old list.
        this.portfolioList = portfolioList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = portfolioList.size

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),LayoutContainer {

        fun bind(portfolio: BrokerData) {
            containerView.txSymbol.text = portfolio.symbol
            // JSONObject throws if symbol_data is not valid JSON. For missing keys, optInt returns
            // 0 and optDouble returns NaN.
            val symbol_data = JSONObject(portfolio.symbol_data)
            val qty = symbol_data.optInt("Quantity")
            // For example, qty 1 gives "1 Share" and qty 0 gives "0 Shares".
            containerView.txUnit.text =  "$qty" + if (qty==1) " Share" else " Shares"
            val pPrice = symbol_data.optDouble("LastPrice")
            // invested_amount is multiplied by quantity here, so it is treated as a per-share
            // figure. For example, 100 with qty 2 shows ₹200.
            containerView.txInvestedV.text = "₹"+ priceFormat.format(portfolio.invested_amount * qty)
            Log.e("PortfolioAdapter", "bind: currentPrice=> ${qty * pPrice}")
            containerView.txCurrentV.text = "₹ " + priceFormat.format(qty * pPrice)
            containerView.txCloseV.text = priceFormat.format(pPrice)
            containerView.txPPv.text = "₹"+ priceFormat.format(symbol_data.optDouble("AveragePrice"))

            // The colour comes from the text form of pnl: any "-" gives red, and anything else,
            // including zero, gives green.
            containerView.pNlTxt.setTextColor(ContextCompat.getColor(activity, if(portfolio.pnl.toString().contains("-")) R.color.red else R.color.green))

            // net_worth is scaled by quantity in the same way, which parses the JSON a second
            // time.
            val netWorth = portfolio.net_worth *  JSONObject(portfolio.symbol_data).optInt("Quantity")
            Log.e("PortfolioAdapter", "bind: netWorth=> $netWorth")
            // Percentage is gain over cost. For example, net_worth 110, invested 100 and qty 2
            // gives (220 − 200) / 200 × 100 = 10. A qty of 0 or no investment gives 0.
            val pnlPer = if (portfolio.invested_amount * qty != 0.0) ((netWorth-(portfolio.invested_amount * qty))/(portfolio.invested_amount * qty))*100 else 0.0
            Log.e("PortfolioAdapter", "bind: pNlPercent=> $pnlPer")
            containerView.pNlTxt.text = priceFormat.format(portfolio.pnl) + " (${priceFormat.format(pnlPer)}%)"

            // Each branch sets all three views, so a recycled row never keeps visibility from an
            // earlier mode.
            when(currentMode){
                MODE_FIRST -> {
                    containerView.layHead.visibility = View.VISIBLE
                    containerView.txPPv.visibility = View.GONE
                    containerView.txInvestedV.visibility = View.GONE
                }
                MODE_SECOND -> {
                    containerView.layHead.visibility = View.GONE
                    containerView.txPPv.visibility = View.GONE
                    containerView.txInvestedV.visibility = View.VISIBLE
                }
                else -> {
                    containerView.layHead.visibility = View.GONE
                    containerView.txPPv.visibility = View.VISIBLE
                    containerView.txInvestedV.visibility = View.GONE
                }
            }

            // The click listener is reattached on each bind and acts on the whole adapter, not
            // just this row.
            containerView.layHeaderControl.setOnClickListener { this@BrokerPortfolioAdapter.cycleMode() }

            // The divider is hidden only on the last row. It is recomputed on every bind because a
            // holder's position changes as rows are recycled.
            containerView.viewDivider.visibility = if(adapterPosition < portfolioList.size-1) View.VISIBLE else View.GONE
        }

    }

    /**
     * The host implements this to receive the new mode after each cycle.
     */
    interface Click{
        fun onModeChanged(mode: Int)
    }

}
