/*
 * Builds the home screen's swipeable stock cards, one page per HomePagerStocksModel, each with a
 * title, a three-column ticker grid and a "view all" link. instantiateItem inflates a page, fills
 * it through bindPage and returns the view itself as the page key, which isViewFromObject compares
 * by equality. For the two "Same open" cards, bindPage asks isOpeningWindow and, inside that
 * window, hides the grid and link and shows a message instead. Ticker clicks go to the shared
 * StocksTickerAdapterNew listener, while the link reports the page position through
 * onViewAllClick.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import `in`.valririx.R
import `in`.valririx.extension_funcs.hide
import `in`.valririx.extension_funcs.show
import `in`.valririx.model.CompanyModel
import `in`.valririx.model.HomePagerStocksModel
import kotlinx.android.synthetic.main.item_card_stocks_pager.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class HomePagerStocksAdapter(
    private val act:Activity,
    private val arrayHomePagerModel:ArrayList<HomePagerStocksModel>,
    private val onItemClickListener:StocksTickerAdapterNew.OnItemClickListener,
    val onViewAllClick:(position:Int)->Unit
):PagerAdapter(){

    private val inflater:LayoutInflater=act.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val defaultTextColor=ContextCompat.getColor(act,R.color.colorPrimaryDark)
    private val sameOpenTextColor=ContextCompat.getColor(act,R.color.richgreen)
    private fun bindPage(view:View,position:Int){
        val model=arrayHomePagerModel[position]
        val pagerTitle=model.title
        view.item_card_stocks_pager_stocks_txt_title.setText(
            pagerTitle?.trim()
        )
        // A null or empty stock list leaves the page with only its title, with background and
        // visibility left as inflated.
        model.arrayStocks?.let{ models->
            if(models.isNotEmpty()){

                val marketCloseTrue= pagerTitle == "Same open & low"|| pagerTitle== "Same open & high"

                // Only titles matching exactly, case and spacing included, are time-checked; any
                // other card always shows its grid.
                val marketClosed=if(marketCloseTrue) isOpeningWindow() else false
                Log.d("MarketClosed","$marketClosed")
                view.dataContainer.setBackgroundResource(model.bgDrawableRes?:android.R.color.white)

                if(marketClosed){
                    // Inside the window the "Same open & low" message uses richgreen and "Same
                    // open & high" uses colorPrimaryDark.
                    view.marketCloseTxt.setTextColor(if(pagerTitle=="Same open & low") sameOpenTextColor else defaultTextColor)
                    view.rvStocksPager.hide()
                    view.txtViewAll.hide()
                    view.marketCloseTxt.show()
                }else{
                    view.marketCloseTxt.hide()
                    view.rvStocksPager.show()
                    view.txtViewAll.show()


                    view.rvStocksPager.layoutManager=GridLayoutManager(act,3)


                    // Copies the stocks into a fresh list, so the ticker adapter holds its own
                    // list rather than the model's.
                    val stocksModels=ArrayList<CompanyModel>()
                    model.arrayStocks?.let { stocksModels.addAll(it) }
                    if(stocksModels.isNotEmpty()){
                        val tickerAdapter=StocksTickerAdapterNew(act,stocksModels)
                        view.rvStocksPager.adapter=tickerAdapter
                        tickerAdapter.setItemClickListener(onItemClickListener)
                        // Captures this page's position, so a tap reports which card was opened.
                        view.txtViewAll.setOnClickListener {
                            onViewAllClick.invoke(position)
                        }
                    }else{
                        view.marketCloseTxt.show()
                        view.rvStocksPager.hide()
                        view.marketCloseTxt.setText("No Stocks Available ")
                    }
                }


            }
        }
    }

    // True when the current IST time lies between 09:00 and 09:16
    private fun  isOpeningWindow() :Boolean{
        try {
            val df = SimpleDateFormat("HH:mm",Locale.ENGLISH)
            val calobj = Calendar.getInstance(TimeZone.getTimeZone("IST"),Locale.ENGLISH)
            df.timeZone=(TimeZone.getTimeZone("IST"))
            val curTime = df.parse(df.format(calobj.time))
            Log.d( "CurTime=>","$curTime --> ${df.format(calobj.time)} --> ${calobj.time}")
            if(curTime!=null){
                val isClose1 :Date= df.parse("09:00")
                val isClose2 :Date= df.parse("09:16")
                // Both bounds are exclusive: at 09:00 exactly the result is false, 09:05 is true,
                // and 09:16 is false again. Parsing only "HH:mm" puts all three dates on the same
                // day, so only clock time is compared.
                return curTime.after(isClose1)&& curTime.before(isClose2)
            }

        } catch (e:Exception) {}

        // Any parse exception or a null parse result falls through to false, so the card shows its
        // grid.
        return false

    }
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Requires the root of item_card_stocks_pager to be a LinearLayout; any other root throws
        // ClassCastException here.
        container.removeView(obj as LinearLayout)
    }

    override fun getCount()=arrayHomePagerModel.size

    /**
     * POSITION_NONE makes every page be destroyed and rebuilt on notifyDataSetChanged, so changed
     * models are rebound.
     */
    override fun getItemPosition(obj: Any)=PagerAdapter.POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.item_card_stocks_pager, container, false)
        bindPage(view,position)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any) = view == obj

}
