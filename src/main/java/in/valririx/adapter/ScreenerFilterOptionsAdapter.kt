/*
 * Builds the views of an AdapterView list of title/value pairs and groups consecutive rows that
 * share a title by showing the title only on the first of them. Each call inflates a new view and
 * compares the row's title with the previous row's.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import `in`.valririx.R
import `in`.valririx.model.ScreenerFilterOptionsModel

import kotlinx.android.synthetic.main.screener_advance_filter_item_layout.view.*

class ScreenerFilterOptionsAdapter(
    private var act: Activity,
    private val arrayModel: ArrayList<ScreenerFilterOptionsModel>
    ): BaseAdapter(){

    private var inflater = act.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View {

        // The view passed in is not reused; a new one is inflated for every position.
        val mView = inflater.inflate(R.layout.screener_advance_filter_item_layout, viewGroup, false)
        val curModel = arrayModel[position]

        mView.txtTitle.text = curModel.strTitle
        mView.txtValue.text = curModel.strValue


        if(position > 0){
            val prevModel = arrayModel[position -1]
            // Trimming every char at or below ' ' strips spaces and control characters. For titles
            // "PE", "pe " and "ROE", titles show on rows 0 and 2 only, because the comparison also
            // ignores case.
            val curTitle = curModel.strTitle.trim { it <= ' ' }

            val prevTitle = prevModel.strTitle.trim { it <= ' ' }

            // Hide the title when it repeats the previous row's title
            val curSubStr = curTitle.equals(prevTitle, ignoreCase = true)

            mView.txtTitle.visibility = if(curSubStr) View.GONE else View.VISIBLE

        }else{
            mView.txtTitle.visibility = View.VISIBLE
        }


        return mView
    }

    // Returns the position itself, not the model at that position.
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return arrayModel.size
    }



}
