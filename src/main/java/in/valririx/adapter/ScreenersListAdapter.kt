/*
 * Shows a numbered list of ScreenerListModel items and reports row, edit and delete taps to the
 * three callbacks supplied by the caller, passing the row's adapter position. The caller owns both
 * the list and what each tap does; this adapter only displays the items and reports their indices.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.ScreenerListModel

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.screener_item_layout.*

class ScreenersListAdapter(
    private var act: Activity,
    private var arrayModel: ArrayList<ScreenerListModel>,
    var onItemClick: (position: Int) -> Unit,
    var onEditClick: (position: Int) -> Unit,
    var onDeleteClick: (position: Int) -> Unit,
): RecyclerView.Adapter<ScreenersListAdapter.ViewHolder>() {


    inner class ViewHolder(v: View): RecyclerView.ViewHolder(v), LayoutContainer {

        override val containerView: View
            get() = itemView

        fun bind(model: ScreenerListModel){
            // Numbering starts at 1 from the holder's position, so position 0 with title "
            // Momentum " shows "1. Momentum".
            txtScreenerTitle.text = "${adapterPosition+1}. ${model.screenerTitle.trim()}"
            txtScreenerDesc.text = model.screenerDesc.trim()
            // adapterPosition is read when the tap happens, not at bind, so callbacks get the
            // row's current index after earlier rows move; during removal they can receive
            // NO_POSITION (-1).
            linItem.setOnClickListener { onItemClick(adapterPosition) }
            imgEdit.setOnClickListener { onEditClick(adapterPosition) }
            imgDelete.setOnClickListener { onDeleteClick(adapterPosition) }

            // A description made only of spaces counts as empty and hides the view, so no blank
            // line is left under the title.
            txtScreenerDesc.visibility =
                if(model.screenerDesc.trim().isNotEmpty()) View.VISIBLE
                else  View.GONE
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater
            .from(act)
            .inflate(R.layout.screener_item_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {

        return arrayModel.size
    }





}
