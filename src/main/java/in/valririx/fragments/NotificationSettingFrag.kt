/*
 * Runs a settings screen with two switches that choose which Firebase Cloud Messaging topics the
 * device receives. onAttach stores the context first, and onCreatePreferences then builds the
 * helpers. Only when a user is logged in does initPreferences load the switch states: the first
 * switch from cached JSON and the second from shared preferences. Each tap goes through a change
 * listener into a companion function that returns false, so the switch does not flip at once. It
 * is set later, either after the server confirms the save or after the topic task finishes.
 */
package `in`.valririx.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

import `in`.valririx.R
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.NotificationSettingModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.NotificationsViewModel

import org.json.JSONException
import org.json.JSONObject

class NotificationSettingFrag : PreferenceFragmentCompat() {
    private lateinit var viewModel: NotificationsViewModel
    private lateinit var userModel: UserModel
    private lateinit var mContext: Context
    private lateinit var jnsarSwitch: SwitchPreference
    private lateinit var giftNifty: SwitchPreference
    private lateinit var offlineResponse: OfflineResponse
    /**
     * In-memory copy of the saved notification settings; its JSON form is what gets sent to the
     * server and cached after a confirmed save.
     */
    private lateinit var model: NotificationSettingModel
    private lateinit var dialogMsg: DialogMsg

    /**
     * Holds the gift switch's state under Constants.giftNotificationKey, because the switch itself
     * is not persistent.
     */
    private lateinit var prefs: GetSetSharedPrefs

    /**
     * mContext must already be set here, which relies on onAttach running before preference
     * creation.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.notification_settings)
        viewModel = ViewModelProvider(this, MyViewModelFactory(null)).get(NotificationsViewModel::class.java)
        prefs = GetSetSharedPrefs(mContext)
        dialogMsg = DialogMsg(activity as Activity)

        offlineResponse = OfflineResponse(mContext)
        userModel = UserDetails(mContext).loadUser()
        // A user id made only of spaces or control characters counts as empty and closes the
        // screen.
        if (userModel.userId.trim { it <= ' ' }.isNotEmpty())
            initPreferences()
        else
            // No logged-in user: leave this screen
            activity?.supportFragmentManager?.popBackStack()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        this.mContext = context
    }

    override fun onDestroy() {
        dialogMsg.dismissIfShowing()
        super.onDestroy()
    }

    private fun initPreferences(){
        jnsarSwitch = findPreference("premium_user_release")!!
        giftNifty = findPreference("gift_nifty_morning")!!
        // Turning off persistence stops the switches from writing their own values, so only this
        // class's code decides their stored state.
        jnsarSwitch.isPersistent = false
        giftNifty.isPersistent = false

        val settingStr = offlineResponse.getNotifSettingData()
        var notificationSettingModel: NotificationSettingModel? = null

        // An empty cache, or JSON that parses to null, falls back to a default
        // NotificationSettingModel.
        if (settingStr.length > 0)
            notificationSettingModel = NotificationSettingModel.getSettingFromJson(JSONObject(settingStr))
        if (notificationSettingModel == null)
            notificationSettingModel = NotificationSettingModel()
        model = notificationSettingModel
        // A false jnsar flag shows the app default, which is off.
        if (!model.jnsar){
            jnsarSwitch.isChecked = Constants.defaultJnsarState()
        }
        else{
            jnsarSwitch.isChecked = true
        }

        // With no stored value, the gift switch shows as on.
        giftNifty.isChecked = prefs.getBoolean(Constants.giftNotificationKey, true)

        //Set on change listeners
        jnsarSwitch.onPreferenceChangeListener = NotificationSettingPreferenceChangeListener(this)

        giftNifty.onPreferenceChangeListener = NotificationSettingPreferenceChangeListener2(this)
    }
    private fun saveJnsarSetting(switchPreference: SwitchPreference, isChecked: Boolean) {
        // The loading dialog stays up until onSettingSaved dismisses it.
        dialogMsg.showLoadingDialog()
        val jsonObject = NotificationSettingModel.getJsonObjFromSetting(model)
        // The fragment is the lifecycle owner, so the result is delivered only while the fragment
        // is active.
        viewModel.getNotificationsSettingObservable(context = activity ?: return,
            userId = userModel.userId, jsonObject = jsonObject, token = userModel.token)
            .observe(this) { response -> onSettingSaved(this, jsonObject, switchPreference, isChecked, response) }
    }

    companion object {
        @JvmStatic
        fun onJnsarPreferenceChange(frag: NotificationSettingFrag, preference: Preference, newValue: Any?): Boolean {
            if(ConnectionDetector.isNetworkAvailable(frag.mContext)){
                val nIsJnsar = newValue as Boolean
                // The model is changed before the save, so the JSON built in saveJnsarSetting
                // already carries the new value.
                frag.model.jnsar = nIsJnsar

                // The two topics are toggled as a pair, so the device should be in exactly one of
                // them: on means premium in and non-premium out.
                if (nIsJnsar){
                    FirebaseMessaging.getInstance().subscribeToTopic("premium_user_release")
                        .addOnCompleteListener(NotificationSettingCompleteListener() as OnCompleteListener<Void>)
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("non_premium_user_release")
                        .addOnCompleteListener(NotificationSettingCompleteListener2() as OnCompleteListener<Void>)
                }
                else{
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("premium_user_release")
                        .addOnCompleteListener(NotificationSettingCompleteListener3() as OnCompleteListener<Void>)
                    FirebaseMessaging.getInstance().subscribeToTopic("non_premium_user_release")
                        .addOnCompleteListener(NotificationSettingCompleteListener4() as OnCompleteListener<Void>)
                }
                frag.saveJnsarSetting(frag.jnsarSwitch, nIsJnsar)
            }
            else{
                Toast.makeText(frag.requireActivity(), R.string.error_no_connection, Toast.LENGTH_SHORT).show()
            }
            // Returning false rejects the change here, in both the online and offline cases.
            return false
        }

        @JvmStatic
        fun onGiftNiftyPreferenceChange(frag: NotificationSettingFrag, preference: Preference, newValue: Any?): Boolean {
            // The dialog opens before the network check, so the offline branch must dismiss it
            // itself.
            frag.dialogMsg.showLoadingDialog()

            if (ConnectionDetector.isNetworkAvailable(frag.mContext)){
                if (newValue as Boolean){
                    FirebaseMessaging.getInstance().subscribeToTopic("gift_nifty_morning_alert")
                        .addOnCompleteListener(NotificationSettingCompleteListener5(frag) as OnCompleteListener<Void>)
                }
                else{
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("gift_nifty_morning_alert")
                        .addOnCompleteListener(NotificationSettingCompleteListener6(frag) as OnCompleteListener<Void>)
                }
            }

            else{
                frag.dialogMsg.dismissIfShowing()
                Toast.makeText(frag.requireActivity(), R.string.error_no_connection, Toast.LENGTH_SHORT).show()
            }
            // The switch is updated only in the task result handlers below.
            return false
        }

        @JvmStatic
        fun onPremiumSubscribed(task: Task<Void>) {
            Log.d("TopicSubscribed_", "subscribed premium_user_release - ${task.isSuccessful}")
        }

        @JvmStatic
        fun onPremiumUnsubscribed( task: Task<Void>) {
            Log.d("TopicUnSubscribed_", "subscribed premium_user_release - ${task.isSuccessful}")
        }

        @JvmStatic
        fun onNonPremiumSubscribed(task: Task<Void>) {
            Log.d("TopicSubscribed_", "unsubscribed non_premium_user_release - ${task.isSuccessful}")
        }

        @JvmStatic
        fun onNonPremiumUnsubscribed(task: Task<Void>) {
            Log.d("TopicUnSubscribed_", "unsubscribed non_premium_user_release - ${task.isSuccessful}")
        }

        @JvmStatic
        fun onGiftNiftySubscribeResult(frag: NotificationSettingFrag, task: Task<Void>) {
            frag.dialogMsg.dismissIfShowing()
            val isStatus = task.isSuccessful
            frag.prefs.putBoolean(Constants.giftNotificationKey, isStatus)
            frag.giftNifty.isChecked = isStatus
        }

        @JvmStatic
        fun onGiftNiftyUnsubscribeResult(frag: NotificationSettingFrag, task: Task<Void>) {
            frag.dialogMsg.dismissIfShowing()
            val isStatus = task.isSuccessful
            // On failure the stored value and the switch stay unchanged, and the task's exception
            // message is shown.
            when {
                isStatus -> {
                    frag.prefs.putBoolean(Constants.giftNotificationKey, false)
                    frag.giftNifty.isChecked = false
                }
                else -> {
                    val exp = task.exception
                    // If the exception is null, toString on the null message makes the toast read
                    // "null".
                    Toast.makeText(frag.mContext, exp?.message.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        }

        @JvmStatic
        fun onSettingSaved(frag: NotificationSettingFrag, jsonObject: JSONObject, switchPreference: SwitchPreference, isChecked: Boolean, response: JSONObject?) {
            try {
                // A null response compares as null, not 1, so nothing is saved. A response without
                // a "result" key throws JSONException, which the catch below handles.
                if (response?.getInt("result") == 1) {
                    // The cached string is what initPreferences reads the next time the screen
                    // opens.
                    frag.offlineResponse.setNotifSettingData(jsonObject.toString())
                    switchPreference.isChecked = isChecked
                }
            } catch (exp: JSONException) {
                Log.e(NotificationSettingFrag::class.java.simpleName, "saveSetting: ${exp.localizedMessage}")
            }

            frag.dialogMsg.dismissIfShowing()
        }
    }
}
