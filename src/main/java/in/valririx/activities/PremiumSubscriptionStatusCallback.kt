/*
 * Applies the premium-subscription status reply to Firebase Cloud Messaging topic subscriptions.
 * When "result" is 1, the string resultData.notification_settings decides the mode. If it contains
 * "true", the premium notification flag in Constants is set, and the device joins
 * premium_user_release and leaves non_premium_user_release. Otherwise the flag is cleared and that
 * pairing is reversed. A null reply, or any other result, leaves both the flag and the
 * subscriptions untouched. Each topic call gets its own completion listener.
 */
package `in`.valririx.activities

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import `in`.valririx.utils.Constants
import org.json.JSONObject

internal object PremiumSubscriptionStatusCallback : (JSONObject?) -> Unit {

    override fun invoke(jsonObject: JSONObject?) {
        Log.d("HomeActivity", "getPremiumSubscriptionStatus: $jsonObject")
        jsonObject?.let {
            // getInt and getJSONObject throw JSONException when their key is missing, and nothing
            // here catches it.
            if (it.getInt("result") == 1) {
                val resultData = it.getJSONObject("resultData")
                val notificationSettings = resultData.getString("notification_settings")
                
                // contains() is a substring test, so any text that holds "true" anywhere selects
                // the premium branch.
                if ((notificationSettings ?: "").contains("true")) {
                    Constants.setPremiumNotificationEnabled(true)
                    Log.d("HomeActivity", "is_premium_user_release_notification: true")
                    // Each branch subscribes to one release topic and unsubscribes from the other. The two
                    // branches use opposite pairings.
                    FirebaseMessaging.getInstance().subscribeToTopic("premium_user_release")
                        .addOnCompleteListener(PremiumSubscriptionStatusListener() as OnCompleteListener<Void>)
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("non_premium_user_release")
                        .addOnCompleteListener(HomeFourthCompleteListener() as OnCompleteListener<Void>)
                    // gift_nifty_morning_alert gets the same subscription in both branches, so it does
                    // not depend on notification_settings.
                    FirebaseMessaging.getInstance().subscribeToTopic("gift_nifty_morning_alert")
                        .addOnCompleteListener(HomePremiumStatusSecondCompleteListener() as OnCompleteListener<Void>)
                } else {
                    Constants.setPremiumNotificationEnabled(false)
                    Log.d("HomeActivity", "is_premium_user_release_notification: false")
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("premium_user_release")
                        .addOnCompleteListener(HomePremiumStatusThirdCompleteListener() as OnCompleteListener<Void>)
                    FirebaseMessaging.getInstance().subscribeToTopic("non_premium_user_release")
                        .addOnCompleteListener(HomePremiumStatusCompleteListener() as OnCompleteListener<Void>)
                    FirebaseMessaging.getInstance().subscribeToTopic("gift_nifty_morning_alert")
                        .addOnCompleteListener(HomePremiumStatusCompleteListener2() as OnCompleteListener<Void>)
                }
            }
        }
    }
}
