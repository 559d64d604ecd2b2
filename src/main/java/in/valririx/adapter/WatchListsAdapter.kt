package `in`.valririx.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.model.WatchListModel

/**
 * The user's watch lists by name. A tap opens a list, a long press asks to make it the default.
 */
class WatchListsAdapter(
    private var watchLists: List<WatchListModel>,
    private val listener: OnWatchClickListener
) : RecyclerView.Adapter<WatchListsAdapter.ViewHolder>() {

    interface OnWatchClickListener {
        fun onWatchClick(position: Int, model: WatchListModel?)
        fun onLongPressWatchList(position: Int, model: WatchListModel?)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val txtName: TextView = itemView.findViewById(android.R.id.text1)

        init {
            itemView.setOnClickListener {
                listener.onWatchClick(adapterPosition, watchLists.getOrNull(adapterPosition))
            }
            itemView.setOnLongClickListener {
                listener.onLongPressWatchList(adapterPosition, watchLists.getOrNull(adapterPosition))
                true
            }
        }

        fun bind(model: WatchListModel) {
            txtName.text = if (model.isDefault) "${model.watchListName} (default)" else model.watchListName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(watchLists[position])
    }

    override fun getItemCount(): Int = watchLists.size

    fun updateList(list: List<WatchListModel>) {
        watchLists = list
        notifyDataSetChanged()
    }
}
