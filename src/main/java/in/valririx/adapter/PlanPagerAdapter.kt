/*
 * Shows up to two subscription plan pages in a ViewPager. Each page is an inflated view filled by
 * bindPlanPage from the plan list the caller passes in. A page is labelled monthly or annual from
 * its plan name and shows the rounded price. Its next button opens MyPaytmActivity with that
 * PlanModel. Binding needs a network connection; without one, a retry dialog is shown and binding
 * runs again when the user retries. Pages are destroyed and recreated on every data change because
 * getItemPosition returns POSITION_NONE.
 */
package `in`.valririx.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import `in`.valririx.R
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.PlanModel
import `in`.valririx.paytm.MyPaytmActivity
import `in`.valririx.utils.ConnectionDetector
import kotlinx.android.synthetic.main.plan_page_item.view.*

class PlanPagerAdapter : PagerAdapter {

    private var inflater: LayoutInflater
    private var activity: Activity

    private var arrayPlanModel = ArrayList<PlanModel>()


    constructor(
            activity: Activity
            , arrayPlanModel: ArrayList<PlanModel>
    ){
        this.activity = activity
        this.arrayPlanModel = arrayPlanModel
        inflater = LayoutInflater.from(activity)
    }


    // The page object returned by instantiateItem is the inflated view itself, so an identity
    // comparison is enough.
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    // The pager shows at most two pages, and never more than arrayPlanModel has entries, so the
    // lookup in bindPlanPage stays in range.
    override fun getCount(): Int = minOf(2, arrayPlanModel.size)


    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated without attaching, so it is filled first and then added to the
        // container.
        val v = inflater.inflate(R.layout.plan_page_item,container,false)
        bindPlanPage(v, position)
        container.addView(v)
        return v
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast expects plan_page_item's root to be a LinearLayout, since instantiateItem
        // returns that root as the page object.
        container.removeView(`object` as LinearLayout)
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // changed plan data is always bound again.
        return POSITION_NONE
    }



    @SuppressLint("SetTextI18n")
    private fun bindPlanPage(v: View, position: Int){
        // position is always below getCount, so the index here is 0 or 1.
        val planModel = arrayPlanModel[position]

        if (ConnectionDetector.isNetworkAvailable(activity.applicationContext)){
            try {

                val rupeeSym = activity.getString(R.string.rs)
                // The price string is parsed and rounded to a whole number, e.g. "199.5" becomes
                // 200. A null or non-numeric price throws and is caught below, leaving the page
                // unfilled.
                val price = Math.round(planModel.planPrice!!.toDouble())


                // The name is lower-cased and trimmed so the match below ignores case and padding;
                // a null name falls to the annual branch.
                val planName = planModel.planName?.trim()?.toLowerCase()


                // A name containing both "ad" and "month", such as "Ad Free Monthly", gets the
                // monthly layout; every other name is shown as annual.
                if(planName != null && planName.contains("ad") && planName.contains("month")) {

                    val periodLine1 = "Per Month"
                    val planTitle = "Monthly Plan"
                    val planDesc = "Please pay " + rupeeSym + price +
                            " to have an ad-free experience for the next one month"
                    val colorHex = R.color.theme_3
                    val bgCurvedHex = R.drawable.promo_offer_curved_vert_bg

                    v.tv_plan_title.text = planTitle
                    v.tv_plan_price.text = rupeeSym + price.toString()
                    v.tv_per_month.text = periodLine1
                    v.tv_plan_description.text = planDesc
                    // The same colour resource tints both the card background and the price text.
                    v.ll_plan_item.setBackgroundResource(colorHex)
                    v.tv_plan_price.setTextColor(ContextCompat.getColor(activity, colorHex))
                    v.tv_next.setBackgroundResource(bgCurvedHex)
                }
                else{
                    val periodLine1 = "Per Year"
                    val planTitle = "Annual Plan"
                    val planDesc = "Please pay " + rupeeSym + price +
                            " to have an ad-free experience for the next one year"
                    val colorHex = R.color.theme_2
                    val bgCurvedHex = R.drawable.custom_btn_2_curved_vert_bg

                    v.tv_plan_title.text = planTitle
                    v.tv_plan_price.text = rupeeSym + price.toString()
                    v.tv_per_month.text = periodLine1
                    v.tv_plan_description.text = planDesc
                    v.ll_plan_item.setBackgroundResource(colorHex)
                    v.tv_plan_price.setTextColor(ContextCompat.getColor(activity, colorHex))
                    v.tv_next.setBackgroundResource(bgCurvedHex)
                }



                // The click handler captures this page's planModel, so each page launches payment
                // for its own plan.
                v.tv_next.setOnClickListener {
                    val paytmIntent = Intent(activity,MyPaytmActivity::class.java)
                    paytmIntent.putExtra("PlanModel",planModel)
                    activity.startActivity(paytmIntent)
                }


            }
            catch (eplanAdapter: Exception){
                // Any failure while binding is only logged, and the page stays as it was inflated.
                Log.d("PlanAdapterExc", eplanAdapter.toString()+"")
            }
        }
        else{
            val dialog = DialogMsg(activity)
            // Retry binding the page once the user dismisses the no-connection dialog
            dialog.showRetryOnlyDialog {
                dialog.getDialog()?.dismiss()
                // Rebinding checks the connection again, so a device that is still offline gets a
                // fresh dialog on each retry.
                bindPlanPage(v,position)
            }
        }

    }
}
