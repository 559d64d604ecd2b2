/*
 * A RecyclerView adapter that lists MyStockTargetModel entries from a fixed list. Each row shows
 * Buy or Sell, the target price, an optional trimmed description, and Above or Below. Above is
 * coloured green and Below red, applied to both that label and the price. isCreatedMode, fixed at
 * construction, decides whether each row shows createdAt with a "Created: " prefix or notifiedAt
 * with "Updated: ". Tapping delete reports only the adapter position to OnDeleteListener, so the
 * caller must map it back to a model.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.room_database.MyStockTargetModel
import kotlinx.android.extensions.LayoutContainer
import java.text.SimpleDateFormat
import java.util.Locale

class MyStockTargetsAdapter(
    private val activity: Activity,
    private val targets: List<MyStockTargetModel>,
    private val isCreatedMode: Boolean,
    private val deleteListener: OnDeleteListener
) : RecyclerView.Adapter<MyStockTargetsAdapter.ViewHolder>() {

    /**
     * Both colours are resolved once from the activity when the adapter is created and reused for
     * every row.
     */
    private  var aboveColor: Int = ContextCompat.getColor(activity, R.color.colorGreen)
    /**
     * One formatter is shared by all rows. It uses the device's default time zone.
     */
    private  var dateFormat: SimpleDateFormat? = SimpleDateFormat("E, dd MMM yyyy hh:mm a", Locale.ENGLISH)
    private  var belowColor: Int = ContextCompat.getColor(activity, R.color.colorRed)

    interface OnDeleteListener {
        // The argument is the holder's adapter position, not a model. It can be -1 when the holder
        // is not bound to a position.
        fun onDelete(targetModel: Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(targets[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.my_stock_targets, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return targets.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener,
        LayoutContainer {

        private val viewMap = mutableMapOf<Int,View>()

        override val containerView: View?
            get() = this.itemView

        /**
         * Only the delete text is clickable here, and the layout must contain it or the cast
         * throws.
         */
        init {
            (findCachedView(R.id.txtDeleteTarget) as MyTextViewRegular).
            setOnClickListener(this)
        }

        fun findCachedView(res: Int): View? {
            return viewMap[res] ?: containerView?.findViewById<View>(res)?.also { found ->
                viewMap[res] = found
            }
        }

        fun bind(model: MyStockTargetModel) {

            (findCachedView(R.id.txtBuySell) as MyTextViewBold).text =
                if (model.buySell == 0) "Buy" else "Sell"
            (findCachedView(R.id.txtTargetPrice) as MyTextViewRegular).text =
                model.target.toString()
            (findCachedView(R.id.txtTargetDesc) as MyTextViewRegular).run {
                // Trimming removes spaces and control characters at both ends. A description such
                // as " \n " becomes empty and hides the view, and a null description is hidden
                // too.
                text = model.desc?.trim { it <= ' ' }
                visibility = if (model.desc?.trim { it <= ' ' }.isNullOrEmpty()) View.GONE
                                else View.VISIBLE
            }
            (findCachedView(R.id.txtAboveBelow) as MyTextViewRegular).text = when {
                // Only 0 is Above; every other value is Below. Both branches set the colour
                // because holders are recycled, so a reused row must not keep the previous row's
                // colour.
                model.aboveBelow == 0 -> {
                    (findCachedView(R.id.txtAboveBelow) as MyTextViewRegular)
                        .setTextColor(aboveColor)
                    (findCachedView(R.id.txtTargetPrice) as MyTextViewRegular)
                        .setTextColor(aboveColor)
                    "Above"
                }
                else -> {
                    (findCachedView(R.id.txtAboveBelow) as MyTextViewRegular)
                        .setTextColor(belowColor)
                    (findCachedView(R.id.txtTargetPrice) as MyTextViewRegular)
                        .setTextColor(belowColor)
                    "Below"
                }
            }
            // The mode picks both the prefix and the timestamp shown.
            val str = if (isCreatedMode) "Created: " else "Updated: "
            (findCachedView(R.id.txtTargetDate) as MyTextViewRegular).text = str +
                dateFormat!!.format(
                if (isCreatedMode) model.createdAt else model.notifiedAt
            )
        }

        override fun onClick(view: View) {
            if (view.id == R.id.txtDeleteTarget)
                deleteListener.onDelete(adapterPosition)
        }

    }
}
