/*
 * A RecyclerView adapter that shows a list of AlertMaster records, one row per record, inflated
 * from my_alert_item. Each ViewHolder caches its child views by id. It fills in the symbol, the
 * enabled alert channels joined by " & ", and a reformatted timestamp. Taps on the row, the more
 * icon and the delete icon go to the Click callback with the record at the holder's current
 * adapter position. The more icon first opens a popup whose edit and delete items call back the
 * same way.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.model.AlertMaster
import kotlinx.android.extensions.LayoutContainer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class MyAlertsAdapter(
    act: Activity, val arrayOfMyAlerts: ArrayList<AlertMaster>,
    click: Click
) : RecyclerView.Adapter<MyAlertsAdapter.ViewHolder>() {

    private  val firstViewType: Int = 4
    private  val secondViewType: Int = 2
    private  val thirdViewType: Int = 5
    private  var activity: Activity = act;
    private  var click: Click = click


    /**
     * Callbacks supplied by the host. Only onMenuEdit also receives the index, which it gets from
     * the popup.
     */
    interface Click {
        fun onItemClick(targetModel: AlertMaster)
        fun onMenuEdit(alertModel: AlertMaster, index: Int)
        fun onMenuDelete(targetModel: AlertMaster)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayOfMyAlerts[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.my_alert_item, parent, false)
        return ViewHolder(view)
    }

    fun getClick(): Click{
        return click
    }

    override fun getItemCount(): Int {
        return arrayOfMyAlerts.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v),
        View.OnClickListener, LayoutContainer {

        /**
         * Per-holder cache from view id to the view found for it, so each id is looked up with
         * findViewById at most once while the lookup succeeds.
         */
        private val viewMap = mutableMapOf<Int,View>()

        override val containerView: View?
            get() = this.itemView

        /**
         * The layout must contain these three ids. A missing one yields null, and the cast then
         * throws while the holder is being built.
         */
        init {
            (findCachedView(R.id.imgMoreMyAlert) as ImageView).setOnClickListener(this)
            (findCachedView(R.id.linMyAlert) as LinearLayout).setOnClickListener(this)
            (findCachedView(R.id.imgDeleteMyAlert) as ImageView).setOnClickListener(this)
        }

        /**
         * Returns the cached view, or searches itemView and stores the result. Only non-null
         * results are stored, so an id that is absent is searched for again on every call.
         */
        fun findCachedView(res: Int): View? {
            return viewMap[res] ?: containerView?.findViewById<View>(res)?.also { found ->
                viewMap[res] = found
            }
        }

        fun bind(model: AlertMaster) {
            findCachedView(R.id.txtAlertSymbol)!!.run {
                (this as MyTextViewBold).text = model.symbol
            }
            findCachedView(R.id.txtAlertTypes)!!.run {
                (this as MyTextViewBold).text = when {
                    // Channel names are appended in a fixed order: Desktop, Email, App
                    // Notification, Whatsapp Notification. Only the first name found has no " & "
                    // prefix. For example, email plus WhatsApp gives "Email & Whatsapp
                    // Notification". If no flag is set, the text is empty.
                    model.desktopAlert || model.emailAlert
                            || model.appAlert || model.whatsAppAlert -> {
                        val alertsStr = StringBuilder()
                        if (model.desktopAlert) {
                            alertsStr.append("Desktop")
                        }
                        if (model.emailAlert) {
                            val append = if (alertsStr.isEmpty()) "Email" else " & Email"
                            alertsStr.append(append)
                        }
                        if (model.appAlert) {
                            val append = if (alertsStr.isEmpty()) "App Notification" else
                                " & App Notification"
                            alertsStr.append(append)
                        }
                        if (model.whatsAppAlert) {
                            val append = if (alertsStr.isEmpty()) "Whatsapp Notification" else
                                " & Whatsapp Notification"
                            alertsStr.append(append)
                        }
                        alertsStr.toString()
                    }
                    else -> ""
                }
            }
            // Shows updatedAt, but falls back to createdAt when updatedAt is null or empty.
            findCachedView(R.id.txtAlertDate)!!.run {
                (this as MyTextViewBold).text = formatDate(
                    if (model.updatedAt.isNullOrEmpty())
                    model.createdAt
                    else model.updatedAt
                )
            }
        }

        override fun onClick(p: View) {

            if (p.id == R.id.linMyAlert) {
                // adapterPosition is -1 while the holder is not bound to a position. The resulting
                // index error, like any other exception from the callback, is caught and logged
                // rather than thrown.
                kotlin.runCatching {
                    getClick().onItemClick(arrayOfMyAlerts[adapterPosition])
                }.onFailure { n->
                    Log.e("MyAlertAdapter", "onClick: ${n.localizedMessage}")
                }
            }
            else if (p.id == R.id.imgMoreMyAlert) {
                kotlin.runCatching {
                    val imgView = findCachedView(R.id.imgMoreMyAlert) as ImageView
                    showPopupMenu(imgView, adapterPosition)
                }.onFailure { n->
                    Log.e("MyAlertAdapter", "onClick: ${n.localizedMessage}")
                }
            }
            else if (p.id == R.id.imgDeleteMyAlert) {
                kotlin.runCatching {
                    getClick().onMenuDelete(arrayOfMyAlerts[adapterPosition])
                }.onFailure { n->
                    Log.e("MyAlertAdapter", "onClick: ${n.localizedMessage}")
                }
            }
        }

    }

    /**
     * The index is captured when the popup opens. The record is looked up again from the list only
     * when a menu item is tapped.
     */
    private fun showPopupMenu(view: ImageView, indexInAdapter: Int) {
        // inflate menu
        val popup = PopupMenu(activity, view)
        popup.inflate(R.menu.menu_alert)
        val edit = popup.menu.findItem(R.id.edit)
        val delete = popup.menu.findItem(R.id.delete)
        edit.setOnMenuItemClickListener {
            click.onMenuEdit(arrayOfMyAlerts[indexInAdapter], indexInAdapter)
            // Returning true marks the menu click as handled.
            return@setOnMenuItemClickListener true
        }
        delete.setOnMenuItemClickListener {
            click.onMenuDelete(arrayOfMyAlerts[indexInAdapter])
            return@setOnMenuItemClickListener true
        }
        popup.show()
    }

    /**
     * Parses a server timestamp of the form yyyy-MM-dd'T'HH:mm:ss.SSS, read as GMT. It re-renders
     * it as "E, dd MMM yyyy hh:mm a" in the device's default time zone. It returns "" for null,
     * empty, the literal text "null", or any parse or format failure.
     */
    fun formatDate(serverDate: String?): String {
        return try {
            if (serverDate == null || serverDate == "" || serverDate == "null")
                return ""
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH)
            dateFormat.timeZone = TimeZone.getTimeZone("GMT")
            val parse = dateFormat.parse(serverDate.toString())

            val formatter = SimpleDateFormat("E, dd MMM yyyy hh:mm a", Locale.ENGLISH)
            val timeZone = TimeZone.getDefault()
            formatter.timeZone = timeZone
            val format = formatter.format(parse!!)
            format
        } catch (ex: Exception) {
            // Failures are only logged at debug level, and the row shows an empty date.
            Log.d("DateExc", "" + ex)
            ""
        }
    }

}
