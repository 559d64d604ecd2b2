package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.ReferredFriendsData

import java.text.DecimalFormat

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_referred_friend.*

/**
 * The friends who joined with the user's referral code: name, date joined and the reward earned.
 */
class referredFriendsAdapter(act: Activity, private val friends: ArrayList<Any>) : RecyclerView.Adapter<referredFriendsAdapter.ViewHolder>() {

    private val activity: Activity = act
    private val decimalFormat = DecimalFormat("####.##")

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(model: ReferredFriendsData) {
            txtReferredName.text = model.referralName
            txtReferredDate.text = WalletTransactionsAdapter(activity, ArrayList()).formatDate(model.created_at)
            txtReferredAmount.text = "\u20b9" + decimalFormat.format(model.referralAmount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_referred_friend, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = friends.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (friends[position] as? ReferredFriendsData)?.let { holder.bind(it) }
    }
}
