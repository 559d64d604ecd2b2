/*
 * Renders a list of plan cards and routes taps on each card's buy button, offer link and two-year
 * checkbox to the caller's listeners. onBindViewHolder hands each NewPlanModel to
 * ViewHolder.bindPlan, which fills prices, duration text, colours and the selected amount.
 * Checking the two-year box opens a DialogMsg whose two buttons call onConfirmTwoYears or
 * onCancelTwoYears. Those methods, the unchecking path and updateSelection change the model items
 * in place and redraw the whole list. selectedForTwoYrs, selectedPosition, amountValue and
 * amountText are held once in the adapter and shared by every holder.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.graphics.Paint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.setHtmlText
import `in`.valririx.model.NewPlanModel

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_plan_card.*
import kotlinx.android.synthetic.main.item_plan_card.view.*

class PlanFlingAdapter(
    private var act: Activity,
    private val arrayPlanModel: List<NewPlanModel>,
    private  var planBuyListener: OnPlanBuyListener,
    private var onViewOfferClick: OnViewOfferClick,
    private var offerVisible: Boolean
) : RecyclerView.Adapter<PlanFlingAdapter.ViewHolder>() {


    // Shared by all cards. Only onConfirmTwoYears and setSelectedForTwoYrs set it true, and any
    // buy or offer tap on a position other than 1 resets it to false.
    private var selectedForTwoYrs = false

    // Holds Double.toString of the amount from updateSelection, such as "1499.0". It is set
    // together with selectedPosition, so it is filled whenever bindPlan parses it.
    private var amountValue = ""
    // -10 means no card is selected, because it never equals a real adapterPosition. Unchecking
    // the two-year box puts it back to -10.
    private var selectedPosition = -10
    // Struck-through text shown under the Pay Now label of the selected card when that card is not
    // on the two-year option.
    private var amountText = ""

    // onPlanSelected fires from the buy button. onTwoYearsChanged fires when the box is unchecked
    // or the dialog is confirmed, but not when the dialog is cancelled.
    interface OnPlanBuyListener {
        fun onPlanSelected(position: Int, ifTwoYrs: Boolean)
        fun onTwoYearsChanged(ifTwoYrs: Boolean, position: Int)

    }

    interface  OnViewOfferClick {
        fun onOfferClicked(position: Int, ifTwoYrs: Boolean)
    }

    // Grouping pattern: 1234.5 becomes "1,234.5" and 1999.0 becomes "1,999". The separators come
    // from the default locale.
    private val decimalFormat = DecimalFormat("#,###.##")

    inner class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v), View.OnClickListener, LayoutContainer {
        // The synthetic view lookups here resolve through containerView, so that override must
        // stay.
        init {
            llBuyNowPrime.setOnClickListener(this)
            tv_view_offers.setOnClickListener(this)
            chkTwoYears.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // A tap between notifyDataSetChanged and the next layout has no position.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            when (view.id) {
                R.id.chkTwoYears -> handleCheckClick(view)

              R.id.llBuyNowPrime ->
                {
                   // Only position 1 keeps a two-year choice. Every other card clears the shared
                   // flag before reporting.
                   if (adapterPosition != 1){
                    selectedForTwoYrs = false

                  }
                    planBuyListener.onPlanSelected(adapterPosition, selectedForTwoYrs)
               }

                R.id.tv_view_offers -> {
                    if (adapterPosition != 1){
                        selectedForTwoYrs = false

                    }
                    onViewOfferClick.onOfferClicked(adapterPosition, selectedForTwoYrs)
                }
            }
        }

        private fun handleCheckClick(view: View) {

            // A CheckBox toggles before its click listener runs, so checked here means the user
            // has just ticked it. The position and view are captured for the dialog buttons.
            if (chkTwoYears.isChecked) {
                val dialogMsg = DialogMsg(act)
                dialogMsg.showConfirmButtonsDialog(
                    PlanFlingPClickListener(
                        this@PlanFlingAdapter,
                        adapterPosition,
                        view,
                        dialogMsg
                    ), PlanFlingOClickListener(this@PlanFlingAdapter, adapterPosition, dialogMsg)
                )
            } else {
                // Unchecking clears the model flag and the shared selection state, tells the
                // listener, then redraws every card.
                selectedForTwoYrs = false
                chkTwoYears.isChecked = false
                arrayPlanModel[adapterPosition].isPlanBuyForTwoYrs = false
                amountText = ""
                selectedPosition = -10
                planBuyListener.onTwoYearsChanged(false, adapterPosition)
                notifyDataSetChanged()
            }

        }

        override val containerView: View
            get() = itemView


        // Converts a month count to text. Null or non-numeric input gives "0 Month", 12 gives "1
        // Year", 24 gives "2 Years", and 18 gives "1 Year" because integer division drops the
        // remainder.
        private fun formatDuration(planDuration: String?): String {
            val monthTime = planDuration?.toIntOrNull() ?: 0
            return if (monthTime < 12) {
                "$monthTime Month"
            } else {
                val years = monthTime / 12;
                if (years > 1) {
                    "$years Years"
                } else {
                    "$years Year"
                }
            }
        }

        // Looks for a dd-MMM-yyyy date in the text; true when there is none or it has already passed
        private fun isDateBeforeNow(dateString: String?): Boolean {
            // Locale.US lets three-letter English month names parse the same way on any device
            // locale.
            val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
            try {
                // Matches a 1–2 digit day, three letters and a four-digit year as a whole word. If
                // parsing throws, the method falls through and returns true.
                val regex = Regex("\\b\\d{1,2}-[a-zA-Z]{3}-\\d{4}\\b")
                val dateStr = regex.find(dateString ?: "")?.value
                if (dateStr != null){
                    val date = dateFormat.parse(dateStr)
                    val currentDate = Date()
                    return date.before(currentDate)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }


        // Everything runs inside one try. A null price hit by !!, or a non-numeric price or
        // duration, is logged, and the remaining fields keep whatever the recycled view showed
        // before.
        fun bindPlan(model: NewPlanModel) {
            Log.i("plainDetails", model.planDuration.toString())
            Log.i("plainDetails", model.planDuration.toString())
            try {
                if (isOfferVisible()) {
                    llOffer.visibility = View.VISIBLE
                } else {
                    llOffer.visibility = View.GONE
                }


                // Currency prefix placed before every price string below.
                val rs = getActivity().getString(R.string.rs)

                // Math.round on a Double returns a Long, so "499.5" becomes 500. The two-year view
                // then shows rs + 1000.
                val price = Math.round(model.planPricing!!.toDouble())
                val oldPrice = Math.round(model.planOldPrice!!.toDouble())


                txtPlanOldPrice.text = if (model.isPlanBuyForTwoYrs) {
                    rs + oldPrice * 2
                } else {
                    rs + oldPrice
                }
                txtPlanOldPrice.paintFlags = txtPlanOldPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
                // The struck old price is hidden when it rounds to 0 or less.
                txtPlanOldPrice.visibility = if (oldPrice > 0) View.VISIBLE else View.GONE

                txtPlanPrice.text = if (model.isPlanBuyForTwoYrs) {
                    rs + price * 2
                } else {
                    rs + price
                }



                // The short message is hidden when it has no date or the date has passed. It shows
                // only while its date is still in the future.
                txtPlanShortMessage.visibility = if (isDateBeforeNow(model.planShortMessage)) View.GONE else View.VISIBLE
                txtPlanShortMessage.text = model.planShortMessage
                val htmlString = "<b>Benefits</b><br />-Ad Free experience<br />-Elliot Wave Fibonacci Cluster<br />-Bank Nifty Live Analytics<br />-Technical &amp; Financial Screener<br />-More features on the way"
                txtPlanBenefits.setHtmlText(htmlString)

                txtPlanName.text = model.planName?.toPlanTitle()
                // The two-year choice replaces the plan's own duration with "2 Years" in both
                // texts.
                txtPlanDuration.text = "For ${if (model.isPlanBuyForTwoYrs) "2 Years" else formatDuration(model.planDuration)}"
                txtPlanSubscription.text = "${if(!model.isPlanBuyForTwoYrs) formatDuration(model.planDuration) else "2 Years"} prime subscription of ChartWise App"


                txtPlanRecommended.visibility = if (model.isPlanRecommend) View.VISIBLE else View.GONE


                // Card colours follow the plan duration
                when (model.planDuration) {
                    "1","4" -> {
                        // Durations "1" and "4" share one colour set, "2" and "6" another, "3" and
                        // "5" a third, and anything else uses plan_bg_0.
                        llPlanHeader.setBackgroundResource(R.color.plan_bg_1)
                        txtPlanPrice.setTextColor(
                            ContextCompat.getColor(
                                getActivity(),
                                R.color.plan_bg_1
                            )
                        )
                        llBuyNowPrime.setBackgroundResource(
                            (R.drawable.bg_btn_plan_buy_now_plan_1))
                        tv_view_offers.setTextColor(
                            ContextCompat.getColor(
                                getActivity(),
                                R.color.plan_bg_1
                            )
                        )
                        plan_background.setColorFilter(
                            ContextCompat.getColor(
                                getActivity(),
                                R.color.plan_bg_1
                            )
                        )

                    }
                    "2","6" -> {
                        llPlanHeader.setBackgroundResource(R.color.plan_bg_2)
                        txtPlanPrice.setTextColor(
                            ContextCompat.getColor(
                                getActivity(),
                                R.color.plan_bg_2
                            )
                        )
                        llBuyNowPrime.setBackgroundResource((R.drawable.bg_btn_plan_buy_now_plan_2))
                        tv_view_offers.setTextColor(
                            ContextCompat.getColor(
                                getActivity(),
                                R.color.plan_bg_2
                            )
                        )
                        plan_background.setColorFilter(
                            ContextCompat.getColor(
                                getActivity(),
                                R.color.plan_bg_2
                            )
                        )
                      }
                    "3", "5" -> {
                        llPlanHeader.setBackgroundResource(R.color.plan_bg_3)
                        txtPlanPrice.setTextColor(
                            ContextCompat.getColor(
                                getActivity(),
                                R.color.plan_bg_3
                            )
                        )
                        llBuyNowPrime.setBackgroundResource((R.drawable.bg_btn_plan_buy_now_plan_2))
                        tv_view_offers.setTextColor(
                            ContextCompat.getColor(
                                getActivity(),
                                R.color.plan_bg_3
                            )
                        )
                        plan_background.setColorFilter(
                            ContextCompat.getColor(
                                getActivity(),
                                R.color.plan_bg_3
                            )
                        )

                    }
                    else -> {
                        llPlanHeader.setBackgroundResource(R.color.plan_bg_0)
                        txtPlanPrice.setTextColor(
                            ContextCompat.getColor(
                                getActivity(),
                                R.color.plan_bg_0
                            )
                        )
                        llBuyNowPrime.setBackgroundResource((R.drawable.bg_btn_plan_buy_now_plan_0))
                        tv_view_offers.setTextColor(
                            ContextCompat.getColor(
                                getActivity(),
                                R.color.plan_bg_0
                            )
                        )
                        plan_background.setColorFilter(
                            ContextCompat.getColor(
                                getActivity(),
                                R.color.plan_bg_0
                            )
                        )
                        chkTwoYears.isChecked = model.isPlanBuyForTwoYrs
                     }
                }
                // The two-year box is offered only for durations of 12 months or more. A null
                // duration leaves the visibility as it was, and a non-numeric one throws into the
                // outer catch.
                val planDuration = model.planDuration
                if (planDuration != null) {
                    chkTwoYears.visibility =
                        if (planDuration.toInt() >= 12) View.VISIBLE else View.GONE
                }
                // Only the card matching selectedPosition shows an amount. For example, "1499.0"
                // is formatted to "1,499" and shown as rs + "1,499" + " Pay Now".
                if (selectedPosition == adapterPosition) {
                    val amount = decimalFormat.format(amountValue.toDouble())
                    tvSelectedAmount.text = " $rs${amount} Pay Now"
                    tvSelectedAmountText.text =  if (model.isPlanBuyForTwoYrs) {
                        rs + (oldPrice * 2)
                    } else {
                        rs + amountText
                    }
                    // OR keeps the existing paint flags. The else branch clears only the
                    // strike-through so a recycled view loses it.
                    tvSelectedAmountText.paintFlags = tvSelectedAmountText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
               else{
                    tvSelectedAmount.text = "Pay Now"
                    tvSelectedAmountText.text = ""
                    tvSelectedAmountText.paintFlags = tvSelectedAmountText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
            } catch (e: Exception) {
                Log.d("PlanAdapterExc", "$e")
            }
        }
    }

    // Called from the dialog's cancel button. It clears only the model flag, without touching the
    // shared flag or telling the listener, then redraws.
    fun onCancelTwoYears(selectedIndex: Int, dialogMsg: DialogMsg, s: View?) {
        arrayPlanModel[selectedIndex].isPlanBuyForTwoYrs = false
        dialogMsg.dismissIfShowing()
        notifyDataSetChanged()
    }

    // selectedIndex and selectedView are the ones captured when the dialog opened. The box is
    // ticked on that view directly before the full redraw.
    fun onConfirmTwoYears(selectedIndex: Int, selectedView: View, dialogMsg: DialogMsg, s: View?) {
        selectedForTwoYrs = true
        arrayPlanModel[selectedIndex].isPlanBuyForTwoYrs = true
        selectedView.chkTwoYears.isChecked = true
        planBuyListener.onTwoYearsChanged(true, selectedIndex)

        dialogMsg.dismissIfShowing()
        notifyDataSetChanged()
    }

    // Case-insensitive match on the plan name. Any name not listed becomes "Unknown Plan".
    private fun  String.toPlanTitle(): String {
       return  when (lowercase()) {
            "admonthly" -> "Monthly Plan"
            "adquarterly" -> "Quarterly Plan"
            "adsemiannualy" -> "Semi Annual Plan"
            "adannualy" -> "Annual Plan"
            else -> {
                "Unknown Plan"
            }
        }
    }

    // These accessors expose the shared selection state written by updateSelection and the click
    // handlers.
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun isSelectedForTwoYrs(): Boolean {
        return selectedForTwoYrs
    }

    fun getAmountValue(): String {
        return amountValue
    }

    fun getAmountText(): String {
        return amountText
    }

    fun isOfferVisible(): Boolean {
        return offerVisible
    }

    fun getActivity(): Activity {
        return act
    }

    fun getViewOfferListener(): OnViewOfferClick {
        return onViewOfferClick
    }

    fun getPlanBuyListener(): OnPlanBuyListener {
        return planBuyListener
    }

    // Changes the shared flag without redrawing. Cards show it only after the next bind.
    fun setSelectedForTwoYrs(b: Boolean) {
        selectedForTwoYrs = b
    }



    // Confirm button of the two-year dialog. It keeps the position and card view from the moment
    // the dialog opened.
    class PlanFlingPClickListener(
        private val adapter: PlanFlingAdapter,
        private val position: Int,
        private val view: View,
        private val dialogMsg: DialogMsg
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            adapter.onConfirmTwoYears(position, view, dialogMsg, v)

        }
    }

    // Cancel button of the two-year dialog. It passes the captured position to onCancelTwoYears.
    class PlanFlingOClickListener(
        private val adapter: PlanFlingAdapter,
        private val position: Int,
        private val dialogMsg: DialogMsg
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            adapter.onCancelTwoYears(position, dialogMsg, v)
        }
    }

    // Inflates with the parent for layout params but does not attach. RecyclerView adds the view
    // itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.item_plan_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindPlan(arrayPlanModel[position])
    }

    override fun getItemCount(): Int {
        return arrayPlanModel.size
    }

    // Records the chosen card and its amounts, then redraws. Unless position 1 is chosen, item 1
    // loses its two-year flag, so the list needs at least two items or indexing 1 throws.
    fun updateSelection(position: Int, amtValue: Double, amountOf2Yrs : String) {
        this.amountValue = amtValue.toString()
        this.selectedPosition = position
        this.amountText = amountOf2Yrs
        if (position != 1){
            arrayPlanModel[1].isPlanBuyForTwoYrs = false
        }
        notifyDataSetChanged()
    }

}
