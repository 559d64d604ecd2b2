/*
 * Lays out companies as heat-map tiles. Each tile takes its colour from the model's colorRes and
 * shows the name, change percent, close value, a trend arrow and an optional max-pain line.
 * Tapping a tile passes the holder's adapter position to HeatMapGridActivity.openCompanyDetails,
 * and getCompany returns the entry at a given position.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.activities.HeatMapGridActivity
import `in`.valririx.model.CompanyModel
import `in`.valririx.utils.MyUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_company_grid.view.*

class HeatMapGridAdapter(
    private val activity: Activity,
    private val companies: ArrayList<CompanyModel>
) : RecyclerView.Adapter<HeatMapGridAdapter.ViewHolder>() {

    // The list is read directly, so an out-of-range position throws IndexOutOfBoundsException.
    fun getCompany(position: Int): CompanyModel {
        return companies[position]
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(companies.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_company_grid, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return companies.size
    }

    inner class ViewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView), View.OnClickListener,
        LayoutContainer {

        init {
            // The listener is set once per holder. A recycled holder keeps it and reads its
            // current position when clicked.
            containerView.linCompanyGrid.setOnClickListener(this)
        }

        fun bind(model: CompanyModel){

            // The background comes from the same colour resource as the text and strip, via
            // MyUtils.getColorWithTransparency with 10. Color.parseColor throws IllegalArgumentException
            // if the returned string isn't a colour it accepts.
            containerView.linCompanyGrid.setBackgroundColor(Color.parseColor(MyUtils.getColorWithTransparency(model.colorRes,10,activity)))

            containerView.txtTitle.text = model.name
            containerView.txtChangePercent.text = model.changePercent
            containerView.txtChangePercent.setTextColor(ContextCompat.getColor(activity, model.colorRes))

            containerView.txtCloseValue.text = "${model.curCloseValue}"
            containerView.imgTrendArrow.setColorFilter(ContextCompat.getColor(activity, model.colorRes))
            // Only a leading minus selects the down arrow; "0.00" and "+1.2" both show the up
            // arrow.
            containerView.imgTrendArrow.setImageResource(when {
                model.changePercent.startsWith("-") -> R.drawable.ic_down
                else -> R.drawable.ic_up
            })
            containerView.viewColorStrip.setBackgroundResource(model.colorRes)
            containerView.txtMaxPain.text = "Max Pain: ${model.maxPainLevel}"
            // The line is hidden when the level is zero or negative, and GONE also frees its space
            // in the tile.
            containerView.txtMaxPain.visibility = if (model.maxPainLevel > 0) View.VISIBLE else View.GONE
        }

        override fun onClick(view: View) {
            when(view.id){
                R.id.linCompanyGrid -> {
                    // The tap is ignored unless the host is HeatMapGridActivity. The position
                    // passed can be RecyclerView.NO_POSITION (-1) while the list is being laid out
                    // again.
                    if (activity is HeatMapGridActivity) {
                        (activity).openCompanyDetails(adapterPosition)
                    }
                }
            }
        }

    }

}
