/*
 * Fills one table row per PivotModel with a header and four values for the Classic, Woodie,
 * Camarilla and DeMark pivot methods. bind first writes each formatted value, then
 * setStyleTextView paints the column colour and swaps in "-" for entries flagged blank, so the
 * dash replaces the number.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.PivotModel

import java.util.Locale

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_pivot_calculation.*

class PivotResultAdapter(
    private var act: Activity,
    private val arrayPivotModel: ArrayList<PivotModel>
) : RecyclerView.Adapter<PivotResultAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayPivotModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(act).inflate(R.layout.layout_pivot_calculation, parent, false)
        )
    }

    override fun getItemCount(): Int = arrayPivotModel.size

    inner class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v),
        LayoutContainer {

        override val containerView: View?
            get() = itemView

        fun bind(model: PivotModel) {
            txtValueHeader.text = model.strValueHeader
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is.
            // Two decimal places round the value, so 123.456 shows as "123.46".
            txtValueClassic.text = String.format(Locale.ENGLISH, "%.2f", model.valueClassic)
            txtValueWoodie.text = String.format(Locale.ENGLISH, "%.2f", model.valueWoodie)
            txtValueCamarilla.text = String.format(Locale.ENGLISH, "%.2f", model.valueCamarilla)
            txtValueDeMark.text = String.format(Locale.ENGLISH, "%.2f", model.valueDeMark)

            // Backgrounds are set on every bind, so recycled rows do not keep colours from earlier
            // items.
            txtValueHeader.setBackgroundResource(R.color.widget_pivot_header)

            val classicTextView = txtValueClassic
            setStyleTextView(classicTextView, model.isBlankClassic, R.color.widget_pivot_classic)

            val woodieTextView = txtValueWoodie
            setStyleTextView(woodieTextView, model.isBlankWoodie, R.color.widget_pivot_woodie)

            val camarillaTextView = txtValueCamarilla
            setStyleTextView(camarillaTextView, model.isBlankCamarilla, R.color.widget_pivot_camarilla)

            val deMarkTextView = txtValueDeMark
            setStyleTextView(deMarkTextView, model.isBlankDeMark, R.color.widget_pivot_demark)

        }

        /**
         * This must run after the text is set, because a blank flag overwrites the text with "-".
         * When the flag is not set, the formatted number stays.
         */
        private fun setStyleTextView(view: TextView, blank: Boolean, drawableRes: Int) {
            view.setBackgroundResource(drawableRes)

            if (blank) {
                view.text = "-"
            }
        }
    }
}
