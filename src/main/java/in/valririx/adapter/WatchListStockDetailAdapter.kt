package `in`.valririx.adapter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.robinhood.spark.SparkAdapter
import com.robinhood.spark.SparkView
import `in`.valririx.R
import `in`.valririx.activities.ViewWatchListActivity
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.extension_funcs.roundStringToDecimals
import `in`.valririx.extension_funcs.setHtmlText
import `in`.valririx.model.StockWatchListCompanyModel
import `in`.valririx.utils.MyUtils

/**
 * The stock rows of a watch list (indices and F&O contracts use [WatchListDetailAdapter]).
 * showChart picks the mini rows with a sparkline, isLightLayout the light rows.
 */
class WatchListStockDetailAdapter(
    private val act: Activity,
    private var arrayStockList: ArrayList<StockWatchListCompanyModel>,
    private val showChart: Boolean,
    val isLightLayout: Boolean = false,
    var hideNifty: Boolean = false,
    private val clickable: Boolean = true
) : RecyclerView.Adapter<WatchListStockDetailAdapter.ViewHolder>() {

    val upArrow = MyUtils.getTintedDrawable(act, R.drawable.ic_up_arrow, R.color.green_color)
    val downArrow = MyUtils.getTintedDrawable(act, R.drawable.ic_down_arrow, R.color.red)
    val upColor = ContextCompat.getColor(act, R.color.green_color)
    val downColor = ContextCompat.getColor(act, R.color.red)

    class ViewHolder(itemView: View, private val adapter: WatchListStockDetailAdapter) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val light = adapter.isLightLayout

        private fun view(darkId: Int, lightId: Int): View? =
            itemView.findViewById(if (light) lightId else darkId)

        init {
            if (adapter.clickable) {
                (view(R.id.linItem, R.id.linItemLight) as LinearLayout).setOnClickListener(this)
            }
        }

        fun bind(model: StockWatchListCompanyModel, fullBind: Boolean) {
            if (adapter.hideNifty && model.symbolName.contains("NIFTY")) {
                itemView.visibility = View.GONE
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            } else {
                itemView.visibility = View.VISIBLE
                itemView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }

            // The sparkline is drawn on full binds only; price ticks (payload 1) leave it as is.
            val sparkLayout = view(R.id.sparkLayout, R.id.sparkLayoutLight)
            if (fullBind && sparkLayout != null) {
                (view(R.id.sparkView, R.id.sparkViewLight) as SparkView).lineColor =
                    ContextCompat.getColor(
                        adapter.act,
                        if (model.changePercent.contains("+")) R.color.sparkLineGreen else R.color.sparkLineRed
                    )
                val yData = model.arrayOfChart
                if (yData != null && yData.size > 0) {
                    sparkLayout.visibility = View.VISIBLE
                    Handler(Looper.getMainLooper()).postDelayed(
                        if (light) WatchListStockDetailPRunnable(this, yData)
                        else WatchListStockDetailHolderRunnable(this, yData),
                        200
                    )
                } else {
                    sparkLayout.visibility = View.GONE
                }
            }

            (view(R.id.txtSymbolName, R.id.txtSymbolNameLight) as MyTextViewBold).text = model.symbolName
            (view(R.id.txtClose, R.id.txtCloseLight) as MyTextViewRegular).text = model.close
            (view(R.id.txtHighValue, R.id.txtHighValueLight) as MyTextViewRegular)
                .setHtmlText("<font color='#81C784'>H</font><br />${model.high}")
            (view(R.id.txtLowValue, R.id.txtLowValueLight) as MyTextViewRegular)
                .setHtmlText("<font color='#FF6E40'>L</font><br />${model.low}")

            val txtChange = view(R.id.txtChange, R.id.txtChangeLight) as MyTextViewRegular
            txtChange.text = "(${model.changePercent})"

            val txtFnoDate = view(R.id.txtFnoDate, R.id.txtFnoDateLight) as MyTextViewRegular
            if (model.fnoDate.isNullOrBlank()) {
                txtFnoDate.visibility = View.GONE
            } else {
                txtFnoDate.text = model.fnoDate
                txtFnoDate.visibility = View.VISIBLE
            }

            val isDown = model.changePercent.startsWith("-")
            view(R.id.viewLine, R.id.viewLineLight)!!
                .setBackgroundColor(if (isDown) adapter.downColor else adapter.upColor)
            txtChange.setTextColor(if (isDown) adapter.downColor else adapter.upColor)
            txtChange.setCompoundDrawablesWithIntrinsicBounds(
                null, null, if (isDown) adapter.downArrow else adapter.upArrow, null
            )

            // isUpdated is set by updateStockItem: 1 means the price fell, 2 means it rose. The
            // stored entry goes back to 0 once the indicator has been shown.
            val indicator = view(R.id.viewHighLowIndicator, R.id.viewHighLowIndicatorLight)!!
            when (model.isUpdated) {
                1, 2 -> {
                    val isHigh = model.isUpdated == 2
                    indicator.setBackgroundResource(
                        when {
                            isHigh && light -> R.drawable.watchlist_high_indicator_light
                            isHigh -> R.drawable.watchlist_high_indicator
                            light -> R.drawable.watchlist_low_indicator_light
                            else -> R.drawable.watchlist_low_indicator
                        }
                    )
                    indicator.visibility = View.VISIBLE
                    indicator.startAnimation(
                        AnimationUtils.loadAnimation(adapter.act.applicationContext, R.anim.fade_in_watchlist_ticker)
                    )
                    adapter.arrayStockList[adapterPosition].isUpdated = 0
                }
                else -> indicator.visibility = View.GONE
            }
        }

        private fun setSparkData(sparkView: SparkView, sparkArray: ArrayList<Float>) {
            sparkView.adapter = object : SparkAdapter() {
                override fun getCount(): Int = sparkArray.size
                override fun getItem(index: Int): Any = sparkArray[index]
                override fun getY(index: Int): Float = sparkArray[index]
            }
        }

        override fun onClick(view: View) {
            if (view.id == R.id.linItem || view.id == R.id.linItemLight) {
                try {
                    val symbol = adapter.arrayStockList[adapterPosition].symbolName
                    if (!symbol.contains("nifty") && !symbol.contains("NIFTY")) {
                        MyUtils.goToStockDetailPage(adapter.act, symbol, false, false)
                    }
                } catch (e: Exception) {
                }
            }
        }

        companion object {
            /** Attaches the sparkline of a dark row; run by [WatchListStockDetailHolderRunnable]. */
            @JvmStatic
            @JvmName("onAddItemsAsync\$lambda\$1\$lambda\$0")
            fun onAddItemsAsync(holder: ViewHolder, items: ArrayList<Float>) {
                holder.setSparkData(holder.itemView.findViewById(R.id.sparkView), items)
            }

            /** Attaches the sparkline of a light row; run by [WatchListStockDetailPRunnable]. */
            @JvmStatic
            @JvmName("onAddItemsAsyncP\$lambda\$1\$lambda\$0")
            fun onAddItemsAsyncP(holder: ViewHolder, items: ArrayList<Float>) {
                holder.setSparkData(holder.itemView.findViewById(R.id.sparkViewLight), items)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutRes = when {
            showChart && isLightLayout -> R.layout.row_watch_list_mini_light
            showChart -> R.layout.row_watch_list_mini
            isLightLayout -> R.layout.row_watch_list_summary_light
            else -> R.layout.row_watch_list_summary
        }
        return ViewHolder(LayoutInflater.from(act).inflate(layoutRes, parent, false), this)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayStockList[position], false)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.bind(arrayStockList[position], payloads.isEmpty())
    }

    override fun getItemCount(): Int = arrayStockList.size

    fun updatelist(list: ArrayList<StockWatchListCompanyModel>) {
        this.arrayStockList = list
        notifyDataSetChanged()
    }

    /**
     * Replaces the row of the same symbol when its price, rounded to 2 decimals, changed, and marks
     * it as fallen (1) or risen (2). May be called off the main thread.
     */
    fun updateStockItem(model: StockWatchListCompanyModel, act: ViewWatchListActivity) {
        try {
            val oldStock = arrayStockList.singleOrNull { it.symbolName == model.symbolName } ?: return
            val oldPrice = oldStock.close.roundStringToDecimals(2)
            val newPrice = model.close.roundStringToDecimals(2)
            if (oldPrice != newPrice) {
                val position = arrayStockList.indexOf(oldStock)
                model.isUpdated = if (newPrice < oldPrice) 1 else 2
                arrayStockList[position] = model
                act.runOnUiThread(WatchListStockDetailRunnable(this, position))
            }
        } catch (exc: Exception) {
            Log.v("ViewWatchListActivity", "Updating Item Exc $exc")
        }
    }

    companion object {
        /** Redraws one row without its chart; run by [WatchListStockDetailRunnable]. */
        @JvmStatic
        @JvmName("onBindViewHolder\$lambda\$1")
        fun refreshItemAt(adapter: WatchListStockDetailAdapter, position: Int) {
            adapter.notifyItemChanged(position, 1)
        }
    }
}
