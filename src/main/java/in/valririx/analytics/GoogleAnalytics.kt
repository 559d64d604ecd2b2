package `in`.valririx.analytics

import android.app.Activity
import android.util.Log
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.razorpay.R
import `in`.valririx.AnalyticsApplication

/**
 * Holds the activity only so sendScreen can read the app name string.
 */
class GoogleAnalytics(act : Activity) {

    private val activity : Activity = act

    private val tag : String = "GOOGLE_ANALYTICS"

    companion object {

        /**
         * Returns null instead of throwing when the tracker cannot be obtained; the exception is
         * only logged.
         */
        fun getTracker(act : Activity): Tracker? {
            try {
                val tracker = AnalyticsApplication.getOrCreateTracker()

                // The key is the device's Android ID with "_android" appended, so an ID of "abc"
                // gives "abc_android".
                val customDimensionKey = AnalyticsApplication.androidId + "_android"
                tracker.u(customDimensionKey)

                return tracker
            }catch (e : Exception){
                Log.i("Exception_instantiate", "$e")
                return null
            }
        }


        /**
         * Sends two hits on one tracker: an event built from "campaign_details" and campaignData,
         * then a screen-view hit built from campaignData. Any failure is logged and swallowed.
         */
        fun sendCampaign(campaignData: String){
            try {
                val tracker  = AnalyticsApplication.getOrCreateTracker()
                val customDimensionKey = AnalyticsApplication.androidId + "_android"
                tracker.u(customDimensionKey)

                tracker.f(
                    HitBuilders.EventBuilder()
                        .k("campaign_details")
                        .j(campaignData)
                        .d()
                )

                tracker.f(HitBuilders.ScreenViewBuilder().g(campaignData).d())


            }catch (e : Exception){
                Log.i("Exception_instantiate", "$e")
            }
        }

        /**
         * Failures are logged under "Exception_instantiate" and never reach the caller.
         */
        fun sendStockTargetReached(strData: String){
            try {
                val tracker  = AnalyticsApplication.getOrCreateTracker()
                val customDimensionKey = AnalyticsApplication.androidId + "_android"
                tracker.u(customDimensionKey)

                tracker.f(
                    HitBuilders.EventBuilder()
                        .k("Stock_Target_Reached")
                        .j(strData)
                        .d()
                )



            }catch (e : Exception){
                Log.i("Exception_instantiate", "$e")
            }
        }

    }


    /**
     * Exceptions while sending are logged and not rethrown, so a failed hit never breaks the
     * calling screen.
     */
    fun sendEvent(mTracker : Tracker, category : String, action : String) {

        try {
            Log.i(tag, "Custom: $category  $action")
            //custom tracking
            mTracker.f(
                HitBuilders.EventBuilder()
                    .k(category)
                    .j(action)
                    .d()
            )


        }catch (e : Exception){
            Log.i("Exception_event_2", "$e")
        }

    }

    fun sendScreen(mTracker : Tracker, screenName : String) {

        try {
            Log.i(tag, "Screen: $screenName")

            mTracker.H("Android")
            mTracker.o(activity.getString(R.string.app_name))
            // The version text is a fixed literal, not read from the installed package.
            mTracker.q("4.4.4")
            mTracker.y(screenName)
            mTracker.H(screenName)
            mTracker.w(screenName)

            mTracker.f( HitBuilders.ScreenViewBuilder().d())
        }catch (e : Exception){
            Log.i("Exception_session", "$e")
        }

    }


}
