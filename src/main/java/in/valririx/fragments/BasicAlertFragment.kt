/*
 * Lets a user view and save stock alerts for the symbol chosen through an activity-scoped
 * SaveStockAlertVM; tab position 0 shows price, volume and 52-week checkboxes, 1 a range-breakout
 * grid, 2 a moving-average grid. Each selection loads the saved alerts, which
 * applyStockAlertResponse turns into checkbox and grid states, and the close price that bounds the
 * INR values. A true saveFilter makes saveAlert validate the screen, build one JSON row per chosen
 * alert and send them. Alert checkboxes need a non-blank user id or show a login prompt; on
 * position 0, WhatsApp also needs a phone verified through a phone dialog and a countdown OTP
 * dialog.
 */
package `in`.valririx.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chaos.view.PinView
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.pnikosis.materialishprogress.ProgressWheel

import `in`.valririx.R
import `in`.valririx.activities.LoginActivity
import `in`.valririx.adapter.AlertClickListener
import `in`.valririx.adapter.AlertFilterAdapter
import `in`.valririx.custom_views.MyCheckBox
import `in`.valririx.custom_views.MyEditTextRegular
import `in`.valririx.custom_views.MyTextViewBoldGoogle
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.showActionDialog
import `in`.valririx.dialogs.MyDialog
import `in`.valririx.extension_funcs.toSpanned
import `in`.valririx.model.GetStockAlertResponse
import `in`.valririx.model.SavedLstchild
import `in`.valririx.model.SendOtpModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.viewmodels.SaveStockAlertVM

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.json.JSONArray
import org.json.JSONObject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads its tab position from the "position" argument; a fragment without it acts as position 0.
 * Every view lookup goes through requireView, which throws IllegalStateException whenever the
 * fragment has no view.
 */
class BasicAlertFragment : Fragment() {

    /**
     * Assigned anew by each showOtpDialog call; reading it before the first OTP dialog throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var otpDialog: Dialog
    /**
     * Replaced by every setupRecyclerView call, which runs after each saved-alert load and on the
     * logged-out path.
     */
    private lateinit var secondScreenAdapter: AlertFilterAdapter
    /**
     * Loaded in onViewCreated; hasUserName dereferences it with !!, so it must be assigned before
     * any listener or observer runs.
     */
    internal var userModel: UserModel? = null
    private var phoneDialog: Dialog? = null
    /**
     * Tab position: 0 is the price screen, 1 selects the range-breakout list, and any other value
     * selects the moving-average list in setupRecyclerView and its click handler.
     */
    private var alertType: Int = 0
    /**
     * Close price from applyClosePrice; saveAlert checks the above and below INR values against
     * it. It stays 0.0 until a close-price reply with result 1 and at least one row arrives.
     */
    private var currentPrice: Double = 0.0
    private var previousPrice: Double = 0.0
    /**
     * True while an OTP dialog is open or a resend is pending; sendOtp opens a new dialog only
     * when it is false.
     */
    internal var otpInProgress: Boolean = false
    /**
     * Recomputed from the push and email checkboxes on each saveAlert call, just before the
     * request.
     */
    private var deliveryMethod: Int = 0

    /**
     * Activity-scoped, so every fragment of the same activity that asks for SaveStockAlertVM gets
     * this instance, and the selected symbol, save trigger and both grid lists are shared between
     * tabs.
     */
    internal val viewModel by lazy {
        ViewModelProvider(requireActivity())[SaveStockAlertVM::class.java]
    }

    private val positionKey = "position"
    /**
     * Set by each selectedItem value and read by loadStockAlert, saveAlert and the login intent;
     * empty until the first selection.
     */
    private var symbol = ""
    /**
     * Created in onViewCreated and used for the login prompt.
     */
    internal lateinit var dialogMsg: DialogMsg

    /**
     * Only inflates; all lookups happen later through requireView, since the view is not attached
     * to the fragment until this returns.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_basic_alert, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The order matters: position and tab visibility come first, dialogMsg and userModel are set
     * before the observer and listeners that read them, and setupListeners runs last. Each
     * selected symbol registers fresh observers, tied to the view lifecycle, on the LiveData
     * returned by getFastViewClosePrice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Extract data from arguments

        var position = 0
        // Missing arguments or a missing key keep position 0, the price screen.
        arguments?.let {
            if (it.containsKey(positionKey)) {
                position = it.getInt(positionKey)
            }
        }

        alertType = position
        // requireView works here because onViewCreated receives the view after it has been
        // attached to the fragment.
        updateTabVisibility(alertType)

        // The cast holds only when the fragment's context is an Activity; otherwise it throws
        // ClassCastException.
        dialogMsg = DialogMsg(requireContext() as Activity)
        userModel = UserDetails(requireContext()).loadUser()

        viewModel.selectedItem.observe(viewLifecycleOwner, Observer { selected ->
            symbol = selected

            // Saved alerts are requested before the close price; the two replies arrive
            // independently and update separate views.
            loadStockAlert()

            // midcpnifty is looked up for price under NIFTY MID SELECT, while the symbol label and
            // the symbol field keep the selected value.
            val tempSymbol = if (selected == "midcpnifty") "NIFTY MID SELECT" else selected
            // Throws NullPointerException if loadUser returned null.
            viewModel.getFastViewClosePrice(tempSymbol, userModel!!.token)
                .observe(viewLifecycleOwner, Observer {
                    // A null reply leaves the previous price on screen.
                    if (it != null) {
                        applyClosePrice(it, selected)
                    }
                })
        })
        setupListeners()

    }

    /**
     * Positions 1 and 2 share the grid layout; any position outside 0..2 changes neither layout's
     * visibility.
     */
    private fun updateTabVisibility(position: Int) {
        when (position) {
            0 -> {
                requireView().findViewById<ConstraintLayout>(R.id.secondScreenLayout).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.firstScreenLayout).visibility = View.VISIBLE
            }
            1, 2 -> {
                requireView().findViewById<ConstraintLayout>(R.id.secondScreenLayout).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.firstScreenLayout).visibility = View.GONE
            }
        }
    }

    internal fun showSnackBar(msg: String, isSuccess: Boolean) {
        // The duration 1000 is in milliseconds, one second. The background is green when isSuccess
        // is true and red otherwise.
        val snackBar = Snackbar.make(requireView(), msg, 1000)
        snackBar.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        if (isSuccess) {
            snackBar.view.backgroundColor = ContextCompat.getColor(requireContext(), R.color.colorGreen)
        } else {
            snackBar.view.backgroundColor = ContextCompat.getColor(requireContext(), R.color.colorRed)
        }
        snackBar.show()
    }

    /**
     * Uses the same pattern and default time zone as parseTimestamp, so parsing the result gives
     * the current time to the millisecond.
     */
    private fun currentTimeString(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        return sdf.format(Date())
    }

    /**
     * Interprets the text in the device's default time zone; text that does not match the pattern
     * makes parse throw ParseException, and a null result maps to 0.
     */
    private fun parseTimestamp(time: String): Long {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        return sdf.parse(time)?.time ?: 0L
    }

    /* Timer Dialog */
    private fun showOtpDialog(
        i: Int, expire_time: String, checkOtp: (String) -> Unit,
        call_resend_otp_api: () -> Unit
    ) {
        // Builds a new, non-cancellable dialog on each call and keeps it in otpDialog. checkOtp
        // runs on Verify and call_resend_otp_api on a Resend tap.
        otpDialog = Dialog(requireContext())
        // counter starts at the attempt count from the sendOtp reply and limits how many Resend
        // taps restart the timer: with i = 1, two taps restart it (counter 2, then 3) and later
        // taps only call the resend API.
        var counter = i
        otpDialog.setContentView(R.layout.dialog_verify_otp)
        otpDialog.setCancelable(false) // for don't hide when click outside
        val txt_timer = otpDialog.findViewById<TextView>(R.id.timer_text)
        val txt_resend = otpDialog.findViewById<TextView>(R.id.resend_otp_text)
        val close_otp = otpDialog.findViewById<ImageView>(R.id.close_button)
        // Both times go through the same format and zone, so expire_time is read as local time.
        // For example, an expiry 90 seconds after now gives remaining_time 90000 and the display
        // starts near 01:30.
        val current_date_time = parseTimestamp(currentTimeString())
        val otp_expire_date_time = parseTimestamp(expire_time)

        // Zero or negative when the OTP has already expired; CountDownTimer then calls onFinish at
        // once on start, so the dialog opens showing Resend.
        val remaining_time: Long = otp_expire_date_time - current_date_time

        // One timer object serves the whole dialog; each start() counts down again from the same
        // remaining_time computed when the dialog opened, not from a new expiry.
        val countdownTimer = OtpCountDownTimer(remaining_time, txt_timer, txt_resend)

        val verify_otp = otpDialog.findViewById<MaterialButton>(R.id.verify_otp)
        val et_otp = otpDialog.findViewById<PinView>(R.id.et_otp)
        // Verify passes the PinView text, possibly empty, to checkOtp, then stops the timer and
        // closes the dialog whatever checkOtp goes on to do; the verify reply arrives later
        // through checkOtp's own observer.
        verify_otp.setOnClickListener {
            val otp = et_otp.text.toString()
            checkOtp(otp)
            otpInProgress = false
            countdownTimer.cancel()
            otpDialog.dismiss()
        }

        // The timer text acts as the resend button: taps do nothing while it shows a countdown,
        // and only the exact text Resend written by onFinish enables them.
        txt_timer.setOnClickListener {
            if (txt_timer.text.toString() == "Resend") {
                // Below three, the counter is raised and the countdown restarts with the resend
                // hint shown again; at three or more the resend API is still called but the text
                // stays Resend.
                if (counter < 3) {
                    counter++
                    countdownTimer.start()
                    txt_resend.visibility = View.VISIBLE
                }
                otpInProgress = true
                call_resend_otp_api()
            }
        }

        // Started after the listeners are wired and before show; with a non-positive
        // remaining_time this call already runs onFinish.
        countdownTimer.start()

        // Closing clears otpInProgress so that a later sendOtp reply can open a fresh OTP dialog.
        close_otp.setOnClickListener {
            otpInProgress = false
            countdownTimer.cancel()
            otpDialog.dismiss()
        }
        otpDialog.show()
    }

    /**
     * Inner so that onFinish can clear the fragment's otpInProgress; ticks come every 1000 ms.
     */
    inner class OtpCountDownTimer(time: Long, val txt_timer: TextView, val txt_resend: TextView) :
        CountDownTimer(time, 1000) {

        /**
         * Each tick rewrites the text with the whole minutes and seconds left.
         */
        override fun onTick(millisUntilFinished: Long) {
            txt_timer.text = formatCountdown(millisUntilFinished)
        }

        override fun onFinish() {
            // Clearing otpInProgress lets a later sendOtp reply open a new dialog; a Resend tap
            // sets it again so that the resend reply keeps using this dialog.
            otpInProgress = false
            // This literal must match the string the txt_timer click handler compares against; any
            // other text disables resending.
            txt_timer.text = "Resend"
            txt_resend.visibility = View.GONE
        }
    }

    /**
     * Integer division truncates: 90500 ms gives 90 s, shown as 01:30, and 999 ms shows 00:00.
     * Minutes are not capped at 59, so 3600000 ms shows 60:00.
     */
    internal fun formatCountdown(millisUntilFinished: Long): String {
        val seconds = millisUntilFinished / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, remainingSeconds)
    }

    /**
     * Logged-in users get the saved alert set from the server; otherwise only the grid is built
     * from the view model's current selections and the checkboxes are left as they are.
     */
    private fun loadStockAlert() {

        if (hasUserName()) {
            viewModel.getStockAlert(requireActivity(), symbol, userModel?.token ?: "")
                .observe(viewLifecycleOwner, Observer {
                    // Any non-null reply with a result key is parsed, whatever its value; a null
                    // reply or one without the key shows the error toast.
                    if (it != null && it.has("result")) {
                        Log.d("TAG", "jsonData => ${JSONObject(it.toString())}")
                        val getStockAlertResponse =
                            Gson().fromJson(it.toString(), GetStockAlertResponse::class.java)

                        // Only a non-empty row list replaces savedAlerts and sets the delivery
                        // checkboxes. An empty list leaves savedAlerts as it was, which
                        // applyStockAlertResponse then does not read because it takes its reset
                        // branch.
                        if (getStockAlertResponse.resultData.lstchild.isNotEmpty()) {
                            Log.d(
                                "TAG",
                                "getSavedAlert: jsonString=> $getStockAlertResponse "
                            )
                            savedAlerts.clear()
                            savedAlerts.addAll(getStockAlertResponse.resultData.lstchild)
                            Log.d("TAG", "arrayOfSavedTargets=> $savedAlerts")

                            viewModel.changeTitle(true)
                            // When a value changes, these writes run the listeners from
                            // setupListeners: a false isEmailVerified unchecks the email box with
                            // a toast, and on position 0 an unverified phone unchecks WhatsApp and
                            // opens the phone dialog. applyStockAlertResponse then overwrites the
                            // push checkbox from deliverMethod.
                            requireView().findViewById<MyCheckBox>(R.id.pushNotification).isChecked =
                                getStockAlertResponse.resultData.alertMaster.appAlert
                            requireView().findViewById<MyCheckBox>(R.id.emalNotification).isChecked =
                                getStockAlertResponse.resultData.alertMaster.emailAlert
                            requireView().findViewById<MyCheckBox>(R.id.checkboxWhatAp).isChecked =
                                getStockAlertResponse.resultData.alertMaster.whatsAppAlert
                        } else {
                            viewModel.changeTitle(false)
                        }

                        // Runs on both branches, so the screen is rebuilt even when the symbol has
                        // no saved rows.
                        applyStockAlertResponse(getStockAlertResponse)
                    } else {
                        Toast.makeText(requireActivity(), "Something went wrong !!", Toast.LENGTH_SHORT).show()
                    }

                    // The loader is hidden after every reply, including a failed one.
                    requireView().findViewById<RelativeLayout>(R.id.includeLoader)
                        .findViewById<ProgressWheel>(R.id.progressSecondScreen).visibility = View.GONE
                })
        } else {
            // Without a user id no request is made and the loader is left as it is.
            setupRecyclerView()
        }

    }

    /**
     * A user id of only spaces counts as logged out; a null userModel throws NullPointerException.
     */
    private fun hasUserName(): Boolean {
        return userModel!!.userId.trim().isNotEmpty()
    }

    internal fun applyClosePrice(it: JSONObject, symbol: String) {
        if (it.getInt("result") == 1) {

            val resultData = it.getJSONArray("resultData")
            if (resultData.length() > 0) {
                val jsonObject = resultData.getJSONObject(0)
                currentPrice = jsonObject.getString("close").toDouble()
                val prev_price = jsonObject.getString("prev_price").toDouble()
                previousPrice = prev_price
                // Percentage change from the previous price: close 105 and prev_price 100 give
                // 5.0, shown as +5.00% in green; close 95 gives -5.00% in red. A prev_price of 0
                // makes the double division yield Infinity or NaN rather than throwing.
                val changePer = (currentPrice - prev_price) / prev_price * 100

                // Locale.ENGLISH keeps a dot as the decimal separator and a plain hyphen as the
                // minus sign, which the colour and plus-sign checks below rely on.
                val changePerString = String.format(Locale.ENGLISH, "%.2f", changePer)
                val current = "<font color='#000000'>$currentPrice</font>".toSpanned()
                val change = (
                    "<font color='${if (changePerString.contains("-")) "#F44336" else "#4CAF50"}'>${
                        if (changePerString.contains("-")) "" else "+"
                    }$changePerString%</font>"
                ).toSpanned()

                requireView().findViewById<MyTextViewBoldGoogle>(R.id.currentPriceText).text = current
                requireView().findViewById<MyTextViewBoldGoogle>(R.id.changePercentText).text = change
                // Shows the selected value, not the renamed one used for the price request.
                requireView().findViewById<MyTextViewBoldGoogle>(R.id.symbolText).text = symbol

            }
        }
    }

    /**
     * Every alert checkbox follows the same rule: checking it while logged out unchecks it again
     * and shows the login prompt. Unchecking from inside a listener runs that listener again with
     * false. The save trigger observer is registered here as well.
     */
    private fun setupListeners() {
        // Checking enables the price field; unchecking, including the logged-out revert, disables
        // and empties it, so an unchecked box leaves no value behind.
        requireView().findViewById<MyCheckBox>(R.id.aboveInrCheckbox)
            .onCheckedChange { _, isChecked ->
                if (isChecked) {
                    if (hasUserName()) {
                        requireView().findViewById<EditText>(R.id.aboveInrEditText).isEnabled = isChecked
                    } else {
                        requireView().findViewById<MyCheckBox>(R.id.aboveInrCheckbox).isChecked = false
                        showLoginPrompt()
                        // Show login message if not logged in
                    }
                } else {
                    requireView().findViewById<EditText>(R.id.aboveInrEditText).isEnabled = false
                    requireView().findViewById<EditText>(R.id.aboveInrEditText).setText("")
                }
            }

        requireView().findViewById<MyCheckBox>(R.id.belowInrCheckbox)
            .onCheckedChange { _, isChecked ->
                if (isChecked) {
                    if (hasUserName()) {
                        requireView().findViewById<EditText>(R.id.belowInrEditText).isEnabled = true
                    } else {
                        requireView().findViewById<MyCheckBox>(R.id.belowInrCheckbox).isChecked = false
                        showLoginPrompt()
                        // Show login message if not logged in
                    }
                } else {
                    requireView().findViewById<EditText>(R.id.belowInrEditText).isEnabled = false
                    requireView().findViewById<EditText>(R.id.belowInrEditText).setText("")
                }
            }

        requireView().findViewById<MyTextViewRegular>(R.id.highVolumeAlertTypeText)
            .setOnClickListener { onVolumeAlertTypeClick(it) }

        requireView().findViewById<MyTextViewRegular>(R.id.week52AlertTypeText)
            .setOnClickListener { onRangeAlertTypeClick(it) }


        // The 52-week alerts share one type label; once neither high52 nor low52 is checked the
        // label returns to One time alert.
        requireView().findViewById<MyCheckBox>(R.id.high52)
            .onCheckedChange { _, isChecked ->
                if (isChecked) {
                    if (!hasUserName()) {
                        requireView().findViewById<MyCheckBox>(R.id.high52).isChecked = false
                        showLoginPrompt()
                        return@onCheckedChange
                    }
                }

                if (!isChecked && !requireView().findViewById<MyCheckBox>(R.id.low52).isChecked) {
                    requireView().findViewById<MyTextViewRegular>(R.id.week52AlertTypeText).text =
                        "One time alert"
                }
            }

        // Mirror of the high52 listener with the two checkboxes swapped.
        requireView().findViewById<MyCheckBox>(R.id.low52)
            .onCheckedChange { _, isChecked ->
                if (isChecked) {
                    if (!hasUserName()) {
                        requireView().findViewById<MyCheckBox>(R.id.low52).isChecked = false
                        showLoginPrompt()
                        return@onCheckedChange
                    }
                }

                if (!isChecked && !requireView().findViewById<MyCheckBox>(R.id.high52).isChecked) {
                    requireView().findViewById<MyTextViewRegular>(R.id.week52AlertTypeText).text =
                        "One time alert"
                }
            }


        // Email alerts need a logged-in user whose isEmailVerified is not false; a null flag lets
        // the box stay checked.
        requireView().findViewById<MyCheckBox>(R.id.emalNotification).onCheckedChange { _, isChecked ->
            if (isChecked) {
                if (!hasUserName()) {
                    requireView().findViewById<MyCheckBox>(R.id.emalNotification).isChecked = false
                    showLoginPrompt()

                } else {
                    if (isChecked) {
                        if (userModel?.isEmailVerified == false) {
                            Toast.makeText(
                                requireActivity(),
                                "You need to verify your email In your\nprofile before you can enable alerts.",
                                Toast.LENGTH_SHORT
                            ).show()
                            requireView().findViewById<MyCheckBox>(R.id.emalNotification).isChecked = false
                        }
                    }
                }
            }
        }

        requireView().findViewById<MyCheckBox>(R.id.pushNotification).onCheckedChange { _, isChecked ->
            if (isChecked) {
                if (!hasUserName()) {
                    requireView().findViewById<MyCheckBox>(R.id.pushNotification).isChecked = false
                    showLoginPrompt()
                }
            }
        }

        // Uses a plain listener rather than onCheckedChange; onPhoneCheckedChanged applies the
        // login and phone checks.
        requireView().findViewById<MyCheckBox>(R.id.checkboxWhatAp)
            .setOnCheckedChangeListener { compoundButton, isChecked ->
                onPhoneCheckedChanged(compoundButton, isChecked)
            }

        requireView().findViewById<MyCheckBox>(R.id.highVolumeCheckBox).onCheckedChange { _, isChecked ->
            if (isChecked) {
                if (!hasUserName()) {
                    requireView().findViewById<MyCheckBox>(R.id.highVolumeCheckBox).isChecked = false
                    showLoginPrompt()

                }
            }
        }

        // Each true value from saveFilter starts one save attempt. saveAlert writes false back
        // through viewModel.saveAlert on every path it takes, while a logged-out user only sees
        // the prompt.
        viewModel.saveFilter.observe(viewLifecycleOwner, Observer {
            if (it) {
                if (hasUserName()) {
                    saveAlert()

                } else {
                    showLoginPrompt()
                }
            }
        })
    }

    /**
     * Rows from the last load that returned any; applyStockAlertResponse matches checkboxes and
     * grid items against them by columnName and, for range breakouts, columnDays.
     */
    private var savedAlerts = ArrayList<SavedLstchild>()
    /**
     * Sent as Master_id in each built row. Only a response with saved rows assigns it; other
     * replies leave it as it was, and it starts empty.
     */
    private var masterId = ""

    /**
     * Two-column grid over the view model's list for this tab, with title items spanning both
     * columns: a title at position 0 fills the first row and the next two items share the second.
     * The list is chosen once, when the lookup is created.
     */
    private fun setupRecyclerView() {
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)

        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            val spanItems =
                if (alertType == 1) viewModel.listOfRangeBreakout else viewModel.listOfMovingAverage

            override fun getSpanSize(position: Int): Int {
                return if (spanItems[position].isTitle) 2 else 1
            }
        }

        requireView().findViewById<RecyclerView>(R.id.filterRecyclerView).apply {
            layoutManager = gridLayoutManager
            // Initialize the adapter with an OnClickListener
            secondScreenAdapter = AlertFilterAdapter(AlertClickListener { clicked ->
                val it = clicked as CheckBoxModel
                // The clicked object is cast to CheckBoxModel and its isSelected is copied to
                // every entry of the view-model list with the same value, and for range breakouts
                // the same days too. saveAlert later reads these lists, not the adapter.
                if (alertType == 1) {
                    viewModel.listOfRangeBreakout.forEachIndexed { index, e ->

                        if (it.value == e.value && it.days == e.days) {
                            viewModel.listOfRangeBreakout[index].isSelected = it.isSelected
                        }
                    }
                    return@AlertClickListener

                }

                viewModel.listOfMovingAverage.forEachIndexed { index, e ->

                    if (it.value == e.value) {
                        viewModel.listOfMovingAverage[index].isSelected = it.isSelected
                    }
                }
            })
            // items is the same view-model list the span lookup indexes, so the adapter and the
            // spans agree on positions.
            adapter = secondScreenAdapter
            val items =
                if (alertType == 1) viewModel.listOfRangeBreakout else viewModel.listOfMovingAverage
            // Submit the data to the adapter
            secondScreenAdapter.submitList(items)
        }
    }

    /**
     * Turns a load reply into screen state. With an alert master and saved rows, each checkbox is
     * set from whether a row with its column name exists; otherwise every checkbox, label and grid
     * selection is reset. Either way the grid is rebuilt last so it shows the new selections.
     */
    private fun applyStockAlertResponse(response: GetStockAlertResponse?) {
        val alertMaster = response?.resultData?.alertMaster
        if (response != null && alertMaster != null && response.resultData.lstchild.isNotEmpty()) {
            masterId = alertMaster.masterId.toString()

            // Push stays checked for every deliverMethod except 2: for example 4 or 5 check it, 2
            // clears it. This runs after loadStockAlert set it from appAlert, so this value wins.
            requireView().findViewById<MyCheckBox>(R.id.pushNotification).isChecked =
                alertMaster.deliverMethod != 2



            val abovePrice = savedAlerts.firstOrNull { it.columnName == "AboveINR" }
            // Setting isChecked here runs the checkbox listener, which enables the edit text for a
            // logged-in user before the saved value is written into it. A symbol without the row
            // unchecks the box left by an earlier load, and the listener clears the field.
            requireView().findViewById<MyCheckBox>(R.id.aboveInrCheckbox).isChecked = abovePrice != null
            if (abovePrice != null) {
                requireView().findViewById<EditText>(R.id.aboveInrEditText)
                    .setText(abovePrice.columnValue.toString())
            }

            val belowPrice = savedAlerts.firstOrNull { it.columnName == "BelowINR" }
            requireView().findViewById<MyCheckBox>(R.id.belowInrCheckbox).isChecked = belowPrice != null
            if (belowPrice != null) {
                requireView().findViewById<EditText>(R.id.belowInrEditText)
                    .setText(belowPrice.columnValue.toString())
            }

            // A missing row or an alertType of 0 gives One time alert; any other alertType gives
            // Recurring alert.
            val volumeAlert = savedAlerts.firstOrNull { it.columnName == "highvolumeday" }
            requireView().findViewById<MyCheckBox>(R.id.highVolumeCheckBox).isChecked = volumeAlert != null
            requireView().findViewById<MyTextViewRegular>(R.id.highVolumeAlertTypeText).text =
                if ((volumeAlert?.alertType ?: 0) == 0) "One time alert" else
                    "Recurring alert"

            val High52 = savedAlerts.firstOrNull { it.columnName == "high52" }
            requireView().findViewById<MyCheckBox>(R.id.high52).isChecked = High52 != null

            val Low52 = savedAlerts.firstOrNull { it.columnName == "Low52" }
            requireView().findViewById<MyCheckBox>(R.id.low52).isChecked = Low52 != null

            // The label reads One time alert only when neither saved 52-week row carries a
            // nonzero alertType. The high and low 52-week alerts share this one label.
            if ((High52?.alertType ?: 0) == 0 && (Low52?.alertType ?: 0) == 0) {
                requireView().findViewById<MyTextViewRegular>(R.id.week52AlertTypeText).text =
                    "One time alert"
            } else {
                requireView().findViewById<MyTextViewRegular>(R.id.week52AlertTypeText).text =
                    "Recurring alert"
            }

            // Range-breakout items match a saved row on both name and days; columnDays is a
            // string, so days is compared as text, for example 20 as "20". Items without a row
            // are cleared, so an earlier load's selection does not stay.
            viewModel.listOfRangeBreakout.forEachIndexed { index, e ->
                val item =
                    savedAlerts.firstOrNull { it.columnDays == e.days.toString() && it.columnName == e.value }

                viewModel.listOfRangeBreakout[index].isSelected = item != null
            }

            // Moving-average items match on column name alone.
            viewModel.listOfMovingAverage.forEachIndexed { index, e ->
                val item = savedAlerts.firstOrNull { it.columnName == e.value }
                viewModel.listOfMovingAverage[index].isSelected = item != null
            }

        } else {
            requireView().findViewById<MyCheckBox>(R.id.aboveInrCheckbox).isChecked = false
            requireView().findViewById<MyCheckBox>(R.id.belowInrCheckbox).isChecked = false
            requireView().findViewById<MyCheckBox>(R.id.highVolumeCheckBox).isChecked = false
            requireView().findViewById<MyCheckBox>(R.id.high52).isChecked = false
            requireView().findViewById<MyCheckBox>(R.id.low52).isChecked = false

            requireView().findViewById<MyCheckBox>(R.id.pushNotification).isChecked = false
            requireView().findViewById<MyCheckBox>(R.id.emalNotification).isChecked = false
            requireView().findViewById<MyCheckBox>(R.id.checkboxWhatAp).isChecked = false

            // saveAlert and the label toggles treat only the exact text One time alert as
            // one-time, so the type these labels mean depends on this resource's text.
            requireView().findViewById<MyTextViewRegular>(R.id.week52AlertTypeText).text = getString(R.string.one_time_alert)
            requireView().findViewById<MyTextViewRegular>(R.id.highVolumeAlertTypeText).text = getString(R.string.one_time_alert)

            viewModel.listOfRangeBreakout.forEachIndexed { index, e ->
                viewModel.listOfRangeBreakout[index].isSelected = false

            }

            viewModel.listOfMovingAverage.forEachIndexed { index, e ->
                viewModel.listOfMovingAverage[index].isSelected = false

            }
        }

        // Rebuilt after the selections change so the grid reflects them.
        setupRecyclerView()
    }

    /**
     * The Login button goes to onLoginClick and the other action to onDismissMsgClick; both
     * dismiss the message first.
     */
    private fun showLoginPrompt() {
        dialogMsg.showActionDialog("Please login to Create Alerts functionality.",
            View.OnClickListener { onLoginClick(it) },
            View.OnClickListener { onDismissMsgClick(it) },
            "Login"
        )
    }

    private fun onLoginClick(view : View) {
        dialogMsg.dismissIfShowing()
        openLoginActivity()
    }

    private fun onDismissMsgClick(view : View) {
        dialogMsg.dismissIfShowing()
    }

    /**
     * Opens login only while still logged out, passing the create-alerts screen code and the
     * current symbol.
     */
    private fun openLoginActivity() {
        if(!hasUserName()) {
            val intent = Intent(requireContext(), LoginActivity::class.java)
            intent.putExtra("from_screen", LoginActivity.createAlertsCode)
            intent.putExtra("symbol", symbol)
            startActivity(intent)
        }
    }

    /**
     * Each call creates a new cancellable dialog and keeps it in phoneDialog; the send button
     * hands the number field to onSendPhoneClick.
     */
    private fun showPhoneDialog() {
        phoneDialog = MyDialog(requireActivity()).createDialog(R.layout.dialog_send_otp)
        phoneDialog?.setCancelable(true)
        val heading = phoneDialog?.findViewById<TextView>(R.id.tv_title)
        val send = phoneDialog?.findViewById<TextView>(R.id.tv_ok)
        val phoneNo = phoneDialog?.findViewById<MyEditTextRegular>(R.id.et_phone)

        heading?.text = "Enter phone number to proceed"
        send?.setOnClickListener { onSendPhoneClick(phoneNo, it) }

        phoneDialog?.show()
    }

    /**
     * Three checks in turn: exactly 10 characters and a Patterns.PHONE match, else an inline error
     * and the dialog stays; then isValidPhone. For example 9000000000 passes all and sends the
     * OTP, while 5000000000 passes the first two, fails the leading-digit rule and only shows a
     * toast. The dialog closes in both of those cases.
     */
    private fun onSendPhoneClick(phoneNo : MyEditTextRegular?, view : View) {
        if (phoneNo?.text != null && phoneNo.text.toString().length == 10 && Patterns.PHONE.matcher(
                phoneNo.text.toString()
            ).matches()
        ) {
            if (isValidPhone(phoneNo.text.toString())) {
                sendOtp(phoneNo.text.toString())
            } else {
                Toast.makeText(
                    requireContext(),
                    "OTP cannot be sent",
                    Toast.LENGTH_SHORT
                ).show()
            }

            phoneDialog?.dismiss()

        } else {
            phoneNo?.error = "Enter valid phone no.!"
        }
    }

    private fun isValidPhone(phone: String): Boolean {
        // Ten digits, starting with 6, 7, 8 or 9
        val regex = "^[6789]\\d{9}$".toRegex()
        return phone.matches(regex)
    }

    /**
     * Each call observes a new LiveData. The reply's message is always toasted; a dialog opens
     * only when opt_attempt is at most 3, no OTP dialog is in progress, and the message is not the
     * daily-limit text. A resend from an open dialog comes back through here with otpInProgress
     * true, so it only toasts.
     */
    private fun sendOtp(phoneNo: String) {

        viewModel.sendOtp(
            requireContext(),
            userModel?.token ?: "",
            phoneNo
        )
            .observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    val responseModel: SendOtpModel = Gson().fromJson(
                        it.toString(),
                        SendOtpModel::class.java
                    )

                    Toast.makeText(
                        requireActivity(),
                        responseModel.resultMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                    if (responseModel.resultData.opt_attempt <= 3 && ((otpInProgress == false) && responseModel.resultMessage != "Maximum resend attempts reached for today.")) {

                        setupOtpDialog(
                            responseModel.resultData.expire_time,
                            responseModel.resultData.opt_attempt,
                            phoneNo
                        )

                    } else {
                        Log.i(
                            "dialogCondtion",
                            responseModel.resultData.opt_attempt.toString() + "," + (otpInProgress == false).toString() + "," + responseModel.resultMessage
                        )
                    }

                }
            })
    }

    private fun setupOtpDialog(
        expire_time: String,
        opt_attempt: Int,
        phoneNo: String
    ) {
        // Set before the dialog shows so that a second sendOtp reply does not open another dialog.
        // It is cleared by the close or verify button or when the timer finishes.
        otpInProgress = true
        // The first callback verifies a non-empty OTP; the second resends by calling sendOtp with
        // the same number.
        showOtpDialog(opt_attempt, expire_time, { otp ->
            if (otp.isNotEmpty()) {
                viewModel.verifyOtp(
                    requireActivity(),
                    otp,
                    userModel?.token ?: ""
                )
                    .observe(viewLifecycleOwner, Observer { it1 ->
                        if (it1 != null) {
                            val jsonObject: JSONObject = it1

                            Toast.makeText(
                                requireActivity(),
                                jsonObject.getString("resultMessage"),
                                Toast.LENGTH_SHORT
                            ).show()

                            if (jsonObject.getInt("result") == 1) {

                                // On result 1 the phone is marked verified on the in-memory
                                // userModel, which lets a later WhatsApp check pass, and saveAlert
                                // runs at once with the current screen.
                                userModel?.isPhoneNoVerified = true
                                saveAlert()

                            }

                        }
                    })
            } else {
                Toast.makeText(
                    requireActivity(),
                    "Please Enter OTP",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }, {
            sendOtp(phoneNo)
        })
    }

    /**
     * Builds one lstchild row. isCondition picks > or <, and days 0 leaves column_days out. For
     * example (0, true, AboveINR, 150.0, 0) gives Alert_type 0, Column_Condition >, Column_Name
     * AboveINR, Column_Value 150.0 and the current masterId.
     */
    private fun buildAlertJson(
        alertType: Int,
        isCondition: Boolean,
        columnName: String,
        columnValue: String,
        days: Int
    ): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("Alert_type", alertType)
        jsonObject.put("Column_Condition", if (isCondition) ">" else "<")
        jsonObject.put("Column_Name", columnName)
        jsonObject.put("Column_Value", columnValue)
        // org.json removes a key put with a null value, so Id, Message, Notification_Status and
        // Set_Sent_Flag do not appear in the output.
        jsonObject.put("Id", null)
        jsonObject.put("Master_id", masterId)
        jsonObject.put("Message", null)
        jsonObject.put("Notification_Status", null)
        jsonObject.put("Set_Sent_Flag", null)
        if (days != 0) {
            jsonObject.put("column_days", days)
        }
        return jsonObject
    }

    /**
     * Flips the 52-week label between the two texts; any text other than exactly One time alert
     * becomes One time alert. saveAlert reads this label for both the high52 and Low52 rows.
     */
    private fun onRangeAlertTypeClick(it: View) {
        if (hasUserName()) {

                requireView().findViewById<MyTextViewRegular>(R.id.week52AlertTypeText).text =
                    if (requireView().findViewById<MyTextViewRegular>(R.id.week52AlertTypeText).text == "One time alert") "Recurring alert" else "One time alert"

        } else {
            showLoginPrompt()
            return
        }
    }

    /**
     * Only position 0 asks for a verified phone: there a flag that is not true unchecks WhatsApp
     * and opens the phone dialog. On other positions a logged-in user's check stays.
     */
    private fun onPhoneCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            if (!hasUserName()) {
                requireView().findViewById<MyCheckBox>(R.id.checkboxWhatAp).isChecked = false
                showLoginPrompt()
            } else {
                if (alertType == 0) {
                    if (userModel?.isPhoneNoVerified != true) {
                        Log.i("phoneNumberIsVerifyed", userModel?.isPhoneNoVerified.toString())
                        requireView().findViewById<MyCheckBox>(R.id.checkboxWhatAp).isChecked = false
                        showPhoneDialog()

                    }
                }
            }
        }
    }

    /**
     * Same toggle for the high-volume label, which saveAlert reads for the highvolumeday row's
     * type.
     */
    private fun onVolumeAlertTypeClick(it: View) {
        if (hasUserName()) {

                requireView().findViewById<MyTextViewRegular>(R.id.highVolumeAlertTypeText).text =
                    if (requireView().findViewById<MyTextViewRegular>(R.id.highVolumeAlertTypeText).text == "One time alert") "Recurring alert" else "One time alert"

        } else {
            showLoginPrompt()
            return
        }
    }

    /**
     * Validates, then builds and sends. Checks run in order and the first failure shows a bar,
     * writes false through viewModel.saveAlert and returns: above INR, below INR, delivery method,
     * then at least one alert. With currentPrice 100, an above value of 100 is rejected and 100.5
     * accepted; a below value must be under 100.
     */
    private fun saveAlert() {
        val data = JSONArray()
        if (requireView().findViewById<MyCheckBox>(R.id.aboveInrCheckbox).isChecked) {
            if (requireView().findViewById<EditText>(R.id.aboveInrEditText).text.toString().isEmpty()) {
                viewModel.showBar(
                    ShowBarData(
                        true,
                        "Please Enter Above INR."
                    )
                )
                viewModel.saveAlert(false)

                return
            } else if (!(requireView().findViewById<EditText>(R.id.aboveInrEditText).text.toString()
                    .toDouble() > currentPrice)
            ) {
                viewModel.showBar(
                    ShowBarData(
                        true,
                        "Above INR must be greater than stock current price."
                    )
                )
                viewModel.saveAlert(false)

                return
            } else {
                Log.e(
                    "BasicAlertFragment",
                    "saveTargetApi: Above INR is correct"
                )
            }
        }
        if (requireView().findViewById<MyCheckBox>(R.id.belowInrCheckbox).isChecked) {
            if (requireView().findViewById<EditText>(R.id.belowInrEditText).text.toString().isEmpty()) {
                viewModel.showBar(
                    ShowBarData(
                        true,
                        "Please Enter Below INR."
                    )
                )
                viewModel.saveAlert(false)
                return
            } else if (!(requireView().findViewById<EditText>(R.id.belowInrEditText).text.toString()
                    .toDouble() < currentPrice)
            ) {
                viewModel.showBar(
                    ShowBarData(
                        true,
                        "Below INR must be less than stock current price."
                    )
                )
                viewModel.saveAlert(false)
                return
            } else {
                Log.e(
                    "TAG",
                    "saveTargetApi: Below INR is correct"
                )
            }
        }

        // At least one of email, push or WhatsApp must be checked.
        if (!requireView().findViewById<MyCheckBox>(R.id.emalNotification).isChecked &&
            !requireView().findViewById<MyCheckBox>(R.id.pushNotification).isChecked &&
            !requireView().findViewById<MyCheckBox>(R.id.checkboxWhatAp).isChecked
        ) {
            viewModel.showBar(
                ShowBarData(
                    true,
                    "Check Delivery Method first."
                )
            )
            viewModel.saveAlert(false)
            return
        }

        // Selections in both view-model lists count here and are sent below whichever tab is
        // saving, since the lists live in the activity-scoped view model.
        var count = 0
        viewModel.listOfRangeBreakout.forEach {
            if (it.isSelected) {
                count++
            }
        }
        var count2 = 0
        viewModel.listOfMovingAverage.forEach {
            if (it.isSelected) {
                count2++
            }
        }

        // Fails only when no checkbox alert and no grid item is selected.
        if (
            !requireView().findViewById<MyCheckBox>(R.id.aboveInrCheckbox).isChecked &&
            !requireView().findViewById<MyCheckBox>(R.id.belowInrCheckbox).isChecked &&
            !requireView().findViewById<MyCheckBox>(R.id.highVolumeCheckBox).isChecked &&

            !requireView().findViewById<MyCheckBox>(R.id.high52).isChecked &&
            !requireView().findViewById<MyCheckBox>(R.id.low52).isChecked &&
            count <= 0 &&
            count2 <= 0
        ) {
            viewModel.showBar(ShowBarData(true, "enter / check atleast one filter."))
            viewModel.saveAlert(false)
            return
        }

        val checkBoxHightVolume: MyCheckBox = requireView().findViewById(R.id.highVolumeCheckBox)
        val textViewHightVolume: MyTextViewRegular = requireView().findViewById(R.id.highVolumeAlertTypeText)

        val checkBoxHigh52: MyCheckBox = requireView().findViewById(R.id.high52)
        val checkBoxLow52: MyCheckBox = requireView().findViewById(R.id.low52)
        val textViewHigh52: MyTextViewRegular = requireView().findViewById(R.id.week52AlertTypeText)

        if (requireView().findViewById<MyCheckBox>(R.id.aboveInrCheckbox).isChecked) {
            data.put(
                buildAlertJson(
                    0,
                    isCondition = true,
                    columnName = "AboveINR",
                    columnValue = (if (requireView().findViewById<EditText>(R.id.aboveInrEditText).text.toString().length > 0) requireView().findViewById<EditText>(R.id.aboveInrEditText).text.toString()
                        .toDouble() else "").toString(),
                    days = 0
                )
            )
        }

        if (requireView().findViewById<MyCheckBox>(R.id.belowInrCheckbox).isChecked) {
            data.put(
                buildAlertJson(
                    0,
                    isCondition = false,
                    columnName = "BelowINR",
                    columnValue = (if (requireView().findViewById<EditText>(R.id.belowInrEditText).text.toString().length > 0) requireView().findViewById<EditText>(R.id.belowInrEditText).text.toString()
                        .toDouble() else "").toString(),
                    days = 0
                )
            )
        }

        // The label decides the row's Alert_type: One time alert gives 0, anything else 1.
        if (checkBoxHightVolume.isChecked) {
            data.put(
                buildAlertJson(
                    alertType = if (textViewHightVolume.text == "One time alert") 0 else 1,
                    isCondition = true,
                    columnName = "highvolumeday",
                    columnValue = "0.0",
                    days = 0
                )
            )
        }

        if (checkBoxHigh52.isChecked) {
            data.put(
                buildAlertJson(
                    alertType = if (textViewHigh52.text == "One time alert") 0 else 1,
                    isCondition = true,
                    columnName = "high52",
                    columnValue = "0",
                    days = 0
                )
            )
        }

        // Low52 takes its type from the shared 52-week label, the same as high52.
        if (checkBoxLow52.isChecked) {
            data.put(
                buildAlertJson(
                    alertType = if (textViewHigh52.text == "One time alert") 0 else 1,
                    isCondition = false,
                    columnName = "Low52",
                    columnValue = "0",
                    days = 0
                )
            )
        }

        // Range-breakout rows carry the item's days as column_days; moving-average rows below pass
        // 0 and so omit it. All grid rows use Alert_type 0 and Column_Value 0.
        viewModel.listOfRangeBreakout.forEach {
            if (it.isSelected) {
                val selectedItem = buildAlertJson(
                    alertType = 0,
                    isCondition = it.condtion,
                    columnName = it.value,
                    columnValue = "0",
                    days = it.days
                )
                data.put(selectedItem)
            }
        }

        viewModel.listOfMovingAverage.forEach {
            if (it.isSelected) {
                val selectedItem = buildAlertJson(
                    alertType = 0,
                    isCondition = it.condtion,
                    columnName = it.value,
                    columnValue = "0",
                    days = 0
                )
                data.put(selectedItem)
            }
        }

        val dataObject = HashMap<String, Any>()
        dataObject["lstchild"] = data

        // Delivery method code: 4 = push only, 2 = email only, 5 = push and email, 0 = neither
        if (requireView().findViewById<MyCheckBox>(R.id.pushNotification).isChecked &&
            !requireView().findViewById<MyCheckBox>(R.id.emalNotification).isChecked
        ) {
            deliveryMethod = 4
        } else if (!requireView().findViewById<MyCheckBox>(R.id.pushNotification).isChecked &&
            requireView().findViewById<MyCheckBox>(R.id.emalNotification).isChecked
        ) {
            deliveryMethod = 2
        } else if (requireView().findViewById<MyCheckBox>(R.id.pushNotification).isChecked &&
            requireView().findViewById<MyCheckBox>(R.id.emalNotification).isChecked
        ) {
            deliveryMethod = 5
        } else {
            // Reached only when WhatsApp alone is checked, because the delivery check above
            // returned when all three were off; WhatsApp is passed as its own boolean below.
            deliveryMethod = 0
        }

        // Shown here and hidden by SaveFilterCallback when the reply arrives.
        requireView().findViewById<ProgressBar>(R.id.saveProgressBar).visibility = View.VISIBLE


        // The trigger is written back to false before the request, as on every validation exit
        // above.
        viewModel.saveAlert(false)

        // The three delivery checkboxes are passed as booleans alongside the combined
        // deliveryMethod code; the reply goes to SaveFilterCallback.
        viewModel.saveStockAlert(
            requireContext(),
            userModel?.userId ?: "",
            symbol,
            "",
            deliveryMethod,
            true,
            dataObject,
            userModel?.token ?: "",
            requireView().findViewById<MyCheckBox>(R.id.checkboxWhatAp).isChecked,
            requireView().findViewById<MyCheckBox>(R.id.emalNotification).isChecked,
            requireView().findViewById<MyCheckBox>(R.id.pushNotification).isChecked
        ).observe(viewLifecycleOwner, SaveFilterCallback())
    }

    /**
     * Handles the save reply: a result of 1 shows the server message on a green bar and any other
     * result on a red one. A non-null reply then reloads the saved alerts so masterId, savedAlerts
     * and the screen are refreshed; null only shows the error bar.
     */
    inner class SaveFilterCallback : Observer<JSONObject?> {

        override fun onChanged(value: JSONObject?) {
            requireView().findViewById<ProgressBar>(R.id.saveProgressBar).visibility = View.GONE
            if (value != null) {
                showSnackBar(value.optString("resultMessage"), value.optInt("result") == 1)
                loadStockAlert()
            } else {
                showSnackBar("Something went wrong !!", false)
            }
        }
    }
}
