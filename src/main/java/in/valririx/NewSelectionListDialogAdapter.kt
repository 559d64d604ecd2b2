/*
 * A RecyclerView adapter for a selection dialog that shows a list of strings. Each row is
 * formatted according to the type fixed at construction: type 2 adds a percent sign and type 5
 * keeps only the date part of a timestamp. Tapping a row passes its raw, unformatted string to
 * onClickItem. setItems replaces the whole list and redraws every row.
 */
package `in`.valririx

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_new_selection_list_dialog.*

class NewSelectionListDialogAdapter(private val act: Activity, val type: Int, val onClickItem: (String)-> Unit)
    : RecyclerView.Adapter<NewSelectionListDialogAdapter.MyViewHolder>(){

    private var items: List<String> = ArrayList()

    // A null argument keeps the current list but still triggers a full redraw.
    fun setItems(items: List<String>?) {
        if (items != null) {
            this.items = items
        }
        notifyDataSetChanged()
    }

    // The method returns the text before the first "T". For example, "12-34T56" becomes "12-34". A
    // string with no "T" comes back unchanged, and an empty string stays empty.
    fun formatDate(date : String): String{
        Log.d("NewSelectionDialogAda","date => $date")
        var dateParsed = ""
      try{
          if(date == ""){
              dateParsed = ""
          }else{
              val splitted = date.split("T")
              dateParsed = splitted[0]
          }

      }catch (t : Throwable){
          t.printStackTrace()
      }

       Log.d("DialogMsg","dateParsed=> $dateParsed")
        return dateParsed
    }


    override fun onBindViewHolder(holder: MyViewHolder, i: Int) {
        Log.d("NewSpinnerAdapter", "onBindViewHolder: ${items[i]} ")
        holder.bind(items[i])
    }
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MyViewHolder {
        val inflater = LayoutInflater.from(act)
        val view: View = inflater.inflate(R.layout.item_new_selection_list_dialog, parent, false)
        return MyViewHolder(view)
    }
    override fun getItemCount(): Int {
        return items.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, LayoutContainer {
        init {
            // The listener is attached once per holder when it is created, not on each bind, so
            // onClick must look up the current position itself.
            linItem.setOnClickListener(this)
        }

        /**
         * Kotlin synthetic view lookups such as txtItem and checkBox resolve against this view.
         */
        override val containerView: View? get() = itemView

        fun bind(s: String?) {
           try {
               // The checkbox is hidden for every type, since a tap on the row is the only way to
               // select.
               checkBox.visibility = View.GONE
               Log.d("NewSpinnerAdapter", "bind: $s ")
               if(type == 2){
                   // For type 2, "None" is shown as it is, while "5" is shown as "5%". A null
                   // value would show as "null%".
                   txtItem.text = if (s == "None") s else "$s%"
               } else {
                   if(type == 5)
                   // For type 5 a null value clears the text. Every other type shows the string
                   // unchanged.
                   txtItem.text =  if (s != null) formatDate(s) else null
                   else
                       txtItem.text = s
               }

            }catch (t : Throwable){
                Log.e("NewSelectionDialogAda", "bind: ${t.localizedMessage}", )
            }
        }
        override fun onClick(view: View?) {
            try {
                // adapterPosition can be -1 while the layout is updating. The resulting index
                // exception is caught and logged, and the click is ignored.
                val position = items[adapterPosition]
                onClickItem.invoke(position)
            }catch (e : Exception){
                Log.v("SelectionListAdapter","Exc $e")
            }
        }
    }

}
