package `in`.valririx.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.WatchListModel

/**
 * Watchlists as chips of which at most one is selected. A tap on a chip selects it and reports its
 * position; a tap on the selected chip clears the selection and reports -10.
 */
class WatchListsAdvStkFilterAdapter(
    private val act: AppCompatActivity,
    private val watchLists: ArrayList<WatchListModel>,
    private val onClick: OnClick,
    private var selectedWatchlistId: Int
) : RecyclerView.Adapter<WatchListsAdvStkFilterAdapter.ViewHolder>() {

    interface OnClick {
        fun onClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(act).inflate(R.layout.item_watchlist_adv_stk_filter, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binds(watchLists[position])
    }

    override fun getItemCount(): Int = watchLists.size

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val txtWatchlistChip: TextView = v.findViewById(R.id.txtWatchlistChip)

        fun binds(model: WatchListModel) {
            txtWatchlistChip.text = model.watchListName
            val selected = model.watchListId == selectedWatchlistId
            txtWatchlistChip.setBackgroundColor(
                ContextCompat.getColor(act, if (selected) R.color.colorAccent else R.color.colorGreyLighter)
            )
            txtWatchlistChip.setTextColor(
                ContextCompat.getColor(act, if (selected) R.color.white else R.color.black)
            )
            itemView.setOnClickListener(WatchListsAdvStkFilterClickListener(this@WatchListsAdvStkFilterAdapter, this))
        }

        fun onChipClick(view: View) {
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val model = watchLists[position]
            if (model.watchListId == selectedWatchlistId) {
                selectedWatchlistId = -10
                onClick.onClick(-10)
            } else {
                selectedWatchlistId = model.watchListId
                onClick.onClick(position)
            }
            notifyDataSetChanged()
        }
    }
}
