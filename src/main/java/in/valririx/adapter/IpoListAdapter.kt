/*
 * Shows IpoModel entries as cards and reports taps by position. Each ViewHolder registers itself
 * once as the click handler of the card's main layout. bind fills the text views. A tap forwards
 * the holder's current adapter position to the listener given to the constructor.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.IpoModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.single_ipo_listing.*

class IpoListAdapter(act: Activity, arrayIpoModel: ArrayList<IpoModel>, onIpoClickListener: OnIpoClickListener) :
    RecyclerView.Adapter<IpoListAdapter.ViewHolder>() {

    private val models = arrayIpoModel
    var activity = act
    var clickListener = onIpoClickListener
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(models[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(activity).inflate(R.layout.single_ipo_listing, parent, false)
        return ViewHolder(inflater)
    }

    override fun getItemCount(): Int {
        return models.size
    }

    inner class ViewHolder(v: View): RecyclerView.ViewHolder(v), View.OnClickListener,
        LayoutContainer {
        override val containerView: View?
            get() = itemView

        /**
         * This is set once per holder rather than in bind, so rebinding a recycled card does not
         * register the listener again.
         */
        init {
            singleIpoMainLL.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            if (view.id == R.id.singleIpoMainLL) {
                clickListener.onIpoClick(adapterPosition)
            }
        }

        fun bind(model: IpoModel) {
            // For a sharePrice of " 120 ", the text becomes the rs string resource followed by
            // "120 Per Equity Share".
            sipp.text = activity.getString(R.string.rs)+model.sharePrice.trim()+" Per Equity Share"
            singleIpoTitle.text = model.title.trim()
            sipl.text = model.listingAt
            // An openDate of "X" and a closeDate of "Y" give "X  ~  Y"; unlike the title and
            // price, these fields are not trimmed.
            sipdc.text = model.openDate+"  ~  "+model.closeDate
            sipss.text = model.shareSize
            sipml.text = model.marketLot+" shares"
            sipmq.text = model.minQty+" shares"


        }

    }

    interface OnIpoClickListener {
        fun onIpoClick(pos: Int)
    }
}
