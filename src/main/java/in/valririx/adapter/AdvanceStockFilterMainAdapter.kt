/*
 * Shows one row per AdvanceStockFilterModel, each holding its own nested RecyclerView of filter
 * items. bind flattens the model's screener entries into a list of item models and hands it to a
 * new AdvScreenerFilterRadiosListAdapter. A tap on the row's header text makes the nested list
 * visible.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.AdvanceStockFilterModel
import `in`.valririx.model.AdvanceStockMainScreenerFilterModel
import `in`.valririx.model.AdvanceStockScreenerFilterItemModel
import kotlinx.android.extensions.LayoutContainer

class AdvanceStockFilterMainAdapter(
    private val activity: Activity,
    private val items: ArrayList<AdvanceStockFilterModel>
) : RecyclerView.Adapter<AdvanceStockFilterMainAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_advance_stock_filter_main, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),LayoutContainer {

        /**
         * A new layout manager and nested adapter are created on every bind, so a recycled row
         * never shows a previous model's items.
         */
        fun bind(model: AdvanceStockFilterModel){
            val screenerModels = ArrayList<AdvanceStockMainScreenerFilterModel>()
            screenerModels.addAll(model.advanceStockMainScreenerFilterModel)
            val listData = ArrayList<AdvanceStockScreenerFilterItemModel>()
            // Each row shows the item model of every entry in its own inner list.
            listData.addAll(screenerModels.map { it.advanceStockScreenerFilterItemModel })
            containerView.findViewById<RecyclerView>(R.id.wg).layoutManager = LinearLayoutManager(activity)
            containerView.findViewById<RecyclerView>(R.id.wg).adapter = AdvScreenerFilterRadiosListAdapter(activity,listData)

            // This listener only sets the nested list to VISIBLE. Nothing in this adapter hides it
            // again or resets it on bind.
            containerView.findViewById<TextView>(R.id.sl).setOnClickListener {
                containerView.findViewById<RecyclerView>(R.id.wg).visibility = View.VISIBLE
            }
        }

    }
}
