/*
 * Shows OptionStrategyFilterModel entries as striped rows of option, value, quantity and unit
 * price text. The caller's list is held by reference, and getItemCount reads its size on each
 * call.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.model.OptionStrategyFilterModel

import kotlinx.android.extensions.LayoutContainer

class OptionStrategyFilterAdapter(private val act: Activity,
                                  private val arrayModel: ArrayList<Any>
) : RecyclerView.Adapter<OptionStrategyFilterAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = arrayModel[position]
        // Each element is cast to OptionStrategyFilterModel, so the list must hold only that type.
        holder.bind(model as OptionStrategyFilterModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(act).inflate(R.layout.row_option_strategy_filter,
            parent,
            false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }

    inner class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v), LayoutContainer {

        override val containerView: View?
            get() = itemView

        /**
         * Quantity is converted with toString for display, and the unit price uses the already
         * formatted strUnitPriceView.
         */
        fun bind(model: OptionStrategyFilterModel){
            containerView!!.findViewById<MyTextViewRegular>(R.id.tvOption).text = model.option
            containerView!!.findViewById<MyTextViewRegular>(R.id.tvOptionValue).text = model.optionValue
            containerView!!.findViewById<MyTextViewRegular>(R.id.tvQty).text = model.qty.toString()
            containerView!!.findViewById<MyTextViewRegular>(R.id.tvUnitPrice).text = model.strUnitPriceView
            // Even positions get white and odd ones filter_item_color, so rows 0 and 2 are white
            // and rows 1 and 3 are tinted.
            containerView!!.findViewById<LinearLayout>(R.id.linRow).setBackgroundResource(
                if (adapterPosition%2==0) android.R.color.white else R.color.filter_item_color)
        }

    }

}
