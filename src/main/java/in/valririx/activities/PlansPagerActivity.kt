/*
 * Shows the server's subscription plans in a scaling carousel. It lets the user switch a plan to
 * two-year pricing, browse or type promo codes, and then opens a payment screen with the chosen
 * plan and price. onCreate loads the stored user and prefs, then calls setupViews, which wires the
 * click listeners and requests the plans. onPlansLoaded reorders the list and builds the adapter,
 * whose callbacks drive the price and payment logic. Several fields link those callbacks to
 * startPayment: discountAmount, selectedPosition, promoPlanPosition, promoApplied and the last
 * checked promo code. A user without a phone number longer than six characters must save one
 * before payment starts.
 */
package `in`.valririx.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import `in`.valririx.R
import `in`.valririx.adapter.PlanFlingAdapter
import `in`.valririx.adapter.PromoOffersListAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyEditTextRegular
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.MyDialog
import `in`.valririx.model.CheckPromoCodeData
import `in`.valririx.model.CheckPromoCodeResponse
import `in`.valririx.model.NewPlanModel
import `in`.valririx.model.PrimeOffer
import `in`.valririx.model.PromoCodeListResponse
import `in`.valririx.model.UserProfileModel
import `in`.valririx.paytm.MyPaytmActivity
import `in`.valririx.repositories.UserAuthRepo
import `in`.valririx.repositories.UserProfileRepo
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.viewmodels.PromoCodesViewModel
import io.reactivex.disposables.CompositeDisposable
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import kotlinx.android.synthetic.main.activity_plans_pager.*
import org.json.JSONArray
import org.json.JSONObject

class PlansPagerActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before setupViews runs, like the other lateinit fields below. Any
     * method called earlier would throw.
     */
    private lateinit var prefs: GetSetSharedPrefs
    private lateinit var myFirebaseAnalytics: MyFirebaseAnalytics
    private lateinit var userDetails: UserDetails
    private lateinit var userModel: UserModel
    private lateinit var dialogMsg: DialogMsg
    private lateinit var offlineResponse: OfflineResponse

    /**
     * Rebuilt on every plans response. The price callbacks and applyPromoData push new prices into
     * it through updateSelection.
     */
    lateinit var planFlingAdapter: PlanFlingAdapter
    /**
     * Numeric planFeaturesId of the plan whose offers were last opened. checkPromoCode sends it,
     * so it is 0 until an offer panel has been opened.
     */
    private var selectedPlanId = 0

    /**
     * Drops trailing zeros and keeps at most two decimals. For example, 998.0 becomes "998" and
     * 374.25 stays "374.25".
     */
    private val priceFormat = DecimalFormat("####.##")

    /**
     * Price last computed for the plan at selectedPosition, whether list price, doubled two-year
     * price or promo price. 0.0 means no price has been computed, and startPayment then sends an
     * empty discount.
     */
    private var discountAmount = 0.0
    /**
     * Mirrors whether llPromoCode is shown. onBackPressed and onOfferClicked read it to decide
     * whether to close the panel or reopen it.
     */
    private var promoPanelVisible = false
    /**
     * Holds the position whose offer panel was last opened, with -10 meaning never.
     * onTwoYearsChanged treats the value 1 as the promo case for doubling.
     */
    private var twoYearsChecked = -10
    /**
     * Plan index the promo price applies to, with -10 meaning never set. applyPromoData indexes
     * plans with it.
     */
    private var promoPlanPosition = -10
    /**
     * Reused list of the offers from the last promo-code response. The promo adapter reads the
     * same instance, so it is cleared and refilled rather than replaced.
     */
    private val arrayOfPromocodes = ArrayList<PrimeOffer>()

    private var planModel: NewPlanModel? = null
    private var userProfileModel: UserProfileModel? = null
    private var dialog: Dialog? = null

    private val userProfileRepo by lazy { UserProfileRepo() }
    private val userAuthRepo by lazy { UserAuthRepo() }
    private val compositeDisposable by lazy { CompositeDisposable() }

    private val plans: MutableList<NewPlanModel> = ArrayList()

    lateinit var promoCodesViewModel: PromoCodesViewModel

    var isAnnual = false
    var promoApplied = false
    val tag = "PlansPagerActivity"
    var hasPromoOffers = false
    private var isRenew = false
    private var walletAmount = ""
    private var walletPercent = ""
    private var walletAmountUsed = ""
    /**
     * Last promo code accepted by applyPromoData. startPayment forwards its name and type only on
     * the Razorpay path.
     */
    private var lastSelectedCheckPromoCodeResponseResultData: CheckPromoCodeData? = null

    /**
     * Constant -10, so the checkedPosition != position test in onTwoYearsChanged holds for every
     * real index.
     */
    val checkedPosition = -10
    /**
     * Position of the plan last acted on, with -10 meaning none. startPayment sends discountAmount
     * only when paying for this same position.
     */
    private var selectedPosition = -10

    /**
     * Clears the two-year flag on every plan currently in plans.
     */
    private fun resetPlanBuyForTwoYears() {
        for (model in plans) {
            model.isPlanBuyForTwoYrs = false
        }
    }

    private fun setupViews() {
        // Side items shrink to 70% and the centred item shows at full size.
        plansScrollView.setItemTransformer(
            ScaleTransformer.Builder()
                .setMaxScale(1f)
                .setMinScale(0.7f)
                .build()
        )
        plansScrollView.setSlideOnFling(true)
        // A fling must be faster than 1200 to slide to another item.
        plansScrollView.setSlideOnFlingThreshold(1200)
        progressPlans.visibility = View.GONE

        // The profile is read from offline storage only for a logged-in user. Otherwise
        // userProfileModel stays null, and savePhoneAndProceed then reports a failed update.
        if (userModel.userId.isNotEmpty()) {
            userProfileModel = UserProfileModel.getOfflineUserProfile(
                offlineResponse,
                userModel
            )
        }

        imgClosePromo.setOnClickListener { onPromoCloseClick(it) }
        tvApplyPromo.setOnClickListener { onApplyPromoClick(it) }
        llWallet.setOnClickListener { onWalletClick(it) }
        imgBack.setOnClickListener { onBackClick(it) }
        resetPlanBuyForTwoYears()
        loadPlans()
    }

    /**
     * Converts the server timestamp pattern to day-month name-year form, both in Locale.US. Input
     * that does not start with the server pattern makes parse throw ParseException, and nothing
     * here catches it.
     */
    private fun formatOfferDate(offerEndDate: String): String{
        val serverDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val outputDateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        val parsedDate = serverDateFormat.parse(offerEndDate)
        return outputDateFormat.format(parsedDate)
    }

    /**
     * Without a network, only a toast is shown and the carousel stays empty. With a network, the
     * LiveData result arrives later in onPlansLoaded.
     */
    private fun loadPlans() {
        if (ConnectionDetector.isNetworkAvailable(this)) {
            progressPlans.visibility = View.VISIBLE

            val response = userAuthRepo.getPlainsList(
                compositeDisposable
            )

            response.observe(this, Observer { onPlansLoaded(it) })
        } else {
            Toast.makeText(
                applicationContext,
                getString(R.string.no_internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun onPlansLoaded(jsonObject: JSONObject?) {

        // The response can arrive after the activity started finishing. Touching its views then is
        // skipped.
        if (isFinishing) {
            return
        }

        progressPlans.visibility = View.GONE

        if (jsonObject != null) {
            Log.i("response", jsonObject.toString())
            // A missing or non-array resultData is read as an empty array.
            val jsonArray = jsonObject.optJSONArray("resultData") ?: JSONArray()
            plans.clear()
            plans.addAll(
                NewPlanModel.convertJsonArrayToPlanModelList(
                    jsonArray
                )
            )
            // Keep the annual plan in the middle of the carousel
            val planLoc = plans.indexOfFirst { it.planName == "AdAnnualy" }
            // Moves the AdAnnualy plan to index size/2. With 3 plans and the annual plan at index
            // 2, it is removed, leaving 2, and reinserted at 1. Index 1 is the spot setupAdapter
            // scrolls to, and the only position whose annual flag the callbacks keep.
            if(planLoc!=-1 && planLoc!=(plans.size/2)){
                val annualPlan = plans.removeAt(planLoc)
                plans.add((plans.size/2),annualPlan)
            }
            if (plans.isEmpty()) {
                Toast.makeText(applicationContext, "Seems like some network issue, please try later", Toast.LENGTH_SHORT).show()
            }
            Log.i("planList", plans.size.toString())

            // When the offer flag is set, every plan's short message is replaced with the same end
            // date read from prefs.
            if (prefs.getBoolean(Constants.SetOfferPrice)){
                val offerEnd = formatOfferDate(prefs.getString(Constants.PlanOfferEndValue))
                for (plan in plans) {
                    plan.planShortMessage = "Offer Valid Until $offerEnd"
                }
            }

            setupAdapter()

        }
    }

    private fun setupAdapter() {

        // Both callbacks cut isAnnual back to false for any position but 1, so two-year pricing
        // only reaches payment for the middle plan of a three-plan list.
        planFlingAdapter = PlanFlingAdapter(
            this,
            plans,
            object : PlanFlingAdapter.OnPlanBuyListener {
                override fun onPlanSelected(position: Int, is_annual: Boolean) {
                    isAnnual = is_annual
                    if (position != 1) {
                        isAnnual = false
                    }
                    // A stored phone longer than six characters goes straight to payment.
                    // Otherwise the phone dialog collects one first.
                    if ((userModel.userPhone?.length ?: 0) > 6) {
                        startPayment(position, "")
                    } else {
                        showPhoneDialog(position)
                    }
                }

                override fun onTwoYearsChanged(is_annual: Boolean, position: Int) {
                    isAnnual = is_annual
                    if (position != 1) {
                        isAnnual = false
                    }
                    // Both prices are parsed from strings. A non-numeric value throws
                    // NumberFormatException here.
                    var amtDouble = plans[position].planPricing?.toDouble()
                    var oldPrice = plans[position].planOldPrice?.toDouble()
                    Log.e(tag, "onPlanExtedClick: amtDouble=> "+amtDouble)
                    // Without a promo, turning two years on shows twice the list price, for
                    // example 499.0 becomes 998.0, and turning it off shows the list price. Both
                    // branches need oldPrice non-null before updating the view.
                    if (!promoApplied) {
                        if (!is_annual) {
                            if (amtDouble != null && oldPrice != null) {
                                discountAmount = amtDouble
                                planFlingAdapter.updateSelection(position, amtDouble, oldPrice.toString())
                            }
                        } else {
                            if (discountAmount != 0.0){
                                val amtCurrent = if (amtDouble != null) amtDouble + amtDouble else 0.0
                                discountAmount = amtCurrent
                                planFlingAdapter.updateSelection(position, amtCurrent, oldPrice.toString())
                            }
                            else{
                                amtDouble?.let {
                                    discountAmount = 2*(it)
                                    oldPrice?.let { it1 ->
                                        planFlingAdapter.updateSelection(position, discountAmount, it1.toString())
                                    }
                                }
                            }
                        }
                    } else {
                        // With a promo applied, turning two years off resets discountAmount to the
                        // list price but does not refresh the adapter.
                        if (!is_annual) {
                            discountAmount = amtDouble ?: 0.0
                        } else {
                            // With a promo, the doubled value depends on context. If this is the
                            // plan last acted on and the panel was opened from position 1, the
                            // current price is doubled, so a 400.0 promo price shows 800.0.
                            // Otherwise the list price is doubled, so 499.0 shows 998.0.
                            if (amtDouble != null && oldPrice != null && checkedPosition != position){
                                val checkedAmt = discountAmount
                                discountAmount = if(selectedPosition==position && twoYearsChecked==1){
                                    if(amtDouble==plans[position].planPricing?.toDouble()){
                                        2*checkedAmt
                                    }else{
                                        checkedAmt+amtDouble
                                    }
                                }else{
                                    amtDouble+amtDouble
                                }
                                Log.e(tag, "onPlanExtedClick: checkedForTwoYears=> "+twoYearsChecked)
                                planFlingAdapter.updateSelection(position, discountAmount, oldPrice.toString())
                            }
                        }
                    }
                    // Recorded after the price change so that the next toggle and startPayment
                    // compare against this plan.
                    selectedPosition=position
                }
            },
            object : PlanFlingAdapter.OnViewOfferClick {
                override fun onOfferClicked(position: Int, is_annual: Boolean) {
                    // The plan's feature id becomes selectedPlanId, which every later promo check
                    // is scoped to.
                    plans[position].planFeaturesId?.let {

                        selectedPlanId = it.toInt()

                        promoCodesViewModel.getPromoCodes(
                            this@PlansPagerActivity,
                            it.toInt(),
                            userModel.token
                        ).observe(this@PlansPagerActivity, Observer {

                            it?.let {

                                // The JSONObject is turned back into text so Gson can map it onto
                                // the response model.
                                val promoCodesResponse: PromoCodeListResponse =
                                    Gson().fromJson(
                                        it.toString(),
                                        PromoCodeListResponse::class.java
                                    )

                                Log.d(
                                    tag,
                                    "callPromoCodesApi: responseJson=> $promoCodesResponse "
                                )

                                if (promoCodesResponse.result == 1) {

                                    // Cleared before refilling, so an offer list from another plan
                                    // never lingers. A null primeOffers leaves the list empty and
                                    // shows the no-offers text.
                                    arrayOfPromocodes.clear()

                                    val primeOffers = promoCodesResponse.resultData.primeOffers
                                    if (primeOffers != null) {
                                        arrayOfPromocodes.addAll(
                                            primeOffers
                                        )
                                    }

                                    if (arrayOfPromocodes.size > 0){
                                        hasPromoOffers = true
                                        rvPromoList.visibility = View.VISIBLE
                                        tvNoPromoOffers.visibility = View.GONE
                                        setupPromoList()
                                    }
                                    else{
                                        hasPromoOffers = false
                                        rvPromoList.visibility = View.GONE
                                        tvNoPromoOffers.visibility = View.VISIBLE
                                    }

                                    // An already open panel keeps its recorded positions. Only the
                                    // first open records which plan the promo and two-year logic
                                    // refer to.
                                    if (!promoPanelVisible) {
                                        twoYearsChecked = position
                                        promoPlanPosition = position
                                        selectedPosition = position
                                        Log.e(
                                            tag,
                                            "onPlanExtedClick: discount applied for pos=> $position"
                                        )
                                        llPromoCode.visibility = View.VISIBLE
                                        llPromoBackground.visibility = View.VISIBLE
                                        promoPanelVisible = true
                                        isAnnual = is_annual
                                        if (position != 1) {
                                            isAnnual = false
                                        }
                                    }
                                } else {
                                    hasPromoOffers = false
                                    rvPromoList.visibility = View.GONE
                                    tvNoPromoOffers.visibility = View.VISIBLE
                                }
                            }
                        })
                    }
                }
            },
            true
        )
        plansScrollView.adapter = planFlingAdapter
        // With more than two plans the carousel starts on the middle item, where onPlansLoaded
        // placed the annual plan.
        if (plans.size > 2) {
            plansScrollView.scrollToPosition(plans.size / 2)
        }
    }

    /**
     * promoType is empty for a typed code and carries the offer's type when picked from the list.
     * The progress indicator is hidden after every emission, including a null one.
     */
    private fun checkPromoCode(promoCode: String, promoType: String) {
        promoProgressCheckPromo.visibility = View.VISIBLE
        promoCodesViewModel.checkPromoCodes(
            this,
            selectedPlanId,
            promoCode,
            promoType,
            userModel.token
        ).observe(this, Observer {
            it?.let {
                // Parsing and applyPromoData both run inside this try. A bad JSON shape, an
                // unparsable price or a bad plan index all end in the same not-valid toast.
                try {
                    val responseJson = Gson().fromJson(
                        it.toString(),
                        CheckPromoCodeResponse::class.java
                    )
                    if (responseJson.result == 1) {
                        // An empty resultData makes indexing throw; the catch shows a message, and
                        // the panel stays open.
                        applyPromoData(responseJson.resultData[0])
                        // The panel closes even when applyPromoData returned early after rejecting
                        // a flat discount larger than the price.
                        llPromoBackground.visibility = View.GONE
                        llPromoCode.visibility = View.GONE
                        promoPanelVisible = false
                    } else {
                        Toast.makeText(
                            this@PlansPagerActivity,
                            responseJson.resultMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    Log.i("promoCodeCheck", e.toString())
                    Toast.makeText(
                        this@PlansPagerActivity,
                        "This promo code is not valid for this plan",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            promoProgressCheckPromo.visibility = View.GONE
        })
    }

    /**
     * promoPrice wins over discountAmount when non-empty, but every call shown here passes an
     * empty string.
     */
    private fun startPayment(position: Int, promoPrice: String) {
        val paymentType = prefs.getString(Constants.paymentType)
        // The prefs value "1" selects the Paytm screen and anything else selects Razorpay. A
        // non-numeric non-empty value makes toInt throw.
        val useVolley =
            paymentType.isNotEmpty() && paymentType.toInt() == 1

        val i = if (useVolley) {
            Intent(
                this@PlansPagerActivity,
                MyPaytmActivity::class.java
            )
        } else {
            Intent(
                this@PlansPagerActivity,
                RazorPayActivity::class.java
            )
        }
        planModel = plans[position]

        i.putExtra("PlanModel", planModel)

        // An empty DISCOUNT_PRICE means full price. A computed price is sent only when it belongs
        // to the plan being bought, so a 399.0 promo on one plan is not applied to another.
        var DISCOUNT_PRICE = ""
        val isCurrentPlan = selectedPosition == position
        if(promoPrice!=""){
            DISCOUNT_PRICE = priceFormat.format(promoPrice.toDouble()).toString()
        }else{
            if(discountAmount!=0.0 && isCurrentPlan){
                DISCOUNT_PRICE = priceFormat.format(discountAmount).toString()
            }
        }

        i.putExtra("DISCOUNT_PRICE", DISCOUNT_PRICE)
        i.putExtra("is_annual", isAnnual)
        i.putExtra("isRenew", isRenew)
        i.putExtra("wallet_amt_used", walletAmountUsed)
        if (!useVolley && lastSelectedCheckPromoCodeResponseResultData != null) {
            i.putExtra(
                "promocode",
                lastSelectedCheckPromoCodeResponseResultData!!.promocodeName
            )
            i.putExtra(
                "promocode_type",
                lastSelectedCheckPromoCodeResponseResultData!!.promoType
            )
        }
        startActivity(i)
    }

    /**
     * Hides the soft keyboard attached to the window that holds v.
     */
    private fun hideKeyboard(act: Context, v: View) {
        (act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            v.windowToken,
            0
        )
    }

    /**
     * Closes the promo panel without clearing any applied promo or computed price.
     */
    private fun onPromoCloseClick(view: View) {
        promoPanelVisible = false
        llPromoBackground.visibility = View.GONE
        llPromoCode.visibility = View.GONE
        hideKeyboard(this@PlansPagerActivity, enteredPromoET)
    }

    private fun onApplyPromoClick(view: View) {
        // A blank field never reaches the server.
        if (enteredPromoET.text.isNotEmpty()) {
            checkPromoCode(
                enteredPromoET.text.toString(),
                ""
            )
        } else {
            Toast.makeText(this, "Please enter promo code!!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onWalletClick(view: View) {
        startActivity(Intent(this, WalletActivity::class.java))
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * Called only from checkPromoCode with the first result item. Its exceptions are caught there.
     */
    private fun applyPromoData(promoCodeData: CheckPromoCodeData) {

        Log.d(tag, "setPromo: $promoCodeData")

        // Stored before the flat-amount check, so it stays set even when that check returns early.
        lastSelectedCheckPromoCodeResponseResultData = promoCodeData
        // The base is the list price of the promo plan, doubled when isAnnual is set. A "499" plan
        // on the annual path gives 998.0.
        val selectedPlanAmt: Double =
            if(isAnnual){
                if(plans[promoPlanPosition].planPricing!="")
                    plans[promoPlanPosition].planPricing?.toDouble()?.let { 2 * it } ?: 0.0
                else
                    0.0
            }else{
                plans[promoPlanPosition].planPricing?.toDouble() ?: 0.0
            }
        Log.d(tag, "selectedPlanAmt: $selectedPlanAmt")
        val value = promoCodeData.promocodePer
        val finalAmt =

            if (promoCodeData.promoFlag) {
                val discountedPriceTemp =
                    selectedPlanAmt * value
                Log.d(tag, "finalAmt after discountedPriceTemp: $discountedPriceTemp")
                selectedPlanAmt - discountedPriceTemp / 100
            } else {

                // A flat amount above the base leaves discountAmount and promoApplied unchanged.
                // Otherwise, for example, 499.0 - 100.0 = 399.0.
                if (value > selectedPlanAmt) {
                    Toast.makeText(
                        this, "This promo code is not valid for this plan",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                selectedPlanAmt - value
            }

        discountAmount = finalAmt

        Log.d(
            tag,
            "finalAmt after ${if (promoCodeData.promoFlag) "$value% discount: " else "flat \u20B9$value discount : "}$finalAmt"
        )
        Toast.makeText(this, "Promo Code Applied Successfully!", Toast.LENGTH_SHORT)
            .show()
        // From here on, onTwoYearsChanged takes its promo branches.
        promoApplied = true

        planFlingAdapter.updateSelection(promoPlanPosition, discountAmount, plans[promoPlanPosition].planOldPrice.toString())
    }

    /**
     * Creates a fresh adapter over the shared offer list each time offers load. A tap validates
     * that offer's code and type.
     */
    private fun setupPromoList() {
        rvPromoList.layoutManager = LinearLayoutManager(this)
        rvPromoList.adapter = PromoOffersListAdapter(this, arrayOfPromocodes, object :
            PromoOffersListAdapter.OnPromoSelect {
            override fun onSelected(position: Int) {
                Log.d(tag, "click: $position")
                val offer = arrayOfPromocodes[position]
                checkPromoCode(offer.promocodeName, offer.promoType)
            }

        })
    }

    /**
     * A new dialog is created on each call and kept in dialog, so the success path can dismiss it.
     */
    private fun showPhoneDialog(position: Int) {

        val v = MyDialog(this)
        dialog = v.createDialog(R.layout.dialog_share)
        dialog?.setCancelable(true)
        val text1 = dialog?.findViewById<TextView>(R.id.text1)
        val save = dialog?.findViewById<TextView>(R.id.save)
        val phone = dialog?.findViewById<MyEditTextRegular>(R.id.etPhone)
        text1?.text = "Enter phone number to proceed"
        save?.setOnClickListener { savePhoneAndProceed(phone, position, it) }
        dialog?.show()
    }

    fun savePhoneAndProceed(phone: MyEditTextRegular?, position: Int, save: View) {
        // The number must have at least seven characters and match Patterns.PHONE. Any other input
        // only sets an error on the field.
        if (phone?.text != null && phone.text.toString().length >= 7) {
            if (Patterns.PHONE.matcher(phone.text.toString()).matches()) {

                dialogMsg.showLoadingDialog()

                // The new number is set on the cached profile before the server confirms it.
                userProfileModel?.phoneNo = phone.text.toString()

                userProfileModel?.let {
                    userProfileRepo.editMyProfileObservable(
                        this,
                        compositeDisposable,
                        it,
                        userModel.token
                    ).observe(this, Observer {

                        dialogMsg.dismissIfShowing()

                        // Only a response with result equal to 1 counts as success. A null or
                        // malformed response counts as failure.
                        val isUpdated = try {
                            it != null && it.has("result") && it.getInt("result") == 1
                        } catch (e: Exception) {
                            false
                        }

                        if (isUpdated) {
                            // On success the offline profile copy and the stored user are both
                            // updated. The next plan tap then passes the length check and goes
                            // straight to payment.
                            offlineResponse.setUserProfileData(
                                UserProfileModel.getJsonFromUserProfile(
                                    userProfileModel!!,
                                    false
                                ).toString())

                            userModel.userPhone = userProfileModel!!.phoneNo ?: ""

                            userDetails.saveUser(userModel)

                            dialog?.dismiss()
                            startPayment(position, "")

                        } else {
                            Toast.makeText(
                                this,
                                "Failed to update phone no.",
                                Toast.LENGTH_SHORT
                            ).show()

                        }

                    })
                } ?: run {
                    dialogMsg.dismissIfShowing()
                    Toast.makeText(
                        this,
                        "Failed to update phone no.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
        }
        phone?.error = "Enter valid phone no.!"
    }

    /**
     * The first back press only closes an open promo panel.
     */
    override fun onBackPressed() {

        if(promoPanelVisible){
            promoPanelVisible = false
            llPromoBackground.visibility = View.GONE
            llPromoCode.visibility = View.GONE
            return
        }

        // When the home flag is set, it is cleared, home is opened and every activity in the task
        // is finished. Otherwise the default back behaviour runs.
        if (Constants.shouldOpenHome()) {
            Constants.setHomeFlag(false)
            startActivity(Intent(this, HomeActivity::class.java))
            finishAffinity()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plans_pager)

        prefs = GetSetSharedPrefs(this)
        walletPercent = prefs.getString(Constants.walletPercentKey)
        Log.e(tag, "onCreate: walletPercent=> $walletPercent")
        userDetails = UserDetails(this)
        // userModel and offlineResponse must exist before setupViews, which reads both to load the
        // offline profile.
        userModel = userDetails.loadUser()
        dialogMsg = DialogMsg(this)
        offlineResponse = OfflineResponse(this)

        promoCodesViewModel =
            ViewModelProvider(this).get(PromoCodesViewModel::class.java)

        isRenew = intent.getBooleanExtra("isRenew", false)

        myFirebaseAnalytics = MyFirebaseAnalytics(this)
        myFirebaseAnalytics.logSelectContent(
            MyFirebaseAnalytics.viewPlansAction,
            "Plans being viewed by the user"
        )

        Log.e(tag, "onCreate: walletAmt=> ${userModel.myWalletAmt}")
        // Shows "0" when the stored wallet amount is null.
        walletAmount = userModel.myWalletAmt ?: "0"
        tvWalletAmt.text = "\u20B9$walletAmount"

        setupViews()
    }

    override fun onDestroy() {
        // Disposes the repositories' subscriptions before the activity is torn down, so no late
        // result touches destroyed views.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen view each time the activity comes to the foreground, not only when it
        // is created.
        myFirebaseAnalytics.trackScreen(
            "Plans Screen", PlansPagerActivity::class.java
        )
    }
}
