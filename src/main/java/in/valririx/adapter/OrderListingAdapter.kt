/*
 * Lists OrderModel entries as row_my_orders rows. bind fills in the order id, dates, plan details,
 * amount and payment status. The status text depends on the adapter-wide mode, while its colour
 * and icon come from the model. Tapping ivClickTxn copies that row's orderPaymentId to the
 * clipboard and shows a toast. TransactionCheckListener defines a callback that takes an order id,
 * a screener id and a combo id; the adapter keeps one in listener.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.OrderModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_my_orders.*

class OrderListingAdapter(
    private val act: Activity,
    private val arrayOrderModel: ArrayList<OrderModel>,
    private val listener: TransactionCheckListener,
    val mode: Int
) : RecyclerView.Adapter<OrderListingAdapter.ViewHolder>() {

    interface TransactionCheckListener {
        fun onCheckTransactionStatus(orderId: String, screenerID: String, comboID: String)
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v),
        View.OnClickListener, LayoutContainer {

        override val containerView: View
            get() = itemView

        init {
            ivClickTxn.setOnClickListener(this)
        }

        fun bind(orderModel: OrderModel) {
            // with(orderModel) lets the bare property names below resolve to the bound OrderModel.
            with(orderModel) {

                // Any exception while building the id text is swallowed, so binding still goes on
                // to the other views.
                try {

                    val strOrderId = "Order ID: #$orderId"
                    tvOrderId.text = strOrderId
                } catch (e: Exception) {
                }

                tvOrderDate.text = orderDate.trim { it <= ' ' }
                tvTxnId.text = "Txn ID: $orderPaymentId"

                // mode belongs to the whole adapter, so modes 1 and 2 give every row the same
                // fixed label; any other value shows each order's own orderPaymentStatus.
                val orderStatus = when(mode) {

                    1 -> "Active"

                    2 -> "Upcoming"

                    else -> orderPaymentStatus
                }

                tvAlgoOrderStatus.text = orderStatus
                // setTextColor(Int) and setColorFilter take a colour value, not a resource id, so
                // colorPaymentStatus is used as a ready ARGB colour for both text and icon.
                tvAlgoOrderStatus.setTextColor(colorPaymentStatus)
                val imgvIcon = ivOrderStatus
                imgvIcon.setImageResource(iconPaymentStatus)
                imgvIcon.setColorFilter(colorPaymentStatus)

                tvAlgoName.text = orderPlanTitle
                tvAlgoStartDate.text = orderPlanStartDate
                tvAlgoEndDate.text = orderPlanEndDate
                tvAlgoPrice.text = orderPlanAmount
                // The divider and bottom section appear only when the trimmed payment id is longer
                // than 4 characters: "12345" shows them, while "NA" or "" hides both.
                viewNsDivider.visibility =
                    if (orderPaymentId.trim { it <= ' ' }.length > 4) View.VISIBLE else View.GONE
                llBottomOrder.visibility =
                    if (orderPaymentId.trim { it <= ' ' }.length > 4) View.VISIBLE else View.GONE

                tvOrderStartDt.text = planStartTitle.trim { it <= ' ' }
                tvOrderEndtDt.text = planEndTitle.trim { it <= ' ' }

            }

        }

        override fun onClick(v: View) {

            when (v.id) {

                R.id.ivClickTxn -> {

                    // If the clipboard service or the copy throws, the error is ignored and no
                    // toast appears.
                    try {
                        val clipboard =
                            act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // Copies the orderPaymentId of the item at the holder's current adapter
                        // position, under the label "TxnId".
                        val clip = ClipData.newPlainText("TxnId", arrayOrderModel[adapterPosition].orderPaymentId)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(act, "Txn ID successfully copied to clipboard", Toast.LENGTH_SHORT)
                            .show()
                    } catch (e: Exception) {
                    }


                }
            }
        }
    }

    // Rows are inflated against parent with attachToRoot false, so RecyclerView adds them itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderListingAdapter.ViewHolder {

        return ViewHolder(
            LayoutInflater.from(act).inflate(R.layout.row_my_orders, parent, false)
        )
    }

    override fun onBindViewHolder(holder: OrderListingAdapter.ViewHolder, pos: Int) {

        holder.bind(arrayOrderModel[pos])
    }

    override fun getItemCount(): Int = arrayOrderModel.size
}
