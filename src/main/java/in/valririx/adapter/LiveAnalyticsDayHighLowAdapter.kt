/*
 * Lists LiveAnalyticsDayHighLowModel entries with their time, lowest and highest values, each
 * parsed and shown with two decimals. The lowest value is coloured by comparing it with the list's
 * last entry. The highest value takes the colour resource the model carries. Each holder keeps the
 * text colours its layout gives these two views, so it can restore them when a row matches the
 * last entry or fails to parse.
 */
package `in`.valririx.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.LiveAnalyticsDayHighLowModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_live_analytics_day_high_low.*

class LiveAnalyticsDayHighLowAdapter(var act: Activity, private val arrayModel: ArrayList<LiveAnalyticsDayHighLowModel>) : RecyclerView.Adapter<LiveAnalyticsDayHighLowAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tmpMethod(arrayModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(act).inflate(R.layout.row_live_analytics_day_high_low, parent, false))
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * These are read once, when the holder is built and before any bind recolours the views.
         * They are therefore the layout's own colours, and they undo tints left by an earlier row
         * on a recycled holder.
         */
        private val defaultLowestColors = txtLowest.textColors
        private val defaultHighestColors = txtHighest.textColors

        @SuppressLint("SetTextI18n")
        fun tmpMethod(model : LiveAnalyticsDayHighLowModel){
            // A value that fails toFloat is logged and the raw values are shown in the default
            // colours.
            try{
                txtTime.text = model.time
                txtLowest.text = String.format("%.2f",model.lowest.toFloat())
                txtHighest.text = String.format("%.2f",model.highest.toFloat())
                // colour the lowest value against the last row of the list
                if(itemCount>0){
                    if(arrayModel[itemCount-1].lowest < model.lowest){
                        txtLowest.setTextColor(ContextCompat.getColor(act,R.color.high_color))
                    }else if(arrayModel[itemCount-1].lowest > model.lowest){
                        txtLowest.setTextColor(ContextCompat.getColor(act,R.color.pivot_color))
                    }else{
                        txtLowest.setTextColor(defaultLowestColors)
                    }
                }
                txtHighest.setTextColor(ContextCompat.getColor(act,model.colorResHighest))
            }catch (e : Exception){
                Log.d("LiveAnalyticsHighLow",""+e)
                txtLowest.text = model.lowest
                txtHighest.text = model.highest
                txtLowest.setTextColor(defaultLowestColors)
                txtHighest.setTextColor(defaultHighestColors)
            }
        }
    }
}
