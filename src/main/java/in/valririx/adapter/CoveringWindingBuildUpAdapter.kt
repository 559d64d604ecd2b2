/*
 * Lists CoveringWindingBuildUpModel rows, each showing a stock title, OI and price values, an
 * expiry date, and signed percentage changes coloured green or red. Positive and negative colours
 * are resolved once, from the constructor's activity. Each holder registers itself as the click
 * listener for its row. A click reads the model at the holder's current adapter position and
 * either opens LiveAnalyticsActivity with index extras or, for any other title, the stock detail
 * page through MyUtils.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.activities.LiveAnalyticsActivity
import `in`.valririx.model.CoveringWindingBuildUpModel
import `in`.valririx.utils.MyUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_cvr_winding.view.*

class CoveringWindingBuildUpAdapter(act : Activity,
                                    arrayModel : ArrayList<CoveringWindingBuildUpModel>)
    : RecyclerView.Adapter<CoveringWindingBuildUpAdapter.ViewHolder>(){

    // Used to inflate rows, to build intents and to start activities on click.
    var activity = act
    private val items = arrayModel
    // Colours are looked up once here so that bind does not resolve resources for every row.
    private val positiveColor = ContextCompat.getColor(act, R.color.greenChart)
    private val negativeColor = ContextCompat.getColor(act, R.color.red)

    inner class ViewHolder(v : View) : RecyclerView.ViewHolder(v),View.OnClickListener,LayoutContainer{

        override val containerView: View
            get() = itemView

        init {
            // The listener is attached once per holder, not on every bind, so onClick must look up
            // the current model by adapterPosition.
            containerView.linearItem.setOnClickListener(this)
        }

        fun bind(model: CoveringWindingBuildUpModel){
            try{
                //header
                containerView.txtStockTitle.text = model.stockTitle.trim()
                // The numbers are passed to MyUtils.formatOneDecimal as their string forms.
                containerView.txtOiValue.text = MyUtils.formatOneDecimal("${model.oiCurValue}")
                containerView.txtPriceValue.text = MyUtils.formatOneDecimal("${model.priceCurValue}")
                containerView.txtExpiryDate.text = model.strExpiryDate.trim()

                //values
                containerView.txtOiPercent.setTextColor(if(model.oiPercentDiff > 0.0)
                    positiveColor else negativeColor)
                containerView.txtPricePercent.setTextColor(if(model.pricePercentDiff > 0.0)
                    positiveColor else negativeColor)

                // A plus sign is added only for positive values, while negatives keep their own
                // minus sign: 2.5 gives "+2.5%", -1.2 gives "-1.2%" and 0.0 gives "0.0%".
                containerView.txtOiPercent.text = if(model.oiPercentDiff > 0.0)
                    "+${model.oiPercentDiff}%" else "${model.oiPercentDiff}%"
                // The price change uses the same sign rule inside parentheses, for example 3.0
                // gives "(+3.0%)".
                containerView.txtPricePercent.text = "(" + (if(model.pricePercentDiff > 0.0) "+${model.pricePercentDiff}" else "${model.pricePercentDiff}") + "%)"
            }catch (e : Exception){
                // Fields set before the exception keep their new values; those after it keep
                // whatever the recycled view last showed.
                Log.d("InconsistencyDetect","$e")
            }
        }

        override fun onClick(view: View) {
            if(view.id == R.id.linearItem){
                try{
                    // A negative adapterPosition means the holder is no longer bound to an item,
                    // so the click is ignored.
                    if(adapterPosition >= 0){
                        val title = items[adapterPosition].stockTitle
                        // The match is exact and case-sensitive on the untrimmed title, although
                        // the row shows it trimmed, so a title such as "NIFTY " goes to the stock
                        // detail branch.
                        when (title) {
                            "NIFTY" -> {
                            // NIFTY opens the analytics screen with IsNifty true and, unlike the
                            // other index titles, without checking isLiveAnalyticsOpen first.
                            val intent = Intent(activity, LiveAnalyticsActivity::class.java)
                            intent.putExtra("IsNifty",true)
                                activity.startActivity(intent)
                        }
                            "MIDCPNIFTY" -> {
                                // When LiveAnalyticsActivity.isLiveAnalyticsOpen reports it open,
                                // a MIDCPNIFTY click does nothing; otherwise it starts the screen
                                // with both IsNifty and IsFinNifty set to true.
                                if(LiveAnalyticsActivity.isLiveAnalyticsOpen(activity)){

                                }else{
                                    val intent = Intent(activity, LiveAnalyticsActivity::class.java)
                                    intent.putExtra("IsNifty",true)
                                    intent.putExtra("IsFinNifty",true)
                                    activity.startActivity(intent)
                                }
                            }
                            "FINNIFTY" -> {
                                if(LiveAnalyticsActivity.isLiveAnalyticsOpen(activity)){

                                }else{
                                    val intent = Intent(activity, LiveAnalyticsActivity::class.java)
                                    // FINNIFTY sends only IsFinNifty, with no IsNifty extra.
                                    intent.putExtra("IsFinNifty",true)
                                    activity.startActivity(intent)
                                }
                            }
                            "BANKNIFTY" -> {
                                if(LiveAnalyticsActivity.isLiveAnalyticsOpen(activity)){

                                }else{
                                    val intent = Intent(activity, LiveAnalyticsActivity::class.java)
                                    // BANKNIFTY is told apart by IsNifty being false.
                                    intent.putExtra("IsNifty",false)
                                    activity.startActivity(intent)
                                }
                            }
                            else -> {
                                // Every other title opens the stock detail page, with both flags
                                // passed as false.
                                MyUtils.goToStockDetailPage(activity,items[adapterPosition].stockTitle,false,false)
                            }
                        }
                    }
                }catch (e : Exception){
                    Log.d("Exc_Click_Item","$e")
                }
            }

        }
    }

    // The row is inflated with attachToRoot false, so the RecyclerView attaches it itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val baseInflater = LayoutInflater.from(activity)
        val view = baseInflater.inflate(R.layout.row_cvr_winding, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }


}
