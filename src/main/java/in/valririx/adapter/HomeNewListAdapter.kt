/*
 * Shows a vertical list of titled sections, each holding its own three-column grid built from the
 * section's inner model list. The outer holder shows the trimmed title. It then hands the inner
 * list, the section's adapter position, the shared click listener and the title to a new
 * HomeNewGridInnerAdapter, so each grid receives the section index it belongs to along with the
 * listener.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.HomeNewListModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_home_new_list.*

class HomeNewListAdapter(
    val act:Activity,
    private val arrayModel:ArrayList<HomeNewListModel>,
    private val onClickItemListener:OnClickItemListener
):RecyclerView.Adapter<HomeNewListAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view=LayoutInflater.from(act).inflate(R.layout.item_home_new_list,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindModel(arrayModel[position])
    }

    override fun getItemCount()=arrayModel.size

    inner class ViewHolder(v:View):RecyclerView.ViewHolder(v),LayoutContainer{

        override val containerView: View?
            get() = itemView

        init {
            // The grid layout manager is set once per holder, so rebinding a recycled holder only
            // swaps in a new inner adapter.
            inner_recycler_layout.layoutManager=GridLayoutManager(act,3)
        }

        fun bindModel(model:HomeNewListModel){
            item_home_new_list_txt_title.setText(model.title.trim())
            // The holder's current adapterPosition becomes the section index that the inner
            // adapter receives with the listener.
            val adapter=HomeNewGridInnerAdapter(
                act,
                model.arrayInnerModel,
                adapterPosition,
                    onClickItemListener, model.title
            )
            inner_recycler_layout.adapter=adapter
        }

    }

    interface OnClickItemListener{
        fun onItemClick(sectionIndex:Int,position:Int,models:ArrayList<*>)
    }

}
