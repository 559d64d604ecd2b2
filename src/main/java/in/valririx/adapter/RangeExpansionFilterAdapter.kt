/*
 * The adapter shows one row per RangeExpansionFilterModel, each with a header, a spinner of day
 * choices and four option rows that act as a radio group. Taps and spinner picks are written
 * straight back into arrayModel at the holder's current position, so the caller's list always
 * holds the user's current choices. A radio tap rebinds every row, and each bind clears all four
 * icons before filling the chosen one.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.RangeExpansionFilterModel

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.range_exp_filter_item_layout.*

class RangeExpansionFilterAdapter(
    var act: Activity,
    private val arrayModel: ArrayList<RangeExpansionFilterModel>
): RecyclerView.Adapter<RangeExpansionFilterAdapter.ViewHolder>() {



    inner class ViewHolder(v: View): RecyclerView.ViewHolder(v),
    View.OnClickListener, LayoutContainer {

        override val containerView: View
            get() = itemView

        init {
            // All four option rows share this holder's onClick, which tells them apart by view id.
            llOption2.setOnClickListener(this)
            llOption1.setOnClickListener(this)
            llOption3.setOnClickListener(this)
            llOption4.setOnClickListener(this)

            spinnerDays.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onNothingSelected(adapterView: AdapterView<*>) {

                }

                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {

                    val curPos = adapterPosition
                    // NO_POSITION (-1) appears while the row is being removed or is not yet laid
                    // out; indexing arrayModel with it would throw, so the pick is dropped.
                    if (curPos == RecyclerView.NO_POSITION) return
                    val curModel = arrayModel[curPos]
                    curModel.spinnerSelectionPos = position
                    arrayModel[curPos] = curModel
                }

            }

        }

        /**
         * Only radioOption values 1 to 4 fill an icon; any other value, such as 0, leaves every
         * option looking unselected.
         */
        private fun updateRadioIcon(curModel: RangeExpansionFilterModel){
            val viewId =
                when(curModel.radioOption){
                    1 -> imgOption1
                    2 -> imgOption2
                    3 -> imgOption3
                    4 -> imgOption4
                    else -> null
                }

            viewId?.apply {
                setImageResource(R.drawable.filled_circle_black)
            }

        }

        /**
         * Recycled holders keep the images of the row they last showed, so every icon is reset
         * before the chosen one is filled.
         */
        private fun clearRadioIcons(){
            imgOption1.setImageResource(android.R.color.transparent)
            imgOption2.setImageResource(android.R.color.transparent)
            imgOption3.setImageResource(android.R.color.transparent)
            imgOption4.setImageResource(android.R.color.transparent)

        }

        fun bind(model: RangeExpansionFilterModel){

            txtHeader.text = model.strHeader

            // A new ArrayAdapter is built on each bind because every model carries its own
            // arrayDays list.
            val adapter = ArrayAdapter(
                act, R.layout.spinner_filter_item,
                model.arrayDays)

            spinnerDays.adapter = adapter

            // A freshly set spinner adapter starts at position 0, so only a stored position above
            // 0 needs restoring.
            if(model.spinnerSelectionPos > 0){
                val pos = model.spinnerSelectionPos
                spinnerDays.setSelection(pos)
            }

            clearRadioIcons()
            updateRadioIcon(model)
        }

        override fun onClick(view: View) {
            view.apply {
                val curPos = adapterPosition
                if (curPos == RecyclerView.NO_POSITION) return
                val curModel = arrayModel[curPos]
                // An id other than the four option rows leaves radioOption unchanged.
                when(id){
                    R.id.llOption2 -> {
                        curModel.radioOption = 2
                    }
                    R.id.llOption1 -> {
                        curModel.radioOption = 1
                    }
                    R.id.llOption3 -> {
                        curModel.radioOption = 3
                    }
                    R.id.llOption4 -> {
                        curModel.radioOption = 4
                    }
                }
                arrayModel[curPos] = curModel
                // Rebinding all rows runs clearRadioIcons and updateRadioIcon for this row, so the
                // old icon is cleared and the new one filled.
                notifyDataSetChanged()
            }
        }

    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val curModel = arrayModel[position]
        holder.bind(curModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater
                .from(act)
                .inflate(
                    R.layout.range_exp_filter_item_layout,
                    parent,
                    false
                )
        )
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }


}
