/*
 * Shows a list of comparison rows, each either a single heading or a row with a column name and
 * two values side by side. The adapter hands each ColumnValueModel to ViewHolder.bind. Bind splits
 * the model's value into a first and a second entry, then shows each one as text or as a check or
 * cross icon. The row views are reached through the layout's synthetic accessors via
 * LayoutContainer.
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
import java.util.regex.Pattern
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_broker_compare_view.*

class BrokerCompareTitleValueAdapter(val activity: Activity, private val columnValueModels: ArrayList<ColumnValueModel>) :
    RecyclerView.Adapter<BrokerCompareTitleValueAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.row_broker_compare_view, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(columnValueModels[position])
    }

    override fun getItemCount() = columnValueModels.size

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer{

        fun bind(columnValueModel: ColumnValueModel){
            // Both visibilities are set on every bind because recycled holders keep the previous
            // row's state. A heading row hides the comparison card and shows only its name.
            cardCompareValues.visibility = if(columnValueModel.isSingleHeading) View.GONE else View.VISIBLE
            txtSingleHeading.visibility = if(columnValueModel.isSingleHeading) View.VISIBLE else View.GONE
            // The value holds both compared entries, separated by the quoted delimiter
            val compareObjects = columnValueModel.value.split(Regex(Pattern.quote("????")))
            // Trailing empty pieces are dropped, so a value ending in the delimiter yields one
            // element and the second entry stays empty. An empty value yields no elements at all,
            // so both entries stay empty.
            val compareArray = compareObjects.dropLastWhile { it.isEmpty() }.toTypedArray()
            var compareFirst = ""
            if(compareArray.isNotEmpty()){
                compareFirst = compareArray[0].trim()
            }
            var compareSecond = ""
            // Only the first two pieces are used; any further pieces are ignored.
            if(compareArray.size > 1) compareSecond = compareArray[1].trim()
            if(columnValueModel.isSingleHeading) txtSingleHeading.text = columnValueModel.name
            if(!columnValueModel.isSingleHeading){
                txtColumnName.text = columnValueModel.name
                // A blank entry shows "N/A" as text, because it matches none of the yes/no words
                // checked below.
                txtFirstValue.text = if(compareFirst.trim().isNotEmpty()) compareFirst.trim() else "N/A"
                // The match ignores case. "yes", "true" or "1" swaps the text for a green check,
                // and "no", "false" or "0" for a red cross. Anything else stays as text. For
                // example, "TRUE" shows the check, while "2" shows the text "2".
                if(compareFirst.equals("yes", ignoreCase = true) ||
                    compareFirst.equals("true", ignoreCase = true) ||
                    compareFirst.equals("1", ignoreCase = true)
                ){
                    txtFirstValue.visibility = View.GONE
                    imgFirstValue.visibility = View.VISIBLE
                    imgFirstValue.setImageResource(R.drawable.ic_check_green_24dp)
                    imgFirstValue.setColorFilter(ContextCompat.getColor(activity, R.color.buy_game))
                }else if(compareFirst.equals("no", ignoreCase = true) ||
                    compareFirst.equals("false", ignoreCase = true) ||
                    compareFirst.equals("0", ignoreCase = true)
                ){
                    txtFirstValue.visibility = View.GONE
                    imgFirstValue.visibility = View.VISIBLE
                    imgFirstValue.setImageResource(R.drawable.ic_close_red_24dp)
                    imgFirstValue.setColorFilter(ContextCompat.getColor(activity, R.color.sell_red))
                }else{
                    // The icon must be hidden here because a recycled holder may still show the
                    // icon from an earlier row.
                    imgFirstValue.visibility = View.GONE
                    txtFirstValue.visibility = View.VISIBLE
                }
                // The second entry follows the same rules as the first, applied to its own text
                // and icon views.
                txtSecondValue.text = if(compareSecond.trim().isNotEmpty()) compareSecond.trim() else "N/A"
                if(compareSecond.equals("yes", ignoreCase = true) ||
                    compareSecond.equals("true", ignoreCase = true) ||
                    compareSecond.equals("1", ignoreCase = true)
                ){
                    txtSecondValue.visibility = View.GONE
                    imgSecondValue.visibility = View.VISIBLE
                    imgSecondValue.setImageResource(R.drawable.ic_check_green_24dp)
                    imgSecondValue.setColorFilter(ContextCompat.getColor(activity, R.color.buy_game))
                }else if(compareSecond.equals("no", ignoreCase = true) ||
                    compareSecond.equals("false", ignoreCase = true) ||
                    compareSecond.equals("0", ignoreCase = true)
                ){
                    txtSecondValue.visibility = View.GONE
                    imgSecondValue.visibility = View.VISIBLE
                    imgSecondValue.setImageResource(R.drawable.ic_close_red_24dp)
                    imgSecondValue.setColorFilter(ContextCompat.getColor(activity, R.color.sell_red))
                }else{
                    imgSecondValue.visibility = View.GONE
                    txtSecondValue.visibility = View.VISIBLE
                }
            }
        }

    }


}
