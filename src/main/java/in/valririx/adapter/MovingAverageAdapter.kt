/*
 * Shows MovingAverageModel rows, each with a title, two options marked by a green tick and a
 * spinner of day choices, and writes the user's choices back into the models in arrayModel.
 * Tapping either option stores 1 or 2 in model.option and rebinds the rows so that tmpMethod
 * redraws the ticks. Picking in the spinner stores the index in spinnerSelectionPos. The listeners
 * are attached once per holder in init and look up their row through adapterPosition when an event
 * fires, because a holder is reused for different rows.
 */
package `in`.valririx.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.MovingAverageModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_moving_average.*

class MovingAverageAdapter(var act: Activity, private val arrayModel: ArrayList<MovingAverageModel>) : RecyclerView.Adapter<MovingAverageAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tmpMethod(arrayModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(act).inflate(R.layout.row_moving_average, parent, false))
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), View.OnClickListener, LayoutContainer {

        @SuppressLint("ResourceAsColor")
        fun tmpMethod(model : MovingAverageModel){
            txtTitle.text = model.title

            // Any option other than 1 or 2, such as 0, shows no tick. The transparent colour also
            // replaces a tick left over from a recycled row.
            when(model.option){
                1 -> {
                    imgFirstOption.setImageResource(R.drawable.ic_green_tick)
                    imgSecondOption.setImageResource(android.R.color.transparent)
                }
                2 -> {
                    imgFirstOption.setImageResource(android.R.color.transparent)
                    imgSecondOption.setImageResource(R.drawable.ic_green_tick)
                }
                else -> {
                    imgFirstOption.setImageResource(android.R.color.transparent)
                    imgSecondOption.setImageResource(android.R.color.transparent)
                }
            }

            // A new ArrayAdapter is built from model.arrayDays on every bind. A spinner given a
            // new adapter starts at index 0, so only a stored index above 0 needs setSelection.
            val ardDaysAdapter = ArrayAdapter(act,R.layout.spinner_item_mcx_scrip,model.arrayDays)
            spinnerDays.adapter = ardDaysAdapter
            if(model.spinnerSelectionPos>0){
                spinnerDays.setSelection(model.spinnerSelectionPos)
            }
        }

        init{
            linearFirstOption.setOnClickListener(this)
            linearSecondOption.setOnClickListener(this)
            spinnerDays.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                // Stores the chosen index in the row's model so that the next bind of this row
                // restores it.
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    val pos = adapterPosition
                    val model = arrayModel[pos]
                    model.spinnerSelectionPos = position
                    arrayModel[pos] = model
                }
            }
        }

        override fun onClick(v: View) {
            val pos = adapterPosition
            if (pos == RecyclerView.NO_POSITION) return
            val model = arrayModel[pos]
            when (v.id) {
                R.id.linearFirstOption -> model.option = 1
                R.id.linearSecondOption -> model.option = 2
            }
            arrayModel[pos] = model
            // notifyDataSetChanged rebinds every row, not just this one, and that rebind redraws
            // both tick images for the tapped row.
            notifyDataSetChanged()
        }
    }
}
