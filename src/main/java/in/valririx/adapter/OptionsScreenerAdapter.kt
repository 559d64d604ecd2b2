/*
 * Shows option rows in a RecyclerView: setItems swaps in a new list and redraws everything,
 * onBindViewHolder hands each OptionData to ViewHolder.bind, and a tap on the row passes that item
 * to onItemClick. bind fills the price, volume and open interest fields, colors the changes by
 * sign and derives a build-up label from the signs of changeOi and changeltp, which applyHighlight
 * writes with its colors. The colors are resolved once per adapter from the Activity and reused on
 * every bind.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.OptionData
import `in`.valririx.utils.MyUtils

import java.text.DecimalFormat

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_options_screener.*

class OptionsScreenerAdapter(
    private val act: Activity,
    private val onItemClick: (OptionData) -> Unit // Click listener
) : RecyclerView.Adapter<OptionsScreenerAdapter.ViewHolder>() {
    private var items: List<OptionData> = listOf()
    // Integers are grouped in threes, e.g. 1234567 shows as "1,234,567"; fractions are rounded
    // away.
    private val formatter = DecimalFormat("##,###,###")

    // True when the instrument type contains a month abbreviation
    fun isMonthlyExpiry(data: String): Boolean {
        val monthlyExpiryList = listOf(
            "JAN", "FEB", "MAR", "APR", "MAY", "JUN",
            "JUL", "AUG", "SEP", "Oct", "NOV", "DEC"
        )
        var isMonthEx = false
        for (i in monthlyExpiryList.indices) {
            val result =
                data.toUpperCase().contains(monthlyExpiryList[i].toUpperCase())
            if (result) {
                isMonthEx = true;
                break
            }
        }
        return isMonthEx

    }

    // Stays false here, so tvExpiry is hidden unless this is changed.
    private var showExpiry = false

    fun setItems(list: List<OptionData>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act)
            .inflate(R.layout.row_options_screener, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
    private val negativeColor = ContextCompat.getColor(act , R.color.color_red)
    private val positiveColor = ContextCompat.getColor(act , R.color.color_green)
    private val neutralColor = ContextCompat.getColor(act , R.color.my_text_color_2)
    // Background tints for CE and PE rows, built by parsing the color string returned by
    // MyUtils.getColorWithTransparency.
    private val ceColor = Color.parseColor(MyUtils.getColorWithTransparency(R.color.sky_blue, 20, act))
    private val peColor = Color.parseColor(MyUtils.getColorWithTransparency(R.color.color_green_2, 20, act))

    inner class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v), View.OnClickListener, LayoutContainer {
        override val containerView: View
            get() = itemView

        init {
            // Only the row container carries the click listener; onClick checks that id before
            // acting.
            tvParentRow.setOnClickListener(this)
        }
        private fun formatTwoDecimals(value: Double): String {
            return String.format("%.2f", value)
        }
        fun bind(model: OptionData) {
            instType.text = model.instType ?: "-"
            volume.text = formatter.format(model.volume)
            openVal.text = String.format("%.2f", model.openVal)
            highVal.text = String.format("%.2f", model.highval)
            lowVal.text = String.format("%.2f", model.lowVal)
            oi.text = formatter.format(model.oi)
            txtChangeOIValue.text = formatter.format(model.changeOi)
            ltp.text = String.format("%.2f", model.ltp)

            // Percentage is taken against the previous price ltp - changeltp, e.g. ltp 110 and
            // changeltp 10 gives 10 / 100 * 100 = "10.00". When ltp equals changeltp the divisor
            // is zero and the double result formats as Infinity or NaN.
            val changeltp =  formatTwoDecimals(((model.changeltp / (model.ltp  - model.changeltp)) * 100))
            Log.i("LTPChange", changeltp)
            txtChangeLTPValue.text = "$changeltp% (${model.changeltp})"


            val isMonthlyExpiryValue:Boolean = isMonthlyExpiry(model.instType)
            Log.d("OptionScreenerAapter", "isDataFound=> $isMonthlyExpiryValue")
            // Visibility is set on every bind because recycled holders keep the previous row's
            // state.
            if (showExpiry){
                tvExpiry.visibility = View.VISIBLE
            } else {
                tvExpiry.visibility = View.GONE
            }
            tvExpiry.text = if (isMonthlyExpiryValue) "Monthly Expiry" else "Weekly Expiry"

            instTypeView.setBackgroundResource( if (model.instType
                    .contains("CE")
            ) R.color.sky_blue_light else R.color.color_red_light)

            // The CE check matches anywhere in instType, while the build-up label below checks
            // only the suffix.
            instTypeView.setBackgroundColor(if (model.instType
                    .contains("CE")
            ) ceColor else peColor)

            // Zero OI change falls in the positive branch here; the changeOi == 0 check at the end
            // replaces it with the neutral color.
            txtChangeOIValue.setTextColor(if (model.changeOi.toString().startsWith("-")) negativeColor else positiveColor)
            // Sign is read from the string form, so a negative value is red, exactly 0.0 is
            // neutral and anything else is green.
            txtChangeLTPValue.setTextColor(if (model.changeltp.toString().startsWith("-")) negativeColor else if (model.changeltp == 0.0) neutralColor else positiveColor)

            Log.e("OptionScreenderAda", "bind: ${model.changeOi}  / ${model.changeltp}")

            var conclusion = "No Conclusion"
            val changeoi = model.changeOi.toString()
            val changeLtp = model.changeltp.toString()
            val txtView = builtUpValueTxt
            // Each combination of OI sign and LTP sign picks a label, e.g. on a CE row OI -500
            // with LTP +2.5 gives "Call short Covering", while OI +500 with LTP -2.5 gives "Call
            // writing".
            if (model.instType.endsWith("CE")) {
                if (changeoi.startsWith("-") && !changeLtp.startsWith("-")) {
                    applyHighlight(txtView, R.color.color_sky_dark, R.color.black, "Call short Covering")
                } else if (changeoi.startsWith("-") && changeLtp.startsWith("-")) {
                    applyHighlight(txtView, R.color.color_red_dark, R.color.white, "Long coverage")
                } else if (!changeoi.startsWith("-") && !changeLtp.contains("-")) {
                    applyHighlight(txtView, R.color.color_sky_dark, R.color.black, "Call buying")
                } else if (!changeoi.startsWith("-") && changeLtp.startsWith("-")) {
                    applyHighlight(txtView, R.color.color_red_dark, R.color.white,"Call writing")
                } else {
                    applyHighlight(txtView, R.color.colorWhite, R.color.my_text_color_2, "No Conclusion")
                }
            } else if (model.instType.endsWith("PE")) {
                if (!changeoi.startsWith("-") && changeLtp.startsWith("-")) {
                    applyHighlight(txtView, R.color.color_sky_dark, R.color.black, "Put writing")
                } else if (changeoi.startsWith("-") && changeLtp.startsWith("-")) {
                    applyHighlight(txtView, R.color.color_sky_dark, R.color.black, "Put long Covering")
                } else if (!changeoi.startsWith("-") && !changeLtp.startsWith("-")) {
                    applyHighlight(txtView, R.color.color_red_dark, R.color.white,"Put buying")
                } else if (changeoi.startsWith("-") && !changeLtp.startsWith("-")) {
                    applyHighlight(txtView, R.color.color_red_dark, R.color.white, "Put short coverage")
                } else {
                    applyHighlight(txtView, R.color.colorWhite, R.color.my_text_color_2, conclusion)
                }
            } else {
                conclusion = "No Conclusion -"
                applyHighlight(txtView, R.color.colorWhite, R.color.my_text_color_2, conclusion)
            }

            // Runs last so that zero OI change overrides both the green text color and whatever
            // label the branches above chose.
            if (model.changeOi == 0) {
                txtChangeOIValue.setTextColor(ContextCompat.getColor(act , R.color.my_text_color_2))
                applyHighlight(txtView, R.color.colorWhite, R.color.my_text_color_2, "-")
            }

        }

        // Tints the existing background rather than replacing it, so the view's drawable shape is
        // kept.
        fun applyHighlight(
            txtView: TextView,
            @ColorRes backgroundColor: Int,
            @ColorRes textColor: Int,
            value: String
        ) {
            Log.e("OptionScreenderAda", "changeColorAndText: $value")
            txtView.backgroundTintList = ContextCompat.getColorStateList(act , backgroundColor)
            txtView.setTextColor(ContextCompat.getColor(act , textColor))
            txtView.text = value
        }

        override fun onClick(view: View) {
            if (view.id == R.id.tvParentRow){
                // Any exception from the lookup or callback is swallowed, e.g. an index error when
                // adapterPosition is NO_POSITION during a pending layout.
                runCatching {
                    items[adapterPosition].let(onItemClick)
                }
            }
        }
    }
}
