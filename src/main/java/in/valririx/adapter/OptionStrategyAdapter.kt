/*
 * Drives an editable list of option strategy legs, one row per OptionStrategyModel in arrayModel,
 * which the adapter edits in place while the caller keeps the same list. Each ViewHolder wires its
 * clicks and lots field once in init. After that, bind repaints the row from the model, and
 * displayMode and the model's futureOptionType decide which parts are visible. Typing writes lots
 * or a price straight back into the model, and toggling Call, Put, Long or Short changes the model
 * and rebinds every row. Expiry and strike picks go to OptionStrategyActivity, and removal goes to
 * the ItemRemoveListener, each keyed by row position.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.activities.OptionStrategyActivity
import `in`.valririx.custom_views.MyEditTextRegular
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.extension_funcs.hide
import `in`.valririx.extension_funcs.show
import `in`.valririx.model.OptionStrategyModel

import kotlinx.android.extensions.LayoutContainer

/**
 * arrayModel is typed Any, but every element is cast to OptionStrategyModel when it is bound or
 * edited, so any other element type throws ClassCastException.
 */
class OptionStrategyAdapter(val act: Activity,
                            private val arrayModel: ArrayList<Any>,
                            val listener : ItemRemoveListener)
    : RecyclerView.Adapter<OptionStrategyAdapter.ViewHolder>() {

    /**
     * Read only in bind: values below 3, the default 1 included, show the expiry row, and 3 or
     * above hide it. A change takes effect only on rows that are bound again.
     */
    var displayMode = 1

    /**
     * Receives the row's adapter position when its remove button is tapped; the adapter itself
     * neither removes the item nor notifies, so the implementer must do both.
     */
    interface ItemRemoveListener {
        fun onItemRemove(pos: Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = arrayModel[position]
        holder.bind(model as OptionStrategyModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(act).inflate(R.layout.row_option_strategy, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }

    /**
     * containerView returns itemView, so every containerView!! lookup searches only this row's
     * inflated layout.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v),
        View.OnClickListener, LayoutContainer {

        override val containerView: View?
            get() = itemView

        /**
         * Remembers the watcher last attached to edtPrice so bind can detach it before attaching a
         * new one; otherwise a recycled row would stack watchers and setText would fire all of
         * them.
         */
        private var priceWatcher: TextWatcher? = null

        /**
         * Listeners are attached once per holder, not per bind. They look up their model through
         * adapterPosition when the event happens, so they follow whichever item the holder shows
         * at that moment.
         */
        init {
            containerView!!.findViewById<LinearLayout>(R.id.linPut).setOnClickListener(this)
            containerView!!.findViewById<LinearLayout>(R.id.linCall).setOnClickListener(this)
            containerView!!.findViewById<LinearLayout>(R.id.linLong).setOnClickListener(this)
            containerView!!.findViewById<LinearLayout>(R.id.linShort).setOnClickListener(this)
            containerView!!.findViewById<RelativeLayout>(R.id.relStrike).setOnClickListener(this)
            containerView!!.findViewById<RelativeLayout>(R.id.relExpiry).setOnClickListener(this)
            containerView!!.findViewById<LinearLayout>(R.id.linRemove).setOnClickListener(this)
            // Keeps noOfLots in step with the field: text is trimmed, empty text is ignored, and
            // text that is not an integer returns early, so " 5 " stores 5 while "5a" leaves the
            // old value.
            containerView!!.findViewById<MyEditTextRegular>(R.id.edtNoOfLots).addTextChangedListener(object : TextWatcher{
                override fun afterTextChanged(editable: Editable) {
                    val qtyStr = editable.toString().trim { it <= ' ' }
                    if (qtyStr.isNotEmpty()){
                        val lots = qtyStr.toIntOrNull() ?: return
                        val pos = adapterPosition
                        val model = arrayModel[pos] as OptionStrategyModel
                        model.noOfLots = lots
                        arrayModel[pos] = model
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
        }

        /**
         * Reads the model at pos from arrayModel, not a passed model. "Call"/"Put" and
         * "Long"/"Short" each check one image and blank the other, and any other string blanks
         * both.
         */
        private fun updateIcons(pos: Int) {
            val model = arrayModel[pos] as OptionStrategyModel
            when (model.optionType) {
                "Call" -> {
                    containerView!!.findViewById<ImageView>(R.id.imgCall).setImageResource(R.drawable.ic_green_checked)
                    containerView!!.findViewById<ImageView>(R.id.imgPut).setImageResource(android.R.color.transparent)
                }
                "Put" -> {
                    containerView!!.findViewById<ImageView>(R.id.imgCall).setImageResource(android.R.color.transparent)
                    containerView!!.findViewById<ImageView>(R.id.imgPut).setImageResource(R.drawable.ic_green_checked)
                }
                else -> {
                    containerView!!.findViewById<ImageView>(R.id.imgCall).setImageResource(android.R.color.transparent)
                    containerView!!.findViewById<ImageView>(R.id.imgPut).setImageResource(android.R.color.transparent)
                }
            }
            when (model.position) {
                "Long" -> {
                    containerView!!.findViewById<ImageView>(R.id.imgLong).setImageResource(R.drawable.ic_green_checked)
                    containerView!!.findViewById<ImageView>(R.id.imgShort).setImageResource(android.R.color.transparent)
                }
                "Short" -> {
                    containerView!!.findViewById<ImageView>(R.id.imgLong).setImageResource(android.R.color.transparent)
                    containerView!!.findViewById<ImageView>(R.id.imgShort).setImageResource(R.drawable.ic_green_checked)
                }
                else -> {
                    containerView!!.findViewById<ImageView>(R.id.imgLong).setImageResource(android.R.color.transparent)
                    containerView!!.findViewById<ImageView>(R.id.imgShort).setImageResource(android.R.color.transparent)
                }
            }
        }

        /**
         * Takes its position from adapterPosition for the icons and the remove button, so it
         * relies on being called from onBindViewHolder, where that position belongs to model.
         */
        fun bind(model: OptionStrategyModel) {
            val pos = adapterPosition
            updateIcons(pos)
            containerView!!.findViewById<MyTextViewRegular>(R.id.tvStrikePrice).text =
                model.strikePrice.trim { it <= ' ' }
            // This setText fires the lots watcher from init, which parses the text and writes the
            // same value back into the model.
            containerView!!.findViewById<MyEditTextRegular>(R.id.edtNoOfLots).setText(
                model.noOfLots.toString())
            containerView!!.findViewById<MyTextViewBold>(R.id.tvTitle).text =
                model.optionTitle

            // Expiry selection is only shown for display modes below 3
            if (displayMode < 3){
                containerView!!.findViewById<MyTextViewRegular>(R.id.tvExpiry).text = if (model.expiry != null && !model.expiry!!.isEmpty()) model.expiry else "Select"
                containerView!!.findViewById<View>(R.id.expiryDivider).show()
                containerView!!.findViewById<LinearLayout>(R.id.expiryView).show()
            } else {
                containerView!!.findViewById<View>(R.id.expiryDivider).hide()
                containerView!!.findViewById<LinearLayout>(R.id.expiryView).hide()
            }

            // The row at position 0 gets no remove button, so only later legs can be removed from
            // their rows.
            containerView!!.findViewById<LinearLayout>(R.id.linRemove).visibility = if (pos == 0) View.GONE else View.VISIBLE

            // Type 1 shows the Call/Put choice and the strike picker, and type 2 hides them and
            // shows a free price field. Any other value leaves these views as the recycled row
            // last had them.
            when(model.futureOptionType){
                1 -> {
                    containerView!!.findViewById<LinearLayout>(R.id.linOptionType).visibility = View.VISIBLE
                    containerView!!.findViewById<View>(R.id.viewOptionDivider).visibility = View.VISIBLE
                    containerView!!.findViewById<MyTextViewBold>(R.id.tvPriceLabel).text = "Strike Price"
                    containerView!!.findViewById<RelativeLayout>(R.id.relStrike).visibility = View.VISIBLE
                    containerView!!.findViewById<EditText>(R.id.edtPrice).visibility = View.GONE
                    containerView!!.findViewById<MyTextViewBold>(R.id.tvLotsLabel).text = "Number of Lots"
                }

                2 -> {
                    containerView!!.findViewById<LinearLayout>(R.id.linOptionType).visibility = View.GONE
                    containerView!!.findViewById<View>(R.id.viewOptionDivider).visibility = View.GONE
                    containerView!!.findViewById<MyTextViewBold>(R.id.tvPriceLabel).text = "Price"
                    containerView!!.findViewById<RelativeLayout>(R.id.relStrike).visibility = View.GONE
                    containerView!!.findViewById<EditText>(R.id.edtPrice).visibility = View.VISIBLE
                    containerView!!.findViewById<MyTextViewBold>(R.id.tvLotsLabel).text = "Number of Lots"
                    // Detaching first keeps the setText below from running an older watcher, which
                    // would write this text into whatever item that watcher's holder now shows.
                    priceWatcher?.let { containerView!!.findViewById<EditText>(R.id.edtPrice).removeTextChangedListener(it) }
                    // "Select" in any letter case counts as no price, so the field shows empty
                    // instead of the placeholder text.
                    if (model.strikePrice.trim().isNotEmpty() && !model.strikePrice.trim().equals("Select",true)){
                        containerView!!.findViewById<EditText>(R.id.edtPrice).setText(model.strikePrice.trim())
                    } else {
                        containerView!!.findViewById<EditText>(R.id.edtPrice).setText("")
                    }

                    val watcher = object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            // In type 2 the typed price goes into strikePrice of the current item,
                            // trimmed, or as an empty string when the text is null.
                            val model = arrayModel[adapterPosition] as OptionStrategyModel
                            model.strikePrice = s?.toString()?.trim() ?: ""
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                    }
                    priceWatcher = watcher
                    containerView!!.findViewById<EditText>(R.id.edtPrice).addTextChangedListener(watcher)
                }
            }
        }

        /**
         * adapterPosition is -1 while the holder has no bound position; the range check drops such
         * clicks before arrayModel is indexed.
         */
        override fun onClick(view: View) {
            val pos = adapterPosition
            if (pos >= arrayModel.size || pos < 0)
                return
            val model = arrayModel[pos] as OptionStrategyModel
            // Expiry and strike picking run only when the host is an OptionStrategyActivity; with
            // any other Activity these clicks do nothing.
            when(view.id){

                R.id.relExpiry->{
                    if (act is OptionStrategyActivity)
                        act.refetchExpiryList(pos)
                }

                R.id.relStrike->{
                    if (act is OptionStrategyActivity)
                        act.showStrikePicker(pos)
                }

                R.id.linRemove->{
                    listener.onItemRemove(pos)
                }
            }
            when (view.id) {
                R.id.linCall->model.optionType = "Call"
                R.id.linPut->model.optionType = "Put"
                R.id.linLong->model.position = "Long"
                R.id.linShort->model.position = "Short"
            }
            // Only the four toggles refresh the list. notifyDataSetChanged rebinds every row,
            // which reruns updateIcons so the tapped row's check marks move.
            when(view.id){
                R.id.linCall,R.id.linPut,R.id.linLong,R.id.linShort->{
                    arrayModel[pos] = model
                    notifyDataSetChanged()
                }
            }
        }

    }

}
