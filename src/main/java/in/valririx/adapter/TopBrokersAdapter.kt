/*
 * Shows broker entries as rows, each with a logo and a name, stripes their backgrounds and opens
 * each broker's link when tapped. bindBroker loads the image with Glide, sets the name and picks a
 * tinted background by row parity. It then installs a click listener that starts an ACTION_VIEW
 * intent for the broker's link.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import `in`.valririx.R
import `in`.valririx.model.TopBrokersData
import `in`.valririx.utils.MyUtils
import kotlinx.android.extensions.LayoutContainer

class TopBrokersAdapter(val act: Activity,
                        private val arrayOfTopBrokers: ArrayList<TopBrokersData>)
    : RecyclerView.Adapter<TopBrokersAdapter.ViewHolder>()
{

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindBroker(arrayOfTopBrokers[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(act).inflate(R.layout.top_broker_item,parent,false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrayOfTopBrokers.size
    }

   inner class ViewHolder(override val containerView: View)
       : RecyclerView.ViewHolder(containerView),LayoutContainer
   {

      fun bindBroker(model: TopBrokersData)
      {

          Glide.with(act).load(model.Broker_App_Image)
                  .into(itemView.findViewById<ImageView>(R.id.imgBroker))

          itemView.findViewById<TextView>(R.id.txtBroker)
                  .text = model.Broker
          // Even positions, 0 included, get the lighter grey, and odd positions get the border
          // grey. MyUtils.getColorWithTransparency returns a colour string, which Color.parseColor
          // turns into an int.
          if(adapterPosition==0 || adapterPosition%2==0)
          {
              itemView.findViewById<LinearLayout>(R.id.brokerItemLayout)
                      .setBackgroundColor(Color.parseColor(MyUtils.getColorWithTransparency(R.color.colorGreyLighter,10,act)))
          }
          else
          {
              itemView.findViewById<LinearLayout>(R.id.brokerItemLayout)
                      .setBackgroundColor(Color.parseColor(MyUtils.getColorWithTransparency(R.color.grey_border,10,act)))
          }

          // The listener is replaced on every bind, so it always captures the model of the row
          // currently shown.
          itemView.setOnClickListener {
              Log.i("TopBrokerLink","${model.affiliate_link_app},${model.affiliate_link}")

              // Prefer the app link, fall back to the web link
              runCatching {
                  // The web link is used only when the app link is null, and an empty app link is
                  // still parsed. Any exception from parsing or from starting the activity, such
                  // as no app able to handle the link, is logged instead of crashing the tap.
                  val browserIntent = Intent(Intent.ACTION_VIEW,
                          Uri.parse(model.affiliate_link_app ?: model.affiliate_link))
                  act.startActivity(browserIntent)
              }.onFailure { t ->
                  Log.e("TopBrokersAdapter","bind: ${t.localizedMessage}")
              }
          }

      }
   }

}
