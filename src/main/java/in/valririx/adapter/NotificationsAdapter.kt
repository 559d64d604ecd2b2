/*
 * Shows NotificationModel entries as rows inflated from row_notification_item. Each row's title
 * and colour marker are styled according to the exact title text. setNotifications replaces the
 * backing list and redraws every row. A click is sent to an optional listener, which setListener
 * installs after construction; until that happens, taps do nothing. The colours come from the
 * adapter-level colors array, which the inner ViewHolder reads through the outer instance.
 */
package `in`.valririx.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBoldGoogle
import `in`.valririx.custom_views.MyTextViewRegularGoogle
import `in`.valririx.model.NotificationModel
import `in`.valririx.utils.MyUtils

import kotlinx.android.extensions.LayoutContainer

class NotificationsAdapter(private var arrayNotifsList: ArrayList<NotificationModel>) :
    RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {

    companion object {}

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener,
        LayoutContainer {

        override val containerView: View?
            get() = itemView

        /**
         * These getters look up their view in itemView on every read instead of keeping a
         * reference.
         */
        private val linItem: LinearLayout
            get() = itemView.findViewById(R.id.linItem)

        private val tvTitle: MyTextViewBoldGoogle
            get() = itemView.findViewById(R.id.tvTitle)

        private val tvText: MyTextViewRegularGoogle
            get() = itemView.findViewById(R.id.tvText)

        private val tvDate: MyTextViewRegularGoogle
            get() = itemView.findViewById(R.id.tvDate)

        private val imgColor: View
            get() = itemView.findViewById(R.id.imgColor)

        init {
            linItem.setOnClickListener(this)
        }

        /**
         * containerView always returns itemView, so the !! here cannot fail.
         */
        fun bind(model: NotificationModel) = with(containerView!!) {
            // An empty title is shown as "Notification", but the colour choice below still matches
            // on the raw empty title, so such a row falls to the else branch.
            tvTitle.text = if (model.notifyTitle.length > 0) model.notifyTitle else "Notification"
            tvText.text = model.notifyText
            Log.e("NotificationAdapter", "bind date: ${model.sentDate}")
            // sentDate is expected in yyyy-MM-dd form and is shown as dd MMM yyyy; an empty date
            // leaves the field blank without calling the converter.
            tvDate.text = if (model.sentDate.length > 0)
                MyUtils.convertDateFormat(
                    model.sentDate,
                    "yyyy-MM-dd",
                    "dd MMM yyyy"
                ) else ""

            // Titles are matched exactly and case-sensitively against six known values, which
            // select indices 0 to 5; any other title, such as "bnsar" or "", uses index 6.
            when (model.notifyTitle) {
                "BNSAR" -> {
                    tvTitle.setTextColor(
                        ContextCompat
                            .getColor(itemView.context, colors[0])
                    )
                    // The same colour resource is resolved to a colour int for the text but
                    // applied as a background resource on imgColor.
                    imgColor.setBackgroundResource(colors[0])
                }
                "B10SAR" -> {
                    tvTitle.setTextColor(
                        ContextCompat
                            .getColor(itemView.context, colors[1])
                    )
                    imgColor.setBackgroundResource(colors[1])
                }
                "BNSAR & B10SAR" -> {
                    tvTitle.setTextColor(
                        ContextCompat
                            .getColor(itemView.context, colors[2])
                    )
                    imgColor.setBackgroundResource(colors[2])
                }
                "JNSAR" -> {
                    tvTitle.setTextColor(
                        ContextCompat
                            .getColor(itemView.context, colors[3])
                    )
                    imgColor.setBackgroundResource(colors[3])
                }
                "J10SAR" -> {
                    tvTitle.setTextColor(
                        ContextCompat
                            .getColor(itemView.context, colors[4])
                    )
                    imgColor.setBackgroundResource(colors[4])
                }
                "JNSAR & J10SAR" -> {
                    tvTitle.setTextColor(
                        ContextCompat
                            .getColor(itemView.context, colors[5])
                    )
                    imgColor.setBackgroundResource(colors[5])
                }
                else -> {
                    tvTitle.setTextColor(
                        ContextCompat
                            .getColor(itemView.context, colors[6])
                    )
                    imgColor.setBackgroundResource(colors[6])
                }
            }

        }

        override fun onClick(view: View) {
            // The early return comes before the list is indexed, so a tap on a row that is being
            // removed cannot read out of range.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val model = arrayNotifsList[adapterPosition]

            when (view.id) {
                R.id.linItem -> {
                    // With no listener set, the safe call makes a tap a no-op.
                    listener?.onNotifClick(
                        adapterPosition,
                        model
                    )
                }
            }
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayNotifsList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.row_notification_item,
                    parent,
                    false
                )
        )
    }

    /**
     * The new list replaces the old reference instead of being copied into it, and
     * notifyDataSetChanged rebinds every visible row because no finer change information is
     * available.
     */
    fun setNotifications(list: ArrayList<NotificationModel>) {
        this.arrayNotifsList = list
        notifyDataSetChanged()
    }

    private var listener: OnNotifClickListener? = null

    fun setListener(listener: OnNotifClickListener) {
        this.listener = listener
    }

    interface OnNotifClickListener {
        fun onNotifClick(position: Int, model: NotificationModel)
    }

    /**
     * Entries are colour resource ids, not colour values; bind resolves them through ContextCompat
     * where a colour int is needed.
     */
    val colors = intArrayOf(
        R.color.notif_title_1,
        R.color.notif_title_2,
        R.color.notif_title_3,
        R.color.notif_title_4,
        R.color.notif_title_5,
        R.color.notif_title_6,
        R.color.notif_title_7,
        R.color.notif_title_8,
        R.color.notif_title_9
    )

    override fun getItemCount(): Int {
        return arrayNotifsList.size
    }
}
