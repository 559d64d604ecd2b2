/*
 * Shows watchlists as a single-choice radio list, where each row has the watchlist name and the
 * number of items it holds. The starting selection comes from the constructor. Tapping a radio
 * button stores that row's position, passes the watchlist id and position to OnWatchClickListener,
 * and redraws all rows so only the matching row stays checked.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.WatchListModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.new_watchlist_item.*

class NewVerticalWatchlistAdapter(
    private var act: Activity,
    private var arrayWatchLists: ArrayList<WatchListModel>,
    private var selectedPosition: Int,
    private var onWatchClickListener: OnWatchClickListener
) : RecyclerView.Adapter<NewVerticalWatchlistAdapter.ViewHolder>() {

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    interface OnWatchClickListener {
        fun onWatchSelected(watchListId: Int, position: Int)
    }

    fun getWatchClickListener(): OnWatchClickListener {
        return onWatchClickListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val watchlist = arrayWatchLists[position]
        holder.bindItem(watchlist)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.new_watchlist_item, parent, false)
        return ViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return arrayWatchLists.size
    }

    fun setSelectedPosition(e: Int) {
        selectedPosition = e
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), LayoutContainer {

        override val containerView: View
            get() = itemView

        fun bindItem(model: WatchListModel) {

            rbWatchlist.text = model.watchListName
            txtWatchlistCount.text = model.watchListItems.size.toString()

            // The button is checked only when this row's position matches selectedPosition, so the
            // redraw after a tap unchecks the previously chosen row.
            rbWatchlist.isChecked = getSelectedPosition() == adapterPosition

            rbWatchlist.setOnClickListener {
                // The selection is stored before the listener runs, so getSelectedPosition already
                // returns the new row inside onWatchSelected.
                setSelectedPosition(adapterPosition)
                getWatchClickListener().onWatchSelected(model.watchListId, adapterPosition)
                // Every row is redrawn because the previously checked row is not tracked
                // separately.
                notifyDataSetChanged()
            }
        }
    }

}
