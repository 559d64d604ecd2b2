/*
 * Feeds a list view with filter option rows made of a title and a value. Consecutive rows with the
 * same title are grouped by hiding the repeated title. Each getView inflates a fresh row instead
 * of reusing convertView, so visibility is set anew every time.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.model.OptionChainFilterOptionsModel

class OptionChainFilterOptionsAdapter(act: Activity, arrayModel: ArrayList<OptionChainFilterOptionsModel>) : BaseAdapter () {
    private var items = arrayModel
    private var inflater: LayoutInflater = LayoutInflater.from(act)

    override fun getCount() = items.size

    /**
     * This gives back the index itself, not the OptionChainFilterOptionsModel at that index.
     */
    override fun getItem(position: Int): Any = position

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val view = inflater.inflate(R.layout.item_option_chain_filter_option, viewGroup, false)
        val item = items.get(position)
        view.findViewById<MyTextViewBold>(R.id.Vq).text = item.strTitle
        view.findViewById<MyTextViewBold>(R.id.wr).text = item.strValue

        // the title is shown only on the first row of a run with the same title
        if(position > 0) {
            val prevItem = items.get(position - 1)
            // Titles are compared after trimming and ignoring case. So "Expiry " after "expiry"
            // counts as the same title and is hidden.
            val isSameTitle = item.strTitle.trim().equals(prevItem.strTitle.trim(), true)
            view.findViewById<MyTextViewBold>(R.id.Vq).visibility = if (isSameTitle) View.GONE else View.VISIBLE
        }else{
            view.findViewById<MyTextViewBold>(R.id.Vq).visibility = View.VISIBLE
        }

        return view


    }
}
