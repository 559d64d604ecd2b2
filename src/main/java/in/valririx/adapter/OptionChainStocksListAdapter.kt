/*
 * Shows stock names as plain strings and reports a tap on a name through the onItemClick callback.
 * Each bind sets the name on its text view, along with a click handler that passes that name to
 * the callback.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import kotlinx.android.extensions.LayoutContainer

/**
 * items is typed List<Any>, but bind and onClick both cast every element to String.
 */
class OptionChainStocksListAdapter(
    private var activity: Activity,
    var onItemClick: (String) -> Unit,
    private var items: List<Any>
): RecyclerView.Adapter<OptionChainStocksListAdapter.MyViewHolder> () {

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        Log.d("NewSpinnerAdapter", "onBindViewHolder: ${items.get(position)} ")
        holder.bind(items[position] as String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_option_chain_stock,
            parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener, LayoutContainer{
        override val containerView: View
            get() = itemView

        fun bind(s: String?) {
            Log.d("NewSpinnerAdapter", "bind: $s ")
            try {
                itemView.findViewById<TextView>(R.id.kk).text = s
                // The handler captures s, so each rebind replaces it with the new row's name. A
                // null name is skipped by let and fires nothing.
                itemView.findViewById<TextView>(R.id.kk).setOnClickListener { s?.let { onItemClick.invoke(it) } }
            }catch (t: Throwable){
                Log.e("NewSelectionDialogAda", "bind: ${t.localizedMessage}")
            }
        }

        /**
         * Looks the name up by the current adapter position. Any exception, such as an index out
         * of range, is logged at verbose level instead of being thrown.
         */
        override fun onClick(view: View?) {
            try {
                val itm = items[this.adapterPosition] as String
                onItemClick.invoke(itm)
            } catch (exc: Exception) {
                Log.v("SelectionListAdapter", "Exc $exc")
            }
        }

    }
}
