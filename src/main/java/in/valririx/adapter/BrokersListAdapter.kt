/*
 * Shows one card per broker with its name, logo, an optional recommended label and a compare
 * checkbox. Each holder wires its click listeners once and reads its position only when a click
 * arrives. Clicks are passed to the hosting activity only when that activity is a
 * BrokersListActivity.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import `in`.valririx.R
import `in`.valririx.activities.BrokersListActivity
import `in`.valririx.model.BrokerModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_brokers_list.*

class BrokersListAdapter(val act: Activity, private val arrayBrokerModel: ArrayList<BrokerModel>) :
    RecyclerView.Adapter<BrokersListAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayBrokerModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(act).inflate(
                R.layout.item_brokers_list, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return arrayBrokerModel.size
    }

    inner class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        View.OnClickListener, LayoutContainer {

        /**
         * Listeners and the nested list's layout manager are set up once per holder, not on every
         * bind. The holder itself handles the clicks and looks up the position when each click
         * happens.
         */
        init {
            rvBrokerFeatures.layoutManager = LinearLayoutManager(act)
            // This moves the checkbox to the end of its parent's drawing order, so it is drawn
            // above any sibling it overlaps.
            chkCompare.bringToFront()
            imgBroker.setOnClickListener(this)
            chkCompare.setOnClickListener(this)
            btnBrokerInfo.setOnClickListener(this)
        }

        fun bind(model: BrokerModel) {
            txtBrokerName.text = model.brokerName
            // Glide shows the app logo until the broker image loads, and keeps showing it if no
            // image is loaded.
            Glide.with(act).load(model.brokerImage).placeholder(R.drawable.logo_compo).into(imgBroker)
            labelRecommended.visibility = if (model.isRecommended) View.VISIBLE else View.GONE
            // The checkbox reacts through an OnClickListener, not a checked-change listener, so
            // setting its state here does not call back into the activity.
            chkCompare.isChecked = model.isCompared
        }

        override fun onClick(view: View) {
            // The current adapter position is used instead of a value captured at bind time, so
            // items that have moved since binding still report the right index.
            val position = adapterPosition
            when (view.id) {
                R.id.imgBroker -> if (act is BrokersListActivity) act.openBrokerDetail(
                    position,
                    imgBroker
                )
                // By the time onClick runs, the click has already toggled the checkbox, so
                // isChecked holds the new state the user chose.
                R.id.chkCompare -> if (act is BrokersListActivity) act.setBrokerCompared(
                    position,
                    chkCompare.isChecked
                )
                R.id.btnBrokerInfo -> if (act is BrokersListActivity) act.onBrokerInfoClick(position)
            }
        }

    }

}
