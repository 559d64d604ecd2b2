/*
 * Shows radio filter items with an image and title, and checks at most one row. A click reports
 * the row and the toggled state of its isSelected flag to itemClickListener, records the row in
 * selectedPosition, sets selectionState and rebinds all rows. bind then checks the recorded row
 * and writes isSelected back into each model. The chosen state is also pushed to Constants as 1 or
 * 0.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import `in`.valririx.R
import `in`.valririx.model.AdvanceStockScreenerFilterItemModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.adv_screener_radio_filter_item.view.*

class AdvScreenerFilterRadiosListAdapter(
    private var act: Activity,
    private var arrayModel: ArrayList<AdvanceStockScreenerFilterItemModel>,
    var selectionState: Boolean? = false,
    var itemClickListener: OnItemClick? = null,
    var selectedPosition: Int? = -10
) : RecyclerView.Adapter<AdvScreenerFilterRadiosListAdapter.ViewHolder>() {
    private val userModel: UserModel =
        UserDetails(act).loadUser()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(act)
            .inflate(R.layout.adv_screener_radio_filter_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount() = arrayModel.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
        LayoutContainer {
        override val containerView: View get() = itemView


        init {
            containerView.rbFilter.setOnClickListener(this)
        }

        fun bind(model: AdvanceStockScreenerFilterItemModel) {
            Glide.with(act).load(model.Image).into(containerView.ivRadioImage)
            containerView.rbFilter.text = model.title

            val pos = adapterPosition
            // selectionState is a one-time flag that is cleared once the recorded row binds. With
            // the default selectedPosition of -10 no row matches, and a later rebind of the same
            // row without a new click unchecks it.
            if (selectedPosition != null && pos == selectedPosition && selectionState == true) {
                containerView.rbFilter.isChecked = true
                model.isSelected = true
                selectionState = false
            } else {
                containerView.rbFilter.isChecked = false
                model.isSelected = false
            }

            // The divider is hidden only under the last row.
            if (arrayModel.size - 1 == adapterPosition) {
                containerView.vLine.visibility = View.GONE
            } else containerView.vLine.visibility = View.VISIBLE
        }

        override fun onClick(v: View) {
            if (v.id == R.id.rbFilter) {
                itemClickListener?.onItemClick(
                    adapterPosition,
                    !arrayModel[adapterPosition].isSelected
                )

                // The flag is read after the listener returns, so the rebind checks this row only
                // if isSelected is true at that point; the same value sets Constants to 1 or 0.
                selectionState = arrayModel[adapterPosition].isSelected
                selectedPosition = adapterPosition
                Constants.setRadioFilterSelected(if (arrayModel[adapterPosition].isSelected) 1 else 0)
                notifyDataSetChanged()
            }
        }
    }

    // Only swaps the backing list; nothing is notified here, so rows update on the next bind.
    fun setItems(arrayModel: ArrayList<AdvanceStockScreenerFilterItemModel>) {
        this.arrayModel = arrayModel
    }


    interface OnItemClick {
        fun onItemClick(position: Int, status: Boolean)
    }
}
