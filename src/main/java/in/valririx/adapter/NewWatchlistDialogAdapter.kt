/*
 * Lists watchlists by name in a selection dialog. When a row is tapped, the watchlist's id is
 * passed as a string to the onClickItem lambda. The list starts empty and is replaced only through
 * updateItems, which redraws all rows.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.WatchListModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_selection_list_dialog.*

class NewWatchlistDialogAdapter(
    private var act: Activity,
    private var onClickItem: ((String) -> Unit)
) :
    RecyclerView.Adapter<NewWatchlistDialogAdapter.MyViewHolder>() {
    private var items: List<WatchListModel> = ArrayList()

    fun getOnItemClickCallback(): ((String) -> Unit) {
        return onClickItem
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        Log.d("NewSpinnerAdapter", "onBindViewHolder: ${items[position]} ")
        holder.bindItem(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(act)
                .inflate(R.layout.item_selection_list_dialog, parent, false)
        )
    }

    // A null list keeps the current items but still triggers a full redraw.
    fun updateItems(list: List<WatchListModel>?, isNotify: Boolean = true) {
        if (list != null) {
            items = list
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener, LayoutContainer {

        override val containerView: View
            get() = itemView

        init {
            // The listener is attached once per holder. onClick reads the position at tap time, so
            // it always follows whatever item the holder is currently bound to.
            itemLayout.setOnClickListener(this)
        }

        fun bindItem(model: WatchListModel) {
            // The shared dialog row layout includes a checkbox, which this list hides.
            chkBox.visibility = View.GONE
            Log.d("NewSpinnerAdapter", "bind: $model ")
            txtName.text = model.watchListName
        }


        override fun onClick(v: View?) {
            try {

                val model = items[adapterPosition]
                // The id is passed as text, so watchListId 7 arrives as "7".
                getOnItemClickCallback().invoke(model.watchListId.toString())
            } catch (e: Exception) {
                // A holder without a position has adapterPosition -1, so the lookup throws and the
                // tap is only logged.
                Log.v("SelectionListAdapter", "Exc $e")
            }
        }
    }

}
