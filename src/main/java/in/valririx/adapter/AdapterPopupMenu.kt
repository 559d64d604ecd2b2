/*
 * Lists chart types from ChartTypeModel.getChartList in a RecyclerView and highlights one of them
 * as selected. Tapping a row makes it the selection and reports the chart and its position through
 * the onClick callback. It then rebinds every row, so the old highlight clears and the new one
 * shows.
 */
package `in`.valririx.adapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.ChartTypeModel

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_chart_popup.view.*

class AdapterPopupMenu(
    private val context: Context,
    var onClick: (ChartTypeModel, Int) -> Unit
) :
    RecyclerView.Adapter<AdapterPopupMenu.ViewHolder>() {

    var chartList = ChartTypeModel.getChartList()
    // Starts on the first chart, so getChartList must return at least one item.
    var selectedChart = chartList[0]

    // Background for rows that are not selected; all rows share the same text colour.
    private val unselectedColor = Color.parseColor("#0E0E0E")
    private val textColor = ContextCompat.getColor(context, R.color.highLightedTextColor)
    private val selectedColor = ContextCompat.getColor(context, R.color.colorAppPrimary)


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindChart(chartList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_chart_popup, parent, false)
        )
    }

    override fun getItemCount() = chartList.size


    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item),
        LayoutContainer, View.OnClickListener {
        override val containerView: View get() = itemView

        init {
            containerView.rlMain.setOnClickListener(this)
        }

        fun bindChart(chartModel: ChartTypeModel) {
            containerView.tvChartType.text = chartModel.name
            // The comparison uses ==, that is equals, so an equal but distinct model also counts
            // as selected.
            if (chartModel == selectedChart) {
                Log.v("adapter", "chart==sel->$selectedChart,$adapterPosition")
                containerView.tvChartType.setBackgroundColor(selectedColor)
            } else {
                Log.v("adapter", "chart!=sel->$selectedChart,$adapterPosition")
                containerView.tvChartType.setBackgroundColor(unselectedColor)
            }
            containerView.tvChartType.setTextColor(textColor)
        }

        override fun onClick(v: View?) {
            v?.let {
                if (it.id == R.id.rlMain) {
                    // adapterPosition is read at click time, and selectedChart is set before the
                    // callback so code in the callback that reads selectedChart sees the new
                    // value.
                    val chart = chartList[adapterPosition]
                    selectedChart = chart
                    Log.v("adapter", "onclick->$selectedChart,$adapterPosition")
                    onClick.invoke(chart, adapterPosition)
                    // A full refresh is needed because two rows change: the one selected before
                    // and the tapped one.
                    notifyDataSetChanged()
                }
            }
        }

    }
}
