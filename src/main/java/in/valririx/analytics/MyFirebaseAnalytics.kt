/*
 * Logs analytics to Firebase and copies most of it to Google Analytics through GoogleAnalytics.
 * trackScreen, logSelectContent and logImportantEvent first log through the FirebaseAnalytics
 * instance made for the activity. They then get a Google tracker and send a matching screen view
 * or event; when getTracker returns null, only the Firebase part happens. The companion holds the
 * event and parameter names callers use, plus two helpers that take any Context and log campaign
 * and stock target data to both services.
 */
package `in`.valririx.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics

class MyFirebaseAnalytics(act : Activity) {

    private val activity : Activity = act

    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(act)




    companion object {

        // These have public getters and private setters, so other classes can read the names but
        // only this class can change them.
        var homeOptionAction : String = "Home_Option"
            private set

        var calculateEvent : String = "Calculate_Event"
            private set

        var loginMethod : String = "Login_Method"
            private set

        var normalLogin : String = "Normal_Login"
            private set

        var googleLogin : String = "Google_Login"
            private set

        var facebookLogin : String = "Facebook_Login"
            private set

        var reeferInstall: String = "Reefer_Install"
            private set

        private var reeferInstallCode : String = "Reefer_Install_Code"

        var googleCampaignClick : String = "Google_Campaign_Click"
            private set

        var facebookCampaignClick : String = "Facebook_Campaign_Click"
            private set

        var eventNameCompletedRegistration : String = "EVENT_NAME_COMPLETED_REGISTRATION"
            private set

        private var eventNameActivatedApp : String = "EVENT_NAME_ACTIVATED_APP"

        var eventNameInitiatedCheckout : String = "EVENT_NAME_INITIATED_CHECKOUT"
            private set

        private var eventNamePurchased : String = "EVENT_NAME_PURCHASED"

        var eventParamRegistrationMethod : String = "EVENT_PARAM_REGISTRATION_METHOD"
            private set

        var eventParamDescription : String = "EVENT_PARAM_DESCRIPTION"
            private set

        var eventParamOrderId : String = "EVENT_PARAM_ORDER_ID"
            private set

        private var registrationMethod : String = "Registration_Method"

        private var normalRegistration : String = "Normal_Registration"

        var optionStrategyClickEvent : String = "Option_Strategy_Click_Event"
            private set

        var nifty : String = "NIFTY"
            private set

        var bankNifty : String = "BANK_NIFTY"
            private set

        var stock : String = "STOCK"
            private set

        val paymentAction : String = "Payment_Action"

        val viewPlansAction : String = "View_Plans_Action"

        private val screenerFilterApplied : String = "Screener_Filter_Applied"

        private val optionChainFilterApplied : String = "Option_Chain_Filter_Applied"

        val screenerSaved : String = "Screener_Saved"

        val screenerUpdated : String = "Screener_Updated"

        val screenerDeleted : String = "Screener_Deleted"

        private val participantWiseOi : String = "Participant wise OI"


        // The two inputs are handled separately. A null bundle skips only the Firebase event, a
        // null campaignData skips only the Google hits, and two nulls do nothing.
        fun logCampaign(context: Context, bundle: Bundle?, campaignData: String?){
            if (bundle != null){
                FirebaseAnalytics.getInstance(context).logEvent("campaign_details", bundle)
            }

            if (campaignData != null) {
                GoogleAnalytics.sendCampaign(campaignData)
            }
        }

        fun logStockTargetReached(context: Context, bundle: Bundle?){
            if (bundle != null){
                FirebaseAnalytics.getInstance(context).logEvent("Stock_Target_Reached", bundle)
                // Google gets the bundle's toString() text as the event action, not its separate
                // values.
                GoogleAnalytics.sendStockTargetReached("$bundle")
            }
        }
    }


    fun trackScreen(
        screenName: String,
        myClass: Class<*>
    ) {
        // Firebase records the simple name of the class as the screen class; for example,
        // MainActivity::class.java gives MainActivity.
        firebaseAnalytics.setCurrentScreen(activity, screenName, myClass.simpleName)
        val googleTracker = GoogleAnalytics.getTracker(activity) ?: return
        val googleAnalytics = GoogleAnalytics(activity)
        googleAnalytics.sendScreen(googleTracker!!, screenName)
    }

    fun logSelectContent(actionTitle: String, action: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, action)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "NORMAL_EVENTS")
        // The action is also stored under a key named by actionTitle. For example, ("Home_Option",
        // "Calculate") adds Home_Option=Calculate next to the item fields, while the Google event
        // uses Home_Option as its category.
        bundle.putString(actionTitle, action)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        val googleTracker = GoogleAnalytics.getTracker(activity) ?: return
        val googleAnalytics = GoogleAnalytics(activity)
        googleAnalytics.sendEvent(googleTracker!!, actionTitle, action)
    }

    fun logImportantEvent(actionTitle: String, action: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, action)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "IMPORTANT_EVENTS")
        bundle.putString(actionTitle, action)
        // Unlike logSelectContent, here actionTitle becomes the Firebase event name itself and the
        // content type is IMPORTANT_EVENTS. The Google event is built the same way in both.
        firebaseAnalytics.logEvent(actionTitle, bundle)
        val googleTracker = GoogleAnalytics.getTracker(activity) ?: return
        val googleAnalytics = GoogleAnalytics(activity)
        googleAnalytics.sendEvent(googleTracker!!, actionTitle, action)
    }

    fun logEvent(
        actionTitle: String,
        params: Bundle
    ) {
    }

}
