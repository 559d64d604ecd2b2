/*
 * Shows wallet transactions as rows in a RecyclerView, inflating a wallet_transaction_item view
 * for each row and binding the list entry at that position. Binding labels each entry as a debit
 * or credit from the sign of its amount, colours the amount and reformats the timestamp.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.WalletTransactionsData

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.wallet_transaction_item.*

class WalletTransactionsAdapter(act: Activity, private val transactions: ArrayList<WalletTransactionsData>) : RecyclerView.Adapter<WalletTransactionsAdapter.ViewHolder>() {

    private var activity: Activity = act
    // Rounds to at most two decimals and drops trailing zeros, so 3.0 shows as "3" and 12.50 as
    // "12.5".
    private val decimalFormat = DecimalFormat("####.##")

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer{

        fun bind(model: WalletTransactionsData) {
            // a negative amount is a debit; the sign itself is not shown
            val isDebit = model.amount.toString().contains("-")
            transactionTypeTxt.text = if(isDebit) "Debit" else "Credit"
            transactionDateTxt.text = formatDate(model.created_at)
            // The formatter emits the minus sign, which is then stripped; for example -250.456
            // becomes "₹-250.46" and then "₹250.46". Colour, not sign, marks the direction.
            transactionAmtTxt.text = ("\u20b9"+decimalFormat.format(model.amount)).replace("-","")
            transactionAmtTxt.setTextColor(ContextCompat.getColor(activity, if(isDebit) R.color.red else R.color.green))
            transactionAmtTxt.backgroundTintList = ContextCompat.getColorStateList(activity, if(isDebit) R.color.orangeLight else R.color.greenLight)
        }

    }

    fun formatDate(str: String?): String {
        // Null, empty and the literal text "null" all give an empty string.
        if (str?.equals("") != false || str == "null") {
            return "";
        }else{
            try {
                // The input must include milliseconds; any parse failure is logged and gives an
                // empty string. The output uses a 12-hour clock with an AM/PM marker.
                val curFormater = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH)
                val dateObj = curFormater.parse(str)
                val postFormater = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
                return postFormater.format(dateObj)
            } catch (e: Exception) {
                Log.d("DateExc","$e")
                return ""
            }
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // supplies its layout params.
        val view = LayoutInflater.from(activity).inflate(R.layout.wallet_transaction_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = transactions.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = transactions[position]
        holder.bind(item)
    }

}
