/*
 * Backs a single- or multi-choice selection dialog list. The list starts empty and is filled only
 * through setDataList, which sorts by id by default. Each tap hands the tapped model to
 * onClickItem; in multi-select mode the row's checkbox is also flipped on screen, while the
 * model's isSelected is left for the callback to change. Rows with id -1 are drawn in the accent
 * color.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.extension_funcs.setCheckBoxVisible
import `in`.valririx.model.SelectionModelDialog

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.selection_list_dialog_item_layout.*

class SelectionListDialogAdapter(
    private var act: Activity,
    var multiSelect: Boolean,
    var onClickItem: (item: SelectionModelDialog) -> Unit
    ) : RecyclerView.Adapter<SelectionListDialogAdapter.MyViewHolder>() {


    private var allItems = arrayListOf<SelectionModelDialog>()
    private var dataList = listOf<SelectionModelDialog>()

    private val defaultTextColor = ContextCompat.getColor(act, R.color.black)
    private val accentTextColor = ContextCompat.getColor(act, R.color.colorAccent)


    fun setDataList(arrayModel : List<SelectionModelDialog>,
    sorted: Boolean = true){

        // sortedBy returns a new list and leaves the caller's order untouched; with sorted false
        // the caller's own list is kept and shown as is.
        dataList = if(sorted){
            arrayModel.sortedBy {
                it.id
            }
        }else{
            arrayModel
        }

        notifyDataSetChanged()
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, LayoutContainer {

        override val containerView: View
            get() = itemView

        init {
            linItem.setOnClickListener(this)
            // Visibility is set once, when the holder is created, from multiSelect at that moment;
            // changing multiSelect later affects only holders created afterwards.
            chkBox.setCheckBoxVisible(multiSelect)
            // The box is not clickable, so taps go to linItem and only onClick toggles it.
            chkBox.isClickable = false
        }

        fun bind(model: SelectionModelDialog){

            // The checked state comes from the model on every bind, so the toggle made in onClick
            // lasts only until the row is rebound unless the callback updates isSelected.
            chkBox.isChecked = model.isSelected
            txtName.text = model.str ?: ""

            txtName.setTextColor(
                if(model.id == -1) accentTextColor else defaultTextColor
            )

        }

        override fun onClick(v: View?) {
            try {
                // During removal adapterPosition is -1; the resulting index exception is caught
                // and logged, so the tap is ignored instead of crashing.
                val curModel = dataList[adapterPosition]

                if (multiSelect) {
                    // The callback runs before the checkbox flips, so it sees the box still in its
                    // old state.
                    onClickItem(curModel)
                    chkBox.apply {
                        isChecked = !isChecked
                    }
                } else {
                    onClickItem(curModel)
                }
            }catch (e: Exception){
                Log.v("SelectionListAdapter", "Exc $e")
            }
        }

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(dataList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater
            .from(act)
            .inflate(
                R.layout.selection_list_dialog_item_layout,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
