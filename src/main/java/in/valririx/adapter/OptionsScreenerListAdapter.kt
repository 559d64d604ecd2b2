/*
 * Lists saved screeners, each row showing a numbered title and an optional description with open,
 * edit and delete actions. setArrayModel replaces the backing list and redraws all rows. Each
 * click handler looks up the item by the holder's current adapter position at click time and
 * passes it to the matching callback.
 */
package `in`.valririx.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.ScreenerListModel

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_options_screener_list.*

class OptionsScreenerListAdapter(
    private val act: Activity,
    val onItemClick: (ScreenerListModel) -> Unit,
    val onEditClick: (ScreenerListModel) -> Unit,
    val onDeleteClick: (ScreenerListModel) -> Unit
) : RecyclerView.Adapter<OptionsScreenerListAdapter.ViewHolder>() {

    private var arrayModel = ArrayList<ScreenerListModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act)
            .inflate(R.layout.row_options_screener_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayModel[position])
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setArrayModel(list: ArrayList<ScreenerListModel>) {
        // Keeps the caller's list object; later changes to it show only after another notify call.
        this.arrayModel = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = arrayModel.size

    inner class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v),  LayoutContainer {
        override val containerView: View?
            get() = itemView

        @SuppressLint("SetTextI18n")
        fun bind(model: ScreenerListModel) {
            // Numbering starts at 1 from the holder's adapter position, e.g. position 0 shows "1.
            // Title".
            screenerTxt.text = "${adapterPosition + 1}. ${model.screenerTitle.trim()}"
            screenerDescTv.text = model.screenerDesc.trim()
            // Listeners re-read adapterPosition when tapped and do nothing for NO_POSITION, so a
            // row being removed or rebound does not report a stale or invalid item.
            editScreenerParentLL.setOnClickListener { adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onItemClick(arrayModel[it]) } }
            editScreenerIV.setOnClickListener { adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onEditClick(arrayModel[it]) } }
            screenerDeleteIV.setOnClickListener { adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onDeleteClick(arrayModel[it]) } }

            // A description that is empty or only whitespace is hidden so the row collapses to the
            // title.
            screenerDescTv.visibility = if (model.screenerDesc.trim().isEmpty()) View.GONE else View.VISIBLE

        }
    }
}
