/*
 * Shows a watch list of companies in a RecyclerView. Each row has the symbol, close, high, low,
 * percentage change, an optional F&O date and, in chart layouts, a sparkline. onCreateViewHolder
 * picks one of four row layouts from showChart and isLightLayout, and onBindViewHolder hands each
 * model to bind or bindLight, which fill the matching view ids through a per-holder view cache.
 * Live prices go through updateCompany: it replaces the list entry, marks it as fallen or risen in
 * isUpdated and posts notifyItemChanged with payload 1. That bind flashes a high/low indicator,
 * resets the flag to 0 and leaves the sparkline untouched.
 */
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
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.robinhood.spark.SparkAdapter
import com.robinhood.spark.SparkView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.extension_funcs.hideView
import `in`.valririx.extension_funcs.roundStringToDecimals
import `in`.valririx.extension_funcs.setHtmlText
import `in`.valririx.extension_funcs.showView
import `in`.valririx.model.WatchListCompanyModel
import `in`.valririx.utils.MyUtils
import kotlinx.android.extensions.LayoutContainer

/**
 * showChart only chooses the inflated layout, and isLightLayout chooses both the layout and bind
 * versus bindLight. clickable is read when each ViewHolder is created. hideNifty is read on every
 * bind, so a change shows only after the affected rows are rebound.
 */
class WatchListDetailAdapter(
    private val act: Activity,
    private var arrayCompaniesList: ArrayList<WatchListCompanyModel>,
    private val showChart: Boolean,
    val isLightLayout: Boolean = false,
    private val clickable: Boolean = true,
    var hideNifty: Boolean = false,
) : RecyclerView.Adapter<WatchListDetailAdapter.ViewHolder>() {

    /**
     * ic_down_arrow tinted with R.color.red; bind applies it through applyGreenStyle when
     * changePercent starts with "-".
     */
    val greenArrow = MyUtils.getTintedDrawable(
        act,
        R.drawable.ic_down_arrow,
        R.color.red
    )

    /**
     * ic_up_arrow tinted with R.color.green_color; used through applyRedStyle for every change
     * that does not start with "-".
     */
    val redArrow = MyUtils.getTintedDrawable(
        act,
        R.drawable.ic_up_arrow,
        R.color.green_color
    )

    /**
     * Paired with greenArrow, and redColor with redArrow, so the line colour, text colour and
     * arrow of a row always agree.
     */
    val greenColor = ContextCompat.getColor(act, R.color.red)

    val redColor = ContextCompat.getColor(act, R.color.green_color)

    /**
     * Inner class, so it reads the adapter's flags, list and activity directly; bind and bindLight
     * write to disjoint sets of view ids, one set per layout family.
     */
    inner class ViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener, LayoutContainer {

        // Holds only views that were found, so an id missing from the inflated layout is searched
        // for again on each call.
        private val viewCache = mutableMapOf<Int, View?>()

        init {
            // The listener goes on the row's root LinearLayout, whose id differs between the light
            // and normal layouts; onClick accepts either id.
            if (clickable) {
                val rootId = if (isLightLayout) R.id.linItemLight else R.id.linItem
                (getCachedView(rootId) as LinearLayout)
                    .setOnClickListener(this)
            }
        }

        // Used by bind for the normal layouts; setLightSparkAdapter does the same for
        // sparkViewLight.
        fun setSparkAdapter(
            holder: ViewHolder,
            sparkArray: ArrayList<Float>
        ) {
            val sparkView =
                holder.getCachedView(R.id.sparkView) as SparkView
            // The adapter reads sparkArray by reference, so the chart shows whatever that list
            // holds when SparkView next queries it. Each point's index is its x position and its
            // value is both item and y.
            sparkView.adapter = object : SparkAdapter() {
                override fun getCount(): Int {
                    return sparkArray.size
                }

                override fun getItem(index: Int): Any {
                    return sparkArray[index]
                }

                override fun getY(index: Int): Float {
                    return sparkArray[index]
                }
            }
        }

        // Shared by rising and unchanged prices: the separator line and change text take redColor
        // and the up arrow on the right.
        private fun applyRedStyle(holder:ViewHolder,adapter: WatchListDetailAdapter){
            holder.getCachedView(R.id.viewLine)!!.setBackgroundColor(adapter.redColor)
            val tvLabel=holder.getCachedView(R.id.txtChange)as MyTextViewRegular
            tvLabel.setTextColor(adapter.redColor)
            tvLabel.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                adapter.redArrow,
                null
            )
        }
        // Used for falling prices: the separator line and change text take greenColor and the down
        // arrow on the right.
        private fun applyGreenStyle(holder:ViewHolder,adapter: WatchListDetailAdapter){
            holder.getCachedView(R.id.viewLine)!!.setBackgroundColor(adapter.greenColor)
            val tvLabel=holder.getCachedView(R.id.txtChange)as MyTextViewRegular
            tvLabel.setTextColor(adapter.greenColor)
            tvLabel.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                adapter.greenArrow,
                null
            )
        }

        // isHigh false comes from isUpdated 1 (price fell) and true from isUpdated 2 (price rose);
        // the view is made visible before the fade-in starts.
        private fun showHighLowIndicator(holder:ViewHolder,adapter:WatchListDetailAdapter,isHigh:Boolean){
            holder.getCachedView(R.id.viewHighLowIndicator)!!.setBackgroundResource(
                if (isHigh) R.drawable.watchlist_high_indicator else R.drawable.watchlist_low_indicator
            )
            showView(holder.getCachedView(R.id.viewHighLowIndicator)!!)
            holder.getCachedView(R.id.viewHighLowIndicator)!!.startAnimation(
                AnimationUtils.loadAnimation(
                    adapter.act.applicationContext,
                    R.anim.fade_in_watchlist_ticker
                )
            )
        }

        // Same chart binding as setSparkAdapter, but on the sparkViewLight id used by the light
        // layouts.
        fun setLightSparkAdapter(
            holder: ViewHolder,
            sparkArray: ArrayList<Float>
        ) {
            val sparkView =
                holder.getCachedView(R.id.sparkViewLight) as SparkView
            sparkView.adapter = object : SparkAdapter() {
                override fun getCount(): Int {
                    return sparkArray.size
                }

                override fun getItem(index: Int): Any {
                    return sparkArray[index]
                }

                override fun getY(index: Int): Float {
                    return sparkArray[index]
                }
            }
        }

        // Light-layout counterpart of applyRedStyle, writing to viewLineLight and txtChangeLight.
        private fun applyRedStyleLight(holder:ViewHolder,adapter: WatchListDetailAdapter){
            holder.getCachedView(R.id.viewLineLight)!!.setBackgroundColor(adapter.redColor)
            val tvLabel=holder.getCachedView(R.id.txtChangeLight)as MyTextViewRegular
            tvLabel.setTextColor(adapter.redColor)
            tvLabel.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                adapter.redArrow,
                null
            )
        }
        // Light-layout counterpart of applyGreenStyle, using the same greenColor and greenArrow
        // fields.
        private fun applyGreenStyleLight(holder:ViewHolder,adapter: WatchListDetailAdapter){
            holder.getCachedView(R.id.viewLineLight)!!.setBackgroundColor(adapter.greenColor)
            val tvLabel=holder.getCachedView(R.id.txtChangeLight)as MyTextViewRegular
            tvLabel.setTextColor(adapter.greenColor)
            tvLabel.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                adapter.greenArrow,
                null
            )
        }

        // Light-layout counterpart of showHighLowIndicator, with its own high and low drawables
        // but the same fade-in animation.
        private fun showHighLowIndicatorLight(holder:ViewHolder,adapter:WatchListDetailAdapter,isHigh:Boolean){
            holder.getCachedView(R.id.viewHighLowIndicatorLight)!!.setBackgroundResource(
                if (isHigh) R.drawable.watchlist_high_indicator_light else R.drawable.watchlist_low_indicator_light
            )
            showView(holder.getCachedView(R.id.viewHighLowIndicatorLight)!!)

            holder.getCachedView(R.id.viewHighLowIndicatorLight)!!.startAnimation(
                AnimationUtils.loadAnimation(
                    adapter.act.applicationContext,
                    R.anim.fade_in_watchlist_ticker
                )
            )
        }

        // LayoutContainer's root is the holder's itemView.
        override val containerView: View?
            get() = itemView

        // Looks up viewCache first and only calls findViewById on a miss; a found view is stored
        // so later binds of this recycled holder skip the search.
        fun getCachedView(viewId: Int): View? {
            val view = viewCache[viewId]
            if (view == null) {
                val foundView = itemView.findViewById<View>(viewId)
                if (foundView != null) {
                    viewCache[viewId] = foundView
                    return foundView
                }
                return null
            }
            return view
        }

        // Fills the normal-layout views. The chart block runs only for an empty, non-null payload
        // list, which is what a full bind through the payload overload delivers. Null from the
        // two-argument overload and payload 1 from refreshItemAt both skip it.
        fun bind(model: WatchListCompanyModel, payloads: MutableList<Any>?) {
            // The match is case-sensitive, so a symbol such as "Nifty Bank" stays visible.
            if (hideNifty && model.symbolName.contains("NIFTY")) {
                Log.e("WatchlistAdapter", "bind: isHideNifty=> $hideNifty")
                itemView.visibility = View.GONE
                // Zero-size layout params make the hidden row take no space, not just draw
                // nothing.
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            } else {
                // Holders are recycled, so a row hidden for a NIFTY symbol must have its
                // visibility and size restored when it is bound to another symbol.
                itemView.visibility = View.VISIBLE
                itemView.layoutParams =
                    RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
            }
           Log.d("WatchlistDetailsAda", "symbol name=> ${model.symbolName}")
            if (payloads != null && payloads.size == 0) {
                //Chart line color and data
                try {
                    // The line colour tests for "+", while the text style below tests for a
                    // leading "-". A change with neither sign, such as "0.00", gets sparkLineRed
                    // here and the non-negative text style.
                    Log.d("WatchlistDetailsAda", "yData 2> ${model.arrayOfChart}")

                    (getCachedView(R.id.sparkView) as SparkView).lineColor = if (model.changePercent.contains("+"))
                        ContextCompat.getColor(act, R.color.sparkLineGreen)
                    else
                        ContextCompat.getColor(act, R.color.sparkLineRed)


                    // An empty or null chart list hides the whole sparkLayout instead of drawing
                    // an empty chart.
                    if (model.arrayOfChart != null && model.arrayOfChart!!.size > 0) {
                        val yData = model.arrayOfChart!!
                        (getCachedView(R.id.sparkLayout) as LinearLayout).visibility =
                            View.VISIBLE
                        // The chart adapter is set 200 ms later on the main thread. The lambda
                        // captures this holder and the yData list, not the position, so it binds
                        // whatever row the holder shows at that moment.
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                setSparkAdapter(
                                    this,
                                    yData
                                )
                            },
                            200
                        )
                    } else {
                        (getCachedView(R.id.sparkLayout) as LinearLayout).visibility =
                            View.GONE
                        Log.d("WatchlistDetailsAda", "chart data is null")
                    }
                } catch (exc: Throwable) {
                    // Any Throwable in the chart block is caught here, including a failed cast if
                    // a chart view id is absent from the inflated row. The texts below are still
                    // filled.
                    exc.printStackTrace()
                    Log.e("WatchlistDetailsAda", "exception=> ${exc}")
                }
            }
            //Symbol
            (getCachedView(R.id.txtSymbolName) as MyTextViewBold)
                .apply {
                    text = model.symbolName
                }

            //Price
            (getCachedView(R.id.txtClose) as MyTextViewRegular)
                .apply {
                    text = model.close
                }

            (getCachedView(R.id.txtHighValue) as MyTextViewRegular)
                .apply {
                    // setHtmlText renders the letter in a fixed colour above the value on a second
                    // line.
                    setHtmlText("<font color='#81C784'}'>H</font><br />${model.high}")
                }

            (getCachedView(R.id.txtLowValue) as MyTextViewRegular)
                .apply {
                    setHtmlText("<font color='#FF6E40'}'>L</font><br />${model.low}")
                }


            //Change
            (getCachedView(R.id.txtChange) as MyTextViewRegular)
                .apply {
                    // The change is shown wrapped in parentheses, e.g. "+1.25%" becomes
                    // "(+1.25%)".
                    text = "(${model.changePercent})"
                }
            val date = model.fnoDate
            // A null, empty or whitespace-only fnoDate hides the date view; otherwise it is shown
            // with the raw string.
            if (date.isNullOrBlank()) {
                hideView(getCachedView(R.id.txtFnoDate) as MyTextViewRegular)
            } else {
                (getCachedView(R.id.txtFnoDate) as MyTextViewRegular).text =
                    model.fnoDate
                showView(getCachedView(R.id.txtFnoDate) as MyTextViewRegular)
            }
            // greenColor/greenArrow hold the red colour and the down arrow (res/values/public.xml),
            // so a falling stock takes applyGreenStyle.
            if (model.changePercent.startsWith("-")) {
                applyGreenStyle(this,this@WatchListDetailAdapter)
            } else {
                applyRedStyle(this,this@WatchListDetailAdapter)
            }

            // isUpdated is set by updateCompany: 1 means the price fell, 2 means it rose. Any
            // other value leaves the indicator as it was.
            when (model.isUpdated) {
                0 -> {
                    hideView(getCachedView(R.id.viewHighLowIndicator)!!)
                }
                1 -> {
                    showHighLowIndicator(this,this@WatchListDetailAdapter,false)
                    // The flag is cleared on the entry stored at this holder's position, so the
                    // next bind of the row hides the indicator instead of replaying the animation.
                    arrayCompaniesList[adapterPosition].isUpdated = 0
                }
                2 -> {
                    showHighLowIndicator(this,this@WatchListDetailAdapter,true)
                    arrayCompaniesList[adapterPosition].isUpdated = 0
                }
            }
        }

        // Mirror of bind for the light layouts, using the *Light view ids and styles. The NIFTY
        // hiding, payload gating, 200 ms chart delay and isUpdated handling are the same.
        fun bindLight(model: WatchListCompanyModel, payloads: MutableList<Any>?) {
            if (hideNifty && model.symbolName.contains("NIFTY")) {
                Log.e("WatchlistAdapter", "bindLight: isHideNifty=> $hideNifty")
                itemView.visibility = View.GONE
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            } else {
                itemView.visibility = View.VISIBLE
                itemView.layoutParams =
                    RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
            }
            // As in bind, only a full bind with an empty payload list recolours and reloads the
            // light sparkline.
            if (payloads != null && payloads.size == 0) {
                Log.d("WatchlistDetailsAda", "symbol name=> ${model.symbolName}")
                //Chart line color and data
                try {


                    (getCachedView(R.id.sparkViewLight) as SparkView).lineColor = if (model.changePercent.contains("+"))
                        ContextCompat.getColor(act, R.color.sparkLineGreen)
                    else
                        ContextCompat.getColor(act, R.color.sparkLineRed)


                    Log.d("WatchlistDetailsAda", "yData 1=> ${model.arrayOfChart}")
                    // Null or empty chart data hides sparkLayoutLight.
                    if (model.arrayOfChart != null && model.arrayOfChart!!.size > 0) {
                        val yData = model.arrayOfChart!!
                        (getCachedView(R.id.sparkLayoutLight) as LinearLayout).visibility =
                            View.VISIBLE
                        // Deferred by 200 ms, the same as the normal layout, with this holder and
                        // yData captured.
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                setLightSparkAdapter(
                                    this,
                                    yData
                                )
                            },
                            200
                        )
                    } else {
                        (getCachedView(R.id.sparkLayoutLight) as LinearLayout).visibility =
                            View.GONE
                        Log.d("WatchlistDetailsAda", "chart data is null")
                    }
                } catch (exc: Throwable) {
                    exc.printStackTrace()
                    Log.e("WatchlistDetailsAda", "exception=> ${Unit}")
                }
            }
            (getCachedView(R.id.txtSymbolNameLight) as MyTextViewBold)
                .apply {
                    text = model.symbolName
                }

            //Price
            (getCachedView(R.id.txtCloseLight) as MyTextViewRegular)
                .apply {
                    text = model.close
                }

            (getCachedView(R.id.txtHighValueLight) as MyTextViewRegular)
                .apply {
                    setHtmlText("<font color='#81C784'}'>H</font><br />${model.high}")
                }

            (getCachedView(R.id.txtLowValueLight) as MyTextViewRegular)
                .apply {
                    setHtmlText("<font color='#FF6E40'}'>L</font><br />${model.low}")
                }


            //Change
            (getCachedView(R.id.txtChangeLight) as MyTextViewRegular)
                .apply {
                    text = "(${model.changePercent})"
                }
            val date = model.fnoDate
            if (date.isNullOrBlank()) {
                hideView(getCachedView(R.id.txtFnoDateLight) as MyTextViewRegular)
            } else {
                (getCachedView(R.id.txtFnoDateLight) as MyTextViewRegular).text =
                    model.fnoDate
                showView(getCachedView(R.id.txtFnoDateLight) as MyTextViewRegular)
            }
            // greenColor/greenArrow hold the red colour and the down arrow (res/values/public.xml),
            // so a falling stock takes applyGreenStyleLight.
            if (model.changePercent.startsWith("-")) {
                applyGreenStyleLight(this,this@WatchListDetailAdapter)
            } else {
                applyRedStyleLight(this,this@WatchListDetailAdapter)
            }

            // Same flag handling as bind: 1 and 2 play the low or high indicator once and then
            // reset the list entry to 0.
            when (model.isUpdated) {
                0 -> {
                    hideView(getCachedView(R.id.viewHighLowIndicatorLight)!!)
                }
                1 -> {
                    showHighLowIndicatorLight(this, this@WatchListDetailAdapter,false)
                    arrayCompaniesList[adapterPosition].isUpdated = 0
                }
                2 -> {
                    showHighLowIndicatorLight(this, this@WatchListDetailAdapter,true)
                    arrayCompaniesList[adapterPosition].isUpdated = 0
                }
            }
        }


        // Only reached when clickable was true at holder creation, since no listener is set
        // otherwise.
        override fun onClick(view: View) {
            if (view.id == R.id.linItem || view.id == R.id.linItemLight) {
                try {
                    // Symbols containing "nifty" or "NIFTY" are not opened; other mixed-case
                    // spellings still navigate. If adapterPosition is -1 the list access throws
                    // and the empty catch discards it, so the tap does nothing.
                    if (!arrayCompaniesList[adapterPosition].symbolName.contains("nifty")
                        && !arrayCompaniesList[adapterPosition].symbolName.contains("NIFTY")
                    ) {
                        MyUtils.goToStockDetailPage(
                            act,
                            arrayCompaniesList[adapterPosition].symbolName,
                            false,
                            false
                        )
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Four layouts from two flags. For example, showChart true and isLightLayout false inflates
     * row_watch_list_mini.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // The chained conditions cover all four flag combinations, so the final else is reached
        // only for showChart false and isLightLayout false.
        val layoutRes = if (showChart && isLightLayout) {
            R.layout.row_watch_list_mini_light
        } else if (showChart && !isLightLayout) {
            R.layout.row_watch_list_mini
        } else if (!showChart && isLightLayout) {
            R.layout.row_watch_list_summary_light
        } else {
            R.layout.row_watch_list_summary
        }
        return ViewHolder(
            LayoutInflater.from(act).inflate(layoutRes, parent, false)
        )
    }

    /**
     * RecyclerView calls the payload overload below, since it is overridden. A call here passes
     * null and so skips the chart block.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {

        val item = arrayCompaniesList[position]
        // The four branches reduce to one test: isLightLayout selects bindLight, otherwise bind.
        when {
            !showChart && !isLightLayout -> holder.bind(item, null)
            !showChart && isLightLayout -> holder.bindLight(item, null)
            showChart && isLightLayout -> holder.bindLight(item, null)
            showChart && !isLightLayout -> holder.bind(item, null)
        }
    }

    /**
     * For a full rebind RecyclerView passes an empty list, and after refreshItemAt it passes a
     * list containing 1. That difference decides whether bind touches the sparkline.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = arrayCompaniesList[position]

        // Same dispatch as the two-argument overload, but the payload list is passed on unchanged.
        when {
            !showChart && !isLightLayout -> holder.bind(item, payloads)
            !showChart && isLightLayout -> holder.bindLight(item, payloads)
            showChart && isLightLayout -> holder.bindLight(item, payloads)
            showChart && !isLightLayout -> holder.bind(item, payloads)
        }


    }

    /**
     * Replaces the list reference instead of copying it, so later changes to the caller's list are
     * seen by this adapter. Every row is then redrawn.
     */
    fun setCompanies(
        list: ArrayList<WatchListCompanyModel>
    ) {
        this.arrayCompaniesList = list
        notifyDataSetChanged()
    }

    /**
     * May be called off the UI thread. The list entry is replaced on the calling thread and only
     * the notification goes through runOnUiThread. The act parameter is a different value from the
     * adapter's own act field.
     */
    fun updateCompany(
        model: WatchListCompanyModel,
        act: AppCompatActivity
    ) {
        // Any exception, for example from price rounding, is logged and the update dropped, so one
        // bad tick does not stop later ones.
        try {
            // Only updates when exactly one entry has this symbol
            val oldCompany = arrayCompaniesList.singleOrNull {
                it.symbolName == model.symbolName
            }
            if (oldCompany != null) {
                // Prices are compared after roundStringToDecimals(2), so a tick that leaves the
                // rounded value unchanged causes no list change and no redraw.
                val oldPrice = oldCompany.close.roundStringToDecimals(2)
                val newPrice = model.close.roundStringToDecimals(2)
                if (oldPrice != newPrice) {
                    // The position is looked up before the replacement, while oldCompany is still
                    // in the list.
                    val position = arrayCompaniesList.indexOf(oldCompany)
                    // Equal prices never reach here, so else means the price rose. A fall gives 1
                    // (low indicator) and a rise gives 2 (high indicator).
                    model.isUpdated = when {
                        newPrice < oldPrice -> 1
                        else -> 2
                    }
                    arrayCompaniesList[position] = model
                    // Uses the activity passed in, not the adapter's field, to post the
                    // notification to the UI thread.
                    act
                        .runOnUiThread {
                            refreshItemAt(
                                this,
                                position
                            )
                        }
                }
            }
        } catch (exc: Exception) {
            Log.v("ViewWatchListActivity", "Updating Item Exc $exc")
        }
    }


    /**
     * Hidden NIFTY rows are still counted; bind only collapses their views.
     */
    override fun getItemCount(): Int {
        return arrayCompaniesList.size
    }

    /**
     * The payload 1 makes RecyclerView deliver a non-empty payload list, so the bind updates
     * texts, colours and the indicator but not the chart. Notifying the adapter that was passed
     * in, not this, lets another adapter refresh its own row.
     */
    fun refreshItemAt(adapter: WatchListDetailAdapter, position: Int) {
        adapter.notifyItemChanged(position, 1)
    }
}
