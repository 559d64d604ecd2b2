/*
 * Sends Google Analytics hits. The companion methods fetch the tracker from AnalyticsApplication
 * and set its client ID from AnalyticsApplication.androidId plus "_android" before sending events.
 * The instance methods send events and screen views through a tracker the caller passes in,
 * usually one from getTracker. Every method catches any exception, logs it at info level and
 * returns normally, so a failed hit never reaches the caller.
 */
package `in`.valririx.analytics

import android.app.Activity
import android.util.Log
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.razorpay.R
import `in`.valririx.AnalyticsApplication

class GoogleAnalytics(act : Activity) {

    private val activity : Activity = act

    private val tag : String = "GOOGLE_ANALYTICS"

    companion object {

        /**
         * Returns null instead of throwing when getting or setting up the tracker fails, so
         * callers in MyFirebaseAnalytics use ?: return and skip only the Google hit.
         */
        fun getTracker(act : Activity): Tracker? {
            try {
                val tracker = AnalyticsApplication.getOrCreateTracker()

                val customDimensionKey = AnalyticsApplication.androidId + "_android"
                // The client ID is set again on each call, so all hits from these methods carry
                // the same ID: an androidId of abc gives abc_android.
                tracker.setClientId(customDimensionKey)

                return tracker
            }catch (e : Exception){
                Log.i("Exception_instantiate", "$e")
                return null
            }
        }


        fun sendCampaign(campaignData: String){
            try {
                val tracker  = AnalyticsApplication.getOrCreateTracker()
                val customDimensionKey = AnalyticsApplication.androidId + "_android"
                tracker.setClientId(customDimensionKey)

                // Each call sends two hits. The first is an event whose action is the raw campaign
                // string. If that send throws, the screen view below is skipped.
                tracker.send(
                    HitBuilders.EventBuilder()
                        .setCategory("campaign_details")
                        .setAction(campaignData)
                        .build()
                )

                // The same string is parsed as a URL to fill the screen view's campaign fields.
                tracker.send(HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(campaignData).build())


            }catch (e : Exception){
                Log.i("Exception_instantiate", "$e")
            }
        }

        fun sendStockTargetReached(strData: String){
            try {
                val tracker  = AnalyticsApplication.getOrCreateTracker()
                val customDimensionKey = AnalyticsApplication.androidId + "_android"
                tracker.setClientId(customDimensionKey)

                tracker.send(
                    HitBuilders.EventBuilder()
                        .setCategory("Stock_Target_Reached")
                        .setAction(strData)
                        .build()
                )



            }catch (e : Exception){
                Log.i("Exception_instantiate", "$e")
            }
        }

    }


    fun sendEvent(mTracker : Tracker, category : String, action : String) {

        try {
            Log.i(tag, "Custom: $category  $action")
            //custom tracking
            mTracker.send(
                HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .build()
            )


        }catch (e : Exception){
            Log.i("Exception_event_2", "$e")
        }

    }

    fun sendScreen(mTracker : Tracker, screenName : String) {

        try {
            Log.i(tag, "Screen: $screenName")

            // The later setScreenName call replaces this value, so the hit carries screenName as
            // its screen name, title and page.
            mTracker.setScreenName("Android")
            mTracker.setAppName(activity.getString(R.string.app_name))
            mTracker.setAppVersion("4.4.4")
            mTracker.setTitle(screenName)
            mTracker.setScreenName(screenName)
            mTracker.setPage(screenName)

            // The builder adds no fields of its own. The hit takes its screen, title, page, app
            // name and version from the values just set on the tracker, and those values stay set
            // for later hits on the same tracker.
            mTracker.send( HitBuilders.ScreenViewBuilder().build())
        }catch (e : Exception){
            Log.i("Exception_session", "$e")
        }

    }


}
