/*
 * Lists stocks with their MWPL, open interest and ratio, each with a colored side card. A tap on a
 * row goes to the OnClickItemListener passed in, as the row's adapter position.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.StocksMwplModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_stocks_mwpl.*

class StockMwplAdapter(act: Activity, arrayModel: ArrayList<StocksMwplModel>,
                       val clickListener : OnClickItemListener) : RecyclerView.Adapter<StockMwplAdapter.ViewHolder>() {

    val activity : Activity
    private val models : ArrayList<StocksMwplModel>
    init {
        this.activity = act
        this.models = arrayModel
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(models[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_stocks_mwpl, parent, false))
    }

    override fun getItemCount(): Int {
        return models.size
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        android.view.View.OnClickListener, LayoutContainer{

        /**
         * The click listener is attached once, when the holder is created, not on every bind.
         * onClick then reads the holder's current position at tap time.
         */
        init{
            item_main_layout.setOnClickListener(this)
        }

        fun bind (model: StocksMwplModel) {

            symbol.text = model.strSymbol
            mwp_value.text = model.strMwpValue
            oi_value.text = model.strOiValue
            // ratioValue gets a percent sign appended, so 75 shows as "75%".
            ration_value.text = "${model.ratioValue}%"
            // bgColorRes is a color resource id that ContextCompat resolves against the activity.
            v_left_view.setCardBackgroundColor(ContextCompat.getColor(activity, model.bgColorRes))
        }

        override fun onClick(view: View) {

            when(view.id) {

                R.id.item_main_layout -> {
                    // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder has no
                    // current adapter position, so the listener can receive -1.
                    clickListener.onItemClick(adapterPosition)
                }


            }
        }
    }


    interface OnClickItemListener{

        fun onItemClick(position: Int)
    }
}
