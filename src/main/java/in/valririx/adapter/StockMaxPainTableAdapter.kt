/*
 * Shows one max-pain table row per CompanyModel. Each row holds the strike price, the put and call
 * values passed through MyUtils.formatCompactNumber, and a background that alternates by row
 * position. updateList swaps the whole backing list and refreshes every row.
 */
package `in`.valririx.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.CompanyModel
import `in`.valririx.utils.MyUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.stock_max_pain_table.*

class StockMaxPainTableAdapter (arrayCompanyList : ArrayList<CompanyModel>)
    : RecyclerView.Adapter<StockMaxPainTableAdapter.ViewHolder>() {

    private var companyList : ArrayList<CompanyModel> = arrayCompanyList

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(companyList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.stock_max_pain_table, parent, false))
    }

    // The new list replaces the reference outright. Since no item-level change is reported,
    // notifyDataSetChanged makes RecyclerView rebind every visible row.
    fun updateList(list : ArrayList<CompanyModel>) {
        this.companyList = list
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return companyList.size
    }

    inner class ViewHolder(override val containerView : View) : RecyclerView.ViewHolder(containerView), LayoutContainer
         {

        fun bind(model: CompanyModel) {
            strikePrice.text = model.strikePriceValue.toString()
            put_price.text = MyUtils.formatCompactNumber(model.ppValue.toFloat()).toString()

            call_price.text =  MyUtils.formatCompactNumber(model.cpValue.toFloat()).toString()
            Log.d("MaxPainTableAdapter", "cpValue "+model.cpValue.toFloat())
            // Position 0 gets white, position 1 gets even_bg_color, and the two keep alternating.
            // Setting the color on every bind keeps a recycled row from carrying the wrong stripe.
            var bgColorRes = when {
                adapterPosition % 2 == 0 -> R.color.white
                else -> R.color.even_bg_color
            }
            layout.setBackgroundResource(bgColorRes)
        }
    }
}
