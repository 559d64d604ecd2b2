/*
 * Shows the app's modal dialogs for one Activity, one at a time: update prompts, broker choice and
 * import, yes/no and confirm prompts, status and error messages, a session-expired logout,
 * selection lists and a loading spinner. Every show method except showLoadingDialog builds a
 * Dialog from a layout through MyDialog.createDialog and stores it in the dialog field. The
 * field's setter dismisses whatever dialog was held before. The method then fills and wires the
 * views and ends in showDialogIfActive, which does nothing while the activity is finishing. Every
 * dialog is non-cancelable except where showRetryDialog and the first showSelectionListDialog take
 * that from a parameter. Most therefore close only through their own buttons, a caller's listener
 * using getDialog or dismissIfShowing, or the next show call. List dialogs feed RecyclerView
 * adapters, may attach an Rx search box to a caller's CompositeDisposable, and only log any
 * exception raised while they are being built.
 */
package `in`.valririx.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import `in`.valririx.NewSelectionListDialogAdapter
import `in`.valririx.R
import `in`.valririx.activities.ContactUsActivity
import `in`.valririx.activities.LoginActivity
import `in`.valririx.activities.SplashActivity
import `in`.valririx.activities.isForceUpdate
import `in`.valririx.adapter.CheckBoxWithLimitAdapter
import `in`.valririx.adapter.NewWatchlistDialogAdapter
import `in`.valririx.adapter.SelectionListDialogAdapter
import `in`.valririx.custom_views.MyButtonRegular
import `in`.valririx.custom_views.MyEditTextRegular
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.extension_funcs.hideView
import `in`.valririx.extension_funcs.setViewVisible
import `in`.valririx.extension_funcs.showView
import `in`.valririx.model.SelectionModelDialog
import `in`.valririx.model.WatchListModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.MyTextChangeValidationUtils
import io.reactivex.disposables.CompositeDisposable

/**
 * One instance belongs to one Activity, and the finishing check before showing always looks at
 * that activity. The instance holds a single dialog reference, so any show call replaces the
 * dialog put up by an earlier call on the same instance.
 */
class DialogMsg(private val activity: Activity) {
    /**
     * Assigning a new dialog first dismisses the one held now. Inside the setter, dismissIfShowing
     * still reads the old value because field has not changed yet. Example: calling showOkDialog
     * while the loading dialog is up closes the loading dialog, then stores the new one.
     */
    private var dialog: Dialog? = null
        set(value) {
            dismissIfShowing()
            field = value
        }

    /**
     * Shows the update prompt. When SplashActivity.isForceUpdate is true, the later button is GONE
     * and the dialog cannot be cancelled, so the update button, which ends with finishing this
     * activity, is the only way out.
     */
    fun showUpdateDialog(){
        dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_update)
        dialog!!.setCancelable(false)

        val btnUpdate = dialog!!.findViewById<TextView>(R.id.btnUpdate)
        val btnLater = dialog!!.findViewById<TextView>(R.id.btnNotNow)
        val img_dialog = dialog!!.findViewById<ImageView>(R.id.imgPoster)

        // Glide loads the bundled logo drawable into the poster image, keyed to the image view's
        // context.
        Glide.with(img_dialog.context).load(R.drawable.nt_logo_full).into(img_dialog)

        btnLater.visibility = if (SplashActivity.isForceUpdate) View.GONE else View.VISIBLE

        btnLater.setOnClickListener {
            dialog!!.dismiss()
        }

        btnUpdate.setOnClickListener {
            dialog!!.dismiss()
            // The package id is hard-coded here and is the one used in both store links below.
            val appPackageName = "com.example.app"
            // The market: scheme is tried first. When no activity handles it,
            // ActivityNotFoundException switches to the same details page over https, which opens
            // in whatever handles web links.
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
                )
            } catch (exception: ActivityNotFoundException) {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
            // finish runs after either link is started, so tapping update always ends this
            // activity. The dialog is dismissed first, so its window is removed before the
            // activity goes.
            activity.finish()
        }


        showDialogIfActive()
    }

    /**
     * Asks whether to import holdings from one broker. brokerType is a code string that two when
     * blocks map to an icon and a display name. The yes and no listeners are attached as given and
     * don't dismiss, so callers close the dialog through getDialog or dismissIfShowing.
     */
    fun showBrokerImportDialog(
        yesListener: (View) -> Unit,
        cancelListener: (View) -> Unit,
        brokerType: String
    ){
        dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_broker_import)
        dialog?.setCancelable(false)

        Log.i("brokerValue", brokerType)
        dialog?.findViewById<TextView>(R.id.tvYes)?.setOnClickListener(yesListener)
        dialog?.findViewById<TextView>(R.id.tvNo)?.setOnClickListener(cancelListener)

        // Codes 1, 2, 3, 4, 6 and 7 have their own icon. Any other string, including "5" or an
        // empty one, falls to the else branch. The name lookup below falls to its own else in the
        // same cases, so the icon and the name always agree.
        val icon = when (brokerType) {
            "1" -> R.drawable.broker_nuvama
            "2" -> R.drawable.broker_zerodha
            "3" -> R.drawable.broker_alice_blue
            "4" -> R.drawable.broker_angel_one
            "6" -> R.drawable.broker_fyers
            "7" -> R.drawable.broker_upstox
            else -> {
                R.drawable.broker_dhan
            }

        }


        dialog?.findViewById<ImageView>(R.id.imgBroker)?.setImageResource(icon)

        //set msg for broker
        val brokerValue = when (brokerType) {
            "1" -> "Nuvama"
            "2" -> "Zerodha"
            "3" -> "Alice Blue"
            "4" -> "Angle One"
            "6" -> "FYERS"
            "7" -> "Upstox"
            else -> {
                "Dhan"
            }
        }
        // The message embeds the display name chosen above. Example: code "6" gives the message
        // ending in FYERS.
        dialog?.findViewById<MyTextViewRegular>(R.id.txtMessage)?.text =
            "Allow StockPilot to import your holding from $brokerValue"


        showDialogIfActive()
    }

    /**
     * Shows a grid of broker rows and reports a tapped row as an integer code through onClick. The
     * dialog stays open after a tap, so closing it is left to the caller. brokerIconList holds
     * image sources for Glide by position and needs at least seven entries; fewer make the index
     * reads below throw IndexOutOfBoundsException, which nothing in this method catches.
     */
    fun showBrokerIconDialog(brokerIconList: List<String>, isPaperTradingEnable: Boolean = true, onClick: (brokerType: Int) -> Unit){
        dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_broker_icons)
        dialog!!.setCancelable(false)

        val _zerodha = dialog!!.findViewById<LinearLayout>(R.id.ly_zerodha)
        val _angleOne = dialog!!.findViewById<LinearLayout>(R.id.ly_angleone)
        val _nuvama = dialog!!.findViewById<LinearLayout>(R.id.ly_nuvama)
        val _alice = dialog!!.findViewById<LinearLayout>(R.id.ly_alice_blue)
        val _dhan = dialog!!.findViewById<LinearLayout>(R.id.ly_dhan)
        val _upStox = dialog!!.findViewById<LinearLayout>(R.id.ly_upstox)
        val _fyers = dialog!!.findViewById<LinearLayout>(R.id.ly_fyers)

        val ic_demat_market = dialog!!.findViewById<ImageView>(R.id.ic_demat_market)
        val ic_zerodha = dialog!!.findViewById<ImageView>(R.id.ic_zerodha)
        val ic_nuvama = dialog!!.findViewById<ImageView>(R.id.ic_nuvama)
        val ic_alice = dialog!!.findViewById<ImageView>(R.id.ic_alice)
        val ic_angle = dialog!!.findViewById<ImageView>(R.id.ic_angle)
        val ic_dhan = dialog!!.findViewById<ImageView>(R.id.ic_dhan)
        val ic_fyers = dialog!!.findViewById<ImageView>(R.id.ic_fyers)
        val ic_upstox = dialog!!.findViewById<ImageView>(R.id.ic_upstox)

        // Position i feeds the row whose click reports code i + 1. Index 0 goes to the row
        // reporting 1, index 1 to the row reporting 2, and so on up to index 6 for code 7. The
        // variables are declared out of index order but keep this mapping.
        val zerodhaImg = brokerIconList[1]
        val nuvamaImg = brokerIconList[0]
        val aliceImg = brokerIconList[2]
        val angleImg = brokerIconList[3]
        val dhanImg = brokerIconList[4]
        val fyersImg = brokerIconList[5]
        val upstoxImg = brokerIconList[6]

        // Each load uses the activity as Glide's lifecycle owner, so the requests follow the
        // activity rather than the dialog.
        Glide.with(activity).load(zerodhaImg).into(ic_zerodha)
        Glide.with(activity).load(nuvamaImg).into(ic_nuvama)
        Glide.with(activity).load(aliceImg).into(ic_alice)
        Glide.with(activity).load(angleImg).into(ic_angle)
        Glide.with(activity).load(dhanImg).into(ic_dhan)
        Glide.with(activity).load(fyersImg).into(ic_fyers)
        Glide.with(activity).load(upstoxImg).into(ic_upstox)

        // The paper-trading entry is the only tappable view that gets no list image. Hiding it
        // removes the only source of code 8.
        if (!isPaperTradingEnable){
            ic_demat_market.visibility = View.GONE
        }

        // The broker rows report codes 1 to 7, as wired below, and the paper-trading entry reports
        // 8. Codes 1, 2, 3, 4, 6 and 7 match the brokerType strings of showBrokerImportDialog;
        // code 5 lands in that method's else branch.
        _zerodha.setOnClickListener {
            onClick(2)
        }

        _angleOne.setOnClickListener {
            onClick(4)
        }

        _nuvama.setOnClickListener {
            onClick(1)
        }

        _alice.setOnClickListener {
            onClick(3)
        }

        _dhan.setOnClickListener {
            onClick(5)
        }

        _fyers.setOnClickListener {
            onClick(6)
        }

        _upStox.setOnClickListener {
            onClick(7)
        }

        ic_demat_market.setOnClickListener {
            onClick(8)
        }

        showDialogIfActive()
    }

    /**
     * title is the text of the yes button, not a heading, and defaults to Yes. Both listeners are
     * attached unchanged and neither dismisses the dialog.
     */
    fun showYesNoDialog(
        msg: String,
        yesListener: View.OnClickListener,
        cancelListener: View.OnClickListener,
        title: String = "Yes",
        des: String = ""
    ) {
        dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_yes_no)
        dialog?.setCancelable(false)

        val dialogMsg = dialog?.findViewById<MyTextViewRegular>(R.id.txtMessage)
        val dialogYesButton = dialog?.findViewById<MyTextViewBold>(R.id.txtYes)
        val dialogNoButton = dialog?.findViewById<MyTextViewBold>(R.id.txtNo)
        dialogMsg?.text = msg
        dialogYesButton?.text = title
        // A non-empty des shows the description line and turns the message black. With an empty
        // des the description is GONE and the message keeps the layout's color.
        if (des.isNotEmpty()) {
            dialogMsg?.setTextColor(Color.parseColor("#000000"))
            dialog?.findViewById<MyTextViewRegular>(R.id.txtDescription)?.text = des
            dialog?.findViewById<MyTextViewRegular>(R.id.txtDescription)?.visibility = View.VISIBLE
        } else {
            dialog?.findViewById<MyTextViewRegular>(R.id.txtDescription)?.visibility = View.GONE
        }
        dialogYesButton?.setOnClickListener(yesListener)
        dialogNoButton?.setOnClickListener(cancelListener)
        showDialogIfActive()
    }

    /**
     * Returns whatever dialog the field holds right now, or null before any show call. After a
     * later show call it returns the newer dialog, and after a dismissal it still returns the
     * dismissed one.
     */
    fun getDialog() = dialog
    /**
     * Confirm layout whose text comes from the layout itself. Only the two listeners are supplied,
     * and neither closes the dialog on its own.
     */
    fun showConfirmButtonsDialog(
        onYesClickListener: View.OnClickListener,
        onNoClickListener: View.OnClickListener
    ) {
        dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_confirm)
        dialog!!.setCancelable(false)

        val tvYes = dialog!!.findViewById<TextView>(R.id.tvYes)
        val tvNo = dialog!!.findViewById<TextView>(R.id.tvNo)

        tvYes.setOnClickListener(onYesClickListener)
        tvNo.setOnClickListener(onNoClickListener)

        showDialogIfActive()

    }


    /**
     * Reuses the retry layout as a one-button error message. On tap, callback runs first, then
     * dismissIfShowing closes the dialog the field holds at that moment.
     */
    fun showOkDialog(msg: String, callback: (() -> Unit)? = null) {
        dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_retry)
        dialog!!.setCancelable(false)

        val img = dialog!!.findViewById<ImageView>(R.id.imgIcon)
        val tv = dialog!!.findViewById<TextView>(R.id.txtMessage)
        val btn = dialog!!.findViewById<Button>(R.id.btnRetry)
        img.setImageResource(R.drawable.ic_error_rv)
        tv.text = msg
        btn.text = "OK"
        btn.setOnClickListener {
            callback?.invoke()
            dismissIfShowing()
        }
        showDialogIfActive()
    }

    /**
     * One-button dialog on the ok layout with a red button background. The button dismisses
     * through the field, so it closes whichever dialog the field holds when it is tapped.
     */
    fun showSuccessDialog(msg: String) {
        dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_ok)
        dialog!!.setCancelable(false)

        val img = dialog!!.findViewById<ImageView>(R.id.imgIcon)
        val tv = dialog!!.findViewById<TextView>(R.id.txtMessage)
        val btn = dialog!!.findViewById<Button>(R.id.btnOk)
        img.setImageResource(R.drawable.ic_error_rv)
        tv.text = msg
        btn.text = "OK"

        btn.setBackgroundResource(R.color.red)
        btn.setOnClickListener {
            dialog!!.dismiss()
        }

        showDialogIfActive()
    }

    /**
     * Uses the same ok layout as showSuccessDialog. It differs only in the close icon and the
     * positiveGreen backgrounds behind the icon and the button; the button likewise dismisses
     * through the field.
     */
    fun showErrorOkDialog(msg: String) {
        dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_ok)
        dialog!!.setCancelable(false)

        val img = dialog!!.findViewById<ImageView>(R.id.imgIcon)
        val tv = dialog!!.findViewById<TextView>(R.id.txtMessage)
        val btn = dialog!!.findViewById<Button>(R.id.btnOk)
        img.setImageResource(R.drawable.ic_close_red_24dp)
        img.setBackgroundResource(R.color.positiveGreen)
        tv.text = msg
        btn.text = "OK"

        btn.setBackgroundResource(R.color.positiveGreen)
        btn.setOnClickListener {
            dialog!!.dismiss()
        }

        showDialogIfActive()
    }

    /**
     * Shows a header, a message and a green check. The OK text gets the caller's listener, which
     * must close the dialog itself.
     */
    fun showMessageDialog(msg: String, header: String, onClickListener: View.OnClickListener) {
        dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_message)
        dialog?.setCancelable(false)

        dialog?.findViewById<LinearLayout>(R.id.layoutHeader)?.setBackgroundResource(R.color.light_green)
        dialog?.findViewById<MyTextViewRegular>(R.id.txtHeader)?.text = header
        dialog?.findViewById<MyTextViewRegular>(R.id.txtMessage)?.text = msg

        // Only when the host is ContactUsActivity is the message centered and the OK text shrunk
        // to wrap its content. That text is then centered with a 5 px top margin and 8 px padding;
        // setMargins and setPadding take raw pixels, not dp.
        if (activity is ContactUsActivity) {
            dialog?.findViewById<MyTextViewRegular>(R.id.txtMessage)?.gravity = Gravity.CENTER
            val ip = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
                setMargins(0, 5, 0, 0)
            }
            dialog?.findViewById<MyTextViewBold>(R.id.txtOk)?.layoutParams = ip
            dialog?.findViewById<MyTextViewBold>(R.id.txtOk)?.setPadding(8, 8, 8, 8)
        }
        dialog?.findViewById<ImageView>(R.id.imgStatus)?.setImageResource(R.drawable.ic_green_checked)
        dialog?.findViewById<MyTextViewBold>(R.id.txtOk)?.setTextColor(ContextCompat.getColor(activity,
            R.color.light_green))
        dialog?.findViewById<MyTextViewBold>(R.id.txtOk)?.setOnClickListener(onClickListener)

        showDialogIfActive()
    }

    /**
     * Blocking session-expired prompt whose only button logs the user out. It cannot be cancelled,
     * and touches outside are ignored as well.
     */
    fun showTokenExpiredDialog() {
        dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_retry)
        dialog!!.setCancelable(false)

        dialog?.findViewById<ImageView>(R.id.imgIcon)?.setImageResource(R.drawable.ic_error_rv)
        dialog?.findViewById<MyTextViewRegular>(R.id.txtMessage)?.text =
            "Your Token has been expired.\n Please re-login"
        dialog?.findViewById<MyButtonRegular>(R.id.btnRetry)?.text = "Login"
        dialog?.setCanceledOnTouchOutside(false)

        dialog?.findViewById<MyButtonRegular>(R.id.btnRetry)?.setOnClickListener {
            /*
            * LogOut
            * Clear user Details
            * Open Login Activity
            * finish activity stack
             */

            //Clear user Details
            UserDetails(activity).saveUser(UserModel())
            // Before this, the stored user is overwritten with a default UserModel. startActivity
            // comes before finishAffinity, so the login screen is launched while this activity and
            // those below it in the task with the same affinity are finished.
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
            activity.finishAffinity()
            // The dialog is dismissed last, after the activity has already been asked to finish.
            dialog?.dismiss()
        }

        showDialogIfActive()
    }

    /**
     * success picks green or red for the header, the status icon and the OK text color. isReEnable
     * chooses the buttons: true shows OK plus an underlined go-to-watchlist link, false shows only
     * Done. OK and Done share onClickListener, and none of the three dismisses. Because isReEnable
     * has a default but the last parameter does not, a caller that omits isReEnable must pass
     * onClickGoToWatchlist by name.
     */
    fun showStatusDialog(
        msg: String,
        header: String,
        success: Boolean,
        onClickListener: View.OnClickListener,
        isReEnable: Boolean = false,
        onClickGoToWatchlist: View.OnClickListener
    ) {
        dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_status)
        dialog?.setCancelable(false)

        val color = if (success) R.color.light_green else R.color.red

        if (success)
            dialog?.findViewById<LinearLayout>(R.id.layoutHeader)?.setBackgroundResource(R.color.light_green)
        else
            dialog?.findViewById<LinearLayout>(R.id.layoutHeader)?.setBackgroundResource(R.color.red)
        if (success)
            dialog?.findViewById<ImageView>(R.id.imgStatus)?.setImageResource(R.drawable.ic_green_checked)
        else
            dialog?.findViewById<ImageView>(R.id.imgStatus)?.setImageResource(R.drawable.ic_red_cancel)

        dialog?.findViewById<MyTextViewBold>(R.id.txtOk)?.setTextColor(ContextCompat.getColor(activity,
            color))
        dialog?.findViewById<MyTextViewBold>(R.id.txtGoToWatchlist)?.visibility =
            if (isReEnable) View.VISIBLE else View.GONE
        dialog?.findViewById<MyTextViewBold>(R.id.txtOk)?.visibility =
            if (isReEnable) View.VISIBLE else View.GONE
        dialog?.findViewById<MyTextViewBold>(R.id.txtDone)?.visibility =
            if (!isReEnable) View.VISIBLE else View.GONE

        // OR keeps the view's other paint flags, anti-aliasing among them.
        dialog?.findViewById<MyTextViewBold>(R.id.txtGoToWatchlist)?.apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        dialog?.findViewById<MyTextViewRegular>(R.id.txtHeader)?.text = header
        dialog?.findViewById<MyTextViewRegular>(R.id.txtMessage)?.text = msg
        dialog?.findViewById<MyTextViewRegular>(R.id.txtMessage)?.gravity = Gravity.CENTER
        // Applies the same OK-text layout as the ContactUsActivity case of showMessageDialog, here
        // on every call: wrap content, centered, 5 px top margin and 8 px padding.
        val ip = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
            setMargins(0, 5, 0, 0)

        }
        dialog?.findViewById<MyTextViewBold>(R.id.txtOk)?.layoutParams = ip
        dialog?.findViewById<MyTextViewBold>(R.id.txtOk)?.setPadding(8, 8, 8, 8)
        dialog?.findViewById<MyTextViewBold>(R.id.txtOk)?.setOnClickListener(onClickListener)
        dialog?.findViewById<MyTextViewBold>(R.id.txtDone)?.setOnClickListener(onClickListener)
        dialog?.findViewById<MyTextViewBold>(R.id.txtGoToWatchlist)?.setOnClickListener(onClickGoToWatchlist)

        showDialogIfActive()
    }

    /**
     * The only short message dialog whose cancelability comes from the caller. With isCancel true,
     * a back press can close it without onClickListener running.
     */
    fun showRetryDialog(onClickListener: View.OnClickListener, isCancel: Boolean) {
        dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_retry)
        dialog!!.setCancelable(isCancel)
        val img = dialog!!.findViewById<ImageView>(R.id.imgIcon)
        val tv = dialog!!.findViewById<TextView>(R.id.txtMessage)
        val btn = dialog!!.findViewById<Button>(R.id.btnRetry)
        img.setImageResource(R.drawable.ic_error_rv)
        tv.text = "Oops!\nSome error occurred"
        btn.text = "Retry"
        btn.setOnClickListener(onClickListener)
        showDialogIfActive()
    }

    /**
     * Retry layout with the empty-list image and an OK label. The caller's listener is the only
     * handler and must close the dialog.
     */
    fun showNoDataDialog(onClickListener: View.OnClickListener) {
        dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_retry)
        dialog!!.setCancelable(false)

        val img = dialog!!.findViewById<ImageView>(R.id.imgIcon)
        val tv = dialog!!.findViewById<TextView>(R.id.txtMessage)
        val btn = dialog!!.findViewById<Button>(R.id.btnRetry)
        img.setImageResource(R.drawable.img_list_empty)
        tv.text = "Oops!\nNo data available right now, please try later"
        btn.text = "OK"
        btn.setOnClickListener(onClickListener)
        showDialogIfActive()
    }

    /**
     * Wires only the retry button. The icon, message and button text stay as the layout defines
     * them.
     */
    fun showRetryOnlyDialog(onClickListener: View.OnClickListener) {
        dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_retry)
        dialog!!.setCancelable(false)

        dialog!!.findViewById<Button>(R.id.btnRetry).setOnClickListener(onClickListener)
        showDialogIfActive()
    }

    /**
     * Same content as showRetryDialog, but never cancelable. Its views are looked up with safe
     * calls as the custom view types.
     */
    fun showErrorDialog(onClickListener: View.OnClickListener) {
        dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_retry)
        dialog!!.setCancelable(false)

        dialog?.findViewById<ImageView>(R.id.imgIcon)?.setImageResource(R.drawable.ic_error_rv)
        dialog?.findViewById<MyTextViewRegular>(R.id.txtMessage)?.text = "Oops!\nSome error occurred"
        dialog?.findViewById<MyButtonRegular>(R.id.btnRetry)?.text = "Retry"
        dialog?.findViewById<MyButtonRegular>(R.id.btnRetry)?.setOnClickListener(onClickListener)
        showDialogIfActive()
    }

    /**
     * Shows SelectionModelDialog items for single or multiple choice, with an optional title and
     * search. Picks reported by the adapter are kept in a local list that the select button hands
     * to watchlistCallback. The whole setup runs inside try/catch, so an exception part way
     * through is only logged, and the dialog stays unshown.
     */
    fun showSelectionListDialog(
        act: Activity,
        title: String?,
        dataArr: List<SelectionModelDialog>,
        isMultiSelection: Boolean = false,
        isSearchView: Boolean = false,
        disposable: CompositeDisposable? = null,
        isCancelable: Boolean = false,
        listener: DialogInterface.OnDismissListener? = null,
        stockSpinnerCallback: ((Any?) -> Unit)? = null,
        watchlistCallback: ((Any?) -> Unit)? = null
    ) {
        try {
            // The setter would dismiss the old dialog anyway. Note that the dialog is built on
            // act, while the finishing check in showDialogIfActive looks at the constructor's
            // activity.
            dismissIfShowing()
            dialog = MyDialog(act).createDialog(R.layout.dialog_msg_selection_list)
            dialog?.run {

                setOnDismissListener(listener)
                setCancelable(isCancelable)

                val imgBackButton = findViewById<ImageView>(R.id.imgClose)
                imgBackButton.hideView()

                val btnSubmit = findViewById<MyButtonRegular>(R.id.btnSelect)
                btnSubmit.setViewVisible(isMultiSelection)

                val list = arrayListOf<SelectionModelDialog>()

                // list starts with the items already marked selected, so pressing select without
                // changes returns them. Example: with 10 items of which 2 are selected, list holds
                // those 2.
                val selectedItemList = dataArr.filter { it.isSelected }

                list.addAll(selectedItemList)
                // The adapter reports the current selection. An ArrayList payload replaces list
                // wholesale, and any other payload is ignored. The cast is unchecked, so the
                // element types are not verified.
                val dialogListAdapter =
                    SelectionListDialogAdapter(act, isMultiSelection, { item ->
                        (item as? ArrayList<SelectionModelDialog>)?.let {
                            list.clear()
                            list.addAll(it)
                        }
                    })
                findViewById<RecyclerView>(R.id.rvItems)?.run {
                    layoutManager = LinearLayoutManager(act)
                    adapter = dialogListAdapter
                }

                // Exactly four items skip both the height change and the staged load. Any other
                // count, fewer than four included, takes the staged path.
                if (dataArr.size != 4) {
                    val sv = findViewById<NestedScrollView>(R.id.nestedScrollView)
                    if (isMultiSelection) {
                        // In multi-selection the scroll view's height is fixed to the
                        // dialog_list_height dimension. In single selection it keeps the layout's
                        // height.
                        sv.layoutParams.height =
                            act.resources.getDimensionPixelSize(R.dimen.dialog_list_height)
                    }
                    // First part is shown at once, the full list shortly after
                    dialogListAdapter.setDataList(dataArr.subList(0, minOf(20, dataArr.size)))
                    // After 20 ms on the main thread, the full list replaces the first part.
                    // Example: 150 items show 20 at once, then 150; 5 items show 5 and are then
                    // set again with the same 5. The posted runnable still runs if the dialog
                    // closes first.
                    Handler(Looper.getMainLooper()).run {
                        postDelayed({
                            dialogListAdapter.setDataList(dataArr)
                        }, 20)
                    }
                } else {
                    dialogListAdapter.setDataList(dataArr)
                }
                // Every item in list is marked selected in place; those that came from dataArr are
                // the caller's own objects. Items dropped in the adapter are simply absent from
                // list, and their flag is not cleared here.
                findViewById<MyButtonRegular>(R.id.btnSelect)?.setOnClickListener {
                    list.forEach { it.isSelected = true }
                    watchlistCallback?.invoke(list)
                    Log.i("SelectedItemList", list.toString())
                    this.dismiss()
                }

                // A null title hides the header; a non-null one, even an empty string, shows it.
                if (title != null) {
                    findViewById<MyTextViewBold>(R.id.txtMobileCodeHeader)?.run {
                        text = title
                        showView()
                    }
                } else {
                    findViewById<MyTextViewBold>(R.id.txtMobileCodeHeader)?.hideView()
                }

                // Search is wired only when isSearchView is true and a disposable is supplied.
                // Without a disposable the box shows but typing filters nothing. The subscription
                // lives in the caller's CompositeDisposable, so the caller disposes it.
                if (isSearchView) {
                    findViewById<MyEditTextRegular>(R.id.etSearchHere).showView()
                    if (disposable != null) {
                        MyTextChangeValidationUtils.initRxValidation(
                            disposable,
                            editText = findViewById(R.id.etSearchHere),
                            minLength = 0,
                            callback = { search ->
                                if (search.isEmpty()) {
                                    // Filtering always starts from the full dataArr, not from what
                                    // is on screen, so both narrowing and widening a query work.
                                    // An empty query restores everything.
                                    dialogListAdapter.setDataList(dataArr)
                                } else {
                                    dialogListAdapter.setDataList(
                                        dataArr.filter {
                                            // An item's text matches by substring, ignoring case.
                                            it.str.contains(search, true)
                                        }
                                    )
                                }
                            })
                    }
                } else {
                    findViewById<MyEditTextRegular>(R.id.etSearchHere).hideView()
                }
                showDialogIfActive()
            }
        } catch (e: Exception) {
            // Only the exception's text is logged; the caller is not told that the dialog failed.
            Log.e("DialogMsg", "Exc $e")
        }
    }

    /**
     * Shows BseSettingsModel entries as a searchable checkbox list in a tall window. onSubmit
     * receives the adapter's selection, then the dialog closes. The close icon dismisses without
     * calling onSubmit.
     */
    fun showSelectionListDialog(
        act: Activity,
        dataArr: List<BseSettingsModel>,
        onSubmit: (List<BseSettingsModel>) -> Unit
    ) {
        try {
            dismissIfShowing()
            dialog = MyDialog(act).createDialog(R.layout.dialog_msg_checkbox_list)
            // Width comes from the dialog_width dimension and height fills the screen. Assigning
            // the attributes back through the window is what applies them.
            val dialogWindow = dialog!!.window
            dialog?.window?.attributes?.run {
                width = act.resources.getDimensionPixelSize(R.dimen.dialog_width)
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
                dialogWindow?.attributes = this
            }
            dialog?.setCancelable(false)
            dialog?.run {
                // A new ArrayList of the entries already selected goes to CheckBoxWithLimitAdapter
                // together with the full data.
                val selectedList = dataArr.filterTo(ArrayList()) { it.isSelected }
                val checkBoxAdapter = CheckBoxWithLimitAdapter(dataArr, selectedList)

                findViewById<ImageView>(R.id.imgDismiss).setOnClickListener {
                    dismiss()
                }

                findViewById<RecyclerView>(R.id.rvCheckBoxList).layoutManager = LinearLayoutManager(act)
                findViewById<RecyclerView>(R.id.rvCheckBoxList).adapter = checkBoxAdapter

                findViewById<MyEditTextRegular>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Each text change runs the adapter's Filter with the whole current text.
                        // Android's Filter works off the main thread and publishes its results
                        // back on it.
                        checkBoxAdapter.filter.filter(s.toString())
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                })

                findViewById<MaterialButton>(R.id.btnSubmit).setOnClickListener {
                    // toList copies selectedItems at tap time, so later changes inside the adapter
                    // do not reach the caller's list.
                    onSubmit(checkBoxAdapter.selectedItems.toList())
                    dismiss()
                }

                showDialogIfActive()
            }
        } catch (e: Exception) {
            Log.e("DialogMsg", "Exc $e")
        }
    }

    /**
     * Shows a fixed index list in rvIndices and the caller's names in rvItems, with optional
     * search. A tap in either list passes the item to callback and closes the dialog. type picks
     * the item view type and which sections show; isMultiSelection only shows the select button,
     * which just dismisses.
     */
    fun showNewSpinnerDialog(
        act: Activity,
        type: Int,
        title: String?,
        dataList: List<String>?,
        isMultiSelection: Boolean = false,
        listener: DialogInterface.OnDismissListener? = null,
        callback: ((Any?) -> Unit)? = null,
        disposable: CompositeDisposable? = null,
        isSearchView: Boolean = false,
        isSensex: Boolean = false
    ) {
        try {
            // The index names are removed from the passed list itself
            val dataList2 = dataList as MutableList<String>

            // A null dataList fails the cast above, and the catch logs it, so no dialog appears.
            // The list must allow removal whenever it holds any of these names. Removing them
            // leaves the names list without index entries, since those are shown in the index
            // list.
            val allIndices = listOf("BANKNIFTY", "FINNIFTY", "NIFTY", "MIDCPNIFTY")
            dataList2.removeAll(allIndices)

            // isSensex replaces the four index rows with a single SENSEX row.
            val newList = when (isSensex) {
                false -> mutableListOf("NIFTY", "BANKNIFTY", "FINNIFTY", "MIDCPNIFTY")
                true -> mutableListOf("SENSEX")
            }

            dialog = MyDialog(act).createDialog(R.layout.dialog_msg_selection_list)
            dialog?.run {

                setOnDismissListener(listener)
                setCancelable(false)

                val imgBackButton = findViewById<ImageView>(R.id.imgClose)
                imgBackButton.hideView()

                val btnSubmit = findViewById<MyButtonRegular>(R.id.btnSelect)
                btnSubmit.setViewVisible(isMultiSelection)

                imgBackButton.setViewVisible(true)

                // The close icon dismisses without calling callback.
                imgBackButton.setOnClickListener {
                    this.dismiss()
                }

                var viewType = type

                // Type 4 shows the stock and index titles and the index list, with item view type
                // 1. Type 5 hides them and uses view type 4. Any other type passes through as the
                // view type and leaves visibility as the layout sets it.
                when (type) {
                    4 -> {
                        // Type 4 lists use item view type 1
                        viewType = 1
                        findViewById<MyTextViewBold>(R.id.txtStocksTitle)?.visibility = View.VISIBLE
                        findViewById<MyTextViewBold>(R.id.txtIndicesTitle)?.visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rvIndices)?.visibility = View.VISIBLE
                    }

                    5 -> {
                        viewType = 4
                        findViewById<MyTextViewBold>(R.id.txtStocksTitle)?.visibility = View.GONE
                        findViewById<MyTextViewBold>(R.id.txtIndicesTitle)?.visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rvIndices)?.visibility = View.GONE
                    }

                    else -> {}
                }

                Log.d("DialogMsg", "type=> $type")

                // Both adapters share the view type and the same click behaviour. Keeping them
                // separate lets search filter the index list and the names list on their own.
                val selectionAdapterType1 = NewSelectionListDialogAdapter(
                    act,
                    viewType,
                    { item ->
                        callback?.invoke(item)
                        dismiss()
                    }
                )

                findViewById<RecyclerView>(R.id.rvIndices)?.adapter = selectionAdapterType1

                val dialogListAdapter = NewSelectionListDialogAdapter(
                    act,
                    viewType,
                    { item ->
                        callback?.invoke(item)
                        dismiss()
                    }
                )
                val layoutManager = LinearLayoutManager(act)
                findViewById<RecyclerView>(R.id.rvItems)?.run {
                    this.layoutManager = layoutManager
                    adapter = dialogListAdapter
                }

                findViewById<MyButtonRegular>(R.id.btnSelect)?.setOnClickListener {
                    this.dismiss()
                }

                if (type == 4) {
                    dataList.forEachIndexed { index, s ->
                        if (s == "NIFTY")
                            findViewById<RecyclerView>(R.id.rvItems)?.scrollToPosition(index)
                    }
                }

                // The index list is always set in full at once, since it holds at most four rows.
                selectionAdapterType1.setItems(newList)

                // Types 4 and 5 show the first 30 names at once and the full list 20 ms later on
                // the main thread. Any other type gets the full list right away. Example: 500
                // names show 30, then 500; 12 names show 12 twice.
                when (type) {
                    4 -> {
                        dialogListAdapter.setItems(dataList.subList(0, minOf(30, dataList.size)))
                        Handler(Looper.getMainLooper()).run {
                            postDelayed({
                                dialogListAdapter.setItems(dataList)
                            }, 20)
                        }
                    }

                    5 -> {
                        dialogListAdapter.setItems(dataList.subList(0, minOf(30, dataList.size)))
                        Handler(Looper.getMainLooper()).run {
                            postDelayed({
                                dialogListAdapter.setItems(dataList)
                            }, 20)
                        }
                    }

                    else -> dialogListAdapter.setItems(dataList)
                }

                if (isSearchView) {
                    findViewById<MyEditTextRegular>(R.id.etSearchHere).showView()
                    if (disposable != null) {
                        MyTextChangeValidationUtils.initRxValidation(
                            disposable,
                            editText = findViewById(R.id.etSearchHere),
                            minLength = 0,
                            callback = { search ->
                                if (search.isEmpty()) {
                                    // An empty query restores both full lists; otherwise both are
                                    // filtered by case-insensitive substring. dataList here is the
                                    // list after the index names were removed.
                                    selectionAdapterType1.setItems(newList)
                                    dialogListAdapter.setItems(dataList)
                                } else {
                                    selectionAdapterType1.setItems(
                                        newList.filter {
                                            it.contains(search, true)
                                        })
                                    dialogListAdapter.setItems(
                                        dataList.filter {
                                            it.contains(search, true)
                                        })
                                }
                            })
                    }
                } else {
                    findViewById<MyEditTextRegular>(R.id.etSearchHere).hideView()
                }

                if (title != null) {
                    findViewById<MyTextViewBold>(R.id.txtMobileCodeHeader)?.run {
                        text = title
                        showView()
                    }
                } else {
                    findViewById<MyTextViewBold>(R.id.txtMobileCodeHeader)?.hideView()
                }

                // isSensex hides the names list and both titles, so the index section is the only
                // list left whenever it is visible.
                if (isSensex) {

                    findViewById<MyTextViewBold>(R.id.txtIndicesTitle)?.visibility = View.GONE
                    findViewById<MyTextViewBold>(R.id.txtStocksTitle)?.visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rvItems)?.visibility = View.GONE
                }

                showDialogIfActive()
            }

        } catch (e: Exception) {
            Log.e("DialogMsg", "Exc $e")
        }
    }

    /**
     * Shows the caller's names in one list with the index section hidden, and a progress bar until
     * the list is revealed. A tap passes the name to stockSpinnerCallback and closes the dialog.
     */
    fun showStockSpinnerDialog(
        act: Activity,
        type: Int,
        title: String?,
        dataList: List<String>?,
        isMultiSelection: Boolean = false,
        listener: DialogInterface.OnDismissListener? = null,
        stockSpinnerCallback: ((Any?) -> Unit)? = null,
        disposable: CompositeDisposable? = null,
        isSearchView: Boolean = false
    ) {
        try {
            // The list has to be a mutable one
            dataList as MutableList<String>

            // The bare cast above only checks the list: a null dataList fails it, the catch logs,
            // and no dialog appears.
            dialog = MyDialog(act).createDialog(R.layout.dialog_msg_selection_list)
            dialog?.run {

                setOnDismissListener(listener)
                setCancelable(false)

                val imgBackButton = findViewById<ImageView>(R.id.imgClose)
                imgBackButton.hideView()

                val btnSubmit = findViewById<MyButtonRegular>(R.id.btnSelect)
                btnSubmit.setViewVisible(isMultiSelection)

                imgBackButton.setViewVisible(true)

                // Every list section starts hidden with the progress bar visible. They are
                // revealed only by the delayed step for type 4 or by a search callback.
                findViewById<RecyclerView>(R.id.rvIndices)?.visibility = View.GONE
                findViewById<MyTextViewBold>(R.id.txtIndicesTitle)?.visibility = View.GONE
                findViewById<MyTextViewBold>(R.id.txtStocksTitle)?.visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvItems)?.visibility = View.GONE

                findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE

                findViewById<ImageView>(R.id.imgClose).setOnClickListener {
                    dismiss()
                }

                Log.d("DialogMsg", "type=> $type")

                val stockListAdapter = NewSelectionListDialogAdapter(act, 4,
                    { stockValue ->
                        stockSpinnerCallback?.invoke(stockValue)
                        dismiss()
                    })
                findViewById<RecyclerView>(R.id.rvItems)?.run {
                    layoutManager = LinearLayoutManager(act)
                    adapter = stockListAdapter
                }

                // Only type 4 fills the adapter here; after 100 ms the progress bar gives way to
                // the list. For any other type the list stays empty and hidden behind the progress
                // bar unless a search callback fills and shows it.
                if (type == 4) {
                    stockListAdapter.setItems(dataList)
                    Handler(Looper.getMainLooper()).run {
                        postDelayed({
                            findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                            findViewById<RecyclerView>(R.id.rvItems)?.visibility = View.VISIBLE
                        }, 100)
                    }
                }

                if (isSearchView) {
                    findViewById<MyEditTextRegular>(R.id.etSearchHere).showView()
                    if (disposable != null) {
                        MyTextChangeValidationUtils.initRxValidation(
                            disposable,
                            editText = findViewById(R.id.etSearchHere),
                            minLength = 0,
                            callback = { search ->
                                val searchList = dataList.filter {
                                    // Matching is a case-insensitive substring test over the full
                                    // dataList. An empty query keeps every name, but the branch
                                    // below sets dataList itself in that case.
                                    it.contains(search, true)
                                }

                                findViewById<ProgressBar>(R.id.progressBar)?.showView()
                                findViewById<MyTextViewBold>(R.id.txtIndicesTitle)?.setViewVisible(false)
                                findViewById<RecyclerView>(R.id.rvIndices)?.hideView()
                                if (search.isEmpty())
                                    stockListAdapter.setItems(dataList)
                                else
                                    stockListAdapter.setItems(searchList)
                                findViewById<ProgressBar>(R.id.progressBar)?.hideView()
                                findViewById<RecyclerView>(R.id.rvItems)?.showView()
                            })
                    }
                } else {
                    findViewById<MyEditTextRegular>(R.id.etSearchHere).hideView()
                }

                findViewById<MyButtonRegular>(R.id.btnSelect)?.setOnClickListener {
                    this.dismiss()
                }

                if (title != null) {
                    findViewById<MyTextViewBold>(R.id.txtMobileCodeHeader)?.run {
                        text = title
                        showView()
                    }
                } else {
                    findViewById<MyTextViewBold>(R.id.txtMobileCodeHeader)?.hideView()
                }

                showDialogIfActive()

            }
        } catch (e: Exception) {
            Log.e("DialogMsg", "Exc $e")
        }
    }


    /**
     * Lists WatchListModel entries with a close icon and no select button. A tap passes what the
     * adapter reports to watchlistCallback and closes the dialog.
     */
    fun showWatchlistDialog(
        act: Activity,
        title: String?,
        dataList: List<WatchListModel>?,
        listener: DialogInterface.OnDismissListener? = null,
        watchlistCallback: ((Any?) -> Unit)? = null
    ) {
        try {
            dialog = MyDialog(act).createDialog(R.layout.dialog_msg_selection_list)
            dialog?.run {

                setOnDismissListener(listener)
                setCancelable(false)

                val imgBackButton = findViewById<ImageView>(R.id.imgClose)
                imgBackButton.showView()

                val btnSubmit = findViewById<MyButtonRegular>(R.id.btnSelect)
                btnSubmit.setViewVisible(false)

                findViewById<ImageView>(R.id.imgClose).setOnClickListener {
                    dismiss()
                }

                val adapter = NewWatchlistDialogAdapter(act, {
                    watchlistCallback?.invoke(it)
                    dismiss()
                })
                findViewById<RecyclerView>(R.id.rvItems)?.run {
                    layoutManager = LinearLayoutManager(act)
                    this.adapter = adapter
                }
                // Items are set after the adapter is attached to the RecyclerView, and dataList is
                // passed exactly as given.
                adapter.updateItems(dataList)

                findViewById<MyButtonRegular>(R.id.btnSelect)?.setOnClickListener {
                    this.dismiss()
                }

                if (title != null) {
                    findViewById<MyTextViewBold>(R.id.txtMobileCodeHeader)?.run {
                        text = title
                        showView()
                    }
                } else {
                    findViewById<MyTextViewBold>(R.id.txtMobileCodeHeader)?.hideView()
                }

                showDialogIfActive()
            }

        } catch (e: Exception) {
            Log.e("DialogMsg", "Exc $e")
        }
    }

    /**
     * Shows a non-cancelable loading layout. Unlike the other show methods it calls show directly
     * rather than through showDialogIfActive, so an exception from show is not caught here.
     * Callers close it with dismissIfShowing or by showing another dialog.
     */
    fun showLoadingDialog() {
        if (!activity.isFinishing) {
            dismissIfShowing()
            dialog = MyDialog(activity).createDialog(R.layout.dialog_msg_loading)
            dialog?.run {
                setCancelable(false)
                show()
            }
        }
    }

    /**
     * Every show* method funnels through here. It does nothing while the activity is finishing,
     * because adding a window for a finishing activity can throw. Any exception from show() is
     * logged and the dialog simply stays hidden.
     */
    private fun showDialogIfActive() {
        try {
            if (!activity.isFinishing) {
                // This targets the dialog about to be shown. A freshly built dialog is not showing
                // yet, so normally nothing happens; one that is already up is dismissed and then
                // shown again.
                dismissIfShowing()
                dialog?.show()
            }
        } catch (ex: Exception) {
            Log.d("DialogShowExc", "$ex")
        }
    }

    /**
     * Closes the held dialog only when one exists and is showing; a null or hidden dialog is left
     * alone. Exceptions from dismiss are swallowed. The field keeps pointing at the dismissed
     * dialog, so getDialog still returns it.
     */
    fun dismissIfShowing() {
        try {
            if (dialog != null && dialog?.isShowing == true) dialog?.dismiss()
        } catch (ex: Exception) {

        }
    }
}
