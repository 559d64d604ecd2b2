/*
 * Shows one row per FibInputModel with a low-value field and a delete button, and labels each
 * field "From Low(Ln)" or "From High(Hn)" according to the adapter's fromLow flag. Edits never
 * change the models. The watcher parses the typed number and reports the position with low, high
 * and custom to OnTextChangeListener, which decides what to store. A delete tap only reports the
 * position through OnDeleteListener. fromLow is read only in bind, so after setFromLow the rows
 * show the new hint only once they are bound again.
 */
package `in`.valririx.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.FibInputModel

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_fib_input.*

class FibInputsAdapter(private val arrayFibInputModel:ArrayList<FibInputModel>,
                       private val act: Activity,
                       private val listener:OnDeleteListener,
                       private val textChangeListener:OnTextChangeListener):
    RecyclerView.Adapter<FibInputsAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayFibInputModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act).
            inflate(R.layout.row_fib_input, parent, false)
        return ViewHolder(view)
    }

    // Defaults to true, so rows use the "From Low" hint until setFromLow(false) is called.
    private var fromLow:Boolean = true
    fun isFromLow():Boolean{
        return fromLow
    }
    fun setFromLow(fromLow: Boolean){
        this.fromLow = fromLow
    }

    override fun getItemCount(): Int {
        return arrayFibInputModel.size
    }

    inner class ViewHolder(v:View):RecyclerView.ViewHolder(v), View.OnClickListener, LayoutContainer{

        init {
            llDelete.setOnClickListener(this)

            // The watcher passes the field itself so that applyValue can choose which value to
            // replace by the field's id.
            etLow.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        val et = etLow
                        val myStr = s.toString().trim { it <= ' ' }
                        applyValue(et, myStr)
                    }

                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                })
        }

        /**
         * Starts from the model's stored low, high and custom, replaces only the value that
         * matches the field when its text is non-empty, and reports all three. For example, with
         * low 10.0 and high 20.0, typing "12.5" reports (position, 12.5, 20.0, custom). Empty text
         * reports the stored values unchanged.
         */
        private fun applyValue(et: EditText, myStr: String) {
            try{
                val model = arrayFibInputModel[adapterPosition]
                var low = model.low
                var high = model.high
                var custom = model.custom

                when(et.id){
                    R.id.etLow -> {
                        if(myStr.isNotEmpty()){
                            low = myStr.toDouble()
                        }
                    }
                    R.id.etHigh -> {
                        if(myStr.isNotEmpty()){
                            high = myStr.toDouble()
                        }
                    }
                    R.id.etCustom -> {
                        if(myStr.isNotEmpty()){
                            custom = myStr.toDouble()
                        }
                    }
                }

                textChangeListener.onValueChanged(adapterPosition, low, high, custom)

            }catch (e:Exception){
                Log.d("Exc_FibInputsAdapter", "" + e)
                Toast.makeText(act.applicationContext,
                    "Please enter a valid value", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        override val containerView: View?
            get() = itemView

        @SuppressLint("SetTextI18n")
        fun bind(model: FibInputModel){
            // A value of 0.0 is shown as an empty field so that the hint shows instead of "0.0".
            // setText also fires the watcher, which reports the values back to the listener.
            val number = if(model.low == 0.0) "" else model.low.toString()
            etLow.setText(number)

            // Labels count from 1, so position 0 reads "From Low(L1)" or "From High(H1)".
            val hint = if(isFromLow()){
                "From Low(L${adapterPosition + 1})"
            }else{
                "From High(H${adapterPosition + 1})"
            }
            tiLayout.hint = "" + hint
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.llDelete -> {
                    // Only reports the position; removing the model and notifying the adapter are
                    // left to the listener.
                    listener.onDelete(adapterPosition)
                }
            }
        }

    }

    interface OnUptrendDowntrendListener{

    }

    // Carries all three values on every call, even though each edit changes at most one of them.
    interface OnTextChangeListener{
        fun onValueChanged(position:Int, low:Double, high:Double, custom:Double)
    }

    interface OnDeleteListener {
        fun onDelete(position: Int)
    }

}
