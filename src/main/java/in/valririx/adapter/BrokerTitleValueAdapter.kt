/*
 * Lists title/value rows for a broker, where each ColumnValueModel becomes either a section
 * heading or a card pairing a title with a value. The value is cleaned before display, and yes/no
 * style values show a green check or red cross icon instead of text.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.ColumnValueModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_broker_detail_view.*

class BrokerTitleValueAdapter(
    val act: Activity,
    private val arrayColumnValueModel: ArrayList<ColumnValueModel>
) :
    RecyclerView.Adapter<BrokerTitleValueAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayColumnValueModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(act)
                .inflate(R.layout.item_broker_detail_view, parent, false)
        )
    }

    override fun getItemCount(): Int = arrayColumnValueModel.size

    inner class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Because views are recycled, every bind sets the visibility of the heading, card, text
         * and icon explicitly rather than relying on the inflated defaults.
         */
        fun bind(model: ColumnValueModel) {
            cardValue.visibility = if (model.isSingleHeading) View.GONE else View.VISIBLE
            txtHeading.visibility = if (model.isSingleHeading) View.VISIBLE else View.GONE
            // This writes back into the model, so the literal marker and any surrounding
            // whitespace are removed for good, and later binds and other readers of the list see
            // the cleaned value.
            model.value = model.value.replace("????", "").trim()

            if (model.isSingleHeading) txtHeading.text = model.name
            if (!model.isSingleHeading) {
                txtTitle.text = model.name
                // An empty value is shown as N/A. The check below still tests the empty
                // model.value, which matches no branch and falls through to the text case, so N/A
                // stays visible.
                txtValue.text = model.value.trim().ifEmpty { "N/A" }

                // Yes/no style values are shown as an icon instead of text
                when {
                    // Matching ignores case, so "YES", "True" and "1" all count as positive. A
                    // value such as " yes " matches too, because it was trimmed above.
                    model.value.equals("yes", ignoreCase = true) || model.value.equals(
                        "true",
                        ignoreCase = true
                    ) || model.value.equals("1", ignoreCase = true) -> {
                        txtValue.visibility = View.GONE
                        imgValue.visibility = View.VISIBLE
                        imgValue.setImageResource(R.drawable.ic_check_1x)
                        imgValue.setColorFilter(
                            ContextCompat.getColor(act, R.color.colorGreenNew)
                        )
                    }
                    model.value.equals("no", ignoreCase = true) || model.value.equals(
                        "false",
                        ignoreCase = true
                    ) || model.value.equals("0", ignoreCase = true) -> {
                        txtValue.visibility = View.GONE
                        imgValue.visibility = View.VISIBLE
                        imgValue.setImageResource(R.drawable.ic_cross_1x)
                        imgValue.setColorFilter(
                            ContextCompat.getColor(act, R.color.colorRedNew)
                        )
                    }
                    else -> {
                        // This resets the icon hidden and the text shown, because a recycled
                        // holder may still be showing an icon from an earlier yes/no row.
                        imgValue.visibility = View.GONE
                        txtValue.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

}
