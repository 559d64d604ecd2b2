/*
 * Shows one row per DayRangeFilterModel, and the model's isNr7 flag decides what the row offers:
 * three independent day checks (today, yesterday, day before), or a less-than/greater-than choice
 * with a text value. The holders change the model objects in place in arrayModel, looked up by
 * adapter position, so the caller's list holds the user's choices as they are made. Clicks redraw
 * the whole list, and bind turns each model's flags back into check icons and visible panels.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.DayRangeFilterModel

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_day_range.*

class DayRangeFilterAdapter(private var act: Activity,
                            private val arrayModel:ArrayList<DayRangeFilterModel>)
    : RecyclerView.Adapter<DayRangeFilterAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view  = LayoutInflater.from(act)
            .inflate(R.layout.row_day_range, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }


    // Each holder registers itself as the click listener for all five choice layouts and adds one
    // text watcher, once per holder rather than per bind, so both always act on whatever position
    // the holder currently shows.
    inner class ViewHolder(v:View): RecyclerView.ViewHolder(v), View.OnClickListener, LayoutContainer{

        init {
            llLessThan.setOnClickListener(this)
            llGreaterThan.setOnClickListener(this)
            llYesterday.setOnClickListener(this)
            llDayBefore.setOnClickListener(this)
            llToday.setOnClickListener(this)

            etFilter.addTextChangedListener(object: TextWatcher{
                override fun afterTextChanged(editable: Editable) {
                    // Trims spaces and control characters. Clearing the field leaves the model's
                    // previous value in place, because empty text is never written, nor is text
                    // typed while the row has no position.
                    val text = editable.toString().trim { it <= ' ' }
                    // adapterPosition is NO_POSITION (-1) while the row is not attached to a
                    // position, and indexing with it would throw.
                    if(text.isNotEmpty() && adapterPosition != RecyclerView.NO_POSITION){
                        val model = arrayModel[adapterPosition].apply {
                            value = text
                        }
                        // apply already changed this object in place, so the set stores the same
                        // reference back at its index.
                        arrayModel[adapterPosition] = model
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                }

            })
        }

        private fun bindOptions(model: DayRangeFilterModel){
            // setText fires the watcher above, which writes the trimmed text back into this same
            // model, or writes nothing if the text is empty.
            etFilter.setText(model.value)
            // 1 checks less-than, 2 checks greater-than, and any other value clears both. For
            // example, 0 takes the else branch, fails the check for 2, and sets both icons
            // transparent.
            if(model.optionLessOrGreater == 1){
                ivLess.setImageResource(R.drawable.ic_check)
                ivGreater.setImageResource(android.R.color.transparent)
            }else{
                if(model.optionLessOrGreater == 2){
                    ivGreater.setImageResource(R.drawable.ic_check)
                }else{
                    ivGreater.setImageResource(android.R.color.transparent)
                }
                ivLess.setImageResource(android.R.color.transparent)
            }
        }

        private fun bindDays(model: DayRangeFilterModel){
            // The three day flags are independent, so any combination, including none, can show as
            // checked.
            ivToday.setImageResource(if(model.isTodaySelected) R.drawable.ic_check_circle else android.R.color.transparent)
            ivYesterday.setImageResource(if(model.isYesterdaySelected) R.drawable.ic_check_circle else android.R.color.transparent)
            ivDayBefore.setImageResource(if(model.isDayBeforeSelected) R.drawable.ic_check_circle else android.R.color.transparent)
        }

        /**
         * The synthetic accessors such as llLessThan find their views inside containerView, so it
         * must be this row's itemView.
         */
        override val containerView: View?
            get() = itemView

        fun bind(model: DayRangeFilterModel){
            tvTitle.text = model.title

            // Only one panel is shown; the other is GONE and takes no space.
            if(model.isNr7){
                llDaysChoose.visibility = View.VISIBLE
                llOptions.visibility = View.GONE

                bindDays(model)

            }else{
                llDaysChoose.visibility = View.GONE
                llOptions.visibility = View.VISIBLE

                bindOptions(model)
            }


        }

        override fun onClick(view: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val model = arrayModel[adapterPosition]
            when (view.id) {
                R.id.llLessThan -> {
                    // Less and greater are set, not toggled: a tap on the chosen option keeps it,
                    // and a tap on the other switches to it. The day options below toggle.
                    model.optionLessOrGreater = 1
                }
                R.id.llGreaterThan -> {
                    model.optionLessOrGreater = 2
                }
                R.id.llYesterday -> {
                    model.isYesterdaySelected = !model.isYesterdaySelected
                }
                R.id.llDayBefore -> {
                    model.isDayBeforeSelected = !model.isDayBeforeSelected
                }
                R.id.llToday -> {
                    model.isTodaySelected = !model.isTodaySelected
                }
            }

            arrayModel[adapterPosition] = model
            // The full rebind redraws every row, which also calls setText on every filter field.
            notifyDataSetChanged()
        }
    }


}
