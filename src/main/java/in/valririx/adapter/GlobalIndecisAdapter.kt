/*
 * Shows one row per GlobalIndeces entry, with its symbol, current price and change text, plus
 * colour cues for the price direction and the market status. Each row is inflated from the
 * activity, and bind fills it from the model at that position. The red and green colours are
 * resolved once when the adapter is built and are reused for every row.
 */
package `in`.valririx.adapter

import android.graphics.PorterDuff
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.GlobalIndeces
import java.text.DecimalFormat
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_global_indices_item.view.*

class GlobalIndecisAdapter(var act: AppCompatActivity,private val indices: ArrayList<GlobalIndeces>): RecyclerView.Adapter<GlobalIndecisAdapter.ViewHolder>() {

    private val priceFormat = DecimalFormat("##,###,###.##")
    private val changeFormat = DecimalFormat("#########.##")
    val logTag = "GlobalIndecisAdapter"

    // These are read from the activity's resources once, at construction, and then shared by the
    // change text and the arrow tint in every bind.
    val negativeColor = ContextCompat.getColor(act,R.color.fullRed)
    val positiveColor = ContextCompat.getColor(act,R.color.fullGreen)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.e(logTag,"onBindViewHolder: position=> $position")
        holder.bind(indices[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view  = LayoutInflater.from(act).inflate(R.layout.list_global_indices_item,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return indices.size
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView),LayoutContainer{
        override val containerView: View
            get() = itemView

        fun bind(model: GlobalIndeces){
            Log.e(logTag,"bind: $model")
            containerView.txtSymbol.text = model.symbol
            containerView.txtCurrentPrice.text = model.current_price

            // With change_value "-12.40" and change_per "-0.85", this shows "-12.40(-0.85%)"; both
            // strings appear exactly as received.
            containerView.txtChangeValue.text = "${model.change_value}(${model.change_per}%)"

            // Red is used only when both strings contain a minus sign. If just one does, for
            // example "-12.40" with "0.85", the row counts as a rise and is shown in green.
            containerView.txtChangeValue.setTextColor(
                if(model.change_per.contains("-") && model.change_value.contains("-"))
                    negativeColor else positiveColor
            )

            // This repeats the text-colour test, so the arrow always agrees with the text. A
            // rotation of 360f leaves the arrow as drawn, and 180f turns it upside down.
            if(model.change_per.contains("-") && model.change_value.contains("-")){
                containerView.imgChangeBackground.setBackgroundResource(R.drawable.red_ic_arrow_up_white)
                containerView.imgChangeArrow.rotation = 360f
                containerView.imgChangeArrow.setColorFilter(negativeColor)
            }else{
                containerView.imgChangeArrow.rotation = 180f
                containerView.imgChangeBackground.setColorFilter(positiveColor)
                containerView.imgChangeArrow.setColorFilter(positiveColor)
                containerView.imgChangeBackground.setBackgroundResource(R.drawable.green_ic_arrow_up_white)
            }

            // SRC_IN keeps the icon's shape but replaces its colours with the tint: green when
            // market_status is true, red otherwise.
            containerView.imgMarketStatus.setColorFilter(
                ContextCompat.getColor(act,if(model.market_status)
                    R.color.fullGreen
                else R.color.fullRed),PorterDuff.Mode.SRC_IN
            )
        }
    }

}
