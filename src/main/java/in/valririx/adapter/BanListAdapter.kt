/*
 * Shows a mixed list in which BanListItem objects become symbol rows and any other object becomes
 * a header row showing its toString text. getItemViewType returns 0 for items and 1 for headers,
 * and onCreateViewHolder passes that type to ViewHolder so that only item rows get a click
 * listener. A click sends the adapter position, which counts header rows, to
 * BanListActivity.openSymbolAt. getItemAt maps such a position back to its BanListItem. setItems
 * replaces the whole list and redraws it.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.activities.BanListActivity
import `in`.valririx.custom_views.MyTextViewBoldGoogle
import `in`.valririx.custom_views.MyTextViewRegularGoogle
import `in`.valririx.model.BanListItem
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_ban_list_header.*
import kotlinx.android.synthetic.main.item_ban_list_item.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class BanListAdapter(private val act: Activity, private var arrayBanList: List<Any>):
    RecyclerView.Adapter<BanListAdapter.ViewHolder>() {

    companion object {

    }

    /**
     * Returns null when the position holds a header. A position outside the list throws.
     */
    fun getItemAt(position: Int): BanListItem? {
        return arrayBanList[position] as? BanListItem
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(act)
        // Type 0 must mean a BanListItem, as getItemViewType defines it. Every other type gets the
        // header layout.
        val view = if(viewType == 0){
            inflater.inflate(R.layout.item_ban_list_item,parent,false)
        }else{
            inflater.inflate(R.layout.item_ban_list_header,parent,false)
        }
        return ViewHolder(view,viewType)
    }


    /**
     * The given list is stored as it is and every row is redrawn.
     */
    fun setItems(list: List<Any>) {
        this@BanListAdapter.arrayBanList = list
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if(arrayBanList[position] is BanListItem){
            0
        }else{
            1
        }
    }

    override fun getItemCount(): Int {
        return arrayBanList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayBanList[position])
    }


    inner class ViewHolder(v: View, viewType: Int): RecyclerView.ViewHolder(v), View.OnClickListener,
        LayoutContainer {

        override val containerView: View?
            get() = itemView

        /**
         * Only item rows contain linItem, so header rows get no click listener.
         */
        init {
            if(viewType == 0){
                (linItem as LinearLayout).setOnClickListener(this)
            }
        }

        override fun onClick(v: View){
            when{
                // Acts only when the clicked view's id is linItem and the host is BanListActivity;
                // every other click is ignored. The position passed counts header rows.
                v.id == R.id.linItem&& act is BanListActivity-> act.openSymbolAt(adapterPosition)
            }
        }


        /**
         * The model's type matches the inflated layout because the view type and the model both
         * come from the same list position.
         */
        fun bind(model : Any) {
            if(model is BanListItem){
                (banListSymbol as MyTextViewRegularGoogle).text = model.symbolName
                (banListPrevious as MyTextViewRegularGoogle).text = "${model.prevPercent}%"
                (banListCurrent as MyTextViewRegularGoogle).text = "${model.currPercent}%"

                (linItem as LinearLayout).backgroundColor = ContextCompat.getColor(act,
                    if(adapterPosition%2 == 0) R.color.grey_main else R.color.grey_sub)
            }else{
                // A header whose text equals "None" is centred, with an accent background and
                // black text. Other headers are aligned to the start, with a grey_xxx background
                // and accent text. Both branches set all four properties because holders are
                // recycled.
                if(model.toString() == "None"){
                    (linItemH as LinearLayout).backgroundResource = R.color.colorAccent
                    (banListHeader as MyTextViewBoldGoogle).text = model.toString()
                    (banListHeader as MyTextViewBoldGoogle).gravity = Gravity.CENTER

                    (banListHeader as MyTextViewBoldGoogle).textColor = ContextCompat.getColor(itemView.context, R.color.blackTextColor)
                }else{
                    (linItemH as LinearLayout).backgroundResource = R.color.grey_xxx
                    (banListHeader as MyTextViewBoldGoogle).text = model.toString()
                    (banListHeader as MyTextViewBoldGoogle).gravity = Gravity.START

                    (banListHeader as MyTextViewBoldGoogle).textColor = ContextCompat.getColor(itemView.context, R.color.colorAccent)
                }
            }
        }

    }
}
