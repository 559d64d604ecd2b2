/*
 * Renders stock movement rows, each showing either a ready-made percentage text or, when that is
 * blank, a low–high range with a BubbleSeekBar held at the close value. Every row also gets a
 * disabled SeekBar whose progress and tint come from where the close sits between the limits. An
 * optional SMA and performance section follows. The red and green text colors are resolved once in
 * init and reused by every bind.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.xw.repo.BubbleSeekBar
import `in`.valririx.R
import `in`.valririx.model.StockMovementScaleModel
import java.text.DecimalFormat
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.stock_movement_scale_model.*

class StockMovementScaleAdapter(act: Activity, arrayModel: ArrayList<StockMovementScaleModel>)
    : RecyclerView.Adapter<StockMovementScaleAdapter.ViewHolder>() {

    private val activity: Activity
    private val models : ArrayList<StockMovementScaleModel>
    val negativeColor: Int
    val positiveColor: Int
    private val decimalFormat = DecimalFormat("##,###,###.##")


    init {
        this.activity = act
        this.models = arrayModel
        negativeColor = ContextCompat.getColor(act, R.color.colorRed)
        positiveColor = ContextCompat.getColor(act, R.color.colorGreen)
    }


    // color is a color resource id, not a resolved color int; it is turned into a ColorStateList
    // for the progress tint.
    fun setSeekBarTint(seekBarFiftyTwoWeek: SeekBar, color: Int) {
        seekBarFiftyTwoWeek.setProgressTintList(ContextCompat.getColorStateList(activity, color))
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(models[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity)
            .inflate(R.layout.stock_movement_scale_model, parent, false))
    }

    override fun getItemCount(): Int {
        return models.size
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {


        fun bind(model: StockMovementScaleModel) {

            tv_title.text = model.strTitle.trim()

//            Low and high Value check
            if (model.strValue.trim().isNotEmpty())  {

                ll_percentage_layout.visibility = View.VISIBLE
                rl_high_low.visibility = View.GONE
                tv_percentage.text = model.strValue
            } else {

                ll_percentage_layout.visibility = View.GONE
                rl_high_low.visibility = View.VISIBLE
                tv_high.text = model.upperLimit.toString()
                tv_low.text = model.lowerLimit.toString()

                // The model's float limits become the bubble bar's min and max, and its progress
                // starts at closeValue.
                progress_bar.configBuilder
                        .min(model.lowerLimit)
                        .max(model.upperLimit)
                        .progress(model.closeValue)
                        .build()
                // The listener is set again on each bind, so it captures the current row's model
                // rather than an earlier one.
                progress_bar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                    override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
                    }

                    // Keeps the bubble fixed on the close value
                    override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {
                        Log.d("ProgressValue", "$progressFloat")
                        if (model.closeValue != progressFloat) {
                            Log.d("NotEqual_", "$progressFloat")
                            bubbleSeekBar.setProgress(model.closeValue)
                        }
                    }

                    override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
                    }
                })
            }

            // Position of the close value between the low and high limits, in percent
            val rangeValue = model.upperLimit.minus(model.lowerLimit)
            // With lower 100, upper 200 and close 150, the range is 100 and the offset is 50, so
            // percentValue is 50 and takes color60S. A close under the lower limit gives a
            // negative value that lands in the first band. Equal limits divide by zero, and a NaN
            // result fails every test and falls to color100S.
            val closeValue = model.closeValue.minus(model.lowerLimit)
            val percentValue = (closeValue/rangeValue).times(100)
            Log.e("StockMovAdapter", "callApiFiftyTwoWeekRange: "+percentValue)
            // Bands are ≤20, ≤40, ≤60, ≤90 and ≤100, and the 60–90 band uses color80S. Above 100
            // the color100S band applies as well.
            if (percentValue <= 20.0F) {
                setSeekBarTint(seekBarFiftyTwoWeekAdapter, R.color.color20S)
            } else if (percentValue <= 40.0F) {
                setSeekBarTint(seekBarFiftyTwoWeekAdapter, R.color.color40S)
            } else if (percentValue <= 60.0F) {
                setSeekBarTint(seekBarFiftyTwoWeekAdapter, R.color.color60S)
            } else if (percentValue <= 90.0F) {
                setSeekBarTint(seekBarFiftyTwoWeekAdapter, R.color.color80S)
            } else {
                setSeekBarTint(seekBarFiftyTwoWeekAdapter, R.color.color100S)
            }
            // toInt truncates, so a percentValue of 59.9 sets progress 59.
            seekBarFiftyTwoWeekAdapter.progress = percentValue.toInt()

            seekBarValue.text = decimalFormat.format(model.closeValue)
            // Disabled so the bar only shows the position and cannot be dragged.
            seekBarFiftyTwoWeekAdapter.isEnabled = false


            // The whole section hides only when both texts are blank after trimming.
            if (model.strValueSma.trim().isEmpty() && model.strPerformance.trim().isEmpty()) {
                ll_sma_performance_parent.visibility = View.GONE
            }
            else {
                ll_sma_performance_parent.visibility = View.VISIBLE

                // A blank half is set INVISIBLE rather than GONE, so it keeps its space and the
                // other half stays in place.
                if (model.strValueSma.trim().isNotEmpty()) {
                    ll_sma_value.visibility = View.VISIBLE
                    tv_sma_value.text = model.strValueSma.trim()
                }
                else ll_sma_value.visibility = View.INVISIBLE

                if (model.strPerformance.trim().isNotEmpty()) {
                    ll_performance.visibility = View.VISIBLE
                    txtValuePerformance.text = model.strPerformance

                    // Any minus sign in the text picks negativeColor, so "-2.3%" uses
                    // negativeColor while "1.1%" or "0" uses positiveColor.
                    if (model.strPerformance.contains("-")) txtValuePerformance.setTextColor(negativeColor)
                    else txtValuePerformance.setTextColor(positiveColor)
                }
                else ll_performance.visibility = View.INVISIBLE

            }

        }
    }
}
