/*
 * Lists saved advanced screeners, each row numbered and named. The caller supplies three callbacks
 * for opening, editing and deleting an entry. Each callback receives the row's adapter position,
 * and the caller maps it back to its own list.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.model.SavedAdvScreenersModelResultData
import kotlinx.android.extensions.LayoutContainer

class AdvStockScreenersListAdapter (private val activity: Activity,
                                    private val items : ArrayList<SavedAdvScreenersModelResultData>,
                                    val onItemClick : (Int) -> Unit,
                                    val onEditClick : (Int) -> Unit,
                                    val onDeleteClick : (Int) -> Unit
) : RecyclerView.Adapter<AdvStockScreenersListAdapter.ViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_adv_stock_saved_screener, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bind(model: SavedAdvScreenersModelResultData) {

            // Numbering follows the adapter position at bind time, so the first row reads "1."
            // followed by the trimmed screener name.
            containerView.findViewById<MyTextViewBold>(R.id.vq).text = "${adapterPosition+1}. ${model.screenerName.trim()}"
            // The secondary text view is hidden on every bind, so it never shows for any row.
            containerView.findViewById<MyTextViewRegular>(R.id.uq).visibility = View.GONE

            // Listeners are set again on every bind. Each lambda reads adapterPosition when
            // tapped, so it reports the row's current position rather than the one it had at bind
            // time.
            containerView.findViewById<LinearLayout>(R.id.xa).setOnClickListener { onItemClick.invoke(adapterPosition) }

            containerView.findViewById<ImageView>(R.id.X7).setOnClickListener { onEditClick.invoke(adapterPosition) }

            containerView.findViewById<ImageView>(R.id.Q7).setOnClickListener { onDeleteClick.invoke(adapterPosition) }
        }
    }
}
