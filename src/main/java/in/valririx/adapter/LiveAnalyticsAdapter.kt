/*
 * Binds a list of LiveAnalyticsModel rows into a RecyclerView, using one of two row layouts chosen
 * by flagMainVaue: row_live_analytics when true and row_live_analytics_landscape when false. At
 * each bind the ViewHolder's tmpMethod fills the text views of whichever layout the flag names,
 * and shows numeric strings with two decimals. It works in a fixed order. It first sets the
 * indicator values and placeholders, then text colours from the model's resource IDs, then the
 * divider and row stripe. Last comes a second pass that replaces the high, low, close and pivot
 * placeholders with parsed values.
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
import `in`.valririx.model.LiveAnalyticsModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_live_analytics.*
import kotlinx.android.synthetic.main.row_live_analytics_landscape.txtDate
import kotlinx.android.synthetic.main.row_live_analytics_landscape.txtDatedClose
import kotlinx.android.synthetic.main.row_live_analytics_landscape.txtDatedHigh
import kotlinx.android.synthetic.main.row_live_analytics_landscape.txtDatedLow
import kotlinx.android.synthetic.main.row_live_analytics_landscape.txtDatedPivot

/**
 * onCreateViewHolder reads flagMainVaue only when it inflates a holder, but tmpMethod reads it on
 * every bind. If the flag changes, holders already created keep their old layout while tmpMethod
 * starts filling the other layout's views.
 */
class LiveAnalyticsAdapter(var act: Activity, private val arrayModel: ArrayList<LiveAnalyticsModel>, var flagMainVaue: Boolean) : RecyclerView.Adapter<LiveAnalyticsAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tmpMethod(arrayModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var layoutId: Int
        if (flagMainVaue) {
            layoutId = R.layout.row_live_analytics
        } else {
            layoutId = R.layout.row_live_analytics_landscape
        }
        return ViewHolder(LayoutInflater.from(act).inflate(layoutId, parent, false))
    }

    /**
     * Formats with two decimal places, rounding half up, in the device's default locale. For
     * example 3.1f gives "3.10", and a locale with a comma separator gives "3,10".
     */
    private fun getFormattedString(floatValue : Float) : String{
        return String.format("%.2f", floatValue)
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }

    /**
     * Being inner lets the holder read act, flagMainVaue and arrayModel. As a LayoutContainer with
     * containerView, it lets the Kotlin Android Extensions view accessors find views inside this
     * row and cache them.
     */
    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        @SuppressLint("SetTextI18n")
        fun tmpMethod(model : LiveAnalyticsModel){
            // the values come as strings, "null" marks a missing value
            txtHema.text = if(model.int5Hema == "null"){
                "-"
            }else{
                String.format("%.2f",model.int5Hema.toFloat())
            }
            txtLema.text = if(model.int5Lema == "null"){
                "-"
            }else{
                String.format("%.2f",model.int5Lema.toFloat())
            }
            txtLema.text = if(model.int5Lema == "null"){
                "-"
            }else{
                String.format("%.2f",model.int5Lema.toFloat())
            }
            txtJ10sar.text = if(model.intJ10sar == "null"){
                "-"
            }else{
                String.format("%.2f",model.intJ10sar.toFloat())
            }
            txtJnsar.text = if(model.intJnsar == "null"){
                "-"
            }else{
                String.format("%.2f",model.intJnsar.toFloat())
            }

            // In this branch only close and pivot get values here. High and low stay "-" until the
            // second try block below, and the date label is hidden.
            if(flagMainVaue) {
                txtHigh.text = "-"
                txtLow.text = "-"
                txtDate.visibility = View.GONE
                txtClose.text = String.format("%.2f", model.intClose.toFloat())
                txtPivot.text = if(model.pivot == "null"){
                    "-"
                }else{
                    String.format("%.2f",model.pivot.toFloat())
                }
            }else{
                // In this branch every price field starts as "-" and the date label is shown with
                // model.formattedDate. The second try block below sets the same date again and
                // fills the prices.
                txtDatedHigh.text = "-"
                txtDatedLow.text = "-"
                txtDatedClose.text = "-"
                txtDatedPivot.text = "-"
                txtDate.visibility = View.VISIBLE
                txtDate.text = model.formattedDate
            }

            // The model supplies the colour resource IDs. If one lookup throws, the exception is
            // logged and every view after it keeps its current colour, which on a recycled holder
            // is the previous row's colour.
            try {
                txtHema.setTextColor(
                    ContextCompat.getColor(
                        act,
                        model.hemaColorRes
                    )
                )
                txtLema.setTextColor(
                    ContextCompat.getColor(
                        act,
                        model.lemaColorRes
                    )
                )
                txtJ10sar.setTextColor(
                    ContextCompat.getColor(
                        act,
                        model.j10sarColorRes
                    )
                )
                txtJnsar.setTextColor(
                    ContextCompat.getColor(
                        act,
                        model.jnsarColorRes
                    )
                )
                txtHigh.setTextColor(
                    ContextCompat.getColor(
                        act,
                        model.highColor
                    )
                )
                txtLow.setTextColor(
                    ContextCompat.getColor(
                        act,
                        model.lowColor
                    )
                )
                txtClose.setTextColor(
                    ContextCompat.getColor(
                        act,
                        model.closeColorRes
                    )
                )
                txtPivot.setTextColor(
                    ContextCompat.getColor(
                        act,
                        model.pivotColorRes
                    )
                )
            } catch (e: java.lang.Exception) {
                Log.d("ColorLiveAnal", "" + e)
            }
            // Hides the divider only on the last row. With 5 items, position 4 gets GONE and
            // positions 0 to 3 get VISIBLE.
            viewDivider.visibility = if(adapterPosition == arrayModel.size-1){
                View.GONE
            }else{
                View.VISIBLE
            }
            // Stripes rows by position: even positions (0, 2, …) are white and odd ones are
            // time_grey.
            linearRow.setBackgroundResource(
                if (adapterPosition % 2 == 0) {
                    android.R.color.white
                } else {
                    R.color.time_grey
                }
            )
            // Any value that is not numeric throws here and is logged. Fields after it keep
            // the placeholder set above.
            try{
                // Picks the views that belong to the inflated layout: the false branch fills the
                // txtDated* views and the true branch fills the plain ones.
                if(!flagMainVaue) {
                    txtDatedHigh.text = getFormattedString(model.high.toFloat())
                    txtDatedLow.text = getFormattedString(model.low.toFloat())
                    txtDatedClose.text = getFormattedString(model.intClose.toFloat())
                    txtDatedPivot.text = if (model.pivot == "null") {
                        "-"
                    } else {
                        getFormattedString(model.pivot.toFloat())
                    }
                    txtDate.visibility = View.VISIBLE
                    txtDate.text = model.formattedDate
                }else{
                    txtHigh.text = getFormattedString(model.high.toFloat())
                    txtLow.text = getFormattedString(model.low.toFloat())
                    txtClose.text = getFormattedString(model.intClose.toFloat())
                    txtPivot.text = if (model.pivot == "null") {
                        "-"
                    } else {
                        getFormattedString(model.pivot.toFloat())
                    }
                    txtDate.visibility = View.GONE
                }
            }catch (e : Exception){
                Log.d("Exception_",""+e)
            }
        }
    }
}
