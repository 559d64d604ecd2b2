/*
 * Pages through index lists by country, with one page per GlobalIndecesData entry. instantiateItem
 * inflates a page, fills its heading and nested list through bindPage, and adds the page to the
 * container. The returned view is itself the page key, so isViewFromObject compares the view with
 * that key, and destroyItem removes that same view.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import `in`.valririx.R
import `in`.valririx.model.GlobalIndeces
import `in`.valririx.model.GlobalIndecesData
import kotlinx.android.synthetic.main.list_global_indices.view.*

class GlobalStockPagerAdapter(
    private val activity: Activity,
    private val countryDataList: java.util.ArrayList<GlobalIndecesData>
):
    PagerAdapter() {

    private val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private val logTag = "GlobalStockPager"

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The root of list_global_indices must be a LinearLayout, or this cast throws
        // ClassCastException.
        container.removeView(obj as LinearLayout);
    }

    override fun getCount(): Int {
        return countryDataList.size
    }

    override fun getItemPosition(obj: Any): Int {
        // Reporting every page as gone makes ViewPager destroy and rebuild all pages on
        // notifyDataSetChanged, so changed country data is always bound again.
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView  = inflater.inflate(R.layout.list_global_indices,container,false)
        bindPage(itemView,position)
        container.addView(itemView)
        return itemView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    private fun bindPage(itemView: View, position: Int){
        val model = countryDataList[position]

        itemView.txtCountryIndices.text = "${model.country} Indices"

        Log.e(logTag,"initAndSet: model=> $model")

        itemView.recyclerIndices.layoutManager = LinearLayoutManager(activity)
        // Each page gets its own GlobalIndecisAdapter. Either cast throws if the activity is not
        // an AppCompatActivity or if data is not an ArrayList.
        itemView.recyclerIndices.adapter = GlobalIndecisAdapter(activity as AppCompatActivity,model.data as ArrayList<GlobalIndeces>)

    }
}
