/*
 * Lists an IPO's financial figures, one row per IpoModel, showing its date, total assets, total
 * revenue and total profit. Each row's holder exposes the row view as its LayoutContainer, so the
 * synthetic view references are looked up inside that row.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.IpoModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_ipo_detail_financial_adapter.*

class IpoDetailFinancialAdapter(private val act: Activity,private val arrayModel:ArrayList<IpoModel>):RecyclerView.Adapter<IpoDetailFinancialAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view=LayoutInflater.from(act).inflate(R.layout.item_ipo_detail_financial_adapter,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindModel(arrayModel[position])
    }

    override fun getItemCount()=arrayModel.size

    inner class ViewHolder(v:View):RecyclerView.ViewHolder(v),LayoutContainer{

        override val containerView: View?
            get() = itemView


        /**
         * Values are shown exactly as stored in the model, with no formatting or units added.
         */
        fun bindModel(model: IpoModel){
            item_ipo_det_fin_txt_date.text=model.ipoFinDate
            item_ipo_det_fin_txt_tot_assets.text=model.ipoFinTotalAssets
            item_ipo_det_fin_txt_total_rev.text=model.ipoFinTotalRevenue
            item_ipo_det_fin_txt_total_prof.text=model.ipoFinTotalProfit
        }

    }

}
