/*
 * Shows only each model's formattedDate, in row_live_analytics_date_only rows of a RecyclerView.
 * Each bind sets the row's striped background and its date text, and logs the date under the tag
 * LiveAnalyticsAdapter.
 */
package `in`.valririx.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.LiveAnalyticsModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_live_analytics_date_only.*

class LiveAnalyticsDateAdapter(private var act: Activity, private val arrayModel: ArrayList<LiveAnalyticsModel>) : RecyclerView.Adapter<LiveAnalyticsDateAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tmpMethod(arrayModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the parent for layout params but without attaching, because RecyclerView
        // attaches the row itself.
        return ViewHolder(LayoutInflater.from(act).inflate(R.layout.row_live_analytics_date_only, parent, false))
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        @SuppressLint("SetTextI18n")
        fun tmpMethod(model : LiveAnalyticsModel){
            // Even positions get white and odd ones time_grey, so rows 0, 1 and 2 come out white,
            // grey and white, the same striping LiveAnalyticsAdapter uses.
            linearDateRow.setBackgroundResource(
                if (adapterPosition % 2 == 0) {
                    android.R.color.white
                } else {
                    R.color.time_grey
                }
            )
            txtDateTemp.text = model.formattedDate
            Log.d("LiveAnalyticsAdapter","txtDateTemp.text "+model.formattedDate)
        }
    }
}
