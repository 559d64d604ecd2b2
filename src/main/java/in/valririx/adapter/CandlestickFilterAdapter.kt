/*
 * Shows candlestick filter groups. Each row is either a panel of toggle options or a nested
 * two-column grid of sub-options, chosen from the group's title. A ViewHolder's init sets up the
 * grid and attaches the holder as click listener once; bind then chooses which part is visible.
 * Tapping an option flips a boolean flag on that row's model and refreshes the whole list.
 * updateIndicators then draws each flag as a visible or transparent image. The list passed in is
 * modified in place, so the caller's models carry the toggled flags.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.CandlestickModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_filter_candlestick.*

class CandlestickFilterAdapter(

    val act: Activity,
    private val arrayModel: ArrayList<CandlestickModel>
) : RecyclerView.Adapter<CandlestickFilterAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(act).inflate(
                R.layout.item_filter_candlestick,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }


    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v),View.OnClickListener,LayoutContainer {
        override val containerView: View?
            get() = itemView

        init {
            // The layout manager is set once per holder; bind only swaps in a new adapter.
            rvCandlestickFilter.layoutManager=GridLayoutManager(act,2)
            clGapUpBullish.setOnClickListener(this)
            clGapDownBearish.setOnClickListener(this)
            clIndecisive.setOnClickListener(this)

        }


        fun bind(model: CandlestickModel) {
            tvTitle.text=model.title
            // Titles containing "gap" or "candle", ignoring case, get the option panel and all
            // others get the grid. "gap" is tested first, so "Gap Up" gets two options, "Candle
            // Type" gets three, and a title with both words counts as a gap group.
            if (model.title.toLowerCase().contains("gap") || model.title.toLowerCase().contains("candle")){
                rvCandlestickFilter.visibility=View.GONE
                clAction.visibility=View.VISIBLE
                if (model.title.toLowerCase().contains("gap")){
                    // Visibility is set in both branches because a recycled holder may have shown
                    // the other kind of group before.
                    clIndecisive.visibility=View.GONE
                    tvGapUpBullish.text="Gap up"
                    tvGapDownBearish.text="Gap down"
                }else{
                    tvGapUpBullish.text="Bullish (Close Near High)"
                    tvGapDownBearish.text="Bearish (Close Near Low)"
                    clIndecisive.visibility=View.VISIBLE
                }

                updateIndicators(model)
            }else{
                clAction.visibility=View.GONE
                clIndecisive.visibility=View.GONE
                rvCandlestickFilter.visibility=View.VISIBLE

                // Every bind builds a fresh inner adapter over the model's own inner list.
                val innerAdapter=CandlestickFilterInnerAdapter(act,model.arrayCandleInnerModel)
                rvCandlestickFilter.adapter=innerAdapter
            }
        }

        override fun onClick(view: View) {
            // NO_POSITION means the holder has no current position, and indexing with it would
            // fail, so the tap is ignored.
            val adapterPosition=adapterPosition
            if (adapterPosition==RecyclerView.NO_POSITION) return
            val model=arrayModel[adapterPosition]
            when(view.id){
                R.id.clGapUpBullish->
                    model.isGapUpOrBullish=!model.isGapUpOrBullish

                R.id.clGapDownBearish->
                    model.isGapDownOrBearish=!model.isGapDownOrBearish

                R.id.clIndecisive->
                    model.isIndecisive=!model.isIndecisive
            }
            arrayModel[adapterPosition]=model
            // Rebinding every row runs updateIndicators again, so the tapped option's indicator
            // reflects its new flag.
            notifyDataSetChanged()
        }

        /**
         * A true flag shows cd_indicator; a false flag swaps in a transparent color, so nothing is
         * visible there.
         */
        private fun updateIndicators(model: CandlestickModel){

            ivGapUpBullish.setImageResource(if (model.isGapUpOrBullish) R.drawable.cd_indicator else android.R.color.transparent)
            ivGapDownBearish.setImageResource(if (model.isGapDownOrBearish) R.drawable.cd_indicator else android.R.color.transparent)
            ivIndecisive.setImageResource(if (model.isIndecisive) R.drawable.cd_indicator else android.R.color.transparent)



        }
    }

}
