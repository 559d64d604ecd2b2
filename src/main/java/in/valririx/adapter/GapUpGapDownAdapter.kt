/*
 * Lists stocks that gapped up or down, with the direction chosen once per adapter by isGapUp. Each
 * row shows the current and previous high, low, close and open, the gap range and whether the gap
 * has been filled. Colors are resolved once at construction from isGapUp and reused on every bind.
 * Each holder's bind paints its row as filled or unfilled using the model flag that matches the
 * direction, then colors the change percent and the arrow. Tapping a row opens the stock detail
 * page for the title at that position.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.StockTechnicalAnalysisModel
import `in`.valririx.utils.MyUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_gap_up_down.*

class GapUpGapDownAdapter (val act: Activity, private val arrayModel:ArrayList<StockTechnicalAnalysisModel>, private val isGapUp:Boolean):RecyclerView.Adapter<GapUpGapDownAdapter.ViewHolder>(){


    // Unfilled rows get a tinted background in the up or down color.
    // MyUtils.getColorWithTransparency returns it as a color string, which Color.parseColor turns
    // into an int. Filled rows get the morningTime color the same way.
    private val unfilledBackGroundColor = Color.parseColor(MyUtils.getColorWithTransparency(if(isGapUp) R.color.upTextColor else R.color.downTextColor,10,act))

    private val filledBackGroundColor = Color.parseColor(MyUtils.getColorWithTransparency(R.color.morningTime,10,act))

    // Value text on unfilled rows follows the gap direction. upColor and downColor are kept for
    // uses that do not depend on the direction, such as the gap label and the change percent.
    private val unfilledTextColor = ContextCompat.getColor(act,if (isGapUp) R.color.upTextColor else R.color.downTextColor)
    private val downColor = ContextCompat.getColor(act,R.color.downTextColor)
    private val upColor = ContextCompat.getColor(act,R.color.upTextColor)

    private val filledTextColor = ContextCompat.getColor(act,R.color.morningTime)

    inner class ViewHolder(v: View):RecyclerView.ViewHolder(v),View.OnClickListener,LayoutContainer{
        override val containerView: View?
            get() = itemView


        // The click listener is set once per holder. onClick resolves the model from
        // adapterPosition at tap time, so a recycled holder opens the stock it currently shows.
        init {
            linMain.setOnClickListener(this)
        }

        private fun setTextColors(views:Array<TextView>,color: Int){
            views.forEach {
                it.setTextColor(color)
            }
        }

        // Every branch sets the background, the gap visibility and the colors of all eight value
        // texts, so no styling from a previously bound model survives recycling. A gap-up row
        // shows the range from prevHigh to open, for example prevHigh 100 and open 104 give Gap:
        // 100 ~ 104. A gap-down row uses prevLow instead.
        fun bind(model: StockTechnicalAnalysisModel) {
            txtStockTitle.text = model.strStockTitle
            txtHighValue.text = model.high
            txtLowValue.text = model.low
            txtCloseValue.text = model.close
            txtOpenValue.text = model.open
            txtPrevHighValue.text = model.prevHigh
            txtPrevLowValue.text = model.prevLow
            txtPrevCloseValue.text = model.prevClose
            txtPrevOpenValue.text = model.prevOpen
            txtGapStatus.text = ""
            if(isGapUp){
                txtGap.text  = "Gap: " + model.prevHigh + " ~ " + model.open
                txtGap.setTextColor(upColor)

                txtGapStatus.text = if(model.isGapUpFilled) "Gap Filled" else "Gap Unfilled"
                if(model.isGapUpFilled){
                    linMain.setBackgroundColor(filledBackGroundColor)
                    txtGap.visibility = View.GONE
                    setTextColors(arrayOf(txtPrevHighValue,txtPrevLowValue,txtPrevCloseValue,txtPrevOpenValue,txtHighValue,txtLowValue,txtCloseValue,txtOpenValue),filledTextColor)

                }else{
                    linMain.setBackgroundColor(unfilledBackGroundColor)
                    txtGap.visibility = View.VISIBLE
                    setTextColors(arrayOf(txtPrevHighValue,txtPrevLowValue,txtPrevCloseValue,txtPrevOpenValue,txtHighValue,txtLowValue,txtCloseValue,txtOpenValue),unfilledTextColor)
                }
            }else{
                txtGap.text = "Gap: " + model.prevLow + " ~ " + model.open
                txtGap.setTextColor(downColor)
                txtGapStatus.text = if(model.isGapDownFilled) "Gap Filled" else "Gap Unfilled"
                if(model.isGapDownFilled){
                    linMain.setBackgroundColor(filledBackGroundColor)
                    txtGap.visibility = View.GONE
                    setTextColors(arrayOf(txtPrevHighValue,txtPrevLowValue,txtPrevCloseValue,txtPrevOpenValue,txtHighValue,txtLowValue,txtCloseValue,txtOpenValue),filledTextColor)
                }else{
                    linMain.setBackgroundColor(unfilledBackGroundColor)
                    txtGap.visibility = View.VISIBLE
                    setTextColors(arrayOf(txtPrevHighValue,txtPrevLowValue,txtPrevCloseValue,txtPrevOpenValue,txtHighValue,txtLowValue,txtCloseValue,txtOpenValue),unfilledTextColor)
                }
            }
            // Direction comes only from a leading plus sign: +1.2% picks the up color and arrow,
            // while -0.8% or an unsigned 0.00 picks the down ones.
            val isUp = model.changePercent.startsWith("+")
            txtPrice.text = model.close
            txtChangePercent.text = "(" + model.changePercent + ")"
            txtChangePercent.setTextColor(if (isUp) upColor else downColor)
            imgArrow.setColorFilter(if (isUp) upColor else downColor)
            imgArrow.setImageResource(if (isUp) R.drawable.up_icon else R.drawable.down_icon)

        }

        override fun onClick(view: View){
            if(view.id==R.id.linMain){
                MyUtils.goToStockDetailPage(act,arrayModel[adapterPosition].strStockTitle,false,false)
            }
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = arrayModel[position]
        holder.bind(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(act).inflate(R.layout.item_gap_up_down,parent,false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
       return arrayModel.size
    }


}
