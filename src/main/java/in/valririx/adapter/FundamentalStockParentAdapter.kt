/*
 * Shows one row per group key, and each row holds a nested list of that key's
 * FundamentalStockModel entries drawn by FundamentalStockChildAdapter. onBindViewHolder takes the
 * key at the row's position from arrayKeys, looks up its list in hashMapGrouped and passes both to
 * the holder. The holder sets the key text and a fresh child adapter. The row count comes from the
 * map's size.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.FundamentalStockModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_fundamental.*

class FundamentalStockParentAdapter(
    val act: Activity, private val hashMapGrouped:HashMap<String,ArrayList<FundamentalStockModel>>,private val arrayKeys:ArrayList<String>
):RecyclerView.Adapter<FundamentalStockParentAdapter.ViewHolder>() {

    inner  class ViewHolder(v:View):RecyclerView.ViewHolder(v),LayoutContainer{
        override val containerView: View?
            get() = itemView

        /**
         * The vertical layout manager is set once when the holder is created, because a holder
         * keeps its nested RecyclerView across rebinds; only the adapter changes on each bind.
         */
        init {
            recyclerChild.layoutManager = LinearLayoutManager(act)
        }

        /**
         * The map lookup gives null for a key with no entry, and then the child adapter step is
         * skipped. Exceptions from that step are swallowed.
         */
        fun bind(strKey:String,list:ArrayList<FundamentalStockModel>?){
            txtKey.text = strKey.trim()

            try {
                // the child list is attached on every bind so a recycled holder shows its own key's values
                if(list!=null){
                    val adapter = FundamentalStockChildAdapter(act,list)
                    recyclerChild.adapter = adapter
                }
            }catch (ignored:java.lang.Exception){
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val key = arrayKeys[position]
        val list = hashMapGrouped[key]
        holder.bind(key,list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.item_fundamental,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return hashMapGrouped.size
    }
}
