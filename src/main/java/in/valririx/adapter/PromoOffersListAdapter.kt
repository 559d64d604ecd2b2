/*
 * Lists promo offers, each row showing its description, title and coupon code. Tapping a row's
 * get-promo button hands that row's position to the OnPromoSelect callback, so the caller looks up
 * the offer in its own list.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.PrimeOffer
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_single_promo_offers_item.*

class PromoOffersListAdapter
      (private var activity: Activity, private var arrayOfPromocodes: ArrayList<PrimeOffer>, var onPromoSelect: OnPromoSelect) :
        RecyclerView.Adapter<PromoOffersListAdapter.MyViewHolder>() {


    interface OnPromoSelect{
        /**
         * Receives the adapter position of the row whose get-promo button was tapped.
         */
        fun onSelected(position: Int)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {


        // Logs every bind together with the offer at that position.
        Log.d("NewSpinnerAdapter", "onBindViewHolder: ${arrayOfPromocodes[position]} ")
        holder.bind(arrayOfPromocodes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val inflater = LayoutInflater.from(activity)
        val listItem = inflater.inflate(R.layout.list_single_promo_offers_item,parent,false)
        return MyViewHolder(listItem)
    }

    override fun getItemCount(): Int {

        return arrayOfPromocodes.size
    }

    inner class MyViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView), LayoutContainer {

        override val containerView: View?
            get() = itemView

        fun bind(model: PrimeOffer) {
            tv_promo_title.text = model.promoDesc
            // The title is prefixed with "Get ", so a title of "10% off" shows as "Get 10% off".
            tv_promo_subtitle.text = "Get ${model.promoTitle}"
            tv_coupon_code.text = model.promocodeName
            tv_get_promo.setOnClickListener {
                // adapterPosition is read at click time, so it reflects list changes made since
                // the row was bound rather than the position it was bound at.
                onPromoSelect.onSelected(adapterPosition)
            }

        }

    }
}
